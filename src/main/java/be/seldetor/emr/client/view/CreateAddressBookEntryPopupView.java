/*
 * Popup for editing the FXAddressBookEntry given to setModel. It is fed country, zip-city and
 * speciality lists as input hints, plus a separate Belgium country entry, and reports save or
 * cancel to its listener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

import java.util.List;

public interface CreateAddressBookEntryPopupView extends View, HasListeners<CreateAddressBookEntryPopupViewListener> {

    void setModel(FXAddressBookEntry addressBookEntry);


    void addCountryHints(final List<CountryNationality> countries);

    void addZipCityHints(List<ZipCity> data);

    /**
     * Belgium is passed on its own, apart from the country hint list.
     */
    void addBelgiumDesc(CountryNationality belgium);

    void setSpecialityList(List<LookupSpeciality> data);

    void setRecordLanguage(Language language);

}
