/*
 * Moves a view with one finger: on the down event it records the finger's screen position and the
 * view's translation, and on each move it sets the translation to that start plus the finger's
 * travel since the down. Every event of any kind then goes to the MyTouchListener given at
 * construction, unless that is null.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Zoomming;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with the finger and passes every event on to the callback.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final MyTouchListener listener;
    private float downRawX, downRawY, startX, startY;

    public MultiTouchListener(MyTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw (screen) coordinates, since the view's own coordinates move with it.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = view.getTranslationX();
                startY = view.getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(startX + event.getRawX() - downRawX);
                view.setTranslationY(startY + event.getRawY() - downRawY);
                break;
        }
        if (listener != null) {
            listener.callback(view, event);
        }
        // Returning true claims the whole gesture, so the move events keep arriving after the
        // down.
        return true;
    }
}
