/*
 * Family history form callbacks on top of the inherited CEBAM link click: cancel, save, thesaurus
 * selection, clinical label search, ICPC2 code selection by label text, opening library documents,
 * and linking health approaches.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;

import java.util.List;

public interface CreateFamilyHistoryViewListener extends CEBAMLinkClickListener {

	void onCancel();

	void onFamilyHistorySave();

	void onSelectThesaurus();

	void onClinicalLabelSearch(String searchQuery);

	void onOpenLibraryDocuments(List<FXLibraryDocumentData> libraryDocumentsForICPC2Code);

	void onICPC2CodeSelection(String selectedClinicalLabel);

	void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches);
}
