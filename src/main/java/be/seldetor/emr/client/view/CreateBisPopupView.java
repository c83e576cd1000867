/*
 * Popup contract for creating a Bis entry from ConsultRnCreateBisData: the presenter fills in the
 * model, record language, and the nationality, country and zip city lookups, and can display an
 * error. The view reports cancel, create and email clicks to a CreateBisPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.data.ConsultRnCreateBisData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;

import java.util.List;

public interface CreateBisPopupView extends View, HasListeners<CreateBisPopupViewListener> {

    void setModel(final ConsultRnCreateBisData model);

    void setRecordLanguage(final Language recordLanguage);

    void addNationalityOptions(final List<CountryNationality> nationalityOptions);

    void addCountryOptions(final List<CountryNationality> countryOptions);

    void addZipCityHints(final List<ZipCity> zipCityHints);

    void displayErrorMessage(final String emailAddress);
}
