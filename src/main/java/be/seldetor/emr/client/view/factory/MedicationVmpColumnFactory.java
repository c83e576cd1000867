/*
 * Builds a non-sortable medication-results table column that shows a button only on rows of type
 * MEDICINAL_PRODUCT that are not flagged OTC. Pressing the button builds a fresh context menu for
 * that row. If the row has both VMP ids, the menu offers a VMP search and a VMP group search, and
 * each entry passes the row to a caller-supplied consumer. Otherwise the menu holds a single
 * warning entry. The constructor sets the width percentage, and build reads it back, so changing
 * it later has no effect on a column that is already built.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.javafx.FXUtils;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.function.Consumer;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * Factory class for VMP column.
 */
public class MedicationVmpColumnFactory extends AbstractMedicationColumnFactory<MedicationVmpColumnFactory> {

	/**
	 * Ten percent of the table width; build passes it to the column through getPercentageWidth.
	 */
	public MedicationVmpColumnFactory() {
		setPercentageWidth(10);
	}

	/**
	 * Either consumer may be null. The matching menu entry is then still shown but has no action,
	 * because getVMPContextMenu checks each consumer separately.
	 */
	public PercentageTableColumn<FXMedicationSearchResult, Button> build(final ObjectProperty<Language> languageProperty, final Consumer<FXMedicationSearchResult> onVmpIdSearchConsumer, final Consumer<FXMedicationSearchResult> vmpGroupIdSearchConsumer) {
		PercentageTableColumn<FXMedicationSearchResult, Button> vmpColumn = new PercentageTableColumn<>();

		Tooltip headerTooltip = I18NControlDecorator.I18N(new AutoWidthTooltip(FXConstants.PIXELS_300), "Medication.Properties.Medicationtable.Vmp.Column.mouseover", languageProperty);
		// The header text is resolved once, for the language current at build time, while the
		// tooltip is handed the language property itself.
		PermanentTooltipLabel label = new PermanentTooltipLabel(I18NUtility.getMessageForLanguage("Medication.Properties.Medicationtable.Vmp.Column", languageProperty.getValue()));
		label.setPermanentTooltip(headerTooltip);
		vmpColumn.setGraphic(label);
		vmpColumn.setSortable(false);
		vmpColumn.setPercentWidth(getPercentageWidth());

		vmpColumn.setCellValueFactory(cellData -> {
			FXMedicationSearchResult searchResult = cellData.getValue();
			// Any other row gets null as its cell value, so its cell stays empty and has no
			// button.
			if (searchResult.getType() == MedicationType.MEDICINAL_PRODUCT && !searchResult.getOtc()) {
				Button vmpButton = I18NControlDecorator.I18N(new Button(), "Medication.Properties.Medicationtable.Vmp.Button", languageProperty);
				vmpButton.getStyleClass().addAll("emr-button", "emr-button-success");
				vmpButton.setPrefWidth(FXConstants.PIXELS_60);
				vmpButton.setPrefHeight(FXConstants.PIXELS_30);
				vmpButton.setMinWidth(FXConstants.PIXELS_60);
				vmpButton.setFocusTraversable(false);
				vmpButton.setCursor(Cursor.HAND);
				vmpButton.setOnAction(actionEvent -> {
					Point2D point2D = FXUtils.getClickCoordinates(vmpButton.getScene(), vmpButton);
					// The menu is rebuilt on every click, so it reflects the row and language at
					// that moment. It opens two button-widths plus 2 px to the right of the point
					// FXUtils.getClickCoordinates returns, and one button-height below it; for a
					// 60×30 button and a point (100, 200) that is (222, 230).
					getVMPContextMenu(searchResult, languageProperty, onVmpIdSearchConsumer, vmpGroupIdSearchConsumer).show(vmpButton, point2D.getX() + vmpButton.getWidth() * 2 + FXConstants.PIXELS_2, point2D.getY() + vmpButton.getHeight());
				});

				return new SimpleObjectProperty<>(vmpButton);
			} else {
				return null;
			}
		});

		return vmpColumn;
	}

