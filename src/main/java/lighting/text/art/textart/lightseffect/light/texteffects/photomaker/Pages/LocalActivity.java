/*
 * Base activity that gives subclasses a log TAG from the runtime class name, a static context
 * field, and getActivity() returning itself.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

public class LocalActivity extends AppCompatActivity {
    public String TAG = this.getClass().getName();
    public static Context mcontext;

    public FragmentActivity getActivity() {
        return LocalActivity.this;
    }

}
