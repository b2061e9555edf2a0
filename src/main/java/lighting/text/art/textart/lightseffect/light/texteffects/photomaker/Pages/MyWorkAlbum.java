package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
        ((TextView) findViewById(R.id.header_name)).setText("My Work");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new SavedImageList()).commit();
        }
    }
}
