/*
 * View of existing medication filtered by status. The presenter sets the status filter, the
 * FXMedicationSearchResult rows, the language and the FxSam2Version. It can show a price
 * comparison for one group next to that group's items. Row actions come back through
 * SearchExistingMedicationViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.model.FxSam2Version;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;

import java.util.List;

public interface SearchExistingMedicationView extends View, HasListeners<SearchExistingMedicationViewListener> {

    void setMedicationStatusFilter(MedicationStatusType medicationStatusFilter);

    void setModel(List<FXMedicationSearchResult> medications);

    void setLanguage(Language recordLanguage);

    void setPriceComparisonItems(List<FXMedicationSearchResult> priceComparisonItems, FXMedicationSearchResult group);
    
    void setPriceComparisonVisible(boolean priceComparisonVisible);

    void setVersion(FxSam2Version version);
}
