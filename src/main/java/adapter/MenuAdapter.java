/*
 * Shows QuickStart menu rows with icon and title and reports taps to one MenuItemClickListener.
 * The flow matches DashboardAdapter, but each row is tagged with the item's typeId instead of the
 * whole item. A handler can therefore branch on the type string without indexing the list.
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
import com.norlario.data.pojo.QuickStart;

import java.util.List;

/**
 * Profile menu row: icon and title. The row's tag is the item's typeId string, which the click
 * listener reads with v.getTag().toString().
 */
public class MenuAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference, so callers that edit it must call a notify method.
     */
    private List<QuickStart> items;
    /**
     * Null until setOnItemClickListener; taps are dropped while it is null.
     */
    private MenuAdapter.MenuItemClickListener listener;

    public interface MenuItemClickListener {
        void onItemClick(View view, int position);
    }

    public MenuAdapter(Context context, List<QuickStart> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        return items.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public View rootView;
        public TextView titleView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_title);
            iconView = itemView.findViewById(R.id.img);
            rootView = itemView;
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // Safe only because every holder comes from onCreateViewHolder below.
            final MenuViewHolder vh = (MenuViewHolder) holder;
            QuickStart item = items.get(position);
            // A null title is shown as the text "null" because of the "" concatenation.
            vh.titleView.setText("" + item.getTitle());
            // getImgData must be a drawable resource id; an invalid id throws and the catch below
            // leaves the row partly bound.
            vh.iconView.setImageResource(item.getImgData());
            // The tag is typeId, so handlers must not cast the tag to QuickStart.
            vh.rootView.setTag(item.getTypeId());
            // The listener is looked up when the tap happens, so it may be set after the list is
            // shown.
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

    public MenuAdapter.MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_menu_item, parent, false);
        return new MenuViewHolder(itemView);
    }
}
