/*
 * The host sets the available points and a success listener, then shows the sheet; onViewCreated
 * prints the points and wires both buttons. Submit parses the inputs, runs its checks in a fixed
 * order and, only when all of them pass, calls submitRequest to post the withdrawal through
 * ApiClient. The server's message is shown on both error and success, and success also notifies
 * the listener and closes the sheet.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.AppUtils;
import app.network.PayloadBuilder;
import app.network.ApiClient;
import session.UserSession;

/**
 * Bottom sheet that redeems reward points: it shows the points available, collects a PayPal email
 * and the points to redeem, checks them against the available points, then posts the withdrawal.
 */
public class WithdrawalCodeDialog extends BottomSheetDialogFragment {

    /**
     * Called once the server reports success, just before the dialog dismisses itself.
     */
    public interface OnSuccessListener {
        void onSuccess();
    }

    private OnSuccessListener listener;
    /**
     * Defaults to 0, so without setPoints every positive amount fails the redeem > points check.
     */
    private long points = 0;

    private UserSession session;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_withdrawal_code, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        session = UserSession.getInstance(getContext());

        Button cancelButton = view.findViewById(R.id.btn_cancel);
        Button submitButton = view.findViewById(R.id.btn_update);
        final EditText paypalIdInput = view.findViewById(R.id.edt_paypal_id);
        final EditText pointsInput = view.findViewById(R.id.edt_points);
        TextView pointsText = view.findViewById(R.id.txt_points);
        // The figure is read once here, so setPoints must be called before the view is created to
        // show the right number.
        pointsText.setText(String.format(getString(R.string.reward_redeem_available), "" + points));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String payId = paypalIdInput.getText().toString();
                    String pts = pointsInput.getText().toString();
                    long redeem = 0;
                    // Empty input keeps 0 and fails the redeem <= 0 check; text such as "12a"
                    // makes parseLong throw, which the catch below only prints, so no message is
                    // shown.
                    if (AppUtils.isNotEmpty(pts)) redeem = Long.parseLong(pts.trim());

                    // The checks stop at the first failure, in this order: network, email present,
                    // amount positive, amount within the available points. With 500 available, 600
                    // shows the "under" message and 500 is submitted.
                    if (!AppUtils.isNetworkAvailable(getContext())) {
                        AppUtils.showMessage(getContext(), getString(R.string.gen_no_internet));
                    } else if (!AppUtils.isNotEmpty(payId)) {
                        AppUtils.showMessage(getContext(), String.format(getString(R.string.referal_withdraw_req_valid_paypal), "Email"));
                    } else if (redeem <= 0) {
                        AppUtils.showMessage(getContext(), getString(R.string.reward_redeem_valid_points));
                    } else if (redeem > points) {
                        AppUtils.showMessage(getContext(), String.format(getString(R.string.reward_redeem_points_under), "" + points));
                    } else {
                        submitRequest(payId, redeem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void submitRequest(String payId, long redeem) {
        // The amount is left to the server, which converts the points.
        String payload = new PayloadBuilder(getContext()).buildPaymentWithPointsPayload(session.getUserId(), payId, 0, "email", redeem);
        String url = "https://app.example/api/v1/withdraws";
        ApiClient.post(getActivity(), url, payload, new ApiClient.ApiCallback() {
            @Override
            public void onError(ResponseStatus r) {
                AppUtils.showMessage(getContext(), "" + r.getMessage());
            }

            @Override
            public void onSuccess(ResponseStatus r) {
                AppUtils.showMessage(getContext(), "" + r.getMessage());
                // The listener runs before dismiss, so it is called while the dialog is still
                // attached.
                if (listener != null) listener.onSuccess();
                dismiss();
            }
        });
    }

    /**
     * Neither the listener nor the points are saved in the fragment's state, so both setters must
     * be called on the instance being shown.
     */
    public void setListener(OnSuccessListener listener) {
        this.listener = listener;
    }

    public void setPoints(long points) {
        this.points = points;
    }
}
