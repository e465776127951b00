/*
 * Fetches a bitmap over HTTP on a new thread for each call and delivers it through a
 * PicLoadListener on the main looper. getPicture starts the thread, download returns the decoded
 * bitmap or null, and the posted runnable turns that into exactly one onLoaded or onFail call.
 */
package com.norneVio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture off the main thread and hands it back on the main thread, where the caller
 * touches its views.
 */
public class NormalLoadPictrue {
    private static final String TAG = "NormalLoadPictrue";

    public interface PicLoadListener {
        void onLoaded(Bitmap bt);

        void onFail();
    }

    public void getPicture(final String url, final PicLoadListener listener) {
        // Bound to the main looper whatever thread calls getPicture, so the listener always runs
        // there.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            listener.onLoaded(bitmap);
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }

    /** Null on an HTTP error status, an I/O error or bytes that don't decode. */
    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Status 400 or higher is a failure; lower codes go on to decoding.
            if (conn.getResponseCode() >= 400) {
                Log.e(TAG, "http " + conn.getResponseCode() + ": " + url);
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                // decodeStream gives null for bytes that are not an image, which reaches the
                // listener as onFail.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.e(TAG, "load failed: " + url, e);
            return null;
        } finally {
            // Runs on success and on every failure path, so no connection stays open.
            if (conn != null) conn.disconnect();
        }
    }
}
