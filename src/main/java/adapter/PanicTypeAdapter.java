/*
 * Reuses DashboardAdapter's cells and click reporting for the panic-type grid, adding only a
 * listener type of its own.
 */
package adapter;

import android.content.Context;

import com.norlario.data.pojo.DashboardItem;

import java.util.ArrayList;

/**
 * The panic-type grid: the same cells as DashboardAdapter, a DashboardItem per type as each row's
 * tag.
 */
public class PanicTypeAdapter extends DashboardAdapter {

    /**
     * Adds no methods, so any ItemClickListener body works as a PanicTypeClickListener.
     */
    public interface PanicTypeClickListener extends ItemClickListener {
    }

    public PanicTypeAdapter(Context context, ArrayList<DashboardItem> items) {
        super(context, items);
    }
}
