/*
 * Spins over whole numbers from a SpinnerIntegerList built from the given bounds and step, using a
 * text field that accepts only digits. Its getTextField, called from the base constructor, also
 * wires the base text listener so every edit is clamped to the list's range.
 */
package be.seldetor.javafx.controls.number;

import be.seldetor.javafx.controls.number.util.SpinnerIntegerList;
import be.seldetor.javafx.util.FXTools;

import javafx.scene.control.TextField;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class IntegerNumberSpinner extends NumberSpinner<Integer> {

    private static final StringConverter<Integer> INTEGER_CONVERTER = new StringConverter<Integer>() {

        @Override
        public String toString(final Integer value) {
            return value.toString();
        }

        @Override
        public Integer fromString(final String value) {
            try {
                if (StringUtils.isNotBlank(value)) {
                    // Unparsable text, such as a value beyond int range, falls to the catch and
                    // yields null, which clears the spinner's value.
                    return Integer.parseInt(value);
                } else {
                    return null;
                }
            } catch (final NumberFormatException e) {
                return null;
            }
        }
    };

    public IntegerNumberSpinner(final int from, final int to) {
        super(new SpinnerIntegerList(from, to, 1));
    }

    public IntegerNumberSpinner(final int from, final int to, final int step) {
        super(new SpinnerIntegerList(from, to, step));
    }

    @Override
    public TextField getTextField() {
        if (textField == null) {
            TextField textField = new IntegerNumberTextField();
            textField.setPrefHeight(FXTools.scaleEmsToScreen(SPINNER_HEIGHT));
            textField.getStyleClass().add("spinner-textfield");
            // textListener is already set here because base field initializers run before the base
            // constructor calls getTextField.
            textField.textProperty().addListener(textListener);

            this.textField = textField;
        }

        return this.textField;
    }

    @Override
    StringConverter<Integer> createConverter() {
        return INTEGER_CONVERTER;
    }

}
