/*
 * Photo editor screen that loads one image from the image_uri extra and lets the user layer preset
 * filters, colour adjustments, stickers, text, a frame, a blend image, brush strokes and a
 * gradient or triangle-pattern tint over it, then saves the composed layout_main_frame and opens
 * ShareImage. No view is bound until one of the banner-ad paths calls LoadContent, which runs
 * Init, then Init2 to find and wire the views, then LoadImage. The decoded bitmap kept in
 * original_img is the base that every preset filter tap starts from. Stickers, frames, text and
 * blend images come back from the Sticker and TextMaker screens through onActivityResult under
 * request codes 333, 222, 444 and 666. Every onClick first hides all tool panels and then opens
 * the one for the tapped control, and several paths raise the shared Home.adcount counter.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.manolovn.colorbrewer.ColorBrewer;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.util.ArrayList;
import java.util.List;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.AdjustmentColor.ColorFilterGenerator;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.BrushsEffect.LoadBrush;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.BrushsEffect.OverlayBrushView;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Debug;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Tragnify.BrewerColorGenerator;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Tragnify.PointGeneratorFactory;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Tragnify.trianglify.TrianglifyView;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.colorSeekBar.ColorSeekBar;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.stickerview.StickerView;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Adpter.AdpInsta;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Adpter.NewBrushAdapter;

/**
 * Activity holding every editor tool; stickers are kept in mViews and in mContentRootView
 * together, and mCurrentView is the one sticker shown in edit mode.
 */
