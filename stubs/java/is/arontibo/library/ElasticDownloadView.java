// Stand-in for the ElasticDownload library written for this project: a plain horizontal progress bar
// (grey track, green filled part, red after fail()).
package is.arontibo.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ElasticDownloadView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private boolean failed;

    public ElasticDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (24 * getResources().getDisplayMetrics().density));
    }

    /** Starts showing an empty bar. */
    public void startIntro() {
        progress = 0;
        failed = false;
        invalidate();
    }

    /** Progress in percent, 0..100. */
    public void setProgress(float value) {
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void fail() {
        failed = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barH = Math.min(getHeight(), 12 * getResources().getDisplayMetrics().density);
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float top = (getHeight() - barH) / 2f, r = barH / 2f;
        rect.set(left, top, right, top + barH);
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(rect, r, r, paint);
        rect.right = left + (right - left) * progress / 100f;
        paint.setColor(failed ? Color.RED : Color.rgb(0x4C, 0xAF, 0x50));
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
