/*
 * Maps a point to a color from a 9-color ColorBrewer palette, by how far it lies along the
 * top-left to bottom-right diagonal.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Tragnify;

import androidx.core.graphics.ColorUtils;

import com.manolovn.colorbrewer.ColorBrewer;

/**
 * Colors from a ColorBrewer palette, running from its first color at the top-left corner to its
 * last at the bottom-right, interpolated along the diagonal.
 */
public class BrewerColorGenerator implements ColorGenerator {
    private final int[] palette;

    public BrewerColorGenerator(ColorBrewer brewer) {
        palette = brewer.getColorPalette(9);
    }

    @Override
    public int colorAt(float fx, float fy) {
        // The clamped position is multiplied by 8. For example, fx 0.5 and fy 0.25 give 3.0,
        // exactly palette[3]; fx and fy of 1 give 8, and the min below picks i = 7 with fraction
        // 1, which is palette[8].
        float t = Math.max(0f, Math.min(1f, (fx + fy) / 2f)) * (palette.length - 1);
        int i = Math.min((int) t, palette.length - 2);
        return ColorUtils.blendARGB(palette[i], palette[i + 1], t - i);
    }
}
