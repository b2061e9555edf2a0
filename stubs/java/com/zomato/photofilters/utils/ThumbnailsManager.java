// Stand-in for the photofilters library written for this project: queues ThumbnailItems and renders them
// as small filtered previews.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {
    private static final int THUMB_SIZE = 100;
    private static final List<ThumbnailItem> queue = new ArrayList<>();

    public static synchronized void addThumb(ThumbnailItem item) {
        queue.add(item);
    }

    public static synchronized void clearThumbs() {
        queue.clear();
    }

    /** Scales each queued image to about 100px, filters a mutable copy of it, and empties the queue. */
    public static synchronized List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> done = new ArrayList<>();
        for (ThumbnailItem item : queue) {
            Bitmap src = item.image;
            // Fixed 100-pixel longer side, context unused; the library instead reads its thumbnail
            // size from its resources.
            float scale = (float) THUMB_SIZE / Math.max(src.getWidth(), src.getHeight());
            int w = Math.max(1, Math.round(src.getWidth() * scale)), h = Math.max(1, Math.round(src.getHeight() * scale));
            Bitmap thumb = Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            item.image = item.filter.processFilter(thumb);
            done.add(item);
        }
        queue.clear();
        return done;
    }
}
