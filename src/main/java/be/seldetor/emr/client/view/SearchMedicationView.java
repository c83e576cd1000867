/*
 * Medication search entry view. The presenter can reset it, fill hierarchy items, and supply BCFI
 * results together with their quick search text. It also sets the language and whether the view
 * came from the contact screen, hides the search popup, and preloads saved filters.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.model.FXMedicationSearchFilters;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.java.HierarchyItem;

import java.util.List;

public interface SearchMedicationView extends View, HasListeners<SearchMedicationViewListener> {

    void reset();

    void setHierarchyItems(List<HierarchyItem> hierarchyItems);

    void setBcfiResults(String quickSearchText, List<String> bcfiResults);

    void setLanguage(Language recordLanguage);

    void setFromContactScreen(boolean fromContactScreen);

    void hideMedicationSearchPopup();

    void initializeSearchFilter(FXMedicationSearchFilters filters);
}
