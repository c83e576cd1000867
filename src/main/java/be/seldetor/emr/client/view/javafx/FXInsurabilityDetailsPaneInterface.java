/*
 * Contract for an insurability details view. It receives a health-insurance model and lookup
 * lists, takes the record language, validates its input, hides its calendar popups, and through
 * HasListeners notifies InsurabilityDetailsPaneListener instances.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;

import java.util.List;

public interface FXInsurabilityDetailsPaneInterface extends HasListeners<InsurabilityDetailsPaneListener> {

    void setModel(FXHealthInsurance healthInsurance);

    void hideCalendarPopups();

    boolean validate();

    void setRecordLanguage(Language recordLanguage);

    void setMoreResultsAvailable(boolean moreAvailable);

    void populateCountryList(List<CountryNationality> countryNationalityList);

    void populateZipCityList(List<ZipCity> zipCities);
}
