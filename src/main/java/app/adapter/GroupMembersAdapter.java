/*
 * Displays a paged list of group members, each row showing a name, a date converted from UTC to
 * local time by DateUtils, an admin label shown only for admins, and either the member's image or
 * a default avatar. Items arrive through the paged lists submitted to this PagedListAdapter, and
 * DIFF_CALLBACK decides which rows changed between submissions. Row clicks go to an optional
 * listener, with the member in the view's tag.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.repository.local.model.GroupMembersT;
import com.facebook.drawee.view.SimpleDraweeView;

import session.UserSession;
import app.util.AppUtils;
import app.util.DateUtils;

public class GroupMembersAdapter extends PagedListAdapter<GroupMembersT, GroupMembersAdapter.MemberViewHolder> {
    private Context context;
    private DateUtils dateFormatter;
    private UserSession appPreferences;
    private MemberClickListener itemClickListener;

    public GroupMembersAdapter(@NonNull Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
        appPreferences = UserSession.getInstance(context);
        dateFormatter = DateUtils.getInstance(context);
    }

    /**
     * Two items are the same row when their ids match, ignoring case. Their contents are the same
     * when GroupMembersT.equals says so; otherwise the row is rebound.
     */
    private static DiffUtil.ItemCallback<GroupMembersT> DIFF_CALLBACK = new DiffUtil.ItemCallback<GroupMembersT>() {
        @Override
        public boolean areItemsTheSame(GroupMembersT oldItem, GroupMembersT newItem) {
            return oldItem.getId().equalsIgnoreCase(newItem.getId());
        }

        @Override
        @SuppressLint("DiffUtilEquals")
        public boolean areContentsTheSame(GroupMembersT oldItem, GroupMembersT newItem) {
            return oldItem.equals(newItem);
        }
    };

    @NonNull
    @Override
    public GroupMembersAdapter.MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group_member_item, parent, false);
        return new MemberViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        try {
            // Items come from the currently submitted paged list through getItem, not from a field
            // of this class.
            GroupMembersT member = getItem(position);

            holder.nameText.setText(""+member.getName());
            // The date comes from the member's created date-time after utcDateToLocal converts it.
            holder.dateText.setText(""+dateFormatter.utcDateToLocal(member.getCreatedDateTime()));

            // The label is set both ways on every bind because holders are recycled between admins
            // and non-admins.
            if(member.isAdmin()){
                holder.adminText.setVisibility(View.VISIBLE);
            } else {
                holder.adminText.setVisibility(View.GONE);
            }


            try {
                // If the URL fails AppUtils.isValid, the default avatar is shown; otherwise the
                // URL is parsed and loaded. Errors are printed without stopping the bind.
                if (!AppUtils.isValid(member.getImageUrl())) {
                    holder.avatarImage.setImageResource(R.drawable.no_profile);
                } else {
                    holder.avatarImage.setImageURI(Uri.parse(member.getImageUrl()));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The listener always receives position 0, so the clicked member is recovered from
            // this tag.
            holder.rootView.setTag(member);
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

    public void setItemClickListener(MemberClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public View       rootView;
        private TextView nameText,dateText,adminText;
        private SimpleDraweeView avatarImage;
        public MemberViewHolder(View itemView) {
            super(itemView);

            nameText    = itemView.findViewById(R.id.txt_name);
            // The date text is written into the layout view with id txt_mobile.
            dateText    = itemView.findViewById(R.id.txt_mobile);
            adminText   = itemView.findViewById(R.id.txt_admin);
            avatarImage = itemView.findViewById(R.id.img);

            rootView = itemView;
        }
    }

    public interface MemberClickListener {
        void onItemClick(View view, int position);
    }
}
