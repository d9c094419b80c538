/*
 * Dialog about location permission that reports the user's choice to a LocationPermissionListener.
 * The update button only calls onUpdate and does not close the dialog. The deny button calls
 * onCancel and then dismisses. The listener must be set through setListener or the public field
 * before a tap, or the tap goes unreported.
 */
package app.ui.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norlario.R;

public class LocationPermissionDialog extends DialogFragment {

    private Button updateButton,denyButton;

    public interface LocationPermissionListener{
        public void onUpdate();
        public void onCancel();
    }

    public LocationPermissionListener listener;
    public void setListener(LocationPermissionListener listener) {
        this.listener = listener;
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dialog_location_permission,container,false);
        // getDialog() is null when the fragment is not shown as a dialog, so the transparent
        // background and the removed title bar apply only when both the dialog and its window
        // exist.
        if(getDialog()!=null && getDialog().getWindow()!=null){
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        denyButton = view.findViewById(R.id.btn_cancel);
        updateButton = view.findViewById(R.id.btn_update);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (listener != null) {
                        listener.onUpdate();
                    }

                }catch (Exception ex){
                    // An exception from the listener is printed and swallowed, so a failing
                    // onUpdate leaves the dialog on screen.
                    ex.printStackTrace();
                }
            }
        });

        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                // Dismisses even when no listener is attached.
                dismiss();
            }
        });
    }
}
