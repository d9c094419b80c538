/*
 * Shows live-location members as rows of name, phone and last-position time. setMembers swaps in a
 * whole new list and redraws everything. Rows carry their LiveLocMemberT as a tag, but this
 * adapter puts no click handler on them.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.repository.local.model.LiveLocMemberT;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Live location members (MyLocMemberListActivity): name, phone and the time of the last position.
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {
    private Context context;
    /**
     * Starts as an empty list so getItemCount returns 0 before setMembers is first called.
     */
    private List<LiveLocMemberT> members = new ArrayList<>();
    /**
     * Fetched once in the constructor and reused for every bound row.
     */
    private DateUtils dateFormatter;

    public MemberAdapter(Context context) {
        this.context = context;
        dateFormatter = DateUtils.getInstance(context);
    }

    /**
     * The list is stored by reference, not copied, and notifyDataSetChanged rebinds every visible
     * row.
     */
    public void setMembers(List<LiveLocMemberT> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, not the stored one, so the row takes the
        // RecyclerView's theme.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loc_member_item, parent, false);
        return new MemberViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        try {
            LiveLocMemberT member = members.get(position);
            holder.nameText.setText("" + member.getName());
            holder.mobileText.setText("" + member.getPhone());
            // The member's created time goes through dateFormatter.utcDateToLocal before it is
            // shown.
            holder.dateText.setText("" + dateFormatter.utcDateToLocal(member.getCreatedDateTime()));
            // Tagged for code that reads the row view later; nothing here reads it.
            holder.rootView.setTag(member);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private TextView nameText, mobileText, dateText;

        public MemberViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.txt_name);
            mobileText = itemView.findViewById(R.id.txt_mobile);
            dateText = itemView.findViewById(R.id.txt_date);
        }
    }
}
