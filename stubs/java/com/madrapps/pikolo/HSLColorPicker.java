// Stand-in for the pikolo colour picker library written for this project: a hue ring (SweepGradient)
// around a disc in the current colour; touching the ring picks HSL(hue at that angle, 1, 0.5).
package com.madrapps.pikolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.madrapps.pikolo.listeners.OnColorSelectionListener;

public class HSLColorPicker extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorSelectionListener listener;
    private int color = Color.RED;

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
            hues[i] = hueColor(i * 60f);
        }
        ringPaint.setShader(new SweepGradient(w / 2f, h / 2f, hues, null));
        ringPaint.setStrokeWidth(radius() * 0.2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.9f, ringPaint);
        discPaint.setColor(color);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.5f, discPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        int action = event.getActionMasked();
        // A touch starts only on the ring (between the disc and the outer edge).
        double dist = Math.hypot(dx, dy);
        if (action == MotionEvent.ACTION_DOWN && (dist < radius() * 0.6f || dist > radius())) {
            return false;
        }
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        color = hueColor(hue < 0 ? hue + 360f : hue);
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

    private static int hueColor(float hue) {
        return ColorUtils.HSLToColor(new float[]{hue % 360f, 1f, 0.5f});
    }
}
