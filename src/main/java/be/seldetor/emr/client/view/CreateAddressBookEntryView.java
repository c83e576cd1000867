/*
 * Declares the form contract for creating an address book entry: a presenter registers a
 * CreateAddressBookEntryViewListener through HasListeners, gives the view its model and lookup
 * lists, and the view reports cancel and save back through that listener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

import java.util.List;

public interface CreateAddressBookEntryView extends View, HasListeners<CreateAddressBookEntryViewListener> {

    void save();

    void setModel(FXAddressBookEntry addressBookEntryModel);

    void resetFocus();

    void setSpecialityList(List<LookupSpeciality> specialities);

    void addBelgiumDesc(CountryNationality belgiumDesc);

    void addZipCityHints(List<ZipCity> zipCities);

    void addCountryHints(List<CountryNationality> zipCities);
}
