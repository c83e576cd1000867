/*
 * Abstract base DAO for comment content entities. It adds one step to attaching: after the
 * superclass attaches its containers, the entity's comment module reference is replaced by the
 * attached instance.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCommentContent;
import be.seldetor.emr.dto.javafx.FXCommentModule;
import be.seldetor.emr.dto.javafx.dao.FXCommentContentDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

public abstract class FXCommentContentDaoImpl<T extends FXCommentContent> extends FXAbstractEntityDaoImpl<T> implements
        FXCommentContentDao<T> {
    public FXCommentContentDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }
    
    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        // A null comment module is left unchanged. Otherwise the module comes from the DAO
        // registered for FXCommentModule, resolved through the injector on every call.
        final FXCommentModule commentModule = entity.getCommentModule();
        if (commentModule != null) {
            final FXDao<FXCommentModule> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXCommentModule.class));
            entity.setCommentModule(dao.getAttached(commentModule));
        }
    }
    
}
