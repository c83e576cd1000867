/*
 * A cell base whose updateItem always routes to exactly one of two hooks, and which treats a null
 * item like an empty cell.
 */
package be.seldetor.javafx.controls;

import javafx.scene.control.ListCell;

/**
 * A simple subclass of ListCell whose updateItem is final and which
 * defines methods for when a non-empty or empty item is updated.
 *
 * @param <T> The type of the item held by the cell.
 */
public class ListCellBase<T> extends ListCell<T> {

	@Override
	final protected void updateItem(final T item, final boolean empty) {
		super.updateItem(item, empty);
		// A null item in a non-empty row is handled as empty, so updateNonEmpty never receives
		// null.
		if (empty || item == null) {
			updateEmpty();
		} else {
			updateNonEmpty(item);
		}
	}

	/**
	 * Updates any display of the specified non-empty (and non-null) item.
	 *
	 * @param item The non-empty item to display. Should not be null.
	 */
	protected void updateNonEmpty(final T item) {
	}

	/**
	 * Resets any display of an empty cell.
	 */
	protected void updateEmpty() {
		// Clears every property a subclass may set, because cells are reused for other rows.
		setText(null);
		setGraphic(null);
		setTooltip(null);
		setCursor(null);
		setContextMenu(null);
	}
}
