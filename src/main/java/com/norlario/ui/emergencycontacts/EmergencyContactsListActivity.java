/*
 * Shows the user's emergency contacts in a list and lets the user add, edit, delete or dial them.
 * Contacts are fetched from the server shortly after creation and again from the refresh menu
 * item, parsed from JSON and handed to ContactsViewModel. The list redraws only through the view
 * model's observed contacts, which feed showContacts. Tapping a row opens an Edit/Delete sheet:
 * Edit reopens NewEmergencyContactActivity with the contact id, and Delete asks the server to
 * remove the contact before the view model drops it.
 */
package com.norlario.ui.emergencycontacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.QuickStart;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.EmergencyContactsT;
import com.norlario.di.customview.LoadFrameLayout;
import com.norlario.in.AppController;

import app.util.AppUtils;
import app.util.DialogLauncher;

import app.ui.dialogs.QuickOptionsSheet;

import app.adapter.EmergencyContactAdapter;

import app.ui.ToolbarActivity;

import viewmodel.ContactsViewModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;


import session.UserSession;

/**
 * Screen state is split three ways: the adapter holds what is drawn, the view model holds the
 * list, and loadFrameLayout switches between the loading, content and empty views.
 */
public class EmergencyContactsListActivity extends ToolbarActivity {

