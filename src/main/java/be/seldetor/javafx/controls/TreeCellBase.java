/*
 * Base tree cell whose final updateItem treats a null item like an empty cell, resetting text,
 * graphic, tooltip, cursor and context menu, while subclasses override updateNonEmpty for real
 * items.
 */
package be.seldetor.javafx.controls;

import javafx.scene.control.TreeCell;

public class TreeCellBase<T> extends TreeCell<T>
{
    @Override
    protected final void updateItem(final T item, final boolean empty)
    {
        super.updateItem(item, empty);

        // A cell that is non-empty but holds null is reset too, so updateNonEmpty never receives
        // null.
        if(!empty && item != null)
            updateNonEmpty(item);
        else
            updateEmpty();

    }

    protected void updateNonEmpty(final T item)
    {

    }

    protected void updateEmpty()
    {
        setText(null);
        setGraphic(null);
        setTooltip(null);
        setCursor(null);
        setContextMenu(null);
    }
}
