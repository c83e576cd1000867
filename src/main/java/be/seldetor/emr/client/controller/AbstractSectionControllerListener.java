/*
 * Events a section view raises toward its owner, on top of JuglansViewListener. They cover item
 * edits and deletions, and searches, thesaurus picks, ICPC2 code picks and line deletion, each of
 * which passes the FXSOEPRule concerned. They also cover opening associated library documents,
 * CEBAM links and focus traversal.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.Collection;
import java.util.List;

public interface AbstractSectionControllerListener extends JuglansViewListener
{
	void onSubContactItemChanged(FXSubContactItem item);
	void onClinicalLabelDescriptionSearch(FXSOEPRule rule, String searchText);
	void onSelectThesaurus(FXSOEPRule rule);
	void onICPC2CodeSelection(FXSOEPRule rule);
	void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> associatedDocuments, List<FXLibraryDocumentData> allAssociatedDocuments);
	void onMoreResults(FXSOEPRule rule, String currentSearchTerm);
	void onSubContactItemDelete(FXSubContactItem walkEntry);
	/**
	 * Bulk counterpart of onSubContactItemDelete, accepting any collection of FXSubContactItem
	 * subtypes.
	 */
	void onSubContactItemsDelete(Collection<? extends FXSubContactItem> taskEntries);
	void onCEBAMLinkClicked(FXCodedItem item, Language language);
	void onConfigureFocusTraversalFlow(boolean returnFirst);
	void onDeleteLine(FXSOEPRule rule);
}
