/*
 * Keeps a patient together with its optional person, optional blood group and list of export
 * preferences across every DAO phase. Each override runs the inherited FXVersionableEntityDaoImpl
 * step for the patient first, then handles the children in a fixed order (person, blood group,
 * export preferences), each through its own injected DAO. Sync phases set each child's patient
 * back-reference before delegating. Detach and attach swap every child for its converted
 * counterpart and point it at the other copy of the patient. Null single children are skipped or
 * copied as null, while the export preference list is walked item by item.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXBloodGroup;
import be.seldetor.emr.dto.javafx.FXExportPreference;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.dao.FXBloodGroupDao;
import be.seldetor.emr.dto.javafx.dao.FXExportPreferenceDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXPersonDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for {@link FXPatient}.
 *
 * @param <T> {@link FXPatient} implementation
 */
@Singleton
public class FXPatientDaoImpl<T extends FXPatient> extends FXVersionableEntityDaoImpl<T> implements FXPatientDao<T> {

	/**
	 * Child DAOs for the one-to-one person and blood group and for the export preference list.
	 * Each patient step delegates its children to them.
	 */
	protected final FXPersonDao<FXPerson> fXPersonDao;
	protected final FXBloodGroupDao<FXBloodGroup> fXBloodGroupDao;
	protected final FXExportPreferenceDao<FXExportPreference> fXExportPreferenceDao;
                
    /**
     * Constructor supporting inheritance of the {@link FXPatient} class.
     *
     * @param injector the injector that created this instance
     * @param entityClass the entity class
     * @param fXPersonDao {@link FXPerson} DAO
     * @param fXBloodGroupDao {@link FXBloodGroup} DAO
     * @param fXExportPreferenceDao {@link FXExportPreference} DAO
     */
    public FXPatientDaoImpl(final Injector injector, final Class<T> entityClass, final FXPersonDao<FXPerson> fXPersonDao, final FXBloodGroupDao<FXBloodGroup> fXBloodGroupDao, final FXExportPreferenceDao<FXExportPreference> fXExportPreferenceDao) {
        super(injector, entityClass);
        this.fXPersonDao = fXPersonDao;
        this.fXBloodGroupDao = fXBloodGroupDao;
        this.fXExportPreferenceDao = fXExportPreferenceDao;
    }

