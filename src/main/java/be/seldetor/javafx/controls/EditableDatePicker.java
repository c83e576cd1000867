/*
 * Shows a date as a plain label and swaps in the given calendar control when the pane is clicked.
 * A click parses the label text into the calendar and keeps a snapshot of that value in oldDate.
 * Losing focus on the calendar's text field copies the typed text back to the label and reports
 * the date. Escape reports the snapshot and leaves the label unchanged. The focus listener is
 * attached only while editing, so enableEdit must run before an edit result can be reported.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.controls.calendar.FXCalendar;

import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;

/**
 * {@link StackPane} containing a calendar and a label with the text representing the date selected in the calendar.
 * When the date picker is clicked, the user can select another date which will change the label text.
 * When the date picker gets out of focus, the label is set visible again.
 */
public class EditableDatePicker extends StackPane {

    /** String which contains the style that represents an edit icon. */
    private static final String EDIT_ICON_STYLE = "label-text-field-icon";

    /** The calendar. */
    private final FXCalendar calendar;

    /** The label containing the selected date. */
    private final Label label = new Label();

    /** The original date. */
    private final FXCalendar oldDate = new FXCalendar();

    /** Runs when editing is finished. */
    private Consumer<FXCalendar> onEditFinished;

    /**
     * Listens to mouse events and enables the edit mode.
     */
    private final EventHandler<MouseEvent> onMouseClicked = event ->  enableEdit();

    /**
     * Listens to focus events and disables the edit mode.
     */
    private final ChangeListener<Boolean> focusListener = (observable, oldValue, newValue) -> {
        // Only a loss of focus ends editing; gaining focus is ignored.
        if (!newValue) {
            disableEdit();
            // The label takes the raw text of the field, so it shows what was typed even when the
            // calendar holds no value and the old date is reported below.
            getLabel().setText(getCalendar().getTextField().getText());
            Consumer<FXCalendar> onEditFinished = getOnEditFinished();
            FXCalendar value = getCalendar();
            // With no handler set, nothing is reported.
            if (onEditFinished != null && value != null) {
                // If there is no value, we save the old one that was set before the editing (start value is set in constructor).
                if (value.getValue() != null) {
                    onEditFinished.accept(value);
                } else {
                    // oldDate is a separate calendar holding the value captured when editing
                    // started, so in this case the handler does not receive the visible calendar.
                    onEditFinished.accept(getOldDate());
                }
            }
        }
    };

    /**
     * Constructor.
     */
    public EditableDatePicker(final FXCalendar calendar) {
        this.calendar = calendar;
        setOnMouseClicked(onMouseClicked);
        getChildren().add(calendar);
        // Initialize the old date.
        getOldDate().setValue(calendar.getValue());
        // Initialize the calendar with the label's text.
        calendar.setValueFromString(label.getText());
        getChildren().add(label);
        setAlignment(Pos.CENTER_LEFT);
        getStyleClass().addAll("label-text-field");
        // Starts in label mode with the calendar hidden and the edit icon style added; removing a
        // listener that was never added has no effect.
        disableEdit();

        // A filter runs before the calendar's own key handlers, so Escape is caught here, and
        // consuming it keeps it from reaching them.
        addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ESCAPE) {
                if (onEditFinished != null) {
                    onEditFinished.accept(getOldDate());
                }
                // disableEdit removes the focus listener, so a later focus loss neither copies the
                // typed text into the label nor reports a second result.
                disableEdit();
                event.consume();
            }
        });
    }

    /**
     * Changes the field to an uneditable label.
     */
    public void disableEdit() {
        calendar.setVisible(false);
        calendar.getTextField().focusedProperty().removeListener(focusListener);
        label.setVisible(true);
        // The guard keeps the style class from being added twice when disableEdit runs more than
        // once.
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
     * @return the calendar
     */
    public FXCalendar getCalendar() {
        return calendar;
    }

    /**
     * @return the onEditFinished
     */
    public Consumer<FXCalendar> getOnEditFinished() {
        return onEditFinished;
    }

    /**
     * @param onEditFinished
     *            the onEditFinished to set
     */
    public void setOnEditFinished(Consumer<FXCalendar> onEditFinished) {
        this.onEditFinished = onEditFinished;
    }

    /**
     * Enables edit mode.
     */
    protected void enableEdit() {
        // Already editing; keep the current entry.
        if (calendar.isVisible()) {
            return;
        }
        // Initialize the calendar with the label's text.
        calendar.setValueFromString(label.getText());
        // The snapshot is taken after the label text is parsed, so Escape and an empty entry
        // report the date that was shown.
        getOldDate().setValue(calendar.getValue());
        calendar.setVisible(true);
        calendar.getTextField().requestFocus();
        // Attached here and removed in disableEdit, so focus changes outside an edit session are
        // ignored.
        calendar.getTextField().focusedProperty().addListener(focusListener);
        label.setVisible(false);
        getStyleClass().remove(EDIT_ICON_STYLE);
    }

    /**
     * @return the old date {@link FXCalendar}
     */
    private FXCalendar getOldDate() {
        return oldDate;
    }

}
