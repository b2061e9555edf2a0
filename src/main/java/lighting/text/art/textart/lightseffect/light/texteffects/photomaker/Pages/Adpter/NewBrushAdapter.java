/*
 * Shows brush images, one per URI string, loading each through Glide with the launcher icon as
 * placeholder. The list passed to the constructor is kept as is, not copied, so the caller's later
 * changes to it appear once the adapter is notified. Taps on a row or its image are passed to the
 * listener set by setClickListener, with the tapped view and the adapter position.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Adpter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Debug;
import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

public class NewBrushAdapter extends RecyclerView.Adapter<NewBrushAdapter.MyViewHolder> {
    private List<String> brush_effects_res = new ArrayList<>();
    private Context mContext;
    /**
     * Null until setClickListener is called; taps before then are dropped.
     */
    private EffectItemClickListener clickListener;

    public interface EffectItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iv_main_gallery;

        public MyViewHolder(View view) {
            super(view);
            iv_main_gallery = view.findViewById(R.id.iv_main_gallery);
            view.setTag(view);
            view.setOnClickListener(this);
            // The image gets the same listener since, being clickable, it takes taps over its own
            // area; the view passed on is then the image rather than the row.
            iv_main_gallery.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (NewBrushAdapter.this.clickListener != null) {
                // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the item is being
                // removed or the data changed before the next layout, so listeners need to check
                // for it.
                NewBrushAdapter.this.clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public NewBrushAdapter(Activity con, ArrayList<String> brush_effects_res) {
        this.mContext = con;
        this.brush_effects_res = brush_effects_res;
    }

    public void setClickListener(EffectItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_brush, parent, false);
        return new MyViewHolder(itemView);
    }

    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String brush_path = this.brush_effects_res.get(position);
        System.out.println("brush_path......................" + brush_path);
        try {
            // Clears the old picture of a reused row before Glide starts the new load.
            holder.iv_main_gallery.setImageResource(0);
            holder.iv_main_gallery.setImageBitmap(null);
            Debug.e("Brush ADP", ":::" + this.brush_effects_res.get(position));
            Glide.with(this.mContext).load(Uri.parse(this.brush_effects_res.get(position))).placeholder(R.mipmap.ic_launcher).into(holder.iv_main_gallery);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public int getItemCount() {
        return this.brush_effects_res.size();
    }
}
