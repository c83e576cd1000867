/*
 * Contract for the custom library document editor. A presenter loads the clinical labels, a
 * language and an FXCustomLibraryDocument model. It then shows the clinical label or ICPC-2 code
 * the user picked, and reads the chosen codes back through getSelectedCustomLibraryDocumentCodes.
 * Validation failures appear through showError and are reset with clearErrors, and showLoadingMask
 * covers loading.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocumentCode;

import java.util.List;

/**
 * showError takes no message, so any error text it displays comes from the view and not from the
 * caller.
 */
public interface EditLibraryDocumentView extends View, HasListeners<EditLibraryDocumentViewListener> {

	/**
	 Charger la liste des clinicalLabels disponibles
	 */
	void setClinicalLabels(List<ClinicalLabel> clinicalLabels);

	/**
	 * Récupérer les codes que l'utilisateur a sélectionné
	 */
	List<FXCustomLibraryDocumentCode> getSelectedCustomLibraryDocumentCodes();

	/**
	 * Afficher le libellé clinique que l'utilisateur a sélectionné
	 */
	void setClinicalLabel(ClinicalLabel clinicalLabel);

	/**
	 * Afficher le code ICPC-2 que l'utilisateur a sélectionné
	 */
	void setICPC2Code(ICPC2Code icpc2Code);

	/**
	 Définir le modèle du document
	 */
	void setModel(FXCustomLibraryDocument libraryDocument);

	/**
	 Afficher l'erreur de validation lors de l'enregistrement
	 */
	void showError();

	/**
	 Réinitialiser les erreurs
	 */
	void clearErrors();

	/**
	 Montrer le loader pendant le chargement
	 */
	void showLoadingMask();

	/**
	 * Définir tous les clinicalLabels
	 */
	void setAllClinicalLabels(List<ClinicalLabel> clinicalLabels);

	/**
	 * Définir la langue pour le libellé local
	 */
	void setLanguage(Language language);
}
