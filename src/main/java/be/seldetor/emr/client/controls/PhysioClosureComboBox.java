/*
 * A combo box of PhysioClosure items, each shown by its description in the current language. The
 * converter turns a closure into that description and turns typed text back into the matching item
 * or a new closure. A language change re-applies the value and items so that the text is
 * recomputed.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.PhysioClosure;
import be.seldetor.javafx.controls.AutoFillComboBox;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class PhysioClosureComboBox extends AutoFillComboBox<PhysioClosure> {

    private final ObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");

    public PhysioClosureComboBox(final double width) {
        super();

        this.setPrefWidth(width);
        setVisible(true);
        setConverter(new NullSafeStringConverter<>(new StringConverter<PhysioClosure>() {
            @Override
            public String toString(final PhysioClosure object) {
                // A null item shows as empty text.
                return object != null ? object.getDescription(getLanguage()) : "";
            }

            // Unknown text becomes a new closure carrying that text as its description
            @Override
            public PhysioClosure fromString(final String string) {
                // Matches on the description in the current language. StringUtils.equals is
                // null-safe, so a null string matches an item whose description is null.
                return getItems().stream()
                    .filter(item -> StringUtils.equals(item.getDescription(getLanguage()), string))
                    .findFirst()
                    .orElse(buildPhysioClosure(string));
            }
        }));
        // The cast selects the invalidation overload of addListener, so refresh runs on every
        // language change.
        languageProperty().addListener((InvalidationListener) observable -> refresh());
    }

    public ObjectProperty<Language> languageProperty() {
        return language;
    }

    private PhysioClosure buildPhysioClosure(final String description) {
        // Both language descriptions receive the typed text, so the new closure reads the same in
        // either language.
        final PhysioClosure physioClosure = new PhysioClosure();
        physioClosure.setDescriptionNL(description);
        physioClosure.setDescriptionFR(description);
        return physioClosure;
    }

    private Language getLanguage() {
        return language.get();
    }

    public void setLanguage(final Language language) {
        this.language.set(language);
    }

    // Re-sets value and items so the displayed text follows the new language
    private void refresh() {
        final PhysioClosure value = getValue();
        final ObservableList<PhysioClosure> items = getItems();
        setItems(null);
        setItems(items);
        // Setting the same value again would fire no change, so clearing it first forces listeners
        // to see a change and the text to be rebuilt.
        setValue(null);
        setValue(value);
    }
}
