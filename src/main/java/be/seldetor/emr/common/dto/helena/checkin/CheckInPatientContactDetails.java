/*
 * The contact details given at one check-in. Nothing in the client reads them yet; unknown JSON
 * fields are skipped, as for the identification details.
 */
package be.seldetor.emr.common.dto.helena.checkin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckInPatientContactDetails {
}
