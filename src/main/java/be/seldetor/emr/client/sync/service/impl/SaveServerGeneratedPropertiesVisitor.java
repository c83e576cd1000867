/*
 * Records an entity's server-assigned identifiers in the local store and is the counterpart of the
 * load visitor. Each visit method fetches or creates the record for the entity's class and local
 * id, overwrites the fields that entity kind carries, and returns the result of merging it through
 * the DAO.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.sync.ServerGeneratedProperties;
import be.seldetor.emr.client.sync.dao.ServerGeneratedPropertiesDao;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IRevisionableEntity;
import be.seldetor.emr.dto.IVersionableEntity;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Saves the server generated properties of an entity.
 * 
 */
@Singleton
public class SaveServerGeneratedPropertiesVisitor extends ServerGeneratedPropertiesVisitor {

  @Inject
  public SaveServerGeneratedPropertiesVisitor(ServerGeneratedPropertiesDao serverGeneratedPropertiesDao) {
    super(serverGeneratedPropertiesDao);
  }

  @Override
  public ServerGeneratedProperties visitAbstractEntity(final IAbstractEntity abstractEntity) {
    final ServerGeneratedProperties serverGeneratedProperties = getServerGeneratedProperties(abstractEntity);
    // Values are copied as they are, so a null id on the entity overwrites a stored id.
    serverGeneratedProperties.setId(abstractEntity.getId());
    return serverGeneratedPropertiesDao.merge(serverGeneratedProperties);
  }

  @Override
  public ServerGeneratedProperties visitVersionableEntity(final IVersionableEntity versionableEntity) {
    final ServerGeneratedProperties serverGeneratedProperties = getServerGeneratedProperties(versionableEntity);
    serverGeneratedProperties.setId(versionableEntity.getId());
    // The version is stored with the id so that the load visitor restores both together.
    serverGeneratedProperties.setVersion(versionableEntity.getVersion());
    return serverGeneratedPropertiesDao.merge(serverGeneratedProperties);
  }

  @Override
  public ServerGeneratedProperties visitRevisionableEntity(final IRevisionableEntity revisionableEntity) {
    final ServerGeneratedProperties serverGeneratedProperties = getServerGeneratedProperties(revisionableEntity);
    serverGeneratedProperties.setId(revisionableEntity.getId());
    // Revisionable entities keep origId and revision beside the id; the load visitor restores
    // these same three fields.
    serverGeneratedProperties.setOrigId(revisionableEntity.getOrigId());
    serverGeneratedProperties.setRevision(revisionableEntity.getRevision());
    return serverGeneratedPropertiesDao.merge(serverGeneratedProperties);
  }

}
