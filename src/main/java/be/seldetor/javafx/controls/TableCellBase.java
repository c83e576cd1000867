/*
 * A table cell base that records every binding made through bind and bindBidirectional, so each
 * can be released when the cell gets another item. The final updateItem sends null items, empty
 * cells and empty lists, sets or maps to updateEmpty, and everything else to updateNonEmpty. Both
 * default hooks call unbindProperties first, so an override that skips super leaves the previous
 * bindings in place.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.property.Property;
import javafx.scene.control.TableCell;

public class TableCellBase<S, T> extends TableCell<S, T> {

    private final Set<Property> propertiesToUnbind = new HashSet<>();
    /**
     * Keyed by the left property, so binding the same left property again replaces the recorded
     * pair, and only the latest right side gets unbound.
     */
    private final Map<Property, Property> propertiesToUnbindBidirectional = new HashMap<>();

    /**
     * Explicitly unbinds all previously bound properties using this.bind &
     * this.bindBidirectional.
     */
    protected void unbindProperties() {
        // Every entry point first checks that it runs on the FX application thread.
        FXTools.checkFxApplicationThread();
        for (Map.Entry<Property, Property> entry : propertiesToUnbindBidirectional.entrySet()) {
            entry.getKey().unbindBidirectional(entry.getValue());
        }
        propertiesToUnbindBidirectional.clear();

        for (Property property : propertiesToUnbind) {
            property.unbind();
        }
        propertiesToUnbind.clear();
    }

    protected <V> void bindBidirectional(final Property<V> left, final Property<V> right) {
        FXTools.checkFxApplicationThread();
        left.bindBidirectional(right);
        propertiesToUnbindBidirectional.put(left, right);
    }

    protected void bind(final Property left, final Property right) {
        FXTools.checkFxApplicationThread();
        left.bind(right);
        propertiesToUnbind.add(left);
    }

    @Override
    protected final void updateItem(final T item, final boolean empty) {
        FXTools.checkFxApplicationThread();
        super.updateItem(item, empty);
        // An empty collection counts as no item, so an empty List value gets the cleared cell
        // instead of updateNonEmpty.
        if (empty
                || item == null
                || (item instanceof List && ((List) item).isEmpty())
                || (item instanceof Set && ((Set) item).isEmpty())
                || (item instanceof Map && ((Map) item).isEmpty())) {
            updateEmpty();
        } else {
            updateNonEmpty(item);
        }
    }

    protected void updateNonEmpty(final T item) {
        unbindProperties();
    }

    protected void updateEmpty() {
        unbindProperties();
        setText(null);
        setGraphic(null);
        setTooltip(null);
        setCursor(null);
        setContextMenu(null);
    }
}
