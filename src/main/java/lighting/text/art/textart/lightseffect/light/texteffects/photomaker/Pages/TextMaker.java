/*
 * Builds a text-art image: the user enters text, styles it (size, bold, italic, font file, colour,
 * shadow) and layers it with a background, frame, blend overlay, movable stickers and brush
 * strokes inside layout_main_frame, which is then saved as a PNG. onCreate starts a banner ad load
 * whose every path ends in LoadContent, which calls Init to bind all views and listeners, so no
 * click is handled before that. Most buttons share mOnClickListener, which first hides the option
 * panels and then shows one panel, opens a dialog, or launches Sticker, the image picker or Crop
 * for a result matched by request code in onActivityResult. The EDITOR_TYPE preference chooses
 * between the full editor and a brush-only mode and also decides where a finished save leads.
 * Stickers are kept in mViews with one current sticker in mCurrentView, which the opacity seek bar
 * edits.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.madrapps.pikolo.HSLColorPicker;
import com.madrapps.pikolo.listeners.OnColorSelectionListener;

import java.io.IOException;
import java.util.ArrayList;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.BrushsEffect.LoadBrush;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.BrushsEffect.OverlayBrushView;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.ChangeConstants;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Debug;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.PhotoPickerHelper.Config;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.PhotoPickerHelper.SimpleImageSelect;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Zoomming.MultiTouchListener;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Zoomming.MyTouchListener;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.stickerview.StickerView;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Adpter.NewBrushAdapter;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

public class TextMaker extends LocalActivity {

    private static final int INTENT_REQUEST_GET_IMAGES = 13;
    private String TAG = "TextMaker";
    private AdView bannerAdView;
    /**
     * Google banner view, looked up in LoadGoogleBanner; it stays null on the offline path, which
     * is why onPause and onResume check it before use.
     */
    com.google.android.gms.ads.AdView mAdView;
    LinearLayout ll_next, ll_add_photo, ll_shadow, ll_shadow_color, ll_magic_brush, ll_bursh,
            layMagicBrushDelete, layMagicBrushUndo, layMagicBrushDone, ll_sticker, ll_bg, ll_frame, ll_overly, ll_opacity_sticker, ll_overlay,
            ll_text_size, ll_text_bold, ll_text_italic, ll_text_normal, ll_back, bottom_menu, font_style;
    TextView textView;
    ImageView inputKet, btn_font, btn_textColor, btn_textStyle, frame,
            btn_normal_bold_font, img_text_light, img_magic_brush,
            img_belanding, img_background, btn_movement;

    RelativeLayout mContentRootView, layout_main_frame;
    RecyclerView brush_effects_layout;
    OverlayBrushView overlayBrushView;
    LoadBrush loadBrush;


    SeekBar seekBar, shadwoXYSeekBar, shadowRadiosSeekBar, seek_opacity, seek_overlay;
    /**
     * Text size in sp as last sent to TextView.setTextSize; the size seek bar overwrites it with
     * its raw progress, so a progress of 40 gives 40sp and 0 gives zero-size text.
     */
    private int textSize = 26;
    /**
     * Handed to MultiTouchListener when the move button is pressed, receiving each touch event on
     * the text view as a callback.
     */
    MyTouchListener myTouchListener = new MyTouchListener() {
        @Override
        public void callback(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    break;
                case MotionEvent.ACTION_UP: {

                    break;
                }
                case MotionEvent.ACTION_MOVE:

                    break;
                default:

            }
        }
    };
    /**
     * Current shadow values. Every setShadowLayer call passes all three, so changing one reapplies
     * the other two, and the single offset is used for both x and y, which moves the shadow along
     * the diagonal.
     */
    private int shadowOffset = 10;
    private int shadowRadius = 10;
    private int shadowcolor = Color.RED;
    /**
     * One listener serves the size and both shadow seek bars, told apart by view id; the opacity
     * and overlay bars get their own listeners in seekChange.
     */
    SeekBar.OnSeekBarChangeListener monSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBar:
                    try {
                        textSize = progress;
                        textView.setTextSize(textSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.shadwoXYSeekBar:
                    setXYshadow();
                    break;
                case R.id.shadowRadiosSeekBar:
                    RadiosShadow();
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
     * Views are not bound here; LoadBannerAD decides when LoadContent, and so Init, runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_art);
        mcontext = getActivity();
        LoadBannerAD();
    }

    /**
     * Closes the progress dialog that LoadBannerAD opens on the online path, hides the ad
     * placeholder label and only then binds the editor.
     */
    private void LoadContent() {
        Utils.progressDialogDismiss();
        TextView txt_ad = findViewById(R.id.txt_ad);
        txt_ad.setVisibility(View.GONE);

        Init();
    }

    /**
     * Looks up every view, attaches listeners and chooses the editor mode; all fields used by the
     * click and seek handlers are assigned here, so it must run before any interaction.
     */
    private void Init() {

        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Text Maker");

        ll_next = findViewById(R.id.ll_next);

        textView = findViewById(R.id.textView);
        ll_back = findViewById(R.id.ll_back);
        // Back arrow behaves like the system back key.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ll_add_photo = findViewById(R.id.ll_add_photo);
        ll_add_photo.setOnClickListener(mOnClickListener);


        inputKet = findViewById(R.id.inputKet);
        btn_font = findViewById(R.id.btn_font);
        btn_textColor = findViewById(R.id.btn_textColor);
        btn_textStyle = findViewById(R.id.btn_textStyle);
        ll_text_size = findViewById(R.id.ll_text_size);
        font_style = findViewById(R.id.font_style);
        ll_text_bold = findViewById(R.id.ll_text_bold);
        ll_text_italic = findViewById(R.id.ll_text_italic);
        ll_text_normal = findViewById(R.id.ll_text_normal);
        btn_normal_bold_font = findViewById(R.id.btn_normal_bold_font);
        frame = findViewById(R.id.frame);
        img_belanding = findViewById(R.id.img_belanding);
        img_background = findViewById(R.id.img_background);
        btn_movement = findViewById(R.id.btn_movement);


        ll_sticker = findViewById(R.id.ll_sticker);
        ll_bg = findViewById(R.id.ll_bg);
        ll_overly = findViewById(R.id.ll_overly);
        ll_frame = findViewById(R.id.ll_frame);
        ll_opacity_sticker = findViewById(R.id.ll_opacity_sticker);
        ll_overlay = findViewById(R.id.ll_overlay);
        ll_shadow_color = findViewById(R.id.ll_shadow_color);


        // All these buttons share mOnClickListener, which tells them apart by comparing the
        // clicked view with these fields.
        ll_next.setOnClickListener(mOnClickListener);
        inputKet.setOnClickListener(mOnClickListener);
        btn_font.setOnClickListener(mOnClickListener);
        btn_textColor.setOnClickListener(mOnClickListener);
        btn_textStyle.setOnClickListener(mOnClickListener);
        btn_normal_bold_font.setOnClickListener(mOnClickListener);
        ll_text_bold.setOnClickListener(mOnClickListener);
        ll_text_italic.setOnClickListener(mOnClickListener);
        ll_text_normal.setOnClickListener(mOnClickListener);
        ll_sticker.setOnClickListener(mOnClickListener);
        ll_bg.setOnClickListener(mOnClickListener);
        ll_overly.setOnClickListener(mOnClickListener);
        ll_frame.setOnClickListener(mOnClickListener);
        ll_shadow_color.setOnClickListener(mOnClickListener);

        btn_movement.setOnClickListener(mOnClickListener);


        mContentRootView = findViewById(R.id.canvasView);
        layout_main_frame = findViewById(R.id.layout_main_frame);


        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);


        ll_bursh = findViewById(R.id.ll_bursh);
        // The brush panel starts hidden and is shown by the magic brush buttons or by brush-only
        // mode below.
        ll_bursh.setVisibility(View.GONE);

        // Brush data source used later when a brush thumbnail is tapped to build the brush for
        // overlayBrushView.
        loadBrush = LoadBrush.loadBrushInstance(getActivity());
        overlayBrushView = findViewById(R.id.brushoverlay);
        layMagicBrushDelete = findViewById(R.id.layMagicBrushDelete);
        layMagicBrushDelete.setOnClickListener(mOnClickListener);
        layMagicBrushUndo = findViewById(R.id.layMagicBrushUndo);
        layMagicBrushUndo.setOnClickListener(mOnClickListener);
        layMagicBrushDone = findViewById(R.id.layMagicBrushDone);
        layMagicBrushDone.setOnClickListener(mOnClickListener);

        // Thumbnails scroll horizontally; the adapter is attached once showBrushEffects has filled
        // the list.
        brush_effects_layout = findViewById(R.id.brush_effects_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brush_effects_layout.setLayoutManager(linearLayoutManager);
        brush_effects_layout.setItemAnimator(new DefaultItemAnimator());

        ll_shadow = findViewById(R.id.ll_shadow);
        img_text_light = findViewById(R.id.img_text_light);
        ll_magic_brush = findViewById(R.id.ll_magic_brush);
        img_magic_brush = findViewById(R.id.img_magic_brush);

        img_text_light.setOnClickListener(mOnClickListener);
        ll_magic_brush.setOnClickListener(mOnClickListener);
        img_magic_brush.setOnClickListener(mOnClickListener);

        seek_opacity = findViewById(R.id.seek_opacity);
        seek_overlay = findViewById(R.id.seek_overlay);
        shadwoXYSeekBar = findViewById(R.id.shadwoXYSeekBar);
        shadwoXYSeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);
        shadowRadiosSeekBar = findViewById(R.id.shadowRadiosSeekBar);
        shadowRadiosSeekBar.setOnSeekBarChangeListener(monSeekBarChangeListener);


        // Must follow the lookups of seek_opacity and seek_overlay, because seekChange attaches
        // listeners to those fields.
        seekChange();

        bottom_menu = findViewById(R.id.bottom_menu);


        // The preference defaults to EDIT, so a missing value gives the full editor with the
        // bottom menu; any other value switches to brush-only mode.
        if (Utils.getPref(getActivity(), "EDITOR_TYPE", "EDIT").equals("EDIT")) {
            bottom_menu.setVisibility(View.VISIBLE);
        } else {
            bottom_menu.setVisibility(View.GONE);
            ll_bursh.setVisibility(View.VISIBLE);
            // brush_effects_loaded keeps the thumbnail list from being built twice, here and from
            // the magic brush button.
            if (!brush_effects_loaded) {
                try {
                    bottom_menu.setVisibility(View.GONE);
                    if (!brush_effects_loaded) {
                        showBrushEffects();
                        brush_effects_loaded = true;
                    }
                    ll_bursh.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                // In brush-only mode an image passed as image_uri becomes the background and the
                // text view is hidden, so the saved picture holds the image and brush strokes
                // only.
                Bundle extras = getIntent().getExtras();

                if (extras != null && extras.containsKey("image_uri")) {
                    String file_path = extras.getString("image_uri");
                    Log.e(TAG, "file_path:" + file_path);
                    textView.setVisibility(View.GONE);
                    Glide.with(getActivity()).load(file_path).into(img_background);
                }
            }
        }

    }


    /**
     * Shared click handler. Each click first resets the editor: text dragging is switched off, the
     * option panels are hidden, the static brush-view flag is set back to true and the current
     * sticker leaves edit state, so only the panel for the tapped button stays open afterwards.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            textView.setOnTouchListener(null);

            // Shared static counter in Home, incremented on every click here as well as on photo
            // choices, results and ad loading.
            Home.adcount++;

            font_style.setVisibility(View.GONE);
            ll_shadow.setVisibility(View.GONE);
            ll_text_size.setVisibility(View.GONE);
            OverlayBrushView.ontouchoverlayWhenBrushView = true;
            ll_opacity_sticker.setVisibility(View.GONE);
            ll_overlay.setVisibility(View.GONE);
            resetFocousofStiker();


            // Saving renders whatever is on screen, which is why focus is cleared from stickers
            // above first. isFinish is true only when this activity was started for a result, so
            // the saved path is returned to the caller instead of opening another screen.
            if (view == ll_next) {
                new SaveFilesTask(true, getCallingActivity() != null).execute(layout_main_frame);
            } else if (view == inputKet) {
                PickText();
            } else if (view == btn_movement) {
                // Dragging stays enabled only until the next click, because every click starts by
                // removing the text view's touch listener.
                textView.setOnTouchListener(new MultiTouchListener(myTouchListener));
                Toast.makeText(getActivity(), "Mow You Can Move Text", Toast.LENGTH_SHORT).show();
            } else if (view == ll_add_photo) {
                PickPhoto();
            } else if (view == btn_font) {
                // The Sticker screen learns which catalogue to show from the EMOJI_TYPE preference
                // written just before launch, not from an intent extra; each launch uses its own
                // request code (888 font, 333 sticker, 777 background, 666 blend, 222 frame) that
                // onActivityResult matches.
                Utils.setPref(getActivity(), "EMOJI_TYPE", "Font");
                Intent intent = new Intent(getActivity(), Sticker.class);
                startActivityForResult(intent, 888);
            } else if (view == btn_textColor) {
                // Colour picker mode 1 edits the text colour; any other value edits the shadow
                // colour.
                ColorPICKER(1);
            } else if (view == ll_shadow_color) {
                // The shadow panel was hidden at the top of the click, so it is shown again here
                // alongside the picker.
                ll_shadow.setVisibility(View.VISIBLE);
                ColorPICKER(2);
            } else if (view == btn_textStyle) {
                ll_text_size.setVisibility(View.VISIBLE);
            } else if (view == btn_normal_bold_font) {
                font_style.setVisibility(View.VISIBLE);
            } else if (view == img_text_light) {
                ll_shadow.setVisibility(View.VISIBLE);
            } else if (view == ll_text_bold) {
                try {
                    // The two-argument setTypeface keeps the current family and applies the style,
                    // so bold or italic can be set on a custom font loaded from a file.
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    textView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (view == ll_text_italic) {
                try {
                    textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                    textView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (view == ll_text_normal) {
                try {
                    // Creates a plain variant of the current family to undo bold or italic.
                    textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
                    textView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (view == ll_magic_brush || view == img_magic_brush) {
                // Shows the brush panel and fills the thumbnail list the first time it is opened.
                ll_bursh.setVisibility(View.VISIBLE);
                if (!brush_effects_loaded) {
                    showBrushEffects();
                    brush_effects_loaded = true;
                }
            } else if (view == layMagicBrushDelete) {
                // Removes every brush stroke from the overlay view.
                overlayBrushView.ClearAllBrushes();
            } else if (view == layMagicBrushUndo) {
                overlayBrushView.RedoBrush();
            } else if (view == layMagicBrushDone) {
                // Sets the static flag back to true, the same value every click sets, and closes
                // the brush panel; tapping a thumbnail is what sets it to false.
                OverlayBrushView.ontouchoverlayWhenBrushView = true;
                ll_bursh.setVisibility(View.GONE);
            } else if (view == ll_sticker) {
                Utils.setPref(getActivity(), "EMOJI_TYPE", "emojis");
                Intent intent = new Intent(getActivity(), Sticker.class);
                startActivityForResult(intent, 333);
            } else if (view == ll_bg) {
                Utils.setPref(getActivity(), "EMOJI_TYPE", "background");
                Intent intent = new Intent(getActivity(), Sticker.class);
                startActivityForResult(intent, 777);
            } else if (view == ll_overly) {
                Utils.setPref(getActivity(), "EMOJI_TYPE", "blend");
                Intent intent = new Intent(getActivity(), Sticker.class);
                startActivityForResult(intent, 666);
            } else if (view == ll_frame) {
                Utils.setPref(getActivity(), "EMOJI_TYPE", "frame");
                Intent intent = new Intent(getActivity(), Sticker.class);
                startActivityForResult(intent, 222);
            }


        }


    };


    /**
     * Shows a full-screen text entry dialog; the text view changes only when OK is pressed with
     * non-empty text, and close discards the input.
     */
    private void PickText() {
        final Dialog dialogspinner = new Dialog(Utils.GetDialogContext(getActivity()));
        dialogspinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // All setup, including show, sits inside this check, so nothing appears if the dialog has
        // no window.
        if (dialogspinner.getWindow() != null) {
            dialogspinner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogspinner.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            View view = getLayoutInflater().inflate(R.layout.pick_text, null);
            ImageView img_close = view.findViewById(R.id.img_close);
            ImageView img_ok = view.findViewById(R.id.img_ok);
            final AppCompatEditText edit_textview = view.findViewById(R.id.edit_textview);


            dialogspinner.setContentView(view);
            dialogspinner.show();
            // Flags the field as soon as it is emptied while typing; this is only a hint, the real
            // check is in the OK handler.
            edit_textview.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    if (text.isEmpty()) {
                        edit_textview.setError("Please Enter Text");
                    }
                }
            });


            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                }
            });

            img_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty entry keeps the dialog open with the error shown, leaving the
                    // current text unchanged.
                    String text = edit_textview.getText().toString();
                    if (text.isEmpty()) {
                        edit_textview.setError("Please Enter Text");
                    } else {
                        dialogspinner.dismiss();
                        try {
                            textView.setText(text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });


        }
    }


    /**
     * Recomputes the blur radius from its seek bar and reapplies the whole shadow layer.
     */
    private void RadiosShadow() {
        try {
            // Integer division by 5, so a progress of 50 gives radius 10 and any progress below 5
            // gives 0, which makes TextView drop the shadow entirely.
            shadowRadius = (shadowRadiosSeekBar.getProgress() / 5);
            textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowcolor);
            textView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the shared x/y offset from its seek bar and reapplies the whole shadow layer.
     */
    private void setXYshadow() {
        try {
            // Maps progress to an offset centred on zero: progress 0 gives -10, 50 gives 0, 100
            // gives 10, and 7 gives 7/5 - 10 = -9 because of integer division.
            shadowOffset = ((shadwoXYSeekBar.getProgress()) / 5) - 10;
            textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowcolor);
            textView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether to take a photo or choose from the gallery; the picked file comes back through
     * onActivityResult, where the helper resolves its path and sends it to Crop.
     */
    private void PickPhoto() {

        // Configures the image picker helper with this activity, the chooser title and the storage
        // folder before any choice is made.
        SimpleImageSelect.Config(this, "Choose Profile Picture from", ChangeConstants.storagePath);

        final Dialog dialogspinner = new Dialog(Utils.GetDialogContext(getActivity()));
        dialogspinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialogspinner.getWindow() != null) {
            dialogspinner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogspinner.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            View view = getLayoutInflater().inflate(R.layout.dialog_pick_photo, null);
            LinearLayout ll_select_from_camera = view.findViewById(R.id.ll_select_from_camera);
            LinearLayout ll_select_from_gallery = view.findViewById(R.id.ll_select_from_gallery);
            dialogspinner.setContentView(view);
            dialogspinner.show();

            // Each option closes the dialog before launching the chosen source for a single image.
            ll_select_from_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    Home.adcount++;
                    SimpleImageSelect.chooseSingleImage(Config.TYPE_CHOOSER_GALLERY_ONLY, getActivity());
                }
            });

            ll_select_from_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    Home.adcount++;
                    SimpleImageSelect.chooseSingleImage(Config.TYPE_CAMERA, getActivity());
                }
            });
        }
    }

    /**
     * Attaches the listeners for sticker opacity and blend-overlay opacity; both map progress to
     * alpha by dividing by 255.
     */
    private void seekChange() {
        seek_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Opacity applies only to the current sticker, e.g. progress 128 gives alpha of
                // about 0.5. With no stickers left the panel hides itself instead.
                if (!mViews.isEmpty()) {
                    mCurrentView.setInEdit(true);
                    mCurrentView.setAlpha(i / 255f);
                } else {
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
        seek_overlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Controls how strongly the blend image shows over the picture; progress 255, set
                // when a blend is chosen, gives full opacity.
                img_belanding.setAlpha(i / 255f);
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
     * Asset URIs of the brush thumbnails, filled by showBrushEffects; the list position of a
     * thumbnail is what selects the brush.
     */
    private ArrayList<String> brush_effects_res = new ArrayList<>();
    /**
     * Set after the first call to showBrushEffects so the adapter is created only once per
     * activity.
     */
    private boolean brush_effects_loaded = false;

    /**
     * Fills the thumbnail list off the main thread, then builds the adapter on the main thread in
     * onPostExecute, where views may be touched.
     */
    private void showBrushEffects() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Cleared first so a repeated run would not add the ten entries twice.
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
                    } catch (Exception ex) {
                        Debug.PrintException(ex);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The adapter receives the same list instance that the background step filled.
                NewBrushAdapter newBrushAdapter = new NewBrushAdapter(getActivity(), brush_effects_res);
                brush_effects_layout.setAdapter(newBrushAdapter);
                newBrushAdapter.setClickListener(new NewBrushAdapter.EffectItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int positionNewBrushAdapter) {

                        // After a one second delay the brush at the tapped position is handed to
                        // the overlay view and the static flag is set to false, the reverse of
                        // what each click in mOnClickListener sets.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                overlayBrushView.setBrushResFoundMap(loadBrush.loadBrushInstance(positionNewBrushAdapter));
                                OverlayBrushView.ontouchoverlayWhenBrushView = false;
                            }
                        }, 1000);
                    }
                });
            }
        };
        task.execute();
    }

    /*--------------------- Color PICKER --------------------*/
    private void ColorPICKER(final int flagcolor) {
        // Held in a one-element array so the anonymous listener can update it. If OK is pressed
        // before any colour is selected, the current text or shadow colour is applied unchanged.
        final int[] color = {flagcolor == 1 ? textView.getCurrentTextColor() : shadowcolor};
        // Full-screen colour dialog whose choice is applied only on OK; cancel leaves text and
        // shadow colours as they were.
        final Dialog dialogspinner = new Dialog(Utils.GetDialogContext(getActivity()));
        dialogspinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialogspinner.getWindow() != null) {
            dialogspinner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogspinner.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            View view = getLayoutInflater().inflate(R.layout.pick_color, null);
            HSLColorPicker colorPicker = view.findViewById(R.id.colorPicker);
            TextView txt_cancel = view.findViewById(R.id.txt_cancel);
            TextView txt_ok = view.findViewById(R.id.txt_ok);

            dialogspinner.setContentView(view);
            dialogspinner.show();


            // Each selection overwrites the held colour, so the last colour picked before OK is
            // the one applied.
            colorPicker.setColorSelectionListener(new OnColorSelectionListener() {
                @Override
                public void onColorSelected(int color_selected) {
                    color[0] = color_selected;
                }

                @Override
                public void onColorSelectionStart(int color) {

                }

                @Override
                public void onColorSelectionEnd(int color) {

                }
            });

            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialogspinner.dismiss();

                }
            });

            // For the shadow, both recompute calls run after the colour is stored, so the new
            // colour is applied together with the current seek bar positions for offset and
            // radius.
            txt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    if (flagcolor == 1) {
                        setFontColor(color[0]);
                    } else {
                        shadowcolor = color[0];
                        setXYshadow();
                        RadiosShadow();
                    }
                }
            });


        }
    }

    /**
     * Applies a colour to the text view and redraws it.
     */
    private void setFontColor(int color) {
        try {
            textView.setTextColor(color);
            textView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stickers in the order they were added; it is checked to decide whether the opacity bar has
     * anything to act on, and its last entry becomes current after a deletion.
     */
    private ArrayList<View> mViews = new ArrayList<>();

    /**
     * Wraps a bitmap in a new StickerView, adds it over the canvas and makes it the current
     * sticker; a null bitmap adds nothing.
     */
    public void initBitmapofStiker(Bitmap bitmapn) {
        if (bitmapn != null) {
            try {
                isEditChange = true;
                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(bitmapn);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Removed from both the list and the layout, so the opacity seek bar stops
                        // counting it. The last sticker left becomes current in place of a removed
                        // current one.
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                        if (mCurrentView == stickerView && !mViews.isEmpty())
                            setCurrentEdit((StickerView) mViews.get(mViews.size() - 1));
                    }

                    // The listener parameter hides the outer stickerView, so the sticker reporting
                    // the edit becomes current. mCurrentView is not null here because
                    // setCurrentEdit ran when the first sticker was added.
                    @Override
                    public void onEdit(StickerView stickerView) {
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                    }
                });
                // Each sticker fills the canvas layout and is centred in it.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                param.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentRootView.addView(stickerView, param);
                // Recorded in the list before being made current, so the opacity bar can act on it
                // at once.
                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Moves edit state from the previous current sticker to the given one, leaving at most one
     * sticker in edit state.
     */
    private void setCurrentEdit(StickerView stickerView) {

        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            mCurrentView.setInEdit(true);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Sticker that the opacity bar and edit callbacks act on; null until the first sticker is
     * added.
     */
    private StickerView mCurrentView;


    /**
     * Clears edit state from the current sticker without changing which sticker is current; every
     * click calls it, including Save, before the layout is rendered.
     */
    public void resetFocousofStiker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    /**
     * Decodes the chosen sticker image with Glide and adds it once it is ready; if loading fails,
     * nothing is added.
     */
    private void loadBitmapofStickerPhoto(final String stickerImg) {
        Debug.e(TAG, "emojis_path::" + stickerImg);
        // CustomTarget delivers the decoded bitmap on the main thread, where the sticker view can
        // be created and added.
        Glide.with(getActivity()).asBitmap().load(stickerImg).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                initBitmapofStiker(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

    }

    ArrayList<String> mResults = new ArrayList<>();

    /**
     * The picker helper gets the first chance at every result; only when it returns no path is the
     * request code matched against the codes used in this class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Home.adcount++;
        try {
            String imagePath = SimpleImageSelect.onActivityResult(getActivity(), requestCode, resultCode, data);
            Debug.e("Town", "app:--> " + imagePath);

            if (imagePath != null) {
                Debug.e("Town", "app: " + imagePath);
                // A picked gallery or camera image is cropped first; the crop result comes back
                // under 999 and becomes the background.
                Intent intent = new Intent(getApplicationContext(), Crop.class);
                intent.putExtra("image_uri", imagePath);
                startActivityForResult(intent, 999);
            } else if (requestCode == 333) {
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                        String Emojis_path = data.getStringExtra("emoji_path");
                        if (Emojis_path != null && Emojis_path.length() != 0) {
                            Debug.e(TAG, "Result Emojis_path::" + Emojis_path);
                            loadBitmapofStickerPhoto(Emojis_path);
                            ll_opacity_sticker.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (requestCode == 222) {
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                        String Emojis_path = data.getStringExtra("emoji_path");

                        if (Emojis_path != null && Emojis_path.length() != 0) {
                            Glide.with(getActivity()).load(Emojis_path).into(frame);
                        }
                    }
                }
            } else if (requestCode == 444) {
                // Here the extra is text_path instead of emoji_path, and the file is decoded
                // directly into a bitmap that becomes a sticker; a file that fails to decode adds
                // nothing.
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                        String text_path = data.getStringExtra("text_path");

                        if (text_path != null && text_path.length() != 0) {
                            try {
                                Bitmap bitmapn = BitmapFactory.decodeFile(text_path);
                                if (bitmapn != null) {
                                    Debug.e(TAG, "decodeFile getHeight is " + bitmapn.getHeight());
                                    Debug.e(TAG, "decodeFile getHeight is " + bitmapn.getWidth());
                                    initBitmapofStiker(bitmapn);
                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    }
                }
            } else if (requestCode == 666) {
                // Blend overlay. Its panel opens and the bar is set to 255, so the new image
                // starts fully opaque.
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                        String Emojis_path = data.getStringExtra("emoji_path");
                        if (Emojis_path != null && Emojis_path.length() != 0) {

                            Debug.e(TAG, "Result Emojis_path::" + Emojis_path);
                            Glide.with(getActivity()).load(Emojis_path).into(img_belanding);
                            ll_overlay.setVisibility(View.VISIBLE);
                            seek_overlay.setProgress(255);
                        }
                    }
                }
            } else if (requestCode == 777) {
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                        String Emojis_path = data.getStringExtra("emoji_path");
                        if (Emojis_path != null && Emojis_path.length() != 0) {
                            Debug.e(TAG, "Result Emojis_path::" + Emojis_path);
                            Glide.with(getActivity()).load(Emojis_path).into(img_background);
                        }
                    }
                }
            } else if (requestCode == 999) {
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                        String Emojis_path = data.getStringExtra("emoji_path");
                        if (Emojis_path != null && Emojis_path.length() != 0) {
                            Debug.e(TAG, "Result Emojis_path::" + Emojis_path);
                            Glide.with(getActivity()).load(Emojis_path).into(img_background);
                        }
                    }
                }
            } else if (requestCode == 888) {
                if (resultCode == RESULT_OK) {

                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                        String Emojis_path = data.getStringExtra("emoji_path");

                        if (Emojis_path != null && Emojis_path.length() != 0) {
                            Debug.e(TAG, "Result Emojis_path::" + Emojis_path);
                            Emojis_path = Emojis_path.replace("file://", "");
                            Typeface face = Typeface.createFromFile(Emojis_path);
                            textView.setTypeface(face);


                        }
                    }

                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Without a connection the ad frame is hidden and the editor loads at once; with one, a
     * progress dialog is shown and LoadBanner is called with type 1, which binds the editor in the
     * same call.
     */
    private void LoadBannerAD() {
        Home.adcount++;

        if (Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());
            Debug.e(TAG, "------LoadGoogleBanner---" + "1");
            LoadBanner(1, "0");
        } else {
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }


    }

    /**
     * Type 0 shows a com.facebook.ads banner, whose loader value "0" binds the editor immediately
     * and "1" waits for the ad to load or fail. Any other type shows the Google banner and binds
     * the editor straight away.
     */
    private void LoadBanner(final int adtype, final String loader) {
        final LinearLayout ll_ad = findViewById(R.id.banner_container);
        if (adtype == 0) {
            if (loader.equals("0")) {
                LoadContent();
            }
            // Any earlier banner is destroyed before a new one is created and added.
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }

            // The banner is 90 high on layouts flagged as tablet and 50 high elsewhere.
            boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
            bannerAdView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
            ll_ad.addView(bannerAdView);
            com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Debug.e(TAG, "Fb Banner Error " + adError.getErrorMessage());
                    if (loader.equals("1")) {
                        LoadContent();
                    }
                    LoadGoogleBanner(adtype, ll_ad);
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

            bannerAdView.loadAd(bannerAdView.buildLoadAdConfig().withAdListener(adListener).build());
        } else {
            // Passes type 0, so if the Google banner fails it is only hidden and no second banner
            // is requested.
            LoadGoogleBanner(0, ll_ad);
            LoadContent();
        }
    }

    /**
     * Hides the other banner container and loads the Google banner; on failure it hides that view,
     * and only when adtype is 1 shows the container with a 50-high com.facebook.ads banner.
     */
    private void LoadGoogleBanner(final int adtype, final LinearLayout ll_ad) {
        ll_ad.setVisibility(View.GONE);
        mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mAdView.setVisibility(View.GONE);
                if (adtype == 1) {
                    ll_ad.setVisibility(View.VISIBLE);
                    AdView adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
                    ll_ad.addView(adView);
                    adView.loadAd();
                }
            }
        });

    }

    /**
     * Pauses the Google banner while the activity is in the background; it is null on the offline
     * path.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Resumes the Google banner after the activity returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Renders a layout to a bitmap in the background, saves it as a PNG and, on the main thread,
     * either returns the path to the caller or opens the next screen.
     */
    private class SaveFilesTask extends AsyncTask<RelativeLayout, Void, String> {
        final boolean isShare;
        /**
         * True when this activity was started for a result; the saved path is then returned as
         * text_path and the activity closes.
         */
        final boolean isFinish;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opened here is closed in onPostExecute whether or not the save
            // worked.
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(RelativeLayout... params) {
            String path = null;
            try {
                // Captures the layout as drawn, including text, stickers, overlays and brush
                // strokes; a null bitmap leaves the path null, which later shows failed_to_save.
                Bitmap bitmap = Utils.getCacheBitMap(params[0]);
                if (bitmap != null) {
                    // Saved under file_name with a quality argument of 100 in png format,
                    // returning the saved path or null.
                    path = Utils.savePicture(getActivity(), bitmap, file_name, 100, "png");
                }
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            Utils.progressDialogDismiss();
            // A null or empty path means nothing was saved. Then only failed_to_save is shown.
            if (path != null && path.length() != 0) {
                try {
                    isEditChange = false;
                    if (isFinish) {
                        setResult(RESULT_OK, new Intent().putExtra("text_path", path));
                        getActivity().finish();
                    } else {
                        // In the full editor the saved image opens in the share screen; in
                        // brush-only mode the user goes to the album screen. This activity closes
                        // in both cases.
                        if (Utils.getPref(getActivity(), "EDITOR_TYPE", "EDIT").equals("EDIT")) {
                            Intent intent = new Intent(getApplicationContext(), ShareImage.class);
                            intent.putExtra("image_uri", path);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), MyWorkAlbum.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    Debug.PrintException(e);
                }
            } else {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fixed when the activity is created from the time in whole seconds, so every save from one
     * screen uses the same name; e.g. a clock of 1234567 ms gives Text_Light_1234.
     */
    private String file_name = "Text_Light_" + (System.currentTimeMillis() / 1000);
    /**
     * Set true when a sticker is added or selected and false after a successful save.
     */
    boolean isEditChange = false;

}
