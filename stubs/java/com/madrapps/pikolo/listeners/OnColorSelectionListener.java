// Stand-in for the pikolo colour picker library written for this project: callbacks of HSLColorPicker.
package com.madrapps.pikolo.listeners;

public interface OnColorSelectionListener {
    void onColorSelected(int color);

    void onColorSelectionStart(int color);

    void onColorSelectionEnd(int color);
}
