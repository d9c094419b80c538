/*
 * Lists the user's earned reward points in a two-column grid. Fetched data passes through the view
 * model: loadEarnings clears the stored earnings and saves the newly parsed list. The observer
 * registered in observeEarnings then hands each new paged list to the adapter and switches the
 * frame between its content and empty views. The frame starts on the loading view, which stays if
 * the device is offline because no request is made.
 */
package com.norlario.ui.rewardpoints;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.MyEarnedPointsT;
import com.norlario.di.customview.LoadFrameLayout;
import com.norlario.in.AppController;

import app.util.AppUtils;
import app.network.ApiConfig;
import app.ui.ToolbarActivity;

import viewmodel.EarningsViewModel;

import app.network.ApiClient;

import session.UserSession;

import earnings.EarningsAdapter;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Objects;

public class EarningHistoryActivity extends ToolbarActivity {

    private EarningsViewModel viewModel;

    private UserSession userSession;

    private EarningsAdapter adapter;
    private LoadFrameLayout loadFrameLayout;
    private RecyclerView recyclerView;

    private void setupRecycler() {
        loadFrameLayout = findViewById(R.id.loadFrameLayout);
        recyclerView = findViewById(R.id.recyclerView);

        // The loading view stays until the observer or a request callback replaces it.
        loadFrameLayout.showLoadingView();

        adapter = new EarningsAdapter(getApplicationContext());

        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new EarningsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    private void observeEarnings() {
        viewModel.getEarnings().observe(this, new Observer<PagedList<MyEarnedPointsT>>() {
            @Override
            public void onChanged(@Nullable PagedList<MyEarnedPointsT> myEarnedPointsTS) {
                try {
                    // A null or empty list shows the empty view. It is still submitted, so an
                    // empty list also clears the adapter.
                    if(myEarnedPointsTS != null && myEarnedPointsTS.size()>0) {
                        loadFrameLayout.showContentView();
                    }else {
                        loadFrameLayout.showEmptyView();
                    }
                    adapter.submitList(myEarnedPointsTS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupEmpty() {
    }

    /**
     * Each call fetches the whole list and replaces the stored one, so calling it again refreshes
     * rather than appends.
     */
    public void loadEarnings() {
        if(!AppUtils.isNetworkAvailable(getApplicationContext())) {
            return;
        }
        loadFrameLayout.showLoadingView();

        ApiConfig config = ApiConfig.getConfig();
        Objects.requireNonNull(config);
        ApiClient.get(this,
                "https://app.example/api/v1/referralearnedpoints/bydepositedId?toId=" + userSession.getUserId(), new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ResponseStatus responseStatus) {
                        // The content view is shown first, then adjusted. An unsuccessful or empty
                        // body switches to the empty view; after a save, the observer sets the
                        // final view from the list size.
                        loadFrameLayout.showContentView();
                        try {
                            // Clearing before checking the status means an unsuccessful response
                            // also empties the stored list.
                            viewModel.clearEarnings();
                            if (responseStatus.isSucces() && AppUtils.isNotEmpty(responseStatus.getBody())) {
                                TypeToken<List<MyEarnedPointsT>> token = new TypeToken<List<MyEarnedPointsT>>() {
                                };
                                // The type token keeps the generic element type, so Gson parses
                                // the body as a JSON array of earned-point records. A body of JSON
                                // null yields null, which is skipped.
                                List<MyEarnedPointsT> earnedPoints = AppController.getInstance().gson.fromJson(responseStatus.getBody(), token.getType());
                                if(earnedPoints != null) {
                                    viewModel.saveEarnings(earnedPoints);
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_view);
        viewModel = new ViewModelProvider(this).get(EarningsViewModel.class);
        userSession = UserSession.getInstance(getApplicationContext());
        setToolbarTitle("Earns");
        setupRecycler();
        setupEmpty();
        // The observer is registered before the first request, so the first save reaches the
        // adapter.
        observeEarnings();
        loadEarnings();
    }
}
