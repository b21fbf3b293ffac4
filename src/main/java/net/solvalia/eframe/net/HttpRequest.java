/*
 * Runs HTTP calls either on the caller's thread (requestSync) or on a shared pool of three daemon
 * threads (request, download). The asynchronous calls return an HttpHandler that holds the Future
 * and the connection in use. A callback posts onStart first, then any onLoading calls, then
 * onSuccess or onFailure, all through one main-thread Handler that drops callbacks once the
 * handler is cancelled. execute builds the URL and body, checkStatus turns statuses of 300 and
 * above into HttpException, and copy moves bytes with cancel checks and rate-limited progress. The
 * asynchronous methods need a non-null listener, because onStart is called on it without a check.
 */
package net.solvalia.eframe.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.HttpHandler;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest.HttpMethod;
import net.solvalia.eframe.net.http.listener.RequestListener;
import net.solvalia.eframe.parse.BaseParser;

/**
 * Stands in for eframe's missing HttpRequest (written from its callers): HTTP on HttpURLConnection,
 * which follows the JVM's proxy settings.
 * <ul>
 * <li>Query-string parameters go in the URL. Body parameters go in a url-encoded UTF-8 form for
 * POST, in a multipart body when one of them is a File, and in the URL for GET, which has no body.
 * A request without a method is a POST.</li>
 * <li>Asynchronous requests run on a small thread pool, where the RequestParams' parser runs on the
 * body; its result (the body itself when no parser is set) is onSuccess's second argument and the
 * ResponseInfo's result. Every listener call is made on the main thread, none after cancel().</li>
 * <li>A status of 300 or more is a failure: HttpException carries the status code.</li>
 * </ul>
 */
public class HttpRequest {

    /** 默认超时 15秒 */
    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    /**
     * This charset is used for URL encoding, the form body, multipart headers, and decoding
     * responses that name no charset.
     */
    private static final String CHARSET = "UTF-8";

    /** 进度回调的最小间隔(毫秒) */
    private static final long LOADING_INTERVAL = 100;

    /**
     * At most three requests run at once, and the rest wait in the pool's queue. Daemon threads do
     * not keep the process alive, and each one is numbered for its name.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "HttpRequest #" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private final int mTimeout;

    /**
     * Bound to the main looper, so callbacks run on the main thread whatever thread created this
     * object.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** HTTP 缓存大小, 0 表示不使用缓存 */
    private int mCacheSize = 1;

    public HttpRequest() {
        this(DEFAULT_TIMEOUT);
    }

    /**
     * @param timeout 连接和读取的超时, 毫秒
     */
    public HttpRequest(int timeout) {
        mTimeout = timeout;
    }

    public void configHttpCacheSize(int cacheSize) {
        mCacheSize = cacheSize;
    }

    /** 默认方式(POST)请求, url 取自 params */
    public <T> HttpHandler<T> request(RequestParams params, RequestListener<T> listener) {
        // params must be non-null here, because the URL is read from it.
        return request(HttpMethod.POST, params.getUrl(), params, listener);
    }

    /** url 取自 params */
    public <T> HttpHandler<T> request(HttpMethod method, RequestParams params, RequestListener<T> listener) {
        return request(method, params.getUrl(), params, listener);
    }

    public <T> HttpHandler<T> request(HttpMethod method, String url, RequestListener<T> listener) {
        return request(method, url, null, listener);
    }

