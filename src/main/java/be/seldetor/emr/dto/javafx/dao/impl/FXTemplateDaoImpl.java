/*
 * Abstract base DAO for versionable templates that converts the author link between attached and
 * detached users. Subclasses provide the entity class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXTemplate;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

/**
 * DAO class for {@link FXTemplate}
 */
public abstract class FXTemplateDaoImpl<T extends FXTemplate> extends FXVersionableEntityDaoImpl<T> implements FXTemplateDao<T> {

    /**
     * Converts the author in both directions.
     */
    protected final FXUserDao<FXUser> fXUserDao;

    public FXTemplateDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao) {
        super(injector, entityClass);
        this.fXUserDao = fXUserDao;
    }

    /**
     * A null author clears the detached link. Otherwise the author is replaced with its detached
     * form, and nothing is added on the user side.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        // author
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
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);

        // author
        Long authorID = detachedEntity.getAuthorID();
        // A non-null author ID wins, and the lookup result is set even if it is null. The nested
        // author is attached only when there is no ID.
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
