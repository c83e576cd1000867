/*
 * Generic base for patient record items. It adds to revision handling lookups by patient, by id or
 * local id, and a journal search. Two id spaces appear, ids and local ids, each with its own bulk
 * lookup and listing method, plus a list of local ids that have no id.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;

import java.util.Collection;
import java.util.List;

public interface RecordItemDao<T extends FXRecordItem> extends RevisionableEntityDao<T> {

    static final String STATUS = "status";
    static final String OUTDATER = "outdater";
    static final String OWNER = "owner";
    static final String ROOT = "root";
    static final String AUTHOR = "author";
    static final String CONFIDENTIALITY = "confidentiality";

    public List<T> findByPatient(FXPatient subject);
    public List<T> findAllRevisionsByPatient(FXPatient subject);
    /**
     * Returns untyped Object[] rows rather than T, so callers must know the column layout the
     * implementation builds.
     */
    public List<Object[]> find(FXPatient subject, JournalSearchRequest searchRequest, Integer maxResults);
    public List<T> findByIds(FXPatient patient, Collection<Long> ids);
    public List<T> findByLocalIds(FXPatient patient, Collection<Long> localIds);
    public Index localIndex(FXPatient patient);
    public List<Long> findAllIds(FXPatient patient);
    public List<Long> findAllLocalIdsWithoutId(FXPatient patient);
}
