/*
 * DisplayImage looks in the memory cache under a key of the uri and maxDimen, and on a miss posts
 * the loading resource and hands load to a pool thread. load reads every byte through readAll,
 * measures the picture, decodes it with a power-of-two sample size, then scales the rest down
 * exactly. A decoded bitmap is cached before show posts it to the main looper. A failed load
 * caches nothing and shows the failure resource.
 */
package com.norrivik.lib.utils.image.lru.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.norrivik.lib.log.Logger;
import com.norrivik.lib.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures into ImageViews off the UI thread and keeps the decoded bitmaps in an LRU memory
 * cache. An http(s) uri is downloaded; any other uri is a path in the app's assets, such as
 * "Chapter_1_Level_1/x.png". It may be called from any thread: the view is always set on the UI
 * thread.
 */
public class ImageLoader {

    private static final String TAG = ImageLoader.class.getSimpleName();

    private final Context mContext;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Three worker threads: at most three pictures are read and decoded at once, and further
     * requests wait in the pool's queue.
     */
    private final ExecutorService mExecutorService = Executors.newFixedThreadPool(3);

    /**
     * Sized in kilobytes, an eighth of the memory the VM may use.
     */
    private final LruCache<String, Bitmap> mMemoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Counts in kilobytes to match the cache's size; a bitmap under 1 KB would
                    // count as 0, so each entry costs at least 1.
                    return Math.max(1, bitmap.getByteCount() / 1024);
                }
            };

    public ImageLoader(final Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Shows resIdWhileLoading at once, then the picture, no larger than maxDimen on its longer
     * side, or resIdOnFailure when it can't be read.
     */
    public void DisplayImage(final String uri, final ImageView imageView, final int resIdWhileLoading,
            final int resIdOnFailure, final int maxDimen) {
        // The size is part of the key, so one picture asked for at two maxDimen values is decoded
        // and kept twice.
        final String key = uri + "#" + maxDimen;
        // A null uri skips the cache; load then returns null and the failure resource is shown.
        final Bitmap cached = uri == null ? null : mMemoryCache.get(key);
        if (cached != null) {
            show(imageView, cached, 0);
            return;
        }

        // Posted before the task is submitted, so on the same main-looper queue the placeholder is
        // set ahead of the result.
        show(imageView, null, resIdWhileLoading);
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = load(uri, maxDimen);
                if (bitmap != null) {
                    mMemoryCache.put(key, bitmap);
                }
                show(imageView, bitmap, resIdOnFailure);
            }
        });
    }

    public void clearCache() {
        mMemoryCache.evictAll();
    }

    private void show(final ImageView imageView, final Bitmap bitmap, final int resId) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(resId);
                }
            }
        });
    }

    private Bitmap load(final String uri, final int maxDimen) {
        if (uri == null || uri.length() == 0) {
            return null;
        }
        try {
            byte[] data = readAll(uri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Only the bounds were decoded; bytes that are not a picture leave the size at -1, so
            // longerSide is not positive and load gives up.
            int longerSide = Math.max(options.outWidth, options.outHeight);
            if (longerSide <= 0) {
                return null;
            }

            // Halve while the picture stays at least twice maxDimen, then scale the rest exactly.
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Example: a 1000 by 800 picture with maxDimen 200 gets 2 (500 ≥ 200), then 4 (250 ≥
            // 200), and stops before 8 (125 < 200), so it decodes at 250 by 200. A maxDimen of 0
            // or less keeps the full size.
            while (maxDimen > 0 && longerSide / (options.inSampleSize * 2) >= maxDimen) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                return null;
            }

            longerSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (maxDimen > 0 && longerSide > maxDimen) {
                // Continuing the example, 200 / 250 gives 0.8 and a 200 by 160 bitmap; max(1, …)
                // keeps a very thin side from rounding to 0.
                float scale = (float) maxDimen / longerSide;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            return bitmap;
        } catch (Exception e) {
            // Any read or decode exception is logged as a console ERROR line and becomes a null
            // result.
            Logger.processException(TAG, e);
            return null;
        }
    }

    private byte[] readAll(final String uri) throws IOException {
        InputStream in;
        // Only http and https prefixes go to the network, with one timeout for connect and read;
        // anything else is opened as an asset path.
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            URLConnection connection = new URL(uri).openConnection();
            connection.setConnectTimeout(NetworkUtils.SOCKET_CONNECTION_TIMEOUT_DURATION);
            connection.setReadTimeout(NetworkUtils.SOCKET_CONNECTION_TIMEOUT_DURATION);
            in = connection.getInputStream();
        } else {
            in = mContext.getAssets().open(uri);
        }
        // The whole stream is read so both decode passes can use the same bytes; the stream is
        // closed even when reading fails.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
