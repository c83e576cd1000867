/*
 * Popup for creating a GMR, combining View with AbstractGMRPopupView typed to
 * CreateGMRPopupViewListener. The presenter supplies nomenclature hints, zip cities, countries,
 * contact information and health pages persons, and can show an error.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.Nomenclature;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;

import java.util.List;

public interface CreateGMRPopupView extends View, AbstractGMRPopupView<CreateGMRPopupViewListener> {

    void setNomenClatureHints(List<Nomenclature> nomenclatures);

    void setErrorMessage(final String errorMessage);

    void setContactInformation(final VISupport contactInformation);

    /**
     * Pairs the person results with a searchComplete flag rather than sending them through a
     * separate call.
     */
    void setHealthPagesPersons(final List<FXSearchPersonResponse> persons, final boolean searchComplete);

    void setZipCities(List<ZipCity> zipCities);

    void setCountryList(List<CountryNationality> nl);

    /**
     * Takes the CountryNationality for Belgium apart from the full country list.
     */
    void setBelgium(CountryNationality beDesc);
}
