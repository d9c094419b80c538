/*
 * Lets the user pick numbers from the device address book and invite them to a group. onCreate
 * reads the group id and name from the extras, builds the views and an adapter over the shared
 * contacts list, and sets up a phone number parser whose default region comes from the user's dial
 * code. It then reads the contacts on a background thread and refills the list on the UI thread.
 * The search view filters the adapter, and the save text posts the selected numbers to the invite
 * endpoint and closes the screen on success.
 */
package com.norlario.ui.usersgroups;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.PhoneContacts;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.di.customview.LoadFrameLayout;

import country.picker.CountryCache;

import app.adapter.ContactsAdapter;

import app.util.AppUtils;

import viewmodel.GroupViewModel;

import java.util.ArrayList;
import java.util.List;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import org.json.JSONArray;

import app.network.PayloadBuilder;

import app.network.ApiClient;

import session.UserSession;

import app.ui.ToolbarActivity;

public class PhoneContactsListActivity extends ToolbarActivity implements SearchView.OnQueryTextListener {
    /**
     * These defaults are overwritten with whatever the extras hold, which may be null if a key is
     * missing.
     */
    private String groupId = "";
    private String groupName = "";

    private GroupViewModel viewModel;
    private CountryCache countryRepository;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<PhoneContacts> contacts;
    private UserSession userSession;
    /**
     * countryCode is the user's dial code, and regionCode is the region found for it; parsing uses
     * that region for numbers that lack a country prefix.
     */
    private String countryCode, regionCode;
    /**
     * Created in onCreate. If creation fails it stays null, each parse in readPhoneContacts
     * throws, and the raw number is kept.
     */
    private PhoneNumberUtil phoneNumberUtil = null;

    //views
    private RecyclerView recyclerView;
    private LoadFrameLayout loadFrame;
    private LinearLayout bottomLayout;
    private TextView saveText, membersText;

    private ContactsAdapter adapter;

