/*
 * Inputs for a stay form: a list of institutions to choose from, and nationality and zip-city
 * hints that are added rather than set. Two flags control country editing and custom entry.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXInstitution;

import java.util.List;

public interface PeriodStayPane {

    void setInstitutions(final List<FXInstitution> institutions);

    void addNationalityHints(final List<CountryNationality> nationalityHints);

    void addZipCityHints(final List<ZipCity> zipCityHints);

    void setCountryEditable(boolean nationalityEditable);

    void setDisableCustom(boolean disableCustom);
}
