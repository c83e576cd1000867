/*
 * Defines the prescription template view. A presenter fills it with medication search results and
 * the lookup lists that posology fields choose from: periodicities, amounts, administration routes
 * and administration units. It also receives the record language. mapPosologyTemplateValues
 * replaces the template's fields with their corresponding values.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;

import java.util.List;

/**
 * Extends only View and declares no listener registration of its own, unlike most neighbouring
 * views.
 */
public interface AbstractPrescriptionTemplateView extends View {

	/**
	 * Replaces all fields in the posology template by their corresponding value.
	 */
	void mapPosologyTemplateValues();

	/**
	 * Loads all medications matching a user text query
	 * 
	 * @param searchResults
	 *            search results
	 */
	void setSearchResults(final List<FXMedicationSearchResult> searchResults);

	/**
	 * Setter for the periodicities
	 * 
	 * @param periodicities
	 *            all periodicities
	 */
	void setPeriodicities(final List<Periodicity> periodicities);

	/**
	 * all possible amounts
	 * 
	 * @param amounts
	 */
	void setMedicationAmounts(final List<Integer> amounts);

	/**
	 * Setter for all administration routes
	 * 
	 * @param administrationRoutes
	 *            all administration routes
	 */
	void setAdministrationRoutes(final List<AdministrationRoute> administrationRoutes);

	/**
	 * Set all administration units available
	 * 
	 * @param administrationUnits
	 *            available administration units
	 */
	void setAdministrationUnits(final List<AdministrationUnit> administrationUnits);

	/**
	 * Set the current record language
	 * 
	 * @param currentlyShownRecordLanguage
	 */
	void setLanguage(Language currentlyShownRecordLanguage);
}
