/*
 * Declares the contract for editing one FXSubContact. The model is set together with
 * EncounterDisplayData and read back through getModel. Callers push in context such as the
 * patient, episodes, health approaches, the selected treatment and the active pregnancy flag. They
 * can also add planned item lines or updated parameter groups. Events go to
 * SubContactControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.EncounterDisplayData;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import java.util.List;

/**
 * Controller for a subcontact in the patient record.
 */
public interface SubContactController extends Controller, HasListeners<SubContactControllerListener> {

    /**
     * Model and display data come in one call, so the subcontact can never be set without its
     * EncounterDisplayData.
     */
    void setModel(FXSubContact modelForController, EncounterDisplayData displayData);

    FXSubContact getModel();

    void addPlannedItemLine(FXPlannedItem fxPlannedItem);

    void updateParameterGroup(FXParameterGroup fxParameterGroup);

    /**
     * This and the other per-rule methods below have the same signatures as in SectionController;
     * the FXSOEPRule argument picks the line that a response or focus request applies to.
     */
    void setClinicalLabelSearchResponse(FXSOEPRule soepRule, ClinicalLabelSearchResponse clinicalLabelSearchResponse);

    boolean isDisableLinkToEvents();

    void setDisableLinkToEvents(boolean disableLinkToEvents);

    void focusOnSOEPRuleField(FXSOEPRule soepRule);

    void setAssociatedLibraryDocumentsForICPC2Code(List<FXLibraryDocumentData> result, FXSOEPRule soepRule);

    void setPatientGuidelines(List<FXLibraryDocumentData> result, FXSOEPRule soepRule);

    void setSelectedTreatment(FXTreatment selectedTreatment);

    void setHealthApproaches(List<FXHealthApproach> healthApproaches);

    void setEpisodes(List<FXEpisode> episodes);

    void setHasActivePregnancyEpisode(boolean activePregnancyEpisode);

    void setPatient(FXPatient fxPatient);

    boolean onValidateSubContact();

    void setDisableEvaluationButton(boolean disable);

}
