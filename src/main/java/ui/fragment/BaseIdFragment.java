/*
 * Base fragment that turns on the options menu and reads an "id" argument when created, setting
 * hasId only when it is non-empty.
 */
package ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

public class BaseIdFragment extends Fragment {
    protected boolean hasId = false;
    protected String id = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Arguments must be set before creation; getArguments() returns null otherwise, and this
        // line then throws.
        id = getArguments().getString("id");
        if (AppUtils.isNotEmpty(id)) {
            hasId = true;
        }
    }
}
