/*
 * Gives list screens a shared base: one layout holding a load-state frame and a recycler list, an
 * options menu, and a dialog launcher built from the context. Subclasses fill in behavior by
 * overriding the two empty hooks.
 */
package ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.di.customview.LoadFrameLayout;

import app.util.DialogLauncher;

/**
 * Base list screen. The dialog launcher is created in onCreate, the views are bound in onViewCreated, and
 * then the subclass hooks run.
 */
public class BaseRecyclerFragment extends Fragment {
    public LoadFrameLayout loadFrameLayout;
    public RecyclerView recyclerView;
    /**
     * Created in onCreate, so subclasses can use it from onViewCreated on.
     */
    protected DialogLauncher dialogLauncher;

    /**
     * Empty by default; overrides can rely on loadFrameLayout and recyclerView already being
     * bound.
     */
    public void initViews(View v) {
    }

    /**
     * Runs after initViews, so listeners can attach to anything set up there.
     */
    public void initListeners(View v) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        dialogLauncher = new DialogLauncher(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycle_view, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain the ids loadFrameLayout and recyclerView, or these
        // fields stay null.
        loadFrameLayout = v.findViewById(R.id.loadFrameLayout);
        recyclerView = v.findViewById(R.id.recyclerView);

        initViews(v);
        initListeners(v);
    }

}
