/*
 * Lists referral records in a RecyclerView, each row showing the referred person's name, the date
 * of the record and a colored status tag. setItems copies in a new list and redraws.
 * onCreateViewHolder inflates the referral row layout, and onBindViewHolder fills it by position
 * from the copied list. The row button holds its record as a tag and reports clicks to the
 * listener registered through setOnItemClickListener, if any.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;
import com.norlario.R;
import com.norlario.data.repository.local.model.MyReferralT;

import java.util.ArrayList;

public class ReferralAdapter extends RecyclerView.Adapter<ReferralAdapter.ReferralViewHolder> {

    private Context context;
    /**
     * Backing rows for the list; empty until setItems runs, so the list starts with zero rows.
     */
    private ArrayList<MyReferralT> items = new ArrayList<>();
    private DateUtils dateFormatter;

    public ReferralAdapter(Context context) {
        this.context = context;
        dateFormatter = DateUtils.getInstance(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ReferralViewHolder holder, int position) {

        // A failure anywhere in binding is printed rather than thrown, so the list keeps
        // scrolling.
        try {
            final MyReferralT item = items.get(position);

            try {
                // UTC time from the record, shown as local time; a conversion failure clears
                // nothing and only skips the subtitle.
                String targetDate = dateFormatter.utcDateToLocal(item.getCreatedDateTime());
                holder.subtitleView.setText(targetDate + "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The child name goes in the title; a null name prints as "null".
            holder.titleView.setText(item.getChildName() + "");

            // Only "subscribed", in any letter case, shows Subscribed in green. Every other value,
            // null included, shows Affiliated in red.
            if ("subscribed".equalsIgnoreCase(item.getChildStatus())) {
                holder.tagView.setText("Subscribed");
                holder.tagView.setTextColor(Color.parseColor("#00b300"));
            } else {
                holder.tagView.setText("Affiliated");
                holder.tagView.setTextColor(Color.parseColor("#ff0000"));
            }

            // The listener gets no position, so the record is stored on the button for the handler
            // to read back from the view.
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
    public ReferralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is given only so that its layout params apply; RecyclerView attaches the row
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_my_referral_person_item, parent, false);
        return new ReferralViewHolder(itemView);
    }

    /**
     * itemsList must be non-null; records are copied into this adapter's own list, and every
     * visible row is then rebound.
     */
    public void setItems(ArrayList<MyReferralT> itemsList) {
        items.clear();
        items.addAll(itemsList);
        notifyDataSetChanged();
    }

    public class ReferralViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView subtitleView; // Info : TV_subTitle : DateTime
        private TextView titleView; // Info : TV_title : Name
        private TextView tagView; // Info : TV_tag : Status
        private Button actionButton;

        public ReferralViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            subtitleView = itemView.findViewById(R.id.txt_sub_title);
            titleView = itemView.findViewById(R.id.txt_title);
            tagView = itemView.findViewById(R.id.txt_tag);
            actionButton = itemView.findViewById(R.id.btn_view);

        }
    }// /End of view holder....

    // Cell Item click Listener.......
    private ReferralItemClickListener itemClickListener;

    public void setOnItemClickListener(ReferralItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * view is the row button carrying the record in its tag; action is always 0 from this adapter.
     */
    public interface ReferralItemClickListener {
        public void onItemClick(View view, int action);
    }

    @Override
    public int getItemCount() {
        // Zero before the first setItems, otherwise the size of the last list given.
        return items.size();
    }

}
