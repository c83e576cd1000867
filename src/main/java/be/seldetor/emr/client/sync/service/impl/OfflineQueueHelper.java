/*
 * Serializes pending changes into OfflineQueueEntity rows and persists them inside
 * ServiceBase.transactional on the DAO's entity manager. The typed add stores the marshalled
 * entity and an optional marshalled new entity, plus the path, request type, local id, link and
 * path tuples and the real entity class. The untyped add stores only the payload, path, type and
 * class. Entries are read back with findFirst and removed with remove once handled.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.OfflineQueueEntity;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.dao.OfflineQueueEntityDao;
import be.seldetor.emr.client.utils.FXEntityMarshaller;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import jakarta.inject.Inject;
import jakarta.xml.bind.JAXBException;

import java.util.Set;

import org.hibernate.Hibernate;

public class OfflineQueueHelper extends ServiceBase {

  private final OfflineQueueEntityDao offlineQueueEntityDao;

  private final FXEntityMarshaller entityMarshaller;

  @Inject
  public OfflineQueueHelper(OfflineQueueEntityDao offlineQueueEntityDao, final FXEntityMarshaller entityMarshaller) {
    this.offlineQueueEntityDao = offlineQueueEntityDao;
    this.entityMarshaller = entityMarshaller;
  }

  public void add(final FXAbstractEntity entity, final FXAbstractEntity newEntity, final String wsPath, final HttpRequestType requestType, final Set<PathReplacementTuple> pathReplacementTuples) {
    // Paths are checked before marshalling: a null path or any empty segment, such as
    // /patients//notes, is rejected.
    if (wsPath == null) {
      throw new IllegalArgumentException("wsPath cannot be null");
    } else if (wsPath.contains("//")) {
      throw new IllegalArgumentException("wsPath " + wsPath + " contains //");
    }

    // The local id check uses the new entity when one is given and otherwise the entity itself; a
    // value of 0 is rejected.
    final long localId = newEntity == null ? entity.getLocalId() : newEntity.getLocalId();
    if (localId == 0) {
      throw new IllegalArgumentException("localId must be != 0");
    }

    String entityString;
    try {
      entityString = entityMarshaller.marshal(entity);
    } catch (JAXBException e) {
      // JAXB failures are rethrown unchecked, so nothing is persisted for an entity that cannot be
      // marshalled.
      throw new RuntimeException(e);
    }

    String newEntityString;
    try {
      newEntityString = newEntity == null ? null : entityMarshaller.marshal(newEntity);
    } catch (JAXBException e) {
      throw new RuntimeException(e);
    }

    final OfflineQueueEntity queueEntity = new OfflineQueueEntity();
    queueEntity.setEntity(entityString);
    queueEntity.setNewEntity(newEntityString);
    queueEntity.setWsPath(wsPath);
    queueEntity.setRequestType(requestType);
    queueEntity.setLocalId(localId);
    queueEntity.setLinkReplacementTuples(entity.buildLinkReplacementTuples());
    queueEntity.setPathReplacementTuples(pathReplacementTuples);
    // Hibernate.getClass unwraps a proxy, so the stored class is the entity's real class rather
    // than a generated subclass.
    queueEntity.setEntityClass(Hibernate.getClass(entity));
    // Called last, once the payloads, path, tuples and class are all set on the entry.
    queueEntity.linkReferencedEntities();

    transactional(offlineQueueEntityDao.getEntityMgr(), () -> offlineQueueEntityDao.persist(queueEntity));
  }

  public void remove(final OfflineQueueEntity queueEntity) {
    // look the queue entry up in the database by its id before removing it
    transactional(offlineQueueEntityDao.getEntityMgr(), () -> {
      offlineQueueEntityDao.remove(offlineQueueEntityDao.findById(queueEntity.getId()));
      return null;
    });
  }

  /**
   * Delegates directly to the DAO's findFirstAdded, without a transaction.
   */
  public OfflineQueueEntity findFirst() {
    return offlineQueueEntityDao.findFirstAdded();
  }

  public void add(final Object entity, final String wsPath, final HttpRequestType requestType) {
    // FXAbstractEntity instances must use the typed add so that their local id and replacement
    // tuples are recorded.
    if (entity instanceof FXAbstractEntity) {
      throw new IllegalArgumentException("this method should not be used for FXAbstractEntity instances");
    }

    if (wsPath == null) {
      throw new IllegalArgumentException("wsPath cannot be null");
    } else if (wsPath.contains("//")) {
      throw new IllegalArgumentException("wsPath " + wsPath + " contains //");
    }

    String entityString;
    try {
      entityString = entityMarshaller.marshal(entity);
    } catch (JAXBException e) {
      throw new RuntimeException(e);
    }

    final OfflineQueueEntity queueEntity = new OfflineQueueEntity();
    queueEntity.setEntity(entityString);
    queueEntity.setWsPath(wsPath);
    queueEntity.setRequestType(requestType);
    queueEntity.setEntityClass(Hibernate.getClass(entity));
    queueEntity.linkReferencedEntities();

    transactional(offlineQueueEntityDao.getEntityMgr(), () -> offlineQueueEntityDao.persist(queueEntity));
  }

}
