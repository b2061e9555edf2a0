/*
 * One font choice: an asset path that AdpFont loads as a typeface, and whether its row shows the
 * selection mark.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Adpter;

public class FontModel {
    public String font;
    public boolean isSelected;

    public FontModel(String font, boolean isSelected) {
        this.font = font;
        this.isSelected = isSelected;
    }
}
