/*
 * Builds a row for one enumerated result: a title label in a 40% column, then one toggle button
 * per enum value in ranking order in 20% columns, with a hidden warning label beneath. The buttons
 * share one toggle group. Choosing a button stores its enum code in the FXResultValue and shows
 * the value's score as the button text; deselecting it clears the value. For the entry with
 * ChadsVascCalculator's gender result code, the buttons are disabled once a gender code is stored,
 * and setWarning shows or hides a translated warning under the row.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.ChadsVascCalculator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class FXEnumButtonChadsVascRow extends VBox {

	private final ToggleGroup toggleGroup = new ToggleGroup();
	private final Language language;
	private Label label;
	private Label warningLabel;

	/**
	 * init takes language as an argument because the field is assigned only after init returns.
	 */
	public FXEnumButtonChadsVascRow(FXParameterGroupEntry parameterGroupEntry, Language language) {
		init(parameterGroupEntry, language);
		this.language = language;
	}

	/**
	 * A null or blank key only hides the label and leaves its previous text and tooltip in place;
	 * a non-blank key sets the translated message both as the text and as a wrapping tooltip.
	 */
	public void setWarning(String translationKey) {
		if (StringUtils.isNotBlank(translationKey)) {
			this.warningLabel.setText(I18NUtility.getMessage(translationKey));
			Tooltip infoTooltip = new Tooltip();
			infoTooltip.setWrapText(true);
			infoTooltip.setPrefWidth(FXConstants.PIXELS_250);
			infoTooltip.setText(I18NUtility.getMessage(translationKey));
			warningLabel.setTooltip(infoTooltip);
		}
		warningLabel.setVisible(StringUtils.isNotBlank(translationKey));
	}

	protected ToggleButton buildToggleButton(String text, double width, double height) {
		ToggleButton toggleButton = new ToggleButton(text);
		toggleButton.setTextAlignment(TextAlignment.CENTER);
		toggleButton.setAlignment(Pos.CENTER);
		toggleButton.setWrapText(true);
		toggleButton.setToggleGroup(toggleGroup);
		toggleButton.setPrefWidth(width);
		toggleButton.setPrefHeight(height);
		toggleButton.getStyleClass().addAll("toggle-button-without-bg-small");
		return toggleButton;
	}

	protected Label getLabel() {
		return label;
	}

	protected Label getWarningLabel() {
		return warningLabel;
	}

	protected Language getLanguage() {
		return language;
	}

	protected ColumnConstraints buildColumnConstraints(int width) {
		ColumnConstraints columnConstraints = new ColumnConstraints();
		columnConstraints.setPercentWidth(width);
		return columnConstraints;
	}

	/**
	 * Only the gender entry can be disabled, and only when its stored value parses as a number
	 * equal to the female or male result code; a value matching the male code disables every
	 * button in the row, while an empty or non-numeric value leaves them enabled.
	 */
	protected boolean isDisabled(FXParameterGroupEntry parameterGroupEntry) {

		if (Objects.equals(parameterGroupEntry.getEntry().getResultCode().getId(),
				ChadsVascCalculator.CHADS_VASC_SCORE_GENDER)) {
			String value = ((FXResultValue) parameterGroupEntry.getEntry()).getValue();

			if (NumberUtils.isParsable(value)) {

				Long selectedGenderResultCode = Long.valueOf(value);
				return (ChadsVascCalculator.CHADS_VASC_RESULT_CODE_GENDER_FEMALE.equals(selectedGenderResultCode)) || (ChadsVascCalculator.CHADS_VASC_RESULT_CODE_GENDER_MALE.equals(selectedGenderResultCode));
			}

		}
		return false;

	}

	private void init(FXParameterGroupEntry parameterGroupEntry, Language language) {
		GridPane parameterLine = new GridPane();
		parameterLine.setHgap(FXConstants.PIXELS_5);
		// Four columns at 40, 20, 20 and 20 percent: the title and room for three buttons.
		parameterLine.getColumnConstraints().addAll(buildColumnConstraints(40), buildColumnConstraints(20), buildColumnConstraints(20),
				buildColumnConstraints(20));
		FXResultValue resultValue = (FXResultValue) parameterGroupEntry.getEntry();
		label = new Label(resultValue.getResultCode().getDescription(language));
		HBox titleBox = new HBox(label);
		titleBox.setAlignment(Pos.CENTER_LEFT);
		parameterLine.add(titleBox, 0, 0);

		int column = 1;
		List<ResultEnumValue> resultEnumValues = resultValue.getResultCode().getResultEnumValues().stream()
				.sorted(Comparator.comparing(ResultEnumValue::getRanking)).collect(Collectors.toList());
		for (ResultEnumValue resultEnumValue : resultEnumValues) {
			String description = resultEnumValue.getDescription(language);
			ToggleButton toggleButton = buildParameterButton(description, resultValue, resultEnumValue);
			// Checked once per button while building, so later changes to the stored value do not
			// change the disabled state.
			toggleButton.setDisable(isDisabled(parameterGroupEntry));
			parameterLine.add(toggleButton, column++, 0);
		}
		getChildren().add(parameterLine);

		// warning label
		warningLabel = FXTools.buildExclamationGraphic();
		warningLabel.setAlignment(Pos.CENTER_LEFT);
		warningLabel.setWrapText(true);
		warningLabel.setTextAlignment(TextAlignment.LEFT);
		warningLabel.setPrefWidth(FXConstants.PIXELS_1000);
		// Stays hidden until setWarning receives a non-blank key.
		warningLabel.setVisible(false);

		HBox warningBox = new HBox(warningLabel);
		getChildren().add(warningBox);

	}

	private ToggleButton buildParameterButton(String text, FXResultValue resultValue, ResultEnumValue resultEnumValue) {

		// An enum value without a score gives the button null text once it is selected.
		String score = (resultEnumValue.getScore() != null) ? resultEnumValue.getScore().toString() : null;
		String value = resultEnumValue.getResultEnumCode().toString();

		// The button starts selected when the stored value equals this enum code as text, for
		// example code 2 with stored value "2".
		boolean selected = StringUtils.equals(resultValue.getValue(), value);

		// a selected button shows its score instead of its description
		String buttonText = selected ? score : text;
		ToggleButton button = buildToggleButton(buttonText, FXConstants.PIXELS_150, FXConstants.PIXELS_30);
		button.setSelected(selected);
		// Selecting a button swaps its text to the score and stores the code; deselecting it, by
		// clicking it again or by choosing another button in the group, restores the description
		// and stores null.
		button.selectedProperty().addListener((observable, oldValue, newValue) -> {
			button.setText(newValue ? score : text);
			resultValue.setValue(newValue ? value : null);
		});

		return button;
	}
}
