/*
 * Runs the framework's HttpRequest against a com.sun HttpServer bound once per class to a free
 * loopback port. /echo returns the method, decoded query, Content-Type and body on four lines,
 * /fail returns 500 with no body, and /file returns FILE_DATA. Each test passes a Recorder, blocks
 * in AppTestSupport.waitFor until it has seen success or failure, and then checks the ordered
 * events, the threads involved and what LinesParser split out of the echo.
 */
package net.solvalia.eframe.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltetec.smartcity.jn.AppTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest.HttpMethod;
import net.solvalia.eframe.net.http.listener.RequestListener;
import net.solvalia.eframe.parse.BaseParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The framework's HTTP rules, against a tiny local server that echoes what it received. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    /**
     * 20000 bytes, all set to 7 in startServer; the download test compares the written file and
     * the reported totals against it.
     */
    private static final byte[] FILE_DATA = new byte[20000];

    private static HttpServer sServer;

    private static String sBase;

    @BeforeClass
    public static void startServer() throws IOException {
        Arrays.fill(FILE_DATA, (byte) 7);
        // Port 0 lets the system pick a free port, so sBase is built from the real port only after
        // start.
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // answers "method \n decoded query \n content type \n body"
        sServer.createContext("/echo", ex -> {
            String body = new String(readAll(ex.getRequestBody()), "UTF-8");
            reply(ex, 200, (ex.getRequestMethod() + "\n" + ex.getRequestURI().getQuery() + "\n"
                    + ex.getRequestHeaders().getFirst("Content-Type") + "\n" + body).getBytes("UTF-8"));
        });
        // An empty body makes reply send length -1, so this answer has no body at all.
        sServer.createContext("/fail", ex -> reply(ex, 500, new byte[0]));
        sServer.createContext("/file", ex -> reply(ex, 200, FILE_DATA));
        sServer.start();
        sBase = "http://127.0.0.1:" + sServer.getAddress().getPort();
        // talk to this server directly, not through the app's stand-in that other test classes proxy to
        System.clearProperty("http.proxyHost");
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop(0);
    }

    @Test
    public void getSendsEveryParameterInTheUrlAndHandsTheParsedResultToTheMainThread() {
        RequestParams params = new RequestParams();
        // One query and one body parameter; the echoed query "q=中文&b=2" shows that a GET puts body
        // parameters into the URL after the query ones, and getQuery decodes the Chinese back.
        params.addQueryStringParameter("q", "中文");
        params.addBodyParameter("b", "2");
        params.setUrl(sBase + "/echo");
        LinesParser parser = new LinesParser();
        params.setParser(parser);
        Recorder<String[]> listener = new Recorder<String[]>();

        new HttpRequest().request(HttpMethod.GET, params, listener);
        AppTestSupport.waitFor(listener::done);

        assertEquals(Arrays.asList("start", "success"), listener.events);
        assertTrue(listener.onMainThread);
        // Parsing ran on a thread other than the test's, while record found every callback on the
        // main looper.
        assertNotSame(Thread.currentThread(), parser.thread);
        String[] lines = (String[]) listener.parsed;
        // The parsed object and ResponseInfo.result must be the same instance, not a second parse.
        assertSame(lines, listener.info.result);
        assertEquals("GET", lines[0]);
        assertEquals("q=中文&b=2", lines[1]);
    }

    @Test
    public void requestWithoutMethodPostsAUrlEncodedUtf8Form() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", "你好 &=");
        params.setUrl(sBase + "/echo");
        params.setParser(new LinesParser());
        Recorder<String[]> listener = new Recorder<String[]>();

        new HttpRequest().request(params, listener);
        AppTestSupport.waitFor(listener::done);

        String[] lines = (String[]) listener.parsed;
        // No method given means POST; the query line is "null" since nothing is in the URL; in the
        // body, UTF-8 percent escapes cover the Chinese, the space becomes + and & and = become
        // %26 and %3D.
        assertArrayEquals(new String[] {"POST", "null", "application/x-www-form-urlencoded; charset=UTF-8",
                "content=%E4%BD%A0%E5%A5%BD+%26%3D"}, lines);
    }

    @Test
    public void aFileBodyParameterMakesAMultipartBodyAndReportsUploadProgress() throws IOException {
        File image = File.createTempFile("upload", ".png");
        Files.write(image.toPath(), "PNGDATA".getBytes("UTF-8"));
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", "7");
        params.addBodyParameter("imgFile", image);
        params.setUrl(sBase + "/echo");
        params.setParser(new LinesParser());
        Recorder<String[]> listener = new Recorder<String[]>();

        new HttpRequest().request(HttpMethod.POST, params, listener);
        AppTestSupport.waitFor(listener::done);

        String[] lines = (String[]) listener.parsed;
        assertTrue(lines[2].startsWith("multipart/form-data; boundary="));
        // The boundary is whatever follows the first '='; every part opens with "--" and the
        // boundary, and the body closes with "--" boundary "--" CRLF.
        String b = lines[2].substring(lines[2].indexOf('=') + 1);
        assertEquals("--" + b + "\r\nContent-Disposition: form-data; name=\"userId\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\n7\r\n"
                + "--" + b + "\r\nContent-Disposition: form-data; name=\"imgFile\"; filename=\"" + image.getName()
                + "\"\r\nContent-Type: image/png\r\n\r\nPNGDATA\r\n--" + b + "--\r\n", lines[3]);
        assertTrue(listener.events.contains("upload"));
        // The last upload progress report has current equal to total.
        assertEquals(listener.total, listener.current);
    }

    @Test
    public void aServerErrorAndAnUnreachablePortEndInOnFailure() throws IOException {
        // Binding to port 0 and closing at once leaves a port that is very likely refused when
        // connected to.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        Recorder<Object> error500 = new Recorder<Object>();
        Recorder<Object> unreachable = new Recorder<Object>();

        new HttpRequest().request(HttpMethod.GET, sBase + "/fail", error500);
        new HttpRequest(2000).request(HttpMethod.POST, "http://127.0.0.1:" + closedPort + "/x", unreachable);
        // Both requests run at the same time, so the wait lasts until each listener has ended.
        AppTestSupport.waitFor(() -> error500.done() && unreachable.done());

        assertEquals(Arrays.asList("start", "failure"), error500.events);
        // The server's status comes through as the exception code; a refused connection has no
        // status and gives 0.
        assertEquals(500, error500.error.getExceptionCode());
        assertEquals(Arrays.asList("start", "failure"), unreachable.events);
        assertEquals(0, unreachable.error.getExceptionCode());
        assertTrue(error500.onMainThread && unreachable.onMainThread);
    }

    @Test
    public void downloadWritesTheFileIntoANewFolderAndReportsProgress() throws IOException {
        // The "apk" folder does not exist yet, so download has to create the parent folders
        // itself.
        File target = new File(Files.createTempDirectory("dl").toFile(), "apk/smartcity.apk");
        Recorder<File> listener = new Recorder<File>();

        new HttpRequest().download(sBase + "/file", target.getPath(), listener);
        AppTestSupport.waitFor(listener::done);

        assertEquals("success", listener.events.get(listener.events.size() - 1));
        assertEquals(target, listener.info.result);
        assertArrayEquals(FILE_DATA, Files.readAllBytes(target.toPath()));
        assertEquals(FILE_DATA.length, listener.total);
        assertEquals(FILE_DATA.length, listener.current);
    }

    /** Splits the echo into its first three lines and the body; notes the thread it ran on. */
    private static class LinesParser extends BaseParser {

        /**
         * Written on the parsing thread and read on the test thread, so it is volatile.
         */
        volatile Thread thread;

        @Override
        public Object parseJSON(String json) {
            thread = Thread.currentThread();
            // Limit 4 keeps any newlines of the body inside the fourth element.
            return json.split("\n", 4);
        }

        @Override
        public Object parseXml(String xml) {
            return null;
        }
    }

    /**
     * Records callback names in arrival order for the assertions; done() is what waitFor polls.
     */
    private static class Recorder<T> extends RequestListener<T> {

        final List<String> events = new ArrayList<String>();

        /**
         * Starts true and is ANDed in each callback, so a single callback off the main looper
         * leaves it false for good.
         */
        boolean onMainThread = true;

        ResponseInfo<T> info;

        Object parsed;

        HttpException error;

        long total;

        long current;

        private void record(String event) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            events.add(event);
        }

        @Override
        public void onStart() {
            record("start");
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            this.total = total;
            this.current = current;
            record(isUploading ? "upload" : "download");
        }

        @Override
        public void onSuccess(ResponseInfo<T> responseInfo, Object parseResponse) {
            info = responseInfo;
            parsed = parseResponse;
            record("success");
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            this.error = error;
            record("failure");
        }

        boolean done() {
            return events.contains("success") || events.contains("failure");
        }
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        // In HttpServer, 0 would mean a chunked reply and -1 means no body at all, hence the
        // switch for empty bodies.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /**
     * Reads in 4096-byte chunks until read returns -1, so request bodies of any length come back
     * whole.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
