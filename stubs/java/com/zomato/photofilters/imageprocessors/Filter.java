// Stand-in for the photofilters library written for this project: a named colour filter done in Java.
// Each of R, G, B becomes a*R + b*G + c*B + offset (one row of four numbers per channel, clamped to 0..255);
// a bare Filter leaves the image unchanged.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {
    private String name;
    private float[] matrix;

    public Filter() {
    }

    /** matrix: 12 numbers, rows for R, G and B of {fromR, fromG, fromB, offset}. */
    public Filter(String name, float[] matrix) {
        this.name = name;
        this.matrix = matrix;
    }

    public String getName() {
        return name;
    }

    /** Filters the given mutable bitmap in place and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        if (matrix == null || bitmap == null) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        float[] m = matrix;
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            px[i] = (c & 0xFF000000)
                    | clamp(m[0] * r + m[1] * g + m[2] * b + m[3]) << 16
                    | clamp(m[4] * r + m[5] * g + m[6] * b + m[7]) << 8
                    | clamp(m[8] * r + m[9] * g + m[10] * b + m[11]);
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }
}
