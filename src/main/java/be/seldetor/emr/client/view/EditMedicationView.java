package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXOnlinePrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Collection;
import java.util.List;

/**
 * The Interface EditMedicationView.
 */
public interface EditMedicationView extends CreateEditMedicationView, MedicationMonitoringCardView, View, HasListeners<EditMedicationViewListener>, PatientRecordSubView {

	/**
	 * Set the FXMedicationEntry model to include in an edit sub panel
	 * 
	 * @param medicationEntry
	 *            the model
	 * @param prescriptionTemplate
	 *            the online prescription template
	 */
	void setModel(FXMedicationEntry medicationEntry, FXOnlinePrescriptionTemplate prescriptionTemplate);

	/**
	 * Set the FXPatient to include in an edit sub panel
	 * 
	 * @param patient
	 *            the patient to use
	 */
	void setPatient(final FXPatient patient);

	/**
	 * Map the values of a FXMedicationEntry to the posology designer
	 */
	void mapPosologyValues();

	/**
	 * Validate before save
	 * 
	 * @return Returns true if validation is ok
	 */
	boolean validate();

	/**
	 * Permet de récupérer les FXHealthApproach dans la vue
	 * 
	 * @return Liste des FXHealthApproach
	 * 
	 */
	public Collection<FXHealthApproach> getSelectedHealthApproaches();

	/**
	 * Set hints du nombre de boite
	 * 
	 * @param medicationAmounts Les nombres à proposer
	 */
	void setMedicationAmounts(List<Integer> medicationAmounts);

	/**
	 * Set hints de périodicités
	 * 
	 * @param periodicities les périodicités (e/j, e2j, 1/semaine,...)
	 */
	void setPeriodicities(List<Periodicity> periodicities);

	/**
	 * Cacher ou montrer le lien vers l'épisode
	 * 
	 * @param hide true pour cacher le lien
	 */
	void setHideLinkToEpisode(boolean hide);

	/**
	 * 
	 * Cacher ou montrer le LoadingMask du Medication Monitoring
	 * 
	 * @param start true pour lancer le LoadingMask
	 */
	void showMonitoringLoadingMask(boolean start);

	/**
	 * Set hints des routes d'administration
	 * 
	 * @param administrationRoutes Les routes à proposer
	 */
	void setAdministrationRoutes(List<AdministrationRoute> administrationRoutes);

	/**
	 * Set hints des unités d'administration
	 * 
	 * @param administrationUnits Les unités à proposer
	 */
	void setAdministrationUnits(List<AdministrationUnit> administrationUnits);

	/**
	 * Montrer le loader pendant le chargement
	 */
	void showLoadingMask();

	/**
	 * Activer ou désactiver le mode prescription
	 * 
	 * @param enable
	 *            true : mode ordonnance. False : mode médication
	 */
	void setPrescriptionModeEnabled(boolean enable);

	/**
	 * Définir la langue
	 * 
	 * @param language
	 *            la langue
	 */
	void setLanguage(Language language);

	/**
	 * Afficher les healthApproaches liées
	 * 
	 * @param healthApproaches la liste des healthApproaches
	 */
	void setLinkedHealthApproaches(Collection<FXHealthApproach> healthApproaches);

	/**
	 * 
	 * Cacher les graphiques de suivis
	 * 
	 * 
	 */
	void hideMedicationMonitoringPane();

	/**
	 *
	 *définir si l'ecran est ouvert à partir de la liste des traitements à valider
	 *
	 * @param isFromproposal
	 *
	 */
	void setFromProposalScreen(boolean isFromproposal);
}
