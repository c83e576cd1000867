/*
 * Contact-screen form for the diabetes pass. The controller fills it with contact persons, the
 * care team, care elements, medications and the enrollment. It answers the form's searches by
 * pushing results back through setMedicationSearchResults, setClinicalLabelSearchResponse,
 * setMostFrequentlyUsedSearchResponse, loadPatients and setAssociatedLibraryDocumentsForICPC2Code.
 * Each of these setters pairs with a search or selection event of DiabetesPassFormViewListener, so
 * a query leaves as a listener call and its result returns as a setter call.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import java.util.List;

public interface DiabetesPassFormView extends ContactScreenFormView, HasListeners<DiabetesPassFormViewListener> {

    void setContactPersons(List<FXContactPerson> model);

    /**
     * Re-declares a method that ContactScreenFormView already declares, with the same signature.
     */
    @Override
    void setCareTeams(List<FXContactPerson> careTeams);

    void setCareElements(List<FXEpisode> model);

    void setMedicationParameterGroup(FXParameterGroup medicationParameterGroup);

    void setMedications(final List<FXMedicationEntry> medications);

    void setMedicationSearchResults(List<FXMedicationSearchResult> medicationSearchResults);

    @Override
    void setEnrollment(final FXEnrollment enrollment);

    void setCareGiverDescription(final String careGiverLabel);
    void setClinicalLabelSearchResponse(final ClinicalLabelSearchResponse clinicalLabelSearchResponse);

    void setMostFrequentlyUsedSearchResponse(ClinicalLabelSearchResponse searchResponse);

    void loadPatients(List<FXPerson> suggestedPersons);

    void updateContactPersonView(FXPerson person);

    void setAssociatedLibraryDocumentsForICPC2Code(List<FXLibraryDocumentData> documents);
}
