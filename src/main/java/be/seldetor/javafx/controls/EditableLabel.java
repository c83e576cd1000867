/*
 * Text field styled as a label that becomes editable in place when clicked. Enter, Escape or a
 * loss of focus end the edit through disableEdit, which sets editFinished true. That change drives
 * editListener, which calls the handler only when the text differs from originalText and then
 * makes the new text the baseline. originalText is taken from the first text set while it is null,
 * or from the text before the first keystroke of an edit (empty for null), and Escape restores it
 * before ending the edit, so no change is reported.
 */
package be.seldetor.javafx.controls;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * A text field where you can edit the field using the mouse.
 */
public class EditableLabel extends TextField {

	/** String which contains the style that represents an edit icon. */
	private static final String EDIT_ICON_STYLE = "label-text-field-icon";

	/**
	 * Boolean which tells whether we are currently editing the field or not.
	 */
	private final BooleanProperty editFinished = new SimpleBooleanProperty();

	/**
	 * Listens to mouse events and enables the edit mode.
	 */
	private final EventHandler<MouseEvent> onMouseClicked = event -> enableEdit();

	/**
	 * Listens to key events and disables the edit mode when Enter is pressed.
	 */
	private final EventHandler<KeyEvent> onKeyPressed = event -> {
		// Enter ends the edit the same way as leaving the field, so a changed text is reported at
		// once.
		if (event.getCode().equals(KeyCode.ENTER)) {
			disableEdit();
		}
	};

	/**
	 * Listens to focus events and disables the edit mode.
	 */
	private final ChangeListener<Boolean> focusListener = (observable, oldValue, newValue) -> {
		if (!newValue) {
			disableEdit();
		}
	};

	/** Text to compare against to detect changes made by the user. */
	private String originalText;

	/**
	 * Used to keep track of the original text of the field and check if it's modified by the user.
	 */
	private final ChangeListener<String> textChangeListener = (observable, oldValue, newValue) -> {
	    // Only the first text set while no baseline exists is kept, or the text before the first
	    // keystroke when editing; later typing is compared against it.
	    if (getOriginalText() == null) {
	        setOriginalText(isEditFinished() ? newValue : StringUtils.defaultString(oldValue));
	    }
	};

	/**
	 * Listener which runs when the field is left or Enter is pressed.
	 */
	private EventHandler<ActionEvent> onEditFinished;

	/**
	 * Listener which listens to the {@link #editFinished} property and calls {@link #onEditFinished} when the property gets <code>true</code>.
	 */
	private final ChangeListener<Boolean> editListener = (observable, oldValue, newValue) -> {
		String newText = getText();
		// Example: with baseline "John", the text is changed to "Jo" and Enter is pressed;
		// isDirty("Jo") is true, so the handler runs and "Jo" becomes the baseline.
		if (newValue && getOnEditFinished() != null && isDirty(newText)) {
			getOnEditFinished().handle(new ActionEvent());
			setOriginalText(newText);
		}
	};

	/**
	 * Constructor.
	 */
	public EditableLabel() {
		// add some listeners
		setOnMouseClicked(onMouseClicked);
		setOnKeyPressed(onKeyPressed);
		getStyleClass().addAll("label-text-field");
		setAlignment(Pos.CENTER_LEFT);

		focusedProperty().addListener(focusListener);
		editFinishedProperty().addListener(editListener);
		// Added before disableEdit, so the initial change to finished already goes through
		// editListener; no handler is set yet, so nothing is called.
		textProperty().addListener(textChangeListener);

		// deactivate the edit field when user wants to see the object.
		disableEdit();

		// revert the text and deactivate the edit on pressing escape.
		addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ESCAPE) {
                // After the revert, the text and baseline match, so the disableEdit below does not
                // call the handler.
                revertText();
                disableEdit();
            }
		});
	}

	/**
	 *
	 * @return the property representing whether or not the edit field is finished.
	 */
	public BooleanProperty editFinishedProperty() {
		// Returned writable, so outside code can set editFinished directly; setting it true fires
		// editListener just as disableEdit does, but without locking the field.
		return editFinished;
	}

	/**
	 *
	 * @return whether or not the edition of this field is finished.
	 */
	public boolean isEditFinished() {
		return editFinished.get();
	}

	/**
	 *
	 * @param editFinished
	 *            the value to set
	 */
	protected void setEditFinished(final Boolean editFinished) {
		this.editFinished.set(editFinished);
	}

	/**
	 *
	 * @return the onFinishEdit
	 */
	public EventHandler<ActionEvent> getOnEditFinished() {
		return onEditFinished;
	}

	/**
	 *
	 * @param onFinishEdit
	 *            the onFinishEdit to set
	 */
	public void setOnEditFinished(final EventHandler<ActionEvent> onFinishEdit) {
		this.onEditFinished = onFinishEdit;
	}

	/**
	 * @return whether or not the text in this field has changed.
	 */
	public boolean isDirty() {
		return isDirty(getText());
	}

	/**
	 * Resets the dirty state of the text property.
	 */
	public void resetDirty() {
		setOriginalText(getText());
	}

	/**
	 * Makes the original text again the text of this field.
	 */
	public void revertText() {
	    // Detached while restoring, so the restored text cannot become a new baseline.
	    textProperty().removeListener(textChangeListener);
		setText(getOriginalText());
		textProperty().addListener(textChangeListener);
	}

	/**
	 * Changes the field to an uneditable label.
	 */
	protected void disableEdit() {
		// The guard stops a second call, such as Enter followed by a focus loss, from running the
		// steps again.
		if (!isEditFinished()) {
			setEditable(false);
			// We force the field to lose the focus, these makes the caret
			// disappear.
			setFocused(false);
			setEditFinished(true);
			if (!getStyleClass().contains(EDIT_ICON_STYLE)) {
				getStyleClass().add(EDIT_ICON_STYLE);
			}
		}
	}

	/**
	 * Creates a text-field instead of the label.
	 */
	protected void enableEdit() {
		// Only switch to edit mode when not already editing.
		if (isEditFinished()) {
			setEditable(true);
			setFocused(true);
			// Setting it false lets the next disableEdit fire editListener again, since a property
			// listener runs only on a real change.
			setEditFinished(false);
			getStyleClass().remove(EDIT_ICON_STYLE);
		}
	}

	/**
	 * Method which verifies whether the text of the field differs from the given text.
	 *
	 * @param text
	 *            text to be compared with field text.
	 * @return <code>true</code> if both texts are different and <code>false</code> if they're equal.
	 */
    protected boolean isDirty(final String text) {
        // Two nulls count as equal; with a null baseline, any text counts as changed.
        return !StringUtils.equals(text, getOriginalText());
    }

    /**
     * @return the originalText
     */
    protected String getOriginalText() {
        return originalText;
    }

    /**
     * @param originalText the originalText to set
     */
    protected void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

}
