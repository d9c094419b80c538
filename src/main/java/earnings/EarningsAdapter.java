/*
 * Binds paged MyEarnedPointsT rows into a layout with three texts: the sender name, the local date
 * and the points. The shared DIFF_CALLBACK lets PagedListAdapter work out which rows changed. The
 * same id means the same row, and equal points, name and date mean there is nothing to redraw. A
 * click reports the bound position to the listener set through setOnItemClickListener.
 */
package earnings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;
import com.norlario.R;
import com.norlario.data.repository.local.model.MyEarnedPointsT;

/**
 * Paged grid of earned reward points: who the points came from, when, and how many. Rows are
 * matched by id when a new list is submitted.
 */
public class EarningsAdapter extends PagedListAdapter<MyEarnedPointsT, EarningsAdapter.EarningsViewHolder> {

    private Context context;
    private static DiffUtil.ItemCallback<MyEarnedPointsT> DIFF_CALLBACK = new DiffUtil.ItemCallback<MyEarnedPointsT>() {

        @Override
        public boolean areItemsTheSame(@NonNull MyEarnedPointsT oldItem, @NonNull MyEarnedPointsT newItem) {
            // Ids are compared ignoring case, so "A1" and "a1" count as one row.
            return oldItem.getId().equalsIgnoreCase(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull MyEarnedPointsT oldItem, @NonNull MyEarnedPointsT newItem) {
            // String.valueOf turns a null name or date into "null" on both sides, so two nulls
            // compare equal instead of throwing.
            return oldItem.getPoints() == newItem.getPoints()
                    && String.valueOf(oldItem.getFromName()).equals(String.valueOf(newItem.getFromName()))
                    && String.valueOf(oldItem.getCreatedDateTime()).equals(String.valueOf(newItem.getCreatedDateTime()));
        }
    };
    private DateUtils dateFormatter;

    public EarningsAdapter(Context context) {
        // The diff callback goes to the base class, which uses it whenever submitList receives a
        // new paged list.
        super(DIFF_CALLBACK);
        this.context = context;
        dateFormatter = DateUtils.getInstance(context);
    }

    @Override
    public void onBindViewHolder(@NonNull EarningsAdapter.EarningsViewHolder holder, final int position) {

        try {
            // getItem returns null for a placeholder that has not loaded yet; the row then stays
            // as it was.
            final MyEarnedPointsT item = getItem(position);
            holder.titleView.setText(item.getFromName() + ""); // Info : Title Name : Referral name
            // For example, 25 points shows as "25 pts".
            holder.tagView.setText(item.getPoints() + " pts"); // Info : Tag : Points earned

            // The inner catch means a date that fails to convert still leaves the name and points
            // bound and the click handler set.
            try {
                holder.subtitleView.setText(dateFormatter.utcDateToLocal(item.getCreatedDateTime()) + ""); // Info: DateTime
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The item is kept on the row view so that a click handler can read it back from the
            // view.
            holder.rootView.setTag(item);
            holder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // position is the one captured at bind time; if rows move without a
                        // rebind, it can differ from the row's current adapter position.
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });// End of adapter item viewClick Listener.

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public EarningsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_my_earned_points_item, parent, false);
        return new EarningsViewHolder(itemView);
    }

    public class EarningsViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView subtitleView;
        private TextView titleView;
        private TextView tagView;

        public EarningsViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            subtitleView = itemView.findViewById(R.id.txt_sub_title);
            titleView = itemView.findViewById(R.id.txt_title);
            tagView = itemView.findViewById(R.id.txt_tag);

        }
    }// /End of view holder....

    // Cell Item click Listener.......
    private OnItemClickListener itemClickListener;

    /**
     * Passing null clears the listener, and clicks are then dropped by the null check in the row's
     * click handler.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
