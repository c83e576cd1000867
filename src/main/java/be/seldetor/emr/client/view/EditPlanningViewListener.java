package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.Date;
import java.util.List;

/**
 * The listener for the view edit planning item sub view.
 */
public interface EditPlanningViewListener {

	/**
	 * Lorsque la périodicité est changée, par ex. 1 an, 2 an
	 *
	 * @param periodicity
	 *            La périodicité (proposée) entre les deux planning
	 */
	void onNextPlannedChanged(RecurrenceType periodicity);

	/**
	 * Lorsque la date proposée est changée
	 *
	 * @param proposedDate
	 *            La date proposée
	 */
	void onPlannedDateChanged(Date proposedDate);

	/**
	 * Lorsque la vaccination est changée, par ex. Dtp
	 *
	 * @param vaccinIndication
	 *            les indications sur les vaccinations
	 */
	void onVaccinIndicationChanged(VaccinIndication vaccinIndication);

	/**
	 * On editCancel
	 */
	void onEditCancel();

	/**
	 * On plannedItemSave
	 */
	void onPlannedItemSave();

	/**
	 * Lorsque les textes dans le champs outil de recherche sont changés
	 * 
	 * @param quickSearchKeyword
	 */
	void onTreatmentMediDocDescriptionSearch(String quickSearchKeyword);

	/**
	 * Lorsque les textes dans les champs outil de recherche rapide sont changés
	 * 
	 * @param quickSearchKeyword
	 */
	void onMedicationQuickSearch(String quickSearchKeyword);

	/**
	 * Lorsque le bouton est cliqué pour ouvrir la fenêtre de sélection
	 * 
	 * @param healthApproach
	 *            le FXHealthApproach lié
	 */
	void onLinkSubContact(FXHealthApproach healthApproach);

	/**
	 * Lorsqu'un FXHealthApproach a été sélectionné depuis le sous-onglet
	 */
	void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches);
}
