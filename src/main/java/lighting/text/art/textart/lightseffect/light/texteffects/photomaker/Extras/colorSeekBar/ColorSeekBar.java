/*
 * Draws a gradient bar with a round thumb and maps a touch's x onto a whole position from 0 to
 * 100. onSizeChanged lays out the bar rectangle and its gradient shader, which onDraw and
 * onTouchEvent then read. Every position change, from code or touch, redraws and passes the
 * position, a fixed 255 and the blended color to the listener.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.colorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

/**
 * Horizontal temperature bar: cool blue (position 0) through white (50) to warm orange (100),
 * with a thumb. Reports the bar color under the thumb; there is no alpha bar, so alpha is 255.
 */
public class ColorSeekBar extends View {
    private static final int COOL = 0xFF6EA8FF;
    private static final int WARM = 0xFFFFA040;

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final float density;
    private OnColorChangeListener listener;
    private int position = 50;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the thumb to position (0..100) and reports the color there. */
    public void setColorBarPosition(int position) {
        // Clamping makes touches past either end give 0 or 100; the listener is called even when
        // the position did not change.
        this.position = Math.max(0, Math.min(100, position));
        invalidate();
        if (listener != null) {
            listener.onColorChangeListener(this.position, 255, colorAt(this.position));
        }
    }

    private static int colorAt(int position) {
        // Blends in two halves, so 50 is pure white; e.g. 25 is halfway between COOL and white,
        // and 75 is halfway between white and WARM.
        return position <= 50 ? ColorUtils.blendARGB(COOL, Color.WHITE, position / 50f)
                : ColorUtils.blendARGB(Color.WHITE, WARM, (position - 50) / 50f);
    }

    private float thumbRadius() {
        // Half the padded height, so the thumb fills the view vertically; floored at 1 so the
        // radius stays positive before layout or with large padding.
        return Math.max(1f, (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float r = thumbRadius();
        float cy = getPaddingTop() + r;
        // Insetting both ends by the radius keeps the thumb inside the view at 0 and 100; the bar
        // is one third of the thumb's diameter tall, centred on it.
        bar.set(getPaddingLeft() + r, cy - r / 3f, w - getPaddingRight() - r, cy + r / 3f);
        barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0,
                new int[]{COOL, Color.WHITE, WARM}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = thumbRadius();
        canvas.drawRoundRect(bar, r / 3f, r / 3f, barPaint);
        float cx = bar.left + bar.width() * position / 100f;
        float cy = bar.centerY();
        thumbPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, r, thumbPaint);
        thumbPaint.setColor(colorAt(position));
        canvas.drawCircle(cx, cy, r * 0.75f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            float w = bar.width();
            // Before layout the bar has zero width, so the position is kept; otherwise e.g. a
            // touch a quarter along the bar gives 25.
            setColorBarPosition(w <= 0 ? position : Math.round((event.getX() - bar.left) * 100f / w));
        }
        return true;
    }
}
