/*
 * Abstract editable cell that shows its item as a transparent button, with a graphic from the
 * image provider and the item's text as tooltip. The button joins focus traversal only while
 * editing. startEdit focuses it for a non-empty cell, and both commit forms and customCancelEdit
 * take it out again. TAB pressed on the button is passed to onTabPressed.
 */
package be.seldetor.javafx.controls;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyEvent;
import javafx.util.Callback;

@SuppressWarnings("restriction")
public abstract class IconEditableCell<S, T> extends EditableCell<S, T> {

	protected final Button button;
	protected final Callback<T, Node> imageProvider;

	public IconEditableCell(final IEditableCellView<S> view, final Callback<T, Node> imageProvider) {
		super(view);
		if (imageProvider == null) {
			throw new IllegalArgumentException("image provider callback may not be null");
		}
		this.imageProvider = imageProvider;
		this.button = createButton();
		this.setAlignment(Pos.CENTER);
	}

	@Override
	public void commitEdit(final T newValue) {
		super.commitEdit(newValue);
		button.setFocusTraversable(false);
	}

	/**
	 * The no-argument commit only resets focus traversal and does not call the superclass commit.
	 */
	@Override
	public void commitEdit() {
		button.setFocusTraversable(false);
	}

	@Override
	public void startEdit() {
		super.startEdit();
		if (!isEmpty()) {
			button.setFocusTraversable(true);
			button.requestFocus();
		}
	}

	@Override
	public void customCancelEdit() {
		super.customCancelEdit();
		button.setFocusTraversable(false);
	}

	/**
	 * Called from the constructor, so an override runs before a subclass's own fields are
	 * initialized.
	 */
	protected Button createButton() {
		Button button = new TransparentButton();
		button.setFocusTraversable(false);
		button.setOnKeyPressed(new EventHandler<KeyEvent>() {

			@SuppressWarnings("incomplete-switch")
			@Override
			public void handle(KeyEvent event) {
				switch (event.getCode()) {
				case TAB:
					onTabPressed(event);
					break;
				}
			}
		});
		return button;
	}

	@Override
	protected void updateItem(final T item, final boolean empty) {
		super.updateItem(item, empty);
		// Empty cells and null items show nothing. Otherwise the text is hidden so that only the
		// button appears.
		if (empty || item == null) {
			this.setGraphic(null);
		} else {
			button.setGraphic(imageProvider.call(item));
			button.setTooltip(new Tooltip(item.toString()));
			this.setGraphic(button);
			this.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
		}
	}

	@Override
	protected void setInvalidStyle(String message) {

	}

}
