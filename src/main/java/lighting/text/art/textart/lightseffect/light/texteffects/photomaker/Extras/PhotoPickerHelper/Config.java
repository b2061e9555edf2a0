/*
 * Shared integer constants for photo picking: a request code for picking a single image and three
 * distinct picker type values.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.PhotoPickerHelper;

public class Config {

    // request code for taking single image
    public static final int REQUEST_CODE_PICK_SINGLE_IMAGE = 1121;
    public static final int TYPE_CAMERA = 0x000001;
    public static final int TYPE_CHOOSER_GALLERY_ONLY = 0x000002;
    public static final int TYPE_CHOOSER_BOTH = 0x000003;
}
