package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.communication.PracticeType;
import be.seldetor.emr.common.lookup.CountryNationality;

import java.util.List;

/**
 * Versioned postal and contact address: street parts, phone, fax and email, a country both as a
 * raw string and as a CountryNationality lookup value, an address type, practice details and
 * per-language translations.
 */
public interface IAddress extends IVersionableEntity {

    String getStreet();

    String getNumber();

    String getBox();

    String getZip();

    String getMunicipality();

    String getEmail();

    String getFaxNumber();

    String getFixedNumber();

    String getCountry();

    /**
     * Exposes the country as a lookup value next to the raw string that getCountry returns.
     */
    CountryNationality getLocalizedCountry();

    String getCellPhoneNumber();

    AddressType getAddressType();

    String getPracticeName();

    PracticeType getPracticeType();

    /**
     * The wildcard type lets implementations return a list of their own IAddressTranslation
     * subtype; through this type callers can read elements but cannot add any except null.
     */
    List<? extends IAddressTranslation> getTranslations();
}
