/*
 * Shows the session user's referral deposits in a list, and a tapped row opens a detail screen for
 * that depositor. Data flows through a view model: fetchDeposits requests the list for the session
 * user id, clears the view model, parses the JSON body with the app's shared Gson and adds the
 * rows. The LiveData observer registered in onActivityCreated then switches the frame between
 * content and empty and hands the rows to the adapter. The first fetch is posted 300 ms after the
 * view is built, and the refresh menu item repeats it.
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
import androidx.lifecycle.Observer;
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
import com.norlario.ui.referrals.MySubReferralActivity;

import app.util.AppUtils;

import viewmodel.DepositViewModel;

import app.ui.adapters.DepositAdapter;
import session.UserSession;
import tabs.MainTabController;
import app.network.ApiClient;
import app.network.ApiConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DepositsFragment extends Fragment {
    /**
     * Bound in onViewCreated; fetchDeposits and the observer both call it, so both need the view
     * to exist first.
     */
    private LoadFrameLayout loadFrameLayout;
    private RecyclerView recyclerView;

    private DepositViewModel viewModel;
    private DepositAdapter adapter;
    private UserSession session;

    /**
     * Set only through setListener; while it is null, a manual refresh skips the tab switch.
     */
    private MainTabController listener;

    /**
     * Tied to the view lifecycle owner, so updates stop when the view is destroyed and a fresh
     * observer is added for each new view. A null or zero-size list shows the empty view. Any
     * exception from the cast or the adapter is printed, and the frame keeps whatever state it
     * had.
     */
    private void observeDeposits() {
        viewModel.getDeposits().observe(getViewLifecycleOwner(), new Observer<List<MyDepositsT>>() {
            @Override
            public void onChanged(List<MyDepositsT> myDeposits) {
                try {
                    if (myDeposits != null && myDeposits.size() > 0) {
                        loadFrameLayout.showContentView();
                    } else {
                        loadFrameLayout.showEmptyView();
                    }
                    adapter.setItems((ArrayList<MyDepositsT>) myDeposits);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the first fetch 300 ms later on the calling thread's looper, the main thread when
     * called from onViewCreated, so the request starts outside the view setup call.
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
     * Returns with no feedback when offline and leaves the frame as it is; onOptionsItemSelected
     * checks the network itself so it can show a toast instead.
     */
    public void fetchDeposits() {
        if (!AppUtils.isNetworkAvailable(getContext())) {
            return;
        }
        loadFrameLayout.showLoadingView();
        // Throws NullPointerException before any request if ApiConfig has no instance; the
        // returned config is not used further here.
        Objects.requireNonNull(ApiConfig.getInstance());
        // Appends the session user id as the toId value, e.g. user id 42 ends the URL with
        // toId=42.
        String url = "https://backend.example/api/v1/"
                + "referraldeposits/bydepositedId?toId=" + session.getUserId();
        ApiClient.get(getActivity(), url, new ApiClient.ApiCallback() {
            @Override
            public void onResponse(ResponseStatus response) {
                // Content is shown first; the observer or the else branch below may then switch to
                // the empty view.
                loadFrameLayout.showContentView();
                try {
                    // Runs before the status and body are checked, so even an unsuccessful
                    // response clears the view model.
                    viewModel.clearDeposits();
                    // A failed status or blank body shows the empty view; a body of [] still
                    // parses, to an empty list, and reaches the view model.
                    if (response.isSucces() && AppUtils.isNotEmpty(response.getBody())) {
                        // The TypeToken keeps the element type at runtime so Gson builds
                        // MyDepositsT objects rather than generic maps.
                        List<MyDepositsT> list = AppController.getInstance().gson.fromJson(response.getBody(),
                                new TypeToken<List<MyDepositsT>>() {
                                }.getType());
                        if (list != null) {
                            viewModel.addDeposits(list);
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
                // Shows the server message as a toast and leaves the frame state unchanged.
                AppUtils.showToast(getContext(), response.getMessage());
            }

            @Override
            public void onFailure(ResponseStatus response) {

            }
        });
    }

    /**
     * Lets the host supply the tab controller that a manual refresh notifies.
     */
    public void setListener(MainTabController listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated has created the adapter and bound the frame, so the observer
        // never finds those fields null.
        observeDeposits();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Scoped to this fragment, so the deposits outlive configuration changes but are not
        // shared with other fragments.
        viewModel = new ViewModelProvider(this).get(DepositViewModel.class);
        session = UserSession.getInstance(getContext());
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
        // Offline, refresh shows a toast instead of calling fetchDeposits, which would return
        // silently; online it fetches and asks the listener, if any, to select tab 2.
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
            // FLAG_ACTIVITY_NEW_TASK starts the bug report screen in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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

        // The loading state covers the 300 ms before the scheduled fetch shows its own.
        loadFrameLayout.showLoadingView();
        adapter = new DepositAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DepositAdapter.DepositItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                try {
                    // The adapter must tag each row view with its MyDepositsT; a missing or wrong
                    // tag throws, and the catch prints it and opens nothing.
                    MyDepositsT model = (MyDepositsT) v.getTag();
                    Intent intent = new Intent(getContext(), MySubReferralActivity.class);
                    // Sends type 2 with the depositor's fromId and fromName; ReferralsFragment
                    // opens the same activity with type 1 and the child's fields.
                    intent.putExtra("type", 2);
                    intent.putExtra("id", model.getFromId());
                    intent.putExtra("name", model.getFromName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        scheduleRefresh();
    }
}
