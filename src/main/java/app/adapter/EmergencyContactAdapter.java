/*
 * Shows a list of EmergencyContactsT records in a RecyclerView, each row with name, phone,
 * relationship and a call icon, and narrows the list by a text query through Filterable.
 * setContacts must run before any rows appear or any filtering, because it sets both the displayed
 * list and the full list that the filter reads. getFilter hands out one ContactFilter, whose
 * publishResults replaces the displayed list and redraws every row. Row and icon taps go to an
 * ItemClickListener that receives the tapped view, and the contact or phone is read back from that
 * view's tag.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.repository.local.model.EmergencyContactsT;

import java.util.ArrayList;
import java.util.List;

public class EmergencyContactAdapter extends RecyclerView.Adapter<EmergencyContactAdapter.ContactViewHolder> implements Filterable {

  /**
   * The list currently displayed. It starts empty, so getItemCount returns 0 before setContacts,
   * and the filter swaps it for a subset.
   */
  private List<EmergencyContactsT> contacts = new ArrayList<>();
  /**
   * Full, unfiltered list that every filter pass reads from. It is null until setContacts runs,
   * and right after setContacts it is the same list object as contacts.
   */
  private List<EmergencyContactsT> allContacts;
  private Context context;
  private EmergencyContactAdapter.ItemClickListener itemClickListener;
  /**
   * Created lazily by getFilter and reused on later calls.
   */
  private ContactFilter contactFilter;
  private static DiffUtil.ItemCallback<EmergencyContactsT> DIFF_CALLBACK = new DiffUtil.ItemCallback<EmergencyContactsT>() {
    @Override
    public boolean areItemsTheSame(EmergencyContactsT oldUser, EmergencyContactsT newUser) {
      return oldUser.getId().equalsIgnoreCase(newUser.getId());
    }

    @SuppressLint ("DiffUtilEquals")
    @Override
    public boolean areContentsTheSame(EmergencyContactsT oldUser, EmergencyContactsT newUser) {
      return oldUser.equals(newUser);
    }
  };

  //constructor
  public EmergencyContactAdapter(Context context) {
    this.context = context;
  }

  @Override
  public void onBindViewHolder(@NonNull EmergencyContactAdapter.ContactViewHolder holder, int position) {
    try {
      // Reads from the displayed list, so position indexes the filtered order, not the full list.
      EmergencyContactsT contact = contacts.get(position);

      // A null first or last name shows as the text "null" through string concatenation, so first
      // "Anna" with last null gives "Anna null".
      String name = contact.getFirstName() + " " + contact.getLastName();

      // Appending "" turns the phone value into text, and a null phone becomes "null".
      String mobile = contact.getPhone() + "";
      String des = contact.getRelationShip() + "";

      holder.nameView.setText(name);
      holder.mobileView.setText(mobile);
      holder.desView.setText(des);

      // The call-click listener is always given position 0, so the phone text stored on the icon's
      // tag is how it learns which number was tapped.
      holder.callView.setTag(contact.getPhone() + ""); //for refernce accessing

      // The whole contact is stored on the row so that onItemClick can read it back from the view.
      holder.itemView.setTag(contact); // for reference access

      // A new listener is attached on each bind and replaces the one left from the contact that
      // the recycled holder showed before.
      holder.callView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemClickListener != null) itemClickListener.onCallClick(v, 0);
        }
      });

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemClickListener != null)
            itemClickListener.onItemClick(v, 0); //click on whole item
        }
      });
    } catch (Exception e) {
      // A binding error is only printed, so views set before the failure keep their new text and
      // the rest keep the recycled holder's old text.
      e.printStackTrace();
    }
  }


  @Override
  public EmergencyContactAdapter.ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself; passing the parent still
    // lets the item root's layout params apply.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_emergency_contact_item, parent, false);

    return new EmergencyContactAdapter.ContactViewHolder(view);
  }


  /**
   * Stores the given list without copying it, as both the displayed list and the full list. Later
   * changes the caller makes to that list show up in both.
   */
  public void setContacts(List<EmergencyContactsT> contactsT) {
    this.contacts = contactsT;
    this.allContacts = contactsT;
    notifyDataSetChanged(); //to update the values and display it in the list
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public Filter getFilter() {
    if (contactFilter == null) {
      contactFilter = new ContactFilter();
    }

    return contactFilter;
  }

  @Override
  public int getItemCount() {
    return contacts.size();
  }

  public class ContactViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView, mobileView, desView;
    private ImageView callView;
    /**
     * Shadows RecyclerView.ViewHolder's own itemView field; both refer to the view passed to the
     * constructor.
     */
    public View itemView;

    public ContactViewHolder(@NonNull View itemView) {
      super(itemView);

      nameView   = itemView.findViewById(R.id.txt_name);
      mobileView = itemView.findViewById(R.id.txt_mobile);
      desView    = itemView.findViewById(R.id.txt_des);
      callView   = itemView.findViewById(R.id.img_call);

      this.itemView = itemView; // for clicking all the time
    }

  }


  /**
   * Filter runs performFiltering on a worker thread and then publishResults on the UI thread, so
   * the matching list is built off the UI thread and only swapped in on it.
   */
  public class ContactFilter extends Filter {
    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {

      FilterResults results = new FilterResults();

      int count = 0;

      // A null or empty query restores the full list.
      if (charSequence == null || charSequence.length() == 0) {
        results.values = allContacts; //it contains all data
        // Throws if setContacts was never called, since allContacts is still null.
        count = allContacts.size();
      } else { //(filter with string)
        // Matching is a case-insensitive substring test on the first name only. For example, "an"
        // matches both "Anna" and "Dan". A contact without a first name matches no query.
        String pattern = charSequence.toString().toLowerCase();

        int total = allContacts.size();
        // Sized to the full list because at most every contact can match.
        List<EmergencyContactsT> filterList = new ArrayList<>(total);
        for (int x = 0; x < total; x++) {
          EmergencyContactsT contact = allContacts.get(x);
          if (contact.getFirstName() != null && contact.getFirstName().toLowerCase().contains(pattern)) {
            filterList.add(contact);
          }
        }

        results.values = filterList;
        count = filterList.size();
      }

      results.count = count;
      return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

      //filterResults.values holds the filtered list
      if (filterResults.values != null) {
        // Replaces the displayed list with no diffing, and notifyDataSetChanged then redraws every
        // row. A null result leaves the current list shown.
        contacts = (List<EmergencyContactsT>) filterResults.values;
      }

      notifyDataSetChanged();
    }
  }

  /**
   * In this adapter both callbacks are passed position 0. The data comes from the view's tag: a
   * contact object for onItemClick and the phone text for onCallClick.
   */
  public interface ItemClickListener {
    void onItemClick(View view, int position);
    void onCallClick(View view, int position);
  }

}
