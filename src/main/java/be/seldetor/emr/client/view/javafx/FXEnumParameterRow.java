/*
 * Shows a parameter's enum values as radio buttons in one toggle group and keeps the selection in
 * step with the model, which holds the chosen code as a decimal string. buildValueContent creates
 * the group and two maps between buttons and codes, and runs through buildContent in the
 * constructor. bindModel selects the button for the stored code and only then attaches the
 * listener that writes selections back. unbindModel removes that listener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.ResultEnumValueUtils;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * A <code>FXEnumParameterRow</code> displays a parameter that has {@link be.seldetor.emr.common.lookup.ResultEnumValue}s as radio buttons.
 * 
 * @see FXParameterRow
 */
public class FXEnumParameterRow extends FXParameterRow {

	/**
	 * Button-to-code lookup used by the listener to turn the newly selected toggle into a code.
	 */
	private Map<RadioButton, Long> resultEnumCodesByRadioButton;
	private final ChangeListener<Toggle> toggleChangedListener = new ChangeListener<Toggle>() {

		@Override
		public void changed(final ObservableValue<? extends Toggle> observable, final Toggle oldValue, final Toggle newValue) {
			// Update the selected enum value
			if (newValue != null && newValue instanceof RadioButton) {
				// A null toggle, as when the selection is cleared, is ignored here, so clearing
				// the buttons never changes the stored value.
				getModel().setValue(resultEnumCodesByRadioButton.get(newValue).toString());
			}
		}
	};
	/**
	 * Code-to-button lookup used by bindModel to select the button that matches the stored value.
	 */
	private Map<Long, RadioButton> radioButtonsByResultEnumCodes;
	private ToggleGroup enumsToggleGroup;

	protected FXEnumParameterRow(final Context context, final ResultCode resultCode) {
		super(context, resultCode, "e");
		buildContent();
	}

	@Override
	public void clearDisplayValue() {
		// Only the display is cleared: the listener ignores the resulting null toggle.
		enumsToggleGroup.selectToggle(null);
	}

	@Override
	protected Node buildValueContent() {
		// The maps and group are rebuilt each time this runs, so bindModel and the listener always
		// see the current buttons.
		resultEnumCodesByRadioButton = new HashMap<>();
		radioButtonsByResultEnumCodes = new HashMap<>();
		enumsToggleGroup = new ToggleGroup();
		List<ResultEnumValue> resultEnums = ResultEnumValueUtils.sort(getParameterCode().getResultEnumValues());

		// More than three options are stacked vertically
		Pane buttonPane;
		// For example, four enum values give a vertical stack and three or fewer give a horizontal
		// row.
		if (resultEnums.size() > 3) {
			buttonPane = new VBox(FXTools.scaleEmsToScreen(0.417));
		}
		else {
			buttonPane = new HBox(FXConstants.PIXELS_10);
		}

		for (ResultEnumValue enumValue : resultEnums) {
			Long code = enumValue.getResultEnumCode();
			// The label is computed from the code and the language through I18NControlDecorator,
			// which is given the record language property.
			Function<Language, String> textFunction = (language) -> (ResultEnumValueUtils.translateCode(code, language));
			RadioButton radioButton = I18NControlDecorator.I18N(new RadioButton(), textFunction, recordLanguageProperty());
			radioButton.setToggleGroup(enumsToggleGroup);
			resultEnumCodesByRadioButton.put(radioButton, code);
			radioButtonsByResultEnumCodes.put(code, radioButton);
			buttonPane.getChildren().add(radioButton);
		}

		return buttonPane;
	}

	@Override
	protected void bindModel() {
		super.bindModel();
		String modelValue = getModel().getValue();
		// A blank value becomes a null key, for which the lookup returns null and the selection is
		// cleared. A value that is not a whole number makes Long.valueOf throw
		// NumberFormatException.
		Long enumCode = StringUtils.isBlank(modelValue) ? null : Long.valueOf(modelValue);
		// Selecting before adding the listener keeps the initial load from writing the value back
		// into the model.
		enumsToggleGroup.selectToggle(radioButtonsByResultEnumCodes.get(enumCode));
		enumsToggleGroup.selectedToggleProperty().addListener(toggleChangedListener);
	}

	@Override
	protected void unbindModel() {
		super.unbindModel();
		enumsToggleGroup.selectedToggleProperty().removeListener(toggleChangedListener);
	}

}
