/*
 * Declares lookups of lab result entries for a patient on top of the generic sub-contact item
 * service, typed to FXLabResultEntry. Entries can be fetched by their parent lab result, by a
 * result code id or by parameter set requests.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterSetMapSearchRequest;
import be.seldetor.emr.dto.javafx.FXParameterSetSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;
import java.util.Map;

public interface LabResultEntryService extends SubContactItemService<FXLabResultEntry> {
    List<FXLabResultEntry> findByLabResult(FXLabResult labResult);

    List<FXLabResultEntry> findByResultCode(FXPatient patient, Long resultCodeId);

    List<FXLabResultEntry> findByParameterSet(FXPatient patient, FXParameterSetSearchRequest fxParameterSetSearchRequest);

    /**
     * Groups entry lists under Long keys taken from the map search request, so several parameter
     * sets are answered in one call.
     */
    Map<Long, List<FXLabResultEntry>> findByParameterSets(FXPatient patient, FXParameterSetMapSearchRequest fxParameterSetMapSearchRequest);

    /**
     * Overrides the inherited update so it is typed to FXLabResultEntry; it takes the patient and
     * a list of entries and returns a list.
     */
    @Override
    List<FXLabResultEntry> update(FXPatient patient, List<FXLabResultEntry>fxEntities);

    /**
     * Find the most recent lab result entry with specified result code
     */
    FXLabResultEntry findMostRecentByResultCode(FXPatient patient, Long resultCodeId);
}
