/*
 * Hosts one TrianglifyDrawable sized to the whole view, and redraws whenever the drawable
 * invalidates itself.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Tragnify.trianglify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a TrianglifyDrawable over its whole area; the drawable's setters redraw the view.
 */
public class TrianglifyView extends View {
    private final TrianglifyDrawable drawable = new TrianglifyDrawable();

    public TrianglifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the view as callback, invalidateSelf in the drawable reaches this view;
        // verifyDrawable below must accept the drawable, or the request is ignored.
        drawable.setCallback(this);
    }

    public TrianglifyDrawable getDrawable() {
        return drawable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Setting bounds triggers the drawable's mesh rebuild for the new size.
        drawable.setBounds(0, 0, w, h);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable.draw(canvas);
    }
}
