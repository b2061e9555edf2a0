/*
 * Records finger strokes as lists of brush stamps and redraws all of them on every frame. A stroke
 * starts on touch down, gains stamps spaced evenly along the finger's path on move, and ends on up
 * or cancel. Before any touch paints, setBrushResFoundMap must have given a non-empty stamp array
 * and the static pass-through flag must be false. Strokes live only in memory, newest last, and
 * RedoBrush and ClearAllBrushes drop them.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.BrushsEffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Transparent layer over the picture where finger strokes stamp the chosen brush.
 */
public class OverlayBrushView extends View {
    /**
     * True lets touches pass through to the views below; false paints with the brush.
     */
    public static boolean ontouchoverlayWhenBrushView = true;

    /**
     * Distance in view pixels between consecutive stamps of one stroke.
     */
    private static final float SPACING = 20f;

    /**
     * One finger stroke: each stamp bitmap with the point it is centred on.
     */
    private static class Stroke {
        /**
         * Parallel lists: the stamp at index i is drawn centred on the point at index i.
         */
        final ArrayList<Bitmap> stamps = new ArrayList<>();
        final ArrayList<float[]> points = new ArrayList<>();
    }

    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private Bitmap[] brush;
    /**
     * The stroke being drawn, or null between gestures; lastX and lastY hold the centre of its
     * latest stamp.
     */
    private Stroke current;
    private float lastX, lastY;

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushResFoundMap(Bitmap[] brush) {
        this.brush = brush;
    }

    /**
     * Removes only the most recent stroke, and nothing is kept to bring it back.
     */
    public void RedoBrush() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void ClearAllBrushes() {
        strokes.clear();
        invalidate();
    }

    private void stamp(float x, float y) {
        // Cycles through the brush's bitmaps by stamp count, so with three bitmaps the stamps go
        // 0, 1, 2, 0 and so on. The bitmap is captured per stamp, so changing the brush later
        // leaves earlier strokes unchanged.
        current.stamps.add(brush[current.points.size() % brush.length]);
        current.points.add(new float[]{x, y});
        lastX = x;
        lastY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ontouchoverlayWhenBrushView || brush == null || brush.length == 0) {
            // Returning false on the down event means this view gets no further events of that
            // gesture, so they reach the views below.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke();
                strokes.add(current);
                stamp(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    break;
                }
                // Stamps every SPACING px along the way from the last stamp.
                float dist = (float) Math.hypot(x - lastX, y - lastY);
                // With the last stamp at (0, 0), a move to (50, 0) gives dist 50, stamps at 20 and
                // 40, and leaves lastX at 40; the 10 px remainder carries into the next move
                // event.
                while (dist >= SPACING) {
                    stamp(lastX + (x - lastX) * SPACING / dist, lastY + (y - lastY) * SPACING / dist);
                    dist -= SPACING;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            for (int i = 0; i < stroke.stamps.size(); i++) {
                Bitmap b = stroke.stamps.get(i);
                float[] p = stroke.points.get(i);
                // Each bitmap is centred on its point, and a null paint draws it unmodified.
                canvas.drawBitmap(b, p[0] - b.getWidth() / 2f, p[1] - b.getHeight() / 2f, null);
            }
        }
    }
}
