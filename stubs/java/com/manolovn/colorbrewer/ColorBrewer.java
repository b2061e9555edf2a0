/*
 * Stand-in for the ColorBrewer library (com.manolovn:colorbrewer), written for this project:
 * a few named palettes, each spread to any number of colors by linear interpolation.
 */
package com.manolovn.colorbrewer;

public enum ColorBrewer {
    /**
     * This stub has only six palettes; the library has many more, such as Blues and Greens.
     */
    YlGnBu(0xFFFFFFCC, 0xFFA1DAB4, 0xFF41B6C4, 0xFF2C7FB8, 0xFF253494),
    RdPu(0xFFFEEBE2, 0xFFFBB4B9, 0xFFF768A1, 0xFFC51B8A, 0xFF7A0177),
    Spectral(0xFFD7191C, 0xFFFDAE61, 0xFFFFFFBF, 0xFFABDDA4, 0xFF2B83BA),
    YlOrRd(0xFFFFFFB2, 0xFFFECC5C, 0xFFFD8D3C, 0xFFF03B20, 0xFFBD0026),
    BuPu(0xFFEDF8FB, 0xFFB3CDE3, 0xFF8C96C6, 0xFF8856A7, 0xFF810F7C),
    PiYG(0xFFD01C8B, 0xFFF1B6DA, 0xFFF7F7F7, 0xFFB8E186, 0xFF4DAC26);

    private final int[] base;

    ColorBrewer(int... base) {
        this.base = base;
    }

    /** count colors evenly spaced along the base colors, first and last included. */
    public int[] getColorPalette(int count) {
        int[] out = new int[Math.max(0, count)];
        for (int i = 0; i < out.length; i++) {
            float t = out.length == 1 ? 0f : i * (base.length - 1f) / (out.length - 1f);
            int k = Math.min((int) t, base.length - 2);
            out[i] = mix(base[k], base[k + 1], t - k);
        }
        return out;
    }

    private static int mix(int a, int b, float f) {
        int c = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int x = (a >>> shift) & 0xFF, y = (b >>> shift) & 0xFF;
            c |= Math.round(x + (y - x) * f) << shift;
        }
        return c;
    }
}
