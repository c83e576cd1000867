/*
 * CheckInPatientContactDetails.
 */
package be.seldetor.emr.common.dto.helena.checkin;

public class CheckInPatientContactDetails {
}
