/*
 * Shows post threads in a RecyclerView and narrows the rows by channel name through a Filter. Each
 * row has its channel name, a channel image (from a URL or a default drawable), the message and
 * the local creation time. setThreads stores one list as both the displayed list and the
 * unfiltered source that the filter reads. A row click goes to onThreadClick and a channel image
 * click to onThreadLongClick, each with 0 as the position and the clicked view's tag holding the
 * thread or the image URL.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.repository.local.model.ChannelPostThreadT;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.AppUtils;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ThreadAdapter extends RecyclerView.Adapter<ThreadAdapter.ThreadViewHolder> implements Filterable {
    /**
     * Displayed threads; empty until setThreads.
     */
    private List<ChannelPostThreadT> threads = new ArrayList<>();
    /**
     * Source for filtering; null until setThreads runs.
     */
    private List<ChannelPostThreadT> fullThreads;
    private Context context;
    private ThreadClickListener listener;
    private DateUtils dateFormatter;
    private ThreadFilter threadFilter;

    public ThreadAdapter(Context context) {
        this.context = context;
        dateFormatter = DateUtils.getInstance(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ThreadViewHolder holder, int position) {
        try {
            final ChannelPostThreadT threadT = threads.get(position);
            holder.channelNameText.setText("" + threadT.getChannelName());
            if (AppUtils.isNotEmpty(threadT.getChannelImgUrl())) {
                holder.channelImage.setImageURI(Uri.parse(threadT.getChannelImgUrl()));
                // The tag is set only when there is a URL; the fallback branch leaves whatever tag
                // the view already had.
                holder.channelImage.setTag("" + threadT.getChannelImgUrl());
            } else {
                holder.channelImage.setImageResource(R.drawable.profile_pic_broadcast);
            }
            holder.messageText.setText("" + threadT.getMessage());
            // A failed date conversion is printed and leaves the date text unchanged.
            try {
                String date = dateFormatter.convertUtcToLocal(threadT.getCreatedDateTime());
                holder.dateText.setText("" + date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tagging the row view with the thread lets the listener get it from the clicked view,
            // since the reported position is 0.
            holder.rootView.setTag(threadT);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onThreadClick(v, 0);
                }
            });
            // Clicking the channel image reports onThreadLongClick with the image view, not the
            // row.
            holder.channelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onThreadLongClick(v, 0);
                }
            });
            holder.channelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onThreadLongClick(v, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_channel_thread_item, parent, false);
        return new ThreadViewHolder(itemView);
    }

    /**
     * Stores the caller's list without a copy as both the displayed and the source list.
     */
    public void setThreads(List<ChannelPostThreadT> threads) {
        this.threads = threads;
        fullThreads = threads;
        notifyDataSetChanged();
    }

    public void setListener(ThreadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        if (threadFilter == null) {
            threadFilter = new ThreadFilter();
        }
        return threadFilter;
    }
    @Override
    public int getItemCount() {
        return threads.size();
    }

    public interface ThreadClickListener {
        void onThreadClick(View view, int position);

        void onThreadLongClick(View view, int position);
    }

    public class ThreadViewHolder extends RecyclerView.ViewHolder {
        private TextView channelNameText;
        private SimpleDraweeView channelImage;
        private TextView messageText;
        private TextView dateText;
        public View rootView;

        public ThreadViewHolder(View v) {
            super(v);
            this.rootView = v;
            channelNameText = v.findViewById(R.id.txt_channel_name);
            messageText = v.findViewById(R.id.txt_mssg);
            dateText =  v.findViewById(R.id.txt_date);
            channelImage =  v.findViewById(R.id.img_channel);
        }
    }

    public class ThreadFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                results.values = fullThreads;
                results.count = fullThreads.size();
            } else {
                String filterString = constraint.toString().toLowerCase();
                List<ChannelPostThreadT> allPosts = fullThreads;
                int count = allPosts.size();
                List<ChannelPostThreadT> newPosts = new ArrayList<>(count);
                ChannelPostThreadT postT;
                for (int i = 0; i < count; i++) {
                    postT = allPosts.get(i);
                    if (postT.getChannelName().toLowerCase().contains(filterString)) {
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
                threads = (List<ChannelPostThreadT>) results.values;
            }
            notifyDataSetChanged();
        }
    }
}
