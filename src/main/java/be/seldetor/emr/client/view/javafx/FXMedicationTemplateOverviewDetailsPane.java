/*
 * Shows the details of one medication template: a title with a tooltip, a type row, one of two
 * property blocks, a quantity row, and edit and delete buttons at the bottom right. The
 * constructor builds the fixed layout once. setModel then binds every label's text to the given
 * template's properties, after unbinding those of the previous template so that no label follows
 * two templates. The two property blocks share one container and are switched only by visibility,
 * which the template type decides. The edit and delete buttons are public and get no action here,
 * so click handlers must be attached by the caller.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.enums.management.MedicationTemplateType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;

import javafx.beans.binding.StringBinding;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class FXMedicationTemplateOverviewDetailsPane extends BorderPane {

	/**
	 * Tooltip on the title label; setModel binds its text to the same title property as the label,
	 * so hovering shows the full title.
	 */
	private final Tooltip titleTooltip = new Tooltip();

	private final Label titleLabel;
	private final Label typeLabel = new Label();
	private final Label indicationLabel;
	private final Label compositionLabel = new Label();
	private final Label dtLabel = new Label();
	private final Label infoOnPrecriptionLabel = new Label();

	/**
	 * Rows shown only for magistral templates: indications and content. Hidden until setModel sees
	 * a magistral type.
	 */
	private final GridPane magistralPropertyPane;
	/**
	 * Row shown for every other template type: content only. Also hidden until setModel runs.
	 */
	private final GridPane nonMagistralPropertyPane;

	/**
	 * Template currently bound, or null. After a switch to null the labels are unbound and keep
	 * the last text they showed.
	 */
	private FXCustomMedicationTemplate model;
	private Button editButton;
	private Button deleteButton;

	public FXMedicationTemplateOverviewDetailsPane() {
		this.titleLabel = new Label();
		this.titleLabel.getStyleClass().add("module-title");
		this.titleLabel.setTooltip(titleTooltip);

		this.indicationLabel = new Label();
		this.indicationLabel.setWrapText(true);

		this.setTop(titleLabel);

		// Calling the getters here creates both buttons, so they exist before any caller asks for
		// them.
		HBox bottom = new HBox(FXConstants.PIXELS_10, new ClipContainer(getEditButton()),
				new ClipContainer(getDeleteButton()));
		bottom.setAlignment(Pos.BOTTOM_RIGHT);
		this.setBottom(bottom);

		GridPane typePane = buildGridPane();
		typePane.addRow(0, buildOverviewPaneLabel("mycareconnect.medication.type"),
				FXApplicationUtility.buildHorizontalSeparator(1d, 18d), typeLabel);

		this.magistralPropertyPane = buildGridPane();
		this.magistralPropertyPane.setVisible(false);
		this.magistralPropertyPane.addRow(0, buildOverviewPaneLabel("mycareconnect.medication.indication"),
				FXApplicationUtility.buildHorizontalSeparator(1d, 18d), indicationLabel);
		this.magistralPropertyPane.addRow(1, buildOverviewPaneLabel("mycareconnect.medication.overview.info"),
				FXApplicationUtility.buildHorizontalSeparator(1d, 18d), compositionLabel);

		this.nonMagistralPropertyPane = buildGridPane();
		this.nonMagistralPropertyPane.setVisible(false);
		this.nonMagistralPropertyPane.addRow(0, buildOverviewPaneLabel("mycareconnect.medication.overview.info"),
				FXApplicationUtility.buildHorizontalSeparator(1d, 18d), infoOnPrecriptionLabel);

		GridPane dtPane = buildGridPane();
		dtPane.addRow(0, buildOverviewPaneLabel("mycareconnect.medication.dt"),
				FXApplicationUtility.buildHorizontalSeparator(1d, 18d), dtLabel);

		// Both property blocks sit in one ClipContainer and are toggled by visibility alone;
		// neither is ever removed from the layout.
		this.setCenter(new VBox(FXConstants.PIXELS_20, typePane, new ClipContainer(magistralPropertyPane, nonMagistralPropertyPane),
				dtPane));

		this.nonMagistralPropertyPane.setVisible(false);
		this.magistralPropertyPane.setVisible(false);
	}

	/**
	 * Creates the 30x30 edit button on the first call and returns that same instance on every
	 * later call.
	 */
	public Button getEditButton() {
		if (this.editButton == null) {
			Button editButton = new Button();
			editButton.getStyleClass().addAll("overview-action-button", "edit-button");
			editButton.setPrefWidth(FXConstants.PIXELS_30);
			editButton.setPrefHeight(FXConstants.PIXELS_30);
			editButton.setTooltip(new Tooltip(I18NUtility.getMessage("medicationTemplates.overview.edit.mouseover")));
			this.editButton = editButton;
		}
		return editButton;
	}

	public Button getDeleteButton() {
		if (this.deleteButton == null) {
			Button deleteButton = new Button();
			deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
			deleteButton.setPrefWidth(FXConstants.PIXELS_30);
			deleteButton.setPrefHeight(FXConstants.PIXELS_30);
			deleteButton
					.setTooltip(new Tooltip(I18NUtility.getMessage("medicationTemplates.overview.delete.mouseover")));
			this.deleteButton = deleteButton;
		}
		return deleteButton;
	}

	/**
	 * Passing the same reference returns early and keeps the current bindings. The previous
	 * template is unbound first; this matters when null is passed, because no new bind follows and
	 * the labels would otherwise keep tracking the old template.
	 */
	public void setModel(final FXCustomMedicationTemplate medicationTemplate) {
		if (this.model == medicationTemplate) {
			return;
		}
		if (this.model != null) {
			unbindProperties();
		}

		this.model = medicationTemplate;
		if (medicationTemplate != null) {

			// Any other type, including a null type, shows the non-magistral block. This choice is
			// made only here, so a later type change on the same template does not switch the
			// blocks.
			if (medicationTemplate.getType() == MedicationTemplateType.MAGISTRAL) {
				nonMagistralPropertyPane.setVisible(false);
				magistralPropertyPane.setVisible(true);

			} else {
				nonMagistralPropertyPane.setVisible(true);
				magistralPropertyPane.setVisible(false);
			}

			titleLabel.textProperty().bind(medicationTemplate.titleProperty());
			titleTooltip.textProperty().bind(medicationTemplate.titleProperty());

			// Recomputes the translated type text whenever typeProperty changes.
			typeLabel.textProperty().bind(new StringBinding() {
				{
					bind(medicationTemplate.typeProperty());
				}

				@Override
				protected String computeValue() {
					return I18NUtility.getMessage(medicationTemplate.getType());
				}
			});
			indicationLabel.textProperty().bind(new StringBinding() {
				// Reused across recomputations and cleared at the start of each one.
				private final StringBuilder stringBuilder = new StringBuilder();
				{
					bind(medicationTemplate.indicationsProperty());
				}

				@Override
				protected String computeValue() {
					stringBuilder.setLength(0);
					for (FXCustomIndication indication : medicationTemplate.getIndications()) {
						stringBuilder.append(indication.getTitle());
						stringBuilder.append(", ");
					}
					// replace the trailing separator with a full stop
					if (stringBuilder.length() > 0) {
						// With indications "A" and "B" the builder holds "A, B, " and ends as "A,
						// B.". With no indications the text is empty.
						stringBuilder.setLength(stringBuilder.length() - 2);
						stringBuilder.append(".");
					}
					return stringBuilder.toString();
				}
			});
			// The content property feeds both compositionLabel and infoOnPrecriptionLabel, so
			// whichever block is visible shows it.
			compositionLabel.textProperty().bind(medicationTemplate.contentProperty());
			dtLabel.textProperty().bind(medicationTemplate.quantityProperty());

			infoOnPrecriptionLabel.textProperty().bind(medicationTemplate.contentProperty());
		}
	}

	/**
	 * Three columns at 30/5/65 percent: a right-aligned caption, a centered separator and a
	 * left-aligned value. All grids share these settings, so rows line up across blocks.
	 */
	private GridPane buildGridPane() {
		GridPane pane = new GridPane();
		pane.setPadding(new Insets(FXConstants.PIXELS_10, 0d, 0d, FXConstants.PIXELS_20));
		pane.getStyleClass().add("overview-details-gridpane");
		final ColumnConstraints column1 = new javafx.scene.layout.ColumnConstraints();
		column1.setPercentWidth(30);
		column1.setHalignment(HPos.RIGHT);
		final ColumnConstraints column2 = new javafx.scene.layout.ColumnConstraints();
		column2.setPercentWidth(5);
		column2.setHalignment(HPos.CENTER);
		final ColumnConstraints column3 = new javafx.scene.layout.ColumnConstraints();
		column3.setPercentWidth(65);
		column3.setHalignment(HPos.LEFT);
		pane.getColumnConstraints().addAll(column1, column2, column3);
		return pane;
	}

	private Label buildOverviewPaneLabel(final String labelText) {
		Label label = new Label(I18NUtility.getMessage(labelText));
		label.getStyleClass().add("overview-details-label");
		label.setAlignment(Pos.CENTER);
		return label;
	}

	/**
	 * Must cover every label bound in setModel; a label left out would keep following the previous
	 * template.
	 */
	private void unbindProperties() {
		titleLabel.textProperty().unbind();
		titleTooltip.textProperty().unbind();
		typeLabel.textProperty().unbind();
		indicationLabel.textProperty().unbind();
		compositionLabel.textProperty().unbind();
		dtLabel.textProperty().unbind();
		infoOnPrecriptionLabel.textProperty().unbind();
	}
}
