/*
 * Declares lookups for pregnancy follow-up entries, handled as sub-contact items, so callers can
 * fetch them by the pregnancy they belong to or by a child info record, always alongside the
 * patient.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

import java.util.List;

public interface PregnancyFollowUpEntryDao extends SubContactItemDao<FXPregnancyFollowUpEntry> {

    static final String PREGNANCY = "pregnancy";
    static final String CHILDINFO = "childInfo";

    public List<FXPregnancyFollowUpEntry> findByPregnancy(FXPatient patient, FXPregnancy pregnancy);
    public List<FXPregnancyFollowUpEntry> findByChildInfo(FXPatient patient, FXPregnancyChildInfo childInfo);
}
