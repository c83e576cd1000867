/*
 * Edit variant of the GMR popup view, which adds lookup loading to the shared popup contract: a
 * presenter pushes the country list, the zip and city list, and the Belgium entry meant as the
 * default country.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;

import java.util.List;

/**
 * User events from this popup go to EditGMRPopupViewListener listeners.
 */
public interface EditGMRPopupView extends View, AbstractGMRPopupView<EditGMRPopupViewListener> {

    /**
     * Charger les données d'un pays dans la vue
     *
     * @param countries liste des pays
     */
    void setCountryList(List<CountryNationality> countries);

    /**
     * Charge les données des villes et codes postaux dans la vue
     *
     * @param zipCities liste des villes
     */
    void setZipCities(List<ZipCity> zipCities);

    /**
     * Charger le Belgique pays dans la vue pour être configuré comme par defaut
     *
     * @param belgium le Belgique pays
     */
    void setBelgium(CountryNationality belgium);
}
