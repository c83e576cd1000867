/*
 * Base for visitors that map a client entity to its ServerGeneratedProperties record, sharing the
 * DAO with its subclasses.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.sync.ServerGeneratedProperties;
import be.seldetor.emr.client.sync.dao.ServerGeneratedPropertiesDao;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.util.Visitor;

public abstract class ServerGeneratedPropertiesVisitor extends Visitor<ServerGeneratedProperties> {

  protected final ServerGeneratedPropertiesDao serverGeneratedPropertiesDao;

  public ServerGeneratedPropertiesVisitor(ServerGeneratedPropertiesDao serverGeneratedPropertiesDao) {
    this.serverGeneratedPropertiesDao = serverGeneratedPropertiesDao;
  }

  /**
   * Finds the record by the DAO's class-and-local-id key, or builds a new unsaved one with that
   * key, so callers never get null. A new record's id stays null until a save visitor fills it.
   */
  protected ServerGeneratedProperties getServerGeneratedProperties(final IAbstractEntity entity) {
    final String classAndLocalId = serverGeneratedPropertiesDao.getClassAndLocalId(entity);
    ServerGeneratedProperties serverGeneratedProperties = serverGeneratedPropertiesDao.findByClassAndLocalId(classAndLocalId);
    if (serverGeneratedProperties == null) {
      serverGeneratedProperties = new ServerGeneratedProperties();
      serverGeneratedProperties.setClassAndLocalId(classAndLocalId);
    }
    return serverGeneratedProperties;
  }

}
