/*
 * Implemented by the layouts in PointGeneratorFactory.Type and called by TrianglifyDrawable, which
 * turns each cell of neighbouring rows and columns into two triangles.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Tragnify;

import android.graphics.PointF;

import java.util.Random;

/**
 * Lays out the points of a trianglify mesh as rows of equal length; neighbouring rows and columns
 * form the cells that are split into triangles. Each point moves by up to variance at random.
 */
public interface PointGenerator {
    PointF[][] generate(int width, int height, int cellSize, int variance, Random random);
}
