/*
 * Shows training entries as rows with a remote thumbnail and a title. The list is read by position
 * at bind time. Rows carry their TrainingVideos as a tag, but this adapter sets no click handler.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.TrainingVideos;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.AppUtils;

import java.util.List;

/**
 * Training entry row: thumbnail and title. The list is held by reference, so the caller fills it
 * and calls notifyDataSetChanged.
 */
public class TrainingVideosAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller keeps ownership; getItemCount reads its current size each time.
     */
    private List<TrainingVideos> items;

    public TrainingVideosAdapter(Context context, List<TrainingVideos> items) {
        this.context = context;
        this.items = items;
    }

    public int getItemCount() {
        return items.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumbView;
        public View rootView;
        public TextView titleView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_title);
            thumbView = itemView.findViewById(R.id.img);
            rootView = itemView;
        }
    }

    /**
     * Errors while binding, such as a bad cast or a missing index, are printed and skipped.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final VideoViewHolder vh = (VideoViewHolder) holder;
            TrainingVideos item = items.get(position);
            vh.titleView.setText("" + item.getTitle());
            vh.rootView.setTag(item);
            // Uri.parse is only reached with non-empty text; a null or empty URL leaves the image
            // view as it was.
            if (AppUtils.isNotEmpty(item.getThumUrl())) {
                // SimpleDraweeView loads the image from the URI asynchronously.
                vh.thumbView.setImageURI(Uri.parse(item.getThumUrl()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TrainingVideosAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the stored context, with attachToRoot false so RecyclerView owns
        // placement.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_training_video_item, parent, false);
        return new VideoViewHolder(itemView);
    }
}
