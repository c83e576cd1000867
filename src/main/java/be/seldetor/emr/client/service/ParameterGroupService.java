/*
 * Declares patient-scoped queries for parameter groups on top of SubContactItemService. Groups can
 * be found by status, by one title or a list of titles, or by parameter set relative to a start
 * date.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.NavigableParameterGroup;

import java.util.Date;
import java.util.List;

public interface ParameterGroupService extends SubContactItemService<FXParameterGroup> {

    @Override
    FXParameterGroup findCachedById(final FXPatient patient, final Long id);

    List<FXParameterGroup> findByStatus(final FXPatient patient, final StatusType status);

    List<FXParameterGroup> findByTitle(final FXPatient patient, final String title);

    FXParameterGroup findCurrent(final FXPatient patient, final FXParameterGroup obj);

    /**
     * List form of findByTitle, taking several titles in one call.
     */
    List<FXParameterGroup> findByTitles(final FXPatient patient, final List<String> titles);

    /**
     * Find the last parameter group for the given parameter set, ending before the startDate.
     */
    NavigableParameterGroup findLastByParameterSet(final FXPatient patient, final Date startDate, final Long parameterSetId);

}
