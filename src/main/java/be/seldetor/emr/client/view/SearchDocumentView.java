/*
 * Document search view with its own listener registration. The presenter supplies FXNewDocument
 * results, the selected language button, the record language and the search key. It shows and
 * hides a loading mask as a pair and decides whether the UHMEP button appears. The selection state
 * can be captured and restored.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXNewDocument;

import java.util.List;

public interface SearchDocumentView extends View {

    public void addListener(SearchDocumentViewListener listener);

    public void removeListener(SearchDocumentViewListener listener);

    public void setDocuments(List<FXNewDocument> documents);

    public void selectLanguageButton(Language language);

    public void showLoadingMask();

    public void hideLoadingMask();

    public void setRecordLanguage(Language recordLanguage);

    public void setSearchKey(String medicationSearchKey);

    public SelectionState getSelectionState();

    public void setSelectionState(SelectionState selectionState);

    public void setShowUhmepButton(boolean isHcpNumberPresent);
}
