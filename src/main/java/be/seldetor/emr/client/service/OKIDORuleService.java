/*
 * Extends the sub-contact item contract with two counters, for video and telephone consultations.
 * Each counts for one patient within a visible start and end date.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Date;

public interface OKIDORuleService extends SubContactItemService<FXOKIDORule> {
    int getVideoConsultationCount(final FXPatient patient, final Date visibleStartDate, final Date visibleEndDate);

    int getTelephoneConsultationCount(final FXPatient patient, final Date visibleStartDate, final Date visibleEndDate);

}
