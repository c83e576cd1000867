/*
 * Declares the popup for editing health insurance, including an insurer search and country and
 * zip-city pick lists. Unlike most views here, it does not extend HasListeners, so listener wiring
 * must happen elsewhere.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;

import java.util.List;

public interface InsurabilityPopupView extends View {
    void setModel(FXHealthInsurance healthInsurance);

    /**
     * Takes the insurers matching the latest filter text from onTextChange.
     */
    void setSearchResults(List<FXInstitution> insurers);

    void setRecordLanguage(Language recordLanguage);

    /**
     * Signals that setSearchResults showed only part of the matches.
     */
    void setMoreResultsAvailable(boolean moreResults);

    void populateCountryList(List<CountryNationality> items);

    void populateZipCityList(List<ZipCity> items);
}
