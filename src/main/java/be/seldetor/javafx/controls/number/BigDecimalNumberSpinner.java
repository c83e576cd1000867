/*
 * Spins over a given list of BigDecimal values, showing them with at most two decimals and a comma
 * separator, and reading typed text back with either a comma or a dot. It plugs a digit-filtering
 * text field and a shared converter into the NumberSpinner base, which builds the field during its
 * own constructor. Only after that does this class attach the range clamp: on every text change,
 * or, when onFocus is set, only once the field loses focus.
 */
package be.seldetor.javafx.controls.number;

import be.seldetor.javafx.util.FXTools;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TextField;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * This NumberSpinner will contain BigDecimal values following a DecimalFormat: #.##
 */
public class BigDecimalNumberSpinner extends NumberSpinner<BigDecimal> {

    /**
     * Built once and shared; the pattern has no grouping, so 1234.567 shows as 1234,57.
     */
    private static final DecimalFormat FORMATTER = buildDecimalFormat();
    private static final StringConverter<BigDecimal> BIG_DECIMAL_CONVERTER = new StringConverter<BigDecimal>() {

        @Override
        public String toString(final BigDecimal value) {
            return FORMATTER.format(value);
        }

        @Override
        public BigDecimal fromString(final String value) {
            if (StringUtils.isNotBlank(value)) {
                // Accepts both separators, so 2,5 and 2.5 both give 2.5.
                return new BigDecimal(value.replace(',', '.'));
            } else {
                return null;
            }
        }
    };
    
    private final boolean onFocus;

    public BigDecimalNumberSpinner(final List<BigDecimal> bigDecimals) {
        this(bigDecimals, false);
    }

    public BigDecimalNumberSpinner(final List<BigDecimal> bigDecimals, final boolean onFocus) {
        super(bigDecimals);
        this.onFocus = onFocus;
        // Runs after super, so the text field created by the base constructor already exists here.
        setListeners();
    }

    private static DecimalFormat buildDecimalFormat() {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        return new DecimalFormat("#.##", decimalFormatSymbols);
    }

    @Override
    public TextField getTextField() {
        if (textField == null) {
            TextField textField = new DecimalNumberTextField();
            textField.setPrefHeight(FXTools.scaleEmsToScreen(SPINNER_HEIGHT));
            textField.getStyleClass().add("spinner-textfield");
            this.textField = textField;
        }

        return this.textField;
    }

    @Override
    StringConverter<BigDecimal> createConverter() {
        return BIG_DECIMAL_CONVERTER;
    }

    private void setListeners() {
        if (onFocus) {
            getTextField().focusedProperty().addListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
                    // Only on losing focus, so partial input is not rewritten while typing.
                    if (!newValue) {
                        calculateTextValue(textField.getText());
                    }
                }
            });
        } else {
            textField.textProperty().addListener(textListener);
        }
    }
    
}
