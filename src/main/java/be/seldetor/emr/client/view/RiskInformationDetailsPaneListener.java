/*
 * Callbacks from a risk details pane, on top of the linked health approach callbacks: thesaurus
 * selection, clinical label quick search, ICPC2 code selection and opening associated library
 * documents.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;

import java.util.List;

public interface RiskInformationDetailsPaneListener extends LinkedHealthApproachesListener {

    public void onSelectThesaurus();

    public void onClinicalLabelSearch(String quickSearchKey);

    public void onICPC2CodeSelection(String icpc2Code);

    public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> associatedLibraryDocumentDatas);

    /**
     * Passes the record language together with the coded risk item, so the handler receives both
     * from the pane in one call.
     */
    public void onCEBAMLinkClicked(FXCodedItem riskData, Language recordLanguage);
}
