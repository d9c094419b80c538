/*
 * Shows notifications from a paged list as rows with a title, a description and a formatted
 * creation date. The paging superclass supplies items to onBindViewHolder and uses the static diff
 * callback to decide which rows changed when a new page list arrives. Each row's root view carries
 * its notification as its tag. Taps go to the listener registered through setOnItemClickListener,
 * and because the click handler reads that field only at tap time, the listener can be set or
 * replaced after rows are bound.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.repository.local.model.NotificationT;

import app.util.DateUtils;

import java.util.Objects;

public class NotificationAdapter extends PagedListAdapter<NotificationT, NotificationAdapter.NotificationViewHolder> {

    /**
     * Shared formatter from DateUtils, fetched once per adapter in the constructor and reused for
     * every row.
     */
    private DateUtils dateFormatter;
    private ItemClickListener clickListener;
    private Context context;

    public NotificationAdapter(Context context) {
        // The static diff callback is initialized when the class loads, so it already exists when
        // this constructor passes it to the superclass.
        super(diffCallback);
        this.context = context;
        dateFormatter = DateUtils.getInstance(context);
    }

    private static DiffUtil.ItemCallback<NotificationT> diffCallback = new DiffUtil.ItemCallback<NotificationT>() {
        @Override
        public boolean areItemsTheSame(NotificationT oldItem, NotificationT newItem) {
            // Rows count as the same item when their notification ids match, so an edited
            // notification with the same id is redrawn in place rather than removed and
            // reinserted.
            return oldItem.getNotifId() == newItem.getNotifId();
        }

        @Override
        public boolean areContentsTheSame(NotificationT oldItem, NotificationT newItem) {
            // Content comparison relies on NotificationT's equals; Objects.equals also treats two
            // nulls as equal.
            return Objects.equals(oldItem, newItem);
        }
    };

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder viewHolder, int position) {

        try {
            // getItem can return null for a not-yet-loaded placeholder; the outer catch then
            // absorbs the resulting exception and the row keeps what it showed before.
            NotificationT notificationT = getItem(position);

            // Concatenating with "" turns a null title or description into the text "null" instead
            // of throwing.
            viewHolder.titleView.setText("" + notificationT.getTitle());
            viewHolder.locationView.setText("" + notificationT.getDes());

            // A separate try keeps a date that fails to format from skipping the tag and click
            // setup below.
            try {
                String displayTime = dateFormatter.formatDisplay(notificationT.getCreatedDate());
                viewHolder.dateView.setText("" + displayTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tag lets the click listener recover the notification from the tapped view.
            viewHolder.rootView.setTag(notificationT);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // The position argument is always 0, so callers must read the item from
                        // the view's tag.
                        clickListener.onItemClick(view, 0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_notification_item, viewGroup, false);
        return new NotificationViewHolder(v);
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView locationView;
        private TextView titleView;
        private TextView dateView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            locationView = itemView.findViewById(R.id.txt_location);
            titleView = itemView.findViewById(R.id.txt_title);
            dateView = itemView.findViewById(R.id.txt_date);

        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
