/*
 * Shows group invitations, each as one sentence naming the sender and the group beside a fixed
 * notification icon. Row clicks go to an optional listener, with the invitation in the view's tag.
 * The list is set once, in the constructor, and has no setter or filter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.repository.local.model.GroupInvitesT;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import session.UserSession;

public class GroupInvitationAdapter extends RecyclerView.Adapter<GroupInvitationAdapter.InvitationViewHolder> {
    private Context context;
    private List<GroupInvitesT> invites;
    private ItemClickListener itemClickListener;
    private String currentUserId;

    public GroupInvitationAdapter(Context context, List<GroupInvitesT> invites) {
        this.context = context;
        this.invites = invites;
        currentUserId = UserSession.getInstance(context).getUserId();
    }

    @NonNull
    @Override
    public InvitationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group_invitation_item, parent, false);
        return new InvitationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull InvitationViewHolder holder, int position) {

        try {
            GroupInvitesT model = invites.get(position);
            // The group name is upper-cased and quoted. For example, sender "X" and group "Hikers"
            // give "X invited to join 'HIKERS' group".
            String invitationText  = model.getFromName()+" invited to join" +" '"+ model.getGroupName().toUpperCase()+"' group";
            holder.invitationText.setText(invitationText);
            try {
                holder.avatarImage.setImageResource(R.drawable.notification);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The listener is always passed position 0, so the clicked invitation must be read
            // from the view's tag.
            holder.rootView.setTag(model);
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

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // The list from the constructor is used as is, so it must not be null here.
        return invites.size();
    }

    public class InvitationViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private TextView invitationText;
        private SimpleDraweeView avatarImage;

        public InvitationViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // The sentence is shown in the layout's txt_name view.
            invitationText   = itemView.findViewById(R.id.txt_name);
            avatarImage      = itemView.findViewById(R.id.img);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
