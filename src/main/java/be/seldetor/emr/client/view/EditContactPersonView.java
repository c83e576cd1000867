package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetterLocation;

import java.util.Collection;
import java.util.List;

/**
 * Edit Contactperson View
 */
public interface EditContactPersonView extends AbstractContactPersonView, HasListeners<EditContactPersonViewListener>, PatientRecordSubView {

    /**
     * Sets the options in the relation combobox
     *
     * @param relations A list of relation types
     */
    @Override
    void setRelationHints(final List<Relation> relations);

    /**
     * Set the countries on the view
     *
     * @param countries countries values
     */
    @Override
    void setCountryHints(final List<CountryNationality> countries);

    /**
     * Adds the belgiumfield to the view
     *
     * @param belgiumDesc belgium country description
     */
    @Override
    void setBelgiumDesc(final CountryNationality belgiumDesc);

    /**
     * Refreshes the specialities on the view's model, if available
     */
    void refreshSpecialities();

    /**
     * Set the zip city field to the view model
     * @param zipCity zipcity value
     */
    @Override
    void setZipCityHints(final List<ZipCity> zipCity);

    /**
     * Clears the fields containing data about the person
     */
    void clearPersonFields();

    /**
     * Sets a list of specialities on the view
     *
     * @param specialities The specialities to set
     */
    @Override
    void setSpecialities(final List<LookupSpeciality> specialities);

    /**
     * Returns the selected health approaches
     *
     * @return A collection of health approaches
     */
    Collection<FXHealthApproach> getSelectedHealthApproaches();

    /**
     * Shows that the given person already exists
     *
     * @param name The name of the person
     * @param firstName The first name of the person
     */
    void showAlreadyExistsError(final String name, final String firstName);

    /**
     * Shows the organisations
     *
     * @param list to show on the view
     */
    void loadHospitalLabo(final List<FXLetterLocation> list);

    /**
     * {@inheritDoc}
     */
    @Override
    void showLoadingMask();

    /**
     * Serialises the data on the view it's model
     */
    void save();

    /**
     * Eerst de lijst van laatst geopende patienten
     */
    void onShowLastAccessedPatientRecords();

    /**
     * Sets the linked health approaches on the view.
     *
     * @param healthApproaches The health approaches to set on the view
     */
    void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches);
}
