/*
 * Provides an editable, auto-filling combo box of PhysioTreatment whose text follows the language
 * property. The converter shows each treatment's description in the current language. Typed text
 * is mapped back to the first item whose description matches exactly, or else to a newly built
 * treatment. Changing the language calls refresh, which re-sets the value and items so the shown
 * text is converted again.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.PhysioTreatment;
import be.seldetor.javafx.controls.AutoFillComboBox;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class TreatmentsComboBox extends AutoFillComboBox<PhysioTreatment> {

    /**
     * Language used to display treatment descriptions and to match typed text against them.
     */
    private final ObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");

    public TreatmentsComboBox(final double width) {
        super();
        setup(width);
    }

    public ObjectProperty<Language> languageProperty() {
        return language;
    }

    private void setup(final double width) {
        this.setPrefWidth(width);
        setVisible(true);

        setConverter(new NullSafeStringConverter<>(new StringConverter<PhysioTreatment>() {

            @Override
            public String toString(final PhysioTreatment object) {
                // A null treatment shows as an empty string, and the description is read in the
                // language current at call time.
                return object != null ? object.getDescription(getLanguage()) : "";
            }

            @Override
            public PhysioTreatment fromString(final String string) {
                // unknown text becomes a new treatment with that description
                return getItems().stream()
                        .filter(item -> StringUtils.equals(item.getDescription(getLanguage()), string))
                        .findFirst()
                        .orElseGet(() -> buildPhysioTreatment(string));
            }
        }));
        languageProperty().addListener((InvalidationListener) observable -> refresh());
    }

    /**
     * The typed text is stored as both the NL and the FR description, so it looks the same in
     * either language. Other fields keep their defaults.
     */
    private PhysioTreatment buildPhysioTreatment(final String description) {
        final PhysioTreatment physioTreatment = new PhysioTreatment();
        physioTreatment.setDescriptionNL(description);
        physioTreatment.setDescriptionFR(description);
        return physioTreatment;
    }

    private Language getLanguage() {
        return language.get();
    }

    public void setLanguage(final Language language) {
        this.language.set(language);
    }

    /**
     * Setting null and then the same value forces a value change, so the shown text is converted
     * again in the new language. Detaching and reattaching the item list makes the displayed
     * items convert again.
     */
    private void refresh() {
        final PhysioTreatment value = this.getValue();
        final ObservableList<PhysioTreatment> items = this.getItems();
        this.setItems(null);
        this.setItems(items);
        this.setValue(null);
        this.setValue(value);
    }
}
