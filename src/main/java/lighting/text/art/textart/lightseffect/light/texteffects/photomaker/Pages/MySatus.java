/*
 * Fetches a JSON photoset on a background thread and parses it with Gson into ImageListResponse.
 * On the main thread it copies each photo's url_o into the static statusList and then places
 * StatusList in the container. A progress dialog covers the load and is dismissed whatever the
 * outcome. A network or parse failure, a missing photoset or a stat other than ok shows a short
 * message and leaves statusList as it was.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Debug;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Parameters.ImageListResponse;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.WAdp.StatusList;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

/**
 * Status pictures: reads the photoset from the URL in the "STATUS_URL" setting (default
 * R.string.status_url), keeps each photo's url_o in statusList, then shows StatusList.
 */
public class MySatus extends LocalActivity {
    /**
     * Static, so it outlives this activity; a successful load replaces it whole and sets
     * TotalLength to its new size.
     */
    public static ArrayList<String> statusList = new ArrayList<>();
    public static int TotalLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_work);
        mcontext = getActivity();
        final String url = Utils.getPref(getActivity(), "STATUS_URL", getString(R.string.status_url));
        Utils.progressDialog(getActivity());
        new AsyncTask<Void, Void, ImageListResponse>() {
            @Override
            protected ImageListResponse doInBackground(Void... voids) {
                // try-with-resources closes the reader and the stream even when parsing throws;
                // any exception becomes a null result.
                try (Reader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
                    return new Gson().fromJson(reader, ImageListResponse.class);
                } catch (Exception e) {
                    Debug.PrintException(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ImageListResponse response) {
                Utils.progressDialogDismiss();
                // If the user left during the download, the result is dropped, so no fragment is
                // committed on a finishing activity.
                if (isFinishing()) {
                    return;
                }
                if (response == null || response.photoset == null || !"ok".equals(response.stat)) {
                    Toast.makeText(getActivity(), "Unable to load status pictures.", Toast.LENGTH_SHORT).show();
                    return;
                }
                statusList.clear();
                for (ImageListResponse.PhotoSet.Photo photo : response.photoset.photoList) {
                    statusList.add(photo.url_o);
                }
                TotalLength = statusList.size();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new StatusList()).commit();
            }
        }.execute();
    }
}
