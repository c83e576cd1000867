/*
 * Extends the shared access-to handling, which is built with a user DAO, to
 * FXLetterTemplateAccessTo. When containers are attached, it also swaps the entry's parent letter
 * template for the attached instance from the template DAO. FXLetterTemplateDaoImpl sets that
 * back-reference before it delegates each entry here.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXLetterTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterTemplateAccessToDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterTemplateAccessToDaoImpl<T extends FXLetterTemplateAccessTo> extends FXAccessToDaoImpl<T> implements FXLetterTemplateAccessToDao<T> {

    public FXLetterTemplateAccessToDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao) {
        super(injector, entityClass, fXUserDao);
    }

    @Inject
    public FXLetterTemplateAccessToDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao) {
        // Fixes the entity class to FXLetterTemplateAccessTo and passes the user DAO on to the
        // base class.
        this(injector, (Class<T>) FXLetterTemplateAccessTo.class, fXUserDao);
    }

    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        final FXLetterTemplate letterTemplate = entity.getLetterTemplate();
        if (letterTemplate != null) {
            // The template DAO is looked up in the injector on each call, using the key
            // FXDomainUtils.getFXDao returns for FXLetterTemplate.
            final FXDao<FXLetterTemplate> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXLetterTemplate.class));
            entity.setLetterTemplate(dao.getAttached(letterTemplate));
        }
    }

}
