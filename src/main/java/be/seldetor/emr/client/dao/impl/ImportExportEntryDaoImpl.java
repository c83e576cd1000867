/*
 * Lists a patient's import/export entries, newest creationDate first, through a JPA criteria
 * query. The query can be filtered by direction and paginated by excluding ids the caller already
 * holds and capping the row count. findAll is the unpaginated form of findByPatient.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.ImportExportEntryDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.communication.ImportExportEntryDirection;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXImportExportEntryDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class ImportExportEntryDaoImpl extends AbstractEntityDaoImpl<FXImportExportEntry> implements
    ImportExportEntryDao {

  /**
   * Attribute names used in the criteria paths.
   */
  protected static final String CREATION_DATE = "creationDate";
  protected static final String PATIENT = "patient";
  protected static final String DIRECTION = "direction";

  @Inject
  public ImportExportEntryDaoImpl(final FXImportExportEntryDao<FXImportExportEntry> fxDao,
      final Context context) {
    super(fxDao, context);
  }

  @Override
  public List<FXImportExportEntry> findAll(final FXPatient patient,
      final ImportExportEntryDirection direction) {
    // Passing null for both arguments skips the exclusion filters and the row cap, so every entry
    // for the patient in that direction is returned.
    return findByPatient(patient, direction, null, null);
  }

  @Override
  public List<FXImportExportEntry> findByPatient(final FXPatient patient,
      final ImportExportEntryDirection direction, final PaginatedRequest paginatedRequest,
      final Integer limit) {
    final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
    final CriteriaQuery<FXImportExportEntry> q = cb.createQuery(FXImportExportEntry.class);
    final Root<FXImportExportEntry> from = q.from(FXImportExportEntry.class);

    final EntityType<FXImportExportEntry> model = from.getModel();
    final Join<FXImportExportEntry, FXPatient> patient_ = from.join(
        model.getSingularAttribute(PATIENT, FXPatient.class));

    final List<Predicate> predicates = new ArrayList<>();

    // A null direction adds no predicate, so entries of both directions are returned.
    if (direction != null) {
      predicates.add(cb.equal(from.get(DIRECTION), direction));
    }
    predicates.add(cb.equal(patient_.get("localId"), Long.valueOf(patient.getLocalId())));

    // Pagination works by exclusion rather than by offset: entries the caller already has are left
    // out, by id or by localId. A null or empty skip set adds no NOT IN clause.
    if (paginatedRequest != null) {
      final Set<Long> skipIds = paginatedRequest.getSkipIds();
      if (CollectionUtils.isNotEmpty(skipIds)) {
        predicates.add(cb.not(from.get("id")
            .in(skipIds)));
      }

      final Set<Long> skipLocalIds = paginatedRequest.getSkipLocalIds();
      if (CollectionUtils.isNotEmpty(skipLocalIds)) {
        predicates.add(cb.not(from.get("localId")
            .in(skipLocalIds)));
      }
    }

    q.where(cb.and(predicates.toArray(new Predicate[0])));

    q.orderBy(cb.desc(from.get(CREATION_DATE)));

    // setMaxResults applies after the ordering, so a limit of 20 returns the 20 most recent
    // entries not skipped.
    final TypedQuery<FXImportExportEntry> tq = getEntityMgr().createQuery(q);
    if (limit != null) {
      tq.setMaxResults(limit);
    }
    return tq.getResultList();
  }
}
