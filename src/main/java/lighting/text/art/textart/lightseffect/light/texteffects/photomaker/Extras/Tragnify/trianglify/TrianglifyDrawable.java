/*
 * Draws a low-poly fill. A PointGenerator lays out a mesh over the bounds, every cell between
 * neighbouring rows and columns becomes two triangle paths, and a ColorGenerator colors each
 * triangle from its centroid. The paths and colors are computed in generate, which every setter
 * and every bounds change calls. draw only replays the cached lists with one shared paint,
 * applying the drawable's alpha and color filter without rebuilding the mesh.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Tragnify.trianglify;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.manolovn.colorbrewer.ColorBrewer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Tragnify.BrewerColorGenerator;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Tragnify.ColorGenerator;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Tragnify.PointGenerator;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Tragnify.PointGeneratorFactory;

/**
 * Fills its bounds with colored triangles: the point mesh's cells are split in two and each
 * triangle takes the color at its centroid. The mesh is built again on every setting or size
 * change, always from the same seed, so redraws stay the same.
 */
public class TrianglifyDrawable extends Drawable {
    private static final long SEED = 0x7419L;
    /** The largest variance that the editor's slider sends. */
    private static final int MAX_VARIANCE = 52;

    /**
     * Mesh cell size in pixels; setCellSize keeps it at least 1, so the layouts never divide by
     * zero.
     */
    private int cellSize = 60;
    private int variance = 20;
    private ColorGenerator colorGenerator = new BrewerColorGenerator(ColorBrewer.values()[0]);
    private PointGenerator pointGenerator = PointGeneratorFactory.Type.GRID;
    /**
     * Parallel lists: colors.get(i) fills triangles.get(i).
     */
    private final List<Path> triangles = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 255;

    public TrianglifyDrawable() {
        // The stroke in the same color closes the hairline seams between triangles.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1f);
    }

    public void setCellSize(int cellSize) {
        this.cellSize = Math.max(1, cellSize);
        generate();
    }

    public void setVariance(int variance) {
        this.variance = Math.max(0, variance);
        generate();
    }

    public void setColorGenerator(ColorGenerator colorGenerator) {
        this.colorGenerator = colorGenerator;
        generate();
    }

    public void setPointGenerator(PointGenerator pointGenerator) {
        this.pointGenerator = pointGenerator;
        generate();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        generate();
    }

    private void generate() {
        triangles.clear();
        colors.clear();
        Rect b = getBounds();
        // Before the first bounds are set, or with an empty area, the lists stay empty and draw
        // paints nothing.
        if (b.width() > 0 && b.height() > 0) {
            // Points that move a quarter of a cell or more can fold triangles over their neighbours,
            // so the variance is scaled into that range.
            int move = Math.min(variance, MAX_VARIANCE) * cellSize / 4 / MAX_VARIANCE;
            PointF[][] p = pointGenerator.generate(b.width(), b.height(), cellSize, move, new Random(SEED));
            // Stops one short of the last row and column, since each cell needs its right and
            // lower neighbours.
            for (int r = 0; r + 1 < p.length; r++) {
                for (int c = 0; c + 1 < p[r].length; c++) {
                    // Alternate the diagonal by row so offset (hexagon) rows give even triangles.
                    if (r % 2 == 0) {
                        add(b, p[r][c], p[r][c + 1], p[r + 1][c + 1]);
                        add(b, p[r][c], p[r + 1][c + 1], p[r + 1][c]);
                    } else {
                        add(b, p[r][c], p[r][c + 1], p[r + 1][c]);
                        add(b, p[r][c + 1], p[r + 1][c + 1], p[r + 1][c]);
                    }
                }
            }
        }
        invalidateSelf();
    }

    private void add(Rect b, PointF p1, PointF p2, PointF p3) {
        Path path = new Path();
        // Paths are offset by the bounds' corner, while colors use mesh coordinates relative to
        // that corner.
        path.moveTo(b.left + p1.x, b.top + p1.y);
        path.lineTo(b.left + p2.x, b.top + p2.y);
        path.lineTo(b.left + p3.x, b.top + p3.y);
        path.close();
        triangles.add(path);
        float cx = (p1.x + p2.x + p3.x) / 3f;
        float cy = (p1.y + p2.y + p3.y) / 3f;
        // Centroids of edge cells lie outside the bounds and give fractions below 0 or above 1.
        // BrewerColorGenerator clamps these, while other generators receive them as they are.
        colors.add(colorGenerator.colorAt(cx / b.width(), cy / b.height()));
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < triangles.size(); i++) {
            paint.setColor(colors.get(i));
            // Scales the color's own alpha by the drawable's, so 255 with setAlpha(128) gives 128.
            // This must follow setColor, which replaces the alpha.
            paint.setAlpha(paint.getAlpha() * alpha / 255);
            canvas.drawPath(triangles.get(i), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent is reported because setAlpha can make every pixel see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
