/*
 * Callbacks from the paragraph search popup: a Paragraph was selected, the selection was
 * cancelled, medication search results were chosen, or an EHealthCommunicationException is passed
 * on for the listener to handle.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;

import java.util.List;

public interface SearchParagraphPopupControllerListener {

    void onParagraphSelected(Paragraph paragraph);

    void onParagraphSelectionCancel();

    void onSelectSearchMedicationResults(List<FXMedicationSearchResult> searchResults);

    void onEHealthCommunicationException(EHealthCommunicationException e);
}
