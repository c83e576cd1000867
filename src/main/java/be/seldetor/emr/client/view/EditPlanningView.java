package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.PlanningType;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPlannedItemSchemeEntry;

import java.util.Collection;
import java.util.List;

/**
 * The Interface EditPlanningView.
 */
public interface EditPlanningView extends View, HasListeners<EditPlanningViewListener>, PatientRecordSubView {

	/**
	 * Set model, a FXPlannedItem , to the composant view
	 *
	 * @param plannedItem
	 *            the model to set
	 */
	void setModel(FXPlannedItem plannedItem);

	/**
	 * Set the FXPatient to include in an edit sub panel
	 * 
	 * @param patient
	 *            the patient to use
	 */
	void setPatient(final FXPatient patient);

	/**
	 * Spécifier les planning types auto-complétitifs
	 *
	 * @param hints
	 *            la liste des planning type à spécifier
	 */
	void addPlanningTypeHints(List<PlanningType> hints);

	/**
	 * Spécifier les codes des traitements médico-administratifs (TreatmentMediDoc)
	 *
	 * @param codes
	 *            la liste des traitements médico-administratifs
	 */
	void setTreatmentMediDocCodes(List<TreatmentMediDoc> codes);

	/**
	 * Spécifier les result code auto-complétitifs
	 *
	 * @param codes
	 *            la liste des codes
	 */
	void setResultCodes(List<ResultCode> codes);

	/**
	 * Set BuiltInParameterSets
	 * 
	 *
	 * @param parameterSets
	 *            a list of built-in parameter sets
	 */
	void setParameterSets(List<BuiltInParameterSet> parameterSets);

	/**
	 * Indiquez les médications auto-complétitives
	 *
	 * @param items
	 *            la liste des médications
	 */
	void setMedicationSearchResultItems(List<FXMedicationSearchResult> items);

	/**
	 * Spécifiez les spécialités pour l'autocomplétion
	 *
	 * @param hints
	 *            la liste des spécialités
	 */
	void setSpecialityHints(List<LookupSpeciality> hints);

	/**
	 * Spécifier les vaccinations auto-complétitifs
	 *
	 * @param vaccinations
	 *            la liste de vaccins
	 */
	void setVaccinations(List<VaccinIndication> vaccinations);

	/**
	 * Si on est depuis le contact screen ou non
	 * 
	 * @param from: true si l'utilisateur vient depuis le contact screen
	 */
	void setFromContactScreen(boolean from);

	/**
	 * Permet de récupérer les FXHealthApproach dans la vue
	 * 
	 * @return Liste des FXHealthApproach
	 * 
	 */
	public Collection<FXHealthApproach> getSelectedHealthApproaches();

	/**
	 * Enregistrer le FXPlannedItem depuis la vue
	 */
	void save();

	/**
	 * Set the expertise language
	 *
	 * @param language
	 *            the language to apply
	 */
	void setRecordLanguage(Language language);

	/**
	 * Afficher les healthApproaches liées
	 * 
	 * @param healthApproaches la liste des healthApproaches
	 */
	void setLinkedHealthApproaches(Collection<FXHealthApproach> healthApproaches);

	/**
	 * Set the FXPlannedItemSchemeEntries to include in the scheme card
	 * 
	 * @param schemaEntries
	 */
	void setSchemaEntries(List<FXPlannedItemSchemeEntry> schemaEntries);
	
	/**
	 * Précharger les toggles selon le traitement planifié
	 * 
	 * @param planningItem
	 */
	void setToggles(FXPlannedItem planningItem);
}
