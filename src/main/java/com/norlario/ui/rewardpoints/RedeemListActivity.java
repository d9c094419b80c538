/*
 * Shows the user's redeem history and lets the user start a withdrawal through a code dialog. The
 * points balance comes from the "points" extra, or 0 if it is absent, and is handed to every
 * dialog instance. The dialog opens once as soon as the views are set up, and again on each button
 * tap. When the dialog reports success through onSuccess, the list is fetched again. Fetched
 * records go into the view model, whose observed paged list feeds the adapter and chooses between
 * the content and empty views.
 */
package com.norlario.ui.rewardpoints;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.MyWithDrawT;
import com.norlario.di.customview.LoadFrameLayout;
import com.norlario.in.AppController;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.util.AppUtils;
import app.network.ApiConfig;
import app.ui.ToolbarActivity;
import app.ui.adapters.WithdrawAdapter;

import dialog.WithdrawalCodeDialog;

import viewmodel.WithdrawalViewModel;

import app.network.ApiClient;

import session.UserSession;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Objects;

public class RedeemListActivity extends ToolbarActivity implements WithdrawalCodeDialog.OnSuccessListener {

    private WithdrawalViewModel viewModel;

    private UserSession userSession;

    private WithdrawAdapter adapter;
    private ExtendedFloatingActionButton withdrawFab;
    private LoadFrameLayout loadFrameLayout;
    private RecyclerView recyclerView;
    /**
     * Read once from the extras in onCreate. onSuccess reloads the list but leaves this value as
     * it was.
     */
    private long points = 0;

    private void setupViews() {
        loadFrameLayout = findViewById(R.id.loadFrameLayout);
        recyclerView = findViewById(R.id.recyclerView);
        withdrawFab  = findViewById(R.id.my_fab);
        // Shows the floating button in its wide, labelled form.
        withdrawFab.extend();

        // Draws the app's line shape between rows.
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.recyc_line_shape));
        recyclerView.addItemDecoration(mDividerItemDecoration);

        adapter = new WithdrawAdapter(getApplicationContext());

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);

        withdrawFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWithdrawDialog();
            }
        });
        // Opens the dialog right away on entry, before the list request is made.
        showWithdrawDialog();
    }

    private void observeWithdrawals() {
        viewModel.getWithdrawals().observe(this, new Observer<PagedList<MyWithDrawT>>() {
            @Override
            public void onChanged(@Nullable PagedList<MyWithDrawT> withdraws) {
                try {
                    // A null or empty list shows the empty view. It is still submitted, so an
                    // empty list also clears the adapter.
                    if(withdraws != null && withdraws.size()>0) {
                        loadFrameLayout.showContentView();
                    }else {
                        loadFrameLayout.showEmptyView();
                    }
                    adapter.submitList(withdraws);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupEmpty() {
    }

    private void showWithdrawDialog() {
        // Each call builds a new dialog, with this activity as its success listener and the
        // current points. The tag names it in the fragment manager.
        WithdrawalCodeDialog dialogFragment = new WithdrawalCodeDialog();
        dialogFragment.setListener(this);
        dialogFragment.setPoints(points);
        dialogFragment.show(getSupportFragmentManager(),"withdrawal_code_dialog");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view_fab_txt);
        viewModel = new ViewModelProvider(this).get(WithdrawalViewModel.class);
        userSession = UserSession.getInstance(getApplicationContext());
        setToolbarTitle("Redeem History");

        Bundle data = getIntent().getExtras();

        if(data != null) {
            points = data.getLong("points");
        }

        setupViews();
        setupEmpty();
        // The request is issued before the observer is registered. LiveData gives a newly
        // registered observer its current value once the activity is started.
        loadWithdrawals();
        observeWithdrawals();
    }

    @Override
    public void onSuccess() {
        loadWithdrawals();
    }

    /**
     * Replaces the stored list rather than appending to it. When offline it returns at once and
     * the frame keeps its current view.
     */
    public void loadWithdrawals() {
        if(!AppUtils.isNetworkAvailable(getApplicationContext())) {
            return;
        }
        loadFrameLayout.showLoadingView();

        ApiConfig config = ApiConfig.getConfig();
        Objects.requireNonNull(config);
        ApiClient.get(this,
                "https://app.example/api/v1/withdraws/all?userId=" + userSession.getUserId(), new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ResponseStatus responseStatus) {
                        // The content view is shown first, then adjusted. An unsuccessful or empty
                        // body switches to the empty view; after a save, the observer sets the
                        // final view from the list size.
                        loadFrameLayout.showContentView();
                        try {
                            // Clearing before checking the status means an unsuccessful response
                            // also empties the stored list.
                            viewModel.clearWithdrawals();
                            if (responseStatus.isSucces() && AppUtils.isNotEmpty(responseStatus.getBody())) {
                                TypeToken<List<MyWithDrawT>> token = new TypeToken<List<MyWithDrawT>>() {
                                };
                                // The type token keeps the element type, so Gson parses the body
                                // as a JSON array of withdrawal records. A body of JSON null
                                // yields null, which is skipped.
                                List<MyWithDrawT> withdrawals = AppController.getInstance().gson.fromJson(responseStatus.getBody(), token.getType());
                                if(withdrawals != null) {
                                    viewModel.saveWithdrawals(withdrawals);
                                }
                            }else {
                                loadFrameLayout.showEmptyView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ResponseStatus responseStatus) {
                        // Errors only show a toast. The frame keeps its current view, which may
                        // still be the loading view.
                        AppUtils.showToast(getApplicationContext(), responseStatus.getMessage());

                    }

                    @Override
                    public void onComplete(ResponseStatus responseStatus) {
                    }
                });
    }
}