    /**
     * Constructor.
     *
     * @param injector the injector that created this instance
     * @param fXPersonDao {@link FXPerson} DAO
     * @param fXBloodGroupDao {@link FXBloodGroup} DAO
     * @param fXExportPreferenceDao {@link FXExportPreference} DAO
     */
    @Inject
    public FXPatientDaoImpl(final Injector injector, final FXPersonDao<FXPerson> fXPersonDao, final FXBloodGroupDao<FXBloodGroup> fXBloodGroupDao, final FXExportPreferenceDao<FXExportPreference> fXExportPreferenceDao) {
        // Unchecked cast: the injected form pins the entity class to FXPatient, while subclasses
        // pass their own class through the other constructor.
        this(injector, (Class<T>) FXPatient.class, fXPersonDao, fXBloodGroupDao, fXExportPreferenceDao);
    }

    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);
        // A patient may have no person or blood group, so both are null-checked, while the export
        // preference list is iterated directly and may be empty.
        FXPerson person = entity.getPerson();
        if(person != null) {
            // The back-reference is set before syncing, so the child refers to this patient
            // instance when its DAO handles it.
            person.setPatient(entity);
            fXPersonDao.sync(person);
        }
        FXBloodGroup bloodGroup = entity.getBloodGroup();
        if(bloodGroup != null) {
            bloodGroup.setPatient(entity);
            fXBloodGroupDao.sync(bloodGroup);
        }
        for (FXExportPreference value : entity.getExportPreference()) {
            value.setPatient(entity);
            fXExportPreferenceDao.sync(value);
        }
    }

    @Override
    protected T syncUnchangedNested(final T entity) {
        T unchanged = super.syncUnchangedNested(entity);
        // Returns null as soon as the patient or any child reports null. For example, a null from
        // the blood group returns before any export preference is visited.
        if (unchanged == null) return null;
        FXPerson person = entity.getPerson();
        if(person != null) {
            person.setPatient(entity);
            if (fXPersonDao.syncUnchanged(person) == null) return null;
        }
        FXBloodGroup bloodGroup = entity.getBloodGroup();
        if(bloodGroup != null) {
            bloodGroup.setPatient(entity);
            if (fXBloodGroupDao.syncUnchanged(bloodGroup) == null) return null;
        }
        for (FXExportPreference value : entity.getExportPreference()) {
            value.setPatient(entity);
            if(fXExportPreferenceDao.syncUnchanged(value) == null) return null;
        }
        return unchanged;
    }

    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);
        FXPerson person = entity.getPerson();
        if(person != null) {
            person.setPatient(entity);
            fXPersonDao.syncServerGenerated(person);
        }
        FXBloodGroup bloodGroup = entity.getBloodGroup();
        if(bloodGroup != null) {
            bloodGroup.setPatient(entity);
            fXBloodGroupDao.syncServerGenerated(bloodGroup);
        }
        for (FXExportPreference value : entity.getExportPreference()) {
            value.setPatient(entity);
            fXExportPreferenceDao.syncServerGenerated(value);
        }
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        final FXPerson personAttached = attachedEntity.getPerson();
        // A missing attached person becomes an explicit null on the detached copy, so any person
        // already set there is cleared. The blood group below follows the same rule.
        if (personAttached == null) {
            detachedEntity.setPerson(null);
        } else {
            FXPerson personDetached = fXPersonDao.detach(personAttached);
            personDetached.setPatient(detachedEntity);
            detachedEntity.setPerson(personDetached);
        }
        final FXBloodGroup bloodGroupAttached = attachedEntity.getBloodGroup();
        if (bloodGroupAttached == null) {
            detachedEntity.setBloodGroup(null);
        } else {
            FXBloodGroup bloodGroupDetached = fXBloodGroupDao.detach(bloodGroupAttached);
            bloodGroupDetached.setPatient(detachedEntity);
            detachedEntity.setBloodGroup(bloodGroupDetached);
        }
        final List<FXExportPreference> exportPreferenceAttached = attachedEntity.getExportPreference();
        // Detached preferences go into a new list sized to the attached one, each pointing at the
        // detached patient. That list replaces the detached patient's list.
        List<FXExportPreference> exportPreferenceDetached = new ArrayList<>(exportPreferenceAttached.size());
        for (FXExportPreference valueAttached : exportPreferenceAttached) {
            FXExportPreference valueDetached = fXExportPreferenceDao.detach(valueAttached);
            valueDetached.setPatient(detachedEntity);
            exportPreferenceDetached.add(valueDetached);
        }
        detachedEntity.setExportPreference(exportPreferenceDetached);
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        final FXPerson personDetached = detachedEntity.getPerson();
        // As in detachNested, a null detached person or blood group is copied as null instead of
        // being attached.
        if (personDetached == null) {
            attachedEntity.setPerson(null);
        } else {
            FXPerson personAttached = fXPersonDao.attach(personDetached);
            personAttached.setPatient(attachedEntity);
            attachedEntity.setPerson(personAttached);
        }
        final FXBloodGroup bloodGroupDetached = detachedEntity.getBloodGroup();
        if (bloodGroupDetached == null) {
            attachedEntity.setBloodGroup(null);
        } else {
            FXBloodGroup bloodGroupAttached = fXBloodGroupDao.attach(bloodGroupDetached);
            bloodGroupAttached.setPatient(attachedEntity);
            attachedEntity.setBloodGroup(bloodGroupAttached);
        }
        final List<FXExportPreference> exportPreferenceDetached = detachedEntity.getExportPreference();
        List<FXExportPreference> exportPreferenceAttached;
        // When both arguments are the same object, clearing its list would also empty
        // exportPreferenceDetached before the loop reads it, so a new list is built. Otherwise the
        // attached patient's own list is cleared and refilled, keeping that list instance.
        if (attachedEntity == detachedEntity) {
            exportPreferenceAttached = new ArrayList<>(exportPreferenceDetached.size());
        } else {
            exportPreferenceAttached = attachedEntity.getExportPreference();
            exportPreferenceAttached.clear();
        }
        for (FXExportPreference valueDetached : exportPreferenceDetached) {
            FXExportPreference valueAttached = fXExportPreferenceDao.attach(valueDetached);
            valueAttached.setPatient(attachedEntity);
            exportPreferenceAttached.add(valueAttached);
        }
        // When the list was reused, this sets the same list back on the patient. When it is new,
        // it replaces the old list.
        attachedEntity.setExportPreference(exportPreferenceAttached);
    }

    @Override
    public boolean isContainedNested(final T entity) {
        if (! super.isContainedNested(entity)) return false;
        final FXPerson person = entity.getPerson();
        // An absent person or blood group counts as contained, but a present one must pass its own
        // DAO's check, and every export preference must pass too.
        if (person != null && ! fXPersonDao.isContainedNested(person)) return false;
        final FXBloodGroup bloodGroup = entity.getBloodGroup();
        if (bloodGroup != null && ! fXBloodGroupDao.isContainedNested(bloodGroup)) return false;
        final List<FXExportPreference> exportPreference = entity.getExportPreference();
        for (FXExportPreference value : exportPreference) {
            if (! fXExportPreferenceDao.isContainedNested(value)) return false;
        }
        return true;
    }

    @Override
    public void storeIdToLocalId(final T entity) {
        super.storeIdToLocalId(entity);
        final FXPerson person = entity.getPerson();
        // Only children that already have an id get it copied to their local id. Null children and
        // preferences without an id are skipped.
        if (person != null && person.getId() != null) {
            fXPersonDao.storeIdToLocalId(person);
        }
        final FXBloodGroup bloodGroup = entity.getBloodGroup();
        if (bloodGroup != null && bloodGroup.getId() != null) {
            fXBloodGroupDao.storeIdToLocalId(bloodGroup);
        }
        final List<FXExportPreference> exportPreference = entity.getExportPreference();
        for (FXExportPreference value : exportPreference) {
            if (value.getId() != null) {
                fXExportPreferenceDao.storeIdToLocalId(value);
            }
        }
    }
    
}
