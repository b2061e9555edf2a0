// Stand-in for the pikolo colour picker library written for this project: a hue ring (SweepGradient)
// around a square of the ring's hue; touching the ring picks the hue, touching the square picks the
// saturation (left 0 to right 1) and the lightness (top 1 to bottom 0) of HSL(hue, saturation, lightness).
package com.madrapps.pikolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.madrapps.pikolo.listeners.OnColorSelectionListener;

/**
 * The library's picker draws hue, saturation and lightness as separate arcs around its centre; the
 * ring-and-square layout is this stub's own.
 */
public class HSLColorPicker extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint squarePaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsl = {0f, 1f, 0.5f};
    private OnColorSelectionListener listener;
    /**
     * The library also offers setColor to set the picked colour from code. There is none here, so
     * this picker always starts at red.
     */
    private int color = Color.RED;
    private boolean onRing;

    public HSLColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    public void setColorSelectionListener(OnColorSelectionListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = hueColor(i * 60f, 1f);
        }
        ringPaint.setShader(new SweepGradient(w / 2f, h / 2f, hues, null));
        ringPaint.setStrokeWidth(radius() * 0.2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius(), cx = getWidth() / 2f, cy = getHeight() / 2f, h = r * 0.5f;
        canvas.drawCircle(cx, cy, r * 0.9f, ringPaint);
        // Saturation across, then white over the top half and black over the bottom half: HSL is
        // linear in lightness from the colour at 0.5 to white at 1 and to black at 0.
        squarePaint.setShader(new LinearGradient(cx - h, 0, cx + h, 0, hueColor(hsl[0], 0f), hueColor(hsl[0], 1f), Shader.TileMode.CLAMP));
        canvas.drawRect(cx - h, cy - h, cx + h, cy + h, squarePaint);
        squarePaint.setShader(new LinearGradient(0, cy - h, 0, cy + h, new int[]{Color.WHITE, Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(cx - h, cy - h, cx + h, cy + h, squarePaint);
        float mx = cx - h + hsl[1] * 2 * h, my = cy + h - hsl[2] * 2 * h;
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(color);
        canvas.drawCircle(mx, my, r * 0.07f, markerPaint);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(hsl[2] > 0.6f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(mx, my, r * 0.07f, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius(), h = r * 0.5f, dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        int action = event.getActionMasked();
        // A touch starts on the ring or in the square and keeps to it until it ends.
        if (action == MotionEvent.ACTION_DOWN) {
            double dist = Math.hypot(dx, dy);
            onRing = dist >= r * 0.75f && dist <= r;
            if (!onRing && (Math.abs(dx) > h || Math.abs(dy) > h)) {
                return false;
            }
        }
        if (onRing) {
            float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
            hsl[0] = hue < 0 ? hue + 360f : hue;
        } else {
            hsl[1] = Math.max(0f, Math.min(1f, (dx + h) / (2 * h)));
            hsl[2] = Math.max(0f, Math.min(1f, (h - dy) / (2 * h)));
        }
        color = ColorUtils.HSLToColor(hsl);
        invalidate();
        if (listener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                listener.onColorSelectionStart(color);
                listener.onColorSelected(color);
            } else if (action == MotionEvent.ACTION_MOVE) {
                listener.onColorSelected(color);
            } else if (action == MotionEvent.ACTION_UP) {
                listener.onColorSelectionEnd(color);
            }
        }
        return true;
    }

    private static int hueColor(float hue, float saturation) {
        return ColorUtils.HSLToColor(new float[]{hue % 360f, saturation, 0.5f});
    }
}
