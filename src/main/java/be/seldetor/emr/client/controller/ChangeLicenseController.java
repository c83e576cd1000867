/*
 * Form-backed controller for changing a license: callers fill it with LicenseData and the zip-city
 * and country-nationality lookup lists, then call save. Listeners of type
 * ChangeLicenseControllerListener learn whether the change was cancelled or a license was bought.
 * refresh is re-declared from the parent interfaces.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.LicenseData;

import java.util.List;

public interface ChangeLicenseController extends AbstractLicenseController, HasForm, HasListeners<ChangeLicenseControllerListener> {

    void setLicenseData(LicenseData licenseData);

    void save();

    @Override
    void refresh();

    /**
     * Supplies the ZipCity lookup entries for the form.
     */
    void setZipCities(List<ZipCity> zipCities);

    /**
     * Supplies the CountryNationality lookup entries for the form.
     */
    void setCountryNationalities(List<CountryNationality> countryNationalities);
}
