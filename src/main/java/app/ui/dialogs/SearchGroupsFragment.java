/*
 * Searchable group list. onCreate keeps the context. onViewCreated creates the shared groups list,
 * the adapter over it and the listeners. onActivityCreated runs after onViewCreated in the
 * fragment lifecycle and attaches the GroupViewModel observer that refills that list. Typing in
 * the search box feeds the text to the adapter's filter.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.repository.local.model.GroupT;
import com.norlario.di.customview.LoadFrameLayout;
import com.google.android.material.textfield.TextInputEditText;

import app.adapter.ItemAdapter;
import app.util.DialogLauncher;
import viewmodel.GroupViewModel;
import ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Full-screen search over the user's groups, backed by GroupViewModel's group list. Picking a
 * group or tapping the close icon dismisses it.
 */
public class SearchGroupsFragment extends BaseFragment {

    private ItemAdapter adapter;
    private Toolbar toolbar;
    private TextInputEditText searchEdit;
    private LoadFrameLayout loadFrame;
    private RecyclerView recyclerView;
    private List<GroupT> groups;

    private GroupViewModel viewModel;
    private Context context;
    private DialogLauncher searchHelper;

    // Cleared once a group has been picked from the list
    private boolean selectionPending = true;


    private void observeGroups(){
        // The fragment is the lifecycle owner, so updates arrive only while it is at least
        // started, and the observer is removed when the fragment is destroyed.
        viewModel.getGroups().observe(this, new Observer<List<GroupT>>() {
            @Override
            public void onChanged(List<GroupT> newGroups) {
                // Cleared and refilled in place, which keeps the same list instance that was
                // handed to ItemAdapter in onViewCreated.
                groups.clear();
                groups.addAll(newGroups);
                updateEmptyState();
            }
        });
    }

    /**
     * Chooses the view by list size: 0 groups shows the empty view, and 3 groups shows the
     * content. It then tells the adapter that its data changed.
     */
    private void updateEmptyState(){
        if(groups.size()>0){
            loadFrame.showContentView();
        }else{
            loadFrame.showEmptyView();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the same view model is returned across configuration changes
        // until the fragment is finally destroyed.
        viewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        observeGroups();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Kept for onViewCreated, where it supplies the divider drawable and the layout manager.
        context = getContext();
        searchHelper = new DialogLauncher(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_search_recycle, container, false);
    }



    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Created here, before the adapter and before onActivityCreated starts observing, so the
        // list exists by the time the observer first writes to it.
        groups = new ArrayList<>();

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(" ");
        toolbar.setNavigationIcon(R.drawable.menu_close_color);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        searchEdit = view.findViewById(R.id.edt_search);
        loadFrame = view.findViewById(R.id.loadFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        loadFrame.showLoadingView();

        searchEdit.setHint("Search Groups...");



        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.recyc_line_shape);
        // Fails here with a NullPointerException if the divider drawable cannot be loaded, before
        // the value reaches setDrawable.
        Objects.requireNonNull(drawable);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ItemAdapter(getContext(), groups);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ItemAdapter.OnGroupClickListener() {
            @Override
            public void onItemClick(GroupT group, int position) {

                selectionPending = false;

                dismiss();
            }
        });


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reruns the adapter's filter with the full current text.
                adapter.getFilter().filter(s);
            }
        });

        // The list is still empty at this point, so the loading view set above gives way to the
        // empty view until the first LiveData value arrives.
        updateEmptyState();

    }

}
