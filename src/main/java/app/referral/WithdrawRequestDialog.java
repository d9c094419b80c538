/*
 * Bottom sheet where the user enters a PayPal identifier and an amount, picks the identifier kind
 * with a radio group, and sends a withdrawal POST. Submit runs its checks in a fixed order:
 * network, non-empty identifier, positive amount, minimum of 100, and not above the walletBalance
 * of the hosting ReferralListActivity. Only the first failing check shows its message. When the
 * server reports success, the registered WithdrawListener is told before the sheet closes. The
 * host activity must be a ReferralListActivity, because the balance is read through a cast.
 */
package app.referral;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.ui.referrals.ReferralListActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.AppUtils;
import app.network.ApiConfig;
import app.network.PayloadBuilder;
import app.network.ApiClient;
import session.UserSession;

import java.util.Objects;

public class WithdrawRequestDialog extends BottomSheetDialogFragment {

    /**
     * Callback fired after a withdrawal is accepted. WithdrawalListFragment implements it to
     * reload its list.
     */
    public interface WithdrawListener {
        void onSuccess();
    }

    /**
     * May stay null, in which case a successful submit only shows the message and dismisses.
     */
    public WithdrawListener listener;

    private Button cancelButton;
    private Button submitButton;
    private RadioGroup paypalGroup;
    private EditText paypalIdInput;
    private EditText amountInput;
    private TextView paypalTitle;

    private UserSession session;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dialog_with_draw_request, container, false);
        // The dialog or its window can be null here, so both are checked first. Then the window
        // background is made transparent and the title bar is dropped.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        session = UserSession.getInstance(getContext());

        cancelButton = view.findViewById(R.id.btn_cancel);
        submitButton = view.findViewById(R.id.btn_update);
        paypalIdInput = view.findViewById(R.id.edt_paypal_id);
        amountInput = view.findViewById(R.id.edt_amount);
        paypalTitle = view.findViewById(R.id.txt_paypal_title);
        paypalGroup = view.findViewById(R.id.rgp_paypal);

        paypalGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The same title string is formatted with "Id", "Email" or "Mobile" to match the
                // checked button. Any other id leaves the title as it was.
                if (R.id.rbtn_id == checkedId) {
                    paypalTitle.setText(String.format(getString(R.string.referal_withdraw_req_paypal_title), "Id"));
                } else if (R.id.rbtn_email == checkedId) {
                    paypalTitle.setText(String.format(getString(R.string.referal_withdraw_req_paypal_title), "Email"));
                } else if (R.id.rbtn_mobile == checkedId) {
                    paypalTitle.setText(String.format(getString(R.string.referal_withdraw_req_paypal_title), "Mobile"));
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String payId = paypalIdInput.getText().toString();
                    String amount = amountInput.getText().toString();
                    // A host that is not ReferralListActivity throws ClassCastException here. The
                    // catch below only logs it, so the tap does nothing.
                    double walletBalance = ((ReferralListActivity)getActivity()).walletBalance;

                    // rb supplies the label for the missing-identifier message and the tag sent as
                    // the payment type. A button must be checked before either of those branches
                    // is used.
                    RadioButton rb = paypalGroup.findViewById(paypalGroup.getCheckedRadioButtonId());

                    double amt = 0.0;
                    // An empty field leaves amt at 0.0, which then fails the positive-amount
                    // check. Non-numeric text throws NumberFormatException, which is caught and
                    // logged below.
                    if (AppUtils.isNotEmpty(amount)) amt = Double.parseDouble(amount.trim());

                    if (!AppUtils.isNetworkAvailable(getContext())) {
                        AppUtils.showMessage(getContext(), getString(R.string.gen_no_internet));
                    } else if (!AppUtils.isNotEmpty(payId)) {
                        AppUtils.showMessage(getContext(), String.format(getString(R.string.referal_withdraw_req_valid_paypal), ""+rb.getText().toString()));
                    } else if (amt <= 0.0) {
                        AppUtils.showMessage(getContext(), getString(R.string.referal_withdraw_req_valid_amount));
                    } else if (amt <100.0) {
                        AppUtils.showMessage(getContext(), getString(R.string.referal_withdraw_req_min_amount));
                    } else if (amt >walletBalance) {
                        AppUtils.showMessage(getContext(), String.format(getString(R.string.referal_withdraw_req_valid_amount_under), ""+walletBalance));
                    } else {
                        // The checked button's tag is the type value sent to the server, so every
                        // radio button needs a tag.
                        submitRequest(payId, amt, rb.getTag().toString());
                    }

                } catch (Exception e) {
                    // Every failure above is only logged, and the sheet stays open.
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

    private void submitRequest(String payId, double amount, String type) {

        // The payload combines the session user id with the validated identifier, amount and type.
        String payload = new PayloadBuilder(getContext()).buildPaymentPayload(session.getUserId(), payId, amount, type);
        Objects.requireNonNull(ApiConfig.getInstance());
        String url = "https://app.example/api/v1/withdraws";
        // onResponse does nothing. The message, the listener call and dismissal all happen in
        // onSuccess.
        ApiClient.post(getActivity(), url, payload, new ApiClient.ApiCallback() {
            @Override
            public void onResponse(ResponseStatus response) {
            }

            @Override
            public void onError(ResponseStatus response) {
                // The "" + prefix turns a null message into the text "null" instead of passing
                // null.
                AppUtils.showMessage(getContext(), ""+response.getMessage());
            }

            @Override
            public void onSuccess(ResponseStatus response) {
                AppUtils.showMessage(getContext(), ""+response.getMessage());
                // The listener runs before dismiss, so the host can reload while the sheet is
                // still attached.
                if (listener != null) listener.onSuccess();
                dismiss();
            }
        });
    }

    public void setListener(WithdrawListener listener) {
        this.listener = listener;
    }

}
