/*
 * Shows each non-empty item's text and a tooltip, both taken from toString by default; subclasses
 * change either by overriding getDisplayText or getTooltipText.
 */
package be.seldetor.javafx.controls;

import javafx.scene.control.Tooltip;

import org.apache.commons.lang3.StringUtils;

/**
 * Table cell that shows the item's text and reuses a single Tooltip instance
 * across calls to updateItem().
 */
public class SimpleTooltipCell<S, T> extends PermanentTooltipTableCell<S, T> {

    @Override
    protected void updateNonEmpty(T item) {
        String displayText = getDisplayText(item);
        // Blank text, such as only spaces, is shown as no text at all.
        if (StringUtils.isNotBlank(displayText)) {
            setText(displayText);
        } else {
            setText(null);
        }

        String tooltipText = getTooltipText(item);
        if (StringUtils.isNotBlank(tooltipText)) {
            // The tooltip is built once and afterwards only its text changes. Clearing it on blank
            // text means the next non-blank item builds a new one.
            if (getPermanentTooltip() == null) {
                Tooltip tooltip = new AutoWidthTooltip(200.0);
                setPermanentTooltip(tooltip);
            }
            getPermanentTooltip().setText(tooltipText);
        } else {
            setPermanentTooltip(null);
        }

    }

    protected String getTooltipText(T item) {
        return getDisplayText(item);
    }

    protected String getDisplayText(T item) {
        if (item == null) {
            return null;
        }
        return item.toString();
    }
}
