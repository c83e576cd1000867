/*
 * Combo box of contact location types whose shown text is the message I18NUtility gives for each
 * type in the current language property. Any invalidation of that property re-renders the selected
 * value and sorts the items by their localized text.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.utils.I18NUtility;

import java.util.Comparator;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.ComboBox;
import javafx.util.StringConverter;

public class ContactLocationComboBox extends ComboBox<ContactLocationType> {

    private final ObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");

    public ContactLocationComboBox(double width) {
        super();
        setPrefWidth(width);
        setConverter(new NullSafeStringConverter<>(new StringConverter<ContactLocationType>() {
            @Override
            public String toString(final ContactLocationType locationType) {
                return I18NUtility.getMessage(locationType, getLanguage());
            }

            @Override
            public ContactLocationType fromString(final String string) {
                // Parses by enum constant name, not by the localized label; a string naming no
                // constant makes valueOf throw IllegalArgumentException.
                return string != null ? ContactLocationType.valueOf(string) : null;
            }
        }));
        language.addListener((InvalidationListener) observable -> refresh());
    }

    public ObjectProperty<Language> languageProperty() {
        return language;
    }

    private void refresh() {
        // Setting null and then the old value forces the selection to be shown again with the new
        // language's text, since setting the same value alone would not change it.
        final ContactLocationType value = getValue();
        setValue(null);
        setValue(value);
        // Sorts the existing item list in place by localized text, then hands the same list back
        // to the combo box.
        getItems().sort(Comparator.comparing(o -> I18NUtility.getMessage(o, getLanguage())));
        setItems(getItems());
    }

    private Language getLanguage() {
        return language.get();
    }

    public void setLanguage(Language language) {
        this.language.set(language);
    }

}
