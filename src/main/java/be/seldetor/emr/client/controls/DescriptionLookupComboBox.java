/*
 * Shows lookup entities in a combo box by their description in a selectable language, and converts
 * typed text back to the matching entity. A language change detaches and reattaches the items and
 * clears and restores the value, so the cells render in the new language.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.DescriptionLookupEntity;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.util.StringConverter;

public class DescriptionLookupComboBox<T extends DescriptionLookupEntity> extends ComboBox<T> {

    private final ObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");
    
    
    public DescriptionLookupComboBox() {
        this(FXCollections.observableArrayList());
    }

    public DescriptionLookupComboBox(final ObservableList<T> items) {
        super(items);
        
        
        setConverter(new NullSafeStringConverter<>(new StringConverter<T>() {

            @Override
            public String toString(final T object) {
                // The description is taken in the language current at render time, not when the
                // item was added.
                return object.getDescription(getLanguage());
            }

            @Override
            public T fromString(final String string) {
                // Searches the current items for an exact description match in the
                // current language. The first match wins when descriptions repeat, and no match
                // gives null.
                return getItems().stream()
                    .filter(item -> item.getDescription(DescriptionLookupComboBox.this.getLanguage()).equals(string))
                    .findFirst().orElse(null);
            }
        }));

        // Setting the value to null and back forces the button cell to redraw, and detaching and
        // reattaching the same list refreshes the popup cells.
        languageProperty().addListener((InvalidationListener) observable -> {
            // FORCE UPDATE OF ITEMS
            T value = getValue();
            ObservableList<T> current = getItems();
            setItems(null);
            setItems(current);
            setValue(null);
            setValue(value);
        });
    }
    
    public Language getLanguage() {
        return language.get();
    }
    
    public void setLanguage(Language language) {
        this.language.set(language);
    }
    
    public ObjectProperty<Language> languageProperty() {
        return language;
    }
}
