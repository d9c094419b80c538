/*
 * Builds a single-button alert whose title is fixed and whose message is the location set
 * beforehand.
 */
package fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norlario.R;

/**
 * Tells that the victim of an alert is safe now, with the alert's location.
 */
public class SafeDialogFragment extends DialogFragment {

    /**
     * Stays empty until setLocation is called; the field is not saved, so a recreated dialog shows
     * an empty message.
     */
    private String location = "";

    public void setLocation(String location) {
        this.location = location;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The OK button has no listener; pressing it only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.panic_reciever_victim_safe)
                .setMessage(location)
                .setPositiveButton(R.string.gen_ok, null)
                .create();
    }
}
