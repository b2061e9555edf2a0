package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

public class LocalActivity extends AppCompatActivity {
    /**
     * Runtime class name, so each subclass logs under its own name.
     */
    public String TAG = this.getClass().getName();
    public static Context mcontext;

    /**
     * Lets activity code call getActivity() as fragment code does.
     */
    public FragmentActivity getActivity() {
        return LocalActivity.this;
    }

    /**
     * Title and back control of the screens built on the page_header layout.
     */
    protected void setHeader(String title) {
        ((TextView) findViewById(R.id.header_name)).setText(title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
