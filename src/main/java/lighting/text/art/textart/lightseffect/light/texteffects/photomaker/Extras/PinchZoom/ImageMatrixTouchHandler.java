/*
 * Applies pinch and drag gestures to an ImageView by editing one Matrix and pushing it to the view
 * after every event. On the first touch after layout, it copies the fit-centre placement into the
 * matrix and switches the view to matrix scaling. A ScaleGestureDetector then handles pinches,
 * while onTouch handles one-finger drags and tells a scrolling parent when not to intercept. Only
 * scale and translation are applied, so MSCALE_X is the zoom level, and one handler serves one
 * view.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.PinchZoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Drag with one finger and pinch-zoom with two on an ImageView, through its image matrix.
 * Zoom stays between 1x and 5x of the fit-centre look it starts from.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private static final float MAX_ZOOM = 5f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private boolean started;
    private float startScale, lastX, lastY;

    public ImageMatrixTouchHandler(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // Clamps the requested scale: with startScale 0.5, scale 2.4 and factor 1.1, the
                // result 2.64 is cut to 2.5, so the matrix is scaled by 2.5 / 2.4 about the
                // fingers' focus.
                float target = Math.max(startScale, Math.min(startScale * MAX_ZOOM, scale * detector.getScaleFactor()));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Takes over from the view's fit-centre scaling with the same look.
     */
    private boolean start(ImageView view) {
        Drawable drawable = view.getDrawable();
        int w = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int h = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        // Before layout, or without a drawable, there is nothing to fit, so onTouch tries again on
        // the next touch.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || w <= 0 || h <= 0) {
            return false;
        }
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        // The fitted scale becomes the lower zoom limit.
        startScale = currentScale();
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        if (!started) {
            started = start(view);
            if (!started) {
                // The event is still consumed, so the rest of the gesture arrives and can start
                // the handler once the view is ready.
                return true;
            }
        }
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // Drag again from the finger that stays down.
            int keep = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(keep);
            lastY = event.getY(keep);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Drags only with one finger and no pinch in progress, so a pinch is not also read as
            // a pan.
            if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            }
            // The position updates even during a pinch, so a following drag resumes without a
            // jump.
            lastX = event.getX();
            lastY = event.getY();
        }
        // While zoomed or pinching, a pager around the image must not take the gesture.
        if (v.getParent() != null && action != MotionEvent.ACTION_UP) {
            // The 1.01 factor allows for float error, so a view back at its fitted scale still
            // lets the parent scroll.
            v.getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1 || currentScale() > startScale * 1.01f);
        }
        view.setImageMatrix(matrix);
        return true;
    }
}
