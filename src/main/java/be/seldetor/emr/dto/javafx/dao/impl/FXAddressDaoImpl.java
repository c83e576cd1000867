/*
 * Singleton DAO for addresses that cascades sync, attach, detach, containment and ID storage to
 * the address's translations, and relinks the owning party. Each translation has its address
 * back-reference set to the current parent before it is handed to the translation DAO. The party's
 * DAO is chosen from its runtime class, and the address is added to that party's address
 * collection on both attach and detach.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressTranslation;
import be.seldetor.emr.dto.javafx.FXParty;
import be.seldetor.emr.dto.javafx.dao.FXAddressDao;
import be.seldetor.emr.dto.javafx.dao.FXAddressTranslationDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Hibernate;

@Singleton
public class FXAddressDaoImpl<T extends FXAddress> extends FXVersionableEntityDaoImpl<T> implements FXAddressDao<T> {

    /**
     * Handles every per-translation step, so the translation list is processed only through this
     * DAO.
     */
    protected final FXAddressTranslationDao<FXAddressTranslation> fXAddressTranslationDao;

    public FXAddressDaoImpl(final Injector injector, final Class<T> entityClass, final FXAddressTranslationDao<FXAddressTranslation> fXAddressTranslationDao) {
        super(injector, entityClass);
        this.fXAddressTranslationDao = fXAddressTranslationDao;
    }

    @Inject
    public FXAddressDaoImpl(final Injector injector, final FXAddressTranslationDao<FXAddressTranslation> fXAddressTranslationDao) {
        this(injector, (Class<T>) FXAddress.class, fXAddressTranslationDao);
    }

    /**
     * The back-reference is set before each sync so that a translation is always synced pointing
     * at this address.
     */
    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);
        for (FXAddressTranslation value : entity.getTranslations()) {
            value.setAddress(entity);
            fXAddressTranslationDao.sync(value);
        }
    }

    /**
     * Returns null as soon as the parent or any translation reports null. For example, with three
     * translations where the second returns null, the third is never processed and the whole call
     * returns null.
     */
    @Override
    protected T syncUnchangedNested(final T entity) {
        T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null) {
            return null;
        }
        for (FXAddressTranslation value : entity.getTranslations()) {
            value.setAddress(entity);
            if (fXAddressTranslationDao.syncUnchanged(value) == null) {
                return null;
            }
        }
        return unchanged;
    }

    /**
     * Same cascade as syncNested, but for server-generated values.
     */
    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);
        for (FXAddressTranslation value : entity.getTranslations()) {
            value.setAddress(entity);
            fXAddressTranslationDao.syncServerGenerated(value);
        }
    }

    /**
     * Builds a fresh list sized to the attached list, so the detached entity never shares the
     * attached collection.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        List<FXAddressTranslation> translationsAttached = attachedEntity.getTranslations();
        List<FXAddressTranslation> translationsDetached = new ArrayList<>(translationsAttached.size());
        for (FXAddressTranslation valueAttached : translationsAttached) {
            FXAddressTranslation valueDetached = fXAddressTranslationDao.detach(valueAttached);
            valueDetached.setAddress(detachedEntity);
            translationsDetached.add(valueDetached);
        }
        detachedEntity.setTranslations(translationsDetached);
        // The DAO is resolved from Hibernate.getClass, which gives the real class behind a proxy,
        // so a party subtype gets its own DAO.
        FXParty partyAttached = getImplementation(attachedEntity.getParty());
        if (partyAttached == null) {
            detachedEntity.setParty(null);
        } else {
            FXDao<FXParty> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(partyAttached)));
            FXParty partyDetached = dao.getDetached(partyAttached);
            partyDetached.getAddresses().add(detachedEntity);
            detachedEntity.setParty(partyDetached);
        }
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        // set attached
        List<FXAddressTranslation> translationsDetached = detachedEntity.getTranslations();
        List<FXAddressTranslation> translationsAttached;
        if (attachedEntity == detachedEntity) {
            // same list instance: use a new list so the one being iterated is not cleared
            translationsAttached = new ArrayList<>(translationsDetached.size());
        } else {
            translationsAttached = attachedEntity.getTranslations();
            // Clearing before refilling means that translations absent from the detached list also
            // disappear from the attached one.
            translationsAttached.clear();
        }
        for (FXAddressTranslation valueDetached : translationsDetached) {
            FXAddressTranslation valueAttached = fXAddressTranslationDao.attach(valueDetached);
            valueAttached.setAddress(attachedEntity);
            translationsAttached.add(valueAttached);
        }
        attachedEntity.setTranslations(translationsAttached);
        FXParty partyDetached = detachedEntity.getParty();
        if (partyDetached == null) {
            attachedEntity.setParty(null);
        } else {
            // As in detachNested, the party DAO is picked from the runtime class, and the attached
            // party gets this address added to its addresses.
            FXDao<FXParty> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(partyDetached)));
            FXParty partyAttached = dao.getAttached(partyDetached);
            partyAttached.getAddresses().add(attachedEntity);
            attachedEntity.setParty(partyAttached);
        }
    }

    /**
     * The address counts as contained only if the parent check and every translation pass; an
     * empty translation list passes whenever the parent check does.
     */
    @Override
    public boolean isContainedNested(final T entity) {
        if (!super.isContainedNested(entity)) {
            return false;
        }
        List<FXAddressTranslation> translations = entity.getTranslations();
        for (FXAddressTranslation value : translations) {
            if (!fXAddressTranslationDao.isContainedNested(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Translations without an ID are skipped, so only those that already have one get it copied to
     * their local ID.
     */
    @Override
    public void storeIdToLocalId(final T entity) {
        super.storeIdToLocalId(entity);
        List<FXAddressTranslation> translations = entity.getTranslations();
        for (FXAddressTranslation value : translations) {
            if (value.getId() != null) {
                fXAddressTranslationDao.storeIdToLocalId(value);
            }
        }
    }
}
