/*
 * Data-access object for normal comment content that adds nothing to the comment-content DAO; the
 * injected constructor fixes the entity class, while the two-argument one lets subclasses supply
 * their own.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXNormalCommentContent;
import be.seldetor.emr.dto.javafx.dao.FXNormalCommentContentDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXNormalCommentContentDaoImpl<T extends FXNormalCommentContent> 
        extends FXCommentContentDaoImpl<T> 
        implements FXNormalCommentContentDao<T> {

    /**
     * Keeps the entity class open so a subclass DAO can reuse this one unchanged.
     */
    public FXNormalCommentContentDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * 
     * @param injector needed to retrieve DAO's for nested collections. There can be circular dependencies in the DAO's, so DAO's cannot be injected directly.
     */
    @Inject
    public FXNormalCommentContentDaoImpl(final Injector injector) {
        this(injector,
             (Class<T>) FXNormalCommentContent.class);
    }

}