    /**
     * Runs the content provider query off the main thread; the list and adapter are touched only
     * inside runOnUiThread. The adapter must already exist, which is why onCreate calls this after
     * initViews.
     */
    private void loadContacts() {
        //backround thread
        Thread deviceContacts = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<PhoneContacts> loaded = readPhoneContacts(getApplicationContext());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                contacts.clear();
                                contacts.addAll(loaded);
                                adapter.notifyDataSetChanged();

                                // readPhoneContacts returns an empty list when the query fails, so
                                // a failed read also ends on the empty view.
                                if (contacts.size() <= 0) {
                                    loadFrame.showEmptyView();
                                } else {
                                    loadFrame.showContentView();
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
        });
        deviceContacts.start();
    }

    private void initViews() {
        //get views
        loadFrame = findViewById(R.id.loadFrameLayout);
        recyclerView = findViewById(R.id.recyclerView);
        bottomLayout = findViewById(R.id.lay_bottom);
        saveText = findViewById(R.id.txt_next_save);
        membersText = findViewById(R.id.txt_members);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.recyc_line_shape));
        recyclerView.addItemDecoration(itemDecoration);

        saveText.setText(getString(R.string.group_invites));
        membersText.setText(String.format(getString(R.string.group_member_size), "0"));

        // The loading view stays up until loadContacts posts its result.
        loadFrame.showLoadingView();

        //adapter with list
        adapter = new ContactsAdapter(getApplicationContext(), contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);

        //click events
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Requires at least one selected number. When the device is offline, a toast
                    // is shown and no request is sent.
                    if (adapter == null)
                        return;

                    List<String> numbers = adapter.getSelectedNumbers();

                    if (numbers != null && numbers.size() > 0) {
                        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                            inviteMembers(numbers);
                        } else {
                            AppUtils.showToast(getApplicationContext(), getString(R.string.gen_no_internet));
                        }
                    } else {
                        AppUtils.showToast(getApplicationContext(), getString(R.string.group_valid_member_size));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //adapter selection
        adapter.setSelectionListener(new ContactsAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(List<String> selected) {
                if (selected == null) {
                    membersText.setText(String.format(getString(R.string.group_member_size), "0"));
                } else {
                    // The count is turned into a string for the placeholder, so three selected
                    // numbers format with "3".
                    membersText.setText(String.format(getString(R.string.group_member_size), "" + selected.size()));
                }
            }
        });
    }

    /**
     * Sends the numbers as a JSON array, together with the group id, the user's id, the group name
     * and a sender name built as first name, a space and last name. Any exception while building
     * the payload is only logged.
     */
    private void inviteMembers(List<String> numbers) {
        try {
            UserSession userSession = UserSession.getInstance(getApplicationContext());
            String senderName = "" + userSession.getUser().getFirstName() + " " + userSession.getUser().getLastName();

            JSONArray array = new JSONArray(numbers);
            String jsonBody = new PayloadBuilder(getApplicationContext()).buildGroupInvitePayload(groupId, userSession.getUserId(), array, groupName, senderName);

            // onSuccess shows a toast and finishes the screen, onError shows the server message
            // and leaves the selection as it is, and onComplete returns the frame to its content
            // view.
            ApiClient.post(this, "https://app.example/api/v1/group_invites", jsonBody, new ApiClient.ApiCallback() {
                @Override
                public void onComplete(ResponseStatus status) {
                    loadFrame.showContentView();
                }

                @Override
                public void onError(ResponseStatus status) {
                    AppUtils.showToast(getApplicationContext(), status.getMessage());
                }

                @Override
                public void onSuccess(ResponseStatus status) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.gen_data_reload_updated));
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_contacts_list);

        viewModel = new ViewModelProvider(this).get(GroupViewModel.class);

        //variables
        contacts = new ArrayList<>();
        userSession = UserSession.getInstance(getApplicationContext());
        // Read before the parser setup below, because the region lookup depends on it.
        countryCode = userSession.getUser().getCountryCode();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            groupId = bundle.getString("id");
            groupName = bundle.getString("name");
        }

        setToolbarTitle(getString(R.string.group_select_members));
        // Must come before loadContacts, which fills the adapter that initViews creates.
        initViews();

        try {
            countryRepository = CountryCache.getInstance(getApplicationContext());

            if(phoneNumberUtil == null) {
                phoneNumberUtil = PhoneNumberUtil.createInstance(getApplicationContext());
            }

            // If no country matches the dial code, the exception is caught and regionCode stays
            // null. Parsing then falls back to the raw number for numbers without a prefix.
            regionCode = countryRepository.findByDialCode(countryCode).code;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Started last, because the background read uses phoneNumberUtil and regionCode, which are
        // set just above.
        loadContacts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_refresh, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        // search_src_text is the text field inside the AppCompat SearchView; its text is made
        // white.
        EditText editText = searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen, and the call still passes to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing and submitting run the same filter. Returning false leaves the SearchView's
        // default handling in place.
        adapter.getFilter().filter(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        adapter.getFilter().filter(query);
        return false;
    }

    /**
     * Produces one entry per phone row, sorted by display name, so a contact with two numbers
     * appears twice. Rows with empty numbers are skipped. A null cursor or any other failure stops
     * the loop and returns whatever was collected up to that point.
     */
    public List<PhoneContacts> readPhoneContacts(Context context) {
        List<PhoneContacts> phoneContacts = new ArrayList<>();

        List<String> phoneNumbers = new ArrayList<>();
        String inFormat;

        try {
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            while (cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                if (AppUtils.isNotEmpty(number)) {
                    try {
                        //convert phone numbers to international format
                        Phonenumber.PhoneNumber phoneNumberProto = phoneNumberUtil.parse("" + number, "" + regionCode);
                        inFormat = phoneNumberUtil.format(phoneNumberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                    } catch (Exception e) {
                        inFormat = number;
                        e.printStackTrace();
                    }

                    // Removes spaces, parentheses and hyphens, so "+44 20 7946 0018" becomes
                    // "+442079460018" and an unparsed "(555) 123-4567" becomes "5551234567".
                    inFormat = inFormat.replaceAll(" ", "");
                    inFormat = inFormat.replaceAll("\\(", "");
                    inFormat = inFormat.replaceAll("\\)", "");
                    inFormat = inFormat.replaceAll("-", "");

                    phoneContacts.add(new PhoneContacts(name, inFormat));
                    phoneNumbers.add(inFormat);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return phoneContacts;
    }
}
