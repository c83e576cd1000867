/*
 * Verse DAO that adds one step to the revisionable entity handling it inherits: when containers
 * are attached, the verse's parent request is swapped for the instance the request DAO returns as
 * attached.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestVerse;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskRequestVerseDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXChapterIVAskRequestVerseDaoImpl<T extends FXChapterIVAskRequestVerse> extends FXRevisionableEntityDaoImpl<T> implements FXChapterIVAskRequestVerseDao<T> {
    
    public FXChapterIVAskRequestVerseDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXChapterIVAskRequestVerseDaoImpl(final Injector injector) {
        // The unchecked cast lets the base verse class stand in for T.
        this(injector, (Class<T>) FXChapterIVAskRequestVerse.class);
    }

    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        
        final FXChapterIVAskRequest chapterIVAskRequest = entity.getChapterIVAskRequest();
        // A verse with no parent is left as it is. Otherwise the request DAO is looked up through
        // the injector at call time rather than injected.
        if (chapterIVAskRequest != null) {
            final FXDao<FXChapterIVAskRequest> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXChapterIVAskRequest.class));
            entity.setChapterIVAskRequest(dao.getAttached(chapterIVAskRequest));
        }
    }
}
