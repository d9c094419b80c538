/*
 * Shows a bottom sheet that lets the user accept or reject one group invite and sends the choice
 * to the server. The list screen hands in the invite with setInvite and itself with setListener.
 * Each button checks the network, then submitAction builds a payload from the invite and the
 * session phone and posts it. When the request finishes, the listener is asked to refresh, the
 * server message is shown and the sheet closes. The invite is written to the saved state as JSON
 * and read back in onViewCreated.
 */
package app.groups.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.GroupInvitesT;
import com.norlario.in.AppController;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.AppUtils;

import java.util.Objects;

import app.network.ApiConfig;
import app.network.PayloadBuilder;

import app.network.ApiClient;

import session.UserSession;

/**
 * Bottom sheet for answering one group invite. setInvite must be called before either button is
 * tapped, because submitAction reads the invite's id, group id and group name without a null
 * check. The invite is kept in the saved state too, so a sheet restored after a rotation or a
 * process restart still has it.
 */
public class GroupInviteDialog extends BottomSheetDialogFragment {
    private TextView titleView;
    @Nullable
    private GroupInvitesT invite;
    /**
     * Set by setListener, or taken from the parent fragment on restore; it may stay null, and then
     * onFinish skips the refresh.
     */
    private Listener invitesListener;

    public interface Listener {
        void refresh();
    }

    /**
     * action is the word the buttons pass, "accept" or "reject". It is sent with the invite's id,
     * group id and group name and the phone of the session user.
     */
    private void submitAction(final String action) {
        UserSession session = UserSession.getInstance(getContext());

        String phone = session.getPhone();

        PayloadBuilder payloadBuilder = new PayloadBuilder(getContext());
        String payload = payloadBuilder.buildGroupStatusPayload(
                invite.getId(),
                action,
                invite.getGroupId(),
                invite.getGroupName(),
                phone);

        // Taken once here, so every callback below uses this same activity for its toasts even if
        // the sheet has been detached by the time the callback runs.
        FragmentActivity activity = getActivity();

        // Throws NullPointerException, before any request is made, if ApiConfig has no instance.
        Objects.requireNonNull(ApiConfig.getInstance());
        String url = "https://backend.example/api/v1/group_invites/accept_reject";

        ApiClient.post(activity, url, payload, new ApiClient.ApiCallback() {
            @Override
            public void onResponse(ResponseStatus status) {
                try {
                    status.isSucces();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                // The "" + prefix turns a null message into the text "null" instead of throwing.
                AppUtils.showToast(activity, "" + status.getMessage());
            }

            // This is the only place the sheet closes itself: the listener reloads its lists
            // first, then the server message is shown, then the sheet is dismissed.
            @Override
            public void onFinish(ResponseStatus status) {
                if (invitesListener != null) {
                    invitesListener.refresh();
                }
                AppUtils.showToast(activity, "" + status.getMessage());

                dismiss();
            }
        });
    }

    public void setInvite(final GroupInvitesT invite) {
        this.invite = invite;
    }

    public void setListener(Listener listener) {
        this.invitesListener = listener;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null invite is written as the JSON text null, which Gson reads back as a null invite
        // in onViewCreated.
        outState.putString("invite", AppController.getInstance().gson.toJson(invite));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_dialog_invite_accept_reject,
                container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            titleView = view.findViewById(R.id.txt_title);

            // A restored sheet takes its invite from the saved state, and the list that shows it
            // (its parent) as its listener again.
            if (savedInstanceState != null) {
                invite = AppController.getInstance().gson.fromJson(savedInstanceState.getString("invite"), GroupInvitesT.class);
                if (getParentFragment() instanceof Listener) invitesListener = (Listener) getParentFragment();
            }

            Button accept = view.findViewById(R.id.btn_accept);
            Button reject = view.findViewById(R.id.btn_reject);

            // With no invite, the title keeps the text from the layout.
            if (invite != null)
                titleView.setText("'" + invite.getGroupName() + "' group Invited");

            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Offline, the tap only shows a toast and the sheet stays open.
                    if (!AppUtils.isNetworkAvailable(getContext())) {
                        AppUtils.showToast(getContext(), "No internet connection");
                        return;
                    }

                    submitAction("accept");

                }
            });

            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isNetworkAvailable(getContext())) {
                        AppUtils.showToast(getContext(), "No internet connection");
                        return;
                    }
                    submitAction("reject");

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
