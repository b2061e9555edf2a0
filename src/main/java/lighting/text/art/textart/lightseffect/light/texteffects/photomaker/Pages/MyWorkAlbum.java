/*
 * Activity that places SavedImageList in the container of the my_work layout.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import android.os.Bundle;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Fragments.SavedImageList;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

/**
 * The saved pictures: holds SavedImageList.
 */
public class MyWorkAlbum extends LocalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_work);
        mcontext = getActivity();
        // Only on first creation; after a recreate the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new SavedImageList()).commit();
        }
    }
}
