/*
 * Thirteen message location kinds, from PRIVATE_PRACTICE to GROUP, carrying no extra data.
 */
package be.seldetor.emr.common.enums.communication;

public enum MessageLocationType {
    PRIVATE_PRACTICE, IN_HOSPITAL, IN_COMPANY, HOSPITAL, COMPANY, PATIENT, LABO, INSTITUTION, PHYSIOTHERAPIST, NURSE, APPLICATION, RETIREMENT, GROUP
}
