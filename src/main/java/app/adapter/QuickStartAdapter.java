/*
 * Displays QuickStart entries as rows with a title and forwards row taps to an optional listener.
 * onCreateViewHolder inflates the row layout and wraps it in a QuickStartViewHolder, and
 * onBindViewHolder casts the generic holder back to that type before filling it. The tapped view
 * goes to the listener and carries its QuickStart as its tag, so the receiver can recover the
 * entry from the view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.QuickStart;

import java.util.ArrayList;

public class QuickStartAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<QuickStart> items;
    private QuickStartAdapter.OnQuickStartClickListener listener;

    public interface OnQuickStartClickListener {
        void onItemClick(View view, int position);
    }

    public QuickStartAdapter(Context context, ArrayList<QuickStart> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnQuickStartClickListener listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        return items.size();
    }

    public class QuickStartViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public View rootView;
        public TextView titleView;

        public QuickStartViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_title);
            iconView = itemView.findViewById(R.id.img);
            rootView = itemView;
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // The cast holds because onCreateViewHolder only creates QuickStartViewHolder
            // instances; any other holder type would throw and be printed by the catch below.
            final QuickStartViewHolder vh = (QuickStartViewHolder) holder;
            QuickStart quick = items.get(position);
            // Concatenating with an empty string turns the title into a String, so a null title
            // shows as the text "null".
            vh.titleView.setText("" + quick.getTitle());
            vh.rootView.setTag(quick);
            vh.rootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // An exception thrown by the listener is caught here, so it never propagates
                    // out of the click dispatch.
                    try {
                        if (listener != null) {
                            listener.onItemClick(v, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public QuickStartAdapter.QuickStartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_quick_bottom_item, parent, false);
        return new QuickStartViewHolder(itemView);
    }
}