public class EditerMaker extends LocalActivity implements View.OnClickListener {
    /**
     * Red, green and blue of the gradient's top colour (first three) and bottom colour (last
     * three), each 0–255; all six are replaced from seekr/seekg/seekb and seek_er/seek_eg/seek_eb
     * whenever any of those bars moves.
     */
    int SR = 255, SG = 126, SB = 75, ER = 210, EG = 45, EB = 102;
    ImageView img_sticker, frame,img_main_background,img_belanding, img_men, img_women, img_tattoo, img_framings, img_textplus, img_insta, img_adj, img_overly;
    RelativeLayout layout_main_frame;
    com.google.android.gms.ads.AdView mAdView;
    LinearLayout ll_insta, ll_sticker, ll_men, ll_women, ll_tattoo, ll_frame, ll_text, ll_adjestment, ll_overly, ll_opacity_sticker,ll_overlay;
    SeekBar seek_opacity,seek_hue,seek_overlay, seek_adj_brightness, seek_adj_contrast, seek_adj_saturation, seek_adj_exposure, seek_adj_hue, seek_opacity_light;
    ColorSeekBar seekbar_adjustTemp;
    RecyclerView recyclerView_insta;
    String file_path;
    private Bitmap original_img;
    /**
     * Stickers in the order they were added; its last entry becomes current when the current
     * sticker is deleted, and the sticker opacity and hue sliders act only while it is non-empty.
     */
    private ArrayList<View> mViews = new ArrayList<View>();
    RelativeLayout mContentRootView;
    private StickerView mCurrentView;
    View ChildViewINSTA;
    LinearLayoutManager HorizontalLayoutINSTA;
    /**
     * Adapter position of the last tapped filter thumbnail; it indexes thumbnailItemList directly
     * because the adapter is filled from that list in the same order.
     */
    int rvimPositionInsta;
    /**
     * Set true whenever a sticker is added or put into edit, and false after a save returns a
     * non-empty path.
     */
    boolean isEditChange = false;
    private int image_quality = 100; //image quality
    private String photo_type = "png";   // photo types jpg,png
    /**
     * Seconds since the epoch are taken once when the activity object is built, so every save from
     * one screen instance uses the same name.
     */
    private String file_name = "Text_Light_" + (System.currentTimeMillis() / 1000); // witout extantion *.jpg
    AdpInsta adpInsta;
    /**
     * Rebuilt on a worker thread by each SetInstaFiter run; entry 0 is the unfiltered "Normal"
     * item and the rest follow FilterPack order.
     */
    List<ThumbnailItem> thumbnailItemList;
    LinearLayout effects_hor, ll_trianglify, ll_back, ll_next, ll_cancel_adj, ll_save_adj, ll_adj, ll_adjustSeekbar;
    SeekBar seekr, seekg, seekb, seek_er, seek_eg, seek_eb;
    LinearLayout ll_Grad, ll_gradiant,ll_gradiant_controller, ll_tragnigyview_control;
    TrianglifyView trianglifyView;
    SeekBar cellSizeControl;
    SeekBar varianceControl;
    Spinner colorControl;
    Spinner pointsControl;
    /**
     * Shared by all six gradient colour bars; any progress change, whether from the user or from
     * setProgress, rebuilds the whole gradient from the current positions of all six bars.
     */
    SeekBar.OnSeekBarChangeListener lightOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            UpdateGradiant();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        // Shows ll_Grad, copies the six bar positions into the channel fields and paints a fresh
        // top-to-bottom two-colour gradient as its background.
        private void UpdateGradiant() {
            ll_Grad.setVisibility(View.VISIBLE);
            SR = seekr.getProgress();
            SG = seekg.getProgress();
            SB = seekb.getProgress();

            ER = seek_er.getProgress();
            EG = seek_eg.getProgress();
            EB = seek_eb.getProgress();
            Debug.e(TAG, "SR:" + SR + ",SG:" + SG + ",SB:" + SB + ",ER:" + ER + ",EG:" + EG + ",EB:" + EB);
            // Subtracting 16777216 adds an opaque alpha byte, so each value equals 0xFF000000 |
            // R<<16 | G<<8 | B while the channels stay in 0–255; for example 255, 126, 75 gives
            // 0xFFFF7E4B and 210, 45, 102 gives 0xFFD22D66.
            GradientDrawable g_bottom = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{SR * 65536 - 16777216 + (SG * 256) + SB, ER * 65536 - 16777216 + (EG * 256) + EB});
            g_bottom.setCornerRadius(0f);
            // Both branches set the same drawable; older devices use the earlier
            // setBackgroundDrawable call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ll_Grad.setBackground(g_bottom);
            } else {
                ll_Grad.setBackgroundDrawable(g_bottom);
            }

        }
    };

    static {
        // Loads the native code that the photofilters library's Filter processing calls into; the
        // static block makes it load before any processFilter or processThumbs call on this
        // screen.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_screen);
        mcontext = getActivity();

        // Once Home.adcount reaches Home.adcountRepate, a full-screen ad is requested when online
        // and the banner path runs with loader "0", which opens the editor without waiting for the
        // banner; otherwise "1" lets the banner result decide when the editor opens.
        if (Home.adcount >= Home.adcountRepate) {
            if (Utils.isInternetConnected(getActivity())) {
                Home.loadAd(this, getActivity());
            }
            LoadBannerAD("0");
        } else {
            LoadBannerAD("1");
        }


    }

    /**
     * Reached from the ad code, either right away or once a banner loads or fails; it hides the ad
     * placeholder text, closes the progress dialog that LoadBannerAD may have opened and starts
     * Init.
     */
    private void LoadContent() {
        TextView txt_ad = findViewById(R.id.txt_ad);
        txt_ad.setVisibility(View.GONE);
        Utils.progressDialogDismiss();
        Init();
    }

    /**
     * Without an image_uri extra, file_path stays null and that null is passed on to LoadImage.
     */
    private void Init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("image_uri")) {
            this.file_path = extras.getString("image_uri");

            Log.e(TAG, "file_path:" + file_path);
        }
        // Views must be bound before LoadImage, because its Glide callback writes to
        // img_main_background and later builds the filter list.
        Init2();
        LoadImage(file_path);
    }

    /**
     * Glide decodes the path asynchronously; onResourceReady keeps the bitmap as original_img,
     * shows it with any colour filter cleared, and builds the preset thumbnails 1500 ms later from
     * that same bitmap.
     */
    private void LoadImage(String file_path) {
        Glide.with(getActivity()).asBitmap().load(file_path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Utils.progressDialogDismiss();
                        original_img = resource;
                        img_main_background.setImageBitmap(resource);
                        img_main_background.setColorFilter(null);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SetInstaFiter(original_img);
                            }
                        }, 1500);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Builds one thumbnail per preset on a new thread, since processThumbs runs every filter over
     * the image, then binds the list on the UI thread.
     */
    private void SetInstaFiter(final Bitmap thumbImage) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // ThumbnailsManager holds its queue in static state, so it is emptied before this
                // run's "Normal" item and filter items are queued.
                ThumbnailsManager.clearThumbs();
                thumbnailItemList = new ArrayList<ThumbnailItem>();
                thumbnailItemList.clear();
                ThumbnailItem thumbnailItemval = new ThumbnailItem();
                thumbnailItemval.image = thumbImage;
                thumbnailItemval.filterName = "Normal";
                ThumbnailsManager.addThumb(thumbnailItemval);
                // Each preset becomes one queued item, so the final list has one more entry than
                // the filter pack: the "Normal" item at index 0.
                List<Filter> filters = FilterPack.getFilterPack(getActivity());
                for (Filter filter : filters) {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = thumbImage;
                    tI.filter = filter;
                    tI.filterName = filter.getName();
                    ThumbnailsManager.addThumb(tI);
                }

                // processThumbs returns the queued items with their filters run; the adapter and
                // the tap handler both index into this list.
                thumbnailItemList.addAll(ThumbnailsManager.processThumbs(getActivity()));
                // RecyclerView and adapter changes must happen on the main thread, so binding is
                // posted back to it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // update UI here
                        // this is the main thread
                        recycleImgListInsta();
                    }
                });

            }
        };

        Thread t = new Thread(r);
        t.start();
    }

    /**
     * Binds the preset list horizontally and applies a filter when a thumbnail is tapped.
     */
    private void recycleImgListInsta() {
        recyclerView_insta = findViewById(R.id.recyclerView_insta);
        HorizontalLayoutINSTA = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_insta.setLayoutManager(HorizontalLayoutINSTA);
        this.adpInsta = new AdpInsta(getActivity());
        recyclerView_insta.setAdapter(this.adpInsta);
        this.adpInsta.addAll(thumbnailItemList);
        recyclerView_insta.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returns true only for a completed tap, so drags and flings on the
            // strip never apply a filter.
            GestureDetector gestureDetectorIntsta = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            // Runs for every touch on the list and always returns false, so the RecyclerView keeps
            // scrolling normally while taps are detected beside it.
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View childView = rv.findChildViewUnder(e.getX(), e.getY());
                ChildViewINSTA = childView;
                // findChildViewUnder returns null when the touch lands between items, and then
                // nothing is applied.
                if (ChildViewINSTA != null && this.gestureDetectorIntsta.onTouchEvent(e)) {
                    rvimPositionInsta = rv.getChildAdapterPosition(ChildViewINSTA);
                    Debug.e(TAG, "rvimPositionGPU-------->" + rvimPositionInsta);
                    Home.adcount++;
                    final ThumbnailItem tI = thumbnailItemList.get(rvimPositionInsta);
                    // The filter runs on a fresh mutable ARGB_8888 copy of original_img, so each
                    // tap starts from the unfiltered image instead of stacking on the previous
                    // preset.
                    Bitmap bitmap = original_img.copy(Bitmap.Config.ARGB_8888, true);
                    Filter filter = tI.filter;
                    img_main_background.setImageBitmap(filter.processFilter(bitmap));
                }
                return false;
            }

            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * Both sides are multiplied by the same factor and cut down to int; for example 1000×800 at
     * 0.5 becomes 500×400, and at 0.333 becomes 266×333.
     */
    public Bitmap ScaleBitmap(Bitmap bm, float scalingFactor) {
        int newHeight = (int) (bm.getHeight() * scalingFactor);
        int newWidth = (int) (bm.getWidth() * scalingFactor);
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * Captures img_main_background and only logs its size and its size scaled by
     * getBitmapScalingFactor cut down to an int; it returns nothing to callers.
     */
    private void getFactor() {
        new AsyncTask<Void, Void, Bitmap>() {
            Bitmap temp;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(Void... Void_param) {
                // The capture is posted to the UI thread, and doInBackground returns whatever temp
                // holds when it reaches the return.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        temp = Utils.getCacheBitMap(img_main_background);
                    }
                });
                return temp;
            }

            @Override
            protected void onPostExecute(Bitmap temp) {
                super.onPostExecute(temp);
                temp.getWidth();
                Debug.e(TAG, "temp Width---" + temp.getWidth());
                Debug.e(TAG, "temp Height--" + temp.getHeight());
                Debug.e(TAG, "temp Scal Width---" + temp.getScaledWidth((int) getBitmapScalingFactor(temp)));
                Debug.e(TAG, "temp Scal Height--" + temp.getScaledHeight((int) getBitmapScalingFactor(temp)));

            }
        }.execute();
    }


    /**
     * Requires img_main_background's layout params to be FrameLayout.LayoutParams, or the cast
     * throws. Example: a display 1080 wide with margins 20 and 20 and a bitmap 520 wide gives
     * (1080 − 40) / 520 = 2.0.
     */
    private float getBitmapScalingFactor(Bitmap bitmap) {
        // Scale so the bitmap fills the display width minus the view's horizontal margins.
        int targetWidth = getWindowManager().getDefaultDisplay().getWidth();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.img_main_background.getLayoutParams();
        float xAxisTargetScalingFactor = (float) (targetWidth - (params.leftMargin + params.rightMargin)) / bitmap.getWidth();
        return xAxisTargetScalingFactor;
    }

    /**
     * Finds and wires every view on the screen; it must run once before any tool, result or
     * seek-bar callback touches those fields.
     */
    private void Init2() {

        layout_main_frame = findViewById(R.id.layout_main_frame);
        mContentRootView = findViewById(R.id.canvasView);
        img_main_background = findViewById(R.id.img_main_background);
        frame = findViewById(R.id.frame);
        img_belanding = findViewById(R.id.img_belanding);
        img_sticker = findViewById(R.id.img_sticker);
        img_sticker.setOnClickListener(this);
        img_men = findViewById(R.id.img_men);
        img_men.setOnClickListener(this);
        img_women = findViewById(R.id.img_women);
        img_women.setOnClickListener(this);
        img_tattoo = findViewById(R.id.img_tattoo);
        img_tattoo.setOnClickListener(this);
        img_framings = findViewById(R.id.img_framings);
        img_framings.setOnClickListener(this);
        img_textplus = findViewById(R.id.img_textplus);
        img_textplus.setOnClickListener(this);
        img_adj = findViewById(R.id.img_adj);
        img_adj.setOnClickListener(this);
        img_overly = findViewById(R.id.img_overly);
        img_overly.setOnClickListener(this);
        ll_opacity_sticker = findViewById(R.id.ll_opacity_sticker);
        ll_overlay = findViewById(R.id.ll_overlay);
        seek_opacity = findViewById(R.id.seek_opacity);
        seek_hue =  findViewById(R.id.seek_hue);
        seek_overlay = findViewById(R.id.seek_overlay);
        ll_opacity_light = findViewById(R.id.ll_opacity_light);
        seek_opacity_light = findViewById(R.id.seek_opacity_light);
        // Must follow the lookups of seek_opacity, seek_hue, seek_overlay and seek_opacity_light,
        // which it attaches listeners to.
        seekChange();
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        ll_sticker = findViewById(R.id.ll_sticker);
        ll_frame = findViewById(R.id.ll_frame);
        ll_text = findViewById(R.id.ll_text);
        ll_adjestment = findViewById(R.id.ll_adjestment);
        ll_overly = findViewById(R.id.ll_overly);
        ll_men = findViewById(R.id.ll_men);
        ll_women = findViewById(R.id.ll_women);
        ll_tattoo = findViewById(R.id.ll_tattoo);
        ll_men.setOnClickListener(this);
        ll_women.setOnClickListener(this);
        ll_tattoo.setOnClickListener(this);
        ll_sticker.setOnClickListener(this);
        ll_frame.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        ll_adjestment.setOnClickListener(this);
        ll_overly.setOnClickListener(this);
        ll_insta = findViewById(R.id.ll_insta);
        ll_insta.setOnClickListener(this);
        img_insta = findViewById(R.id.img_insta);
        img_insta.setOnClickListener(this);
        effects_hor = findViewById(R.id.effects_hor);

        seek_adj_brightness = findViewById(R.id.seek_adj_brightness);
        seek_adj_contrast = findViewById(R.id.seek_adj_contrast);
        seek_adj_saturation = findViewById(R.id.seek_adj_saturation);
        seek_adj_exposure = findViewById(R.id.seek_adj_exposure);
        seek_adj_hue = findViewById(R.id.seek_adj_hue);
        seek_adj_brightness.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_contrast.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_saturation.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_exposure.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seek_adj_hue.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seekbar_adjustTemp = findViewById(R.id.seekbar_adjustTemp);
        seekbar_adjustTemp.setOnColorChangeListener(mOnColorChangeListener);
        ll_adjustSeekbar = findViewById(R.id.ll_adjustSeekbar);
        ll_cancel_adj = findViewById(R.id.ll_cancel_adj);
        ll_save_adj = findViewById(R.id.ll_save_adj);
        ll_cancel_adj.setOnClickListener(this);
        ll_save_adj.setOnClickListener(this);
        ll_adj = findViewById(R.id.ll_adj);
        // The adjustment listeners are attached above, so any progress change made here reaches
        // mOnSeekBarChangeListener just as a user move would.
        adjustSeekbarMaxAndProgress();
        ll_bursh =  findViewById(R.id.ll_bursh);
        ll_bursh.setVisibility(View.GONE);
        // Shared brush loader, used later in the brush-list click handler to turn a tapped
        // position into a brush.
        loadBrush = LoadBrush.loadBrushInstance(getActivity());
        overlayBrushView =  findViewById(R.id.brushoverlay);
        layMagicBrushDelete =  findViewById(R.id.layMagicBrushDelete);
        layMagicBrushDelete.setOnClickListener(this);
        layMagicBrushUndo =  findViewById(R.id.layMagicBrushUndo);
        layMagicBrushUndo.setOnClickListener(this);
        layMagicBrushDone =  findViewById(R.id.layMagicBrushDone);
        layMagicBrushDone.setOnClickListener(this);
        brush_effects_layout = findViewById(R.id.brush_effects_layout);
        // The brush thumbnails scroll horizontally; the adapter is only set on the first Magic
        // Brush open, in showBrushEffects.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brush_effects_layout.setLayoutManager(layoutManager);
        brush_effects_layout.setItemAnimator(new DefaultItemAnimator());
        ll_magic_brush =  findViewById(R.id.ll_magic_brush);
        img_magic_brush =  findViewById(R.id.img_magic_brush);
        ll_magic_brush.setOnClickListener(this);
        img_magic_brush.setOnClickListener(this);


        ll_Grad = findViewById(R.id.ll_Grad);
        ll_gradiant = findViewById(R.id.ll_gradiant);
        ll_trianglify = findViewById(R.id.ll_trianglify);
        ll_gradiant.setOnClickListener(this);
        ll_trianglify.setOnClickListener(this);
        ll_gradiant_controller  = findViewById(R.id.ll_gradiant_controller);
        ll_tragnigyview_control  = findViewById(R.id.ll_tragnigyview_control);

        seekr = findViewById(R.id.seekr);
        seekg = findViewById(R.id.seekg);
        seekb = findViewById(R.id.seekb);
        seekr.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        seekg.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        seekb.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        seek_er = findViewById(R.id.seek_er);
        seek_eg = findViewById(R.id.seek_eg);
        seek_eb = findViewById(R.id.seek_eb);
        seek_er.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        seek_eg.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        seek_eb.setOnSeekBarChangeListener(lightOnSeekBarChangeListener);
        // Both light tool panels start hidden and are opened from onClick through ll_gradiant or
        // ll_trianglify.
        ll_gradiant_controller.setVisibility(View.GONE);
        ll_tragnigyview_control.setVisibility(View.GONE);
        trianglifyView = findViewById(R.id.trianglifyView);
        // Drawing cache is left on; each trianglify setting change below switches it off and back
        // on so the cached image is thrown away and redrawn.
        trianglifyView.setDrawingCacheEnabled(true);

        cellSizeControl = findViewById(R.id.cellSizeControl);
        varianceControl = findViewById(R.id.varianceControl);
        colorControl = findViewById(R.id.colorControl);
        pointsControl = findViewById(R.id.pointsControl);
        initCellSizeControl();
        initVarianceControl();
        initColorControl();
        initPointsControl();
        // 0.39215686274509803 equals 100/255, the same scale the light-opacity slider uses, so
        // both light layers start at slider position 100.
        ll_Grad.setAlpha(0.39215686274509803F);
        trianglifyView.setAlpha(0.39215686274509803F);
    }

    /**
     * Attaches the listeners for sticker opacity, light opacity, blend-image opacity and sticker
     * hue.
     */
    private void seekChange() {
        seek_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // mCurrentView is set whenever a sticker is added and reassigned when the current
                // one is deleted, so it is non-null while mViews has entries; with no stickers the
                // panel is hidden instead.
                if(!mViews.isEmpty()){
                    mCurrentView.setInEdit(true);
                    // Progress maps onto alpha 0–1 by dividing by 255; for example 128 gives about
                    // 0.50.
                    mCurrentView.setAlpha(progress / 255.0F);
                }else{
                    ll_opacity_sticker.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_opacity_light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only positions below 175 are applied, so the light layers' alpha tops out at
                // 174/255 (about 0.68) and higher positions leave the last value in place.
                if (progress<175) {
                    ll_Grad.setAlpha(progress / 255.0f);
                    trianglifyView.setAlpha(progress / 255.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_overlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Fades the blend image; a new blend result sets this bar to 255, fully opaque.
                img_belanding.setAlpha(progress / 255.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if(!mViews.isEmpty()){
                    mCurrentView.setInEdit(true);
                    // Position 100 means no shift; otherwise the shift is progress − 100, so 40
                    // gives −60 and 160 gives +60.
                    int hue = (progress == 100) ? 0 : (progress - 100);
                    Debug.v(TAG, "Hue Adjust Seekbar size" + hue);
                    mCurrentView.setColorFilter(ColorFilterGenerator.adjustHue(hue));
                }else{
                    ll_opacity_sticker.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Every tap first ends sticker edit mode and hides all tool panels, so only the panel for the
     * tapped control ends up shown.
     */
    @Override
    public void onClick(View v) {
        resetFocousofStiker();
        ll_adj.setVisibility(View.GONE);
        ll_adjustSeekbar.setVisibility(View.GONE);
        effects_hor.setVisibility(View.GONE);
        ll_bursh.setVisibility(View.GONE);
        // Set back to true on every click; it is set to false only after a brush is picked in
        // showBrushEffects.
        OverlayBrushView.ontouchoverlayWhenBrushView = true;
        ll_bursh.setVisibility(View.GONE);
        ll_gradiant_controller.setVisibility(View.GONE);
        ll_tragnigyview_control.setVisibility(View.GONE);
        ll_opacity_light.setVisibility(View.GONE);
        // Each tool tap counts toward the shared Home.adcount that onCreate checks against
        // Home.adcountRepate.
        Home.adcount++;
        switch (v.getId()) {

            case R.id.ll_men:
            case R.id.img_men:
                // The sticker picker is told which set to show through the stored EMOJI_TYPE
                // value; men, women, emojis and tattoo all return under request code 333.
                Utils.setPref(getActivity(), "EMOJI_TYPE", "MEN");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 333);
                break;
            case R.id.ll_women:
            case R.id.img_women:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "women");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 333);
                break;
            case R.id.ll_sticker:
            case R.id.img_sticker:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "emojis");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 333);
                break;
            case R.id.ll_frame:
            case R.id.img_framings:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "frame");
                // Frames reuse the sticker picker with type "frame" but return under 222, so the
                // result fills the frame view instead of adding a sticker.
                startActivityForResult(new Intent(getActivity(), Sticker.class), 222);
                break;
            case R.id.ll_text:
            case R.id.img_textplus:
                Utils.setPref(getActivity(), "EDITOR_TYPE", "EDIT");
                // Text is built on TextMaker and comes back under 444 as a saved image file.
                startActivityForResult(new Intent(getActivity(), TextMaker.class), 444);
                break;
            case R.id.ll_tattoo:
            case R.id.img_tattoo:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "tattoo");
                startActivityForResult(new Intent(getActivity(), Sticker.class), 333);
                break;
            case R.id.ll_insta:
            case R.id.img_insta:
                effects_hor.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_adjestment:
            case R.id.img_adj:
                ll_adj.setVisibility(View.VISIBLE);
                ll_adjustSeekbar.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_overly:
            case R.id.img_overly:
                Utils.setPref(getActivity(), "EMOJI_TYPE", "blend");
                // Blend images reuse the picker with type "blend" and return under 666.
                startActivityForResult(new Intent(getActivity(), Sticker.class), 666);
                break;
            case R.id.ll_next:
                // Arguments are (isShare, isFinish), so this save opens ShareImage rather than
                // closing the screen.
                new SaveFilesTask(true, false).execute(layout_main_frame);
                break;
            case R.id.ll_cancel_adj:
                // Removes the adjustment preview and puts all five bars back at 100 and the
                // temperature bar at 50; those resets may fire the listeners, and each of them
                // applies a zero adjustment.
                img_main_background.setColorFilter(Color.TRANSPARENT);
                ll_adjustSeekbar.setVisibility(View.GONE);
                img_main_background.setColorFilter(null);
                seek_adj_brightness.setProgress(100);
                seek_adj_contrast.setProgress(100);
                seek_adj_saturation.setProgress(100);
                seek_adj_exposure.setProgress(100);
                seek_adj_hue.setProgress(100);
                seekbar_adjustTemp.setColorBarPosition(50);
                break;
            case R.id.ll_save_adj:
                // Bakes the current colour filter into the picture: the view is captured with the
                // filter, the filter is cleared and the capture is shown. original_img is
                // untouched, so a later preset tap starts again from the image as it was before
                // the adjustment.
                Bitmap bitmap1 = Utils.getCacheBitMap(img_main_background);
                img_main_background.setColorFilter(null);
                img_main_background.setImageBitmap(bitmap1);
                ll_adjustSeekbar.setVisibility(View.GONE);
                break;
            case R.id.img_magic_brush:
            case R.id.ll_magic_brush:
                ll_bursh.setVisibility(View.VISIBLE);
                // The brush list is built only on the first open; later opens just show the panel.
                if (!brush_effects_loaded) {
                    showBrushEffects();
                    brush_effects_loaded = true;
                }
                break;
            case R.id.layMagicBrushDelete:
                Debug.e(TAG, ":::layMagicBrushDelete");
                // Empties the overlay through OverlayBrushView's ClearAllBrushes.
                overlayBrushView.ClearAllBrushes();
                break;
            case R.id.layMagicBrushUndo:
                // The Undo button calls the overlay's RedoBrush.
                overlayBrushView.RedoBrush();
                break;
            case R.id.layMagicBrushDone:
                OverlayBrushView.ontouchoverlayWhenBrushView = true;
                ll_bursh.setVisibility(View.GONE);
                break;
            // The gradient and the trianglify controls are exclusive: opening one hides the
            // other's panel, and the trianglify pattern view is hidden or shown with its panel.
            case R.id.ll_gradiant:
                ll_opacity_light.setVisibility(View.VISIBLE);
                ll_gradiant_controller.setVisibility(View.VISIBLE);
                ll_tragnigyview_control.setVisibility(View.GONE);
                trianglifyView.setVisibility(View.GONE);
                break;
            case R.id.ll_trianglify:
                ll_opacity_light.setVisibility(View.VISIBLE);
                ll_gradiant_controller.setVisibility(View.GONE);
                ll_tragnigyview_control.setVisibility(View.VISIBLE);
                trianglifyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each branch needs RESULT_OK, non-null extras, the expected key and a non-empty path;
     * anything else is ignored without a message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Home.adcount++;
        if (requestCode == 333) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    if (extras.containsKey("emoji_path")) {
                        String emojis_path = data.getStringExtra("emoji_path");
                        if (emojis_path != null && emojis_path.length() != 0) {
                            Debug.e(TAG, "Result Emojis_path::" + emojis_path);
                            // The sticker path is decoded by Glide asynchronously and becomes a
                            // new StickerView, and the opacity and hue panel opens right away.
                            loadBitmapofStickerPhoto(emojis_path);
                            ll_opacity_sticker.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else if (requestCode == 222) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    if (extras.containsKey("emoji_path")) {
                        String emojis_path = data.getStringExtra("emoji_path");
                        if (emojis_path != null && emojis_path.length() != 0) {
                            // A new frame replaces the frame view's image, so only one frame is
                            // shown at a time.
                            Glide.with(getActivity())
                                    .load(emojis_path)
                                    .into(frame);
                        }
                    }
                }
            }
        } else if (requestCode == 444) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    if (extras.containsKey("text_path")) {
                        String text_path = data.getStringExtra("text_path");
                        if (text_path != null && text_path.length() != 0) {
                            try {
                                // TextMaker hands back a file path, and the file is decoded here
                                // on the main thread; a file that cannot be decoded gives null and
                                // adds nothing.
                                final Bitmap bitmap = BitmapFactory.decodeFile(text_path);
                                if (bitmap != null) {
                                    Debug.e(TAG, "decodeFile getHeight is " + bitmap.getHeight());
                                    Debug.e(TAG, "decodeFile getHeight is " + bitmap.getWidth());
                                    initBitmapofStiker(bitmap);

                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 666) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    if (extras.containsKey("emoji_path")) {
                        String emojis_path = data.getStringExtra("emoji_path");
                        if (emojis_path != null && emojis_path.length() != 0) {
                            Debug.e(TAG, "Result Emojis_path::" + emojis_path);
                            Glide.with(getActivity())
                                    .load(emojis_path)
                                    .into(img_belanding);
                            ll_overlay.setVisibility(View.VISIBLE);
                            seek_overlay.setProgress(255);
                        }
                    }
                }
            }
        }
    }

    /**
     * Glide loads the sticker file as a bitmap off the main thread and passes it to
     * initBitmapofStiker when ready.
     */
    private void loadBitmapofStickerPhoto(String emojis_path) {
        Debug.e(TAG, "emojis_path::" + emojis_path);
        Glide.with(getActivity()).asBitmap().load(emojis_path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                initBitmapofStiker(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Adds a bitmap as a new full-canvas sticker on top of the others and makes it the current
     * one; null input does nothing.
     */
    public void initBitmapofStiker(Bitmap thecustomBitmap) {
        if (thecustomBitmap != null) {
            try {
                isEditChange = true;
                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(thecustomBitmap);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // The sticker is removed from both mViews and the canvas, so the opacity
                        // and hue sliders see an empty list once the last one is gone. Otherwise
                        // the last sticker left becomes current in place of a removed current one.
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                        if (mCurrentView == stickerView && !mViews.isEmpty())
                            setCurrentEdit((StickerView) mViews.get(mViews.size() - 1));
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // Only one sticker is in edit mode at a time: the previous current one is
                        // switched off before the touched one takes over.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                    }
                });
                // Every sticker gets a MATCH_PARENT, centred slot, so each one's view covers the
                // whole canvas area.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentRootView.addView(stickerView, layoutParams);
                // Added to mViews after the canvas, so mViews keeps the on-screen stacking order
                // and its last entry is the top sticker.
                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            } catch (Exception e) {
                Debug.PrintException(e);
            }

        }
    }

    /**
     * Exceptions are logged and swallowed, so a failure here leaves mCurrentView as whatever was
     * assigned before the throw.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Called at the start of every onClick so the current sticker's edit controls are hidden
     * before the next tool opens.
     */
    public void resetFocousofStiker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    /**
     * Renders layout_main_frame to a bitmap off the UI thread and saves it with file_name,
     * image_quality and photo_type. A null capture or a thrown error yields a null path, and then
     * only failed_to_save is shown after the save.
     */
    private class SaveFilesTask extends AsyncTask<RelativeLayout, Void, String> {
        /**
         * True closes this screen after a successful save; false opens ShareImage with the saved
         * path.
         */
        final boolean isFinish;
        final boolean isShare;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        /**
         * The progress dialog opened here is closed in onPostExecute on every outcome.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());

        }

        protected String doInBackground(RelativeLayout... relativeLayout) {
            String file = null;
            try {
                // The whole layout_main_frame, with the photo, stickers, frame and light layers,
                // is captured as one bitmap.
                Bitmap bitmap = Utils.getCacheBitMap(relativeLayout[0]);
                if (bitmap != null) {
                    file = Utils.savePicture(getActivity(), bitmap, file_name, image_quality, photo_type);
                }
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return file;
        }

        @Override
        protected void onPostExecute(String file) {
            super.onPostExecute(file);
            Utils.progressDialogDismiss();
            if (file != null) {
                try {
                    // A non-empty path is treated as saved; an empty one closes the dialog with no
                    // navigation and no toast.
                    if (file.length() != 0) {
                        isEditChange = false;
                        if (isFinish) {
                            getActivity().finish();
                        } else {
                            Intent i = new Intent(getApplicationContext(), ShareImage.class);
                            i.putExtra("image_uri", file);
                            startActivity(i);
                        }
                    }
                } catch (Exception e) {
                    // A failure while finishing or starting ShareImage also shows the
                    // failed_to_save toast.
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    Debug.PrintException(e);
                }
            } else {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            }

        }
    }

    //region  tragnifyview
    private void initCellSizeControl() {
        // The bar's value is only remembered while it moves; the pattern is rebuilt once, when the
        // user lets go.
        cellSizeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // do nothing
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Position 0 is skipped, so cell size is always at least 10; position 5 gives a
                // cell size of 50.
                if (progress > 0) {
                    trianglifyView.setDrawingCacheEnabled(false);
                    trianglifyView.getDrawable().setCellSize(progress * 10);
                    trianglifyView.setDrawingCacheEnabled(true);
                }
            }
        });
    }

    private void initVarianceControl() {
        varianceControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // do nothing
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                trianglifyView.setDrawingCacheEnabled(false);
                // Variance is position + 2, so position 0 gives 2 and position 8 gives 10;
                // releasing the bar without moving it applies 2.
                trianglifyView.getDrawable().setVariance(progress + 2);
                trianglifyView.setDrawingCacheEnabled(true);
            }
        });
    }

    private void initColorControl() {
        // Palette names are listed in ColorBrewer's declaration order, so a spinner position is
        // also an index into colors.
        final List<String> list = new ArrayList<>(ColorBrewer.values().length);
        final ColorBrewer[] colors = ColorBrewer.values();
        for (ColorBrewer c : colors) {
            list.add(c.name());
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        colorControl.setAdapter(adapter);
        colorControl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                trianglifyView.setDrawingCacheEnabled(false);
                // Switching the drawing cache off discards the cached picture, so the next draw
                // uses the new palette.
                trianglifyView.getDrawable().setColorGenerator(new BrewerColorGenerator(colors[position]));
                trianglifyView.setDrawingCacheEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });
    }

    private void initPointsControl() {
        // Point-type labels come from toString and are turned back into a generator by
        // PointGeneratorFactory.from, so the two must match for every type.
        final List<String> list = new ArrayList<>(PointGeneratorFactory.Type.values().length);
        final PointGeneratorFactory.Type[] types = PointGeneratorFactory.Type.values();
        for (PointGeneratorFactory.Type c : types) {
            list.add(c.toString());
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_list_item_1,
                list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pointsControl.setAdapter(adapter);
        pointsControl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                trianglifyView.setDrawingCacheEnabled(false);
                trianglifyView.getDrawable().setPointGenerator(PointGeneratorFactory.from(list.get(position)));
                trianglifyView.setDrawingCacheEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });
    }

    //endregion


    //region   new Brush//Magic Brush
    private LoadBrush loadBrush;
    private RecyclerView brush_effects_layout;
    private ArrayList<String> brush_effects_res = new ArrayList<>();
    private LinearLayout layMagicBrushDelete;
    private LinearLayout layMagicBrushUndo;
    private LinearLayout layMagicBrushDone;
    LinearLayout ll_opacity_light, ll_bursh;
    private LinearLayout ll_magic_brush;
    ImageView img_magic_brush;
    private OverlayBrushView overlayBrushView;
    private boolean brush_effects_loaded = false;

    /**
     * Fills the ten brush thumbnail asset paths in the background, then binds them to the brush
     * list on the UI thread.
     */
    private void showBrushEffects() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Cleared first so the list stays at exactly ten entries, b1 to b10 in order.
                    brush_effects_res.clear();
                    brush_effects_res.add("file:///android_asset/brushthumb/b1.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b2.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b3.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b4.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b5.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b6.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b7.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b8.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b9.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b10.png");
                } catch (Exception e) {
                    try {
                        Debug.PrintException(e);
                    } catch (Exception e1) {
                        Debug.PrintException(e1);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Adapter positions follow brush_effects_res, so position 0 is b1 and the same
                // position is passed to loadBrushInstance.
                NewBrushAdapter effAdp = new NewBrushAdapter(getActivity(), brush_effects_res);
                brush_effects_layout.setAdapter(effAdp);
                effAdp.setClickListener(new NewBrushAdapter.EffectItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int positionNewBrushAdapter) {
                        // The chosen brush is applied 500 ms after the tap; from then on the
                        // overlay's shared ontouchoverlayWhenBrushView flag is false until the
                        // next onClick sets it true.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                overlayBrushView.setBrushResFoundMap(loadBrush.loadBrushInstance(positionNewBrushAdapter));
                                overlayBrushView.ontouchoverlayWhenBrushView = false;
                            }
                        }, 500);
                    }
                });
            }
        }.execute();
    }
    //endregion

    //region  Adjust__________________
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // All five adjustment bars share this listener and are told apart by view id.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seek_adj_brightness:
                    Debug.v(TAG, "seek_adj_brightness");
                    // Bars run 0–200 with 100 as neutral, so the value sent is progress − 100, in
                    // −100 to +100; for example 150 sends +50.
                    int brightness = (progress == 100) ? 0 : (progress - 100);
                    // setColorFilter replaces any filter set by another bar or by the temperature
                    // bar, so the preview shows only the most recently moved adjustment.
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustBrightness(brightness));
                    break;

                case R.id.seek_adj_contrast:
                    Debug.v(TAG, "seek_adj_contrast");
                    int contrast = (progress == 100) ? 0 : (progress - 100);
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustContrast(contrast));
                    break;

                case R.id.seek_adj_saturation:
                    Debug.v(TAG, "Saturation Adjust Seekbar");
                    int sat = (progress == 100) ? 0 : (progress - 100);
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustSaturation(sat));

                    break;

                case R.id.seek_adj_exposure:
                    Debug.v(TAG, "Exposure Adjust Seekbar");
                    int exposure = (progress == 100) ? 0 : (progress - 100);
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustExposure(exposure));

                    break;

                case R.id.seek_adj_hue:
                    Debug.v(TAG, "Hue Adjust Seekbar");
                    int hue = (progress == 100) ? 0 : (progress - 100);
                    img_main_background.setColorFilter(ColorFilterGenerator.adjustHue(hue));

                    break;

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Temperature is taken from the colour under the bar's thumb: its red, green and blue parts go
     * to adjustTemperature, and the result replaces the image's current colour filter.
     */
    ColorSeekBar.OnColorChangeListener mOnColorChangeListener = new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
            Debug.e(TAG, "colorBarPosition--" + colorBarPosition);
            img_main_background.setColorFilter(ColorFilterGenerator.adjustTemperature(Color.red(color), Color.green(color), Color.blue(color)));

        }
    };

    /**
     * Sets every adjustment bar to a 0–200 range centred on the neutral 100, and the temperature
     * bar to position 50, the same values the cancel button resets to.
     */
    public void adjustSeekbarMaxAndProgress() {

        seek_adj_brightness.setMax(200);
        seek_adj_brightness.setProgress(100);

        seek_adj_contrast.setMax(200);
        seek_adj_contrast.setProgress(100);


        seek_adj_saturation.setMax(200);
        seek_adj_saturation.setProgress(100);


        seek_adj_exposure.setMax(200);
        seek_adj_exposure.setProgress(100);


        seek_adj_hue.setMax(200);
        seek_adj_hue.setProgress(100);

        seekbar_adjustTemp.setColorBarPosition(50);

    }
    //endregion____________________


    //region  AD
    private AdView bannerAdView;

    /**
     * Chooses which banner network to load from the stored DEFAULT_ADS value; offline, or when
     * that value is "5", the ad area is hidden and the editor opens at once.
     */
    private void LoadBannerAD(String fullLoader) {
        Home.adcount++;
        if (Utils.isInternetConnected(getActivity())) {

            String DEFAULT_Loader = Utils.getPref(getActivity(), "DEFAULT_Loader", "1");
            // A non-"0" loader shows a progress dialog and is replaced by the stored
            // DEFAULT_Loader ("1" if unset), so the editor then opens only after the banner loads
            // or fails.
            if (!fullLoader.equals("0")) {
                Utils.progressDialog(getActivity());
                fullLoader = DEFAULT_Loader;
            }

            // "1" and "4" load the Google banner, "2" (the default) the Facebook banner, and "3"
            // alternates: the shared counter is raised first, so even counts get Google and odd
            // counts get Facebook.
            String DEFAULT_ADS = Utils.getPref(getActivity(), "DEFAULT_ADS", "2");
            if (DEFAULT_ADS.equals("1")) {
                Debug.e(TAG, "------LoadGoogleBanner---" + DEFAULT_ADS);
                LoadBanner(1, fullLoader);
            } else if (DEFAULT_ADS.equals("2")) {
                Debug.e(TAG, "------LoadFbBanner---" + DEFAULT_ADS);
                LoadBanner(0, fullLoader);
            } else if (DEFAULT_ADS.equals("3")) {
                Debug.e(TAG, "------ALTER---" + DEFAULT_ADS);
                Home.adcountADSBanner++;
                if (Home.adcountADSBanner % 2 == 0) {
                    Debug.e(TAG, "------ALTERLoadGoolgleBanner---" + DEFAULT_ADS + "--adcountADS--" + Home.adcountADSBanner);
                    LoadBanner(1, fullLoader);
                } else {
                    Debug.e(TAG, "------ALTERLoadFbBanner---" + DEFAULT_ADS + "--adcountADS--" + Home.adcountADSBanner);
                    LoadBanner(0, fullLoader);
                }
            } else if (DEFAULT_ADS.equals("4")) {
                LoadBanner(1, fullLoader);
            } else if (DEFAULT_ADS.equals("5")) {
                FrameLayout ll_ad = findViewById(R.id.ll_ad);
                ll_ad.setVisibility(View.GONE);
                LoadContent();
            }
        } else {
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }

    }

    /**
     * adtype 0 loads a Facebook banner; any other value loads the Google banner and opens the
     * editor at once.
     */
    private void LoadBanner(final int adtype, final String loader) {
        final LinearLayout adContainer = findViewById(R.id.banner_container);
        if (adtype == 0) {
            // With loader "0" the editor opens before the banner is requested; with "1" it opens
            // from onAdLoaded or onError.
            if (loader.equals("0")) {
                LoadContent();
            }

            // Any earlier Facebook banner is destroyed first so only one is held at a time.
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
            // Tablets get the 90-pixel-high banner size, other devices the 50-pixel one.
            boolean tabletSize = getResources().getBoolean(R.bool.is_tablet);
            bannerAdView = new AdView(getActivity(), getResources().getString(R.string.fb_banner),
                    tabletSize ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
            adContainer.addView(bannerAdView);


            // Create an ad listener to get notified when the ad is loaded.
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                    if (loader.equals("1")) {
                        LoadContent();
                    }
                    // A Facebook failure falls back to the Google banner; the adtype passed is 0,
                    // so a Google failure on this path does not try Facebook again.
                    LoadGoogleBanner(adtype, adContainer);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (loader.equals("1")) {
                        LoadContent();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            AdView.AdViewLoadConfig loadAdConfig = bannerAdView
                    .buildLoadAdConfig()
                    .withAdListener(adListener)
                    .build();

            // Load a banner ad.
            bannerAdView.loadAd(loadAdConfig);
        } else {
            LoadGoogleBanner(0, adContainer);
            LoadContent();
        }
    }

    /**
     * Hides the Facebook container and shows the Google view; when the Google ad fails it is
     * hidden, and only for adtype 1 a plain Facebook banner is added to the container.
     */
    private void LoadGoogleBanner(final int adtype, final LinearLayout adContainer) {

        adContainer.setVisibility(View.GONE);
        mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The listener is attached just after loadAd is called.
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mAdView.setVisibility(View.GONE);
                if (adtype == 1) {
                    adContainer.setVisibility(View.VISIBLE);
                    AdView adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
                    adContainer.addView(adView);
                    adView.loadAd();
                }
            }
        });
    }

    /**
     * mAdView is set only once LoadGoogleBanner has run, so both lifecycle hooks check it for
     * null.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Both ad views are destroyed before the activity goes away, and any exception is logged
        // so super.onDestroy still runs.
        try {
            if (mAdView != null) {
                mAdView.destroy();
            }
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
            bannerAdView = null;
        } catch (Exception e) {
            Debug.PrintException(e);
        }

        super.onDestroy();
    }
//endregion
}
