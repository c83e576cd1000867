/*
 * Names seven stream kinds as plain constants with no attached values.
 */
package be.seldetor.emr.common.enums;

public enum StreamName {
    PATIENT,PRACTITIONER_ROLE,CAREPLAN,USER,CONTACT,SUBCONTACT,OKIDORULE;
}
