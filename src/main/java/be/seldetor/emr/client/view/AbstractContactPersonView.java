/*
 * View for editing a patient's contact person, filled with lookups by the driving code: relation,
 * country and zip-city hints, specialities, and the contacts found by a search.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;

import java.util.List;

public interface AbstractContactPersonView extends View {

    void loadContacts(final List<FXSearchPersonResponse> contacts, boolean hcpo);

    void setModel(FXContactPerson contactPerson);

    void setRecordLanguage(final Language language);

    void showError(final String message);

    void setRelationHints(final List<Relation> relationList);

    void setCountryHints(final List<CountryNationality> countryNationalities);

    /**
     * Belgium is passed as its own country entry, apart from the general country hints.
     */
    void setBelgiumDesc(final CountryNationality belgiumCountry);

    void setZipCityHints(final List<ZipCity> zipCityList);

    void setSpecialities(final List<LookupSpeciality> specialities);

    void showLoadingMask();

    void setPatient(final FXPatient patient);

}
