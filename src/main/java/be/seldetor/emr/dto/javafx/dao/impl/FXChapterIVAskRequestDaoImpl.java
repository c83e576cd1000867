/*
 * Keeps a Chapter IV ask request and its two child collections, verses and annexes, in step each
 * time the inherited sub-contact item DAO processes the parent. Every nested hook first calls the
 * superclass version, then walks the verses, then the annexes. Each child is pointed back at the
 * parent instance passed in before it goes to that child's own DAO. The two child DAOs are fields
 * shared by every call on this singleton. Verses always come before annexes, so an early return in
 * a verse loop means no annex is reached.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestVerse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskRequestAnnexDao;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskRequestDao;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskRequestVerseDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXChapterIVAskRequestDaoImpl<T extends FXChapterIVAskRequest> extends FXSubContactItemDaoImpl<T> implements FXChapterIVAskRequestDao<T> {
    
    /**
     * Child DAO that every verse is handed to; it is set once by the constructor.
     */
    protected final FXChapterIVAskRequestVerseDao<FXChapterIVAskRequestVerse> fXChapterIVAskRequestVerseDao;
    protected final FXChapterIVAskRequestAnnexDao<FXChapterIVAskRequestAnnex> fXChapterIVAskRequestAnnexDao;

    /**
     * Takes the concrete entity class, so a DAO for a subtype of the request can reuse all the
     * nesting logic below.
     */
    public FXChapterIVAskRequestDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao, final FXChapterIVAskRequestVerseDao<FXChapterIVAskRequestVerse> fXChapterIVAskRequestVerseDao, final FXChapterIVAskRequestAnnexDao<FXChapterIVAskRequestAnnex> fXChapterIVAskRequestAnnexDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
        this.fXChapterIVAskRequestVerseDao = fXChapterIVAskRequestVerseDao;
        this.fXChapterIVAskRequestAnnexDao = fXChapterIVAskRequestAnnexDao;
    }

    /**
     * Injection entry point; the unchecked cast lets the base request class stand in for T.
     */
    @Inject
    public FXChapterIVAskRequestDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao, final FXChapterIVAskRequestVerseDao<FXChapterIVAskRequestVerse> fXChapterIVAskRequestVerseDao, final FXChapterIVAskRequestAnnexDao<FXChapterIVAskRequestAnnex> fXChapterIVAskRequestAnnexDao) {
        this(injector, (Class<T>) FXChapterIVAskRequest.class, fXUserDao, fXPatientDao, fXSubContactDao, fXChapterIVAskRequestVerseDao, fXChapterIVAskRequestAnnexDao);
    }
    
    @Override
    protected void syncNested(final T entity) {
        // The superclass nested sync runs before either child loop.
        super.syncNested(entity);
        
        // The back-reference is reset to this exact instance before syncing, so a child taken from
        // another copy of the request points at the one being synced.
        for (FXChapterIVAskRequestVerse value : entity.getVerses()) {
            value.setChapterIVAskRequest(entity);
            fXChapterIVAskRequestVerseDao.sync(value);
        }
        for (FXChapterIVAskRequestAnnex value : entity.getAnnexes()) {
            value.setChapterIVAskRequest(entity);
            fXChapterIVAskRequestAnnexDao.sync(value);
        }
    }

    @Override
    protected T syncUnchangedNested(final T entity) {
        
        // Any null result means the tree is not unchanged, and the method stops at the first one.
        // For example, if the second of three verses yields null, the third verse and every annex
        // are never checked.
        T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null) {
            return null;
        }
        for (FXChapterIVAskRequestVerse value : entity.getVerses()) {
            // The back-reference is written before the test, so children already visited stay
            // re-pointed at entity even when null is returned.
            value.setChapterIVAskRequest(entity);
            if (fXChapterIVAskRequestVerseDao.syncUnchanged(value) == null) {
                return null;
            }
        }
        for (FXChapterIVAskRequestAnnex value : entity.getAnnexes()) {
            value.setChapterIVAskRequest(entity);
            if (fXChapterIVAskRequestAnnexDao.syncUnchanged(value) == null) {
                return null;
            }
        }
        // Once every child has passed, the superclass result is returned, not entity itself.
        return unchanged;
    }

    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);
        
        // Uses the same order as syncNested: superclass, then verses, then annexes.
        for (FXChapterIVAskRequestVerse value : entity.getVerses()) {
            value.setChapterIVAskRequest(entity);
            fXChapterIVAskRequestVerseDao.syncServerGenerated(value);
        }
        for (FXChapterIVAskRequestAnnex value : entity.getAnnexes()) {
            value.setChapterIVAskRequest(entity);
            fXChapterIVAskRequestAnnexDao.syncServerGenerated(value);
        }
    }
            
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        
        final List<FXChapterIVAskRequestVerse> versesAttached = attachedEntity.getVerses();
        // Builds a new list sized to the source instead of editing the attached one, so the
        // detached entity never shares a list with the attached one. Two attached verses give a
        // list of their two detached copies, in the same order.
        final List<FXChapterIVAskRequestVerse> versesDetached = new ArrayList(versesAttached.size());
        for (FXChapterIVAskRequestVerse valueAttached : versesAttached) {
            final FXChapterIVAskRequestVerse valueDetached = fXChapterIVAskRequestVerseDao.detach(valueAttached);
            // Re-points the copy at detachedEntity, whatever parent the verse DAO left on it.
            valueDetached.setChapterIVAskRequest(detachedEntity);
            versesDetached.add(valueDetached);
        }
        // Replaces the detached entity's verse list as a whole; any verses it held before are
        // dropped.
        detachedEntity.setVerses(versesDetached);
        
        final List<FXChapterIVAskRequestAnnex> annexesAttached = attachedEntity.getAnnexes();
        final List<FXChapterIVAskRequestAnnex> annexesDetached = new ArrayList(annexesAttached.size());
        for (FXChapterIVAskRequestAnnex valueAttached : annexesAttached) {
            final FXChapterIVAskRequestAnnex valueDetached = fXChapterIVAskRequestAnnexDao.detach(valueAttached);
            valueDetached.setChapterIVAskRequest(detachedEntity);
            annexesDetached.add(valueDetached);
        }
        detachedEntity.setAnnexes(annexesDetached);
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        
        final List<FXChapterIVAskRequestVerse> versesDetached = detachedEntity.getVerses();
        // Mirror of detachNested: each detached child is attached through its DAO and collected
        // into a new list for attachedEntity.
        final List<FXChapterIVAskRequestVerse> versesAttached = new ArrayList(versesDetached.size());
        for (FXChapterIVAskRequestVerse valueDetached : versesDetached) {
            final FXChapterIVAskRequestVerse valueAttached = fXChapterIVAskRequestVerseDao.attach(valueDetached);
            // The attached child must refer to attachedEntity, not to the detached parent it came
            // from.
            valueAttached.setChapterIVAskRequest(attachedEntity);
            versesAttached.add(valueAttached);
        }
        attachedEntity.setVerses(versesAttached);
        
        final List<FXChapterIVAskRequestAnnex> annexesDetached = detachedEntity.getAnnexes();
        final List<FXChapterIVAskRequestAnnex> annexesAttached = new ArrayList(annexesDetached.size());
        for (FXChapterIVAskRequestAnnex valueDetached : annexesDetached) {
            final FXChapterIVAskRequestAnnex valueAttached = fXChapterIVAskRequestAnnexDao.attach(valueDetached);
            valueAttached.setChapterIVAskRequest(attachedEntity);
            annexesAttached.add(valueAttached);
        }
        // Replaces the attached entity's annex list as a whole with the newly attached copies.
        attachedEntity.setAnnexes(annexesAttached);
    }

    @Override
    public boolean isContainedNested(final T entity) {
        // Fails fast: false from the superclass or from any single verse or annex ends the check.
        if (!super.isContainedNested(entity)) {
            return false;
        }
        
        final List<FXChapterIVAskRequestVerse> verses = entity.getVerses();
        for (FXChapterIVAskRequestVerse value : verses) {
            if (!fXChapterIVAskRequestVerseDao.isContainedNested(value)) {
                return false;
            }
        }
        final List<FXChapterIVAskRequestAnnex> annexes = entity.getAnnexes();
        for (FXChapterIVAskRequestAnnex value : annexes) {
            if (!fXChapterIVAskRequestAnnexDao.isContainedNested(value)) {
                return false;
            }
        }
        // A request with no verses and no annexes is contained whenever the superclass says so.
        return true;
    }

    @Override
    public void storeIdToLocalId(T entity) {
        super.storeIdToLocalId(entity);
        final List<FXChapterIVAskRequestVerse> verses = entity.getVerses();
        for (FXChapterIVAskRequestVerse value : verses) {
            // Children without an id are skipped, so their DAO is never asked to store a local id
            // for them.
            if (value.getId() != null) {
                fXChapterIVAskRequestVerseDao.storeIdToLocalId(value);
            }
        }
        final List<FXChapterIVAskRequestAnnex> annexes = entity.getAnnexes();
        for (FXChapterIVAskRequestAnnex value : annexes) {
            if (value.getId() != null) {
                fXChapterIVAskRequestAnnexDao.storeIdToLocalId(value);
            }
        }
    }
}
