/*
 * Shows the chosen item as a label and swaps in the given dropup when clicked. While editing,
 * every text change is turned into a value with the dropup's string converter. Picking an item or
 * moving focus away ends the edit and reports the value, and picking also rewrites the label
 * through the same converter. Escape clears the dropup and ends the edit without reporting
 * anything. The text and focus listeners are attached in enableEdit and removed in disableEdit, so
 * they act only during an edit.
 */
package be.seldetor.javafx.controls;

import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;

import org.apache.commons.lang3.StringUtils;

/**
 * {@link StackPane} containing a label and a dropup (text field with combo box).
 * When the dropup is clicked, the user can select another entry or enter text which will be converted to a value using the linked {@link StringConverter}.
 * The dropup will update the label when an item is selected; pressing the escape key clears the dropup.
 * When the dropup gets out of focus, the label will be set visible again.
 * 
 * @param <T>
 *            the generic type of the dropup.
 */
public class EditableDropup<T> extends StackPane {

    /** String which contains the style that represents an edit icon. */
    private static final String EDIT_ICON_STYLE = "label-text-field-icon";

    /** The dropup. */
    private final Dropup<T> dropup;

    /** The label containing the selected item. */
    private final Label label = new Label();

    /**
     * Listen to text changes to set the value
     */
    private final ChangeListener<String> textListener = (observable, oldValue, newValue) -> {
        // Blank or whitespace-only text clears the value instead of being passed to the converter.
        if (StringUtils.isNotBlank(newValue)) {
            getDropup().setValue(getDropup().getStringConverter().fromString(newValue));
        } else {
            getDropup().setValue(null);
        }
    };

    /**
     * Listens to mouse events and enables the edit mode.
     */
    private final EventHandler<MouseEvent> onMouseClicked = event -> {
        if (!getDropup().isVisible()) {
            enableEdit();
        }
    };

    /** Runs when editing is finished. */
    private Consumer<T> onEditFinished;

    /**
     * Listens to focus events and disables the edit mode.
     */
    private final ChangeListener<Boolean> focusListener = (observable, oldValue, newValue) -> {
        // A null value is never reported, so leaving the dropup empty ends the edit silently.
        if (!newValue) {
            disableEdit();
            Consumer<T> onEditFinished = getOnEditFinished();
            T value = getDropup().getValue();
            if (onEditFinished != null && value != null) {
                onEditFinished.accept(value);
            }
        }
    };

    /**
     * Constructor.
     * 
     * @param dropup
     *            the dropup to initialize this pane with.
     */
    public EditableDropup(final Dropup<T> dropup) {
        this.dropup = dropup;
        setOnMouseClicked(onMouseClicked);
        getChildren().add(dropup);
        dropup.setVisible(false);

        getChildren().add(label);
        setAlignment(Pos.CENTER_LEFT);
        getStyleClass().addAll("label-text-field");
        getStyleClass().add(EDIT_ICON_STYLE);

        // Runs when the user picks an item: the value is stored, the handler is told, the label is
        // rewritten through the converter and the dropup is hidden. The handler runs before the
        // label changes, so it still sees the old label text.
        dropup.setOnSelectedAction(item -> {
            dropup.setValue(item);
            if (onEditFinished != null) {
                onEditFinished.accept(item);
            }
            setText(getDropup().getStringConverter().toString(item));
            disableEdit();
            return null;
        });

        addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ESCAPE) {
                // Clearing comes before the value is set to null, so any value the text listener
                // derives from the cleared text is overwritten. The label keeps its previous text
                // and the handler is not called.
                dropup.clear();
                dropup.setValue(null);
                // The listeners are dropped here, so a later focus loss reports nothing.
                disableEdit();
                event.consume();
            }
        });

        // Leaves the pane in label mode with the edit icon style and no listeners attached.
        disableEdit();
    }

    /**
     * Changes the field to an uneditable label.
     */
    public void disableEdit() {
        dropup.setVisible(false);
        dropup.textProperty().removeListener(textListener);
        dropup.focusedProperty().removeListener(focusListener);
        label.setVisible(true);
        if (!getStyleClass().contains(EDIT_ICON_STYLE)) {
            getStyleClass().add(EDIT_ICON_STYLE);
        }
    }

    /**
     * Set the given text in this field.
     * 
     * @param text
     */
    public void setText(String text) {
        label.setText(text);
    }

    /**
     * @return the label
     */
    public Label getLabel() {
        return label;
    }

    /**
     * 
     * @return the onEditFinished
     */
    public Consumer<T> getOnEditFinished() {
        return onEditFinished;
    }

    /**
     * 
     * @param onEditFinished
     *            the onEditFinished to set
     */

    public void setOnEditFinished(Consumer<T> onEditFinished) {
        this.onEditFinished = onEditFinished;
    }

    /**
     * @return the dropup
     */
    public Dropup<T> getDropup() {
        return dropup;
    }

    /**
     * Clears the dropdown
     */
    public void clear() {
        // Resets text, value and label without calling the handler.
        getDropup().clear();
        getDropup().setValue(null);
        setText("");
    }

    /**
     * Enables edit mode.
     */
    protected void enableEdit() {
        setFocused(true);
        dropup.setVisible(true);
        // The text is emptied before the text listener is attached, so entering edit mode does not
        // reset the current value to null.
        dropup.setText("");
        dropup.textProperty().addListener(textListener);
        dropup.focusedProperty().addListener(focusListener);
        label.setVisible(false);
        // The dropup copies the pane's cursor so the pointer looks the same once the label is
        // swapped out.
        dropup.setCursor(getCursor());
        dropup.requestFocus();
        getStyleClass().remove(EDIT_ICON_STYLE);
    }
}
