/*
 * Static factories that build the JavaFX controls used by the privacy management view: a grid
 * layout, centred and translated labels, a separator line, a popup, an error label, buttons and a
 * small progress indicator. Each method returns a new, unshared control, so callers can call them
 * repeatedly and place the results anywhere. Translated controls are passed to
 * I18NControlDecorator with a message key and the language property, and the decorated control it
 * returns is what the caller receives.
 */
package be.seldetor.emr.client.view.javafx.privacymanagement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;

import javafx.beans.property.ObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.scene.shape.Line;
import javafx.scene.text.TextAlignment;
import javafx.stage.Popup;

public class PrivacyManagementViewHelper {

	// *************************************************************************
	// GRIDPANE
	// *************************************************************************
	public static GridPane buildGridPane() {

		GridPane gridPane = new GridPane();

		ColumnConstraints col1 = new ColumnConstraints();
		col1.setMaxWidth(FXConstants.PIXELS_250);
		col1.setMinWidth(FXConstants.PIXELS_250);
		ColumnConstraints col2 = new ColumnConstraints();
		ColumnConstraints col3 = new ColumnConstraints();

		gridPane.getColumnConstraints().addAll(col1, col2, col3);
		gridPane.setHgap(FXConstants.PIXELS_20);

		// Label RowConstraints
		RowConstraints rowConstraints1 = new RowConstraints();
		rowConstraints1.setMinHeight(FXConstants.PIXELS_30);
		rowConstraints1.setValignment(VPos.CENTER);
		gridPane.getRowConstraints().add(rowConstraints1);

		// Top padding of 5 only; the other three sides are 0.
		gridPane.setPadding(new Insets(5, 0, 0, 0));
		gridPane.setVgap(FXConstants.PIXELS_10);

		return gridPane;

	}

	// *************************************************************************
	// LABEL
	// *************************************************************************
	public static Label buildTitleLabel(final String n, final ObjectProperty<Language> language) {
		Label label = new Label();
		label.getStyleClass().add("label-bold");
		label.setAlignment(Pos.CENTER);
		label.setTextAlignment(TextAlignment.CENTER);
		return I18NControlDecorator.I18N(label, n, language);
	}

	/**
	 * The line runs horizontally from x 10 to x 300, a length of 290, because start and end Y keep
	 * their default of 0. Its colour comes from the style class, not from the code.
	 */
	public static Line buildBlueLine() {
		Line line = new Line();
		line.setStartX(10);
		line.setEndX(300);
		line.getStyleClass().add("blue-line-stroke");
		return line;
	}

	/**
	 * With no style arguments, the varargs array is empty and no style class is added.
	 */
	public static Label buildOptionLabel(final String n, final ObjectProperty<Language> language,
			final String... style) {
		Label label = new Label();
		label.getStyleClass().addAll(style);
		label.setAlignment(Pos.CENTER);
		label.setTextAlignment(TextAlignment.CENTER);
		return I18NControlDecorator.I18N(label, n, language);
	}

	/**
	 * autoFix keeps the popup on screen, autoHide closes it when it loses focus, and hideOnEscape
	 * closes it on Escape. The caller adds content and shows it.
	 */
	public static Popup buildInfoPopup() {
		Popup popup = new Popup();
		popup.setAutoFix(true);
		popup.setAutoHide(true);
		popup.setHideOnEscape(true);
		return popup;
	}

	// *************************************************************************
	// ERROR LABEL
	// *************************************************************************
	public static Label buildErrorLabel() {
		Label errorLabel = new Label();
		errorLabel.setStyle("-fx-text-fill: red");
		errorLabel.setAlignment(Pos.CENTER);
		return errorLabel;
	}

	// *************************************************************************
	// BUTTON
	// *************************************************************************
	public static Button buildButton(final String n, final ObjectProperty<Language> language,
			final EventHandler<ActionEvent> event) {
		return I18NControlDecorator.I18N(buildButton(event), n, language);
	}

	public static Button buildButton(final EventHandler<ActionEvent> event) {
		Button btn = new Button();
		btn.getStyleClass().add("emr-small-button");
		btn.setOnAction(event);
		btn.setAlignment(Pos.CENTER);
		// Binding managed to visible means a hidden button takes no layout space, so its
		// neighbours close the gap.
		btn.managedProperty().bind(btn.visibleProperty());
		return btn;
	}

	/**
	 * Same managed-to-visible binding as the buttons, so a hidden indicator leaves no gap. The
	 * preferred size is PIXELS_15 square.
	 */
	public static FXProgressIndicator buildProgressIndicator() {
		FXProgressIndicator hubTRProgressIndicator = new FXProgressIndicator();
		hubTRProgressIndicator.setPrefWidth(FXConstants.PIXELS_15);
		hubTRProgressIndicator.setPrefHeight(FXConstants.PIXELS_15);
		hubTRProgressIndicator.setAlignment(Pos.CENTER);
		hubTRProgressIndicator.managedProperty().bind(hubTRProgressIndicator.visibleProperty());
		return hubTRProgressIndicator;
	}
}
