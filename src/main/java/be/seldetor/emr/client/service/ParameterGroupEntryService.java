/*
 * Declares patient-scoped queries for parameter group entries on top of the SubContactItemService
 * contract. Entries can be fetched by owning group, by a numeric result code, or through parameter
 * set search requests, and findCurrent takes an entry the caller already holds.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXParameterSetMapSearchRequest;
import be.seldetor.emr.dto.javafx.FXParameterSetSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;
import java.util.Map;

public interface ParameterGroupEntryService extends SubContactItemService<FXParameterGroupEntry> {

    List<FXParameterGroupEntry> findByParameterGroup(final FXParameterGroup parameterGroup);

    List<FXParameterGroupEntry> findByResultCode(final FXPatient patient, final Long resultCode);

    List<FXParameterGroupEntry> findByParameterSet(final FXPatient patient, final FXParameterSetSearchRequest request);

    /**
     * Batch form of findByParameterSet: results come back in a map keyed by a Long, and each key
     * holds its own list of entries.
     */
    Map<Long, List<FXParameterGroupEntry>> findByParameterSets(final FXPatient patient, final FXParameterSetMapSearchRequest request);

    /**
     * Single-entry counterpart of findMostRecentGroupedByResultCode, for one result code.
     */
    FXParameterGroupEntry findMostRecentByResultCode(final FXPatient patient, final Long resultCode);

    List<FXParameterGroupEntry> findMostRecentGroupedByResultCode(final FXPatient patient);

    FXParameterGroupEntry findCurrent(final FXPatient patient, final FXParameterGroupEntry parameterGroupEntry);

}
