/*
 * Holds display data for prescription states: a text key, a tooltip key, fill and border colours,
 * and a style class for the selected state. The text key sits in a SimpleStringProperty so it can
 * be bound, and getTextKey reads its current value. Every constant passes the same string for text
 * and tooltip.
 */
package be.seldetor.emr.client.enums;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.paint.Color;

public enum PrescriptionStatus {

    NOT_COLLECTED("medication.prescriptions.notcollected", Color.web("#5FD095"), Color.web("#FFFFFF"), "greenEffect", "medication.prescriptions.notcollected"),
    COLLECTED("medication.prescriptions.collected", Color.web("#D9D900"), Color.web("#FFFFFF"), "yellowEffect", "medication.prescriptions.collected"),
    NOT_THROUGH_RECIP_E("medication.prescriptions.notthroughrecipe", Color.web("#FFFFFF"), Color.web("#000000"), "grayEffect", "medication.prescriptions.notthroughrecipe"),
    REVOKED("medication.prescriptions.revoked", Color.web("#8a8a8a"), Color.web("#000000"), "grayEffect", "medication.prescriptions.revoked"),
    EXPIRED("medication.prescriptions.expired", Color.web("#000000"), Color.web("#000000"), "grayEffect", "medication.prescriptions.expired");

    /**
     * There is one property per constant. It is created with an empty value and filled by the
     * constructor. Enum constants are single shared instances, so a value set through
     * getTextKeyProperty changes the key for every user of that status.
     */
    private final SimpleStringProperty textKeyProperty = new SimpleStringProperty("");
    private final String tooltipKey;
    private final Color color;
    private final Color borderColor;
    private final String selectedStyleClass;

    /**
     * tooltipKey is the last argument, after selectedStyleClass, which does not match the field
     * order.
     */
    PrescriptionStatus(final String textKey, final Color color, final Color borderColor, final String selectedStyleClass, final String tooltipKey) {
        this.textKeyProperty.setValue(textKey);
        this.tooltipKey = tooltipKey;
        this.color = color;
        this.borderColor = borderColor;
        this.selectedStyleClass = selectedStyleClass;
    }

    /**
     * Reads the property, not the constructor argument. It returns whatever value was last set
     * through getTextKeyProperty.
     */
    public String getTextKey() {
        return textKeyProperty.get();
    }

    public SimpleStringProperty getTextKeyProperty() {
        return textKeyProperty;
    }

    public String getTooltipKey() {
        return tooltipKey;
    }

    public String getSelectedStyleClass() {
        return selectedStyleClass;
    }

    public Color getColor() {
        return color;
    }

    public Color getBorderColor() {
        return borderColor;
    }

}
