/*
 * Adds revision handling to the generic entity DAO for entities that keep a chain of versions,
 * linked by origId or, when no origId exists, localOrigId. After every persist or merge, a visitor
 * walks the attached entity and its nested entities, and gives any revisionable one without an
 * original id its own localId as localOrigId. The query methods then use these original ids to
 * find every revision of an entity, the current one, or the local ids behind a set of original
 * ids. An entity is current when both outdater and revision are null.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.RevisionableEntityDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.dao.FXAbstractEntityDao;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;

public abstract class RevisionableEntityDaoImpl<T extends FXRevisionableEntity> extends AbstractEntityDaoImpl<T>
        implements RevisionableEntityDao<T> {

    private static final Logger LOG = Logger.getLogger(RevisionableEntityDaoImpl.class.getName());
    private static final String OUTDATER = "outdater";
    private static final String REVISION = "revision";
    protected final Injector injector;
    /**
     * Two visitor instances are kept so that persist fills missing ids silently, while merge logs
     * a warning for each one it has to fill.
     */
    protected final SetOrigVisitor setOrigVisitor = new SetOrigVisitor();
    protected final SetOrigVisitor setOrigVisitorWithWarnings = new SetOrigVisitor(true);

    @Inject
    public RevisionableEntityDaoImpl(final FXAbstractEntityDao<T> fxDao, final Context context,
                                     final Injector injector) {
        super(fxDao, context);
        this.injector = injector;
    }

    /**
     * The visitor runs on the attached copy returned by the superclass, not on the argument.
     * Callers must use the returned entity to see the filled localOrigId.
     */
    @Override
    public T persist(final T entity) {
        T attachedEntity = super.persist(entity);
        attachedEntity.acceptNested(setOrigVisitor);
        return attachedEntity;
    }

    @Override
    public T merge(final T entity) {
        T attachedEntity = super.merge(entity);
        attachedEntity.acceptNested(setOrigVisitorWithWarnings);
        return attachedEntity;
    }

    /**
     * Returns every stored revision, current and outdated, that shares the entity's origId.
     * localOrigId is used only when origId is null. No ordering is applied.
     */
    @Override
    public List<T> getRevisions(final T entity) {
        CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<T> query = builder.createQuery(getEntityClass());
        Root<T> from = query.from(getEntityClass());

        Predicate origIdPredicate;

        if (entity.getOrigId() != null) {
            origIdPredicate = builder.equal(from.get("origId"), entity.getOrigId());
        } else {
            origIdPredicate = builder.equal(from.get("localOrigId"), entity.getLocalOrigId());
        }

        query.where(origIdPredicate);

        return getEntityMgr().createQuery(query).getResultList();
    }

    /**
     * Applies the same current-revision rule as the reminder lookup: outdater and revision both
     * null. Returns null when nothing matches, and the first row when several do.
     */
    @Override
    public T getCurrentRevision(final Long origId, final Long localOrigId) {
        CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<T> query = builder.createQuery(getEntityClass());
        Root<T> from = query.from(getEntityClass());

        Predicate origPredicate;
        if (origId != null) {
            origPredicate = builder.equal(from.get("origId"), origId);
        } else {
            origPredicate = builder.equal(from.get("localOrigId"), localOrigId);
        }
        query.where(
                builder.and(origPredicate,
                        builder.isNull(from.get(OUTDATER)),
                        builder.isNull(from.get(REVISION)))
        );
        List<T> resultList = getEntityMgr().createQuery(query).getResultList();
        return resultList.isEmpty() ? null : resultList.get(0);
    }

    /**
     * Each entity contributes its origId, or its localOrigId when the origId is null, and the two
     * IN clauses are ORed. With an empty list, no where clause is set, so every row of the entity
     * class is returned.
     */
    @Override
    public List<T> getRevisions(final List<T> entities) {
        CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<T> query = builder.createQuery(getEntityClass());
        Root<T> from = query.from(getEntityClass());

        List<Long> origIds = new ArrayList<>();
        List<Long> localOrigIds = new ArrayList<>();

        for (T entity : entities) {
            if (entity.getOrigId() != null) {
                origIds.add(entity.getOrigId());
            } else {
                localOrigIds.add(entity.getLocalOrigId());
            }
        }

        List<Predicate> orPredicates = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(origIds)) {
            orPredicates.add(from.get("origId").in(origIds));
        }
        if (CollectionUtils.isNotEmpty(localOrigIds)) {
            orPredicates.add(from.get("localOrigId").in(localOrigIds));
        }

        if (!orPredicates.isEmpty()) {
            query.where(builder.or(orPredicates.toArray(new Predicate[0])));
        }
        return getEntityMgr().createQuery(query).getResultList();
    }

    protected List<Long> findLocalIdsByOrigId(final String origIdType, final Set<Long> origIds) {
        // origIdType is used directly as an attribute name. Only the two listed names are
        // accepted, and this is enforced only when assertions are enabled.
        assert (Arrays.asList("localOrigId", "origId")).contains(origIdType);

        CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Long> query = builder.createQuery(Long.class);
        Root<T> entity = query.from(getEntityClass());
        query.where(entity.get(origIdType).in(origIds));
        query.select(entity.get("localId"));
        return getEntityMgr().createQuery(query).getResultList();
    }

    /**
     * Fills in missing original ids while the base Visitor walks an entity graph. Plain abstract
     * entities are returned unchanged.
     */
    static class SetOrigVisitor extends Visitor<Object> {
        private final boolean logWarnings;

        public SetOrigVisitor() {
            this(false);
        }

        public SetOrigVisitor(final boolean logWarnings) {
            this.logWarnings = logWarnings;
        }

        @Override
        public Object visitAbstractEntity(final IAbstractEntity abstractEntity) {
            return abstractEntity;
        }

        @Override
        public Object visitRevisionableEntity(final IRevisionableEntity revisionableEntity) {
            FXRevisionableEntity fxRevisionableEntity = (FXRevisionableEntity) revisionableEntity;

            // Only an entity with neither original id set is touched. It gets its own localId as
            // localOrigId, so it becomes the origin of its own revision chain. The entity is then
            // passed on to the base visitor.
            if (fxRevisionableEntity.getLocalOrigId() == null && fxRevisionableEntity.getOrigId() == null) {
                if (logWarnings) {
                    LOG.warning("Setting missing localOrigId for entity of type "
                            + fxRevisionableEntity.getClass().getSimpleName());
                }
                fxRevisionableEntity.setLocalOrigId(fxRevisionableEntity.getLocalId());
            }
            return super.visitRevisionableEntity(revisionableEntity);
        }
    }

}
