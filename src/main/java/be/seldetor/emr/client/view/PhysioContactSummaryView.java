/*
 * A view that shows a list of physio approach summaries for a contact. A caller supplies the
 * summary list, confidentiality and localisation choices, and then per-summary agreement and
 * contact counts. Edit mode and executed-treatment flags change how it behaves, and user actions
 * go to PhysioContactSummaryViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

import java.util.List;
import java.util.Map;

public interface PhysioContactSummaryView extends View, HasListeners<PhysioContactSummaryViewListener> {
    void setRecordLanguage(Language language);

    void setModel(List<FXPhysioApproachSummary> list);

    /**
     * A flag separate from setModel, so an empty model and data that has not yet loaded can be
     * told apart.
     */
    void setDataLoaded(boolean value);

    void setConfidentialities(List<ConfidentialityType> list);

    void setLocalisations(List<Localisation> list);

    /**
     * Both per-summary maps are keyed by FXPhysioApproachSummary, so lookups only match when that
     * type's equals and hashCode agree with the instances passed to setModel.
     */
    void setEAgreementsForPhysioApproachSummaries(Map<FXPhysioApproachSummary, FXEAgreement> eAgreementsAsMap);

    void setAmountOfContactsForPhysioApproachSummaries(Map<FXPhysioApproachSummary, Long> amountOfContactsAsMap);

    void setEditMode(boolean editMode);

    void setExecutedTreatment(boolean executedTreatment);
}
