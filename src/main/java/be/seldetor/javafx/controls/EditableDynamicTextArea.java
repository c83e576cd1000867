/*
 * Text area that looks like a label until clicked and then becomes editable in place. The edit
 * state lives in the editFinished property: enableEdit sets it false and disableEdit sets it true.
 * The change to true fires editListener, which calls the handler only when the text differs from
 * originalText and then adopts the new text as the baseline. originalText is captured from the
 * first text set while it is still null, or from the text before the first keystroke of an edit
 * (empty for null). Escape restores that baseline and ends the edit, which then finds nothing
 * changed.
 */
package be.seldetor.javafx.controls;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * A text area where you can edit the field using the mouse. During edit mode, it will use the default text field style, out of edit mode, it will have the default label
 * style.
 * <p>
 * CSS definitions can be: <code>
 * .label-text-field:focused {
 *    -fx-border-width: 0;
 * }
 * 
 * .label-text-field .scroll-bar {
 *    visibility: hidden;
 * }</code>
 */
public class EditableDynamicTextArea extends DynamicTextArea {

    /** String which contains the style that represents an edit icon. */
    private static final String EDIT_ICON_STYLE = "label-text-field-icon";

    /**
     * Boolean which tells whether we are currently editing the field or not.
     */
    private final BooleanProperty editFinished = new SimpleBooleanProperty(this, "editFinished");

    /**
     * Listens to mouse events and enables the edit mode.
     */
    private final EventHandler<MouseEvent> onMouseClicked = event -> enableEdit();

    /**
     * Listens to focus events and disables the edit mode.
     */
    private final ChangeListener<Boolean> focusListener = (observable, oldValue, newValue) -> {
        // Any loss of focus ends the edit; the handler still runs only if the text changed.
        if (!newValue) {
            disableEdit();
        }
    };

    /** Text to compare against to detect changes made by the user. */
    private String originalText;

    /** Used to keep track of the original text of the field and check if it's modified by the user. */
    private final ChangeListener<String> textChangeListener = (observable, oldValue, newValue) -> {
        // Records only while originalText is null: the first text set, or the text before the first
        // keystroke when editing, becomes the baseline and later typing is compared against it.
        if (getOriginalText() == null) {
            setOriginalText(isEditFinished() ? newValue : StringUtils.defaultString(oldValue));
        }
    };

    /**
     * Handler which runs when editing is finished and the text has changed.
     */
    private EventHandler<ActionEvent> onEditFinished;

    /**
     * Listener which listens to the {@link #editFinished} property and calls {@link #onEditFinished} when the property gets <code>true</code>.
     */
    private final ChangeListener<Boolean> editListener = (observable, oldValue, newValue) -> {
        String newText = getText();
        // Example: with baseline "abc", the user types "abcd" and leaves the field;
        // isDirty("abcd") is true, so the handler runs and "abcd" becomes the baseline, and
        // leaving again without typing calls nothing.
        if (newValue && getOnEditFinished() != null && isDirty(newText)) {
            getOnEditFinished().handle(new ActionEvent());
            // The baseline is updated after the handler, so inside the handler isDirty() still
            // reports true.
            setOriginalText(newText);
        }
    };

    /**
     * Constructor.
     */
    public EditableDynamicTextArea() {
        // add some listeners
        setOnMouseClicked(onMouseClicked);
        getStyleClass().addAll("label-text-field");

        // Registered before disableEdit below, so the initial switch to finished already passes
        // through editListener; no handler is set yet, so nothing is called.
        focusedProperty().addListener(focusListener);
        editFinishedProperty().addListener(editListener);
        textProperty().addListener(textChangeListener);

        // deactivate the edit field when user wants to see the object.
        disableEdit();

        // revert the text and deactivate the edit on pressing escape.
        addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ESCAPE) {
                // Reverting first makes the text match the baseline, so the disableEdit that
                // follows finds nothing dirty and the handler is not called.
                revertText();
                disableEdit();
            }
        });
    }

    /**
     * 
     * @return the property representing whether or not the edit field is finished.
     */
    public ReadOnlyBooleanProperty editFinishedProperty() {
        // Callers get a read-only view; only this class and its subclasses change the state,
        // through setEditFinished.
        return ReadOnlyBooleanProperty.readOnlyBooleanProperty(editFinished);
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
        // The text listener is detached while restoring, so setting the text cannot record a new
        // baseline.
        textProperty().removeListener(textChangeListener);
        setText(getOriginalText());
        textProperty().addListener(textChangeListener);
    }

    /**
     * Changes the field to an uneditable label.
     */
    protected void disableEdit() {
        // The guard makes repeated calls a no-op, so a focus loss after Escape does not run the
        // steps again.
        if (!isEditFinished()) {
            setEditable(false);
            // We force the field to lose the focus, these makes the caret disappear.
            setFocused(false);
            // Set after the field is locked and unfocused, so the handler triggered by this change
            // sees a non-editable field.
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
        // StringUtils.equals treats two nulls as equal and null versus any string as different, so
        // with no baseline any text counts as dirty.
        return !StringUtils.equals(text, getOriginalText());
    }

    /**
     * @return the originalText
     */
    protected String getOriginalText() {
        return originalText;
    }

    /**
     * @param originalText
     *            the originalText to set
     */
    protected void setOriginalText(String originalText) {
        this.originalText = originalText;
    }
}
