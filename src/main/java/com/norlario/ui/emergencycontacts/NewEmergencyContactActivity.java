/*
 * Opens the emergency contact form: in edit mode when the launching intent carries an "id" extra,
 * and in new-contact mode otherwise. The id is passed to EmergencyContactFragment, which is placed
 * in the R.id.fragment container.
 */
package com.norlario.ui.emergencycontacts;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlario.R;

import app.util.AppUtils;

import app.ui.ToolbarActivity;

import app.emergency.EmergencyContactFragment;

public class NewEmergencyContactActivity extends ToolbarActivity {

    /**
     * Null or empty when creating a contact; the toolbar shows "Edit" only for a non-empty id.
     */
    private String contactId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_layout_scroll);

        readIntentExtras();
        setToolbarTitle(AppUtils.isNotEmpty(contactId) ? "Edit" : "New");
        // After a rotation or a process restart the restored form, with what was typed, stays.
        if (savedInstanceState == null)
            showFragment();
    }

    private void showFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        EmergencyContactFragment contactFragment = new EmergencyContactFragment();
        Bundle bundle = new Bundle();
        // The id is stored under "id" even when null, so the fragment always receives an arguments
        // bundle.
        bundle.putString("id", contactId);
        contactFragment.setArguments(bundle);
        transaction.replace(R.id.fragment, contactFragment);
        transaction.commit();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            contactId = extras.getString("id");
        }
    }
}
