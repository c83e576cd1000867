/*
 * Declares the controller that shows medication search results. Callers set the patient, the
 * result items and the entries already in the prescription, and showLoadingMask turns a loading
 * mask on or off. Listeners are told when an entry is added.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface SearchMedicationResultController extends Controller, HasListeners<SearchMedicationResultControllerListener> {

    void setPatient(FXPatient patient);

    void setSearchResultItems(List<FXMedicationSearchResult> searchResultItems);

    void setMedicationEntriesInPrescription(List<FXMedicationEntry> medicationEntries);

    void showLoadingMask(boolean shouldShow);
}
