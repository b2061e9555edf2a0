/*
 * Shows one sample word per FontModel, drawn in the typeface loaded from the model's asset path,
 * with a mark on rows whose model is selected. The typeface is read from assets again on every
 * bind, and any failure is caught and handed to Debug. addAll replaces the models and redraws all
 * rows; a changed isSelected shows only after such a redraw.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Debug;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

public class AdpFont extends RecyclerView.Adapter<AdpFont.MyView> {
    private ArrayList<FontModel> list = new ArrayList<>();
    private Context mContext;

    public class MyView extends RecyclerView.ViewHolder {
        public TextView txt_font_style;
        public ImageView iv_selected;

        public MyView(View view) {
            super(view);
            txt_font_style = view.findViewById(R.id.txt_font_style);
            iv_selected = view.findViewById(R.id.iv_selected);

        }
    }


    public AdpFont(Context c) {
        mContext = c;

    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_text, parent, false);
        return new MyView(itemView);
    }


    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        try {
            holder.txt_font_style.setText("Abcd");

            // A missing or unreadable asset throws here, which jumps to the catch and skips the
            // mark step below.
            holder.txt_font_style.setTypeface(Typeface.createFromAsset(mContext.getAssets(), list.get(position).font));


            // Both states are set because rows are reused for other positions.
            if (list.get(position).isSelected)
                holder.iv_selected.setVisibility(View.VISIBLE);
            else
                holder.iv_selected.setVisibility(View.GONE);

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addAll(ArrayList<FontModel> data) {

        // Copies data's elements into the adapter's own list, so later changes to the caller's
        // list are not seen.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
}
