// Stand-in for the photofilters library written for this project: one filter preview (image, filter, name).
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;
    public Filter filter = new Filter();
    public String filterName;
}