	/**
	 * Builds the menu for one row; the consumers are only attached as item actions here and are
	 * not invoked until an item is chosen.
	 */
	private ContextMenu getVMPContextMenu(final FXMedicationSearchResult searchResult, final ObjectProperty<Language> languageProperty, final Consumer<FXMedicationSearchResult> onVmpIdSearchConsumer, final Consumer<FXMedicationSearchResult> onVmpGroupIdSearchConsumer) {
		ContextMenu vmpContextMenu = new ContextMenu();
		// Both ids must be present; if either is null, the menu shows only the no-VMP warning.
		if (searchResult.getVmpId() != null && searchResult.getVmpGroupId() != null) {
			Label vmpSearchLabel = I18NControlDecorator.I18N(new Label(), "Medication.Properties.Medicationtable.Vmp.Search", languageProperty);
			vmpSearchLabel.setGraphic(FXTools.getLabel("ui-icon-angle-r"));
			Label vmpDisplayLabel = new Label(searchResult.getVmpDisplay());
			VBox vmpSearchBox = new VBox(FXConstants.PIXELS_5);
			vmpSearchBox.setCursor(Cursor.HAND);
			vmpSearchBox.getChildren().addAll(vmpSearchLabel, vmpDisplayLabel);
			CustomMenuItem vmpSearchItem = new CustomMenuItem(vmpSearchBox);

			if (onVmpIdSearchConsumer != null) {
				vmpSearchItem.setOnAction(actionEvent -> onVmpIdSearchConsumer.accept(searchResult));
			}

			Label vmpGroupSearchLabel = I18NControlDecorator.I18N(new Label(), "Medication.Properties.Medicationtable.Vmp.GroupSearch", languageProperty);
			vmpGroupSearchLabel.setGraphic(FXTools.getLabel("ui-icon-angle-r"));
			Label vmpGroupDisplayLabel = new Label(searchResult.getVmpGroupDisplay());
			VBox vmpGroupSearchBox = new VBox(FXConstants.PIXELS_5);
			vmpGroupSearchBox.setCursor(Cursor.HAND);
			vmpGroupSearchBox.getChildren().addAll(vmpGroupSearchLabel, vmpGroupDisplayLabel);

			// A reason line is added below the group entry only when its text is non-blank and its
			// code is not "0". For example, reason "X" with code "0" adds nothing, and the same
			// holds for the no-switch check below.
			if (StringUtils.isNotBlank(searchResult.getNoGenericPrescriptionReason()) && !StringUtils.equals("0", searchResult.getNoGenericPrescriptionCode())) {
				Label noVosLabel = new Label(I18NUtility.getMessageForLanguage("Medication.Properties.Medicationtable.novos", languageProperty.get()) + " " + searchResult.getNoGenericPrescriptionReason(), FXTools.buildExclamationGraphic());
				vmpGroupSearchBox.getChildren().add(noVosLabel);
			}

			if (StringUtils.isNotBlank(searchResult.getNoSwitchReason()) && !StringUtils.equals("0", searchResult.getNoSwitchCode())) {
				Label noSwitchLabel = new Label(I18NUtility.getMessageForLanguage("Medication.Properties.Medicationtable.noswitch", languageProperty.get()) + " " + searchResult.getNoSwitchReason(), FXTools.buildExclamationGraphic());
				vmpGroupSearchBox.getChildren().add(noSwitchLabel);
			}

			CustomMenuItem vmpGroupSearchItem = new CustomMenuItem(vmpGroupSearchBox);

			if (onVmpGroupIdSearchConsumer != null) {
				vmpGroupSearchItem.setOnAction(actionEvent -> onVmpGroupIdSearchConsumer.accept(searchResult));
			}
			// Order in the menu: VMP search, a separator, then the group search with any warning
			// lines.
			vmpContextMenu.getItems().addAll(vmpSearchItem, new SeparatorMenuItem(), vmpGroupSearchItem);
		} else {
			// buildExclamationGraphic yields a Label here, so its text can be localised like the
			// other labels.
			Label noVmp = I18NControlDecorator.I18N(FXTools.buildExclamationGraphic(), "Medication.Properties.Medicationtable.Vmp.NoVmp", languageProperty);
			vmpContextMenu.getItems().add(new CustomMenuItem(noVmp));
		}

		return vmpContextMenu;
	}
}
