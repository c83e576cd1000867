/*
 * Patient creation view contract with CreatePatientViewListener registration. A caller sets the
 * FXPatient model and fills hint lists for civil status, zip codes, languages, nationality,
 * profession, country and title. It can also overwrite fields from an FXPerson or an FXAddress.
 * Search results can be shown either as a warning or as an error, and isWarningVisible lets the
 * caller check whether the warning state is on screen.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CivilStatus;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import java.util.List;

public interface CreatePatientView extends View, HasListeners<CreatePatientViewListener> {
    void showWarning(List<FXSearchPatientResponseItem> searchResults);

    void showError(List<FXSearchPatientResponseItem> searchResults);

    boolean isWarningVisible();

    void setModel(FXPatient patient);

    void addCivilStatusHints(List<CivilStatus> civilStatusHints);

    void addZipCityHints(List<ZipCity> zipCityHints);

    void addLanguageHints(List<LookupLanguage> languageHints);
    /**
     * Separate from addLanguageHints: record-language hints use the same LookupLanguage type but
     * go through their own method.
     */
    void addRecordLanguageHints(List<LookupLanguage> languageHints);

    void addNationalityHints(List<CountryNationality> nationalityHints);

    void addProfessionHints(List<String> professionHints);

    void addCountryHints(List<CountryNationality> countryNationalityHints);

    void addTitleHints(List<Title> titleHints);

    void updateFromPerson(FXPerson fxPerson, boolean ignoreError);

    void updateFromDomicile(final FXAddress fxAddress, final boolean isCommitable);

    void setInstitutions(List<FXInstitution> institutions);

    void setCurrentPeriod(FXPeriod period);

    void setRecordLanguage(final Language language);

    /**
     * Paired with setCurrentPeriod: that method sets the FXPeriod itself, while this one sets only
     * a boolean availability flag.
     */
    void setCurrentPeriodAvailable(boolean available);
}
