/*
 * Gives fragments short helpers for a toast and a color lookup, both using the fragment's activity
 * as context, so they work only while the fragment is attached and getActivity is not null.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Fragments;

import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    protected androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    protected void showToast(String msg) {
        Toast.makeText(getLifecycleActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected int getColorWrapper(int color) {
        return ContextCompat.getColor(getLifecycleActivity(), color);
    }
}
