/*
 * A single-method color source that TrianglifyDrawable calls once per triangle with the relative
 * position of its centroid.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Tragnify;

/**
 * Gives a triangle its color from where it sits: fx = x / width, fy = y / height (0..1).
 */
public interface ColorGenerator {
    int colorAt(float fx, float fy);
}
