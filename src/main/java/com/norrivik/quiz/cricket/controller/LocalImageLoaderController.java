/*
 * Keeps one lazily created ImageLoader per IMG_LOADER_TYPE in static fields, so quiz images and
 * still-hungry images use separate loaders and caches. The public methods fetch the matching
 * loader through getInstance and delegate to it.
 */
package com.norrivik.quiz.cricket.controller;

import android.content.Context;
import android.widget.ImageView;

import com.norrivik.lib.log.Logger;
import com.norrivik.lib.utils.image.lru.cache.ImageLoader;

public final class LocalImageLoaderController {

    /**
     * Each field starts null and is filled on first request, then reused by all later callers.
     */
    private static ImageLoader mImageLoaderForQuiz;
    private static ImageLoader mImageLoaderForStillHungry;

    // Global tag!
    private static final String TAG = LocalImageLoaderController.class.getSimpleName();

    public static enum IMG_LOADER_TYPE {
        QUIZ,
        STILL_HUNGRY;
    }

    /**
     * To get instance!
     */
    private static ImageLoader getInstance(final Context context, final IMG_LOADER_TYPE type) {
        ImageLoader instance = null;
        Logger.processLog(TAG, "getInstance(" + type + ")");
        // A null type skips the switch and returns null, so the public wrappers would then throw a
        // NullPointerException.
        if (type != null) {
            switch (type) {
                case QUIZ:
                    // Only the first caller's context builds the loader; contexts passed on later
                    // calls are ignored.
                    if (mImageLoaderForQuiz == null) {
                        mImageLoaderForQuiz = new ImageLoader(context);
                    }
                    instance = mImageLoaderForQuiz;
                    break;
                case STILL_HUNGRY:
                    if (mImageLoaderForStillHungry == null) {
                        mImageLoaderForStillHungry = new ImageLoader(context) ;
                    }
                    instance = mImageLoaderForStillHungry;
                    break;
            }
        }

        // return the loader.
        return instance;
    }

    /**
     * Wrapper method for loading images!
     */
    public static void DisplayImage(final Context context, final IMG_LOADER_TYPE target,
                                    String imgUri, ImageView imageView, int resIdTillLoadingCompletes, int resIdWhenFailedToLoad, final int MAX_ALLOWED_DIMEN) {
        getInstance(context, target).DisplayImage(imgUri, imageView, resIdTillLoadingCompletes, resIdWhenFailedToLoad, MAX_ALLOWED_DIMEN);
    }

    /**
     * Clear cache!
     */
    public static void clearCache(final Context context, final IMG_LOADER_TYPE target) {
        // Clears only the target type's cache, creating that loader first if none exists yet.
        getInstance(context, target).clearCache();
    }
}
