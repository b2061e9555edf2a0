/*
 * Lets the user crop an image whose path comes in the launching intent, then returns the result to
 * the caller. onCreate reads the path, and initView then wires the buttons and loads the bitmap
 * with Glide into the crop view behind a progress dialog. Each ratio button switches the crop
 * view's mode. The done button runs a background task that writes the cropped bitmap as a PNG into
 * the app's private files directory. On success it returns that file's absolute path as the
 * "emoji_path" result extra and finishes. outputFile is shared between that task and
 * getCropBitmap, and the task must set it before getCropBitmap reads it.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Debug;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Utils;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

public class Crop extends LocalActivity {
    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    String TAG = getClass().getSimpleName();
    private CropImageView cropImageView;
    private LinearLayout btn_done;
    private LinearLayout free_crop_b;
    private LinearLayout crop_11_b, crop_169_b, crop_34_b, crop_916_b, crop_43_b;
    /**
     * String from the "image_uri" extra; Glide gets it unchanged, while displayImage treats it as
     * a filesystem path.
     */
    private String file_path;
    private LinearLayout ll_back;
    /**
     * Null until the first save; each save assigns a new file here just before getCropBitmap
     * writes to it.
     */
    File outputFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop);
        // Order matters: initView hands file_path to Glide, so getIntentData has to fill it first.
        getIntentData();
        initView();
    }

    /**
     * If the extras are absent, the key is absent, the value is null or the string is empty, the
     * path stays unusable and finish() is called.
     */
    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("image_uri")) {
            file_path = extras.getString("image_uri");
            Debug.e(TAG, "file_path:" + file_path);
        }
        if (file_path == null || file_path.length() == 0) {
            Debug.e(TAG, "finish!!!");
            finish();
        }
    }


    /**
     * Starts the crop view in SQUARE mode, the same mode the 1:1 button selects, until another
     * ratio button is pressed.
     */
    private void initView() {

        btn_done = findViewById(R.id.btn_done);
        btn_done.setOnClickListener(mOnClickListener);

        cropImageView = findViewById(R.id.cropimageview);
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);

        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropImageView.setFrameColor(ContextCompat.getColor(getActivity(), R.color.frame));
        cropImageView.setHandleColor(ContextCompat.getColor(getActivity(), R.color.handle));
        cropImageView.setGuideColor(ContextCompat.getColor(getActivity(), R.color.guide));


        free_crop_b = findViewById(R.id.free_crop_btn);

        crop_11_b = findViewById(R.id.crop_11_btn);
        crop_43_b = findViewById(R.id.crop_43_btn);
        crop_169_b = findViewById(R.id.crop_169_btn);
        crop_34_b = findViewById(R.id.crop_34_btn);
        crop_916_b = findViewById(R.id.crop_916_btn);
        ll_back = findViewById(R.id.ll_back);


        free_crop_b.setOnClickListener(mOnClickListener);
        crop_11_b.setOnClickListener(mOnClickListener);
        crop_43_b.setOnClickListener(mOnClickListener);
        crop_169_b.setOnClickListener(mOnClickListener);
        crop_34_b.setOnClickListener(mOnClickListener);
        crop_916_b.setOnClickListener(mOnClickListener);
        ll_back.setOnClickListener(mOnClickListener);


        // Only the Glide callbacks below close this dialog; onLoadCleared does not touch it.
        Utils.progressDialog(getActivity());
        // CustomTarget with no size arguments asks Glide for the bitmap at its original size. The
        // progress dialog is dismissed in onResourceReady, or in onLoadFailed with a message.
        Glide.with(getActivity()).asBitmap().load(file_path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Utils.progressDialogDismiss();
                cropImageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                Utils.progressDialogDismiss();
                Toast.makeText(getActivity(), getString(R.string.Fail_to_load_image), Toast.LENGTH_SHORT).show();
            }

            // Nothing is held here to release, because the bitmap is handed straight to the crop
            // view in onResourceReady.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }


    /**
     * One listener serves all seven views. It tells them apart by comparing identity with the
     * fields, so initView must assign the fields before any click can arrive.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == btn_done) {
                try {
                    // Cropping and PNG encoding of a full-size bitmap run off the UI thread. The
                    // progress dialog covers the span from onPreExecute to onPostExecute.
                    new AsyncTask<Void, Void, String>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            Utils.progressDialog(getActivity());
                        }

                        @Override
                        protected String doInBackground(Void... params) {
                            String returnString = null;
                            try {
                                // The name uses whole seconds, e.g. 12345678 ms gives
                                // "cropped_12345.png". Two saves within the same second therefore
                                // share a name, and the later write replaces the earlier file.
                                outputFile = new File(getFilesDir(), "cropped_" + System.currentTimeMillis() / 1000 + ".png");
                                returnString = getCropBitmap();
                            } catch (Exception e) {
                                Debug.printStackTrace(getActivity(), "cropped_", e);
                            }
                            // If the crop or its write fails, null is returned here, and
                            // onPostExecute keeps the screen open with a message.
                            return returnString;
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            Utils.progressDialogDismiss();
                            if (result == null) {
                                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // On success the caller gets RESULT_OK with the saved file's absolute
                            // path under "emoji_path". On failure no result is set and the screen
                            // stays open.
                            Intent intent = new Intent();
                            intent.putExtra("emoji_path", result);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }.execute();
                } catch (Exception e) {
                    Debug.printStackTrace(getActivity(), "cropped_", e);
                }
            } else if (view == ll_back) {
                onBackPressed();
            } else if (view == free_crop_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (view == crop_11_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (view == crop_43_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (view == crop_169_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (view == crop_34_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (view == crop_916_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }

            }
        }
    };

    /**
     * Crops at the frame's current position and shape and writes the result as PNG. PNG is
     * lossless, so the quality value of 100 has no effect. An IOException returns null, which
     * onPostExecute reports as a failure; other exceptions rise to doInBackground's catch, which
     * also yields null.
     */
    private String getCropBitmap() {
        Bitmap bitmap = cropImageView.getCroppedBitmap();
        // try-with-resources closes the stream whether compress succeeds or throws.
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Reached only after the file has been fully written and closed, so the gallery helper
        // sees complete content.
        Utils.refreshdeleteGallery(getActivity(), outputFile);
        Debug.e(TAG, "crop_path:" + outputFile.getAbsolutePath());
        return outputFile.getAbsolutePath();
    }


    /**
     * A second way to load the image that bypasses Glide. The file is first passed to
     * MediaScannerConnection, and the content Uri from the scan is then given to the crop view's
     * own loader. If file_path does not name a regular file, no scan starts and no message
     * appears.
     */
    private void displayImage() {
        Debug.e(TAG, "file_path:" + file_path);
        try {
            File file = new File(file_path);
            if (file.isFile())
                MediaScannerConnection.scanFile(getActivity(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(final String path, final Uri picUri) {

                        if (picUri != null) {
                            try {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Debug.e(TAG, "picUri : " + picUri);
                                        try {
                                            cropImageView.startLoad(picUri, new LoadCallback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // A load failure here only shows a message; there is
                                                    // no progress dialog to dismiss on this path.
                                                    Toast.makeText(getActivity(), getString(R.string.Fail_to_load_image), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } catch (Exception e) {
                                            Debug.printStackTrace(getActivity(), TAG, e);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                Debug.printStackTrace(getActivity(), TAG, e);
                                Toast.makeText(getActivity(), getString(R.string.Fail_to_load_image), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        } catch (Exception e) {
            Debug.printStackTrace(getActivity(), TAG, e);
            Toast.makeText(getActivity(), getString(R.string.Fail_to_load_image), Toast.LENGTH_SHORT).show();
        }
    }

}
