/*
 * Fills in server ids on entities that so far carry only a local id. For a plain entity it acts
 * only when the id is null and the local id is non-zero. For a revisionable entity it acts when
 * the id or the original id is missing. In both cases it finds the stored copy by local id through
 * the DAO for the entity's class, copies its ids onto the given object and returns that same
 * object.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import org.hibernate.Hibernate;

@Singleton
public class FetchIdFromLocalIdVisitor extends Visitor<IAbstractEntity> {

    private final Injector injector;

    @Inject
    public FetchIdFromLocalIdVisitor(Injector injector) {
        this.injector = injector;
    }

    @Override
    public IAbstractEntity visitAbstractEntity(final IAbstractEntity abstractEntity) {
        if (abstractEntity.getId() == null && abstractEntity.getLocalId() != 0) {
            FXAbstractEntity fxAbstractEntity = (FXAbstractEntity) abstractEntity;
            // Hibernate.getClass gives the real entity class behind a proxy, so the DAO is chosen
            // by entity type and not by proxy type.
            FXDao<FXAbstractEntity> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(fxAbstractEntity)));
            FXAbstractEntity entityDB = dao.findByLocalId(fxAbstractEntity.getLocalId());
            // When no stored row has this local id the entity is returned unchanged.
            if (entityDB != null) {
                fxAbstractEntity.setId(entityDB.getId());
            }
            return abstractEntity;
        } else {
            return abstractEntity;
        }
    }

    @Override
    public IAbstractEntity visitRevisionableEntity(IRevisionableEntity revisionableEntity) {
        // A missing original id alone is enough to trigger the lookup, and both ids are then
        // overwritten from the stored copy.
        if (revisionableEntity.getId() == null || revisionableEntity.getOrigId() == null) {
            if (revisionableEntity.getLocalId() != 0) {
                FXRevisionableEntity fxRevisionableEntity = (FXRevisionableEntity) revisionableEntity;
                FXDao<FXRevisionableEntity> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(fxRevisionableEntity)));
                FXRevisionableEntity entityDB = dao.findByLocalId(fxRevisionableEntity.getLocalId());
                if (entityDB != null) {
                    fxRevisionableEntity.setId(entityDB.getId());
                    fxRevisionableEntity.setOrigId(entityDB.getOrigId());
                }
            }
        }
        return revisionableEntity;
    }
}
