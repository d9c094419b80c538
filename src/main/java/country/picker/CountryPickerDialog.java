/*
 * Shows the cached countries in a searchable dialog list and reports the one tapped. onCreateView
 * copies the cache into allCountries, the search source, and into shownCountries, the list the
 * adapter holds by reference. Typing rewrites shownCountries in place and refreshes the adapter. A
 * tap reads the Country from the row's tag, passes it to the registered listener if there is one,
 * then dismisses the dialog. onStart stretches the window to full width.
 */
package country.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.di.customview.LoadFrameLayout;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryPickerDialog extends DialogFragment
{
    public LoadFrameLayout loadingLayout;
    public RecyclerView countryList;
    public CountryCache countryCache;
    /**
     * Optional; when null, a tap only closes the dialog.
     */
    public OnCountrySelectedListener listener;
    private CountryAdapter adapter;
    private Context context;
    private EditText searchInput;
    /**
     * Same object the adapter reads from, so it must be cleared and refilled, never replaced by a
     * new list.
     */
    protected ArrayList<Country> shownCountries;
    /**
     * Copy of the cache taken at view creation; filtering always searches this, not the shown
     * list, so both narrowing and widening a query work.
     */
    protected ArrayList<Country> allCountries;

    public interface OnCountrySelectedListener
    {
        void onCountrySelected(Country country);
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Inflated with no parent; the dialog's window hosts it.
        View     view = inflater.inflate(R.layout.fragment_country_codes_picker, null, false);
        Context  context = getContext();
        this.context = context;
        
        loadingLayout = view.findViewById(R.id.loadFrameLayout);
        countryList = view.findViewById(R.id.recyclerView);
        searchInput = view.findViewById(R.id.edt_search);

        countryCache = CountryCache.getInstance(getContext());

        this.allCountries = new ArrayList<>();
        this.allCountries.addAll(countryCache.getCountries());

        this.shownCountries = new ArrayList<>();
        this.shownCountries.addAll(countryCache.getCountries());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.adapter = new CountryAdapter(getActivity(), this.shownCountries);
        countryList.setAdapter(adapter);
        countryList.setLayoutManager(layoutManager);
        // The cache is loaded synchronously above, so the content view can be shown at once.
        loadingLayout.showContentView();
        adapter.setOnItemClickListener(new CountryAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The adapter always reports position 0, so the country comes from the tag set
                // while binding.
                Country item = (Country)view.getTag();

                if (listener != null)
                    listener.onCountrySelected(item);

                CountryPickerDialog.this.dismiss();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String query = searchInput.getText().toString();

                // no search text: show the full list again
                if(!AppUtils.isNotEmpty(query))
                {
                    shownCountries.clear();
                    // Refills from the cache, not from allCountries; both hold the same entries
                    // unless the cache list changed in between.
                    shownCountries.addAll(countryCache.getCountries());
                    adapter.notifyDataSetChanged();
                }
                else
                    filterCountries(query);
            }
        });
        // requestFeature only takes effect before the window's content is set, so it is done here
        // and not later in onStart.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    /**
     * Case-insensitive substring match on name. For example, the query "ger" keeps Germany and
     * also Algeria, since "algeria" contains "ger". Matches are gathered in a separate list first,
     * then copied into shownCountries before the refresh.
     */
    void filterCountries(String query)
    {
        List<Country> filteredCountries = new ArrayList<>();
        for (Country country : this.allCountries)
            if (country.name.toLowerCase().contains(query.toLowerCase()))
            {
                filteredCountries.add(country);
            }
        this.shownCountries.clear();
        this.shownCountries.addAll(filteredCountries);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();

        if (dialog != null)
        {
            // Full width, with the height fitted to the content; set once the dialog exists, so it
            // overrides the window's default size.
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Binds each Country to a row showing its name and dial code. It keeps the caller's list by
     * reference, so the dialog's in-place edits followed by notifyDataSetChanged are what update
     * it.
     */
    static class CountryAdapter extends RecyclerView.Adapter
    {
        public CountryCache countryCache;
        private ArrayList<Country> countries;
        private Activity activity;
        /**
         * A non-null entry gets typeCountry and a null one gets typeHeader, yet onCreateViewHolder
         * inflates the same country row for both.
         */
        private final int typeCountry = 1;
        private final int typeHeader = 0;
        private OnItemClickListener itemClickListener;

        public interface OnItemClickListener
        {
            public void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener listener)
        {
            itemClickListener = listener;
        }

        public CountryAdapter(Activity activity, ArrayList<Country> countries)
        {
            super();
            this.activity = activity;
            this.countries = countries;
            this.countryCache = CountryCache.getInstance(activity);
        }

        @Override
        public int getItemCount()
        {
            return this.countries.size();
        }

        public int getItemViewType(int position)
        {
            Country country = countries.get(position);

            if (country != null)
                return typeCountry;
            else
                return typeHeader;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            try
            {
                Country country = countries.get(position);
                CountryViewHolder countryHolder = (CountryViewHolder)holder;

                // Concatenating with "" shows a null field as the text "null" instead of throwing.
                countryHolder.nameText.setText("" + country.name);
                countryHolder.codeText.setText("" + country.dialCode);
                // The tag is how the click handler finds the Country, since the reported position
                // is always 0.
                countryHolder.root.setTag(country);
                // Replaces the listener the holder put on root in its constructor, so this one
                // handles taps on bound rows; both call the same item listener.
                countryHolder.root.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (itemClickListener != null)
                        {
                            itemClickListener.onItemClick(v, 0);
                        }
                    }
                });

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view;

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_country_list_item, parent, false);

            return new CountryViewHolder(view);
        }

        /**
         * Caches the row's views and acts as root's click listener until onBindViewHolder puts its
         * own listener in place.
         */
        public class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            private View root;
            private TextView nameText;
            private TextView codeText;

            public CountryViewHolder(View view)
            {
                super(view);
                root = view;
                nameText = view.findViewById(R.id.tv_country_name);
                codeText = view.findViewById(R.id.tv_country_code);
                root.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
            {
                if (itemClickListener != null)
                {
                    itemClickListener.onItemClick(v, 0);
                }
            }
        }
    }


}
