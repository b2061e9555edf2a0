/*
 * Shows one bitmap through a matrix that first fits it centred in the view and then changes with
 * touch: a drag on the bitmap moves it, and a drag from the bottom-right corner scales and rotates
 * it about its centre. Each gesture starts from a copy of the matrix taken on the down event, so
 * moves set the matrix afresh and do not add up small steps. Hit tests and drawing both use
 * corners(), so the handles follow any rotation.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker drawn through a matrix. In edit mode it shows a border, a delete corner (top-left)
 * and a resize/rotate corner (bottom-right).
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    /**
     * The gesture chosen on the down event; moves act only in DRAG and RESIZE.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle radius of 12 dp; also the margin place() leaves round the bitmap and the least
     * distance RESIZE counts from the centre.
     */
    private final float radius;
    /**
     * False until place() has fitted the current bitmap; while false, drawing and touches do
     * nothing.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener listener;
    private int mode = NONE;
    private float downX, downY, centerX, centerY, startDist, startAngle;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        radius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap always drops any earlier drag or resize; with no size yet, onSizeChanged
        // places it later.
        placed = false;
        if (getWidth() > 0 && getHeight() > 0) {
            place();
        }
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && bitmap != null && w > 0 && h > 0) {
            place();
        }
    }

    /**
     * Fits the bitmap centred in the view, leaving room for the corners.
     */
    private void place() {
        float w = getWidth() - 2 * radius, h = getHeight() - 2 * radius;
        // Uniform scale by the tighter side; e.g. a 200 by 100 bitmap in a 424 by 424 view with
        // radius 12 has 400 by 400 of room, so scale is min(2, 4) = 2, drawn 400 by 200 at offset
        // (12, 112).
        float scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    /**
     * The bitmap's four corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || !placed) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] p = corners();
        for (int i = 0; i < 8; i += 2) {
            // The % 8 wrap closes the outline from bottom-left back to top-left.
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
        }
        float d = radius * 0.45f;
        cornerPaint.setColor(Color.RED);
        canvas.drawCircle(p[0], p[1], radius, cornerPaint);
        canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, markPaint);
        canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, markPaint);
        cornerPaint.setColor(Color.rgb(33, 150, 243));
        canvas.drawCircle(p[4], p[5], radius, cornerPaint);
        canvas.drawLine(p[4] - d, p[5] - d, p[4] + d, p[5] + d, markPaint);
    }

    private boolean near(float x, float y, float px, float py) {
        // A touch counts within 1.5 handle radii, a bit wider than the drawn circle.
        return Math.hypot(x - px, y - py) <= radius * 1.5f;
    }

    private boolean insideBitmap(float x, float y) {
        // Maps the touch back into bitmap coordinates so the test follows rotation and scale; a
        // matrix that cannot be inverted counts as a miss.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !placed) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                startMatrix.set(matrix);
                downX = x;
                downY = y;
                // Delete is tested before resize, so where the two zones overlap on a small
                // sticker, delete wins.
                if (inEdit && near(x, y, p[0], p[1])) {
                    mode = NONE;
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                } else if (inEdit && near(x, y, p[4], p[5])) {
                    mode = RESIZE;
                    // The midpoint of opposite corners is the bitmap's centre under any scale and
                    // rotation.
                    centerX = (p[0] + p[4]) / 2f;
                    centerY = (p[1] + p[5]) / 2f;
                    startDist = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                } else if (insideBitmap(x, y)) {
                    mode = DRAG;
                    if (!inEdit && listener != null) {
                        // Only the first touch on a sticker not in edit reports onEdit; the same
                        // gesture still drags it.
                        listener.onEdit(this);
                    }
                } else {
                    // False lets a touch that misses the sticker and its handles reach the views
                    // below.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(startMatrix);
                    matrix.postTranslate(x - downX, y - downY);
                    invalidate();
                } else if (mode == RESIZE && startDist > 0) {
                    // Kept at least one corner radius from the centre so the sticker cannot vanish.
                    float dist = Math.max((float) Math.hypot(x - centerX, y - centerY), radius);
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    matrix.set(startMatrix);
                    // Scale is the finger's distance over its start distance; e.g. moving from 100
                    // px to 150 px from the centre gives 1.5 times the start size, and turning 30
                    // degrees about the centre rotates the sticker 30 degrees.
                    matrix.postScale(dist / startDist, dist / startDist, centerX, centerY);
                    matrix.postRotate(angle - startAngle, centerX, centerY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }
}
