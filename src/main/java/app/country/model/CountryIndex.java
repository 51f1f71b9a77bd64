/*
 * Declares an empty public class with no fields or methods.
 */
package app.country.model;

public class CountryIndex {
}
