/*
 * Builds Android color filters for the adjust panel, one per slider. Each filter comes from a 4x5
 * matrix whose rows give the new R, G, B and A as weighted sums of the old channels plus a
 * constant offset. Brightness, contrast and hue are written out as raw arrays through filter,
 * while saturation, exposure and temperature use ColorMatrix helpers. Nothing is shared between
 * calls, and every call returns a new filter; channel results outside 0..255 are clamped by the
 * framework.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.AdjustmentColor;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Color matrix filters for the adjust panel. Each value runs -100..100; 0 gives the identity matrix.
 */
public class ColorFilterGenerator {

    /** Adds value (in 0..255 channel units) to R, G and B. */
    public static ColorFilter adjustBrightness(int value) {
        return filter(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0});
    }

    /** Scales R, G and B around mid-grey (128) by 1 + value/100 (0..2). */
    public static ColorFilter adjustContrast(int value) {
        float s = 1f + value / 100f;
        // The offset keeps mid-grey fixed: value 50 gives s = 1.5 and o = -64, so 128 maps to 128,
        // 200 maps to 236, and 40 maps to -4, which is clamped to 0.
        float o = 128f * (1f - s);
        return filter(new float[]{
                s, 0, 0, 0, o,
                0, s, 0, 0, o,
                0, 0, s, 0, o,
                0, 0, 0, 1, 0});
    }

    /** Blends each pixel with its luminance: saturation 1 + value/100 (0 = grey, 2 = double). */
    public static ColorFilter adjustSaturation(int value) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1f + value / 100f);
        return new ColorMatrixColorFilter(cm);
    }

    /** Multiplies R, G and B by 2^(value/100), i.e. one stop down (0.5) to one stop up (2). */
    public static ColorFilter adjustExposure(int value) {
        // Value -100 gives 0.5, 0 gives 1, and 50 gives about 1.41.
        float s = (float) Math.pow(2, value / 100f);
        ColorMatrix cm = new ColorMatrix();
        cm.setScale(s, s, s, 1f);
        return new ColorMatrixColorFilter(cm);
    }

    /** Rotates the hue by value * 1.8 degrees (-180..180), keeping luminance. */
    public static ColorFilter adjustHue(int value) {
        // At value 0, c = 1 and s = 0, so each row reduces to a single 1 on the diagonal, giving
        // the identity; value 100 turns the hue by 180 degrees.
        double a = Math.toRadians(value * 1.8f);
        float c = (float) Math.cos(a);
        float s = (float) Math.sin(a);
        // These three weights sum to 1, so every colour row also sums to 1 for any angle and a
        // grey pixel stays grey.
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return filter(new float[]{
                lr + c * (1 - lr) + s * (-lr), lg + c * (-lg) + s * (-lg), lb + c * (-lb) + s * (1 - lb), 0, 0,
                lr + c * (-lr) + s * (0.143f), lg + c * (1 - lg) + s * (0.140f), lb + c * (-lb) + s * (-0.283f), 0, 0,
                lr + c * (-lr) + s * (-(1 - lr)), lg + c * (-lg) + s * (lg), lb + c * (1 - lb) + s * (lb), 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Scales R, G and B by r/255, g/255 and b/255; white gives the identity. */
    public static ColorFilter adjustTemperature(int r, int g, int b) {
        ColorMatrix cm = new ColorMatrix();
        // For example (255, 200, 150) keeps red and scales green by about 0.78 and blue by about
        // 0.59.
        cm.setScale(r / 255f, g / 255f, b / 255f, 1f);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * Takes a 20-element row-major 4x5 array, laid out as in the brightness, contrast and hue
     * matrices above.
     */
    private static ColorFilter filter(float[] m) {
        return new ColorMatrixColorFilter(new ColorMatrix(m));
    }
}
