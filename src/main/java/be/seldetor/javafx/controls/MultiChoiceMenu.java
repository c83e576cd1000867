/*
 * A multi-select menu whose selection is an observable set of choice values. The constructor fills
 * the set before buildMenu runs, and isSelected answers from that set. Each item action toggles
 * that item's membership, so listeners on the set see every change.
 */
package be.seldetor.javafx.controls;

import java.util.Collection;
import java.util.HashSet;

import javafx.collections.FXCollections;
import javafx.collections.ObservableSet;
import javafx.util.Callback;

/**
 * A choice menu that allows the user to select multiple items.
 *
 * @param <T> The type of data from which the menu items are built.
 */
public class MultiChoiceMenu<T> extends AbstractChoiceMenu<T> {

	private final ObservableSet<T> selectedItems;

	/**
	 * Construct a menu with the given choices, label provider and initial selection.
	 *
	 * @param choiceValues The values that are to be made available to the user in the menu.
	 * @param labelProvider Provides the label of each menu item.
	 * @param selectedItems The values to be initially selected.
	 */
	public MultiChoiceMenu(
		final T[] choiceValues,
		final Callback<T,String> labelProvider,
		final Collection<T> selectedItems) {
		super(choiceValues,labelProvider);
		// The set is backed by a HashSet, so duplicates in the initial collection collapse and
		// items need consistent equals and hashCode.
		this.selectedItems = FXCollections.observableSet(new HashSet<>());

		getSelectedItems().addAll(selectedItems);

		buildMenu();
	}

	// --- Selection

	public ObservableSet<T> getSelectedItems() {
		return selectedItems;
	}

	@Override
	public boolean isSelected(final T item) {
		return getSelectedItems().contains(item);
	}

	@Override
	protected void onItemAction(final T item) {
		Collection<T> selected = getSelectedItems();

		// Toggle example: with {A} selected, an action on A leaves {}, and an action on B gives
		// {A, B}.
		if (selected.contains(item)) {
			selected.remove(item);
		} else {
			selected.add(item);
		}
	}
}
