/*
 * Medication search result view. The presenter sets the result items, the language and the
 * FxSam2Version, and fills in contra-indications. It has one loading mask for results and a
 * separate one for contra-indications, each switched by a boolean. It can show a price comparison
 * for a selected result, and a flag marks monitoring as unavailable.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.model.FxSam2Version;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;

import java.util.Collection;
import java.util.List;

public interface SearchMedicationResultView extends View, HasListeners<SearchMedicationResultViewListener> {

    void setSearchResultItems(List<FXMedicationSearchResult> searchResultItems);

    void setPriceComparisonItems(List<FXMedicationSearchResult> priceComparisonItems, FXMedicationSearchResult selected);

    void showLoadingMask(boolean showLoadingMask);

    void showContraIndicationsLoadingMask(boolean showLoadingMask);

    void setContraIndications(Collection<FXContraIndication> contraIndications);

    void setLanguage(Language recordLanguage);

    void setPriceComparisonVisible(boolean priceComparisonVisible);

    void showMonitoringUnavailable(boolean unavailable);

    void setVersion(FxSam2Version version);
}
