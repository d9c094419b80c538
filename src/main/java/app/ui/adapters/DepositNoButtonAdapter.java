/*
 * Lists deposit records the same way as the deposit adapter with a button, using the same row
 * layout, but its rows never show the action button. Records arrive through setItems, which copies
 * them and redraws. RecyclerView then inflates rows in onCreateViewHolder and fills date, sender
 * name and amount in onBindViewHolder. The holder hides the button once, when it is created, so
 * recycled rows stay hidden without any work during binding.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;
import com.norlario.R;
import com.norlario.data.repository.local.model.MyDepositsT;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DepositNoButtonAdapter extends RecyclerView.Adapter<DepositNoButtonAdapter.DepositNoButtonViewHolder> {

    /**
     * Prints amounts with exactly two decimals, for example 20 as "20.00".
     */
    final DecimalFormat amountFormat = new DecimalFormat("0.00");

    private Context context;
    private DateUtils dateFormatter;
    /**
     * Rows shown, in order; replaced as a whole by setItems.
     */
    private ArrayList<MyDepositsT> items = new ArrayList<>();

    public DepositNoButtonAdapter(Context context) {
        this.context = context;
        dateFormatter = DateUtils.getInstance(context);
    }

    @Override
    public void onBindViewHolder(@NonNull DepositNoButtonViewHolder holder, int position) {

        // The outer try keeps a failing record from crashing the list; the exception is only
        // printed.
        try {
            final MyDepositsT item = items.get(position);

            try {
                // Has its own try so that a date that will not convert leaves the name and amount
                // still filled.
                String targetDate = dateFormatter.utcDateToLocal(item.getCreatedDateTime());
                holder.subtitleView.setText(targetDate + "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A null name shows as the text "null", because string concatenation turns null into
            // that word.
            holder.titleView.setText(item.getFromName() + ""); // Info : Title Name : Deposit person name

            try {
                // If formatting throws, the inner catch leaves the amount text unset while the
                // rest of the row stays bound.
                String targetAmount = amountFormat.format(item.getDepositedAmount());
                holder.tagView.setText("$ " + targetAmount); // Info : Tag Name : Deposit amount
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Tag and listener are still attached to the hidden button; the listener sends the
            // button and action 0 when the button is clicked.
            holder.actionButton.setTag(item);

            // Info : ClickListener
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, 0);
                    }
                }
            });// End of adapter item viewClick Listener.

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public DepositNoButtonAdapter.DepositNoButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params and lets
        // RecyclerView add the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_my_deposit_person_item, parent, false);
        return new DepositNoButtonViewHolder(itemView);
    }

    /**
     * Clears first, then copies all given records; itemsList must not be null.
     * notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(ArrayList<MyDepositsT> itemsList) {
        items.clear();
        items.addAll(itemsList);
        notifyDataSetChanged();
    }

    public class DepositNoButtonViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView subtitleView; // Info : TV_subTitle : DateTime
        private TextView titleView; // Info : TV_title : Name
        private TextView tagView; // Info : TV_tag : Amount
        private Button actionButton;

        public DepositNoButtonViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            subtitleView = itemView.findViewById(R.id.txt_sub_title);
            titleView = itemView.findViewById(R.id.txt_title);
            tagView = itemView.findViewById(R.id.txt_tag);
            actionButton = itemView.findViewById(R.id.btn_view);

            // GONE hides the button and frees its space, and because this runs only at creation
            // every bound row keeps it hidden.
            actionButton.setVisibility(View.GONE);

        }
    }// /End of view holder....

    // Cell Item click Listener.......
    private DepositItemClickListener itemClickListener;

    public void setOnItemClickListener(DepositItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface DepositItemClickListener {
        public void onItemClick(View view, int action);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
