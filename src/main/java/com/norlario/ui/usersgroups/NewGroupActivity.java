/*
 * Hosts NewGroupFragment on a scrolling fragment screen and passes it a group id taken from the
 * launching intent. onCreate reads the id first, uses it to choose between the edit title and the
 * new-group title, and then adds the fragment only on a fresh start.
 */
package com.norlario.ui.usersgroups;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlario.R;

import app.groups.ui.NewGroupFragment;

import app.util.AppUtils;

import app.ui.ToolbarActivity;

public class NewGroupActivity extends ToolbarActivity {
    private String groupId;

    private void showGroupFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        NewGroupFragment fragment = new NewGroupFragment();

        Bundle bundle = new Bundle();
        bundle.putString("id", groupId);
        fragment.setArguments(bundle);

        // replace() swaps out whatever fragment the container holds, so the screen never shows two
        // forms stacked.
        transaction.replace(R.id.fragment, fragment);
        transaction.commit();
    }

    private void loadGroupId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If there are no extras, groupId stays null, which selects the new-group title.
            groupId = bundle.getString("id");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_layout_scroll);

        loadGroupId();
        setToolbarTitle(getString(AppUtils.isNotEmpty(groupId) ? R.string.gen_edit : R.string.group_new_toolbar));
        // Runs after loadGroupId so the fragment receives the id under "id"; that is null for a
        // new group. After a rotation or a process restart the restored form stays.
        if (savedInstanceState == null)
            showGroupFragment();
    }
}
