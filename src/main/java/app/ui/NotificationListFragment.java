/*
 * Shows the paged notifications of NotificationViewModel in a RecyclerView, moving a
 * LoadFrameLayout between its loading, empty and content views. onCreate obtains the ViewModel,
 * onViewCreated builds the views and adapter through setupViews, and onActivityCreated subscribes
 * to the LiveData. The subscription relies on this order because its observer uses adapter and
 * loadFrame, which exist only after onViewCreated. Tapping a row opens NotificationActivity with
 * the notification's content and type as string extras.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.norlario.data.repository.local.model.NotificationT;
import com.norlario.di.customview.LoadFrameLayout;
import com.norlario.ui.dashboard.NotificationActivity;

import app.adapter.NotificationAdapter;

import app.viewmodel.NotificationViewModel;

import session.UserSession;

import java.util.Objects;

public class NotificationListFragment extends Fragment {

    //Define Views
    private LoadFrameLayout loadFrame;
    private RecyclerView recyclerView;

    //Define Objects
    private UserSession sessionHelper;

    //Define Data or Variables
    private NotificationViewModel viewModel;
    private NotificationAdapter adapter;


    private void observeNotifications(){

        // Bound to the view's lifecycle, so the observer is dropped when the view is destroyed and
        // added again with the next view, without piling up duplicates.
        viewModel.getNotifications().observe(getViewLifecycleOwner(),
                new Observer<PagedList<NotificationT>>() {
                    @Override
                    public void onChanged(PagedList<NotificationT> notifications) {


                        try {

                            // An empty page list switches to the empty view. A null list throws
                            // inside the try and leaves the loading view showing.
                            if(notifications.size() <= 0)
                                loadFrame.showEmptyView();
                            else loadFrame.showContentView();

                            adapter.submitList(notifications);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void setupViews(View v){

        sessionHelper = UserSession.getInstance(getContext());
        loadFrame = v.findViewById(R.id.loadFrameLayout);
        recyclerView = v.findViewById(R.id.recyclerView);

        loadFrame.showLoadingView();

        adapter = new NotificationAdapter(getContext());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        DividerItemDecoration itemDecor = new DividerItemDecoration(recyclerView.getContext(),DividerItemDecoration.VERTICAL);
        // requireNonNull throws at once if the divider drawable cannot be loaded, rather than
        // failing later.
        itemDecor.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getContext(), R.drawable.recyc_line_shape)));
        recyclerView.addItemDecoration(itemDecor);

        recyclerView.setAdapter(adapter);

        loadFrame.showLoadingView();

        adapter.setOnItemClickListener(new NotificationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position)  {

                // The row's notification travels as its tag; it opens as its push notification does.
                NotificationT notification = (NotificationT) view.getTag();
                Intent intent = new Intent(getContext(), NotificationActivity.class);
                // Joining with "" turns a null content or type into the text "null" instead of a
                // missing extra.
                intent.putExtra("data", notification.getContent() + "");
                intent.putExtra("type", notification.getType() + "");
                startActivity(intent);
            }
        });
    }

    /**
     * Empty hook that runs after setupViews, for work that needs the finished views.
     */
    public void onViewReady(View v){

    }


    //region ...................... Overriding Life Cycle Methods ...................................

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeNotifications();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same ViewModel and its data survive view recreation and
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycle_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews(view);
        onViewReady(view);
    }

    //endregion .................... Overriding Life Cycle Methods ...................................
}
