/*
 * Manages FXLetterTemplate entities together with their list of FXLetterTemplateAccessTo entries,
 * on top of the inherited template handling. Every override runs the superclass step and then
 * visits the list in order. Before handing an entry to the injected access-to DAO, it points the
 * entry's back-reference at the template being processed. Detach always builds a fresh list.
 * Attach either builds a new list or clears and refills the attached entity's existing list,
 * depending on whether both arguments are the same object.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXLetterTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXLetterTemplateAccessToDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXLetterTemplateDaoImpl<T extends FXLetterTemplate> extends FXTemplateDaoImpl<T> implements FXLetterTemplateDao<T> {

    /**
     * Receives each access-to entry for every nested step, after the entry's back-reference to the
     * template has been set.
     */
    protected final FXLetterTemplateAccessToDao<FXLetterTemplateAccessTo> fXLetterTemplateAccessToDao;

    public FXLetterTemplateDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXLetterTemplateAccessToDao<FXLetterTemplateAccessTo> fXLetterTemplateAccessToDao) {
        super(injector, entityClass, fXUserDao);
        this.fXLetterTemplateAccessToDao = fXLetterTemplateAccessToDao;
    }

    @Inject
    public FXLetterTemplateDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao, final FXLetterTemplateAccessToDao<FXLetterTemplateAccessTo> fXLetterTemplateAccessToDao) {
        this(injector, (Class<T>) FXLetterTemplate.class, fXUserDao, fXLetterTemplateAccessToDao);
    }

    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);
        for (final FXLetterTemplateAccessTo value : entity.getLetterTemplateAccessTos()) {
            // The back-reference is set before syncing, so the access-to DAO always sees the entry
            // linked to this template.
            value.setLetterTemplate(entity);
            fXLetterTemplateAccessToDao.sync(value);
        }
    }

    @Override
    protected T syncUnchangedNested(final T entity) {
        final T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null) return null;
        for (final FXLetterTemplateAccessTo value : entity.getLetterTemplateAccessTos()) {
            value.setLetterTemplate(entity);
            // Returns null at the first entry whose check yields null, so later entries are
            // neither checked nor relinked; an empty list keeps the superclass result.
            if (fXLetterTemplateAccessToDao.syncUnchanged(value) == null) return null;
        }
        return unchanged;
    }

    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);
        for (final FXLetterTemplateAccessTo value : entity.getLetterTemplateAccessTos()) {
            value.setLetterTemplate(entity);
            fXLetterTemplateAccessToDao.syncServerGenerated(value);
        }
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        final List<FXLetterTemplateAccessTo> letterTemplateAccessTosAttached = attachedEntity.getLetterTemplateAccessTos();
        // Sized to the attached list; the detached template always gets its own new list and never
        // shares the attached one.
        final List<FXLetterTemplateAccessTo> letterTemplateAccessTosDetached = new ArrayList<>(letterTemplateAccessTosAttached.size());
        for (final FXLetterTemplateAccessTo valueAttached : letterTemplateAccessTosAttached) {
            final FXLetterTemplateAccessTo valueDetached = fXLetterTemplateAccessToDao.detach(valueAttached);
            // The detached entry is linked to the detached template, not the attached one.
            valueDetached.setLetterTemplate(detachedEntity);
            letterTemplateAccessTosDetached.add(valueDetached);
        }
        detachedEntity.setLetterTemplateAccessTos(letterTemplateAccessTosDetached);
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        final List<FXLetterTemplateAccessTo> letterTemplateAccessTosDetached = detachedEntity.getLetterTemplateAccessTos();
        final List<FXLetterTemplateAccessTo> letterTemplateAccessTosAttached;
        // When both arguments are the same object, the source and target lists are the same list.
        // Clearing it would empty the list before the loop reads it, so a new list is built
        // instead.
        if (attachedEntity == detachedEntity) {
            letterTemplateAccessTosAttached = new ArrayList<>(letterTemplateAccessTosDetached.size());
        } else {
            letterTemplateAccessTosAttached = attachedEntity.getLetterTemplateAccessTos();
            // For two different objects, the attached entity keeps its own list object, emptied
            // here and refilled from the detached entries in order.
            letterTemplateAccessTosAttached.clear();
        }
        for (final FXLetterTemplateAccessTo valueDetached : letterTemplateAccessTosDetached) {
            final FXLetterTemplateAccessTo valueAttached = fXLetterTemplateAccessToDao.attach(valueDetached);
            // Each attached entry is relinked to the attached template.
            valueAttached.setLetterTemplate(attachedEntity);
            letterTemplateAccessTosAttached.add(valueAttached);
        }
        attachedEntity.setLetterTemplateAccessTos(letterTemplateAccessTosAttached);
    }

    @Override
    public boolean isContainedNested(T entity) {
        if (!super.isContainedNested(entity)) return false;
        final List<FXLetterTemplateAccessTo> letterTemplateAccessTos = entity.getLetterTemplateAccessTos();
        // An empty list counts as contained; otherwise every entry must pass the access-to DAO's
        // nested check.
        for (final FXLetterTemplateAccessTo value : letterTemplateAccessTos) {
            if (!fXLetterTemplateAccessToDao.isContainedNested(value)) return false;
        }
        return true;
    }

    @Override
    public void storeIdToLocalId(T entity) {
        super.storeIdToLocalId(entity);
        final List<FXLetterTemplateAccessTo> letterTemplateAccessTos = entity.getLetterTemplateAccessTos();
        for (final FXLetterTemplateAccessTo value : letterTemplateAccessTos) {
            // Entries without an id are skipped; the rest are passed on one by one.
            if (value.getId() != null) fXLetterTemplateAccessToDao.storeIdToLocalId(value);
        }
    }

}
