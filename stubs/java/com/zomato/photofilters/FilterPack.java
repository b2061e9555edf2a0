// Stand-in for the photofilters library written for this project: the pack of ready-made colour filters.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    /**
     * Returns four fixed matrix filters, ignoring context; the library's pack holds many more,
     * built from subfilters.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Warm", new float[]{
                1.15f, 0, 0, 15,
                0, 1.05f, 0, 5,
                0, 0, 0.8f, 0}));
        filters.add(new Filter("Cool", new float[]{
                0.8f, 0, 0, 0,
                0, 1.0f, 0, 5,
                0, 0, 1.15f, 20}));
        filters.add(new Filter("Mono", new float[]{
                0.299f, 0.587f, 0.114f, 0,
                0.299f, 0.587f, 0.114f, 0,
                0.299f, 0.587f, 0.114f, 0}));
        filters.add(new Filter("Bright", new float[]{
                1.1f, 0, 0, 40,
                0, 1.1f, 0, 40,
                0, 0, 1.1f, 40}));
        return filters;
    }
}
