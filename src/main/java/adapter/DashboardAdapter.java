/*
 * Shows a list of DashboardItem tiles in a RecyclerView and passes taps back to one
 * ItemClickListener. onCreateViewHolder inflates a cell and caches its views. onBindViewHolder
 * fills those views from the item at that position and puts a click handler on the whole row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.DashboardItem;

import java.util.ArrayList;

/**
 * Grid cell per dashboard item: icon and title. The bound DashboardItem is the row's tag, so the
 * click listener reads it with v.getTag().
 */
public class DashboardAdapter extends RecyclerView.Adapter {
    /**
     * Used only to get a LayoutInflater in onCreateViewHolder.
     */
    private Context context;
    /**
     * Held by reference, so a caller that changes this list must notify the adapter itself.
     */
    private ArrayList<DashboardItem> items;
    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored until then.
     */
    private DashboardAdapter.ItemClickListener listener;

    /**
     * position is the adapter position captured when the row was bound.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public DashboardAdapter(Context context, ArrayList<DashboardItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * An empty list gives zero rows, so onBindViewHolder is never called.
     */
    public int getItemCount() {
        return items.size();
    }

    public class DashboardViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public View rootView;
        public TextView titleView;

        public DashboardViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_title);
            iconView = itemView.findViewById(R.id.img);
            rootView = itemView;
        }
    }

    /**
     * Any exception while binding is printed and swallowed, so a bad item leaves its row partly
     * filled instead of crashing the list.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // The cast holds because onCreateViewHolder is the only place holders are made for
            // this adapter.
            final DashboardViewHolder vh = (DashboardViewHolder) holder;
            DashboardItem item = items.get(position);
            // Concatenating with "" turns a null title into the text "null" instead of throwing.
            vh.titleView.setText("" + item.getTitle());
            vh.iconView.setImageResource(item.getImg());
            vh.rootView.setTag(item);
            // The listener field is read at click time, so a listener set after binding still gets
            // the tap.
            vh.rootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (listener != null) {
                            listener.onItemClick(v, position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DashboardAdapter.DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params resolve, and false lets RecyclerView
        // attach the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_dashboard_item, parent, false);
        return new DashboardViewHolder(itemView);
    }
}
