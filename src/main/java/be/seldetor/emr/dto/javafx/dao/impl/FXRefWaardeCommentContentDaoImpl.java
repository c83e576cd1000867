/*
 * Injectable DAO for FXRefWaardeCommentContent that adds no behaviour of its own and relies wholly
 * on the comment content DAO it extends.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXRefWaardeCommentContent;
import be.seldetor.emr.dto.javafx.dao.FXRefWaardeCommentContentDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXRefWaardeCommentContentDaoImpl<T extends FXRefWaardeCommentContent> extends FXCommentContentDaoImpl<T> implements FXRefWaardeCommentContentDao<T> {

    public FXRefWaardeCommentContentDaoImpl(Injector injector, Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * Injection constructor; it pins the entity class to FXRefWaardeCommentContent through an
     * unchecked cast.
     */
    @Inject
    public FXRefWaardeCommentContentDaoImpl(Injector injector) {
        this(injector, (Class<T>) FXRefWaardeCommentContent.class);
    }

}