    private RecyclerView recyclerView;
    private LoadFrameLayout loadFrameLayout;
    private EmergencyContactAdapter contactsAdapter;
    private ContactsViewModel contactsViewModel;
    /**
     * Session used only to read the user id for the fetch request.
     */
    private UserSession userPrefs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);

        contactsViewModel = new ViewModelProvider(this).get(ContactsViewModel.class);
        userPrefs = UserSession.getInstance(getApplicationContext());

        setToolbarTitle(getString(R.string.profile_emergency_contacts));
        // initViews must run before setupListeners, because the listener is set on the adapter it
        // creates; observing comes after both, so showContacts finds the adapter and layout ready.
        initViews();
        setupListeners();
        observeContacts();
        // The network fetch is posted rather than run inline, so it starts only after onCreate has
        // returned.
        scheduleRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //create title menus
        getMenuInflater().inflate(R.menu.menu_add_reload, menu);
        // Returning true makes the add and refresh items appear in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        //get id of each option, if it clicked
        switch (item.getItemId()) {

            // The form opens without an "id" extra, so it starts in new-contact mode.
            case R.id.menu_add:
                //go to add new contact
                startActivity(new Intent(getApplicationContext(), NewEmergencyContactActivity.class));
                return true;

            // Refresh fetches from the server again; the rows change only once new data reaches
            // the view model.
            case R.id.menu_refresh:
                //reload contacts
                loadContacts();
                return true;

            // The toolbar's up arrow arrives as android.R.id.home and simply closes this screen.
            case android.R.id.home:
                //go to back screen
                finish();
                return true;

            default:
                // Returning false leaves any other item to the default handling.
                return false;
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        loadFrameLayout = findViewById(R.id.loadFrameLayout);

        //add default divider between items
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        // Dividers are drawn with the recyc_line_shape drawable instead of the platform default.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.recyc_line_shape));
        recyclerView.addItemDecoration(dividerItemDecoration);

        //set adapter
        contactsAdapter = new EmergencyContactAdapter(getApplicationContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(contactsAdapter);
    }

    /**
     * Called by the view model observer with each new list: a null or empty list shows the empty
     * view, and otherwise the adapter receives the whole list.
     */
    private void showContacts(List<EmergencyContactsT> contactsTList) {
        try {
            //only populate when some one is found
            if (contactsTList != null && contactsTList.size() > 0) {
                loadFrameLayout.showContentView();
                contactsAdapter.setContacts(contactsTList);

            } else {
                loadFrameLayout.showEmptyView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void observeContacts() {
        //prepare to auto load contacts once available
        contactsViewModel.getContacts().observe(this, this::showContacts);
    }

    private void setupListeners() {
        contactsAdapter.setItemClickListener(new EmergencyContactAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The row view's tag holds its EmergencyContactsT; a tag of another type
                    // throws ClassCastException, which is only logged.
                    EmergencyContactsT contactsT = (EmergencyContactsT) view.getTag();
                    showActions(contactsT.getId());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCallClick(View view, int position) {
                try {
                    // For the call button, the tag holds the phone number, read through toString.
                    String number = view.getTag().toString();
                    AppUtils.dialNumber(getApplicationContext(), number);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletion is server-first: the view model drops the contact only after the server reports
     * success, so a failed request leaves the list unchanged.
     */
    private void removeContact(String contactId) {
        // Unlike loadContacts, an offline delete tells the user why nothing happened instead of
        // returning silently.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            //alert internet not available
            AppUtils.showMessage(getApplicationContext(), getString(R.string.gen_no_internet));
            return;
        }

        try {
            //send message to server
            ApiClient.post(EmergencyContactsListActivity.this, "https://service.example/api/v1/usersEmergencyContacts/remove/" + contactId, "", new ApiClient.ApiCallback() {
                @Override
                public void onResponse(ResponseStatus status) {
                    try {
                        //get status from backend
                        if (status.isSucces()) {
                            contactsViewModel.deleteContact(contactId);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(ResponseStatus status) {
                    // Concatenating with an empty string turns a null message into the text "null"
                    // rather than passing null to showMessage.
                    AppUtils.showMessage(getApplicationContext(), "" + status.getMessage());
                }

                @Override
                public void onError(ResponseStatus status) {
                    AppUtils.showMessage(getApplicationContext(), "" + status.getMessage());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The contact id is passed as the last argument of showQuickActionDialogForId, and the listener reads it back
     * with getReferenceId().
     */
    private void showActions(String contactId) {
        // Option titles double as commands: the listener below matches "edit" ignoring case, and
        // treats any other title as a delete.
        ArrayList<QuickStart> quickStarts = new ArrayList<>();
        quickStarts.add(new QuickStart("Edit"));
        quickStarts.add(new QuickStart("Delete"));

        DialogLauncher dialogLauncher = new DialogLauncher(getApplicationContext());
        dialogLauncher.showQuickActionDialogForId(getSupportFragmentManager(), quickStarts, "Actions", new QuickOptionsSheet.OptionSelectedListener() {
            @Override
            public void onOptionSelected(QuickStart quickStart) {
                if (quickStart.getTitle().equalsIgnoreCase("edit")) {
                    Intent myIntent = new Intent(getApplicationContext(), NewEmergencyContactActivity.class);
                    myIntent.putExtra("id", quickStart.getReferenceId());
                    startActivity(myIntent);

                } else {
                    removeContact(quickStart.getReferenceId());
                }
            }
        }, contactId);
    }

    /**
     * Posts loadContacts to run about 20 ms later; a Handler built with no argument uses the
     * looper of the creating thread, which here is the thread running onCreate.
     */
    private void scheduleRefresh() {
        //load contacts after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadContacts();
            }
        }, 20);
    }

    public void loadContacts() {

        // When offline, nothing is fetched and no message is shown; the screen keeps whatever view
        // it already had.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            return;
        }

        loadFrameLayout.showLoadingView();

        ApiClient.get(EmergencyContactsListActivity.this, "https://service.example/api/v1/usersEmergencyContacts/all_details/" + userPrefs.getUserId(), new ApiClient.ApiCallback() {

            @Override
            public void onResponse(ResponseStatus status) {
                // The content view is shown first and is then replaced by the empty view when the
                // server reports failure or returns an empty body.
                loadFrameLayout.showContentView();

                try {
                    //get status from backend
                    if (status.isSucces() && AppUtils.isNotEmpty(status.getBody())) {

                        // The anonymous TypeToken subclass keeps the generic type
                        // List<EmergencyContactsT> at runtime, which Gson needs to build contact
                        // objects rather than generic maps.
                        final List<EmergencyContactsT> contactsList = AppController.getInstance().gson.fromJson(status.getBody(), new TypeToken<List<EmergencyContactsT>>() {
                        }.getType());

                        //show data
                        if (contactsList != null) {
                            // The fetched list reaches the screen through the view model rather
                            // than through the adapter directly.
                            contactsViewModel.setContacts(contactsList);
                        }

                    } else {
                        loadFrameLayout.showEmptyView();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ResponseStatus status) {
                //failure, show message
                AppUtils.showMessage(getApplicationContext(), status.getMessage());
            }

            @Override
            public void onError(ResponseStatus status) {
                //refusal, show message
                AppUtils.showMessage(getApplicationContext(), status.getMessage());
            }
        });
    }
}
