/*
 * Callback the adapter fires when scrolling nears the list's end.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.WAdp;

public interface OnLoadMoreListener {
    void onLoadMore();
}
