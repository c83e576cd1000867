/*
 * Callbacks from the vaccination view. They cover save and cancel, linking health approaches,
 * choosing a vaccine, changing indications or the action date, opening BCFI information, and
 * searching for or selecting an institution. setInstitutions sits on the listener yet receives a
 * list of institution search results.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;

import java.util.Date;
import java.util.List;

/**
 * onIndicationsChanged reports indications as plain strings, while AbstractVaccinationView
 * receives them as VaccineIndication objects, so the two representations differ.
 */
public interface AbstractVaccinationViewListener {

	/**
	 * Save the vaccination
	 */
	void save();

	/**
	 * Link one or more approaches to the vaccination
	 * 
	 * @param someApproaches
	 *            approaches linked to the vaccination
	 */
	void onLinkHealthApproaches(final List<FXHealthApproach> someApproaches);

	/**
	 * The BCFI information was clicked.
	 */
	void onBCFIInformationClicked();

	/**
	 * A vaccination has been selected.
	 * 
	 * @param selectedItem
	 *            selected vaccination
	 */
	void onVaccinationSelected(final FXVaccinationDetailData selectedItem);

	/**
	 * The selected indications changed
	 * 
	 * @param selectedIndications
	 *            selected indications
	 */
	void onIndicationsChanged(List<String> selectedIndications);

	/**
	 * Perform an institution search
	 * 
	 * @param query
	 *            some query
	 */
	void onInstitutionSearch(String query);

	/**
	 * Select an institution
	 * 
	 * @param selected
	 *            selected institution
	 */
	void onInstitutionSelected(FXInstitution selected);

	/**
	 * Set the results of the institutions
	 * 
	 * @param institutions
	 *            search results
	 */
	void setInstitutions(List<FXInstitution> institutions);

	/**
	 * Call to cancel the vaccination
	 */
	void onCancel();

	/**
	 * Called when the action date is changed in the date picker
	 * 
	 * @param actionDate
	 *            the new action date
	 */
	void onActionDateChanged(Date actionDate);
}
