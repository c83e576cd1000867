/*
 * Data access for chapter IV ask request annexes on the revisionable entity DAO base, adding one
 * step when containers are attached: the owning ask request is replaced by its attached form. The
 * owner's DAO is resolved from the injector on every call rather than injected.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskRequestAnnexDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXChapterIVAskRequestAnnexDaoImpl<T extends FXChapterIVAskRequestAnnex> extends FXRevisionableEntityDaoImpl<T> implements FXChapterIVAskRequestAnnexDao<T> {

    public FXChapterIVAskRequestAnnexDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXChapterIVAskRequestAnnexDaoImpl(final Injector injector) {
        // Injected form, working on FXChapterIVAskRequestAnnex itself.
        this(injector, (Class<T>) (Class<?>) FXChapterIVAskRequestAnnex.class);
    }

    // Detach and attach of nested properties
    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        // Process containers
        // For each property which has an owner DTO
        // 1) get the DTO (with the representation attached).
        // 2) get a representation of the current entity.
        // 3) set the representation on the DTO and forget the entity.
        FXChapterIVAskRequest chapterIVAskRequest = entity.getChapterIVAskRequest();
        // An annex with no ask request is left unchanged; otherwise the DAO resolved through
        // FXDomainUtils for FXChapterIVAskRequest, raw-cast to FXDao, supplies the attached ask
        // request.
        if (chapterIVAskRequest != null) {
            FXDao<FXChapterIVAskRequest> dao = (FXDao) injector.getInstance(
                    FXDomainUtils.getFXDao(
                            FXChapterIVAskRequest.class));
            entity.setChapterIVAskRequest(dao.getAttached(chapterIVAskRequest));
        }
    }
}
