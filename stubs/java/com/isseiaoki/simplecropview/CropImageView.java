// Stand-in for the SimpleCropView library written for this project: an ImageView showing a bitmap
// fit-centred with a crop frame (kept in the bitmap's pixels) that is dragged, resized by its corner
// handles and held to the ratio of the crop mode; getCroppedBitmap returns the framed region.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {
    /**
     * The library also has the FIT_IMAGE, CUSTOM, CIRCLE and CIRCLE_SQUARE modes, which this stub
     * lacks.
     */
    public enum CropMode {FREE, SQUARE, RATIO_4_3, RATIO_16_9, RATIO_3_4, RATIO_9_16}

    /**
     * The library also has NOT_SHOW, which this stub lacks.
     */
    public enum ShowMode {SHOW_ALWAYS, SHOW_ON_TOUCH}

    // Width:height per CropMode, in enum order; 0 = free.
    private static final float[] RATIOS = {0f, 1f, 4f / 3f, 16f / 9f, 3f / 4f, 9f / 16f};
    private static final int NONE = -1, MOVE = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF frame = new RectF();     // crop frame in bitmap pixels
    private final RectF shown = new RectF();     // where the bitmap is drawn in the view
    private final RectF viewFrame = new RectF(); // crop frame in view pixels
    private final float density;
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS, guideShowMode = ShowMode.SHOW_ALWAYS;
    private int frameColor = Color.WHITE, handleColor = Color.WHITE, guideColor = 0xAAFFFFFF;
    private boolean touching;
    private int dragging = NONE; // corner 0..3 (left-top, right-top, left-bottom, right-bottom) or MOVE
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        // Only View reads attrs here, while the library also takes its crop mode, colours and show
        // modes from custom layout attributes.
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
        invalidate();
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public void setHandleColor(int color) {
        handleColor = color;
        invalidate();
    }

    public void setGuideColor(int color) {
        guideColor = color;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        resetFrame();
    }

    /** Decodes the image behind uri through the ContentResolver and shows it. */
    public void startLoad(Uri uri, LoadCallback callback) {
        Bitmap bm;
        // Decoding runs on the calling thread here, and the callback fires before startLoad
        // returns; the library loads on a background thread and reports back on the main thread.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bm = BitmapFactory.decodeStream(in);
            if (bm == null) throw new IOException("Cannot decode " + uri);
        } catch (Exception e) {
            if (callback != null) callback.onError(e);
            return;
        }
        setImageBitmap(bm);
        if (callback != null) callback.onSuccess();
    }

    /** The part of the bitmap inside the crop frame, or null without a bitmap. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        int x = Math.round(frame.left), y = Math.round(frame.top);
        int w = Math.min(Math.round(frame.width()), bitmap.getWidth() - x);
        int h = Math.min(Math.round(frame.height()), bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, w), Math.max(1, h));
    }

    /** The largest frame of the mode's ratio centred in the bitmap (free: the whole bitmap). */
    private void resetFrame() {
        if (bitmap == null) return;
        float w = bitmap.getWidth(), h = bitmap.getHeight(), fw = w, fh = h;
        float r = RATIOS[cropMode.ordinal()];
        if (r > 0) {
            if (w / h > r) fw = h * r;
            else fh = w / r;
        }
        frame.set((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
    }

    /** Places the bitmap fit-centred in the view and returns its scale (0 before layout). */
    private float layoutImage() {
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(vw / bitmap.getWidth(), vh / bitmap.getHeight());
        if (s <= 0) return 0;
        float left = getPaddingLeft() + (vw - bitmap.getWidth() * s) / 2f;
        float top = getPaddingTop() + (vh - bitmap.getHeight() * s) / 2f;
        shown.set(left, top, left + bitmap.getWidth() * s, top + bitmap.getHeight() * s);
        viewFrame.set(left + frame.left * s, top + frame.top * s, left + frame.right * s, top + frame.bottom * s);
        return s;
    }

    private boolean shows(ShowMode mode) {
        return mode == ShowMode.SHOW_ALWAYS || (mode == ShowMode.SHOW_ON_TOUCH && touching);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        if (layoutImage() <= 0) return;
        RectF f = viewFrame;
        canvas.drawBitmap(bitmap, null, shown, bitmapPaint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(shown.left, shown.top, shown.right, f.top, paint);
        canvas.drawRect(shown.left, f.bottom, shown.right, shown.bottom, paint);
        canvas.drawRect(shown.left, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, shown.right, f.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        if (shows(guideShowMode)) {
            paint.setColor(guideColor);
            paint.setStrokeWidth(density);
            for (int i = 1; i < 3; i++) {
                float gx = f.left + f.width() * i / 3f, gy = f.top + f.height() * i / 3f;
                canvas.drawLine(gx, f.top, gx, f.bottom, paint);
                canvas.drawLine(f.left, gy, f.right, gy, paint);
            }
        }
        paint.setColor(frameColor);
        paint.setStrokeWidth(2 * density);
        canvas.drawRect(f, paint);
        if (shows(handleShowMode)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(handleColor);
            for (int i = 0; i < 4; i++) {
                canvas.drawCircle((i & 1) == 0 ? f.left : f.right, i < 2 ? f.top : f.bottom, 7 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float s = layoutImage();
        if (s <= 0) return false;
        // Touch point in bitmap pixels.
        float x = (event.getX() - shown.left) / s, y = (event.getY() - shown.top) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float tol = 20 * density / s;
                dragging = NONE;
                for (int i = 0; i < 4 && dragging == NONE; i++) {
                    float cx = (i & 1) == 0 ? frame.left : frame.right, cy = i < 2 ? frame.top : frame.bottom;
                    if (Math.abs(x - cx) <= tol && Math.abs(y - cy) <= tol) dragging = i;
                }
                if (dragging == NONE && frame.contains(x, y)) dragging = MOVE;
                if (dragging == NONE) return false;
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == MOVE) {
                    frame.offset(clamp(x - lastX, -frame.left, bitmap.getWidth() - frame.right),
                            clamp(y - lastY, -frame.top, bitmap.getHeight() - frame.bottom));
                } else if (dragging != NONE) {
                    resize(dragging, clamp(x, 0, bitmap.getWidth()), clamp(y, 0, bitmap.getHeight()), 30 * density / s);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                dragging = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Moves corner to (x, y) about the opposite corner, keeping the ratio unless free. */
    private void resize(int corner, float x, float y, float min) {
        boolean left = (corner & 1) == 0, top = corner < 2;
        float ax = left ? frame.right : frame.left, ay = top ? frame.bottom : frame.top;
        float w = left ? ax - x : x - ax, h = top ? ay - y : y - ay;
        if (w < min || h < min) return;
        float r = RATIOS[cropMode.ordinal()];
        if (r > 0) {
            if (w / h > r) w = h * r;
            else h = w / r;
            if (w < min || h < min) return;
        }
        float nx = left ? ax - w : ax + w, ny = top ? ay - h : ay + h;
        frame.set(Math.min(ax, nx), Math.min(ay, ny), Math.max(ax, nx), Math.max(ay, ny));
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
