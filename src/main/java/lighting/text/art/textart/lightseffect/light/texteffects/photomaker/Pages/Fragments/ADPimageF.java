/*
 * Fills a grid of saved image paths: each row loads its path with a centre crop, hides its
 * download button, and sends taps on the image, share, download or delete views to
 * SavedImageList.CliclItems as the row position in text plus an action code from 1 to 4. The list
 * is package-visible because SavedImageList reads paths from it directly, both for the tapped row
 * and for the pager. addAll replaces its contents and redraws all rows.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

public class ADPimageF extends RecyclerView.Adapter<ADPimageF.MyView> {

    private String TAG = ADPimageF.class.getSimpleName();
    /**
     * Package access lets SavedImageList read the paths the grid shows, which stay fixed while the
     * static file list is being rescanned.
     */
    List<String> list = new ArrayList<>();
    private Context mContext;


    public class MyView extends RecyclerView.ViewHolder {
        public ImageView img;
        public LinearLayout ll_main;
        public LinearLayout ll_share;
        public LinearLayout ll_download;
        public LinearLayout ll_delete;

        public MyView(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            ll_main = view.findViewById(R.id.ll_main);
            ll_share = view.findViewById(R.id.ll_share);
            ll_download = view.findViewById(R.id.ll_download);
            ll_delete = view.findViewById(R.id.ll_delete);

        }
    }


    public ADPimageF(Context c) {
        mContext = c;

    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imges, parent, false);
        return new MyView(itemView);
    }


    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        holder.ll_download.setVisibility(View.GONE);
        Glide.with(mContext).load(list.get(position)).centerCrop().into(holder.img);

        // The position is fixed at bind time; addAll rebinds every row, so it matches the shown
        // list. Tapping the third image sends "2" and code 1.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SavedImageList.CliclItems("" + position, 1);
            }
        });

        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SavedImageList.CliclItems("" + position, 2);
            }
        });

        holder.ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SavedImageList.CliclItems("" + position, 3);
            }
        });

        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SavedImageList.CliclItems("" + position, 4);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addAll(ArrayList<String> data) {

        // Copies data's elements, so clearing the caller's list later leaves the grid unchanged.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
}
