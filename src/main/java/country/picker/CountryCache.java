/*
 * Loads the bundled country list from a raw JSON resource once per process and serves lookups over
 * it. The private constructor reads the whole resource as UTF-8 text, parses it as a JSON array
 * and turns each object into a Country. getInstance creates that single instance on its first call
 * and returns it afterwards. The find methods scan the loaded list in JSON order.
 */
package country.picker;

import android.content.Context;
import android.content.res.Resources;

import com.norlario.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryCache
{
    /**
     * Shared instance, built with the context of the first getInstance call; later calls reuse it
     * whatever context they pass.
     */
    private static CountryCache instance;
    private ArrayList<Country> countries;
    private Context context = null;
    /**
     * Codes by array index: a slot stays null when that element is not a JSON object, so indexes
     * line up with the JSON array, not with countries.
     */
    private String[] codes;


    private CountryCache(Context context)
    {
        this.context = context;
        this.countries = new ArrayList<>();

        // read the bundled countries JSON into a string
        final Resources resources = context.getResources();
        InputStream inputStream = resources.openRawResource(R.raw.countries);

        // Copies the stream in 1024-char chunks into one string; a read error is only logged,
        // keeping whatever text was read so far.
        final Writer writer = new StringWriter();
        final char[] buffer = new char[1024];
        try
        {
            final Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1)
            {
                writer.write(buffer, 0, n);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                inputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        String jsonText = writer.toString();
        // Starts as an empty array, so a parse failure leaves zero countries instead of a null
        // array.
        JSONArray items = new JSONArray();

        try
        {
            items = new JSONArray(jsonText);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        codes = new String[items.length()];

        for (int i = 0; i < items.length(); i++)
        {
            JSONObject rawItem = items.optJSONObject(i);
            if (rawItem != null)
            {
                Country country = new Country();
                // optString gives an empty string for a missing key, so the Country fields stay
                // non-null.
                country.code = rawItem.optString("code");
                country.dialCode = rawItem.optString("dial_code");
                country.name = rawItem.optString("name");

                this.countries.add(country);
                this.codes[i] = country.code;

            }

        }
    }

    /**
     * The first call parses the resource; every later call returns that same object.
     */
    public static CountryCache getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new CountryCache(context);
        }

        return instance;
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes the cache for every
     * user.
     */
    public ArrayList<Country> getCountries()
    {
        return countries;
    }

    /**
     * Linear scan with exact, case-sensitive equals; returns the first match, or null when none
     * matches, including when code is null.
     */
    public Country findByCode(String code)
    {
        Country result = null;


        for (int i = 0, l = countries.size(); i < l; i++)
        {

            Country cc = countries.get(i);
            if (cc.code.equals(code))
            {
                result = cc;
                break;
            }
        }

        return result;
    }


    /**
     * Same scan over dialCode; when two entries share a dial code, the one earlier in the JSON is
     * returned.
     */
    public Country findByDialCode(String dialCode)
    {
        Country result = null;


        for (int i = 0, l = countries.size(); i < l; i++)
        {

            Country cc = countries.get(i);
            if (cc.dialCode.equals(dialCode))
            {
                result = cc;
                break;
            }
        }

        return result;
    }


}
