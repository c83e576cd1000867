/*
 * Extends SubContactItemService with a query listing the follow-up entries tied to one child info
 * record of a patient.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

import java.util.List;

public interface PregnancyFollowUpEntryService extends SubContactItemService<FXPregnancyFollowUpEntry> {

    List<FXPregnancyFollowUpEntry> findByPregnancyChildInfo(FXPatient patient, FXPregnancyChildInfo childInfo);
}
