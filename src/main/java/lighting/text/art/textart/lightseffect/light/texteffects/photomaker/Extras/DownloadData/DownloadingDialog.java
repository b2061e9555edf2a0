/*
 * Full-screen, transparent dialog that shows progress in an ElasticDownloadView and offers a close
 * button to abort. The owner passes a DialogCancelListener at construction and may attach its
 * AsyncTask with setAsync. A close tap marks the view failed, tells the listener, dismisses the
 * dialog and cancels that task. Progress values are pushed in from outside through UpdateProgress.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.DownloadData;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import is.arontibo.library.ElasticDownloadView;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Debug;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

public class DownloadingDialog extends Dialog {

    private Context mActivity;
    private ImageView imgClose;
    private String TAG = "CustomDownloadingDialog";
    private String title;
    /**
     * Held only so the close button can call cancel on it.
     */
    private AsyncTask async;
    private DialogCancelListener dialogCancelListener;
    ElasticDownloadView elastic_download_view;

    public DownloadingDialog(Context context, String title, DialogCancelListener dialogCancelListener) {
        super(context);
        this.mActivity = context;
        this.title = title;
        this.dialogCancelListener = dialogCancelListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Must be requested before setContentView; a failure is only logged.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            Debug.printStackTrace(mActivity, TAG, e);
        }
        setContentView(R.layout.downloadingdialog);

        try {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        } catch (Exception e) {
            Debug.printStackTrace(mActivity, TAG, e);
        }

        TextView txt_roung_pg_title = findViewById(R.id.txt_roung_pg_title);
        if (title != null)
            txt_roung_pg_title.setText(title);

        elastic_download_view = findViewById(R.id.elastic_download_view);
        elastic_download_view.startIntro();
        imgClose = findViewById(R.id.imgClose);
        imgClose.setColorFilter(mActivity.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                elastic_download_view.fail();
                // With no listener, the tap only marks the view failed, and the dialog stays open
                // with the task still running.
                if (dialogCancelListener != null) {
                    dialogCancelListener.responce(true);
                    dismiss();
                    if (async != null)
                        async.cancel(true);
                }
            }
        });
    }

    /**
     * Before the dialog is first shown, elastic_download_view is still null. The resulting
     * exception is caught and logged, so that progress value is dropped.
     */
    public void UpdateProgress(final int value) {
        try {
            elastic_download_view.setProgress(value);
            Debug.e(TAG, "Progress Value ==> " + value);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public void setAsync(AsyncTask async) {
        this.async = async;
    }
}
