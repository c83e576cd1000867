/*
 * Generic user management editor with an unbounded listener type: it is filled with lookup hints,
 * the user model, work address, MFA details, specialities and license, and reports problems
 * through dedicated error calls.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXMFAUserDetails;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;

public interface AbstractEditUserManagementView<T> extends View, HasListeners<T> {
    void setZipCityHints(final List<ZipCity> zipCityList);

    void setLanguageHints(final List<LookupLanguage> languageList);

    void setCountryHints(final List<CountryNationality> countryList);

    void setTitleHints(final List<Title> titleList);

    void setModel(final FXUser user);

    void setWorkAddress(final FXAddress address);

    void setMfaUserDetails(FXMFAUserDetails mfaUserDetails);

    void showLoadingMask();

    void clearErrors();

    /**
     * Takes a list of users rather than a message, so the error can refer to those structure
     * users.
     */
    void showError(List<FXUser> structureUsers);

    void showMaxNbCaregiversReachedError();

    void showDuplicateINSSError();

    void save();

    void showDuplicateNihiiError();

    void setSpecialities(List<LookupSpeciality> lookupedSpecialties);

    /**
     * Takes a boxed Long for the care provider type, so null can be passed.
     */
    void setSpeciality(Long typeOfHealthCareProvider);

    void setLicense(final FXLicense license);

    /**
     * Turns editing of the INSS field off or on.
     */
    void disableInssField(boolean disable);

}
