/*
 * Shows volunteers with icon, name and number, and three action buttons per row. Each button
 * reports its own event through the one OnItemActionListener. The list comes in through setItems,
 * which redraws everything. Each button is also tagged with the bound VolunteerT.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.VolunteerT;

import java.util.ArrayList;

/**
 * Volunteer row: icon, name and number, plus call, WhatsApp and share-location actions. Each
 * action view carries the bound VolunteerT as its tag, so handlers read it with v.getTag().
 */
public class VolunteerAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Empty until setItems, so the list shows no rows rather than failing on a null list.
     */
    private ArrayList<VolunteerT> items = new ArrayList<>();
    private VolunteerAdapter.OnItemActionListener listener;

    /**
     * Each method gets the tapped button view, whose tag is the bound VolunteerT, and the position
     * captured when the row was bound.
     */
    public interface OnItemActionListener {
        void onCallClick(View view, int position);

        void onWhatsAppClick(View view, int position);

        void onShareLocationClick(View view, int position);
    }

    public VolunteerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the reference without copying, then rebinds every row.
     */
    public void setItems(ArrayList<VolunteerT> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * May be set before or after items; handlers read the field when the tap happens.
     */
    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the six child views once per inflated row so binding does no findViewById lookups.
     */
    public class VolunteerViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView, mobileView;
        public View callView, whatsAppView, shareView;

        public VolunteerViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img);
            nameView = itemView.findViewById(R.id.txt_name);
            mobileView = itemView.findViewById(R.id.txt_mobile);
            callView = itemView.findViewById(R.id.btn_call);
            whatsAppView = itemView.findViewById(R.id.btn_whatsapp);
            shareView = itemView.findViewById(R.id.btn_share_location);
        }
    }

    /**
     * Tags and listeners are set again on every bind because a recycled holder may have shown
     * another volunteer.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final VolunteerViewHolder vh = (VolunteerViewHolder) holder;
            VolunteerT item = items.get(position);
            vh.iconView.setImageResource(item.getImg());
            vh.nameView.setText("" + item.getName());
            vh.mobileView.setText("" + item.getMobileNumber());
            // All three buttons get the same VolunteerT so any handler can read the item from its
            // own view.
            vh.callView.setTag(item);
            vh.whatsAppView.setTag(item);
            vh.shareView.setTag(item);
            vh.callView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A tap before a listener is set does nothing.
                    if (listener != null) listener.onCallClick(v, position);
                }
            });
            vh.whatsAppView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) listener.onWhatsAppClick(v, position);
                }
            });
            vh.shareView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) listener.onShareLocationClick(v, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflated with the parent for layout params but not attached; RecyclerView does that.
     */
    public VolunteerAdapter.VolunteerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_volunteer_item, parent, false);
        return new VolunteerViewHolder(itemView);
    }
}
