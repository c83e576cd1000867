/*
 * Response verse DAO that adds one step to the revisionable entity handling it inherits: when
 * containers are attached, the verse's parent response is swapped for the instance the response
 * DAO returns as attached.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseVerse;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskResponseVerseDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXChapterIVAskResponseVerseDaoImpl<T extends FXChapterIVAskResponseVerse> extends FXRevisionableEntityDaoImpl<T> implements FXChapterIVAskResponseVerseDao<T> {
    
    public FXChapterIVAskResponseVerseDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXChapterIVAskResponseVerseDaoImpl(final Injector injector) {
        // The unchecked cast lets the base response verse class stand in for T.
        this(injector, (Class<T>) FXChapterIVAskResponseVerse.class);
    }

    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        
        final FXChapterIVAskResponse chapterIVAskResponse = entity.getChapterIVAskResponse();
        // A verse with no parent is left as it is. Otherwise the response DAO is fetched from the
        // injector at call time and its attached instance replaces the reference.
        if (chapterIVAskResponse != null) {
            final FXDao<FXChapterIVAskResponse> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXChapterIVAskResponse.class));
            entity.setChapterIVAskResponse(dao.getAttached(chapterIVAskResponse));
        }
    }
}
