/*
 * Presents a list of T values as a ControlsFX CheckComboBox of strings, with an extra select-all
 * entry at index 0, and keeps an observable list of the chosen T values in step with the checks.
 * The string converter turns items into entries and checked entries back into items, so it must be
 * set before setItems. A listener on the checked entries defers to the FX thread and then either
 * checks everything, clears everything, or copies the checked entries into selectedItems.
 * setSelectedItems detaches that listener while it rewrites the checks, so its own changes are not
 * fed back.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.controls.skin.FilterComboBoxSkin;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Skin;
import javafx.scene.layout.HBox;
import javafx.util.StringConverter;

import org.controlsfx.control.CheckComboBox;
import org.controlsfx.control.IndexedCheckModel;

@SuppressWarnings("unchecked")
public class FilterComboBox<T> extends HBox {

	private final SimpleStringProperty filterTextProperty = new SimpleStringProperty(this, "filterText");
	private final SimpleStringProperty selectAllTextProperty = new SimpleStringProperty(this, "selectAllText");
	private StringConverter<T> stringConverter;
	private CheckComboBox<String> checkComboBox;
	private boolean selectAllItemChecked;
	private ObservableList<T> items;
	private ObservableList<T> selectedItems;

	public FilterComboBox() {
		super();
		getChildren().add(getCheckComboBox());
	}

	public FilterComboBox(final StringConverter<T> stringConverter) {
		super();
		this.stringConverter = stringConverter;
		getChildren().add(getCheckComboBox());
	}

	public String getFilterText() {
		return filterTextProperty.get();
	}

	public void setFilterText(final String filterText) {
		this.filterTextProperty.set(filterText);
	}

	public SimpleStringProperty filterTextProperty() {
		return filterTextProperty;
	}

	/**
	 * Compares the checks with the flag left by the last setSelectedItems. A newly checked
	 * select-all entry selects every item, a newly unchecked one clears all, and any other change
	 * just mirrors the checks into selectedItems.
	 */
	private final InvalidationListener checkedItemsListener = observable -> {
		List<String> checkedItems = getCheckComboBox().getCheckModel().getCheckedItems();
		// Computed now, before the deferred run, against the select-all text current at the moment
		// of the change.
		boolean containsSelectAllItem = checkedItems.contains(getSelectAllText());
		Platform.runLater(() -> {
			if (isSelectAllItemChecked() && !containsSelectAllItem) {
				deselectAll();
			} else if (!isSelectAllItemChecked() && containsSelectAllItem) {
				selectAll();
			} else {
				//@formatter:off
				setSelectedItems(checkedItems.stream()
					.filter(item -> !Objects.equals(item, getSelectAllText()))
					.map(item -> getStringConverter().fromString(item))
					.collect(Collectors.toList())
				);
				//@formatter:on
			}
		});
	};

	public String getSelectAllText() {
		return selectAllTextProperty.get();
	}

	public void setSelectAllText(final String selectAllText) {
		this.selectAllTextProperty.set(selectAllText);
	}

	public SimpleStringProperty selectAllTextProperty() {
		return selectAllTextProperty;
	}

	public ObservableList<T> getItems() {
		if (items == null) {
			items = FXCollections.observableArrayList();
		}
		return items;
	}

	public void setItems(final List<T> items) {
		getItems().setAll(items);
		setCheckComboBoxItems(items);
	}

	public ObservableList<T> getSelectedItems() {
		if (selectedItems == null) {
			selectedItems = FXCollections.observableArrayList();
		}
		return selectedItems;
	}

	public void setSelectedItems(final List<T> selectItems) {
		// Null values are not counted. Example: with three items, passing [a, b, c] gives 3 == 3,
		// so the select-all entry is checked too; passing [a, b] leaves it unchecked.
		setSelectAllItemChecked(
			//@formatter:off
			selectItems.stream()
				.filter(Objects::nonNull)
				.collect(Collectors.toList()).size()
			==
			getItems().size()
			//@formatter:on
		);

		getSelectedItems().setAll(selectItems);

		IndexedCheckModel<String> checkModel = getCheckComboBox().getCheckModel();
		// Detached so that the clear and re-check below do not trigger checkedItemsListener, which
		// would call back into this method.
		checkModel.getCheckedItems().removeListener(checkedItemsListener);

		checkModel.clearChecks();

		//@formatter:off
		selectItems.stream()
			.map(item -> getStringConverter().toString(item))
			.forEach(item -> checkModel.check(item));
		//@formatter:on

		if (isSelectAllItemChecked()) {
			checkModel.check(getSelectAllText());
		}
		checkModel.getCheckedItems().addListener(checkedItemsListener);
	}

	public CheckComboBox<String> getCheckComboBox() {
		if (checkComboBox == null) {
			// Overrides the skin so that the filter text set on this control reaches
			// FilterComboBoxSkin through a binding.
			checkComboBox = new CheckComboBox<String>() {
				@Override
				protected Skin<?> createDefaultSkin() {
					FilterComboBoxSkin<?> skin = new FilterComboBoxSkin<>(this);
					skin.filterTextProperty().bind(FilterComboBox.this.filterTextProperty());
					return skin;
				}
			};
			checkComboBox.getCheckModel().getCheckedItems().addListener(checkedItemsListener);
		}
		return checkComboBox;
	}

	public boolean isSelectAllItemChecked() {
		return selectAllItemChecked;
	}

	public void setSelectAllItemChecked(final boolean selectAllItemChecked) {
		this.selectAllItemChecked = selectAllItemChecked;
	}

	public void setStringConverter(final StringConverter<T> stringConverter) {
		this.stringConverter = stringConverter;
	}

	private StringConverter<T> getStringConverter() {
		return stringConverter;
	}

	/**
	 * Needs a string converter for every item. The select-all text is copied in at index 0 as it
	 * stands now, so it should be set before the items are.
	 */
	private void setCheckComboBoxItems(final List<T> items) {
		//@formatter:off
		List<String> checkBoxItems = items.stream()
			.map(item -> stringConverter.toString(item))
			.collect(Collectors.toList());
		//@formatter:on

		checkBoxItems.add(0, getSelectAllText());
		getCheckComboBox().getItems().setAll(checkBoxItems);
	}

	/**
	 * Both helpers route through setSelectedItems, which also updates the select-all flag and
	 * rewrites the checks.
	 */
	private void selectAll() {
		setSelectedItems(getItems());
	}

	private void deselectAll() {
		setSelectedItems(Collections.emptyList());
	}

}
