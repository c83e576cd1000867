/*
 * Shared data access for record items that belong to a patient, built on RecordItemDaoImpl and
 * parameterised by the concrete item type T. Each query method builds a JPA Criteria query against
 * getEntityClass() restricted to one patient, and most add the revision-is-null and
 * outdater-is-null pair so only current items come back, newest actionDate first. Paginated
 * finders return distinct [localId, actionDate] rows, either from buildPaginatedFindCriteria or,
 * for the journal, from buildJournalJoins plus the inherited findResultsByPagination. Other
 * finders return whole entities or bare id lists. The two sync methods set the patient on the item
 * before delegating to the inherited sync calls.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.PatientRecordItemDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.IndexBuilder;
import be.seldetor.emr.common.dto.IndexEntryBuilder;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.dto.request.PaginatedPrescriptionRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXAbstractEntityDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.From;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;

public abstract class PatientRecordItemDaoImpl<T extends FXPatientRecordItem> extends RecordItemDaoImpl<T>
  implements PatientRecordItemDao<T> {
  /**
   * Column positions in the Object[] rows built by localIndex's multiselect(id, revision); they
   * must follow that select order.
   */
  private static final int ID_INDEX = 0;
  private static final int REV_INDEX = 1;

  /**
   * Used here only in the sync assertions, to resolve the attached instance of a patient; kept
   * protected so subclasses share it.
   */
  protected final PatientDao patientDao;

  @Inject
  public PatientRecordItemDaoImpl(FXAbstractEntityDao<T> fxDao, PatientDao patientDao, Context context, Injector injector) {
    super(fxDao, context, injector);
    this.patientDao = patientDao;
  }

  /**
   * Sets the patient on the entity before the inherited sync so the attached copy carries it. The
   * assertion runs only with -ea and checks that the returned entity points at the same patient
   * localId as patientDao's attached instance.
   */
  @Override
  public T sync(final T entity, final FXPatient patient) {
    entity.setPatient(patient);
    T attachedEntity = sync(entity);
    assert attachedEntity.getPatient().getLocalId() == patientDao.getAttached(patient).getLocalId() :
            attachedEntity.getPatient().getLocalId() + " != " + patientDao.getAttached(patient).getLocalId();
    return attachedEntity;
  }

  /**
   * Works like sync but goes through syncUnchanged, which can return null. The assertion accepts
   * null and checks the patient link only when an entity came back, so callers must handle a null
   * result.
   */
  @Override
  public T syncUnchanged(final T entity, final FXPatient patient) {
    entity.setPatient(patient);
    T attachedEntity = syncUnchanged(entity);
    assert attachedEntity == null ||
            attachedEntity.getPatient().getLocalId() == patientDao.getAttached(patient).getLocalId() :
            attachedEntity.getPatient().getLocalId() + " != " + patientDao.getAttached(patient).getLocalId();
    return attachedEntity;
  }

  @Override
  public List<T> findByPatient(final FXPatient patient) {
    CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
    CriteriaQuery<T> q = cb.createQuery(getEntityClass());
    Root<T> patientRecordItem = q.from(getEntityClass());
    // Current items only: a null revision and a null outdater leave out revision rows and outdated
    // rows.
    q.where(cb.and(
      cb.isNull(patientRecordItem.get("revision")),
      cb.equal(patientRecordItem.get("patient"), patient),
      cb.isNull(patientRecordItem.get("outdater"))
    ));
    q.orderBy(cb.desc(patientRecordItem.get("actionDate")));
    return getEntityMgr().createQuery(q).getResultList();
  }

  @Override
  public List<T> findAllRevisionsByPatient(final FXPatient patient) {
    CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
    CriteriaQuery<T> q = cb.createQuery(getEntityClass());
    Root<T> patientRecordItem = q.from(getEntityClass());
    // There is no revision or outdater filter, so every stored revision and outdated row for the
    // patient is returned, still newest actionDate first.
    q.where(cb.equal(patientRecordItem.get("patient"), patient));
    q.orderBy(cb.desc(patientRecordItem.get("actionDate")));
    return getEntityMgr().createQuery(q).getResultList();
  }

  @Override
  public List<Object[]> find(final FXPatient patient, final JournalSearchRequest request, final Integer limit) {
    CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
    CriteriaQuery<Object[]> q = cb.createQuery(Object[].class);

    // buildJournalJoins creates the root and the author and owner joins and keys them by alias, so
    // the whole map can be passed on to findResultsByPagination. These are inner joins, so items
    // without an author or owner drop out.
    Map<String, From<?, ?>> joins = buildJournalJoins(cb, q);
    From<?, ?> root = joins.get("root");

    // Define which fields to select
    q.distinct(true)
            .multiselect(
                    root.get("localId"),
                    root.get("actionDate")
            );

    // WHERE clause
    List<Predicate> initialPredicates = new ArrayList<>();
    // Only the patient restriction is built here. Unlike buildPaginatedFindCriteria, no revision,
    // outdater or skip-id predicate is added at this point.
    initialPredicates.add(cb.equal(root.get("patient"), patient));

    Predicate conjunction = cb.and(initialPredicates.toArray(new Predicate[0]));

    // The inherited findResultsByPagination receives the query, its joins, the patient
    // conjunction, the request and the limit, and produces the returned rows.
    return findResultsByPagination(request, limit, cb, q, joins, root, conjunction);
  }

  @Override
  public List<T> findByIds(final FXPatient patient, final Collection<Long> ids) {
    // Matches the given values against the id column.
    return findByIds(patient, ids, false);
  }

  @Override
  public List<T> findByLocalIds(final FXPatient patient, final Collection<Long> localIds) {
    // Matches the given values against localId instead of id.
    return findByIds(patient, localIds, true);
  }

  @Override
  public List<Object[]> findByPatient(FXPatient patient, PaginatedRequest request, Integer limit) {
    // Rows are distinct [localId, actionDate] pairs of current items, not entities. A null limit
    // leaves the result unbounded.
    CriteriaQuery<Object[]> query = buildPaginatedFindCriteria(patient, request);
    // Execute
    TypedQuery<Object[]> tq = getEntityMgr().createQuery(query);
    // Set the limit
    if (limit != null) {
      tq.setMaxResults(limit);
    }
    return tq.getResultList();
  }

  /**
   * Uses the same current-item and skip filters as buildPaginatedFindCriteria but not the
   * prescription author filter. It selects whole entities without distinct, so callers get loaded
   * items rather than [localId, actionDate] pairs.
   */
  @Override
  public List<T> findImmediateByPatient(FXPatient patient, PaginatedRequest request, Integer limit) {
    CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
    CriteriaQuery<T> q = cb.createQuery(getEntityClass());
    Root<T> root = q.from(getEntityClass());

    // WHERE clause
    List<Predicate> predicates = new ArrayList<>();
    // Patient must match
    predicates.add(cb.equal(root.get("patient"), patient));
    // Make sure we are dealing with non-revisions and non-outdated entities
    predicates.add(cb.isNull(root.get("revision")));
    predicates.add(cb.isNull(root.get("outdater")));
    // Exclude these IDs
    Set<Long> skipIds = request.getSkipIds();
    // A null or empty skip set adds no predicate, which also keeps an empty IN list out of the
    // query.
    if (CollectionUtils.isNotEmpty(skipIds)) {
      predicates.add(root.get("id").in(skipIds).not());
    }
    Set<Long> skipLocalIds = request.getSkipLocalIds();
    if (CollectionUtils.isNotEmpty(skipLocalIds)) {
      predicates.add(root.get("localId").in(skipLocalIds).not());
    }
    // Apply
    q.where(predicates.toArray(new Predicate[0]));

    // Order by action date
    q.orderBy(cb.desc(root.get("actionDate")));

    // Execute
    TypedQuery<T> tq = getEntityMgr().createQuery(q);
    // Set the limit
    if (limit != null) {
      tq.setMaxResults(limit);
    }

    // Execute and return
    return tq.getResultList();
  }

  @Override
  public List<Object[]> findByPatient(FXPatient patient, StatusType status, PaginatedRequest request, Integer limit) {
    // Relies on buildPaginatedFindCriteria creating exactly one root, which is taken as the first
    // entry of getRoots().
    CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
    // Get criteria for all active records
    CriteriaQuery<Object[]> query = buildPaginatedFindCriteria(patient, request);
    // Add status as an AND predicate and apply
    Root<?> from = query.getRoots().iterator().next();
    // getRestriction returns the where clause that buildPaginatedFindCriteria already set. Calling
    // where() replaces the restriction, so the base must be ANDed back in or the patient, revision
    // and skip filters would be lost.
    Predicate base = query.getRestriction();
    Predicate statusPredicate = builder.equal(from.get("status"), status);
    query.where(builder.and(base, statusPredicate));
    // Execute
    TypedQuery<Object[]> tq = getEntityMgr().createQuery(query);
    // Set the limit
    if (limit != null) {
      tq.setMaxResults(limit);
    }
    return tq.getResultList();
  }

  /**
   * A null or empty confidentiality array adds no filter, so every confidentiality level is
   * returned. For example, passing two types keeps items whose confidentiality is either one.
   */
  @Override
  public List<T> findByPatientWithConf(final FXPatient patient, final ConfidentialityType... confidentiality) {
    CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
    CriteriaQuery<T> query = builder.createQuery(getEntityClass());
    Root<T> from = query.from(getEntityClass());
    // Populate the where statement
    List<Predicate> predicates = new ArrayList<>();
    // Patient must match
    predicates.add(builder.equal(from.get("patient"), patient));
    // Active records only
    predicates.add(builder.isNull(from.get("revision")));
    predicates.add(builder.isNull(from.get("outdater")));
    // Confidentiality must be one of the given types
    if (ArrayUtils.isNotEmpty(confidentiality)) {
      predicates.add(from.get("confidentiality").in(Arrays.asList(confidentiality)));
    }
    // Apply
    query.where(predicates.toArray(new Predicate[0]));
    // Order by action date
    query.orderBy(builder.desc(from.get("actionDate")));
    // Execute and return
    return getEntityMgr().createQuery(query).getResultList();
  }

  /**
   * A null status skips the status filter, giving the same rows as the variant without a status.
   */
  @Override
  public List<T> findByPatientWithConf(final FXPatient patient, final StatusType status,
                                       final ConfidentialityType... confidentiality) {
    CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
    CriteriaQuery<T> query = builder.createQuery(getEntityClass());
    Root<T> from = query.from(getEntityClass());
    // Populate the where statement
    List<Predicate> predicates = new ArrayList<>();
    // Patient must match
    predicates.add(builder.equal(from.get("patient"), patient));
    // Active records only
    predicates.add(builder.isNull(from.get("revision")));
    predicates.add(builder.isNull(from.get("outdater")));
    // Optionally filter on status
    if (status != null) {
      predicates.add(builder.equal(from.get("status"), status));
    }
    // Confidentiality must be one of the given types
    if (ArrayUtils.isNotEmpty(confidentiality)) {
      predicates.add(from.get("confidentiality").in(Arrays.asList(confidentiality)));
    }
    // Apply
    query.where(predicates.toArray(new Predicate[0]));
    // Order by action date
    query.orderBy(builder.desc(from.get("actionDate")));
    // Execute and return
    return getEntityMgr().createQuery(query).getResultList();
  }

  /**
   * statuses is matched with IN. Only null skips the filter; an empty list is still passed to
   * in().
   */
  @Override
  public List<T> findByPatientWithConf(final FXPatient patient, final List<StatusType> statuses,
                                       final ConfidentialityType... confidentiality) {
    CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
    CriteriaQuery<T> query = builder.createQuery(getEntityClass());
    Root<T> from = query.from(getEntityClass());
    // Populate the where statement
    List<Predicate> predicates = new ArrayList<>();
    // Patient must match
    predicates.add(builder.equal(from.get("patient"), patient));
    // Active records only
    predicates.add(builder.isNull(from.get("revision")));
    predicates.add(builder.isNull(from.get("outdater")));
    // Optionally filter on status
    if (statuses != null) {
      predicates.add(from.get("status").in(statuses));
    }
    // Confidentiality must be one of the given types
    if (ArrayUtils.isNotEmpty(confidentiality)) {
      predicates.add(from.get("confidentiality").in(Arrays.asList(confidentiality)));
    }
    // Apply
    query.where(predicates.toArray(new Predicate[0]));
    // Order by action date
    query.orderBy(builder.desc(from.get("actionDate")));
    // Execute and return
    return getEntityMgr().createQuery(query).getResultList();
  }

  /**
   * Builds an Index of (id, revision) for every stored row of the patient, including revisions and
   * outdated rows. Rows with id 0 are left out, and so are rows with a null id, because a null
   * fails the SQL inequality.
   */
  @Override
  public Index localIndex(final FXPatient patient) {
    CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
    CriteriaQuery<Object[]> q = cb.createQuery(Object[].class);
    Root<T> entity = q.from(getEntityClass());
    q.multiselect(entity.get("id"), entity.get("revision"));
    q.where(cb.and(
      cb.equal(entity.get("patient"), patient),
      cb.notEqual(entity.get("id"), 0)
    ));
    List<Object[]> result = getEntityMgr().createQuery(q).getResultList();
    IndexBuilder index = new IndexBuilder();
    for (Object[] row : result) {
      // The casts assume id maps to Long and revision to Integer. A null revision is passed on as
      // null.
      index.entry(new IndexEntryBuilder().id((Long) row[ID_INDEX]).revision((Integer) row[REV_INDEX]));
    }
    return index.build();
  }

  /**
   * Selects the same row set as localIndex but returns only the ids.
   */
  @Override
  public List<Long> findAllIds(final FXPatient patient) {
    CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
    CriteriaQuery<Long> q = cb.createQuery(Long.class);
    Root<T> entity = q.from(getEntityClass());
    q.select(entity.get("id"));
    q.where(cb.and(
      cb.equal(entity.get("patient"), patient),
      cb.notEqual(entity.get("id"), 0)
    ));
    return getEntityMgr().createQuery(q).getResultList();
  }

  /**
   * Uses the complement of findAllIds' id test: it returns the localIds of the patient's rows
   * whose id is null or 0. Every row of the patient therefore lands in exactly one of the two
   * lists.
   */
  @Override
  public List<Long> findAllLocalIdsWithoutId(final FXPatient patient) {
    EntityManager entityMgr = getEntityMgr();
    CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
    CriteriaQuery<Long> q = cb.createQuery(Long.class);
    Root<T> entity = q.from(getEntityClass());
    q.select(entity.get("localId"));
    q.where(cb.and(
      cb.equal(entity.get("patient"), patient),
      cb.or(
        cb.isNull(entity.get("id")),
        cb.equal(entity.get("id"), 0L)
      )
    ));
    return entityMgr.createQuery(q).getResultList();
  }

  /**
   * The author and owner attributes are looked up through the metamodel, so a missing or
   * differently typed attribute fails as soon as the joins are built. The aliases and map keys use
   * the same strings, and callers read "root" back from the map.
   */
  protected Map<String, From<?, ?>> buildJournalJoins(final CriteriaBuilder cb, final CriteriaQuery<?> q) {
    Root<T> subContactItem = q.from(getEntityClass());
    subContactItem.alias("root");
    EntityType<T> entityType = subContactItem.getModel();
    Join<T, FXUser> authorInfo = subContactItem.join(entityType.getSingularAttribute("author", FXUser.class));
    authorInfo.alias("author");
    Join<T, FXUser> ownerInfo = subContactItem.join(entityType.getSingularAttribute("owner", FXUser.class));
    ownerInfo.alias("owner");
    Map<String, From<?, ?>> joins = new HashMap<>();
    joins.put("root", subContactItem);
    joins.put("author", authorInfo);
    joins.put("owner", ownerInfo);
    return joins;
  }

  /**
   * Shared by both paginated findByPatient overloads. The returned query selects distinct
   * [localId, actionDate] for the patient's current items, newest first, and already has its where
   * clause set, which the status overload extends.
   */
  protected CriteriaQuery<Object[]> buildPaginatedFindCriteria(final FXPatient patient, final PaginatedRequest request) {
    CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
    CriteriaQuery<Object[]> query = builder.createQuery(Object[].class);
    Root<T> from = query.from(getEntityClass());
    // Define fields to select
    query.distinct(true).multiselect(from.get("localId"), from.get("actionDate"));
    // Populate the where statement
    List<Predicate> predicates = new ArrayList<>();
    // Patient must match
    predicates.add(builder.equal(from.get("patient"), patient));
    // Active records only
    predicates.add(builder.isNull(from.get("revision")));
    predicates.add(builder.isNull(from.get("outdater")));
    // Exclude these IDs
    Set<Long> skipIds = request.getSkipIds();
    if (CollectionUtils.isNotEmpty(skipIds)) {
      predicates.add(from.get("id").in(skipIds).not());
    }
    // Only prescription requests carry authorIds. The filter navigates originalAuthor to its id,
    // and a null or empty list leaves authors unfiltered.
    if (request instanceof PaginatedPrescriptionRequest paginatedPrescriptionRequest) {
      // Add filter if set authorIds
      if (CollectionUtils.isNotEmpty(paginatedPrescriptionRequest.getAuthorIds())) {
        // Return only items originally authored by the provided user IDs
        predicates.add(from.get("originalAuthor").get("id").in(paginatedPrescriptionRequest.getAuthorIds()));
      }
    }
    // Also exclude local IDs
    Set<Long> skipLocalIds = request.getSkipLocalIds();
    if (CollectionUtils.isNotEmpty(skipLocalIds)) {
      predicates.add(from.get("localId").in(skipLocalIds).not());
    }
    // Apply
    query.where(predicates.toArray(new Predicate[0]));
    // Order by action date
    query.orderBy(builder.desc(from.get("actionDate")));
    // Get criteria
    return query;
  }

  /**
   * Null or empty ids return an empty list without querying. No revision or outdater filter is
   * applied, so any stored row with a matching value counts. The assertion expects at most one row
   * per requested value.
   */
  private List<T> findByIds(final FXPatient patient, final Collection<Long> ids, final boolean isLocalIds) {
    if (CollectionUtils.isEmpty(ids)) {
      return Collections.emptyList();
    }
    CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
    CriteriaQuery<T> q = cb.createQuery(getEntityClass());
    Root<T> patientRecordItem = q.from(getEntityClass());
    // isLocalIds picks the column: true matches localId, false matches id.
    q.where(cb.and(
            cb.equal(patientRecordItem.get("patient"), patient),
            patientRecordItem.get(isLocalIds ? "localId" : "id").in(ids)
    ));
    q.orderBy(cb.desc(patientRecordItem.get("actionDate")));
    List<T> result = getEntityMgr().createQuery(q).getResultList();
    assert result.size() <= ids.size() : "Expected at most " + ids.size() + " results, but got " + result.size();
    return result;
  }

}
