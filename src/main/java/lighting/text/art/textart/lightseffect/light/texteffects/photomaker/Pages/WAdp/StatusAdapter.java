/*
 * Shows a list of image URLs as thumbnail tiles and shows a spinner row for each null entry. It
 * also asks for more data while the user scrolls. The constructor adds a scroll listener to the
 * given RecyclerView. That listener fires the registered OnLoadMoreListener once, then stays quiet
 * until setLoaded() clears the isLoading flag. The adapter keeps the caller's list by reference,
 * so the caller changes the list and must tell the adapter about each change. Taps on an image,
 * share or download control go to StatusList.CliclItemsStatus with the position and a type code of
 * 1, 2 or 3.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Pages.WAdp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import lighting.text.art.textart.lightseffect.light.texteffects.photomaker.R;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    Activity activity;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Stops repeated requests: it is set after one trigger and cleared only by setLoaded().
     */
    private boolean isLoading;
    /**
     * How close to the end the last visible row must be before loading starts. With 12 items,
     * loading starts once position 7 is the last visible row, because 12 <= 7 + 5.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private ArrayList<String>  list;

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    public StatusAdapter(RecyclerView recyclerView,ArrayList<String> Status, Activity mactivity) {
        list = Status;
        activity=mactivity;

        // The manager must already be set on recyclerView, or onScrolled fails later. The cast
        // also accepts the GridLayoutManager that StatusList installs, because that class extends
        // LinearLayoutManager.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // Request more items once the end of the list comes within the threshold
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so later scroll events skip the
                    // request until setLoaded() runs.
                    isLoading = true;
                }
            }

        });
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row
        return list.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The two view types map to the image tile and spinner layouts.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_imges, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // The delete control is hidden on every image tile.
            userViewHolder.ll_delete.setVisibility(View.GONE);
            // Load the "_t" variant of the image URL
            String thumbUrl = list.get(position).replace("_o", "_t");
            // Glide shows the launcher icon until the thumbnail arrives, then crops the image to
            // fill the tile.
            Glide.with(activity)
                    .load(thumbUrl)
                    .centerCrop()
                    .placeholder(R.mipmap.ic_launcher)
                    .into(userViewHolder.img);

            userViewHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is passed as text and later parsed back to an int. Code 1 opens
                    // the pager, while 2 (share) and 3 (download) fetch the path that StatusList's
                    // touch listener recorded.
                    StatusList.CliclItemsStatus(position+"",1);
                }
            });

            userViewHolder.ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatusList.CliclItemsStatus(position+"",2);
                }
            });


            userViewHolder.ll_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatusList.CliclItemsStatus(position+"",3);
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The spinner row has no data, so it only needs its progress bar set to spin without
            // end.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * The owner calls this after adding a page, which turns the scroll trigger back on.
     */
    public void setLoaded() {
        isLoading = false;
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public LinearLayout ll_delete, ll_share, ll_option, ll_download;

        public UserViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            ll_delete = itemView.findViewById(R.id.ll_delete);
            ll_share = itemView.findViewById(R.id.ll_share);
            ll_download = itemView.findViewById(R.id.ll_download);
            ll_option = itemView.findViewById(R.id.ll_option);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            // The loading layout's progress bar is found by its id, progressBar1.
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }
}
