package crypto;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norlario.R;
import com.norlario.data.pojo.StockItem;

import stock.list.StockAdapter;

import ui.fragment.BaseRecyclerFragment;

import java.util.ArrayList;

/**
 * "FX" tab: the list of trade signals (StockItem rows). Nothing in the app stores signals yet, so
 * the list starts and stays empty and the empty view shows.
 */
public class CryptoNewsFragment extends BaseRecyclerFragment {

    private StockAdapter stockAdapter;

    @Override
    public void initViews(View v) {
        stockAdapter = new StockAdapter(getContext());
        // setItems must come before the list is shown, since getItemCount reads the list.
        stockAdapter.setItems(new ArrayList<StockItem>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(stockAdapter);
        loadFrameLayout.setEmptyView(R.layout.view_empty_list);
        loadFrameLayout.showEmptyView();
    }
}
