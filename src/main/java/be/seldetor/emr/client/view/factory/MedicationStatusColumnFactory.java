/*
 * Builds a narrow status column whose header is localised under Medication.Properties.status and
 * whose cells show "C" only for chronic medication. Each row's value is a binding that
 * TemporalityStatus.fromStatusAndTemporalType derives from the entry's status and temporality, so
 * the cell follows changes to either one. Rows without a medication entry get no value.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.enums.TemporalityStatus;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.SimpleTooltipCell;

import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ObjectProperty;
import javafx.scene.text.TextAlignment;

public class MedicationStatusColumnFactory
	extends AbstractMedicationColumnFactory<MedicationStatusColumnFactory> {

//------------------------------------------------------------------------------
    public MedicationStatusColumnFactory(
    ) {
	// Two percent of the table width, applied at the end of build.
	setPercentageWidth(2);
    }

//------------------------------------------------------------------------------
    public PercentageTableColumn<FXMedicationSearchResult, TemporalityStatus> build(
	final ObjectProperty<Language> languageProperty
    ) {
	final PercentageTableColumn<FXMedicationSearchResult, TemporalityStatus> statusColumn =
	    I18NControlDecorator.I18N(
		new PercentageTableColumn<>(),
		"Medication.Properties.status",
		languageProperty
	    );
	statusColumn.setCellFactory(column -> {
	    final SimpleTooltipCell<FXMedicationSearchResult, TemporalityStatus> statusCell =
		new SimpleTooltipCell<FXMedicationSearchResult, TemporalityStatus>() {
		    @Override
		    protected String getDisplayText(
			final TemporalityStatus item
		    ) {
			// Every status other than CHRONIC returns null as the display text, so only chronic
			// rows are marked.
			if(item == TemporalityStatus.CHRONIC) {
			    return "C";
			} else {
			    return null;
			}
		    }
		};
	    statusCell.setTextAlignment(TextAlignment.RIGHT);
	    return statusCell;
	});
	statusColumn.setCellValueFactory(p -> {
	    final FXMedicationSearchResult medicationSearchResult = p.getValue();
	    final FXMedicationEntry entry = medicationSearchResult.getMedicationEntry();
	    if(entry != null) {
		// The binding listens to both properties and recomputes lazily on the next read. For
		// example, a change to an entry's temporality invalidates the binding, and the cell then
		// reads the newly derived TemporalityStatus.
		return new ObjectBinding<TemporalityStatus>() {
		    {
			bind(entry.statusProperty(), entry.temporalityProperty());
		    }

		    @Override
		    protected TemporalityStatus computeValue() {
			return TemporalityStatus.fromStatusAndTemporalType(
			    entry.getStatus(),
			    entry.getTemporality()
			);
		    }
		};
	    } else {
		// A row whose search result has no medication entry gets a null observable, so its cell
		// has no value.
		return null;
	    }
	});
	statusColumn.setPercentWidth(getPercentageWidth());
	return statusColumn;
    }
}
