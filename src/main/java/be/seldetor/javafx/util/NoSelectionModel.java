/*
 * Table selection model that never selects anything, for tables that only display rows.
 */
package be.seldetor.javafx.util;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;

/**
 * Table selection model whose query methods report an empty selection and whose selection commands
 * have empty bodies, so a table using it shows no selected rows or cells.
 */
public class NoSelectionModel<S> extends TableView.TableViewSelectionModel<S> {

    /**
     * Only hands the table to the superclass; this class keeps no state of its own.
     */
    public NoSelectionModel(final TableView<S> tableView) {
        super(tableView);
    }

    /**
     * The raw type is needed to match the inherited signature, which returns a list of raw
     * TablePosition.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public ObservableList<TablePosition> getSelectedCells() {
        // The empty list from FXCollections is unmodifiable, so a caller that tries to add to it
        // gets an exception instead of a selection.
        return FXCollections.emptyObservableList();
    }

    @Override
    public ObservableList<Integer> getSelectedIndices() {
        return FXCollections.emptyObservableList();
    }

    @Override
    public ObservableList<S> getSelectedItems() {
        return FXCollections.emptyObservableList();
    }

    @Override
    public boolean isSelected(final int row, final TableColumn<S, ?> column) {
        return false;
    }

    /**
     * False for any index, including ones outside the table's item range.
     */
    @Override
    public boolean isSelected(final int index) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Always true, matching the three empty lists above.
        return true;
    }

    /**
     * This and each select, clearAndSelect and clearSelection method below do nothing. Calls to
     * them change no state and notify no listeners.
     */
    @Override
    public void select(final int row, final TableColumn<S, ?> column) {
    }

    @Override
    public void select(final int index) {
    }

    @Override
    public void select(final S obj) {
    }

    @Override
    public void clearAndSelect(final int row, final TableColumn<S, ?> column) {
    }

    @Override
    public void clearAndSelect(final int index) {
    }

    @Override
    public void clearSelection(final int row, final TableColumn<S, ?> column) {
    }

    @Override
    public void clearSelection(final int index) {
    }

    @Override
    public void clearSelection() {
    }

    /**
     * Both the first index and the varargs are ignored.
     */
    @Override
    public void selectIndices(final int index, final int... indices) {
    }

    @Override
    public void selectAll() {
    }

    @Override
    public void selectFirst() {
    }

    @Override
    public void selectLast() {
    }

    @Override
    public void selectPrevious() {
    }

    @Override
    public void selectNext() {
    }

    /**
     * The four cell-movement commands are ignored as well, so cell navigation leaves the selection
     * empty.
     */
    @Override
    public void selectLeftCell() {
    }

    @Override
    public void selectRightCell() {
    }

    @Override
    public void selectAboveCell() {
    }

    @Override
    public void selectBelowCell() {
    }
}
