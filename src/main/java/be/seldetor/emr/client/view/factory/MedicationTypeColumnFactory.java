/*
 * Builds a column that shows an icon-styled label and a localised tooltip for each row's
 * MedicationType, read from typeProperty. FREETEXT and MEDICINAL_PRODUCT rows are split further by
 * the row item's OTC flag, and OTC rows of both types share one style and one tooltip. MAGISTRAL
 * has its own style, and every other type falls to the default branch.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;

import javafx.beans.property.ObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;

public class MedicationTypeColumnFactory
	extends AbstractMedicationColumnFactory<MedicationTypeColumnFactory> {

//------------------------------------------------------------------------------
    public MedicationTypeColumnFactory(
    ) {
	// Eight percent of the table width, applied when build runs.
	setPercentageWidth(8);
    }

//------------------------------------------------------------------------------
    public PercentageTableColumn<FXMedicationSearchResult, MedicationType> build(
	final ObjectProperty<Language> languageProperty
    ) {
	final PercentageTableColumn<FXMedicationSearchResult, MedicationType> typeColumn =
	    new PercentageTableColumn<>();

	typeColumn.setCellValueFactory(p -> p.getValue().typeProperty());
	typeColumn.setPercentWidth(getPercentageWidth());
	typeColumn.setCellFactory(column -> new PermanentTooltipTableCell<FXMedicationSearchResult, MedicationType>() {
	    @Override
	    public void updateNonEmpty(final MedicationType item) {
		final Label label = new Label();

		// The item must be non-null here, because switching on a null enum throws a
		// NullPointerException.
		switch(item) {
		    case FREETEXT : {
			// The OTC flag is read from the row item rather than from the cell value. A missing
			// row or item falls through to the non-OTC branch.
			if((getTableRow() != null) &&
			    (getTableRow().getItem() != null) &&
			    getTableRow().getItem().getOtc()) {
			    label.getStyleClass().add("medication-search-result-otc");
			    setPermanentTooltip(I18NControlDecorator.I18N(
				new Tooltip(),
				"mycareconnect.medication.type.overthecounter",
				languageProperty
			    ));
			} else {
			    // Free text that is not OTC gets the other-medication style and tooltip.
			    label.getStyleClass().add("medication-search-result-othermedication");
			    setPermanentTooltip(I18NControlDecorator.I18N(
				new Tooltip(),
				"mycareconnect.medication.type.other",
				languageProperty
			    ));
			}
		    } break;
		    case MAGISTRAL : {
			label.getStyleClass().add("medication-search-result-magistral");
			setPermanentTooltip(I18NControlDecorator.I18N(
			    new Tooltip(),
			    "mycareconnect.medication.type.magistral",
			    languageProperty
			));
		    } break;
		    case MEDICINAL_PRODUCT : {
			if((getTableRow() != null) &&
			    (getTableRow().getItem() != null) &&
			    getTableRow().getItem().getOtc()) {
			    label.getStyleClass().add("medication-search-result-otc");
			    setPermanentTooltip(I18NControlDecorator.I18N(
				new Tooltip(),
				"mycareconnect.medication.type.overthecounter",
				languageProperty
			    ));
			} else {
			    // Medicinal products that are not OTC get the prescription bottle icon and the
			    // tooltip under the Brand key.
			    label.getStyleClass().add("ui-icon-prescription-bottle");
			    setPermanentTooltip(I18NControlDecorator.I18N(
				new Tooltip(),
				"Query.Domain.Medication.element.Brand",
				languageProperty
			    ));
			}
		    } break;
		    // Any type not matched above gets the medication-search-result-vos style and the
		    // prescribe-on-substance tooltip.
		    default : {
			label.getStyleClass().add("medication-search-result-vos");
			setPermanentTooltip(I18NControlDecorator.I18N(
			    new Tooltip(),
			    "Medication.Properties.prescribeonsubstance",
			    languageProperty
			));
		    }
		}

		// A new label is built on every update, so style classes from an earlier item never carry
		// over when a cell is reused.
		setGraphic(label);
		setAlignment(Pos.CENTER);
	    }
	});
	return typeColumn;
    }
}