    public <T> HttpHandler<T> request(final HttpMethod method, final String url, final RequestParams params,
            final RequestListener<T> listener) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        // onStart is queued on the main thread before the task is submitted, so it runs before any
        // progress or result that the worker posts later.
        postStart(handler, listener);
        handler.setFuture(EXECUTOR.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    String body = execute(method, url, params, handler, listener);
                    BaseParser parser = params == null ? null : params.getParser();
                    // Without a parser, the body string itself is the result. An exception from
                    // the parser is caught below and becomes onFailure.
                    Object parsed = parser == null ? body : parser.parseJSON(body);
                    postSuccess(handler, listener, parsed);
                } catch (HttpException e) {
                    postFailure(handler, listener, e, e.getMessage());
                } catch (Exception e) {
                    // Other errors, including IO failures and cancellation through
                    // InterruptedIOException, are wrapped in an HttpException. The message comes
                    // from messageOf, so it is never null.
                    postFailure(handler, listener, new HttpException(e), messageOf(e));
                }
            }
        }));
        return handler;
    }

    public HttpHandler<File> download(String url, String target, RequestListener<File> listener) {
        return download(url, target, false, false, listener);
    }

    /**
     * 下载到文件
     * 
     * @param autoResume 目标文件已存在时从其末尾续传(服务器支持 Range 时)
     * @param autoRename 下载完成后改为服务器给出的文件名(Content-Disposition)
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
            final boolean autoRename, final RequestListener<File> listener) {
        final HttpHandler<File> handler = new HttpHandler<File>();
        postStart(handler, listener);
        handler.setFuture(EXECUTOR.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    File file = downloadFile(url, new File(target), autoResume, autoRename, handler, listener);
                    final ResponseInfo<File> info = new ResponseInfo<File>(file);
                    post(handler, new Runnable() {

                        @Override
                        public void run() {
                            // For downloads, the file is in the ResponseInfo and the second
                            // argument is null.
                            listener.onSuccess(info, null);
                        }
                    });
                } catch (HttpException e) {
                    postFailure(handler, listener, e, e.getMessage());
                } catch (Exception e) {
                    postFailure(handler, listener, new HttpException(e), messageOf(e));
                }
            }
        }));
        return handler;
    }

    /** 同步请求, 在调用线程上执行, 返回响应内容 */
    public String requestSync(HttpMethod method, String url) throws HttpException {
        return requestSync(method, url, null);
    }

    /** 同步请求, 在调用线程上执行, 返回响应内容 */
    public String requestSync(HttpMethod method, String url, RequestParams params) throws HttpException {
        try {
            // With no handler and no listener, the synchronous call reports no progress and cannot
            // be cancelled. IOExceptions are wrapped, while HttpException passes through as is.
            return execute(method, url, params, null, null);
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    private String execute(HttpMethod method, String url, RequestParams params, HttpHandler<?> handler,
            RequestListener<?> listener) throws IOException, HttpException {
        // method.name() becomes the request method. Every method other than GET sends a body.
        boolean isGet = method == HttpMethod.GET;
        List<Map.Entry<String, String>> query = new ArrayList<Map.Entry<String, String>>();
        if (params != null) {
            query.addAll(params.getQueryStringParams());
            // GET has no body, so its body parameters join the query string after the query
            // parameters.
            if (isGet) {
                query.addAll(params.getBodyParams());
            }
        }
        String fullUrl = url;
        String queryString = encode(query);
        if (queryString.length() > 0) {
            // An existing query is extended with &. For example, /list?page=1 plus b=2 becomes
            // /list?page=1&b=2.
            fullUrl = url + (url.contains("?") ? "&" : "?") + queryString;
        }
        HttpURLConnection conn = open(fullUrl, handler);
        try {
            conn.setRequestMethod(method.name());
            if (!isGet) {
                conn.setDoOutput(true);
                // Any file parameter switches the body to multipart, and the text parameters then
                // travel as parts.
                if (params != null && !params.getFileParams().isEmpty()) {
                    writeMultipart(conn, params, handler, listener);
                } else {
                    // With no params, an empty form of length 0 is still sent with the form
                    // content type.
                    byte[] form = (params == null ? "" : encode(params.getBodyParams())).getBytes(CHARSET);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                    // A fixed length sets Content-Length and streams the body without buffering it
                    // in the connection.
                    conn.setFixedLengthStreamingMode(form.length);
                    OutputStream out = conn.getOutputStream();
                    out.write(form);
                    out.close();
                }
            }
            // getResponseCode sends the request and reads the status, so it must come after the
            // body has been written and closed.
            checkStatus(conn);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                // No listener is passed, so the response body reports no progress, but
                // cancellation is still checked per chunk. A total of -1 marks the length as
                // unknown.
                copy(in, bytes, handler, null, -1, 0, false);
            } finally {
                in.close();
            }
            // The connection is released from the handler only after a full read. From then on,
            // cancel no longer disconnects it.
            release(handler);
            // The body is decoded with the charset named in Content-Type, or UTF-8 when none is
            // given.
            return bytes.toString(charsetOf(conn.getContentType()));
        } catch (IOException e) {
            // On failure, the connection is disconnected before the error is rethrown.
            conn.disconnect();
            throw e;
        } catch (HttpException e) {
            conn.disconnect();
            throw e;
        }
    }

    private File downloadFile(String url, File file, boolean autoResume, boolean autoRename, HttpHandler<?> handler,
            RequestListener<?> listener) throws IOException, HttpException {
        // Resuming applies only to an existing file, whose length becomes the Range start. For
        // example, 1000 bytes on disk sends bytes=1000-.
        long existing = autoResume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = open(url, handler);
        try {
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            checkStatus(conn);
            // The download appends only when the server answered 206. A full 200 response is
            // written over the file from the start.
            boolean append = existing > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? existing : 0;
            long total = conn.getContentLength();
            if (total >= 0) {
                // The content length of a partial response counts only the remaining bytes. For
                // example, 1000 on disk and 4000 remaining gives a total of 5000, with progress
                // starting at 1000. An unknown length stays -1.
                total += current;
            }
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) {
                // Missing parent directories are created before the file is opened.
                dir.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                copy(in, out, handler, listener, total, current, false);
            } finally {
                out.close();
                in.close();
            }
            // The rename stays in the same directory, and a failed rename keeps the original file
            // and name.
            String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
            if (autoRename && name != null) {
                File renamed = new File(dir, name);
                if (file.renameTo(renamed)) {
                    file = renamed;
                }
            }
            release(handler);
            return file;
        } catch (IOException e) {
            conn.disconnect();
            throw e;
        } catch (HttpException e) {
            conn.disconnect();
            throw e;
        }
    }

    private HttpURLConnection open(String url, HttpHandler<?> handler) throws IOException {
        // The cast requires a URL whose connection is an HttpURLConnection, such as http or https.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(mTimeout);
        conn.setReadTimeout(mTimeout);
        conn.setUseCaches(mCacheSize > 0);
        if (handler != null) {
            // The handler keeps the connection so that cancel can disconnect it during the
            // transfer.
            handler.setConnection(conn);
        }
        return conn;
    }

    /** 连接已读完并交回连接池, cancel() 不再断开它 */
    private static void release(HttpHandler<?> handler) {
        if (handler != null) {
            handler.setConnection(null);
        }
    }

    private static void checkStatus(HttpURLConnection conn) throws IOException, HttpException {
        int code = conn.getResponseCode();
        if (code >= 300) {
            // For example, a 404 gives HttpException(404, "404 Not Found"). Any 3xx that reaches
            // this point counts as a failure too.
            throw new HttpException(code, code + " " + conn.getResponseMessage());
        }
    }

    /** multipart/form-data: 先文本参数, 后文件 */
    private void writeMultipart(HttpURLConnection conn, RequestParams params, HttpHandler<?> handler,
            RequestListener<?> listener) throws IOException {
        // The boundary comes from the nano clock, so it differs between requests.
        String boundary = "----eframe" + Long.toHexString(System.nanoTime());
        List<byte[]> textParts = new ArrayList<byte[]>();
        for (Map.Entry<String, String> param : params.getBodyParams()) {
            // Null values are skipped, the same as in encode.
            if (param.getValue() != null) {
                textParts.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                        + "\"\r\nContent-Type: text/plain; charset=" + CHARSET + "\r\n\r\n" + param.getValue() + "\r\n")
                        .getBytes(CHARSET));
            }
        }
        List<File> files = new ArrayList<File>();
        List<byte[]> fileHeads = new ArrayList<byte[]>();
        for (Map.Entry<String, File> param : params.getFileParams()) {
            File file = param.getValue();
            if (file != null) {
                // The content type is guessed from the file name and falls back to
                // application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                files.add(file);
                fileHeads.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                        + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(CHARSET));
            }
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(CHARSET);
        // The exact body length is computed first for fixed-length streaming. It is the sum of the
        // text parts, each file header plus the file length plus 2 for the trailing CRLF, and the
        // end marker. For example: 120 + (150 + 1000 + 2) + the end marker. What is written below
        // must match this sum byte for byte.
        long total = end.length;
        for (byte[] part : textParts) {
            total += part.length;
        }
        for (int i = 0; i < files.size(); i++) {
            total += fileHeads.get(i).length + files.get(i).length() + 2;
        }
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(total);
        OutputStream out = conn.getOutputStream();
        try {
            long current = 0;
            for (byte[] part : textParts) {
                out.write(part);
                current += part.length;
            }
            for (int i = 0; i < files.size(); i++) {
                out.write(fileHeads.get(i));
                current += fileHeads.get(i).length;
                InputStream in = new FileInputStream(files.get(i));
                try {
                    // copy returns the running position, so upload progress counts across all
                    // parts and headers.
                    current = copy(in, out, handler, listener, total, current, true);
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes(CHARSET));
                current += 2;
            }
            out.write(end);
            if (listener != null) {
                // After the end marker, one last report is posted at total of total.
                postLoading(handler, listener, total, total, true);
            }
        } finally {
            out.close();
        }
    }

    /** 复制数据, 有 listener 时按间隔报告进度(最后一次必报), 取消后中止 */
    private long copy(InputStream in, OutputStream out, HttpHandler<?> handler, RequestListener<?> listener,
            long total, long current, boolean isUploading) throws IOException {
        byte[] buffer = new byte[8192];
        long lastTime = 0;
        long reported = -1;
        int count;
        while ((count = in.read(buffer)) != -1) {
            // Cancellation is checked before each chunk is written. The InterruptedIOException is
            // an IOException, so the callers disconnect, and the resulting failure callback is
            // then dropped by post.
            if (handler != null && handler.isCancelled()) {
                throw new InterruptedIOException("cancelled");
            }
            out.write(buffer, 0, count);
            current += count;
            long now = System.currentTimeMillis();
            // lastTime starts at 0, so the first chunk is always reported. After that, reports
            // come at most once every 100 ms.
            if (listener != null && now - lastTime >= LOADING_INTERVAL) {
                lastTime = now;
                reported = current;
                postLoading(handler, listener, total, current, isUploading);
            }
        }
        // Reports the end position unless the last chunk was already reported. For example, three
        // chunks within 50 ms are reported after the first chunk and once more here.
        if (listener != null && reported != current) {
            postLoading(handler, listener, total, current, isUploading);
        }
        return current;
    }

    /**
     * Keys and values are URL-encoded as UTF-8, so a space becomes +. Pairs with null values are
     * dropped, and the rest are joined with &.
     */
    private static String encode(List<Map.Entry<String, String>> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> param : params) {
            if (param.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(param.getKey(), CHARSET)).append('=')
                    .append(URLEncoder.encode(param.getValue(), CHARSET));
        }
        return builder.toString();
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    // For example, text/html; charset="ISO-8859-1" yields ISO-8859-1, with the
                    // quotes removed.
                    return part.substring("charset=".length()).replace("\"", "");
                }
            }
        }
        return CHARSET;
    }

    private static String fileNameOf(String contentDisposition) {
        if (contentDisposition != null) {
            int index = contentDisposition.indexOf("filename=");
            if (index >= 0) {
                // For example, attachment; filename="a/b.pdf"; size=10 yields b.pdf. getName drops
                // any directory part.
                String name = contentDisposition.substring(index + "filename=".length()).split(";")[0]
                        .replace("\"", "").trim();
                return name.length() > 0 ? new File(name).getName() : null;
            }
        }
        return null;
    }

    private static String messageOf(Exception e) {
        // Some exceptions have no message, and toString then gives at least the class name.
        return e.getMessage() == null ? e.toString() : e.getMessage();
    }

    /** 在主线程执行, 已取消的请求不再回调 */
    private void post(final HttpHandler<?> handler, final Runnable runnable) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // The cancel check runs on the main thread when the callback runs, so callbacks
                // queued before cancel are dropped too.
                if (!handler.isCancelled()) {
                    runnable.run();
                }
            }
        });
    }

    private void postStart(HttpHandler<?> handler, final RequestListener<?> listener) {
        post(handler, new Runnable() {

            @Override
            public void run() {
                listener.onStart();
            }
        });
    }

    private void postLoading(HttpHandler<?> handler, final RequestListener<?> listener, final long total,
            final long current, final boolean isUploading) {
        // A null handler means a synchronous call, so no progress is posted.
        if (handler == null) {
            return;
        }
        post(handler, new Runnable() {

            @Override
            public void run() {
                listener.onLoading(total, current, isUploading);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void postSuccess(HttpHandler<T> handler, final RequestListener<T> listener, final Object parsed) {
        // The cast is unchecked: T must match the parser's output, or be String when there is no
        // parser. Otherwise the error shows up where the listener uses the value.
        final ResponseInfo<T> info = new ResponseInfo<T>((T) parsed);
        post(handler, new Runnable() {

            @Override
            public void run() {
                listener.onSuccess(info, parsed);
            }
        });
    }

    private void postFailure(HttpHandler<?> handler, final RequestListener<?> listener, final HttpException error,
            final String msg) {
        post(handler, new Runnable() {

            @Override
            public void run() {
                listener.onFailure(error, msg);
            }
        });
    }
}
