/*
 * Gives dialog fragments a normal dialog style with R.style.AppTheme as their theme. Subclasses
 * get this by extending the class and calling super.onCreate.
 */
package ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norlario.R;

/**
 * Base of the full-screen dialog fragments (SearchGroupsFragment): shown with show(), closed with
 * dismiss(). The app theme makes the dialog window fill the screen.
 */
public class BaseFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before DialogFragment builds the dialog, or the style
        // is not applied to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }
}
