/*
 * Shows a filterable list of GroupT items in a RecyclerView, putting each item's name in a row and
 * reporting taps to a registered listener. Two list references are kept: originalItems is the full
 * set that the filter searches, and items is what the adapter currently displays. ItemFilter
 * matches a case-insensitive substring against originalItems, then publishResults swaps in the
 * result as items and rebinds every row. The listener can be set before or after binding, because
 * the click handler reads the listener field at the moment of the tap.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.repository.local.model.GroupT;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.GroupViewHolder> implements Filterable {

    public interface OnGroupClickListener {
        void onItemClick(GroupT item, int position);
    }

    private Context context;
    private List<GroupT> items;
    private OnGroupClickListener listener;
    /**
     * Starts as the same list object as items; filtering builds new lists and only reassigns
     * items, leaving this one as the search source.
     */
    private List<GroupT> originalItems;
    private ItemFilter filter;

    public ItemAdapter(Context context, List<GroupT> items) {
        this.context = context;
        this.items = items;
        this.originalItems = items;
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder holder, final int position) {
        // An exception while binding is printed and swallowed, so the row keeps whatever it showed
        // before.
        try {
            GroupT item = items.get(position);

            holder.nameView.setText(item.getName());

            // The item is stored as the view's tag so the click handler reads the item bound to
            // that view at click time, even after the view is recycled for another position.
            holder.rootView.setTag(item);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    GroupT selected = (GroupT) v.getTag();
                    if (listener != null) {
                        listener.onItemClick(selected, 0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_drp_custom_2_item, parent, false);
        return new GroupViewHolder(itemView);
    }

    public void setOnItemClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * Created lazily and reused, so repeated filter calls share one Filter instance.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new ItemFilter();
        }

        return filter;
    }

    public int getItemCount() {
        // Counts the displayed list, not originalItems, so the row count shrinks as the query
        // narrows.
        return items.size();
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView  infoView;
        public TextView nameView;
        public View rootView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
            infoView = itemView.findViewById(R.id.txt_info);
            rootView = itemView;
        }
    }

    public class ItemFilter extends Filter {
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query restores the full list, so clearing a search box shows every
            // item again.
            if (constraint == null || constraint.length() == 0) {
                results.values = originalItems;
                results.count = originalItems.size();
            } else {
                // Both sides are lowercased, so a query "ab" matches a name such as "Lab Group".
                String filterString = constraint.toString().toLowerCase();
                List<GroupT> originalList = originalItems;
                int count = originalList.size();
                List<GroupT> nlist = new ArrayList(count);

                for (int i = 0; i < count; i++) {
                    GroupT item = originalList.get(i);
                    if (item.getName().toLowerCase().contains(filterString)) {
                        nlist.add(item);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Null values leave the current list in place; the full rebind still runs either way.
            if (results.values != null) {
                items = (List<GroupT>) results.values;
            }
            notifyDataSetChanged();
        }
    }
}
