/*
 * Shows phone contacts in a RecyclerView, one row per contact with name, mobile number, a default
 * avatar and a check box, and remembers which numbers are checked. The constructor stores the
 * given list as both the shown list and the full source list. The filter narrows the shown list by
 * a case-insensitive name match and then rebinds every row. Selection is kept as mobile-number
 * strings rather than positions, so it survives filtering and view recycling. Each check change
 * updates that list and passes it to the optional listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.PhoneContacts;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> implements Filterable {
    private Context context;
    /**
     * contacts is what gets bound and counted, while allContacts is the source for every filter
     * pass; both start as the same list object.
     */
    private List<PhoneContacts> contacts,allContacts;
    /**
     * Holds the selected mobile numbers as strings. getSelectedNumbers returns this same list, so
     * callers see later changes to it.
     */
    private List<String> selectedNumbers;
    private ContactFilter filter;
    private SelectionListener selectionListener;

    public ContactsAdapter(Context context, List<PhoneContacts> contacts) {
        this.context = context;
        this.contacts = contacts;
        allContacts = contacts;
        selectedNumbers = new ArrayList<>();
    }

    public List<String> getSelectedNumbers() {
        return selectedNumbers;
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_item, parent, false);
        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {

        // Any exception while binding is printed and swallowed, so the row stays only partly bound
        // instead of crashing the list.
        try {
            PhoneContacts contact = contacts.get(position);

            holder.nameText.setText(""+contact.getName());
            holder.contactText.setText(""+contact.getMobile());

            try {
                holder.avatarImage.setImageResource(R.drawable.no_profile);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The tag is set before setChecked because a recycled holder still carries its
            // previous listener. If setChecked fires that listener, it reads the new contact's
            // number, and the state it applies already matches selectedNumbers, so the list stays
            // unchanged.
            holder.checkBox.setTag(""+contact.getMobile());
            // The check state must be set on every bind, both ways, because a holder may be reused
            // for another contact.
            if(selectedNumbers.contains(""+contact.getMobile())){
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The number comes from the view's tag rather than a captured position, so the
                    // callback always acts on the contact currently bound to this row.
                    String number = buttonView.getTag().toString();
                    if(isChecked){
                        // For example, checking a row tagged "5551234" adds that number once;
                        // checking it again after a rebind finds it present and skips the add.
                        if (!selectedNumbers.contains(number)) {
                            selectedNumbers.add(""+number);
                        }
                    } else {
                        // This removes the first equal string. The guard on add keeps at most one
                        // copy, so one removal clears the selection.
                        selectedNumbers.remove(""+number);
                    }

                    if(selectionListener != null){
                        selectionListener.onSelectionChanged(selectedNumbers);
                    }
                }
            });
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and then reused for every query.
        if (filter == null) {
            filter = new ContactFilter();
        }
        return filter;
    }

    public void setSelectionListener(ContactsAdapter.SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public View              rootView;
        private TextView         nameText,contactText;
        private CheckBox         checkBox;
        private SimpleDraweeView avatarImage;

        public ContactViewHolder(View itemView) {
            super(itemView);

            nameText    = itemView.findViewById(R.id.txt_name);
            contactText = itemView.findViewById(R.id.txt_contact);
            checkBox    = itemView.findViewById(R.id.chk_user);
            avatarImage = itemView.findViewById(R.id.img);

            rootView = itemView;
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public class ContactFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence arg) {

            // initialize our FilterResults object
            FilterResults results = new FilterResults();

            // A null or empty query restores the full list and its size.
            if (arg == null || arg.length() == 0) {
                results.values = allContacts;
                results.count = allContacts.size();
            }
            else {
                // Both sides are lower-cased, so the match ignores case. For example, the query
                // "ANN" matches the name "Joanna".
                String filterString = arg.toString().toLowerCase();

                // get all data held by the List that this
                // adapter is working with
                List<PhoneContacts> filterList = allContacts;

                // keep each contact whose name contains the
                // lower-cased filter text
                int count = filterList.size();
                // The capacity is the size of the full list, the most matches possible.
                List<PhoneContacts> namelist = new ArrayList<PhoneContacts>(count);

                for (int i = 0; i < count; i++) {
                    PhoneContacts contact = filterList.get(i);

                    if (contact.getName().toLowerCase().contains(filterString)) {
                        namelist.add(contact);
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
            // When values is null, the current shown list is kept. Either way every row is
            // rebound, and checks are restored by number.
            if (filterResults.values != null) {
                contacts = (List<PhoneContacts>) filterResults.values;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the adapter's own selection list after each check change.
     */
    public interface SelectionListener {
        void onSelectionChanged(List<String> selectedNumbers);
    }
}
