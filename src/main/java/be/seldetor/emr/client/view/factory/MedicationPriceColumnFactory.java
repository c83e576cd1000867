/*
 * Builds the localized price column of the medication search table, binding each row's public
 * price and leaving its display to EuroCellFactory.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.EuroCellFactory;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.PercentageTableColumn;

import javafx.beans.property.ObjectProperty;

/**
 * Its own code sets no width, so build applies whatever getPercentageWidth returns from the base
 * class.
 */
public class MedicationPriceColumnFactory extends AbstractMedicationColumnFactory<MedicationPriceColumnFactory> {

    public PercentageTableColumn<FXMedicationSearchResult, Number> build(final ObjectProperty<Language> languageProperty) {
        PercentageTableColumn<FXMedicationSearchResult, Number> puprColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "Medication.Properties.Medicationtable.Price", languageProperty);
        puprColumn.setCellValueFactory(cellData -> cellData.getValue().publicPriceProperty());
        puprColumn.setCellFactory(new EuroCellFactory<>());
        puprColumn.setPercentWidth(this.getPercentageWidth());
        return puprColumn;
    }
}
