/*
 * Adds an action to an icon button in an editable table cell, using the button built by the parent
 * class. A click clears the view's active cell when the cell is not editing, then runs the action
 * with this cell. Tab on a cell with no next editable column returns focus to the table. On the
 * first row it also runs the action first.
 */
package be.seldetor.javafx.controls;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.util.Callback;

public class ActionIconEditableCell<S, T> extends IconEditableCell<S, T> {

	protected final Callback<ActionIconEditableCell<S, T>, Object> action;

	public ActionIconEditableCell(final IEditableCellView<S> view, final Callback<T, Node> imageProvider,
			final Callback<ActionIconEditableCell<S, T>, Object> action) {
		super(view, imageProvider);

		// Rejected here so that both handlers can call the action without a null check.
		if (action == null) {
			throw new IllegalArgumentException("action may not be null");
		}
		this.action = action;
	}

	@Override
	protected Button createButton() {
		final Button button = super.createButton();
		button.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(final ActionEvent event) {
				if (!ActionIconEditableCell.this.isEditing()) {
					ActionIconEditableCell.this.view.setActiveCell(null);
				}
				ActionIconEditableCell.this.action.call(ActionIconEditableCell.this);
			}
		});

		button.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
			@Override
			public void handle(final KeyEvent event) {
				// getNextEditTabIndex returning -1 means there is no later editable column to tab
				// to. Only the first row runs the action on Tab.
				if (KeyCode.TAB.equals(event.getCode()) && (ActionIconEditableCell.this.getNextEditTabIndex() == -1)
						&& (ActionIconEditableCell.this.getTableRow().getIndex() == 0)) {
					ActionIconEditableCell.this.action.call(ActionIconEditableCell.this);
					// Deferred with runLater so the focus request happens after the current key
					// event has finished processing.
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							ActionIconEditableCell.this.getTableView().requestFocus();
						}
					});
				} else if (KeyCode.TAB.equals(event.getCode()) && (ActionIconEditableCell.this.getNextEditTabIndex() == -1)) {
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							ActionIconEditableCell.this.getTableView().requestFocus();
						}
					});
				}
			}
		});

		return button;
	}
}
