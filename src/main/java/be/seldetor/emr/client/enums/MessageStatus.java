/*
 * Holds display data for message statuses: text and tooltip keys, a fill colour, a border colour
 * and a style class used when the status is selected. Only INTEGRATED exists, and it uses the same
 * key for text and tooltip.
 */
package be.seldetor.emr.client.enums;

import javafx.scene.paint.Color;

public enum MessageStatus {

    INTEGRATED("messages.inbox.overview.integrated", Color.web("#F99100"), Color.web("#FFFFFF"), "orangeEffect", "messages.inbox.overview.integrated");
    private String textKey;
    private String tooltipKey;
    private Color color;
    private Color borderColor;
    private String selectedStyleClass;

    /**
     * The constructor's argument order differs from the field order: tooltipKey comes last, after
     * selectedStyleClass.
     */
    MessageStatus(String textKey, Color color, Color borderColor, String selectedStyleClass, String tooltipKey) {
        this.textKey = textKey;
        this.tooltipKey = tooltipKey;
        this.color = color;
        this.borderColor = borderColor;
        this.selectedStyleClass = selectedStyleClass;
    }

    public String getTextKey() {
        return textKey;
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
