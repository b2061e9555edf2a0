/*
 * Supplies the mesh layouts as enum constants that are themselves PointGenerator instances, so a
 * chosen constant can be passed straight to TrianglifyDrawable. Grid and hexagon share one row
 * builder that overshoots the area by a cell on every side. Circle builds rings of angles with a
 * repeated seam column. Each label serves both as the spinner text, through toString, and as the
 * key that from matches.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Tragnify;

import android.graphics.PointF;

import java.util.Random;

/**
 * The point layouts offered in the editor's spinner, found again by their label.
 */
public class PointGeneratorFactory {

    public enum Type implements PointGenerator {
        /** Square grid, one cell beyond each edge. */
        GRID("Grid") {
            @Override
            public PointF[][] generate(int width, int height, int cellSize, int variance, Random random) {
                return rows(width, height, cellSize, variance, random, false);
            }
        },
        /** Every other row shifted by half a cell, giving near-equilateral triangles. */
        HEXAGON("Hexagon") {
            @Override
            public PointF[][] generate(int width, int height, int cellSize, int variance, Random random) {
                return rows(width, height, cellSize, variance, random, true);
            }
        },
        /**
         * Rings around the center (rows) cut into equal angles (columns): a sunburst. Points move
         * across their ring by up to variance, and along it by up to the same share of half an angle step.
         */
        CIRCLE("Circle") {
            @Override
            public PointF[][] generate(int width, int height, int cellSize, int variance, Random random) {
                float cx = width / 2f, cy = height / 2f;
                // The extra cellSize puts the outer ring beyond the corners. For a 600x800 area
                // with cell 60, maxR = 500 + 60 = 560, rings = 10 + 1 = 11 and angles = 30.
                float maxR = (float) Math.hypot(cx, cy) + cellSize;
                int rings = (int) Math.ceil(maxR / cellSize) + 1;
                // Dividing by 2 makes each angle step about two cells long on the outer ring, and
                // at least 6 steps are kept for tiny areas.
                int angles = Math.max(6, (int) Math.ceil(2 * Math.PI * maxR / cellSize / 2));
                PointF[][] points = new PointF[rings][angles + 1];
                for (int r = 0; r < rings; r++) {
                    for (int a = 0; a < angles; a++) {
                        double angle = 2 * Math.PI * (a + jitter(random, variance) / cellSize / 2) / angles;
                        float radius = r * cellSize + jitter(random, variance);
                        // Ring 0 collapses to the centre, so its cells become fans of triangles
                        // meeting there, with one triangle of each pair reduced to a line.
                        points[r][a] = r == 0 ? new PointF(cx, cy) : new PointF(
                                cx + (float) Math.cos(angle) * radius, cy + (float) Math.sin(angle) * radius);
                    }
                    points[r][angles] = points[r][0]; // close the ring
                }
                return points;
            }
        };

        private final String label;

        Type(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /** The layout whose label is given; an unknown label gives the grid. */
    public static PointGenerator from(String label) {
        for (Type type : Type.values()) {
            if (type.label.equals(label)) {
                return type;
            }
        }
        // A null label also lands here, since equals with null is false.
        return Type.GRID;
    }

    private static PointF[][] rows(int width, int height, int cellSize, int variance, Random random, boolean shift) {
        // Width 100 and cell 60 give 5 columns at x = -60, 0, 60, 120 and 180. The shifted hexagon
        // rows run from -90 to 150, which still passes 100.
        int cols = (int) Math.ceil((float) width / cellSize) + 3;
        int rows = (int) Math.ceil((float) height / cellSize) + 3;
        PointF[][] points = new PointF[rows][cols];
        for (int r = 0; r < rows; r++) {
            float offset = shift && r % 2 == 1 ? cellSize / 2f : 0f;
            for (int c = 0; c < cols; c++) {
                points[r][c] = new PointF((c - 1) * cellSize - offset + jitter(random, variance),
                        (r - 1) * cellSize + jitter(random, variance));
            }
        }
        return points;
    }

    private static float jitter(Random random, int variance) {
        // Uniform in [-variance, variance), so variance 0 leaves points exactly on the grid.
        return (random.nextFloat() * 2f - 1f) * variance;
    }
}
