/*
 * Builds a narrow column flagging medication search results meant for hospital use. A short
 * localized label is shown, with a longer localized tooltip that stays attached to the cell. Both
 * texts come from I18NUtility in the language held by languageProperty.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;

public class MedicationHospitalUseColumnFactory extends AbstractMedicationColumnFactory<MedicationHospitalUseColumnFactory> {

	public MedicationHospitalUseColumnFactory() {
		setPercentageWidth(3);
	}

	public PercentageTableColumn<FXMedicationSearchResult, Boolean> build(final ObjectProperty<Language> languageProperty) {
		PercentageTableColumn<FXMedicationSearchResult, Boolean> hospitalUseColumn = new PercentageTableColumn<>();
		hospitalUseColumn.setText("");
		hospitalUseColumn.setPercentWidth(getPercentageWidth()); 
		// A result with no product package, or whose hospital-use flag is null or false, yields
		// false and shows nothing.
		hospitalUseColumn.setCellValueFactory(cellData -> new SimpleBooleanProperty(cellData.getValue().getProductPackage() != null && Boolean.TRUE.equals(cellData.getValue().getProductPackage().getHospitalUse())));
		hospitalUseColumn.setCellFactory(column -> new PermanentTooltipTableCell<FXMedicationSearchResult, Boolean>() {
			// One tooltip is made per cell and reused across updates, only its text being
			// replaced.
			final Tooltip tooltip = new AutoWidthTooltip(200);
			@Override
			protected void updateNonEmpty(Boolean hospitalUse) {
				if (hospitalUse) {
					// Texts are looked up when the cell updates, so a language change shows only
					// once the cell is refreshed.
					setGraphic(new Label(I18NUtility.getMessageForLanguage("medication.hospitalUse.short", languageProperty.get())));
					setPermanentTooltip(tooltip);
					tooltip.setText(I18NUtility.getMessageForLanguage("medication.hospitalUse.tooltip", languageProperty.get()));
				}
				else {
					// Clearing both is needed because table cells are reused across rows, and a
					// row that is not for hospital use would otherwise keep the previous row's
					// label and tooltip.
					setGraphic(null);
					setPermanentTooltip(null);
				}
			}
		});
		return hospitalUseColumn;
	}
}
