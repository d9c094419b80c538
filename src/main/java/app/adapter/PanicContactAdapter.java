/*
 * Shows emergency contacts by name only in a RecyclerView, with lists supplied as pages through
 * PagedListAdapter. The DIFF_CALLBACK given to the superclass matches rows by id, ignoring case,
 * and by equals for their content, so a newly submitted list redraws only the rows that changed.
 * Tapping a row reports its view to an OnPanicItemClickListener, and the phone number is read back
 * from the view's tag.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.repository.local.model.EmergencyContactsT;

public class PanicContactAdapter extends PagedListAdapter<EmergencyContactsT, PanicContactAdapter.PanicViewHolder> {

  private Context context;
  private OnPanicItemClickListener clickListener;
  private static DiffUtil.ItemCallback<EmergencyContactsT> DIFF_CALLBACK = new DiffUtil.ItemCallback<EmergencyContactsT>() {
    @Override
    public boolean areItemsTheSame(EmergencyContactsT oldUser, EmergencyContactsT newUser) {
      // Ids must be non-null here. Two ids that differ only in letter case count as the same
      // contact.
      return oldUser.getId().equalsIgnoreCase(newUser.getId());
    }

    @SuppressLint ("DiffUtilEquals")
    @Override
    public boolean areContentsTheSame(EmergencyContactsT oldUser, EmergencyContactsT newUser) {
      // Relies on EmergencyContactsT.equals; with Object's default equals, only the same instance
      // would count as unchanged.
      return oldUser.equals(newUser);
    }
  };

  public PanicContactAdapter(Context context) {
    super(DIFF_CALLBACK);
    this.context = context;
  }

  @Override
  public void onBindViewHolder(@NonNull PanicViewHolder holder, int position) {
    try {
      // getItem returns null for a placeholder that has not loaded yet; the exception that follows
      // is caught below and the row keeps its old content.
      EmergencyContactsT contact = getItem(position);

      String name = contact.getFirstName() + " " + contact.getLastName();

      holder.nameView.setText(name);


      // Only the phone text is stored on the row, not the contact object; click handlers read it
      // from the view they receive.
      holder.itemView.setTag(contact.getPhone() + ""); // for reference access

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener is always given position 0, so the tag is its only way to tell rows
          // apart.
          if (clickListener != null) clickListener.onItemClick(v, 0); //click on whole item
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public PanicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_emergency_contact_panic_item, parent, false);

    return new PanicViewHolder(view);
  }

  public class PanicViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;

    /**
     * Shadows RecyclerView.ViewHolder's own itemView field; both refer to the same view.
     */
    public View itemView;

    public PanicViewHolder(@NonNull View itemView) {
      super(itemView);

      nameView = itemView.findViewById(R.id.txt_name);

      this.itemView = itemView; // for clicking all the time
    }
  }

  public void setClickListener(OnPanicItemClickListener clickListener){
    this.clickListener = clickListener;
  }

  public interface OnPanicItemClickListener{
    void onItemClick(View view, int position);
  }

}
