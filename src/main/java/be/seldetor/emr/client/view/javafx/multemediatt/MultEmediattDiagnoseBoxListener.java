/*
 * Callbacks that the diagnose box sends to its owner: searches, code and thesaurus selections,
 * library documents, "more results" and link clicks, all relayed from the other-diagnosis dropdown
 * without the sending component.
 */
package be.seldetor.emr.client.view.javafx.multemediatt;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;

import java.util.List;

public interface MultEmediattDiagnoseBoxListener {

  void onSelectThesaurus();

  void onClinicalLabelSearch(String key);

  void onCodeSelection(FXCodedItem codedItem);

  void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> libraryDocuments);

  void onMoreResultsClicked(String text);

  void onCEBAMLinkClicked(FXCodedItem codedItem, Language language);
}
