/*
 * Callback that MultiTouchListener.onTouch calls with the view and event, after it has applied any
 * drag translation.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Zoomming;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told of every touch event that MultiTouchListener handles.
 */
public interface MyTouchListener {
    void callback(View view, MotionEvent event);
}
