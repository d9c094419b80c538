/*
 * Shows withdrawal requests in a paged RecyclerView, with the payment target id, status, amount,
 * and payment option with local date on each row. Data comes from a paged list given to the base
 * adapter, which uses DIFF_CALLBACK to work out which rows changed. onCreateViewHolder inflates
 * rows, and onBindViewHolder reads each record with getItem.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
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
import com.norlario.data.repository.local.model.MyWithDrawT;

import java.text.DecimalFormat;

public class WithdrawAdapter extends PagedListAdapter<MyWithDrawT, WithdrawAdapter.WithdrawViewHolder> {

    /**
     * Two decimal places, so a parsed 20.0 prints as "20.00".
     */
    final DecimalFormat amountFormat = new DecimalFormat("0.00");

    private Context context;
    /**
     * Shared by every instance and handed to the base class, which uses it to compare old and new
     * pages.
     */
    private static DiffUtil.ItemCallback<MyWithDrawT> DIFF_CALLBACK = new DiffUtil.ItemCallback<MyWithDrawT>() {

        @Override
        public boolean areItemsTheSame(@NonNull MyWithDrawT oldItem, @NonNull MyWithDrawT newItem) {
            // Two records count as the same row when their ids match regardless of case, for
            // example "ab1" and "AB1"; the old item's id must be non-null.
            return oldItem.getId().equalsIgnoreCase(newItem.getId());
        }

        @Override
        @SuppressLint("DiffUtilEquals")
        public boolean areContentsTheSame(@NonNull MyWithDrawT oldItem, @NonNull MyWithDrawT newItem) {
            // Decides whether a matching row needs rebinding, using the model's own equals; the
            // lint check on that equals is suppressed.
            return oldItem.equals(newItem);
        }
    };
    private DateUtils dateFormatter;

    public WithdrawAdapter(Context context) {
        // The diff callback must reach the base class before any list is submitted, so it goes in
        // the constructor.
        super(DIFF_CALLBACK);
        this.context = context;
        dateFormatter = DateUtils.getInstance(context);
    }

    @Override
    public void onBindViewHolder(@NonNull WithdrawAdapter.WithdrawViewHolder holder, int position) {

        try {
            // Reads from the paged list held by the base adapter, not from a list kept in this
            // class.
            final MyWithDrawT item = getItem(position);
            holder.titleView.setText(item.getPaymentToId() + ""); // Info : Title Name : Payment target id
            holder.tagView.setText(item.getStatus() + ""); // Info : Tag : Request status

            try {
                // The amount is stored as text and parsed first: "20" gives "Amount : $ 20.00".
                // Text that is not a number throws and leaves only this view unset.
                String amount = amountFormat.format(Double.parseDouble(item.getAmount()));
                holder.amountView.setText("Amount : $ " + amount);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String targetDate = dateFormatter.utcDateToLocal(item.getCreatedDateTime());
                // Joins the payment option and the local date with a comma, for example option,
                // then date.
                holder.subtitleView.setText(item.getPaymentTo() + ", " + targetDate); // Info: Payment option, DateTime
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The record is kept on the row view so a click handler could read it back.
            holder.rootView.setTag(item);
            holder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Item clicks are not handled.
                }
            });// End of adapter item viewClick Listener.

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public WithdrawViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the inflated row itself while the parent's
        // layout params still apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_my_with_draw_item, parent, false);
        return new WithdrawViewHolder(itemView);
    }

    public class WithdrawViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView subtitleView;
        private TextView titleView;
        private TextView tagView;
        private TextView amountView;

        public WithdrawViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            subtitleView = itemView.findViewById(R.id.txt_sub_title);
            titleView = itemView.findViewById(R.id.txt_title);
            tagView = itemView.findViewById(R.id.txt_tag);
            amountView = itemView.findViewById(R.id.txt_amount);

        }
    }// /End of view holder....

    public interface WithdrawTarget {

    }
}
