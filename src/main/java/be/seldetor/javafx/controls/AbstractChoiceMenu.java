/*
 * Builds a context menu with one item per choice value, each labelled through the callback and
 * marked with a tick graphic when the subclass reports it as selected. The constructor only
 * validates and stores its inputs, so a subclass must call buildMenu itself once isSelected can
 * answer. A click is mapped back to its value by the item's position in the menu's item list, then
 * passed to onItemAction.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;

import java.util.Arrays;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

public abstract class AbstractChoiceMenu<T> extends ContextMenu {

	protected final T[] choiceValues;
	protected final Callback<T, String> labelProvider;

	public AbstractChoiceMenu(final T[] choiceValues, final Callback<T, String> labelProvider) {
		super();

		if (choiceValues == null) {
			throw new IllegalArgumentException("choice values may not be null");
		}
		// The array is copied, so later changes to the caller's array do not alter the menu's
		// choices.
		this.choiceValues = (choiceValues == null) ? null : Arrays.copyOf(choiceValues, choiceValues.length);

		if (labelProvider == null) {
			throw new IllegalArgumentException("label provider callback may not be null");
		}
		this.labelProvider = labelProvider;
	}

	private static Node createSelectImage() {
		final StackPane sp = new StackPane();
		sp.setPadding(new Insets(0.0, FXConstants.PIXELS_5, 0.0, FXConstants.PIXELS_5));
		sp.getStyleClass().add("tick-shape");
		return sp;
	}

	/**
	 * Determines whether a choice value is currently selected.
	 *
	 * @param value The value to be tested.
	 *
	 * @return True if the value is currently selected.
	 */
	public abstract boolean isSelected(final T value);

	/**
	 * Appends items without clearing the list, so the click lookup holds only while the items are
	 * exactly these choice items, in choice order.
	 */
	protected void buildMenu() {
		final List<MenuItem> items = this.getItems();
		Arrays.stream(this.choiceValues).forEachOrdered(value -> {
			final Label lbl = new Label(this.labelProvider.call(value));
			lbl.setWrapText(true);
			final HBox hbox = new HBox(FXConstants.PIXELS_5, lbl);
			HBox.setHgrow(lbl, Priority.ALWAYS);
			final MenuItem item = new MenuItem();
			item.setGraphic(hbox);
			// A null value is still listed, but its item gets no id.
			if (value != null) {
				item.setId(value.toString());
			}
			// The tick is inserted at position 0 so it sits before the label. For example, a
			// selected value shows as tick then label.
			if (this.isSelected(value)) {
				hbox.getChildren().add(0, AbstractChoiceMenu.createSelectImage());
			}
			item.setOnAction(event -> {
				// The position of the clicked item selects the value: the third item gives index
				// 2, which maps to choiceValues[2].
				final int index = items.indexOf(event.getSource());
				this.onItemAction(this.choiceValues[index]);
			});
			items.add(item);
		});
	}

	protected abstract void onItemAction(final T value);

}
