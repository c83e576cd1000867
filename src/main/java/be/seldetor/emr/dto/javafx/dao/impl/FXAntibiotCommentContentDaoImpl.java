/*
 * Data access for antibiotic comment content, extending the comment content DAO with conversion of
 * the parent link, which points to another entity of the same type. The parent is converted
 * through an injected DAO typed for FXAntibiotCommentContent rather than through this instance.
 * Both conversions run the base class step before touching the parent.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXAntibiotCommentContent;
import be.seldetor.emr.dto.javafx.dao.FXAntibiotCommentContentDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAntibiotCommentContentDaoImpl<T extends FXAntibiotCommentContent> extends FXCommentContentDaoImpl<T> implements FXAntibiotCommentContentDao<T> {

    /**
     * DAO used for the parent entity; it is typed for the base FXAntibiotCommentContent even when
     * T is a subtype.
     */
    protected final FXAntibiotCommentContentDao<FXAntibiotCommentContent> fXAntibiotCommentContentDao;

    public FXAntibiotCommentContentDaoImpl(final Injector injector, final Class<T> entityClass, final FXAntibiotCommentContentDao<FXAntibiotCommentContent> fXAntibiotCommentContentDao) {
        super(injector, entityClass);
        this.fXAntibiotCommentContentDao = fXAntibiotCommentContentDao;
    }

    @Inject
    public FXAntibiotCommentContentDaoImpl(final Injector injector, final FXAntibiotCommentContentDao<FXAntibiotCommentContent> fXAntibiotCommentContentDao) {
        // The injected singleton works on plain FXAntibiotCommentContent, the class literal being
        // cast through Class<?> to T.
        this(injector, (Class<T>) (Class<?>) FXAntibiotCommentContent.class, fXAntibiotCommentContentDao);
    }

    // Detach and attach of nested properties
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        // Process nested bidirectional references
        FXAntibiotCommentContent parentAttached = attachedEntity.getParent();
        // No parent on the attached entity clears the detached copy's parent; otherwise the
        // parent's detached form comes from getDetached of the parent DAO.
        if (parentAttached == null) {
            detachedEntity.setParent(null);
        } else {
            FXAntibiotCommentContent parentDetached = fXAntibiotCommentContentDao.getDetached(parentAttached);
            detachedEntity.setParent(parentDetached);
        }
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        // Process nested bidirectional references
        Long parentID = detachedEntity.getParentID();
        // A parent ID takes precedence: the parent is fetched by ID and set even if the lookup
        // returns null; only without an ID is the detached parent object attached, and with
        // neither the parent is cleared.
        if (parentID != null) {
            FXAntibiotCommentContent parentAttached = fXAntibiotCommentContentDao.findById(parentID);
            attachedEntity.setParent(parentAttached);
        } else {
            FXAntibiotCommentContent parentDetached = detachedEntity.getParent();
            if (parentDetached != null) {
                FXAntibiotCommentContent parentAttached = fXAntibiotCommentContentDao.getAttached(parentDetached);
                attachedEntity.setParent(parentAttached);
            } else {
                attachedEntity.setParent(null);
            }
        }
    }
}
