/*
 * Document search callbacks for select, cancel and opening UHMEP. onDocumentSearch is overloaded
 * with and without a Language, so implementers must handle both forms.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXNewDocument;

public interface SearchDocumentViewListener {

    void onDocumentSelect(FXNewDocument selectedDocument);

    void onCancel();

    void onDocumentSearch(String quickSearchKey, Language language);

    void onDocumentSearch(String quickSearchKey);

    void onOpenUhmep();

}
