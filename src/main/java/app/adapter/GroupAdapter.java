/*
 * Lists groups in a RecyclerView, each row with its name and either the group's image or a default
 * group picture, and sends row clicks to an optional listener. The list arrives through setGroups,
 * which stores it as both the shown list and the full list. Until setGroups is called, the adapter
 * reports zero items. A case-insensitive name filter builds a sublist from the full list and swaps
 * it in as the shown list, then rebinds every row.
 */
package app.adapter;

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
import com.norlario.data.repository.local.model.GroupT;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import session.UserSession;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> implements Filterable {
    private Context context;
    private List<GroupT> groups,allGroups;
    private GroupClickListener itemClickListener;
    private GroupFilter filter;
    private String currentUserId;

    public GroupAdapter(Context context) {
        this.context = context;
        currentUserId = UserSession.getInstance(context).getUserId();
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group_item, parent, false);
        return new GroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {

        try {
            GroupT group = groups.get(position);

            holder.nameText.setText(""+group.getName());
            // In this list the admin label is always hidden, whatever its state in a recycled
            // holder.
            holder.adminText.setVisibility(View.GONE);

            try {
                // If the URL fails AppUtils.isValid, the default group picture is shown; otherwise
                // the URL is parsed and loaded into the image view. Any error here is printed and
                // the row keeps binding.
                if (!AppUtils.isValid(group.getImageUrl())) {
                    holder.avatarImage.setImageResource(R.drawable.profile_pic_group);
                } else {
                    holder.avatarImage.setImageURI(Uri.parse(group.getImageUrl()));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The tag carries the GroupT because the listener always gets position 0. Receivers
            // must read the group from the clicked view's tag.
            holder.rootView.setTag(group);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, 0);
                    }
                }
            });
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Both references are set to the same new list, so any filtered view is dropped. Later filter
     * passes search this list.
     */
    public void setGroups(List<GroupT> groups) {
        this.groups = groups;
        allGroups = groups;
        notifyDataSetChanged();
    }

    public void setItemClickListener(GroupClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new GroupFilter();
        }
        return filter;
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public View       rootView;
        private TextView nameText,adminText;
        private SimpleDraweeView avatarImage;
        public GroupViewHolder(View itemView) {
            super(itemView);

            rootView    = itemView;
            nameText    = itemView.findViewById(R.id.txt_name);
            adminText   = itemView.findViewById(R.id.txt_admin);
            avatarImage = itemView.findViewById(R.id.img);
        }
    }

    @Override
    public int getItemCount() {
        // groups is null until setGroups runs, so the count is 0 rather than an exception.
        return groups == null ? 0 : groups.size();
    }

    public class GroupFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence arg) {

            // initialize our FilterResults object
            FilterResults results = new FilterResults();

            // A null or empty query shows the full list from the last setGroups call.
            if (arg == null || arg.length() == 0) {
                results.values = allGroups;
                results.count = allGroups.size();
            }
            else {
                // Lower-casing both the query and each name makes the match case-insensitive. For
                // example, "club" matches "Book Club".
                String filterString = arg.toString().toLowerCase();

                // get all data held by the List that this
                // adapter is working with
                List<GroupT> filterList = allGroups;

                // keep each group whose name contains the
                // lower-cased filter text
                int count = filterList.size();
                List<GroupT> namelist = new ArrayList<GroupT>(count);

                for (int i = 0; i < count; i++) {
                    GroupT group = filterList.get(i);

                    if (group.getName().toLowerCase().contains(filterString)) {
                        namelist.add(group);
                    }
                }

                results.values = namelist;
                results.count = namelist.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // A null result keeps the shown list; in every case all rows are rebound.
            if (filterResults.values != null) {
                groups = (List<GroupT>) filterResults.values;
            }
            notifyDataSetChanged();
        }
    }

    public interface GroupClickListener {
        void onItemClick(View view, int position);
    }
}
