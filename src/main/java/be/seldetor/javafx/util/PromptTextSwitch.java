/*
 * Finds the prompt-text property of a node by dispatching on its type through one shared FXSwitch
 * instance. Text inputs and combo boxes return their own property, an FXCalendar returns its text
 * field's property, and a GridPane gets a detached property. Any other type throws.
 */
package be.seldetor.javafx.util;

import be.seldetor.javafx.controls.calendar.FXCalendar;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

public class PromptTextSwitch extends FXSwitch<StringProperty> {
    /**
     * Holds no state, so one instance serves all static calls.
     */
    private static final PromptTextSwitch INSTANCE = new PromptTextSwitch();

    public static StringProperty promptTextProperty(final Node node) {
        return INSTANCE.doSwitch(node);
    }

    public static void setPromptText(final Node node, final String promptText) {
        promptTextProperty(node).set(promptText);
    }

    public static String getPromptText(final Node node) {
        return promptTextProperty(node).get();
    }

    @Override
    public StringProperty caseTextInputControl(final TextInputControl object) {
        return object.promptTextProperty();
    }

    @Override
    public StringProperty caseComboBox(final ComboBox<?> object) {
        return object.promptTextProperty();
    }

    @Override
    public StringProperty caseHBox(final HBox object) {
        if (object instanceof FXCalendar calendar) {
            return calendar.getTextField().promptTextProperty();
        }
        // An HBox that is not an FXCalendar goes to the superclass's handling.
        return super.caseHBox(object);
    }

    @Override
    public StringProperty caseGridPane(final GridPane gridPane) {
        // Returns a new unbound property on every call, so setting a prompt on a GridPane has no
        // visible effect, and getting it always returns null.
        return new SimpleStringProperty();
    }

    @Override
    public StringProperty caseObject(final Object object) {
        // Fallback for every type not handled above; the message names the node's runtime class.
        throw new IllegalArgumentException(
                "Unsupported object type, unable to determine 'promptText' property for: %s".formatted(object.getClass()));
    }
}
