/*
 * Callback a dialog uses to report whether the user cancelled it.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.DownloadData;

public interface DialogCancelListener {
    void responce(Boolean isCancel);
}
