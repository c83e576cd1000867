/*
 * Callbacks from the rule edit popup, which also inherit the CEBAM link click callback. They cover
 * cancel, save with the edited FXSOEPRule, thesaurus selection, clinical label quick search, ICPC2
 * code choice, opening associated library documents, and linking the selected health approaches.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXSOEPRule;

import java.util.List;

/**
 * This is the listener for the SOEP rule edit view.
 */

public interface SOEPRuleEditPopupViewListener extends CEBAMLinkClickListener {

    public void onCancel();

    public void onSave(FXSOEPRule rule);

    public void onSelectThesaurus();

    public void onClinicalLabelSearch(String quickSearchKey);

    public void onICPC2CodeSelection(String icpc2Code);

    public void onOpenLibraryDocuments(List<FXLibraryDocumentData> associatedLibraryDocuments);

    public void onLinkHealthApproaches(List<FXHealthApproach> selectedHealthApproaches);

}
