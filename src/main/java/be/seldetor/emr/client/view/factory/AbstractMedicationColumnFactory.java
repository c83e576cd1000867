/*
 * Base class for fluent medication column builders. FACTORY is the concrete builder type, so
 * percentageWidth can return it for chaining, and subclasses read the stored width and build
 * wrapping tooltips.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.javafx.util.FXConstants;

import javafx.scene.control.Tooltip;

public abstract class AbstractMedicationColumnFactory<FACTORY> {

    private int percentageWidth;

    @SuppressWarnings("unchecked")
    public FACTORY percentageWidth(final int percentageWidth) {
        setPercentageWidth(percentageWidth);
        // This unchecked cast holds only if the subclass declares itself as FACTORY. Otherwise the
        // caller gets a ClassCastException where the result is assigned.
        return (FACTORY) this;
    }

    protected int getPercentageWidth() {
        return percentageWidth;
    }

    protected void setPercentageWidth(final int percentageWidth) {
        this.percentageWidth = percentageWidth;
    }

    protected Tooltip buildTooltip(final String text) {
        Tooltip tooltip = new Tooltip(text);
        // Together with wrap text, the maximum width makes long text break into lines instead of
        // growing the tooltip sideways.
        tooltip.setMaxWidth(FXConstants.PIXELS_800);
        tooltip.setWrapText(true);
        return tooltip;
    }

}
