/*
 * Callbacks from a sub-contact section: item changes, clinical label and thesaurus searches,
 * ICPC-2 selection, library documents, deletions, CEBAM links and focus traversal. The interface
 * builds on JuglansViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.JuglansViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.Collection;
import java.util.List;

public interface SubContactSectionViewListener extends JuglansViewListener {

	void onSubContactItemChanged(FXSubContactItem subContactItem);

	void onClinicalLabelDescriptionSearch(FXSOEPRule soepRule, String text);

	void onSelectThesaurus(FXSOEPRule rule);

	void onICPC2CodeSelection(FXSOEPRule rule);

	/**
	 * Receives the selected documents and the full document list as separate arguments.
	 */
	void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> selectedItems, List<FXLibraryDocumentData> libraryDocumentData);

	void onMoreResults(FXSOEPRule rule, String searchTerm);

	void onSubContactItemDelete(FXSubContactItem fxSubContactItem);

	/**
	 * The wildcard type accepts a collection of any FXSubContactItem subtype, so a list of a
	 * subclass can be passed as it is.
	 */
	void onSubContactItemsDelete(Collection<? extends FXSubContactItem> allLinesDeleteRules);

	/**
	 * The record language is passed along with the coded item.
	 */
	void onCEBAMLinkClicked(FXCodedItem codedItem, Language recordLanguage);

	void onConfigureFocusTraversalFlow(boolean configure);

	void onDeleteLine(FXSOEPRule rule);
}
