/*
 * Bottom sheet that lists QuickStart options and hands the tapped one to an
 * OptionSelectedListener. The host supplies the title, the list and the listener, and may pass an
 * "id" argument. A click stamps that id onto the chosen option as its reference id, reports the
 * option and dismisses the sheet.
 */
package app.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.QuickStart;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.adapter.QuickStartAdapter;
import app.util.AppUtils;

import java.util.ArrayList;

public class QuickOptionsSheet extends BottomSheetDialogFragment {

    private RecyclerView optionsList;
    private ArrayList<QuickStart> items;
    private QuickStartAdapter optionsAdapter;
    private TextView titleText;
    private OptionSelectedListener listener;
    private String itemId;
    private String title;

    /**
     * Must be called before onViewCreated runs, because that is the only place items and title are
     * read.
     */
    public void setOptions(String title,ArrayList<QuickStart> options) {
        this.items = options;
        this.title = title;
    }

    public void setListener(OptionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OptionSelectedListener {
        public void onOptionSelected(QuickStart option);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments or no "id" entry, itemId stays null, and that null is what gets
            // set as the option's reference id.
            itemId = getArguments().getString("id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so layout parameters on the layout's root are not taken
        // from a container.
        return inflater.inflate(R.layout.fragment_quick_bottom_options, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        optionsList = view.findViewById(R.id.recyclerView);
        titleText = view.findViewById(R.id.txt_title);
        if (items == null) {
            items = new ArrayList<>();
        }
        optionsAdapter = new QuickStartAdapter(getContext(), items);
        optionsList.setLayoutManager(new LinearLayoutManager(getContext()));
        optionsList.setAdapter(optionsAdapter);

        // When AppUtils.isNotEmpty rejects the title, the title view keeps whatever text the
        // layout gives it.
        if (AppUtils.isNotEmpty(title)) {
            titleText.setText("" + title);
        }
        optionsAdapter.setOnItemClickListener(new QuickStartAdapter.OnQuickStartClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked row carries its QuickStart item as the view tag
                QuickStart option = (QuickStart) view.getTag();
                // With no listener, the tap is ignored: the option is not stamped and the sheet
                // stays open.
                if (listener != null) {
                    option.setReferenceId(itemId);
                    listener.onOptionSelected(option);
                    dismiss();
                }
            }
        });

    }
}
