/*
 * Pairs a lookup Substance with a JavaFX selected flag, so a list can show substances with
 * checkboxes without changing the Substance itself.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Substance;

import javafx.beans.property.SimpleBooleanProperty;

public class FXSubstanceWrapper {

    private final SimpleBooleanProperty selected = new SimpleBooleanProperty(this, "selected");

    private Substance substance;

    public FXSubstanceWrapper(Substance substance) {
        this.substance = substance;
    }

    public boolean getSelected() {
        return selected.get();
    }

    public void setSelected(final boolean selected) {
        this.selected.set(selected);
    }

    public SimpleBooleanProperty selectedProperty() {
        return this.selected;
    }

    /**
     * Returns an empty string when no substance is wrapped, instead of dereferencing null.
     */
    public String getDescription(final Language language) {
        if (substance != null) {
            return substance.getDescription(language);
        }
        return "";
    }

    public Substance getSubstance() {
        return substance;
    }
}
