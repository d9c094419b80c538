/*
 * Shows channel posts in a RecyclerView with the message, the creation time converted to local
 * time and, when present, the first media file as a banner image, with a play icon for one file
 * type. setPosts stores one list as both the displayed list and the unfiltered source. The Filter
 * narrows the displayed list to posts whose message contains the typed text. Clicks and long
 * presses go to a PostClickListener with 0 as the position, and the clicked view's tag carries the
 * data: a MediaFile on the banner and the post on the row.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.MediaFile;
import com.norlario.data.repository.local.model.ChannelPostT;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> implements Filterable {
    /**
     * Displayed posts. The list is empty until setPosts, and setPosts and the filter replace it.
     */
    private List<ChannelPostT> posts = new ArrayList<>();
    /**
     * Unfiltered source read by every filter pass; null until setPosts runs.
     */
    private List<ChannelPostT> fullPosts;
    private Context context;
    private PostClickListener listener;
    private DateUtils dateFormatter;
    private PostFilter postFilter;

    public PostAdapter(Context context) {
        this.context = context;
        dateFormatter = DateUtils.getInstance(context);
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder holder, int position) {
        try {
            final ChannelPostT post = posts.get(position);
            holder.messageText.setText("" + post.getMessage());
            // Hidden first so a recycled row does not keep a previous post's media. It is shown
            // again below only when a non-null first media file exists.
            holder.mediaContainer.setVisibility(View.GONE);
            // A failed date conversion is printed and leaves the date text unchanged.
            try {
                String date = dateFormatter.convertUtcToLocal(post.getCreatedDateTime());
                holder.dateText.setText("" + date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the first media file is shown; a post with three files shows just the file at
            // index 0.
            if (post.getMediaFiles() != null && post.getMediaFiles().size() > 0) {
                MediaFile file = post.getMediaFiles().get(0);
                if (file == null){
                    holder.mediaContainer.setVisibility(View.GONE);
                }else{
                    holder.mediaContainer.setVisibility(View.VISIBLE);
                    holder.bannerImage.setImageURI(Uri.parse(file.getFileUrl()));
                    holder.bannerImage.setTag(file);
                }
                // A file type of 2 shows the play icon; a null file or any other type hides it.
                if (file != null && file.getFileType() == 2) {
                    holder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.playIcon.setVisibility(View.GONE);
                }
            } else {
                holder.mediaContainer.setVisibility(View.GONE);
            }
            holder.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener !=null){
                        // Passes 0 as the position. The banner view, tagged with its MediaFile,
                        // identifies what was clicked.
                        listener.onPostClick(v, 0);
                    }
                }
            });
            holder.playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            holder.bannerImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(listener != null){
                        listener.onPostLongClick(v, 0);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            // The whole row reports long presses too. The row view is tagged with the post, so a
            // listener can tell a banner long press from a row long press by the type of the
            // view's tag.
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(listener !=null){
                        listener.onPostLongClick(v, 0);
                    }
                    return false;
                }
            });
            holder.rootView.setTag(post);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_channel_post_item, parent, false);
        return new PostViewHolder(itemView);
    }

    /**
     * Stores the caller's list without a copy as both the displayed and the source list.
     */
    public void setPosts(List<ChannelPostT> posts) {
        this.posts = posts;
        fullPosts = posts;
        notifyDataSetChanged();
    }

    public void setListener(PostClickListener listener){
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        if (postFilter == null) {
            postFilter = new PostFilter();
        }
        return postFilter;
    }
    @Override
    public int getItemCount() {
        return posts.size();
    }

    public interface PostClickListener {
        void onPostClick(View view, int position);
        void onPostLongClick(View view, int position);
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        private TextView messageText;
        private ImageView bannerImage;
        private ImageView playIcon;
        private TextView dateText;
        private FrameLayout mediaContainer;
        public View rootView;

        public PostViewHolder(View v) {
            super(v);
            messageText = v.findViewById(R.id.txt_mssg);
            dateText =  v.findViewById(R.id.txt_date);
            mediaContainer =  v.findViewById(R.id.lay_img_video);
            playIcon =  v.findViewById(R.id.img_play);
            bannerImage =  v.findViewById(R.id.img_banner);
            this.rootView = v;
        }
    }

    public class PostFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                results.values = fullPosts;
                results.count = fullPosts.size();
            } else {
                String filterString = constraint.toString().toLowerCase();
                List<ChannelPostT> allPosts = fullPosts;
                int count = allPosts.size();
                List<ChannelPostT> newPosts = new ArrayList<>(count);
                ChannelPostT postT;
                for (int i = 0; i < count; i++) {
                    postT = allPosts.get(i);
                    if (postT.getMessage().toLowerCase().contains(filterString)) {
                        newPosts.add(postT);
                    }
                }
                results.values = newPosts;
                results.count = newPosts.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null result keeps the current list, and the adapter is refreshed either way.
            if (results.values != null) {
                posts = (List<ChannelPostT>) results.values;
            }
            notifyDataSetChanged();
        }
    }
}
