/*
 * Actions on one medication search result: drill into its VMP group or VMP, request a price
 * comparison, add it, open external links, or open OTC leaflets identified by a CTI string.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.ExternalLink;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;

import java.util.List;

public interface SearchMedicationResultViewListener {

    void onVmpGroupIdSearch(FXMedicationSearchResult vmpGroup);

    void onVmpIdSearch(FXMedicationSearchResult vmp);

    void onMedicationPriceComparison(FXMedicationSearchResult vmp);

    void onMedicationAdd(FXMedicationSearchResult vmp);

    void onOpenExternalLink(List<ExternalLink> links);

    void onOpenOtcLeaflets(String cti);
}
