/*
 * Holds one country record as five public strings, each tied by a Gson annotation to a JSON key,
 * with a constructor that sets every field and a copy constructor.
 */
package app.country.model;

public class CountryInfo {
    /**
     * Gson reads and writes this field under the key alpha3 rather than the field name; the four
     * annotated fields below follow the same pattern with their own keys.
     */
    @com.google.gson.annotations.SerializedName("alpha3")
    public String alpha3Code;
    @com.google.gson.annotations.SerializedName("nameCountry")
    public String countryName;
    @com.google.gson.annotations.SerializedName("name")
    public String name;
    @com.google.gson.annotations.SerializedName("offset")
    public String offset;
    @com.google.gson.annotations.SerializedName("shortname")
    public String shortName;

    public CountryInfo(String alpha3Code, String countryName, String name, String offset, String shortName) {
        this.alpha3Code = alpha3Code;
        this.countryName = countryName;
        this.name = name;
        this.offset = offset;
        this.shortName = shortName;
    }

    /**
     * Copies each of the five fields from the source; the String values are shared, which is
     * harmless because String is immutable.
     */
    public CountryInfo(CountryInfo countryInfo) {
        this.alpha3Code = countryInfo.alpha3Code;
        this.countryName = countryInfo.countryName;
        this.name = countryInfo.name;
        this.offset = countryInfo.offset;
        this.shortName = countryInfo.shortName;
    }
}
