/*
 * Abstract base for a grid row that shows an enumerated result as a title label followed by one
 * toggle button per enum value. The constructor puts the label in column 0. It then asks the
 * subclass, through buildParameterButton, for one button per value in ranking order and places
 * them from column 1. Buttons made with buildToggleButton share the row's toggle group, so at most
 * one of them is selected at a time.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;

abstract class FXEnumButtonParameterRow extends GridPane {

	private final ToggleGroup toggleGroup = new ToggleGroup();
	private final Language language;
	private Label label;

	/**
	 * init gets language directly because the field is assigned only after it returns;
	 * buildParameterButton is called from init too, so during those calls getLanguage still
	 * returns null and subclass fields are not yet set.
	 */
	public FXEnumButtonParameterRow(FXParameterGroupEntry parameterGroupEntry, Language language) {
		init(parameterGroupEntry, language);
		this.language = language;
	}

	/**
	 * Receives the translated description, the row's result value and the enum value the button
	 * stands for; the returned button is added to the grid as it is.
	 */
	abstract ToggleButton buildParameterButton(String text, FXResultValue resultValue, ResultEnumValue resultEnumValue);

	protected ToggleButton buildToggleButton(String text, double width) {
		ToggleButton toggleButton = new ToggleButton(text);
		toggleButton.setTextAlignment(TextAlignment.CENTER);
		toggleButton.setAlignment(Pos.CENTER);
		toggleButton.setWrapText(true);
		toggleButton.setToggleGroup(toggleGroup);
		toggleButton.setPrefWidth(width);
		toggleButton.getStyleClass().addAll("toggle-button-parameter");
		return toggleButton;
	}

	protected Label getLabel() {
		return label;
	}

	protected Language getLanguage() {
		return language;
	}

	protected ColumnConstraints buildColumnConstraints(int width) {
		ColumnConstraints columnConstraints = new ColumnConstraints();
		columnConstraints.setPercentWidth(width);
		return columnConstraints;
	}

	private void init(FXParameterGroupEntry parameterGroupEntry, Language language) {
		FXResultValue resultValue = (FXResultValue) parameterGroupEntry.getEntry();
		label = new Label(resultValue.getResultCode().getDescription(language));
		HBox titleBox = new HBox(label);
		titleBox.setAlignment(Pos.CENTER_LEFT);
		add(titleBox, 0, 0);

		int column = 1;
		// Sorted by ranking, so the button order follows the rankings and not the list order;
		// values ranked 3, 1 and 2 land in columns 3, 1 and 2.
		List<ResultEnumValue> resultEnumValues = resultValue.getResultCode().getResultEnumValues().stream()
				.sorted(Comparator.comparing(ResultEnumValue::getRanking)).collect(Collectors.toList());
		for (ResultEnumValue resultEnumValue : resultEnumValues) {
			String description = resultEnumValue.getDescription(language);
			ToggleButton toggleButton = buildParameterButton(description, resultValue, resultEnumValue);
			add(toggleButton, column++, 0);
		}
	}
}
