/*
 * Shows a form titled "New Broadcast" with recipient and message fields. Tapping the recipient
 * field opens SearchGroupsFragment as a dialog.
 */
package com.norlario.ui.broadcast;

import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.norlario.R;

import app.ui.dialogs.SearchGroupsFragment;

import app.ui.ToolbarActivity;

public class AddBroadcastActivity extends ToolbarActivity {

    private EditText recipientsField, messageField;

    private void bindViews() {
        recipientsField = findViewById(R.id.edtToIdes);
        messageField = findViewById(R.id.edtMessage);

    }
    private void setListeners() {
        // A new dialog instance is created on each tap and shown under the tag "example".
        recipientsField.setOnClickListener(v -> {

            SearchGroupsFragment myDialog = new SearchGroupsFragment();
            myDialog.show(this.getSupportFragmentManager(), "example");
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_broadcast);
        setToolbarTitle("New Broadcast");


        bindViews();
        setListeners();


    }
}
