/*
 * Lists the two caregiver kinds: an individual professional or an organisation.
 */
package be.seldetor.commons.core.domain.ehealth;

/**
 * A CAREGIVER represents the Subject who performs moral acts, such as PROFESSIONALs or ORGANISATIONs.
 */
public enum CaregiverType {
    PROFESSIONAL,
    ORGANISATION;
}
