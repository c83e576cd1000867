/*
 * Shows a Tinetti parameter as a bold-labelled row of wide toggle buttons laid out in four columns
 * of 25 percent each. buildParameterButton overrides the superclass hook for one enum value: the
 * button starts selected when the stored result value equals that value's code, and toggling it
 * writes the code or null back into the result value.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.javafx.util.FXConstants;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.ColumnConstraints;

import org.apache.commons.lang3.StringUtils;

/**
 * A {@code <FXEnumButtonTinettiRow>} displays a Tinetti parameter as a row of toggle buttons in four equal columns.
 * 
 */
public class FXEnumButtonTinettiRow extends FXEnumButtonParameterRow {

	public FXEnumButtonTinettiRow(final FXParameterGroupEntry parameterGroupEntry, final Language language) {
		super(parameterGroupEntry, language);
		getLabel().getStyleClass().add("bold-text");

		getColumnConstraints().addAll(
			buildColumnConstraints(25),
			buildColumnConstraints(25),
			buildColumnConstraints(25),
			buildColumnConstraints(25)
		);
	}

	@Override
	ToggleButton buildParameterButton(final String text, final FXResultValue resultValue, final ResultEnumValue resultEnumValue) {
		ToggleButton button = buildToggleButton(text, FXConstants.PIXELS_250);

		String value = resultEnumValue.getResultEnumCode().toString();
		// StringUtils.equals treats two nulls as equal and null against a code as different, so a
		// result value with no stored value leaves every button unselected.
		boolean selected = StringUtils.equals(resultValue.getValue(), value);
		button.setSelected(selected);

		// Selecting writes this button's code as a string, and deselecting writes null, so the
		// result value follows the most recent toggle.
		button.selectedProperty().addListener(
			(ChangeListener<Boolean>)(observable, oldValue, newValue) -> resultValue.setValue((newValue ? value : null))
		);

		return button;
	}

}
