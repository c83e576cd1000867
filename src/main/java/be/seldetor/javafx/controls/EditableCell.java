/*
 * Base of the table cells that are edited in place. Starting an edit makes the cell the view's
 * active cell; a committed value is first checked by the validate callback, whose message marks
 * the cell invalid instead of committing. Enter commits, Escape cancels, and Tab commits and, once
 * the value is valid, starts editing the column at the next (or, with Shift, the previous) edit tab
 * index.
 */
package be.seldetor.javafx.controls;

import java.util.logging.Logger;

import javafx.event.EventHandler;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

public abstract class EditableCell<S, T> extends TableCell<S, T> implements IEditableCell {

    protected static final Logger LOG = Logger.getLogger(EditableCell.class.getName());

    protected final IEditableCellView<S> view;

    private int prevEditTabIndex = -1;
    private int nextEditTabIndex = -1;
    private Callback<String, String> validateCallback;
    private boolean invalid;

    protected EditableCell(final IEditableCellView<S> view) {
        this.view = view;
    }

    @Override
    public void startEdit() {
        super.startEdit();
        if (view != null) {
            view.setActiveCell(this);
        }
    }

    @Override
    public void commitEdit(final T newValue) {
        final String message = validateCallback == null ? null : validateCallback.call(newValue == null ? null : newValue.toString());
        setInvalidStyle(message);
        invalid = message != null;
        if (message == null) {
            super.commitEdit(newValue);
        }
    }

    /**
     * Ends the edit without keeping the edited value.
     */
    public void customCancelEdit() {
        cancelEdit();
        setInvalidStyle(null);
    }

    /**
     * Shows the given validation message on the cell, or clears it when the message is null.
     */
    protected abstract void setInvalidStyle(String message);

    protected String getString() {
        return getItem() == null ? "" : getItem().toString();
    }

    /**
     * Makes this cell the view's active cell when it is clicked.
     */
    protected EventHandler<MouseEvent> getMouseClickHandler() {
        return event -> {
            if (view != null) {
                view.setActiveCell(this);
            }
        };
    }

    protected void onEnterPressed(final KeyEvent event) {
        commitEdit();
        event.consume();
    }

    protected void onEscPressed(final KeyEvent event) {
        customCancelEdit();
        event.consume();
    }

    protected void onTabPressed(final KeyEvent event) {
        final int index = event.isShiftDown() ? prevEditTabIndex : nextEditTabIndex;
        if (index < 0 || getTableView() == null || index >= getTableView().getColumns().size()) {
            return;
        }
        commitEdit();
        if (invalid) {
            // A value that fails validation keeps the edit in this cell.
            event.consume();
            return;
        }
        final TableColumn<S, ?> column = getTableView().getColumns().get(index);
        getTableView().edit(getIndex(), column);
        event.consume();
    }

    public int getPrevEditTabIndex() {
        return prevEditTabIndex;
    }

    public void setPrevEditTabIndex(final int prevEditTabIndex) {
        this.prevEditTabIndex = prevEditTabIndex;
    }

    public int getNextEditTabIndex() {
        return nextEditTabIndex;
    }

    public void setNextEditTabIndex(final int nextEditTabIndex) {
        this.nextEditTabIndex = nextEditTabIndex;
    }

    public void setValidateCallback(final Callback<String, String> validateCallback) {
        this.validateCallback = validateCallback;
    }
}
