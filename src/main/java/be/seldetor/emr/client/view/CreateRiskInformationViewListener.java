/*
 * Callbacks from the risk-information view. They include CEBAM link clicks inherited from
 * CEBAMLinkClickListener, plus save, cancel, thesaurus, clinical-label search, ICPC2 selection by
 * code string, opening library documents, and health-approach linking.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;

import java.util.List;

public interface CreateRiskInformationViewListener extends CEBAMLinkClickListener {
    void onCancel();

    void onRiskInformationSave();

    void onSelectThesaurus();

    void onClinicalLabelSearch(String text);

    void onICPC2CodeSelection(String icpc2Code);

    void onOpenLibraryDocuments(List<FXLibraryDocumentData> libraryDocumentDatas);

    void onLinkHealthApproaches(final List<FXHealthApproach> linkedHealthApproaches);
}
