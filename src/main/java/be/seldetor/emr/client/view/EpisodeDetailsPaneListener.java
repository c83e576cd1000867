/*
 * Callbacks from the episode details pane. They cover thesaurus selection, clinical label search
 * by query text, code selection, opening associated library documents, more results for a code,
 * CEBAM links and medication monitoring entries.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;

import java.util.List;

/**
 * Reacts to changes in {@see EpisodeDetailsPaneForm}
 */
public interface EpisodeDetailsPaneListener {
   void onSelectThesaurus();

   void onClinicalLabelSearch(String query);

   /**
    * Both codes arrive together in one call as plain strings, ICPC2 first and IBUI second.
    */
   void onICPC2AndIBUICodeSelection(String icpc2Code, final String ibuiCode);

   /**
    * The associated library documents are passed as a whole list in one call.
    */
   void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> associatedLibraryDocumentData);

   void onMoreResultsClicked(String code);

   /**
    * The language travels together with the clicked coded item.
    */
   void onCEBAMLinkClicked(FXCodedItem codedItem, Language language);

   void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry medicationMonitoringResponseEntry);
}
