/*
 * Contract for editing risk information in the patient record. A presenter sets the
 * FXRiskInformation model and the patient, pushes clinical-label search responses, and marks the
 * selected clinical label and ICPC-2 code. setAssociatedLibraryDocumentsForICPC2Code shows the
 * library documents tied to that code. Hints for professional exposure feed autocomplete,
 * setRecordLanguage applies the expertise language, and save writes the model back from the view.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import java.util.Collection;
import java.util.List;

/**
 * Pairs with EditRiskInformationViewListener: clinical-label search text and ICPC-2 code
 * selections go out through the listener, and the setters here carry the search response and
 * library documents into the view. Health approaches are both set for display and read back
 * through getSelectedHealthApproaches.
 */
public interface EditRiskInformationView extends View, HasListeners<EditRiskInformationViewListener>, PatientRecordSubView {

	/**
	 * Définir le modèle de la vue
	 *
	 * @param model
	 *          le modèle à définir
	 */
	void setModel(FXRiskInformation model);

	/**
	 * Définir le FXPatient à inclure dans un sous-panneau
	 *
	 * @param model
	 *          le patient à utiliser
	 */
	void setPatient(FXPatient model);

	/**
	 * Afficher la réponse de la recherche de libellé clinique
	 *
	 * @param response
	 *          la réponse du libellé clinique
	 */
	void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse response);

	/**
	 * Définir le ClinicalLabel sélectionné
	 *
	 * @param clinicalLabel
	 *          le libellé clinique sélectionné
	 */
	void setSelectedClinicalLabel(ClinicalLabel clinicalLabel);

	/**
	 * Définir le ICPC2Code sélectionné
	 *
	 * @param icpc2Code
	 *          le code ICPC-2 sélectionné
	 */
	void setSelectedICPC2Code(ICPC2Code icpc2Code);

	/**
	 * Ajouter des indications à la liste des expositions professionnelles
	 *
	 * @param hints
	 *          la liste des indications
	 */
	void addProfessionalExposureHints(List<String> hints);

	/**
	 * Permet de récupérer les FXHealthApproach dans la vue
	 * 
	 * @return Liste des FXHealthApproach
	 * 
	 */
	public Collection<FXHealthApproach> getSelectedHealthApproaches();

  /**
   * Définir les documents de bibliothèque liés au code ICPC-2 sélectionné
   *
   * @param models la liste des modèles
   */
  void setAssociatedLibraryDocumentsForICPC2Code(List<FXLibraryDocumentData> models);

  /**
   * Enregistrer le FXRiskInformation depuis la vue
   */
  void save();

  /**
   * Set the expertise language
   *
   * @param language
   *          the language to apply
   */
  void setRecordLanguage(Language language);

  /**
   * Afficher les healthApproaches liées
   *
   * @param healthApproaches
   *          la liste des healthApproaches
   */
  void setLinkedHealthApproaches(Collection<FXHealthApproach> healthApproaches);
}
