/*
 * Static helpers for CountryNationality lookups: sorting by localized description, a Belgium test
 * on the ISO2 code, and lookups by code or description. It also builds ComboBox string converters.
 * The converters show a country's description in a fixed or property-driven language and map typed
 * text back through the combo box's current items.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;

import java.util.Collection;
import java.util.Comparator;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.ComboBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class CountryUtils {

    public static final String BELGIUM_ISO2CODE = "be";

    /**
     * Orders by the description in the given language, ignoring case.
     */
    public static Comparator<CountryNationality> buildComparator(final Language language) {
        return new Comparator<CountryNationality>() {
            @Override
            public int compare(final CountryNationality country1, final CountryNationality country2) {
                return country1.getDescription(language).compareToIgnoreCase(country2.getDescription(language));
            }
        };
    }

    public static boolean isBelgium(final CountryNationality countryNationality) {
        // Null-safe; compares the ISO2 code to "be" ignoring case.
        return countryNationality != null && BELGIUM_ISO2CODE.equalsIgnoreCase(countryNationality.getISO2Code());
    }

    public static CountryNationality getCountryByCode(final Collection<CountryNationality> countryNationalities, final String code) {
        // A null or empty code yields null without scanning the collection.
        if (StringUtils.isEmpty(code)) {
            return null;
        }

        // Case-insensitive; the first match in iteration order wins, and null is returned when
        // none matches.
        return countryNationalities.stream().filter(nationality -> nationality.getISO2Code().equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    public static CountryNationality getCountryByDescription(final Collection<CountryNationality> countryNationalities,
                                                             final String description,
                                                             final Language language) {
        // Case-sensitive exact match on the localized description; StringUtils.equals treats two
        // nulls as equal, so a null description matches the first country whose description is
        // also null.
        return countryNationalities.stream().filter(nationality -> StringUtils.equals(nationality.getDescription(language), description)).findFirst()
                .orElse(null);
    }

    public static StringConverter<CountryNationality> newStringConverter(final ComboBox<CountryNationality> comboBox, final Language language) {
        return new StringConverter<CountryNationality>() {

            @Override
            public String toString(final CountryNationality object) {
                return object != null ? object.getDescription(language) : null;
            }

            @Override
            public CountryNationality fromString(final String description) {
                // Searches the combo box's items at conversion time, so items replaced after the
                // converter was built are still found.
                return getCountryByDescription(comboBox.getItems(), description, language);
            }
        };
    }

    public static StringConverter<CountryNationality> newStringConverter(final ComboBox<CountryNationality> comboBox,
                                                                         final ObservableValue<Language> languageProperty,
                                                                         final Language defaultLanguage) {
        return new StringConverter<CountryNationality>() {

            @Override
            public String toString(final CountryNationality object) {
                // The language is read again on every conversion, falling back to defaultLanguage
                // when the property is null, so a language switch applies to the next display or
                // lookup.
                final Language languagePropertyLanguage = languageProperty.getValue();
                final Language language = languagePropertyLanguage != null ? languagePropertyLanguage : defaultLanguage;
                return object != null ? object.getDescription(language) : null;
            }

            @Override
            public CountryNationality fromString(final String description) {
                final Language languagePropertyLanguage = languageProperty.getValue();
                final Language language = languagePropertyLanguage != null ? languagePropertyLanguage : defaultLanguage;
                return getCountryByDescription(comboBox.getItems(), description, language);
            }
        };
    }
}
