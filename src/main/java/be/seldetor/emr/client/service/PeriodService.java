/*
 * Adds a findCurrent lookup for a patient's FXPeriod to the SubContactItemService contract.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;

public interface PeriodService extends SubContactItemService<FXPeriod> {
    FXPeriod findCurrent(final FXPatient patient, final FXPeriod period);
}
