/*
 * Combo box of Localisation values whose text depends on a language property. The converter shows
 * each item's description in that language and turns typed text back into the matching item, or
 * into a new Localisation when none matches. Changing the language re-sets the current value, so
 * the shown text is rebuilt.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.javafx.controls.AutoFillComboBox;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * A combo-box which allows a user to search for existing localisation records
 * or to create them on the fly.
 */
public class LocalisationComboBox extends AutoFillComboBox<Localisation> {

    private final ObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");

    public LocalisationComboBox(final double width) {
        setPrefWidth(width);
        setVisible(true);
        setConverter(new NullSafeStringConverter<>(new StringConverter<Localisation>() {

            @Override
            public String toString(final Localisation localisation) {
                return localisation != null ? localisation.getDescription(getLanguage()) : "";
            }

            @Override
            public Localisation fromString(final String string) {
                // Matching compares descriptions in the current language. Text with no match
                // yields a fresh Localisation that carries the text as both its NL and FR
                // description. buildLocalisation runs on every call, even when a match exists,
                // because orElse evaluates its argument first.
                return getItems()
                        .stream()
                        .filter(item -> StringUtils.equals(item.getDescription(getLanguage()), string))
                        .findFirst()
                        .orElse(buildLocalisation(string));
            }
        }));

        languageProperty().addListener((InvalidationListener) observable -> {
            refresh();
        });
    }

    public ObjectProperty<Language> languageProperty() {
        return language;
    }

    private Language getLanguage() {
        return language.get();
    }

    private Localisation buildLocalisation(final String string) {
        Localisation localisation = new Localisation();
        localisation.setDescriptionNL(string);
        localisation.setDescriptionFR(string);
        return localisation;
    }

    private void refresh() {
        Localisation value = getValue();
        ObservableList<Localisation> items = getItems();
        setItems(null);
        setItems(items);
        // Setting null and then the old value produces two value changes, so the converter runs
        // again with the new language even though the value is the same object.
        setValue(null);
        setValue(value);
    }
}
