/*
 * Data-access object for custom medication templates, built on the template DAO and the user DAO
 * that it needs. Access-to entries are owned children: every sync hook, detach, attach,
 * containment check and local-ID store passes them to their DAO after pointing them at the
 * template. Indications are a shared link handled only in detach and attach. There they are
 * resolved through the indication DAO, and when detaching they are made to list the detached
 * template among their own templates.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXCustomIndicationDao;
import be.seldetor.emr.dto.javafx.dao.FXCustomMedicationTemplateAccessToDao;
import be.seldetor.emr.dto.javafx.dao.FXCustomMedicationTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * FXCustomMedicationTemplateDao implementation.
 *
 * @param <T> java bean that implements the FXCustomMedicationTemplate interface
 */
@Singleton
public class FXCustomMedicationTemplateDaoImpl<T extends FXCustomMedicationTemplate> extends FXTemplateDaoImpl<T> implements FXCustomMedicationTemplateDao<T> {

    /**
     * DAO for the access-to children this template owns; each one is synced, detached, attached,
     * checked and ID-stored through it, with its back-reference set to the template.
     */
    protected final FXCustomMedicationTemplateAccessToDao<FXCustomMedicationTemplateAccessTo> fXCustomMedicationTemplateAccessToDao;
    /**
     * DAO for indications, which this class only looks up with getDetached, getAttached and
     * findById and never passes through sync or containment checks.
     */
    protected final FXCustomIndicationDao<FXCustomIndication> fXCustomIndicationDao;

    public FXCustomMedicationTemplateDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXCustomMedicationTemplateAccessToDao<FXCustomMedicationTemplateAccessTo> fXCustomMedicationTemplateAccessToDao, final FXCustomIndicationDao<FXCustomIndication> fXCustomIndicationDao) {
        super(injector, entityClass, fXUserDao);
        this.fXCustomMedicationTemplateAccessToDao = fXCustomMedicationTemplateAccessToDao;
        this.fXCustomIndicationDao = fXCustomIndicationDao;
    }

    /**
     * Injection constructor; the entity class is fixed to FXCustomMedicationTemplate by an
     * unchecked cast.
     */
    @Inject
    public FXCustomMedicationTemplateDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao, final FXCustomMedicationTemplateAccessToDao<FXCustomMedicationTemplateAccessTo> fXCustomMedicationTemplateAccessToDao, final FXCustomIndicationDao<FXCustomIndication> fXCustomIndicationDao) {
        this(injector, (Class<T>) FXCustomMedicationTemplate.class, fXUserDao, fXCustomMedicationTemplateAccessToDao, fXCustomIndicationDao);
    }

    @Override
    protected void syncNested(final T entity) {
        // Runs the inherited template sync, then sets each access-to's template to this entity
        // before syncing it, so the child carries its current owner while its DAO processes it.
        super.syncNested(entity);
        for (FXCustomMedicationTemplateAccessTo value: entity.getMedicationTemplateAccessTos()) {
            value.setMedicationTemplate(entity);
            fXCustomMedicationTemplateAccessToDao.sync(value);
        }
    }

    @Override
    protected T syncUnchangedNested(final T entity) {
        // Returns what the inherited step returns, unless that step or any access-to's
        // syncUnchanged yields null. The first null stops the loop and is returned, and later
        // access-tos are not re-pointed.
        T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null) {
            return null;
        }
        for (FXCustomMedicationTemplateAccessTo value: entity.getMedicationTemplateAccessTos()) {
            value.setMedicationTemplate(entity);
            if (fXCustomMedicationTemplateAccessToDao.syncUnchanged(value) == null) {
                return null;
            }
        }
        return unchanged;
    }

    @Override
    protected void syncServerGeneratedNested(final T entity) {
        // Same cascade as syncNested, for server-generated values.
        super.syncServerGeneratedNested(entity);
        for (FXCustomMedicationTemplateAccessTo value: entity.getMedicationTemplateAccessTos()) {
            value.setMedicationTemplate(entity);
            fXCustomMedicationTemplateAccessToDao.syncServerGenerated(value);
        }
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        // Indications go through getDetached rather than detach, and they are collected into a new
        // list of the same size.
        final List<FXCustomIndication> indicationsAttached = attachedEntity.getIndications();
        final List<FXCustomIndication> indicationsDetached = new ArrayList<>(indicationsAttached.size());
        for (FXCustomIndication valueAttached: indicationsAttached) {
            final FXCustomIndication valueDetached = fXCustomIndicationDao.getDetached(valueAttached);
            final List<FXCustomMedicationTemplate> medicationTemplates = valueDetached.getMedicationTemplates();
            // The detached indication must list this detached template. When it does not, a copy
            // of its template list with the template appended is set, so the list from
            // getMedicationTemplates is not changed in place. Example: an indication listing
            // templates A and B gets a new list of A, B and detachedEntity.
            if (!medicationTemplates.contains(detachedEntity)) {
                final List<FXCustomMedicationTemplate> newMedicationTemplates = new ArrayList<>(medicationTemplates);
                newMedicationTemplates.add(detachedEntity);
                valueDetached.setMedicationTemplates(newMedicationTemplates);
            }
            indicationsDetached.add(valueDetached);
        }
        detachedEntity.setIndications(indicationsDetached);
        // Each access-to is detached through its DAO and re-pointed at the detached template, so
        // the detached children refer to the detached owner.
        final List<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTosAttached = attachedEntity.getMedicationTemplateAccessTos();
        final List<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTosDetached = new ArrayList<>(medicationTemplateAccessTosAttached.size());
        for (FXCustomMedicationTemplateAccessTo valueAttached: medicationTemplateAccessTosAttached) {
            final FXCustomMedicationTemplateAccessTo valueDetached = fXCustomMedicationTemplateAccessToDao.detach(valueAttached);
            valueDetached.setMedicationTemplate(detachedEntity);
            medicationTemplateAccessTosDetached.add(valueDetached);
        }
        detachedEntity.setMedicationTemplateAccessTos(medicationTemplateAccessTosDetached);
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        // Indication IDs take precedence over indication objects. When any ID is present, each one
        // is resolved with findById and IDs that find nothing are dropped; for example, IDs 4 and
        // 7 with only 4 found yield a one-element list.
        final List<Long> indicationsIDs = detachedEntity.getIndicationsIDs();
        if (!indicationsIDs.isEmpty()) {
            final List<FXCustomIndication> indicationsDB = new ArrayList<>(indicationsIDs.size());
            for (Long id: indicationsIDs) {
                final FXCustomIndication value = fXCustomIndicationDao.findById(id);
                if (value != null) {
                    indicationsDB.add(value);
                }
            }
            attachedEntity.setIndications(indicationsDB);
        } else {
            // Without IDs, each detached indication is replaced by the object getAttached returns,
            // keeping the order and count.
            final List<FXCustomIndication> indicationsDetached = detachedEntity.getIndications();
            final List<FXCustomIndication> indicationsAttached = new ArrayList<>(indicationsDetached.size());
            for (FXCustomIndication valueDetached: indicationsDetached) {
                final FXCustomIndication valueAttached = fXCustomIndicationDao.getAttached(valueDetached);
                indicationsAttached.add(valueAttached);
            }
            attachedEntity.setIndications(indicationsAttached);
        }
        // Access-tos are always collected into a new list; each one is attached through its DAO
        // and re-pointed at the attached template before it is added.
        final List<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTosDetached = detachedEntity.getMedicationTemplateAccessTos();
        final List<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTosAttached = new ArrayList<>(medicationTemplateAccessTosDetached.size());
        for (FXCustomMedicationTemplateAccessTo valueDetached: medicationTemplateAccessTosDetached) {
            final FXCustomMedicationTemplateAccessTo valueAttached = fXCustomMedicationTemplateAccessToDao.attach(valueDetached);
            valueAttached.setMedicationTemplate(attachedEntity);
            medicationTemplateAccessTosAttached.add(valueAttached);
        }
        attachedEntity.setMedicationTemplateAccessTos(medicationTemplateAccessTosAttached);
    }

    @Override
    public boolean isContainedNested(final T entity) {
        // True only when the inherited check passes and every access-to passes its DAO's
        // isContainedNested. Indications are not checked, and an empty list passes.
        if (!super.isContainedNested(entity)) {
            return false;
        }
        final List<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTos = entity.getMedicationTemplateAccessTos();
        for (FXCustomMedicationTemplateAccessTo value: medicationTemplateAccessTos) {
            if (!fXCustomMedicationTemplateAccessToDao.isContainedNested(value)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void storeIdToLocalId(final T entity) {
        super.storeIdToLocalId(entity);
        final List<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTos = entity.getMedicationTemplateAccessTos();
        for (FXCustomMedicationTemplateAccessTo value: medicationTemplateAccessTos) {
            // Only access-tos that already have an ID are passed on; those with a null ID are
            // skipped.
            if (value.getId() != null) {
                fXCustomMedicationTemplateAccessToDao.storeIdToLocalId(value);
            }
        }
    }
}
