/*
 * Lists second-level referral deposits for one first-level referral, named by the "id" fragment
 * argument, together with the session user. Unlike the deposit list, it does not observe a view
 * model. fetchDeposits parses the response, passes the rows straight to the adapter and switches
 * the frame to content or empty itself. The first fetch is posted 300 ms after the view is built,
 * and the refresh menu item repeats it.
 */
package app.referral;

import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.MyDepositsT;
import com.norlario.di.customview.LoadFrameLayout;
import com.norlario.in.AppController;
import com.norlario.ui.bugreport.ReportaBugActivity;

import app.util.AppUtils;

import viewmodel.DepositViewModel;

import app.ui.adapters.DepositNoButtonAdapter;
import session.UserSession;
import tabs.MainTabController;
import app.network.ApiClient;
import app.network.ApiConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LevelTwoDepositsFragment extends Fragment {

    private LoadFrameLayout loadFrameLayout;
    private RecyclerView recyclerView;

    private DepositViewModel viewModel;
    private DepositNoButtonAdapter adapter;
    private UserSession session;
    /**
     * Read from the arguments in onCreate and sent as the level1 query value.
     */
    private String level1Id;

    private MainTabController listener;


    /**
     * Delays the first fetch by 300 ms on the calling thread's looper, outside the view setup
     * call.
     */
    private void scheduleRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchDeposits();
            }
        }, 300);
    }

    /**
     * Returns with no feedback when offline; callers wanting a message check the network first.
     */
    public void fetchDeposits() {
        if (!AppUtils.isNetworkAvailable(getContext())) {
            return;
        }
        loadFrameLayout.showLoadingView();
        Objects.requireNonNull(ApiConfig.getInstance());
        // For user 7 and level1Id "abc" the query becomes level0=7&level1=abc.
        String url = "https://backend.example/api/v1/"
                + "referraldeposits/level2?"
                + "level0=" + session.getUserId()
                + "&level1=" + level1Id;
        ApiClient.get(getActivity(), url, new ApiClient.ApiCallback() {
            @Override
            public void onResponse(ResponseStatus response) {
                // Content is shown before parsing. Only a failed status, a blank body or a null
                // parse result switch to the empty view, so a body of [] leaves an empty list in
                // content state.
                loadFrameLayout.showContentView();
                try {
                    if (response.isSucces() && AppUtils.isNotEmpty(response.getBody())) {
                        // The TypeToken gives Gson the element type so each entry becomes a
                        // MyDepositsT.
                        ArrayList<MyDepositsT> list = AppController.getInstance().gson.fromJson(response.getBody(),
                                new TypeToken<List<MyDepositsT>>() {
                                }.getType());
                        if (list != null) {
                            // Replaces the adapter rows directly; no view model sits between the
                            // response and the list here.
                            adapter.setItems(list);
                        } else {
                            loadFrameLayout.showEmptyView();
                        }
                    } else {
                        loadFrameLayout.showEmptyView();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ResponseStatus response) {
                // Shows the server message as a toast; the frame keeps the content view set by
                // nothing, staying as before.
                AppUtils.showToast(getContext(), response.getMessage());
            }

            @Override
            public void onFailure(ResponseStatus response) {

            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        viewModel = new ViewModelProvider(this).get(DepositViewModel.class);
        session = UserSession.getInstance(getContext());

        // Requires arguments holding "id"; getArguments() returns null when none were set, and
        // this line then throws.
        level1Id = getArguments().getString("id");

    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycle_view, container, false);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // Offline, refresh shows a toast; online it refetches and, when a listener is present,
        // selects tab 2.
        if (itemId == R.id.menu_refresh) {
            if (!AppUtils.isNetworkAvailable(getContext())) {
                AppUtils.showToast(getContext(), getString(R.string.gen_no_internet));
            } else {
                fetchDeposits();
                if (listener != null) {
                    listener.selectTab(2);
                }
            }
            return true;
        } else if (itemId == R.id.menu_bug) {
            Intent intent = new Intent(getContext(), ReportaBugActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starts the bug report screen in a new task.
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        loadFrameLayout = view.findViewById(R.id.loadFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyc_line_shape));
        recyclerView.addItemDecoration(divider);

        // Loading covers the delay before the scheduled fetch.
        loadFrameLayout.showLoadingView();
        adapter = new DepositNoButtonAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DepositNoButtonAdapter.DepositItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            }
        });

        // The 300 ms delayed fetch is the only automatic load; later loads come from the refresh
        // item.
        scheduleRefresh();
    }
}
