/*
 * Converts consult-RN screen data and national-registry DTOs in both directions. The create-BIS
 * form becomes a register request, the search form becomes a search request, and a registry person
 * becomes an FXPerson with one domicile address. Each method builds a new object from its argument
 * and shares no state beyond the static constants, so calls can come in any order.
 */
package be.seldetor.emr.client.consultRN;

import be.seldetor.emr.client.view.data.ConsultRnCreateBisData;
import be.seldetor.emr.client.view.data.ConsultRnSearchViewData;
import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.common.dto.feature.nationalregistery.register.ImmutableRegisterNationalRegistryPersonRequest;
import be.seldetor.emr.common.dto.feature.nationalregistery.register.MIDType;
import be.seldetor.emr.common.dto.feature.nationalregistery.register.RegisterNationalRegistryPersonRequest;
import be.seldetor.emr.common.dto.feature.nationalregistery.search.ImmutableSearchNationalRegistryRequest;
import be.seldetor.emr.common.dto.feature.nationalregistery.search.SearchNationalRegistryRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPerson;

import jakarta.inject.Singleton;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * One shared instance is injected, which works because the mapper keeps only static constants and
 * builds every result fresh.
 */
@Singleton
public class ConsultRnMapper {

    private static final Logger LOGGER = Logger.getLogger(ConsultRnMapper.class.getName());
    /**
     * Matches a bare four-digit year whose first digit is not zero, such as "1975"; "0975" and
     * "15/03/1975" do not match.
     */
    private static final String YEAR_REGEX = "^[1-9]\\d{3}$";
    /**
     * Prepended to a bare year so that the dd/MM/yyyy pattern can parse it: "1975" becomes
     * "01/01/1975".
     */
    private static final String YEAR_ONLY_PREFIX = "01/01/";

    /**
     * Builds the register request from the create-BIS form, trimming only the first name. Birth
     * city and country become empty strings when none is chosen. The nationality is read without a
     * null check, so the form must have one set.
     */
    public RegisterNationalRegistryPersonRequest mapToRegisterNationalRegistryPersonRequest(final ConsultRnCreateBisData model) {
        // The MID type picks the address block. CONTACT_ADDRESS takes the contact street, number
        // and box, and reads zip, city and country from the chosen lookups, each empty when not
        // chosen. Any other type, including null, takes the residential fields, whose zip and city
        // are plain strings.
        return ImmutableRegisterNationalRegistryPersonRequest.builder()
            .firstName(StringUtils.trim(model.getFirstName()))
            .lastName(model.getLastName())
            .nationalityCountryCode(model.getNationality().getISO2Code())
            .gender(model.getGender())
            .birthYear(model.getBirthYear())
            .birthDate(DateTimeUtils.formatToIsoDate(model.getBirthDate(), model.getBirthDateMask()))
            .birthPostalCode(model.getBirthCity() != null ? model.getBirthCity().getZip() : "")
            .birthMunicipality(model.getBirthCity() != null ? model.getBirthCity().getCity() : "")
            .birthCountryName(model.getBirthCountry() != null ? model.getBirthCountry().getDescriptionNL() : "")
            .birthCountryCode(model.getBirthCountry() != null ? model.getBirthCountry().getISO2Code() : "")
            .street(model.getMIDType() == MIDType.CONTACT_ADDRESS ? model.getContactAddressStreet() : model.getResidentialAddressStreet())
            .houseNumber(model.getMIDType() == MIDType.CONTACT_ADDRESS ? model.getContactAddressNumber() : model.getResidentialAddressNumber())
            .boxNumber(model.getMIDType() == MIDType.CONTACT_ADDRESS ? model.getContactAddressBox() : model.getResidentialAddressBox())
            .postalCode(model.getMIDType() == MIDType.CONTACT_ADDRESS
                ? model.getContactAddressZipCity() != null ? model.getContactAddressZipCity().getZip() : ""
                : model.getResidentialAddressZip())
            .municipality(model.getMIDType() == MIDType.CONTACT_ADDRESS
                ? model.getContactAddressZipCity() != null ? model.getContactAddressZipCity().getCity() : ""
                : model.getResidentialAddressCity())
            .countryCode(model.getMIDType() == MIDType.CONTACT_ADDRESS
                ? model.getContactAddressCountry() != null ? model.getContactAddressCountry().getISO2Code() : ""
                : model.getResidentialAddressCountry() != null ? model.getResidentialAddressCountry().getISO2Code() : "")
            .mIDType(model.getMIDType())
            .build();
    }

    /**
     * Returns null for a null person. Otherwise it copies the identity fields, sets a birth date
     * with a matching mask and adds one DOMICILE address; an absent gender becomes null.
     */
    public FXPerson mapToPerson(final NationalRegistryPerson from) {
        if (from == null) {
            return null;
        }

        FXPerson to = new FXPerson();
        to.setInss(from.getSsin());
        to.setFirstName(from.getFirstName());
        to.setLastName(from.getLastName());
        to.setGender(from.getGender().orElse(null));
        to.setDeceased(from.isDeceased());

        // A bare year such as "1975" is parsed as 1 January of that year with mask YYYY, so only
        // the year counts. Anything else is parsed as a full date with mask DDMMYYYY, for example
        // "15/03/1975".
        try {
            if (from.getDateOfBirth().matches(YEAR_REGEX)) {
                LocalDate birthDate = DateTimeUtils.parseLocalDate(YEAR_ONLY_PREFIX + from.getDateOfBirth(), "dd/MM/yyyy");
                to.setBirthDate(birthDate);
                to.setBirthDateMask(DateMaskEnum.YYYY);
            } else {
                LocalDate birthDate = DateTimeUtils.parseLocalDate(from.getDateOfBirth(), "dd/MM/yyyy");
                to.setBirthDate(birthDate);
                to.setBirthDateMask(DateMaskEnum.DDMMYYYY);
            }
        } catch (DateTimeParseException e) {
            LOGGER.log(Level.WARNING, "Invalid Birthdate returned from Health Services", e);
        }

        to.setBirthPlace(from.getBirthPlace());
        to.setBirthCountry(from.getBirthCountryIsoCode());
        FXAddress address = new FXAddress();
        address.setAddressType(AddressType.DOMICILE);
        address.setStreet(from.getAddress().getStreet());
        address.setNumber(from.getAddress().getHouseNumber());
        address.setBox(from.getAddress().getBoxNumber());
        address.setZip(from.getAddress().getPostalCode());
        address.setMunicipality(from.getAddress().getMunicipality());
        address.setCountry(from.getAddress().getCountryCode());
        // The ZipCity is built from the same municipality and postal code, so the lookup value
        // matches the plain zip and municipality fields.
        ZipCity zipCity = new ZipCity(from.getAddress().getMunicipality(), from.getAddress().getPostalCode());
        address.setZipCity(zipCity);
        to.getAddresses().add(address);

        return to;
    }

    /**
     * The form's name goes into firstName, and the slider value becomes the search variation. The
     * birth date is formatted to ISO using the form's own birth-date format.
     */
    public SearchNationalRegistryRequest mapToSearchNationalRegistryRequest(final ConsultRnSearchViewData model) {
        return ImmutableSearchNationalRegistryRequest.builder()
            .lastName(model.getLastName())
            .firstName(model.getName())
            .middleName(model.getMiddleName())
            .birthDateAsIsoString(DateTimeUtils.formatToIsoDate(model.getBirthDate(), model.getBirthDateFormat()))
            .gender(model.getGender())
            .variation(model.getSlider())
            .build();
    }
}
