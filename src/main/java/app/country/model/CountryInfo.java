package app.country.model;

public class CountryInfo {
    /**
     * Each annotation gives the JSON key the field maps to, so renaming a field does not change
     * its key.
     */
    @c.e.e.b0.b_2("alpha3")
    public String alpha3Code;
    @c.e.e.b0.b_2("nameCountry")
    public String countryName;
    @c.e.e.b0.b_2("name")
    public String name;
    @c.e.e.b0.b_2("offset")
    public String offset;
    @c.e.e.b0.b_2("shortname")
    public String shortName;

    public CountryInfo(String alpha3Code, String countryName, String name, String offset, String shortName) {
        this.alpha3Code = alpha3Code;
        this.countryName = countryName;
        this.name = name;
        this.offset = offset;
        this.shortName = shortName;
    }

    /**
     * Copies each field reference; the strings themselves are shared with the source.
     */
    public CountryInfo(CountryInfo countryInfo) {
        this.alpha3Code = countryInfo.alpha3Code;
        this.countryName = countryInfo.countryName;
        this.name = countryInfo.name;
        this.offset = countryInfo.offset;
        this.shortName = countryInfo.shortName;
    }
}
