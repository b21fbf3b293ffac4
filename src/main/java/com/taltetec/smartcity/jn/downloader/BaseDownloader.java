/*
 * Downloads a URL to a local path only if no file exists there yet. The body is streamed into a
 * sibling ".tmp" file and renamed to the final name only after the write returns. A response other
 * than 200 writes nothing. Because the method is static synchronized, downloads run one at a time.
 */
package com.taltetec.smartcity.jn.downloader;

import com.taltetec.smartcity.jn.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseDownloader {

    public static synchronized void downloadFile(String urlStr, String localPath) throws IOException {
        File file = new File(localPath);
        if (!file.exists()) {
            File tempFile = new File(localPath + ".tmp");
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.connect();
                InputStream inputStream = conn.getInputStream();
                try {
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        FileUtils.writeStreamToFile(inputStream, tempFile, true);
                        FileUtils.renameFile(tempFile, file, true);
                    }
                } finally {
                    inputStream.close();
                }
            } finally {
                conn.disconnect();
            }
        }
    }

}
