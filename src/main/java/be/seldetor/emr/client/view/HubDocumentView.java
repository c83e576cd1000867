/*
 * Hub document search screen contract. The caller sets the search model, the result list or an
 * error message, the party types and the document types. It also refreshes icons for the selected
 * document. Listeners are managed by explicit add and remove methods instead of HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.HCPartyType;
import be.seldetor.emr.dto.HubDocumentType;
import be.seldetor.emr.dto.javafx.FXHubDocument;
import be.seldetor.emr.dto.javafx.FXSearchHubDocumentData;

import java.util.List;

public interface HubDocumentView extends View {

    void addListener(HubDocumentViewListener hubDocumentViewListener);

    void removeListener(HubDocumentViewListener hubDocumentViewListener);

    void setHubResult(List<FXHubDocument> model);

    void setErrorMessage(String errorMessageProperty);

    void setModel(FXSearchHubDocumentData model);

    void updateIcons(FXHubDocument selectedHubDocument);

    void showLoadingMask();

    void setRecordLanguage(Language recordLanguage);

    void setHCPartyTypes(List<HCPartyType> allHCPartyTypes);

    void setHubDocumentTypes(List<HubDocumentType> allHubDocumentTypes, HubDocumentType hubDocumentType);
}
