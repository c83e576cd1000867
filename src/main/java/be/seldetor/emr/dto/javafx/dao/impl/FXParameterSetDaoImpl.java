/*
 * Keeps a parameter set and its list of FXParameterCodeSetLink children in step through every DAO
 * phase. Each override first runs the inherited FXTemplateDaoImpl step for the set itself, then
 * walks the links and hands each one to the shared link DAO. The three sync phases point every
 * link back at the set before delegating. Detach and attach build a new list of converted links
 * that point at the other copy of the set. The containment check and the id copy also recurse into
 * the links.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXParameterCodeSetLink;
import be.seldetor.emr.dto.javafx.FXParameterSet;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXParameterCodeSetLinkDao;
import be.seldetor.emr.dto.javafx.dao.FXParameterSetDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for {@link FXParameterSet}.
 *
 * @param <T> {@link FXParameterSet} implementation
 */
@Singleton
public class FXParameterSetDaoImpl<T extends FXParameterSet> extends FXTemplateDaoImpl<T> implements FXParameterSetDao<T> {

	/**
	 * Link DAO used by every nested step. The set's links are always synced, detached and attached
	 * through it.
	 */
	protected final FXParameterCodeSetLinkDao<FXParameterCodeSetLink> fXParameterCodeSetLinkDao;
                
    /**
     * Constructor supporting inheritance of the {@link FXParameterSet} class.
     *
     * @param injector the injector that created this instance
     * @param entityClass the entity class
     * @param fXUserDao {@link FXUser} DAO
     * @param fXParameterCodeSetLinkDao {@link FXParameterCodeSetLink} DAO
     */
    public FXParameterSetDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXParameterCodeSetLinkDao<FXParameterCodeSetLink> fXParameterCodeSetLinkDao) {
        super(injector, entityClass, fXUserDao);
        this.fXParameterCodeSetLinkDao = fXParameterCodeSetLinkDao;
    }

    /**
     * Constructor.
     *
     * @param injector the injector that created this instance
     * @param fXUserDao {@link FXUser} DAO
     * @param fXParameterCodeSetLinkDao {@link FXParameterCodeSetLink} DAO
     */
    @Inject
    public FXParameterSetDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao, final FXParameterCodeSetLinkDao<FXParameterCodeSetLink> fXParameterCodeSetLinkDao) {
        // Unchecked cast: the injected form fixes the entity class to FXParameterSet itself, while
        // subclasses call the other constructor with their own class.
        this(injector, (Class<T>) FXParameterSet.class, fXUserDao, fXParameterCodeSetLinkDao);
    }

    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);
        // The back-reference is set before the link DAO runs, so each link points at this exact
        // set instance when synced. An empty list leaves only the inherited sync.
        for (FXParameterCodeSetLink value : entity.getParameterCodeSetLinks()) {
            value.setParameterSet(entity);
            fXParameterCodeSetLinkDao.sync(value);
        }
    }

    @Override
    protected T syncUnchangedNested(final T entity) {
        T unchanged = super.syncUnchangedNested(entity);
        // A null from the inherited step or from any link ends the call with null at once, and
        // links after the failing one are not visited.
        if (unchanged == null) return null;
        for (FXParameterCodeSetLink value : entity.getParameterCodeSetLinks()) {
            value.setParameterSet(entity);
            if(fXParameterCodeSetLinkDao.syncUnchanged(value) == null) return null;
        }
        return unchanged;
    }

    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);
        for (FXParameterCodeSetLink value : entity.getParameterCodeSetLinks()) {
            value.setParameterSet(entity);
            fXParameterCodeSetLinkDao.syncServerGenerated(value);
        }
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        final List<FXParameterCodeSetLink> parameterCodeSetLinksAttached = attachedEntity.getParameterCodeSetLinks();
        // A fresh list sized to the attached list holds the detached copies, each rewired to the
        // detached set. That list then replaces the detached set's list, so the detached set does
        // not keep the attached list object.
        List<FXParameterCodeSetLink> parameterCodeSetLinksDetached = new ArrayList<>(parameterCodeSetLinksAttached.size());
        for (FXParameterCodeSetLink valueAttached : parameterCodeSetLinksAttached) {
            FXParameterCodeSetLink valueDetached = fXParameterCodeSetLinkDao.detach(valueAttached);
            valueDetached.setParameterSet(detachedEntity);
            parameterCodeSetLinksDetached.add(valueDetached);
        }
        detachedEntity.setParameterCodeSetLinks(parameterCodeSetLinksDetached);
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        final List<FXParameterCodeSetLink> parameterCodeSetLinksDetached = detachedEntity.getParameterCodeSetLinks();
        // Mirror of detachNested: each detached link is attached through the link DAO, pointed at
        // the attached set, and collected into a new list that replaces the attached set's list.
        List<FXParameterCodeSetLink> parameterCodeSetLinksAttached = new ArrayList<>(parameterCodeSetLinksDetached.size());
        for (FXParameterCodeSetLink valueDetached : parameterCodeSetLinksDetached) {
            FXParameterCodeSetLink valueAttached = fXParameterCodeSetLinkDao.attach(valueDetached);
            valueAttached.setParameterSet(attachedEntity);
            parameterCodeSetLinksAttached.add(valueAttached);
        }
        attachedEntity.setParameterCodeSetLinks(parameterCodeSetLinksAttached);
    }

    @Override
    public boolean isContainedNested(final T entity) {
        if (! super.isContainedNested(entity)) return false;
        final List<FXParameterCodeSetLink> parameterCodeSetLinks = entity.getParameterCodeSetLinks();
        // Returns true only when the inherited check passes and every link passes too. An empty
        // list passes.
        for (FXParameterCodeSetLink value : parameterCodeSetLinks) {
            if (! fXParameterCodeSetLinkDao.isContainedNested(value)) return false;
        }
        return true;
    }

    @Override
    public void storeIdToLocalId(final T entity) {
        super.storeIdToLocalId(entity);
        final List<FXParameterCodeSetLink> parameterCodeSetLinks = entity.getParameterCodeSetLinks();
        for (FXParameterCodeSetLink value : parameterCodeSetLinks) {
            // Links without an id are skipped, so only links that have one get it copied to their
            // local id.
            if (value.getId() != null) {
                fXParameterCodeSetLinkDao.storeIdToLocalId(value);
            }
        }
    }
    
}
