/*
 * Actions raised on existing medication rows: VMP group or VMP drill-down searches, status filter
 * changes, reactivate, stop, repeat all active or only selected items, external links, OTC
 * leaflets by CTI string, add, and price comparison.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.lookup.ExternalLink;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;

import java.util.Date;
import java.util.List;

public interface SearchExistingMedicationViewListener {

    void onVmpGroupIdSearch(FXMedicationSearchResult vmpGroup);

    void onVmpIdSearch(FXMedicationSearchResult vmp);

    void onFilterByStatusChange(MedicationStatusType medicationStatusFilter);

    void onMedicationReactivate(List<FXMedicationSearchResult> selectedItems);

    /**
     * Stopping carries an end date with the selected items, unlike reactivate, which takes only
     * the items.
     */
    void onMedicationStop(List<FXMedicationSearchResult> selectedItems, Date endDate);

    void onRepeatAllActiveMedication();

    void onRepeatMedication(List<FXMedicationSearchResult> selectedItems);

    void onOpenExternalLink(List<ExternalLink> linksFor);

    void onOpenOtcLeaflets(String cti);

    void onMedicationAdd(FXMedicationSearchResult medication);

    void onMedicationPriceComparison(FXMedicationSearchResult medication);
}
