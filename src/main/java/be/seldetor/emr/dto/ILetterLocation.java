/*
 * Revisionable contact and address record, used for letter senders, receivers, requestors,
 * researchers and import or export endpoints: quality type, names, email, postal address, phone
 * and fax numbers, INSS, NIHII and CBE, external, application and actor IDs, a sub-location, and
 * an ehbox identifier with its type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.QualityType;

public interface ILetterLocation extends IRevisionableEntity {

    QualityType getType();

    String getLastName();

    String getFirstName();

    String getInstitutionName();

    String getEmail();

    String getStreetWithNumber();

    String getCity();

    String getZip();

    String getCountry();

    String getFaxNumber();

    String getCellPhoneNumber();

    String getFixedNumber();

    String getInss();

    String getNihii();

    String getExternalId();

    ILetterSubLocation getLetterSubLocation();

    String getEhboxIdentifier();

    String getEhboxIdentifierType();

    String getCbe();

    String getApplicationId();

    String getActorId();

}
