/*
 * Streams a response body into a file on the worker thread, returns that file for onResponse, and
 * posts progress to the main thread only when the whole percentage changes.
 */
package com.lanlevio.topsdk.ui.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the response body to destFileDir/destFileName and delivers that File. Progress is
 * reported through inProgress on the main thread each time the whole percentage changes.
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        ResponseBody body = response.body();
        // contentLength() is -1 when the size is unknown; then progress stays 0 and only one
        // inProgress is posted.
        final long total = body.contentLength();
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        Handler main = new Handler(Looper.getMainLooper());
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            // Starts at -1 so the first chunk always posts; e.g. 20000 bytes read in chunks of
            // 8192 post 40, 81 and 100.
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // A final copy per chunk, so each posted Runnable reports its own value.
                final float progress = total > 0 ? done * 1f / total : 0f;
                if ((int) (progress * 100) != lastPercent) {
                    lastPercent = (int) (progress * 100);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(progress, total, id);
                        }
                    });
                }
            }
        } finally {
            // The file stream is closed even when reading fails; the exception then reaches
            // onError through RequestCall.
            out.close();
        }
        return file;
    }
}
