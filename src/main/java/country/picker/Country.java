/*
 * Plain data holder for one country entry; each field starts as an empty string, not null.
 */
package country.picker;

public class Country
{
    public String name = "";
    public String code = "";
    public String dialCode = "";
    public String note = "";
}
