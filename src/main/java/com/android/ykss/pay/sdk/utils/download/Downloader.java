package com.android.ykss.pay.sdk.utils.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads one file over HTTP on its own thread; the listener is called on the main thread.
 */
public class Downloader {

    public interface DownloadListener {
        void updateProgress(int progress);

        void onDownloadComplate(boolean isSuccess, int progress, String filePath);

        /**
         * The download could not start: the address is not a URL.
         */
        void onDownloadFailed(String code, String message);
    }

    private static final int TIMEOUT_MILLIS = 15000;

    private final DownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Downloader(DownloadListener listener) {
        this.listener = listener;
    }

    public void startDownload(final String url, final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, filePath);
            }
        }, "YKSS-Downloader").start();
    }

    private void download(String url, String filePath) {
        int progress = 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            File file = new File(filePath);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent > progress) {
                        progress = percent;
                        postProgress(percent);
                    }
                }
            }
            if (total > 0 && done != total) {
                throw new IOException("incomplete: " + done + " of " + total);
            }
            postComplete(true, 100, filePath);
        } catch (MalformedURLException e) {
            final String message = e.getMessage();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFailed("-106", "下载地址无效: " + message);
                }
            });
        } catch (IOException | RuntimeException e) {
            new File(filePath).delete();
            postComplete(false, progress, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.updateProgress(progress);
            }
        });
    }

    private void postComplete(final boolean isSuccess, final int progress, final String filePath) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadComplate(isSuccess, progress, filePath);
            }
        });
    }
}
