/*
 * Declares setters that hand a controller its lookup lists: languages, country nationalities,
 * title hints, zip cities and specialities.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.ZipCity;

import java.util.List;

/**
 * Both UserManagementEditController and UserManagementMyUserController extend this interface, so
 * either one receives these lists through the same setters.
 */
public interface UserManagementLookupDataController extends Controller {

    void setLanguages(List<LookupLanguage> languages);

    void setCountryNationalities(List<CountryNationality> countryNationalities);

    void setTitleHints(List<Title> titleHints);

    void setZipCities(List<ZipCity> zipCities);

    void setSpecialities(List<LookupSpeciality> specialities);
}
