/*
 * Defines the address-book entry editor. The presenter sets the FXAddressBookEntry and fills the
 * speciality, zip-city and country choosers. save serialises the form into the entry given to
 * setModel, so the presenter calls it before reading that object.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

import java.util.List;

/**
 * Belgium's country description is passed on its own through addBelgiumDesc, separate from the
 * list passed to addCountryHints.
 */
public interface EditAddressBookEntryView extends View, HasListeners<EditAddressBookEntryViewListener> {

    /**
     * Serialises the data on the view it's model
     */
    void save();

    /**
     * Sets the model on the view
     * @param address The address that needs to be shown
     */
    void setModel(final FXAddressBookEntry address);

    /**
     * Focus to the main field of the view
     */
    void resetFocus();

    /**
     * Set specialities values on the view
     *
     * @param specialities specialities values
     */
    void setSpecialityList(final List<LookupSpeciality> specialities);

    /**
     * Add belgium country description on the view
     * @param belgiumDesc country description
     */
    void addBelgiumDesc(final CountryNationality belgiumDesc);

    /**
     * Add the zip city values on the view
     * @param zipCityHints zip city values
     */
    void addZipCityHints(final List<ZipCity> zipCityHints);

    /**
     * Add the country values on the view
     * @param countryList country values
     */
    void addCountryHints(final List<CountryNationality> countryList);
}
