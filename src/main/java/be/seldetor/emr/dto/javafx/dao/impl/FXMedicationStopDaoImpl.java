/*
 * Detaches and attaches a medication stop by carrying over its author, the only reference it
 * handles beyond what the superclass does. On detach, the user DAO supplies a detached author. On
 * attach, the stored author ID takes priority, and the author object is the fallback.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXMedicationStopDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicationStopDaoImpl<T extends FXMedicationStop> extends FXAbstractEntityDaoImpl<T> implements FXMedicationStopDao<T>{
    /**
     * Used only for the author reference, in both directions.
     */
    protected final FXUserDao<FXUser> fXUserDao;

    public FXMedicationStopDaoImpl(
            final Injector injector,
            final Class<T> entityClass,
            final FXUserDao<FXUser> fXUserDao
    ) {
        super(injector, entityClass);
        this.fXUserDao = fXUserDao;
    }
    
    @Inject
    public FXMedicationStopDaoImpl(
            final Injector injector,
            final FXUserDao<FXUser> fXUserDao
    ) {
        // Fixes T to FXMedicationStop with an unchecked cast of the class literal.
        this(injector, (Class<T>)FXMedicationStop.class, fXUserDao);
    }
    
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity){
        super.detachNested(attachedEntity, detachedEntity);
        
        FXUser authorAttached = attachedEntity.getAuthor();
        if (authorAttached == null) {
            detachedEntity.setAuthor(null);
        }
        else {
            FXUser authorDetached = fXUserDao.getDetached(authorAttached);
            detachedEntity.setAuthor(authorDetached);
        }
    }
    
    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity){
        super.attachNested(attachedEntity, detachedEntity);
        // The ID wins over the author object: with authorID 5 the author is loaded by findById(5)
        // even if getAuthor returns another user. Only when the ID is null is the author object
        // attached through getAttached, and when both are null the author is cleared.
        Long authorID = detachedEntity.getAuthorID();
        if (authorID != null) {
            FXUser authorAttached = fXUserDao.findById(authorID);
            attachedEntity.setAuthor(authorAttached);
        }
        else {
            FXUser authorDetached = detachedEntity.getAuthor();
            if (authorDetached != null) {
                FXUser authorAttached = fXUserDao.getAttached(authorDetached);
                attachedEntity.setAuthor(authorAttached);
            }
            else {
                attachedEntity.setAuthor(null);
            }
        }
    }
}
