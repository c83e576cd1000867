package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.Language;

/**
 * Versioned municipality and street names for an address in the Language returned by getLanguage.
 */
public interface IAddressTranslation extends IVersionableEntity {

    Language getLanguage();

    String getMunicipality();

    String getStreet();
}
