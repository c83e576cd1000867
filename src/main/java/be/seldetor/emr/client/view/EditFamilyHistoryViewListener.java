package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;

import java.util.List;

/**
 * Listener for the event handlings in the view
 */
public interface EditFamilyHistoryViewListener extends CEBAMLinkClickListener {

	/**
	 * Lorsque Annuler a été cliqué
	 */
	void onFamilyHistoryEditCancel();

	/**
	 * Lorsque OK est cliqué
	 */
	void onFamilyHistorySave();

	/**
	 * Lorsque l'utilisateur demande l'affichage du thésaurus
	 */
	void onSelectThesaurus();

	/**
	 * Lorsque les textes dans les champs outil de recherche de libellé clinique sont changés
	 *
	 * @param searchText
	 *            Texte de recherche dans l'outil de sélection
	 */
	void onClinicalLabelSearch(String searchText);

	/**
	 * Lorsqu'on lie un sous-contact au FXHealthApproach
	 */
	void onLinkSubContact(final FXHealthApproach healthApproach);

	/**
	 * Lorsqu'un code ICPC-2 est sélectionné
	 */
	void onICPC2CodeSelection(String code);

	/**
	 * Lorsqu'on ouvre les documents de bibliothèque
	 */
	void onOpenLibraryDocuments(List<FXLibraryDocumentData> documents);

	/**
	 * Lorsqu'un FXHealthApproach a été sélectionné depuis le sous-onglet
	 */
	void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches);
}
