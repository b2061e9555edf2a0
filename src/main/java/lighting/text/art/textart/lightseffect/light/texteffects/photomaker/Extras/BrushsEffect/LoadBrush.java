/*
 * Finds, decodes and caches the stamp bitmaps of one brush, keyed by the brush's position in the
 * thumbnail list. A single process-wide instance holds the application context and the cache, so
 * stamps decoded once are reused by every caller for the life of the process. Both lookups are
 * synchronized, so concurrent callers decode a brush at most once.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.BrushsEffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Debug;

/**
 * Loads the stamps of each magic brush from assets: brush/b&lt;n&gt;_&lt;k&gt;.png belong to the brush
 * whose thumbnail is brushthumb/b&lt;n&gt;.png.
 */
public class LoadBrush {
    private static LoadBrush instance;
    private final Context context;
    private final ArrayList<Bitmap[]> loaded = new ArrayList<>();

    private LoadBrush(Context context) {
        this.context = context;
    }

    public static synchronized LoadBrush loadBrushInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold an activity alive.
            instance = new LoadBrush(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The stamps of the brush at this thumbnail position (0 is b1), decoded once; empty if it has none.
     */
    public synchronized Bitmap[] loadBrushInstance(int position) {
        // Pads the cache with nulls so that set(position, ...) below has a slot; position 3 on an
        // empty list adds four entries.
        while (loaded.size() <= position) {
            loaded.add(null);
        }
        if (loaded.get(position) == null) {
            ArrayList<Bitmap> stamps = new ArrayList<>();
            try {
                // The trailing underscore stops brush b1 from also taking files starting with
                // b10_.
                String prefix = "b" + (position + 1) + "_";
                String[] names = context.getAssets().list("brush");
                // Sorting is lexical, so b1_10 comes before b1_2; this order becomes the stamp
                // order OverlayBrushView cycles through.
                Arrays.sort(names);
                for (String name : names) {
                    if (name.startsWith(prefix)) {
                        try (InputStream in = context.getAssets().open("brush/" + name)) {
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            if (bitmap != null) {
                                stamps.add(bitmap);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // On a listing or open failure, the stamps found so far are still stored, and that
                // result stays cached, so the brush is not read again.
                Debug.PrintException(e);
            }
            loaded.set(position, stamps.toArray(new Bitmap[0]));
        }
        return loaded.get(position);
    }
}
