/*
 * Countdown popup that opens PanicAndVideoRecorderActivity unless the user skips it. onViewCreated
 * wires the two buttons and starts a four-second CountDownTimer that updates the timer text each
 * second. When the timer finishes, it launches the panic activity and dismisses the dialog. Both
 * buttons first cancel and clear the shared countDownTimer, so its onFinish does not also fire
 * after a tap.
 */
package app.ui.dialogs;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norlario.R;
import com.norlario.ui.newpanic.PanicAndVideoRecorderActivity;

public class PanicPopupDialog extends DialogFragment {

    private TextView panicButton,skipButton;
    private TextView timerText;
    private CountDownTimer countDownTimer;

    /**
     * Posts the activity start to the UI thread with FLAG_ACTIVITY_NEW_TASK. A failure to start is
     * printed rather than thrown.
     */
    private void launchPanicActivity(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent panic = new Intent(getContext(), PanicAndVideoRecorderActivity.class);
                    panic.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(panic);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_panic_popup_dialog,container,false);
        if(getDialog()!=null && getDialog().getWindow()!=null){
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        panicButton = view.findViewById(R.id.btn_panic);
        skipButton = view.findViewById(R.id.btn_skip);
        timerText = view.findViewById(R.id.txt_count_timer);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(countDownTimer!=null) {
                    countDownTimer.cancel();
                    countDownTimer=null;
                }
                // Skipping cancels the countdown and closes the popup without launching anything.
                dismiss();
            }
        });

        panicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(countDownTimer!=null) {
                    countDownTimer.cancel();
                    countDownTimer=null;
                }
                launchPanicActivity();
                dismiss();
            }
        });

        // Starts the panic flow automatically unless skipped within the countdown
        countDownTimer = new CountDownTimer(4000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // Whole seconds left. For example, 2990 ms gives 2990 / 1000 = 2, and 2 % 60 =
                    // 2. Below 1000 ms the value is 0, and the text keeps its last number.
                    int seconds = (int) (millisUntilFinished / 1000) % 60;
                    if(seconds > 0){
                        // getString needs the fragment to be attached, so a tick after detaching
                        // throws, and the exception is caught below.
                        timerText.setText(String.format(getString(R.string.panic_pop_timer), "" + seconds));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                try {
                    // Reached only when the full four seconds pass without either button
                    // cancelling the timer.
                    launchPanicActivity();
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        countDownTimer.start();
    }
}
