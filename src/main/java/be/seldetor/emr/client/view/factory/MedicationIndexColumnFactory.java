/*
 * Builds the index column of the medication search table, localizing its header through the
 * language property and showing each result's index, with zero left blank.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.PercentageTableColumn;

import javafx.beans.property.ObjectProperty;

public class MedicationIndexColumnFactory extends AbstractMedicationColumnFactory<MedicationIndexColumnFactory> {

    public PercentageTableColumn<FXMedicationSearchResult, Number> build(final ObjectProperty<Language> languageProperty) {
        PercentageTableColumn<FXMedicationSearchResult, Number> indexColumn = I18NControlDecorator
                .I18N(new PercentageTableColumn<>(),
                        "Medication.Properties.Medicationtable.index",
                        languageProperty);
        // Width is fixed at 8 percent here instead of being taken from getPercentageWidth.
        indexColumn.setPercentWidth(8);

        // An index of zero is shown as an empty cell
        indexColumn.setCellValueFactory(cellData -> {
            // Returning the result's own property rather than its current value lets a nonzero
            // index update in place when the property changes.
            if (cellData.getValue().indexProperty().get() != 0) {
                return cellData.getValue().indexProperty();
            }
            return null;
        });

        return indexColumn;
    }
}
