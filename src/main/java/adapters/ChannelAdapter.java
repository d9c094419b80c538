/*
 * Shows channel items in a RecyclerView, one row per item with name, follower count, an optional
 * description, an avatar and either a follow or an unfollow button, and narrows the rows by
 * channel name through a Filter. setChannels stores one list as both the displayed list and the
 * unfiltered source. The filter then swaps the displayed list for a matching sublist or back to
 * the source, and updateChannel writes a replacement into both. Button clicks go to a
 * ChannelClickListener with the row's bind-time position in the displayed list.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.ChannelItem;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> implements Filterable {
    /**
     * Rows currently displayed. The list starts empty, so getItemCount is 0 before setChannels,
     * and setChannels and the filter replace it rather than copy it.
     */
    private List<ChannelItem> channels = new ArrayList<>();
    /**
     * Unfiltered source that every filter pass reads from. It is null until setChannels runs, so
     * filtering before that throws a NullPointerException.
     */
    private List<ChannelItem> fullChannels;
    private Context context;
    private ChannelClickListener listener;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private ChannelAdapter.ChannelFilter channelFilter;

    public ChannelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            final ChannelItem item = channels.get(position);
            holder.nameText.setText("" + item.getChannelName());
            // With 12 followers this shows "12 " followed by the channel_followers string.
            holder.countText.setText(item.getFollowersCnt() + " " +
                    context.getString(R.string.channel_followers));
            if (AppUtils.isNotEmpty(item.getDes())) {
                holder.descText.setText(item.getDes());
                holder.descText.setVisibility(View.VISIBLE);
            } else {
                holder.descText.setVisibility(View.GONE);
            }
            // Only "y", in any case, counts as followed and shows the unfollow button; a null
            // value counts as not followed.
            if ("y".equalsIgnoreCase(item.getFollowed())) {
                holder.followButton.setVisibility(View.GONE);
                holder.unfollowButton.setVisibility(View.VISIBLE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
                holder.unfollowButton.setVisibility(View.GONE);
            }
            // Avatar errors are caught here so a bad image URL does not skip the button setup
            // below. An empty URL falls back to the default drawable.
            try {
                if (AppUtils.isNotEmpty(item.getImgUrl())) {
                    holder.avatarImage.setImageURI(Uri.parse(item.getImgUrl()));
                } else {
                    holder.avatarImage.setImageResource(R.drawable.profile_pic_broadcast);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both buttons carry the item as their tag, so a listener can read it from the clicked
            // view.
            holder.unfollowButton.setTag(item);
            holder.unfollowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The unfollow button reports through onItemClick. The position is captured at
                    // bind time, and rebinding after notifyDataSetChanged refreshes it.
                    if (listener != null) listener.onItemClick(view, position);
                }
            });
            holder.followButton.setTag(item);
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow button reports through onItemLongClick.
                    if (listener != null) listener.onItemLongClick(v, position);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_channel_item, parent, false);
        return new ChannelViewHolder(itemView);
    }

    /**
     * The caller's list becomes both the displayed and the source list without a copy, so later
     * changes to it show up in both.
     */
    public void setChannels(List<ChannelItem> channels) {
        this.channels = channels;
        fullChannels = channels;
        notifyDataSetChanged();
    }

    public void setListener(ChannelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        if (channelFilter == null) {
            channelFilter = new ChannelFilter();
        }
        return channelFilter;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public void updateChannel(int position, ChannelItem item){
        // Positions outside the displayed list are ignored. The change is written into the
        // displayed list and, at the old item's place, into fullChannels, which is the same list
        // while no filter is applied.
        if(position< 0 || position >= channels.size()) return;
        // Looked up before the set below, while the old item is still in place; after the set it
        // could no longer be found. indexOf matches by ChannelItem.equals, so the first equal item
        // in fullChannels is the one replaced.
        int fullPosition = fullChannels.indexOf(channels.get(position));
        channels.set(position, item);
        if (fullPosition >= 0) fullChannels.set(fullPosition, item);
        notifyItemChanged(position);
    }

    /**
     * The position is an index into the displayed list, which differs from fullChannels while a
     * filter is applied.
     */
    public interface ChannelClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so binding does not search
     * the layout again.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView countText;
        private TextView descText;
        private Button followButton;
        private Button unfollowButton;
        private SimpleDraweeView avatarImage;
        public View rootView;

        public ChannelViewHolder(View v) {
            super(v);
            this.rootView = v;
            nameText = v.findViewById(R.id.txt_name);
            countText = v.findViewById(R.id.txt_count);
            descText = v.findViewById(R.id.txt_des);
            followButton = v.findViewById(R.id.btn_follow);
            unfollowButton = v.findViewById(R.id.btn_unfollow);
            avatarImage = v.findViewById(R.id.img);
        }
    }

    public class ChannelFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                results.values = fullChannels;
                results.count = fullChannels.size();
            } else {
                String filterString = constraint.toString().toLowerCase();
                List<ChannelItem> allChannels = fullChannels;
                int count = allChannels.size();
                List<ChannelItem> newChannels = new ArrayList<>(count);
                ChannelItem channel;
                for (int i = 0; i < count; i++) {
                    channel = allChannels.get(i);
                    if (channel.getChannelName().toLowerCase().contains(filterString)) {
                        newChannels.add(channel);
                    }
                }
                results.values = newChannels;
                results.count = newChannels.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. A null result leaves the displayed list as it was, and the
            // adapter is refreshed in either case.
            if (results.values != null) {
                channels = (List<ChannelItem>) results.values;
            }
            notifyDataSetChanged();
        }
    }
}
