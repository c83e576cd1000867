/*
 * Callbacks from the library document editor: changes to the clinical-label search text, a request
 * to open the thesaurus, and cancel or save of the document upload.
 */
package be.seldetor.emr.client.view;

public interface EditLibraryDocumentViewListener {
	/**
	 * Lorsque les textes dans les champs outil de recherche de clinicalLabel sont changés
	 *
	 * @param searchText Texte de recherche dans l'outil de sélection
	 */
	void onClinicalLabelSearch(String searchText);

	/**
	 Lorsque l'utilisateur demande l'affichage du thésaurus
	 */
	void onSelectThesaurus();

	/**
	 * Lorsqu'un document est annulé
	 */
	void onDocumentUploadCancel();

	/**
	 * Lorsqu'un document est sauvegardé
	 */
	void onDocumentUploadSave();

}
