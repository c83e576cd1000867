/*
 * Lists the two landing kinds, spelled like LandingRequest's subtype names.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.embeddableui;

public enum LandingType {
    OPEN_CALENDAR,
    PATIENT_APPOINTMENTS_HISTORY
}
