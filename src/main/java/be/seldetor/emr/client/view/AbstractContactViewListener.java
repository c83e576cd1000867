/*
 * Receives every action raised by the contact view, on top of the CEBAM link clicks it inherits:
 * saving or cancelling the contact, creating and editing the items it holds (medication,
 * vaccination, document, treatment, planned item, parameters, pregnancy follow-up), thesaurus and
 * ICPC2 lookups, lab requests, printing and AI assistant state.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;

public interface AbstractContactViewListener extends CEBAMLinkClickListener {

    void onCancel();

    void onContactSave();

    void onSubContactDelete(FXSubContact subContact);

    void onSelectThesaurus(FXSOEPRule soepSub);

    void onMedicationCreate();

    void onMedicationEdit(FXMedicationEntry medicationEntry);

    void onVaccinationCreate();

    void onVaccinationCancel();

    void onVaccinationEdit(final FXVaccination vaccinationEntry);

    void onDocumentCreate();

    void onDocumentEdit(FXSubContactItem fxSubContactItem);

    void onTreatmentCreate();

    void onTreatmentEdit(FXTreatment treatment);

    void onPlannedItemCreate();

    void onPlannedItemEdit(FXPlannedItem plannedItem);

    void onSubContactItemDelete(FXSubContactItem fxSubContactItem);

    void onParametersCreate();

    void onParametersEdit(FXParameterGroup parameterEntry);

    void onDocumentPrint(FXSubContactItem fxSubContactItem);

    void onSubContactItemChanged(FXSubContactItem fxSubContactItem);

    void onICPC2CodeSelection(final FXSOEPRule soepRule);

    void onAgendaUrl();

    void onRunLabRequest(final String labRequestId);

    /**
     * Carries the SOEP rule together with a lookup key, so further results can be fetched for that
     * entry.
     */
    void onMoreResults(FXSOEPRule soepSub, String lookupKey);

    /**
     * The only method here that returns a value: the boolean answers whether the contact passes
     * validation, so the view can act on the result.
     */
    boolean onValidateContact();

    void onPregnancyFollowUpCreate();

    void onPregnancyFollowUpEdit(FXPregnancyFollowUpEntry pregnancyFollowUpEntry);

    void onLinkHealthApproach(FXHealthApproach healthApproach, boolean isPlanned);

    void onSubContactChanged(final FXSubContact subContact);

    void onPrint();

    void onTryAndBuy();

    /**
     * Uses a boxed Boolean, so a null ready state is possible besides true and false.
     */
    void onAIAssistantReady(Boolean ready);

    void onAIAssistantReloadClicked();

}
