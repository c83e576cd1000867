package be.seldetor.emr.dto;

import java.time.LocalDate;

/**
 * Versioned person record for agenda use, holding contact, address and demographic fields and
 * optionally linked to a patient through a boxed getPatientID.
 */
public interface IAgendaPerson extends IVersionableEntity {


    String getFirstname();

    String getFamilyname();

    String getNickname();

    String getStreet();

    String getHousenumber();

    String getPostboxnumber();

    String getZip();

    String getCity();

    String getCountry();

    String getTelephone();

    String getMobile();

    String getEmail();

    LocalDate getBirthdate();

    String getLanguage();

    String getSex();

    String getNationality();

    String getInfo();

    /**
     * Boxed Boolean, so besides true and false it can hold null, unlike the primitive getActive.
     */
    Boolean getDeceased();

    boolean getActive();

    String getRemoteId();

    Long getPatientID();
}
