/*
 * Lists media attached to a panic, each row captioned with its creation time. Images show a
 * thumbnail loaded by URI into a Fresco drawee view, while audio and any other type show a play
 * icon and a play label instead. The list is supplied once in the constructor and read directly by
 * getItemCount and onBindViewHolder; with no setter, a caller that changes that list must notify
 * the adapter itself. Taps reach the listener from setOnItemClickListener, with the media item
 * stored as the row view's tag.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.repository.local.model.PanicMedia;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.DateUtils;

import java.util.List;

/**
 * Declared with the raw Adapter type, so onBindViewHolder receives a plain ViewHolder and casts
 * it.
 */
public class PanicMediaAdapter extends RecyclerView.Adapter {
    /**
     * Used as given; a null list makes getItemCount throw, since it calls size directly.
     */
    private List<PanicMedia> mediaList;
    private Context context;
    private ItemClickListener clickListener;

    public PanicMediaAdapter(Context context, List<PanicMedia> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_panic_media_item, parent, false);
        return new MediaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The cast holds because onCreateViewHolder creates only MediaViewHolder instances.
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            PanicMedia media = mediaList.get(position);

            // DateUtils is looked up on every bind rather than kept in a field.
            String date = DateUtils.getInstance(context).convertUtcToLocal(media.getCreatedDateTime());
            mediaViewHolder.titleView.setText("" + date);

            // Comparison ignores case, so "IMAGE" also matches; a null media type throws here and
            // the outer catch skips the rest of the bind.
            if (media.getMediaType().equalsIgnoreCase("image")) {
                mediaViewHolder.thumbnail.setImageURI(Uri.parse(media.getMediaUrl()));

                // Each branch sets the visibility of all three views because a recycled holder may
                // last have shown a different media type.
                mediaViewHolder.thumbnail.setVisibility(View.VISIBLE);
                mediaViewHolder.playIcon.setVisibility(View.GONE);
                mediaViewHolder.playTextView.setVisibility(View.GONE);
            } else if (media.getMediaType().equalsIgnoreCase("audio")) {
                mediaViewHolder.playIcon.setImageResource(R.drawable.audio_play);
                mediaViewHolder.playIcon.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the thumbnail's space in the layout.
                mediaViewHolder.thumbnail.setVisibility(View.INVISIBLE);
                mediaViewHolder.playTextView.setVisibility(View.VISIBLE);
            } else {
                // Every type other than image or audio, including video, falls here and gets the
                // video play icon.
                mediaViewHolder.playIcon.setImageResource(R.drawable.video_play);
                mediaViewHolder.playIcon.setVisibility(View.VISIBLE);
                mediaViewHolder.thumbnail.setVisibility(View.INVISIBLE);
                mediaViewHolder.playTextView.setVisibility(View.VISIBLE);
            }

            // The tag lets the click listener recover which media item was tapped.
            mediaViewHolder.rootView.setTag(media);
            mediaViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (clickListener != null) {
                            // The position argument is always 0; the tapped media comes from the
                            // view's tag.
                            clickListener.onItemClick(view, 0);
                        }
                    } catch (Exception e) {
                        // Exceptions thrown by the listener are printed here instead of
                        // propagating out of the click handler.
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // A failure anywhere in binding is printed and leaves the row showing earlier content.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleView;
        public TextView playTextView;
        public SimpleDraweeView thumbnail;
        public ImageView playIcon;

        public MediaViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txt_title);
            playTextView = view.findViewById(R.id.txt_play);
            thumbnail = view.findViewById(R.id.img);
            playIcon = view.findViewById(R.id.img_play);
            rootView = view;
        }
    }
}
