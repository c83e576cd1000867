/*
 * Callbacks from a price comparison list. They mirror the search result listener, except that
 * onOpenOtcLeaflets receives the whole FXMedicationSearchResult rather than a CTI string.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.ExternalLink;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;

import java.util.List;

public interface SearchMedicationPriceComparisonListener {

    void onVmpGroupIdSearch(FXMedicationSearchResult vmpGroup);

    void onVmpIdSearch(FXMedicationSearchResult vmp);

    void onMedicationAdd(FXMedicationSearchResult medication);

    void onOpenExternalLink(List<ExternalLink> externalLinks);

    void onOpenOtcLeaflets(FXMedicationSearchResult medication);
}
