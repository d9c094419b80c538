/*
 * Lists the current user's withdrawals and lets the user request a new one through a floating
 * action button. Data does not go straight to the adapter. loadWithdrawals clears the
 * WithdrawalViewModel, saves the parsed list into it, and the observer on the view model's paged
 * LiveData picks the content or empty view and submits the list to the WithdrawAdapter. The button
 * opens WithdrawRequestDialog with this fragment as its listener. A successful request, like the
 * refresh menu item, reloads the list and asks the tab controller to refresh tab 3.
 */
package app.referral;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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
import com.norlario.ui.bugreport.ReportaBugActivity;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.util.AppUtils;
import app.network.ApiConfig;
import app.ui.adapters.WithdrawAdapter;
import viewmodel.WithdrawalViewModel;
import com.google.gson.reflect.TypeToken;
import app.network.ApiClient;
import session.UserSession;
import tabs.MainTabController;

import java.util.List;
import java.util.Objects;

public class WithdrawalListFragment extends Fragment implements WithdrawRequestDialog.WithdrawListener {

    /**
     * Holds the stored withdrawals, which the observer turns into the visible list.
     */
    private WithdrawalViewModel viewModel;

    private UserSession session;
    private LoadFrameLayout loadFrame;
    private ExtendedFloatingActionButton fab;
    private RecyclerView recyclerView;
    private WithdrawAdapter adapter;
    /**
     * Set only through setTabListener. Every use checks it for null first.
     */
    private MainTabController tabListener;

    public WithdrawalListFragment() { }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeWithdrawals();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        viewModel = new ViewModelProvider(this).get(WithdrawalViewModel.class);
        session = UserSession.getInstance(getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycle_view_fab_txt, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Same handling as the referral list, except tab 3 is refreshed.
        if(itemId == R.id.menu_refresh){
            if (!AppUtils.isNetworkAvailable(getContext())) {
                AppUtils.showMessage(getContext(), getString(R.string.gen_no_internet));
            } else {
                loadWithdrawals();
                if (tabListener != null) tabListener.refreshTab(3);
            }
            return true;
        }else if(itemId == R.id.menu_bug){
            Intent intent = new Intent(getContext(), ReportaBugActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        loadFrame = view.findViewById(R.id.loadFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        fab = view.findViewById(R.id.my_fab);
        // Shows the button in its expanded form with text.
        fab.extend();

        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyc_line_shape));
        recyclerView.addItemDecoration(divider);

        adapter = new WithdrawAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawRequestDialog withdrawRequestDialog = new WithdrawRequestDialog();
                // Back press or an outside touch will not close the sheet. Only its cancel button
                // or a successful submit will.
                withdrawRequestDialog.setCancelable(false);
                withdrawRequestDialog.setListener(WithdrawalListFragment.this);
                // Shown with the child fragment manager, but the dialog reads its balance from the
                // activity. That means this fragment must live inside ReferralListActivity.
                withdrawRequestDialog.show(getChildFragmentManager(), "withdrawal_code_dialog");

            }
        });

        // When offline, no request is made and the frame keeps its current state. The observer
        // still shows whatever data the view model holds.
        if (!AppUtils.isNetworkAvailable(getContext())) return;
        else loadWithdrawals();
    }

    public void loadWithdrawals() {

        if (!AppUtils.isNetworkAvailable(getContext())) {
            return;
        }

        loadFrame.showLoadingView();
        Objects.requireNonNull(ApiConfig.getInstance());
        // The query uses the session user's id, so the list always belongs to whoever is signed
        // in.
        String url = "https://app.example/api/v1/withdraws/all?userId=" + session.getUserId();
        ApiClient.get(getActivity(), url, new ApiClient.ApiCallback() {
            @Override
            public void onResponse(ResponseStatus response) {
                loadFrame.showContentView();
                try {
                    // The stored list is cleared on every response, successful or not, before any
                    // new items are saved. A failed response therefore also empties the list the
                    // observer shows.
                    viewModel.clearWithdrawals();
                    if (response.isSucces() && AppUtils.isNotEmpty(response.getBody())) {
                        List<MyWithDrawT> items = AppController.getInstance().gson.fromJson(response.getBody(), new TypeToken<List<MyWithDrawT>>() {}.getType());
                        // No adapter call happens here. The list on screen changes only through
                        // the observer on the view model's data.
                        if (items != null) viewModel.saveWithdrawals(items);
                    } else {
                        loadFrame.showEmptyView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ResponseStatus response) {
                // The loading view is left as it is after an error, because nothing here switches
                // the frame.
                AppUtils.showMessage(getContext(), response.getMessage());
            }

            @Override
            public void onFailure(ResponseStatus response) {

            }
        });
    }

    @Override
    public void onSuccess() {
        // Called by WithdrawRequestDialog after a successful submit, so the new request appears
        // after the reload.
        loadWithdrawals();
        if (tabListener != null) tabListener.refreshTab(3);
    }

    private void observeWithdrawals() {
        viewModel.getWithdrawals().observe(getViewLifecycleOwner(), new Observer<PagedList<MyWithDrawT>>() {
            @Override
            public void onChanged(@Nullable PagedList<MyWithDrawT> items) {
                try {
                    // A null or zero-size list shows the empty view. submitList still receives it,
                    // so a null list clears the adapter.
                    if (items != null && items.size() > 0) loadFrame.showContentView();
                    else loadFrame.showEmptyView();

                    adapter.submitList(items);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must be called by the owner before refreshes can reach other tabs. Until then, only this
     * list reloads.
     */
    public void setTabListener(MainTabController tabListener) {
        this.tabListener = tabListener;
    }
}
