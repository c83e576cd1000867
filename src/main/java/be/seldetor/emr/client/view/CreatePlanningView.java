/*
 * Planned-item creation view with CreatePlanningViewListener registration and the patient-record
 * subview role. A caller sets the FXPlannedItem and the patient, then feeds lookup lists: planning
 * types, MediDoc treatments, result codes, parameter sets, specialities and vaccinations. It also
 * receives medication search results. Selected health approaches are read back through a getter,
 * and save is triggered from outside.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.PlanningType;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPlannedItemSchemeEntry;

import java.util.Collection;
import java.util.List;

public interface CreatePlanningView extends View, HasListeners<CreatePlanningViewListener>, PatientRecordSubView {
    void setModel(FXPlannedItem plannedItem);

    void setPatient(FXPatient patient);
    void addPlanningTypeHints(List<PlanningType> planningTypeHints);

    void setTreatmentMediDocCodes(List<TreatmentMediDoc> treatmentMediDocCodes);
    void setResultCodes(List<ResultCode> resultCodes);
    void setParameterSets(List<BuiltInParameterSet> parameterSets);
    /**
     * Takes medication search results into the view; in the other direction,
     * onMedicationQuickSearch on the listener carries query text out of it.
     */
    void setMedicationSearchResultItems(List<FXMedicationSearchResult> searchResults);
    void setSpecialityHints(List<LookupSpeciality> specialityHints);
    void setVaccinations(List<VaccinIndication> vaccinIndications);

    /**
     * A flag stored on the view itself, written with setFromContactScreen and read back here.
     */
    boolean isFromContactScreen();
    void setFromContactScreen(boolean fromContactScreen);

    Collection<FXHealthApproach> getSelectedHealthApproaches();

   	void save();

    void setRecordLanguage(Language language);

    void setLinkedHealthApproaches(Collection<FXHealthApproach> healthApproaches);

    void setSchemaEntries(List<FXPlannedItemSchemeEntry> entries);

    /**
     * Takes the whole FXPlannedItem again, separately from setModel, to set the toggle state.
     */
    void setToggles(FXPlannedItem plannedItem);
}
