/*
 * RecyclerView adapter for a list of ThumbnailItem; each row is inflated from row_insta and bound
 * to the item's image and filterName. The adapter owns its list: addAll replaces the whole
 * contents and refreshes every row, and no taps are handled here.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

/**
 * Filter strip: each row is the filtered thumbnail and the filter's name.
 */
public class AdpInsta extends RecyclerView.Adapter<AdpInsta.MyView> {
    /**
     * Starts empty, so getItemCount is 0 until addAll is called.
     */
    private List<ThumbnailItem> list = new ArrayList<>();
    private Context mContext;

    public class MyView extends RecyclerView.ViewHolder {
        public ImageView img_filter;
        public TextView txt_filter_name;

        public MyView(View view) {
            super(view);
            img_filter = view.findViewById(R.id.img_filter);
            txt_filter_name = view.findViewById(R.id.txt_filter_name);
        }
    }

    public AdpInsta(Context c) {
        mContext = c;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_insta, parent, false);
        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        holder.img_filter.setImageBitmap(list.get(position).image);
        holder.txt_filter_name.setText(list.get(position).filterName);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addAll(List<ThumbnailItem> data) {
        // Clearing first makes a repeated call replace the strip, not append; the items are copied
        // into this list, so later changes to the caller's list are not seen.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
}
