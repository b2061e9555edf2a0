package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.Adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

public class ADPFrames extends RecyclerView.Adapter<ADPFrames.MyView> {
    private List<String> list = new ArrayList<>();
    private Context mContext;
    /**
     * Must not be null, as equals is called on it on every bind; the match is exact, so ".TTF"
     * takes the image branch.
     */
    private String type;

    public class MyView extends RecyclerView.ViewHolder {
        public ImageView img;
        public CardView cardview;
        public TextView txt_text;

        public MyView(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            txt_text = view.findViewById(R.id.txt_text);
            cardview = view.findViewById(R.id.cardview);
        }
    }


    public ADPFrames(Context c,String type) {
        mContext = c;
        this.type=type;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frames_item, parent, false);
        return new MyView(itemView);
    }


    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        if (type.equals(".ttf")){
            String file = list.get(position).replace("file://","");

            holder.cardview.setVisibility(View.GONE);
            holder.txt_text.setVisibility(View.VISIBLE);

            try {
                holder.txt_text.setTypeface(Typeface.createFromFile(file));
            } catch (Exception e) {
                // A font file that fails to load is only logged, and the row stays shown.
                Log.e("@@@",""+e.getMessage());
                e.printStackTrace();
            }
        }else{
            holder.cardview.setVisibility(View.VISIBLE);
            holder.txt_text.setVisibility(View.GONE);

            Glide.with(mContext).load(list.get(position)).placeholder(R.drawable.bg_frame_broder).into(holder.img);

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addAll(ArrayList<String> data) {

        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
}
