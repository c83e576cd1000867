/*
 * Looks up health approach entities through JPA criteria queries, always keeping only rows whose
 * outdater and revision are both null. Episodes and sub contacts are matched by localOrigId when
 * they carry one and by origId otherwise. For sub contacts the lookup runs in two rounds:
 * getHealthApproachOrigIds first reads the origId/localOrigId pair of each linked approach, then
 * findBySubContacts splits those pairs and findCurrentByOrigIds loads the approaches carrying
 * those identifiers. The result is therefore whichever row with that identifier has null outdater
 * and revision, not necessarily the exact row the sub contact references. The injected DAO, the
 * context and the base class supply the entity manager and the entity class.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.HealthApproachDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.dao.FXHealthApproachDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class HealthApproachDaoImpl extends PatientRecordItemDaoImpl<FXHealthApproach> implements HealthApproachDao {

  /**
   * Attribute name used to navigate from a sub contact to its health approach in the id query.
   */
  public static final String HEALTH_APPROACH = "healthApproach";

  @Inject
  public HealthApproachDaoImpl(
      final FXHealthApproachDao<FXHealthApproach> fxDao, final PatientDao patientDao,
      final Context context, final Injector injector) {
    super(fxDao, patientDao, context, injector);
  }

  /**
   * Joins each approach to its episode and ORs one equality per episode: on localOrigId when the
   * episode has one, on origId otherwise. For example, episodes {origId 5, no localOrigId} and
   * {localOrigId 9} give episode.origId = 5 OR episode.localOrigId = 9. Results come newest
   * actionDate first. An empty list makes cb.or a disjunction of zero predicates, which is false,
   * so nothing is returned.
   */
  @Override
  public List<FXHealthApproach> findByEpisodes(final List<FXEpisode> episodes) {
    final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
    final CriteriaQuery<FXHealthApproach> q = cb.createQuery(FXHealthApproach.class);
    Root<FXHealthApproach> healthApproach = q.from(FXHealthApproach.class);

    EntityType<FXHealthApproach> HealthApproach_ = healthApproach.getModel();
    Join<FXHealthApproach, FXEpisode> episodeInfo = healthApproach.join(
        HealthApproach_.getSingularAttribute("episode", FXEpisode.class));

    List<Predicate> orPredicates = new ArrayList<>();
    for (final FXEpisode episode : episodes) {
      if (episode.getLocalOrigId() == null) {
        orPredicates.add(cb.equal(episodeInfo.get("origId"), episode.getOrigId()));
      } else {
        orPredicates.add(
            cb.equal(episodeInfo.get("localOrigId"), episode.getLocalOrigId()));
      }
    }
    Predicate disjunction = cb.or(orPredicates.toArray(new Predicate[0]));

    q.where(cb.and(cb.isNull(healthApproach.get("outdater")),
        cb.isNull(healthApproach.get("revision")), disjunction));

    q.orderBy(cb.desc(healthApproach.get("actionDate")));

    return getEntityMgr().createQuery(q).getResultList();
  }

  /**
   * The early return on an empty collection also keeps getHealthApproachOrigIds from throwing.
   * Each row is [origId, localOrigId] of a linked approach, and a non-null origId takes
   * precedence: row [12, 40] goes to the origId list, while [null, 40] goes to the localOrigId
   * list. The LinkedHashSet keeps origId matches ahead of localOrigId matches and drops entries
   * equal to ones already added.
   */
  @Override
  public Set<FXHealthApproach> findBySubContacts(final Collection<FXSubContact> subContacts) {
    if (subContacts.isEmpty()) {
      return Collections.emptySet();
    }
    final Set<Object[]> healthApproachAllOrigIds = getHealthApproachOrigIds(subContacts);

    final List<Long> healthApproachOrigIds = new ArrayList<>();
    final List<Long> healthApproachLocalOrigIds = new ArrayList<>();

    for (final Object[] origIds : healthApproachAllOrigIds) {
      if (origIds[0] != null) {
        healthApproachOrigIds.add((Long) origIds[0]);
      } else {
        healthApproachLocalOrigIds.add((Long) origIds[1]);
      }
    }

    final Set<FXHealthApproach> healthApproaches = new LinkedHashSet<>();
    if (CollectionUtils.isNotEmpty(healthApproachOrigIds)) {
      healthApproaches.addAll(findCurrentByOrigIds("origId", healthApproachOrigIds));
    }
    if (CollectionUtils.isNotEmpty(healthApproachLocalOrigIds)) {
      healthApproaches.addAll(findCurrentByOrigIds("localOrigId", healthApproachLocalOrigIds));
    }
    return healthApproaches;
  }


  /**
   * Unlike the other finders, this compares the patient entity itself rather than an id, and it
   * applies no ordering.
   */
  @Override
  public List<FXHealthApproach> findByStatus(final FXPatient patient, final StatusType status) {
    final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();

    final CriteriaQuery<FXHealthApproach> q = cb.createQuery(FXHealthApproach.class);
    Root<FXHealthApproach> healthApproach = q.from(FXHealthApproach.class);

    q.where(cb.and(cb.isNull(healthApproach.get("outdater")),
        cb.isNull(healthApproach.get("revision")),
        cb.equal(healthApproach.get("status"), status),
        cb.equal(healthApproach.get("patient"), patient)));

    return getEntityMgr().createQuery(q).getResultList();
  }

  /**
   * Get the orig id and local orig id of all health approaches linked to the given sub contacts
   */
  protected Set<Object[]> getHealthApproachOrigIds(final Collection<FXSubContact> subContacts) {
    // Object[] uses identity equality, so identical id pairs are not merged here; repeats only end
    // up as repeated IN values in findBySubContacts.
    Set<Object[]> healthApproachLocalIds = new HashSet<>();

    final List<Long> inLocalOrigIds = new ArrayList<>();
    final List<Long> inOrigIds = new ArrayList<>();

    // Every sub contact adds exactly one value, even a null origId, so at least one list is
    // non-empty whenever the collection has elements.
    for (final FXSubContact subContact : subContacts) {
      if (subContact.getLocalOrigId() == null) {
        inOrigIds.add(subContact.getOrigId());
      } else {
        inLocalOrigIds.add(subContact.getLocalOrigId());
      }
    }

    if (CollectionUtils.isNotEmpty(inLocalOrigIds)) {
      healthApproachLocalIds.addAll(getHealthApproachOrigIds("localOrigId", inLocalOrigIds));
    }
    if (CollectionUtils.isNotEmpty(inOrigIds)) {
      healthApproachLocalIds.addAll(getHealthApproachOrigIds("origId", inOrigIds));
    }
    // Given the loop above, this fires only for an empty collection, and in that case both queries
    // were already skipped.
    if (CollectionUtils.isEmpty(inLocalOrigIds) && CollectionUtils.isEmpty(inOrigIds)) {
      throw new IllegalStateException("No origId or localOrigId in specified subcontacts");
    }
    return healthApproachLocalIds;
  }

  /**
   * Hands the base class the skip ids from the request's health-approach section.
   */
  @Override
  protected Set<Long> getSkipIds(final JournalSearchRequest request) {
    return request.getHealthApproaches()
        .getSkipIds();
  }

  /**
   * Same as getSkipIds, but for the local ids.
   */
  @Override
  protected Set<Long> getSkipLocalIds(final JournalSearchRequest request) {
    return request.getHealthApproaches()
        .getSkipLocalIds();
  }

  /**
   * Selects the origId and localOrigId of the approach linked to each matching sub contact, in
   * that column order, which findBySubContacts relies on when it reads indexes 0 and 1. Only sub
   * contacts with null outdater and revision count. subContactOrigIdType must name one of the two
   * attributes; the assert checks this only when assertions are enabled.
   */
  private List<Long[]> getHealthApproachOrigIds(final String subContactOrigIdType,
      final List<Long> subContactOrigIds) {
    assert Arrays.asList("localOrigId", "origId").contains(subContactOrigIdType);

    final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
    final CriteriaQuery<Long[]> origIdQuery = cb.createQuery(Long[].class);

    final Root<FXSubContact> subContact = origIdQuery.from(FXSubContact.class);

    final Path<Long> healthApproachLocalOrigIdPath = subContact
        .get(HEALTH_APPROACH)
        .get("localOrigId");

    final Path<Long> healthApproachOrigIdPath = subContact
        .get(HEALTH_APPROACH)
        .get("origId");

    List<Predicate> predicates = new ArrayList<>();
    predicates.add(cb.isNull(subContact.get("outdater")));
    predicates.add(cb.isNull(subContact.get("revision")));
    predicates.add(cb.in(subContact.get(subContactOrigIdType)).value(subContactOrigIds));

    origIdQuery.multiselect(healthApproachOrigIdPath, healthApproachLocalOrigIdPath);
    origIdQuery.where(cb.and(predicates.toArray(new Predicate[0])));

    return getEntityMgr().createQuery(origIdQuery).getResultList();
  }

  /**
   * Loads approaches with null outdater and revision whose origIdType attribute is in origIds. The
   * entity class comes from the base class, and callers never pass an empty list.
   */
  private List<FXHealthApproach> findCurrentByOrigIds(final String origIdType,
      final List<Long> origIds) {
    assert Arrays.asList("localOrigId", "origId").contains(origIdType);

    final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
    final CriteriaQuery<FXHealthApproach> origIdQuery = cb.createQuery(getEntityClass());

    final Root<FXHealthApproach> healthApproach = origIdQuery.from(getEntityClass());

    List<Predicate> predicates = new ArrayList<>();
    predicates.add(cb.isNull(healthApproach.get("outdater")));
    predicates.add(cb.isNull(healthApproach.get("revision")));
    predicates.add(cb.in(healthApproach.get(origIdType)).value(origIds));

    origIdQuery.select(healthApproach);
    origIdQuery.where(cb.and(predicates.toArray(new Predicate[0])));

    return getEntityMgr().createQuery(origIdQuery).getResultList();
  }
}
