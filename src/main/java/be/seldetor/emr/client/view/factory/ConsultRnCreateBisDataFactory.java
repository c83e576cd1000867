/*
 * Builds the prefill data for the create-Bis form from either an existing patient or a search
 * view's criteria, returning a fresh ConsultRnCreateBisData each time. Fields absent from the
 * source are left untouched, so the form keeps its own defaults. Both builders copy a full birth
 * date only when it is known to day precision and otherwise keep just the year. The patient path
 * also resolves ISO2 country codes against LookupService's country list. It then routes the latest
 * domicile address into either the contact or the residential address fields.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.CountryUtils;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.view.data.ConsultRnCreateBisData;
import be.seldetor.emr.client.view.data.ConsultRnSearchViewData;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ConsultRnCreateBisDataFactory {

    /**
     * A null patient or person yields an empty data object rather than an exception; lookupService
     * is only called once a person exists.
     */
    public static ConsultRnCreateBisData createFromPatient(final FXPatient patient, final LookupService lookupService) {
        ConsultRnCreateBisData consultRnCreateBisData = new ConsultRnCreateBisData();
        if (patient != null) {
            FXPerson person = patient.getPerson();
            if (person != null) {
                consultRnCreateBisData.setLastName(person.getLastName());
                consultRnCreateBisData.setFirstName(StringUtils.capitalize(StringUtils.trim(person.getFirstName())));

                // The year is always taken, even when the date mask says only part of the date is
                // known; the full date is added below only for DDMMYYYY.
                consultRnCreateBisData.setBirthYear(DateTimeUtils.getYearPortion(person.getBirthDate()));

                // Fetched once and reused for nationality, birth country and address country, so
                // the lookup runs once per call.
                List<CountryNationality> allCountryNationalities = lookupService.findAllCountryNationalities();
                // Case-insensitive ISO2 match taking the first entry in lookup order; with no
                // match the nationality is set to null.
                CountryNationality countryNationality = allCountryNationalities.stream().filter(n -> StringUtils.equalsIgnoreCase(n.getISO2Code(), person.getNationality())).findFirst().orElse(null);
                consultRnCreateBisData.setNationality(countryNationality);

                if (person.getBirthDateMask() != null && person.getBirthDateMask() == DateMaskEnum.DDMMYYYY) {
                    consultRnCreateBisData.setBirthDate(person.getBirthDate());
                    // Stores the mask's full-mask form, whereas createFromCreateBisData stores the
                    // source's format string.
                    consultRnCreateBisData.setBirthDateMask(DateMaskEnum.DDMMYYYY.getFullMask());
                }

                CountryNationality birthCountry = allCountryNationalities.stream().filter(c -> StringUtils.equalsIgnoreCase(c.getISO2Code(), person.getBirthCountry())).findFirst().orElse(null);
                consultRnCreateBisData.setBirthCountry(birthCountry);
                // Only the birth place text is known here, so it goes into the ZipCity's first
                // argument with no zip.
                consultRnCreateBisData.setBirthCity(new ZipCity(person.getBirthPlace(), StringUtils.EMPTY));

                // An UNKNOWN gender is not copied, so the form keeps its own gender value instead
                // of showing UNKNOWN.
                if (person.getGender() != Gender.UNKNOWN) {
                    consultRnCreateBisData.setGender(person.getGender());
                }

                // With no domicile address found, every address field stays unset.
                FXAddress address = FXAddressUtility.getLatestDomicileAddress(person.getAddresses());
                if (address != null) {
                    CountryNationality country = allCountryNationalities.stream().filter(c -> StringUtils.equalsIgnoreCase(c.getISO2Code(), address.getCountry())).findFirst().orElse(null);
                    // Countries accepted by CountryUtils.isBelgium fill the contact fields and
                    // keep the ZipCity object whole. Any other result, including a null country
                    // from an unmatched code, fills the residential fields with zip and city as
                    // separate strings.
                    if (CountryUtils.isBelgium(country)) {
                        consultRnCreateBisData.setContactAddressCountry(country);
                        consultRnCreateBisData.setContactAddressZipCity(address.getZipCity());
                        consultRnCreateBisData.setContactAddressStreet(address.getStreet());
                        consultRnCreateBisData.setContactAddressNumber(address.getNumber());
                        consultRnCreateBisData.setContactAddressBox(address.getBox());
                    } else {
                        consultRnCreateBisData.setResidentialAddressCountry(country);
                        consultRnCreateBisData.setResidentialAddressZip(address.getZipCity().getZip());
                        consultRnCreateBisData.setResidentialAddressCity(address.getZipCity().getCity());
                        consultRnCreateBisData.setResidentialAddressStreet(address.getStreet());
                        consultRnCreateBisData.setResidentialAddressNumber(address.getNumber());
                        consultRnCreateBisData.setResidentialAddressBox(address.getBox());
                    }
                }
            }
        }
        return consultRnCreateBisData;
    }

    /**
     * A null argument yields an empty data object; unlike createFromPatient, no lookups are made
     * and no country or address fields are filled.
     */
    public static ConsultRnCreateBisData createFromCreateBisData(final ConsultRnSearchViewData consultRnSearchViewData) {
        ConsultRnCreateBisData consultRnCreateBisData = new ConsultRnCreateBisData();

        if (consultRnSearchViewData != null) {
            consultRnCreateBisData.setLastName(consultRnSearchViewData.getLastName());
            // The guard leaves the first name unset instead of writing null when the search had no
            // name.
            if (consultRnSearchViewData.getName() != null) {
                consultRnCreateBisData.setFirstName(StringUtils.capitalize(StringUtils.trim(consultRnSearchViewData.getName())));
            }
            if (Gender.UNKNOWN != consultRnSearchViewData.getGender()) {
                consultRnCreateBisData.setGender(consultRnSearchViewData.getGender());
            }
            if (consultRnSearchViewData.getBirthDate() != null) {
                consultRnCreateBisData.setBirthYear(DateTimeUtils.getYearPortion(consultRnSearchViewData.getBirthDate()));
                // The full date is copied only when the format string equals DDMMYYYY's date mask.
                // For any other format, e.g. a year-only search, just the birth year derived above
                // survives.
                if (StringUtils.equals(consultRnSearchViewData.getBirthDateFormat(), DateMaskEnum.DDMMYYYY.getDateMask())) {
                    consultRnCreateBisData.setBirthDate(consultRnSearchViewData.getBirthDate());
                    consultRnCreateBisData.setBirthDateMask(consultRnSearchViewData.getBirthDateFormat());
                }
            }
        }

        return consultRnCreateBisData;
    }

}
