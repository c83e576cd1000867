/*
 * Editable ComboBox that narrows its visible items to those whose text contains the typed text,
 * ignoring case. originalItems keeps the full list to filter from and to restore. Item text comes
 * from the converter when one is set, otherwise from toString. Escape clears the typed text and
 * restores the full list. On loss of focus the text is checked for an exact match, which is then
 * selected; text without a match is cleared the same way.
 */
package be.seldetor.javafx.controls;

import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class FilterableComboBox<I> extends ComboBox<I> {

	private final ObservableList<I> originalItems = FXCollections.observableArrayList();

	public FilterableComboBox() {
		initialize();
	}

	public FilterableComboBox(ObservableList<I> items) {
		super(items);
		this.originalItems.setAll(items);
		initialize();
	}

	/**
	 * Use this rather than setItems so that originalItems stays in step. A list set through
	 * setItems directly is not copied there, and filtering keeps using the old list.
	 */
	public final void setFilterableItems(ObservableList<I> value) {
		super.setItems(value);
		this.originalItems.setAll(value); // Update original items
	}

	private void initialize() {
		// Make editable
		setEditable(true);

		// Get the TextField
		TextField editor = getEditor();

		// Listen for text changes
		editor.textProperty().addListener((ChangeListener<String>) (obs, oldValue, newValue) -> {
			// Null, empty or whitespace-only text restores the full list. Example: typing "an"
			// keeps "Banana" and "ANT" but drops "Pear".
			if (StringUtils.isNotBlank(newValue)) {
				ObservableList<I> filteredItems = FXCollections.observableArrayList();
				for (I item : originalItems) {
					StringConverter<I> converter = getConverter();
					// If there's a converter, use it; otherwise, use toString
					if (converter != null ? StringUtils.containsIgnoreCase(converter.toString(item), newValue)
							: StringUtils.containsIgnoreCase(item.toString(), newValue)) {

						filteredItems.add(item);
					}
				}
				super.setItems(filteredItems);
				show(); // Keep dropdown open
			} else {
				super.setItems(originalItems);
				show(); // Show full list if text is cleared
			}
		});

		// Handle focus change
		editor.focusedProperty().addListener((ChangeListener<Boolean>) (obs, oldFocused, newFocused) -> {
			if (newFocused) {
				editor.requestFocus();
				show();
			}
		});

		// Clear editor and hide dropdown on Escape key
		editor.setOnKeyPressed(event -> {
			if (event.getCode() == KeyCode.ESCAPE) {
				clearEditor();
			}
		});

		// Hide list when an item is selected
		getSelectionModel().selectedItemProperty().addListener((ChangeListener<I>) (obs, oldSelection, newSelection) -> {
			// Only a real selection closes the popup; clearing the selection leaves it as it is.
			if (newSelection != null) {
				hide();
			}
		});

		// Validate text when focus is lost
		editor.focusedProperty().addListener((ChangeListener<Boolean>) (obs, oldFocused, newFocused) -> {
			if (!newFocused) {
				validateEditorText();
			}
		});
	}

	private void clearEditor() {
		TextField editor = getEditor();
		editor.clear();
		super.setItems(originalItems);
		hide(); // Ensure dropdown is closed
	}

	// Validate the text when focus is lost
	private void validateEditorText() {
		TextField editor = getEditor();
		String text = editor.getText();
		boolean found = false;

		for (I item : originalItems) {
			StringConverter<I> converter = getConverter();
			String itemString = converter != null ? converter.toString(item) : item.toString();
			// Unlike the filter, this match is exact and case-sensitive: typing "apple" keeps an
			// item shown as "Apple" in the filtered list, but it is not selected here.
			if (itemString.equals(text)) {
				found = true;
				// Select the matching item and stop searching
				getSelectionModel().select(item);
				break;
			}
		}

		// Clear only if no match is found
		if (!found) {
			clearEditor();
			getSelectionModel().clearSelection(); // Deselect the current item in the list
		}
	}

	// Access the original items
	public ObservableList<I> getOriginalItems() {
		return originalItems;
	}
}
