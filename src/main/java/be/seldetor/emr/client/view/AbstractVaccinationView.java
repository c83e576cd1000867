/*
 * Describes the vaccination registration view within a patient record. A presenter pushes in the
 * FXVaccination model, selectable vaccines and indications, linked health approaches, users,
 * countries, institutions, and reference-data lists for administration routes, care locations,
 * body sites, lateralities and reasons. It can trigger save or reload the administration route
 * control. The view hands back the health approaches the user selected, and can warn that a
 * vaccination of the same type is already registered for today.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.dto.referencedata.Concept;
import be.seldetor.emr.common.dto.referencedata.VaccineIndication;
import be.seldetor.emr.common.dto.referencedata.ValueSetResource;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;

import java.util.Collection;
import java.util.List;

/**
 * Extends View and PatientRecordSubView but not HasListeners, so this interface itself declares no
 * listener registration.
 */
public interface AbstractVaccinationView extends View, PatientRecordSubView {

	void setModel(FXVaccination vaccination);

	void setVaccinations(List<FXVaccinationDetailData> vaccination);

	/**
	 * Receives the full list of choices; setSelectedIndications below marks which of them are
	 * chosen.
	 */
	void setIndications(List<VaccineIndication> availabeIndications);

	/**
	 * Returns a Collection, so no order or index is promised; setLinkedHealthApproaches pushes a
	 * collection in the other direction.
	 */
	Collection<FXHealthApproach> getSelectedHealthApproaches();

	/**
	 * Sets the view to be launched from the contact screen.
	 * 
	 * @param fromContactScreen
	 *            is the view launched from the contact screen?
	 */
	void setFromContactScreen(final boolean fromContactScreen);

	/**
	 * Save the object
	 */
	void save();

	/**
	 * Takes the language currently shown for the record, like setRecordLanguage on the other
	 * record views.
	 */
	void setRecordLanguage(Language currentlyShownRecordLanguage);

	/**
	 * Set the current linked approaches
	 * 
	 * @param healthApproaches
	 *            approaches to link
	 */
	void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches);

	/**
	 * Set the available users
	 * 
	 * @param users
	 *            all users
	 */
	void setUsers(final List<FXUser> users);

	/**
	 * Set the available countries
	 * 
	 * @param countryNationalities
	 *            all country nationalities
	 */
	void setCountries(List<CountryNationality> countryNationalities);

	/**
	 * Set the institutions on the vaccination view
	 * 
	 * @param institutions
	 *            all institutions
	 */
	void setInstitutions(List<FXInstitution> institutions);

	/**
	 * Set all administration routes available
	 * 
	 * @param administrationRoute
	 *            all administration routes
	 */
	void setAdministrationRoutes(List<Concept> administrationRoute);

	/**
	 * Set the locations where the vaccination can be administered
	 * 
	 * @param carelocation
	 */
	void setCareLocations(List<Concept> carelocation);

	/**
	 * Set the available body sites
	 * 
	 * @param bodySites
	 *            body sites
	 */
	void setBodySites(List<ValueSetResource> bodySites);

	/**
	 * Set the available body lateralities
	 * 
	 * @param bodyLateralities
	 *            body lateralities
	 */
	void setBodyLateralities(List<ValueSetResource> bodyLateralities);

	/**
	 * Set the current vaccination reasons available
	 * 
	 * @param vaccinationReasons
	 *            all vaccination reasons available
	 */
	void setVaccinationReasons(List<ValueSetResource> vaccinationReasons);

	/**
	 * Set the selected indications
	 */
	void setSelectedIndications(List<VaccineIndication> indications);

	/**
	 * Reloads the administration route item control
	 */
	void reloadAdminRoute();

	/**
	 * Shows the warning about having another vaccination from the same type registered for today
	 */
	void showVaccinationRegisteredTodayWarning(final boolean needToRegisterVaccination);
}
