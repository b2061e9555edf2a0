/*
 * Grid picker over the files in one cache folder, chosen by the EMOJI_TYPE preference (default
 * emojis). onCreate lists the folder at once, and only when it holds no usable files does it start
 * DownloadEmojis into that folder, then list again on completion. A single tap on a cell ends the
 * activity with RESULT_OK and the file's absolute path, which the caller reads in
 * onActivityResult.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.DownloadData.DownloadEmojis;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Adpter.ADPFrames;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

/**
 * Catalogue of the category named by the EMOJI_TYPE pref, read from the cache folder Splash
 * unpacks into. A category not there yet is downloaded as "<type>.zip" from the URL in the
 * "CATALOGUE_URL" setting (default R.string.catalogue_url). A tap returns the item as emoji_path.
 */
public class Sticker extends LocalActivity {
    private String type;
    private File folder;
    private ArrayList<String> items = new ArrayList<>();
    private ADPFrames adpFrames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker);
        mcontext = getActivity();
        type = Utils.getPref(getActivity(), "EMOJI_TYPE", "emojis");
        folder = new File(getCacheDir(), "frames/" + type);

        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The Font category shows .ttf files and every other category shows .png; the extension
        // goes to ADPFrames.
        adpFrames = new ADPFrames(getActivity(), type.equals("Font") ? ".ttf" : ".png");
        recyclerView.setAdapter(adpFrames);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // The detector returns true for the up event of a tap, so scrolling the grid never
                // selects; the child under the finger gives the item's index.
                if (child != null && gestureDetector.onTouchEvent(e)) {
                    Intent intent = new Intent();
                    // items and the adapter hold the same order, so the adapter position indexes
                    // items directly.
                    intent.putExtra("emoji_path", items.get(rv.getChildAdapterPosition(child)));
                    setResult(RESULT_OK, intent);
                    finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        if (!ListItems()) {
            // The category name plus .zip is appended straight to the base URL, so the base must
            // end with its own separator.
            String url = Utils.getPref(getActivity(), "CATALOGUE_URL", getString(R.string.catalogue_url)) + type + ".zip";
            new DownloadEmojis(getActivity(), true, url, type + ".zip", "frames/" + type, new DownloadEmojis.OnTaskStateListner() {
                @Override
                public void onTaskStarted() {
                }

                @Override
                public void onTaskRunning() {
                }

                @Override
                public void onTaskFail() {
                    Toast.makeText(getActivity(), "Unable to download " + type, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTaskCompleted() {
                    // Listed again after unpacking; an empty folder after a reported success is
                    // treated as a failure.
                    if (!ListItems()) {
                        Toast.makeText(getActivity(), "Unable to download " + type, Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute();
        }
    }

    /**
     * Shows the category's files (the downloaded zip left out); false when there are none.
     */
    private boolean ListItems() {
        items.clear();
        File[] files = folder.listFiles();
        if (files != null) {
            // Sorting by path keeps the grid order the same between visits.
            Arrays.sort(files);
            for (File file : files) {
                // Leaves out the .zip archive and any subfolders.
                if (file.isFile() && !file.getName().endsWith(".zip")) {
                    items.add(file.getAbsolutePath());
                }
            }
        }
        // Refreshes the grid even when the list is empty, so a failed listing clears earlier
        // items.
        adpFrames.addAll(items);
        return !items.isEmpty();
    }
}
