// Stand-in for the SimpleCropView library written for this project: result of CropImageView.startLoad.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
