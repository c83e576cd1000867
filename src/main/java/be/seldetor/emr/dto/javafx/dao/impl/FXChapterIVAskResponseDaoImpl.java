/*
 * Keeps a Chapter IV ask response and its verses in step each time the inherited sub-contact item
 * DAO processes the parent. Every nested hook calls the superclass version first and then walks
 * the verses. Each verse is pointed back at the response instance passed in before it goes to the
 * shared verse DAO field. Detach and attach build new verse lists instead of editing the old ones.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseVerse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskResponseDao;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskResponseVerseDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXChapterIVAskResponseDaoImpl<T extends FXChapterIVAskResponse> extends FXSubContactItemDaoImpl<T> implements FXChapterIVAskResponseDao<T> {
    
    /**
     * Child DAO for every verse of the response; it is set once by the constructor.
     */
    protected final FXChapterIVAskResponseVerseDao<FXChapterIVAskResponseVerse> fXChapterIVAskResponseVerseDao;

    /**
     * Takes the concrete entity class, so a DAO for a response subtype can reuse the verse
     * handling.
     */
    public FXChapterIVAskResponseDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao, final FXChapterIVAskResponseVerseDao<FXChapterIVAskResponseVerse> fXChapterIVAskResponseVerseDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
        this.fXChapterIVAskResponseVerseDao = fXChapterIVAskResponseVerseDao;
    }

    /**
     * Injection entry point; the unchecked cast lets the base response class stand in for T.
     */
    @Inject
    public FXChapterIVAskResponseDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao, final FXChapterIVAskResponseVerseDao<FXChapterIVAskResponseVerse> fXChapterIVAskResponseVerseDao) {
        this(injector, (Class<T>) FXChapterIVAskResponse.class, fXUserDao, fXPatientDao, fXSubContactDao, fXChapterIVAskResponseVerseDao);
    }
    
    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);
        
        for (FXChapterIVAskResponseVerse value : entity.getVerses()) {
            // The back-reference is reset to this instance before syncing, so the verse points at
            // the response being synced.
            value.setChapterIVAskResponse(entity);
            fXChapterIVAskResponseVerseDao.sync(value);
        }
    }

    @Override
    protected T syncUnchangedNested(final T entity) {
        
        // The first null, from the superclass or from any verse, ends the method with null. For
        // example, a null from the first of two verses means the second is never checked.
        T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null) {
            return null;
        }
        for (FXChapterIVAskResponseVerse value : entity.getVerses()) {
            value.setChapterIVAskResponse(entity);
            if (fXChapterIVAskResponseVerseDao.syncUnchanged(value) == null) {
                return null;
            }
        }
        // Returns the superclass result only after every verse has passed.
        return unchanged;
    }

    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);
        
        for (FXChapterIVAskResponseVerse value : entity.getVerses()) {
            value.setChapterIVAskResponse(entity);
            fXChapterIVAskResponseVerseDao.syncServerGenerated(value);
        }
    }
            
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        
        final List<FXChapterIVAskResponseVerse> versesAttached = attachedEntity.getVerses();
        // A new list sized to the source keeps the detached response from sharing the attached
        // one's list. Order is preserved, and each copy is re-pointed at detachedEntity.
        final List<FXChapterIVAskResponseVerse> versesDetached = new ArrayList(versesAttached.size());
        for (FXChapterIVAskResponseVerse valueAttached : versesAttached) {
            final FXChapterIVAskResponseVerse valueDetached = fXChapterIVAskResponseVerseDao.detach(valueAttached);
            valueDetached.setChapterIVAskResponse(detachedEntity);
            versesDetached.add(valueDetached);
        }
        // Replaces the detached entity's verse list as a whole.
        detachedEntity.setVerses(versesDetached);
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        
        final List<FXChapterIVAskResponseVerse> versesDetached = detachedEntity.getVerses();
        // Mirror of detachNested: each verse is attached through its DAO and pointed at
        // attachedEntity before being collected.
        final List<FXChapterIVAskResponseVerse> versesAttached = new ArrayList(versesDetached.size());
        for (FXChapterIVAskResponseVerse valueDetached : versesDetached) {
            final FXChapterIVAskResponseVerse valueAttached = fXChapterIVAskResponseVerseDao.attach(valueDetached);
            valueAttached.setChapterIVAskResponse(attachedEntity);
            versesAttached.add(valueAttached);
        }
        attachedEntity.setVerses(versesAttached);
    }

    @Override
    public boolean isContainedNested(final T entity) {
        // Fails fast on the superclass check or on the first verse that is not contained. With no
        // verses, the superclass result decides.
        if (!super.isContainedNested(entity)) {
            return false;
        }
        
        final List<FXChapterIVAskResponseVerse> verses = entity.getVerses();
        for (FXChapterIVAskResponseVerse value : verses) {
            if (!fXChapterIVAskResponseVerseDao.isContainedNested(value)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void storeIdToLocalId(T entity) {
        super.storeIdToLocalId(entity);
        final List<FXChapterIVAskResponseVerse> verses = entity.getVerses();
        for (FXChapterIVAskResponseVerse value : verses) {
            // Verses without an id are skipped when local ids are stored.
            if (value.getId() != null) {
                fXChapterIVAskResponseVerseDao.storeIdToLocalId(value);
            }
        }
    }
}
