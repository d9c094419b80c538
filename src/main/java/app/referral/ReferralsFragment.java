/*
 * Shows the referrals whose parent is the session user, and a tapped row opens the sub-referral
 * screen for that child. fetchReferrals requests the list, clears the view model and adds the
 * parsed rows. The observer registered in onActivityCreated chooses content or empty and fills the
 * adapter. The first fetch is posted 300 ms after the view is built, and the refresh menu item
 * repeats it and selects tab 1 through the listener when one is present.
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
import com.norlario.data.repository.local.model.MyReferralT;
import com.norlario.di.customview.LoadFrameLayout;
import com.norlario.in.AppController;
import com.norlario.ui.bugreport.ReportaBugActivity;
import com.norlario.ui.referrals.MySubReferralActivity;

import app.util.AppUtils;

import viewmodel.ReferralViewModel;

import app.ui.adapters.ReferralAdapter;
import session.UserSession;
import tabs.MainTabController;
import app.network.ApiClient;
import app.network.ApiConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReferralsFragment extends Fragment {

    private LoadFrameLayout loadFrameLayout;
    private RecyclerView recyclerView;

    private ReferralViewModel viewModel;
    private ReferralAdapter adapter;
    private UserSession session;

    /**
     * Only a non-null listener receives the tab switch after a manual refresh.
     */
    private MainTabController listener;

    /**
     * Observes with the view lifecycle owner, so each recreated view gets its own observer and
     * updates stop when the view goes away. A null or zero-size list shows the empty view.
     * Exceptions from the cast or the adapter are printed, and the frame stays as it was.
     */
    private void observeReferrals() {
        viewModel.getReferrals().observe(getViewLifecycleOwner(), new Observer<List<MyReferralT>>() {
            @Override
            public void onChanged(List<MyReferralT> myReferrals) {
                try {
                    if (myReferrals != null && myReferrals.size() > 0) {
                        loadFrameLayout.showContentView();
                    } else {
                        loadFrameLayout.showEmptyView();
                    }
                    adapter.setItems((ArrayList<MyReferralT>) myReferrals);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts fetchReferrals 300 ms later on the calling thread's looper, outside the view setup
     * call.
     */
    private void scheduleRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchReferrals();
            }
        }, 300);
    }

    /**
     * Offline it returns before showing the loading view, so no state change or message appears.
     */
    public void fetchReferrals() {
        if (!AppUtils.isNetworkAvailable(getContext())) {
            return;
        }
        loadFrameLayout.showLoadingView();
        // Throws NullPointerException if ApiConfig has no instance; the result is not used
        // otherwise.
        Objects.requireNonNull(ApiConfig.getInstance());
        // The session user id becomes parentId, e.g. id 42 gives parentId=42.
        String url = "https://backend.example/api/v1/" + "referrals/byParent?parentId=" + session.getUserId();
        ApiClient.get(getActivity(), url, new ApiClient.ApiCallback() {
            @Override
            public void onResponse(ResponseStatus response) {
                // Content first; the observer or the else branch may switch to empty afterwards.
                loadFrameLayout.showContentView();
                try {
                    // Cleared before the status check, so a failed response also empties the view
                    // model.
                    viewModel.clearReferrals();
                    // A failed status or blank body shows the empty view; [] parses to an empty
                    // list and goes to the view model.
                    if (response.isSucces() && AppUtils.isNotEmpty(response.getBody())) {
                        // The TypeToken lets Gson build MyReferralT elements for the list.
                        List<MyReferralT> list = AppController.getInstance().gson.fromJson(response.getBody(),
                                new TypeToken<List<MyReferralT>>() {
                                }.getType());
                        if (list != null) {
                            viewModel.addReferrals(list);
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
                // Shows the server message as a toast without changing the frame.
                AppUtils.showToast(getContext(), response.getMessage());
            }

            @Override
            public void onFailure(ResponseStatus response) {

            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the adapter and frame used by the observer already exist.
        observeReferrals();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Fragment-scoped, so the referrals survive configuration changes for this fragment only.
        viewModel = new ViewModelProvider(this).get(ReferralViewModel.class);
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
        // Offline shows a toast; online it refetches and, with a listener, selects tab 1 rather
        // than the deposit lists' tab 2.
        if (itemId == R.id.menu_refresh) {
            if (!AppUtils.isNetworkAvailable(getContext())) {
                AppUtils.showToast(getContext(), getString(R.string.gen_no_internet));
            } else {
                fetchReferrals();
                if (listener != null) {
                    listener.selectTab(1);
                }
            }
            return true;
        } else if (itemId == R.id.menu_bug) {
            Intent intent = new Intent(getContext(), ReportaBugActivity.class);
            // Starts the bug report screen in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        loadFrameLayout = view.findViewById(R.id.loadFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyc_line_shape));
        recyclerView.addItemDecoration(divider);

        // Unlike the deposit lists, no loading view is shown here; fetchReferrals shows it when
        // the request starts, so offline the frame keeps its initial state.
        adapter = new ReferralAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ReferralAdapter.ReferralItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                try {
                    // Each row view must be tagged with its MyReferralT; a missing or wrong tag
                    // throws, is printed, and nothing opens.
                    MyReferralT model = (MyReferralT) v.getTag();
                    Intent intent = new Intent(getContext(), MySubReferralActivity.class);
                    // Sends type 1 with the child's id and name; the deposit list opens the same
                    // activity with type 2 and depositor fields.
                    intent.putExtra("type", 1);
                    intent.putExtra("id", model.getChildId());
                    intent.putExtra("name", model.getChildName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The delayed fetch is the only automatic load.
        scheduleRefresh();
    }
}
