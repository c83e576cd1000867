/*
 * Converts sick-leave inhibition entries between their attached and detached forms, keeping each
 * entry's link to its sick leave. The base entity DAO calls the three overridden hooks, and each
 * one runs the superclass step before handling the sick-leave link. Detaching copies the link onto
 * the detached sick leave and adds this entry to that sick leave's entry list. Attaching resolves
 * the link by ID, or otherwise by attaching the detached sick leave.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXSickLeaveDao;
import be.seldetor.emr.dto.javafx.dao.FXSickLeaveInhibitionEntryDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO class for {@link FXSickLeaveInhibitionEntry}
 */
@Singleton
public class FXSickLeaveInhibitionEntryDaoImpl<T extends FXSickLeaveInhibitionEntry> extends FXAbstractEntityDaoImpl<T> implements FXSickLeaveInhibitionEntryDao<T> {

    /**
     * Sick-leave DAO used by detachNested and attachNested to convert the linked sick leave in
     * each direction.
     */
    protected final FXSickLeaveDao<FXSickLeave> fXSickLeaveDao;

    /**
     * Takes the entity class explicitly, so a subtype T can pass its own class instead of the base
     * entry class.
     */
    public FXSickLeaveInhibitionEntryDaoImpl(final Injector injector, final Class<T> entityClass, final FXSickLeaveDao<FXSickLeave> fXSickLeaveDao) {
        super(injector, entityClass);
        this.fXSickLeaveDao = fXSickLeaveDao;
    }

    /**
     * Dependency-injected constructor
     * @param injector the Guice {@link Injector}
     * @param fXSickLeaveDao the {@link FXSickLeaveDao}
     */
    @Inject
    public FXSickLeaveInhibitionEntryDaoImpl(final Injector injector, final FXSickLeaveDao<FXSickLeave> fXSickLeaveDao) {
        // The raw Class cast is needed because FXSickLeaveInhibitionEntry.class is not a Class<T>,
        // which makes the call unchecked.
        this(injector, (Class) FXSickLeaveInhibitionEntry.class, fXSickLeaveDao);
    }

    /**
     * Replaces a non-null sick leave with its attached counterpart and leaves a null one alone.
     * The DAO is looked up through the injector and FXDomainUtils on every call, not taken from
     * the injected field.
     */
    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        FXSickLeave sickLeave = entity.getSickLeave();
        if (sickLeave != null) {
            FXDao<FXSickLeave> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXSickLeave.class));
            entity.setSickLeave(dao.getAttached(sickLeave));
        }
    }

    /**
     * The attached entity's sick leave decides the result: null clears the link, otherwise the
     * detached sick leave is linked back to this entry.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        // sickLeave
        FXSickLeave sickLeaveAttached = attachedEntity.getSickLeave();
        if (sickLeaveAttached == null) {
            detachedEntity.setSickLeave(null);
        }
        else {
            FXSickLeave sickLeaveDetached = fXSickLeaveDao.getDetached(sickLeaveAttached);
            List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntries = sickLeaveDetached.getSickLeaveInhibitionEntries();
            // contains relies on equals, so an entry that is already present is not added a second
            // time.
            if (!sickLeaveInhibitionEntries.contains(detachedEntity)) {
                // add missing element to the detached container
                List<FXSickLeaveInhibitionEntry> newSickLeaveInhibitionEntries = new ArrayList<>(sickLeaveInhibitionEntries);
                newSickLeaveInhibitionEntries.add(detachedEntity);
                sickLeaveDetached.setSickLeaveInhibitionEntries(newSickLeaveInhibitionEntries);
            }
            detachedEntity.setSickLeave(sickLeaveDetached);
        }
    }

    /**
     * A non-null sick-leave ID wins over the nested object: the sick leave is looked up by ID, and
     * the result is set even if it is null. The nested object is attached only when there is no
     * ID.
     */
    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);

        // sickLeave
        Long sickLeaveID = detachedEntity.getSickLeaveID();
        if (sickLeaveID != null) {
            FXSickLeave sickLeaveAttached = fXSickLeaveDao.findById(sickLeaveID);
            attachedEntity.setSickLeave(sickLeaveAttached);
        }
        else {
            FXSickLeave sickLeaveDetached = detachedEntity.getSickLeave();
            if (sickLeaveDetached != null) {
                FXSickLeave sickLeaveAttached = fXSickLeaveDao.getAttached(sickLeaveDetached);
                attachedEntity.setSickLeave(sickLeaveAttached);
            }
            else {
                attachedEntity.setSickLeave(null);
            }
        }
    }

}
