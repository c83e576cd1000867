/*
 * Shows message receiver filters as a checkable combo box whose popup filter text follows
 * filterTextProperty, with one entry (isSelectAll) acting as "select all". setItems loads the
 * entries and their initial checks. After that, each change to the checked list schedules
 * checkedItemsListener on the FX application thread. The listener compares the checks with the
 * select-all entry's stored selected flag to tell whether that entry was just toggled. Every
 * programmatic change detaches the listener and reattaches it afterwards, so the code's own edits
 * do not re-enter it.
 */
package be.seldetor.emr.client.view.javafx.message;

import be.seldetor.emr.common.dto.message.MessageReceiverFilter;
import be.seldetor.javafx.controls.skin.FilterComboBoxSkin;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Skin;
import javafx.scene.layout.HBox;

import org.controlsfx.control.CheckComboBox;
import org.controlsfx.control.IndexedCheckModel;

public class ReceiverFilterSettingComboBox extends HBox {

    private final SimpleStringProperty filterTextProperty = new SimpleStringProperty(this, "filterText");
    /**
     * Matched by identity: removed from incoming selections and re-checked when select-all is on;
     * the constructor sets it to a fresh filter, not one taken from setItems.
     */
    private final SimpleObjectProperty<MessageReceiverFilter> selectAllProperty = new SimpleObjectProperty<>(this, "selectAllText");

    private CheckComboBox<MessageReceiverFilter> checkComboBox;
    /**
     * Select-all entry from the loaded items; its selected flag records whether select-all was on
     * before the latest check change.
     */
    private MessageReceiverFilter allItemCheckedFilter;
    private ObservableList<MessageReceiverFilter> items;

    public ReceiverFilterSettingComboBox() {
        // Field initializers, including checkedItemsListener, have already run here, so the
        // listener attached in getCheckComboBox is not null.
        getChildren().add(getCheckComboBox());
        MessageReceiverFilter selectAll = new MessageReceiverFilter();
        selectAllProperty.set(selectAll);
    }

    public List<MessageReceiverFilter> getSelectedItems() {
        // Copy, so callers hold a snapshot unaffected by later checks.
        return new ArrayList<>(checkComboBox.getCheckModel().getCheckedItems());
    }

    private void setSelectedItems(final List<MessageReceiverFilter> selectItems) {

        // Copied before clearChecks because the listener passes in the live checked list, which
        // clearChecks would empty.
        List<MessageReceiverFilter> localSelectedItems = new ArrayList<>(selectItems.stream().filter(item -> item != getSelectAll()).toList());

        IndexedCheckModel<MessageReceiverFilter> checkModel = getCheckComboBox().getCheckModel();
        checkModel.getCheckedItems().removeListener(checkedItemsListener);
        checkModel.clearChecks();
        localSelectedItems.stream().forEach(checkModel::check);
        if (isSelectAllItemChecked()) {
            checkModel.check(getSelectAll());
        }
        checkModel.getCheckedItems().addListener(checkedItemsListener);
    }

    public CheckComboBox<MessageReceiverFilter> getCheckComboBox() {
        if (checkComboBox == null) {
            checkComboBox = new CheckComboBox<>() {
                @Override
                protected Skin<?> createDefaultSkin() {
                    FilterComboBoxSkin<MessageReceiverFilter> skin = new FilterComboBoxSkin<>(this);
                    // One-way binding: the skin's filter text follows this control's property.
                    skin.filterTextProperty().bind(filterTextProperty);
                    return skin;
                }
            };
            checkComboBox.getCheckModel().getCheckedItems().addListener(checkedItemsListener);
        }
        return checkComboBox;
    }

    // Keeps the checks in line with the "select all" entry when it is toggled.
    private final InvalidationListener checkedItemsListener = observable -> Platform.runLater(() -> {
        // Example: if the flag is true but no select-all entry is checked, the user just unchecked
        // it, so everything is cleared. If the flag is false and it is checked, it was just
        // checked, so all entries are checked.
        List<MessageReceiverFilter> checkedItems = getCheckComboBox().getCheckModel().getCheckedItems();

        boolean containsSelectAllItem = checkedItems.stream().anyMatch(item -> item.isSelectAll());

        if (isSelectAllItemChecked() && !containsSelectAllItem) {
            deselectAll();
        } else if (!isSelectAllItemChecked() && containsSelectAllItem) {
            selectAll();
        } else {
            // Neither case is a toggle, so the current checks are re-applied, with the select-all
            // object checked or not according to the flag.
            setSelectedItems(checkedItems);
        }
    });

    public SimpleStringProperty filterTextProperty() {
        return filterTextProperty;
    }

    private MessageReceiverFilter getSelectAll() {
        return selectAllProperty.get();
    }

    public ObservableList<MessageReceiverFilter> getItems() {
        if (items == null) {
            // Kept separate from the combo's own item list; setItems fills both.
            items = FXCollections.observableArrayList();
        }
        return items;
    }

    public void setItems(final List<MessageReceiverFilter> items) {
        getItems().setAll(items);
        setCheckComboBoxItems(items);

        // Throws NoSuchElementException when no entry reports isSelectAll, so every item list must
        // contain one.
        setAllItemCheckedFilter(items.stream().filter(MessageReceiverFilter::isSelectAll).findFirst().orElseThrow());
        IndexedCheckModel<MessageReceiverFilter> checkModel = getCheckComboBox().getCheckModel();
        checkModel.getCheckedItems().removeListener(checkedItemsListener);
        checkModel.clearChecks();
        // Initial checks come from each entry's own selected flag, including the select-all
        // entry's.
        items.stream().filter(MessageReceiverFilter::isSelected).forEach(checkModel::check);
        if (isSelectAllItemChecked()) {
            checkModel.check(getSelectAll());
        }
        checkModel.getCheckedItems().addListener(checkedItemsListener);
    }

    private void setAllItemCheckedFilter(final MessageReceiverFilter allItemCheckedFilter) {
        this.allItemCheckedFilter = allItemCheckedFilter;
    }

    private boolean isSelectAllItemChecked() {
        return allItemCheckedFilter != null && allItemCheckedFilter.isSelected();
    }

    private void selectAll() {
        IndexedCheckModel<MessageReceiverFilter> checkModel = getCheckComboBox().getCheckModel();
        checkModel.getCheckedItems().removeListener(checkedItemsListener);
        checkModel.checkAll();
        // The flag is set so the next listener run treats select-all as already on and does not
        // see a toggle.
        allItemCheckedFilter.setSelected(true);
        checkModel.getCheckedItems().addListener(checkedItemsListener);
    }

    private void setCheckComboBoxItems(final List<MessageReceiverFilter> items) {
        List<MessageReceiverFilter> checkBoxItems = new ArrayList<>(items);
        getCheckComboBox().getItems().setAll(checkBoxItems);
    }

    private void deselectAll() {
        IndexedCheckModel<MessageReceiverFilter> checkModel = getCheckComboBox().getCheckModel();
        checkModel.getCheckedItems().removeListener(checkedItemsListener);
        checkModel.clearChecks();
        allItemCheckedFilter.setSelected(false);
        checkModel.getCheckedItems().addListener(checkedItemsListener);
    }
}
