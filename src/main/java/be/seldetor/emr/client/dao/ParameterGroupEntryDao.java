/*
 * Declares queries over parameter group entries: all entries of one group, a patient's entries for
 * one code with paging, the most recent entry per code, and entries for several codes within a
 * date range.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Date;
import java.util.List;

public interface ParameterGroupEntryDao extends SubContactItemDao<FXParameterGroupEntry> {

    /**
     * Interface constants, implicitly public static final, shared by callers and implementations.
     */
    String PARAMETER_GROUP = "parameterGroup";
    String ENTRY = "entry";
    String CODE = "code";

    List<FXParameterGroupEntry> findByParameterGroup(FXParameterGroup group);

    List<FXParameterGroupEntry> findByResultCode(FXPatient fxPatient, Long code, PaginatedRequest paginatedRequest);

    List<FXParameterGroupEntry> findMostRecentGroupedByResultCode(FXPatient fxPatient);

    List<FXParameterGroupEntry> findByResultCodes(FXPatient fxPatient, List<Long> codes, Date fromDate, Date toDate, PaginatedRequest paginatedRequest);
}
