/*
 * Callbacks from a SearchMedicationController: the search was cancelled, an entry was chosen to
 * add, or results came back for a given BCFI code.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXMedicationEntry;

import java.util.List;

public interface SearchMedicationControllerListener {

    void onCancel();

    void onMedicationAdd(FXMedicationEntry medicationEntry);

    void onBcfiResultsReceived(String bcfiCode, List<String> bcfiResults);
}
