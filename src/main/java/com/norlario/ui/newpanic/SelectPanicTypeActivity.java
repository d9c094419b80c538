/*
 * Shows a full-screen emergency-type picker, able to appear over the lock screen, that hands off
 * to the recorder activity either on a choice or when a short countdown runs out. onCreate sets
 * the window flags, then setupViews builds six types into a three-column grid and starts a
 * four-second countdown, then setupListeners attaches the handlers. That order is required because
 * setupListeners uses the adapter created in setupViews. Picking a type cancels the countdown and
 * opens the recorder with that type's title as the "type" extra, while a finished countdown opens
 * it with no extra. The shared timer field lets the click, cancel and destroy paths each stop the
 * pending automatic launch.
 */
package com.norlario.ui.newpanic;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.DashboardItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import adapter.PanicTypeAdapter;

public class SelectPanicTypeActivity extends AppCompatActivity {
    private RecyclerView typeRecyclerView;
    private ArrayList<DashboardItem> panicTypes;
    private PanicTypeAdapter panicTypeAdapter;
    private FloatingActionButton fabCancel;
    private CountDownTimer countDownTimer;
    private TextView counterText;

    /**
     * Order here is the grid order; a click sends on the localized title from string resources, so
     * the type value the recorder receives depends on the device language.
     */
    private ArrayList<DashboardItem> buildPanicTypes() {
        ArrayList<DashboardItem> list = new ArrayList<>();

        list.add(new DashboardItem(R.drawable.help_crime, getString(R.string.sos_popup_crime), "", "crime"));
        list.add(new DashboardItem(R.drawable.help_accident, getString(R.string.sos_popup_medical), "", "medical"));
        list.add(new DashboardItem(R.drawable.help_fire, getString(R.string.sos_popup_fire), "", "fire"));
        list.add(new DashboardItem(R.drawable.help_accident, getString(R.string.sos_popup_accident), "", "ref"));
        list.add(new DashboardItem(R.drawable.help_natural_disaster, getString(R.string.sos_popup_disaster), "", "refl"));
        list.add(new DashboardItem(R.drawable.help_location_tracker, getString(R.string.sos_popup_location), "", "demo"));

        return list;
    }

    private void setupViews() {
        panicTypes = buildPanicTypes();

        fabCancel = findViewById(R.id.my_fab_cancel);
        typeRecyclerView = findViewById(R.id.recyclerView);
        counterText = findViewById(R.id.txt_counter);
        panicTypeAdapter = new PanicTypeAdapter(getApplicationContext(), panicTypes);
        // Three columns means the six items fill two full rows.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        typeRecyclerView.setLayoutManager(mLayoutManager);
        typeRecyclerView.setAdapter(panicTypeAdapter);
        // A 4 000 ms total with 1 000 ms ticks gives about three visible counts before onFinish
        // fires.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // Integer division truncates, so a tick with 2 995 ms left shows 2; the modulo
                    // changes nothing for counts under 60.
                    long secondsLeft = millisUntilFinished / 1000;
                    int seconds = (int) secondsLeft % 60;
                    // A tick with under 1 000 ms left yields 0, which is skipped, so the previous
                    // number stays on screen until onFinish.
                    if (seconds > 0) {
                        counterText.setText(String.format(getString(R.string.panic_pop_timer), seconds + ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                try {
                    Intent intent = new Intent(getApplicationContext(), PanicAndVideoRecorderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Finishing removes the picker, so back from the recorder does not return to a
                    // screen whose countdown has ended.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    private void setupListeners() {
        panicTypeAdapter.setOnItemClickListener(new PanicTypeAdapter.PanicTypeClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    DashboardItem panicType = (DashboardItem) view.getTag();
                    try {
                        // Cancelling before starting the recorder keeps onFinish from launching a
                        // second recorder shortly after this one.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(getApplicationContext(), PanicAndVideoRecorderActivity.class);
                    // Concatenating with an empty string turns a null title into the text "null"
                    // rather than passing a null extra.
                    intent.putExtra("type", "" + panicType.getTitle());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Cancel only stops the timer and closes the screen; no recorder is started on this path.
        fabCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Together these flags let the picker come up over the keyguard, wake the display and keep
        // it on while the countdown runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_select_panic_type);
        // setupViews must run after setContentView, because its findViewById calls return null
        // before the layout is inflated.
        setupViews();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed by back or destroyed by a rotation must not still open the recorder when
        // its countdown ends; a recreated screen runs a countdown of its own.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
