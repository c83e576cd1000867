/*
 * Stores sync conflicts in the local database and turns them back into FXConflictData for display.
 * Writes go through ServiceBase.transactional on the DAO's entity manager, while reads call the
 * DAO directly. findAll unmarshals each stored payload, skips any payload that is not an
 * FXAbstractEntity, and attaches the related patient. It finds that patient from the payload
 * itself, from a /patients/{id} segment in the web-service path, or from a (patientId) placeholder
 * tuple.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.sync.AbstractPathReplacementTuple;
import be.seldetor.emr.client.sync.ConflictQueueEntity;
import be.seldetor.emr.client.sync.dao.ConflictQueueEntityDao;
import be.seldetor.emr.client.sync.service.ConflictQueueService;
import be.seldetor.emr.client.utils.FXEntityMarshaller;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXConflictData;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.xml.bind.JAXBException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Singleton
public class ConflictQueueServiceImpl extends ServiceBase implements ConflictQueueService {

  private static final Logger LOG = Logger.getLogger(ConflictQueueServiceImpl.class.getName());

  /**
   * Captures the numeric id after /patients/; for /patients/42/contacts, group 1 is 42.
   */
  private static final Pattern PATIENT_ID_PATTERN = Pattern.compile("\\/patients\\/([0-9]+)");

  private final ConflictQueueEntityDao conflictQueueDao;

  private final PatientDao patientDao;

  private final FXEntityMarshaller entityMarshaller;

  @Inject
  public ConflictQueueServiceImpl(ConflictQueueEntityDao conflictQueueDao, PatientDao patientDao, final FXEntityMarshaller entityMarshaller) {
    this.conflictQueueDao = conflictQueueDao;
    this.patientDao = patientDao;
    this.entityMarshaller = entityMarshaller;
  }

  @Override
  public void add(final ConflictQueueEntity entity) {
    transactional(conflictQueueDao.getEntityMgr(), () -> {
      conflictQueueDao.persist(entity);
      return null;
    });
  }

  @Override
  public List<FXConflictData> findAll() {
    final List<FXConflictData> conflicts = new ArrayList<>();

    // Holds patients carried by earlier queue entries in this pass, keyed by local id. They are
    // used when the local database has no patient for a later entry's local id, so only entries
    // iterated earlier can serve as fallbacks.
    Map<Long, FXPatient> queuePatientByLocalId = new HashMap<Long, FXPatient>();

    for (ConflictQueueEntity entity : conflictQueueDao.findAll()) {
      FXConflictData conflictData = new FXConflictData();

      Object object = null;
      try {
        object = entityMarshaller.unmarshal(entity.getEntity());
      } catch (JAXBException e) {
        LOG.log(Level.WARNING, "Cannot unmarshall conflict entity: '" + entity.getEntity() + "'", e);
      }

      if (!(object instanceof FXAbstractEntity)) {
        continue;
      }

      // The detached copy lets the caller hold the queue entity outside the entity manager; delete
      // reattaches it.
      conflictData.setQueueEntity(conflictQueueDao.detach(entity));
      conflictData.setRequest((FXAbstractEntity) object);

      if (object instanceof FXPatient) {
        FXPatient patient = (FXPatient) object;

        conflictData.setPatient(patient);

        // A local id of 0 is not recorded, so such patients never serve as fallbacks.
        if (patient.getLocalId() != 0L) {
          queuePatientByLocalId.put(patient.getLocalId(), patient);
        }
      } else {
        String wsPath = entity.getWsPath();
        // A server id found in the path takes precedence; the placeholder tuples are searched only
        // when no id is found.
        Long patientId = getPatientIdFromURL(wsPath);
        if (patientId != null) {
          FXPatient patient = patientDao.detach(patientDao.findById(patientId));
          conflictData.setPatient(patient);
        } else {
          Long patientLocalId = getPatientLocalIdFromPathReplacementTuples(entity.getPathReplacementTuples());
          if (patientLocalId != null) {
            FXPatient patient = patientDao.detach(patientDao.findByLocalId(patientLocalId));
            if (patient == null) {
              patient = queuePatientByLocalId.get(patientLocalId);
            }
            conflictData.setPatient(patient);
          }
        }
      }

      conflicts.add(conflictData);
    }

    return conflicts;
  }

  @Override
  public void delete(final ConflictQueueEntity queueEntity) {
    // Reattached before the transaction so that remove acts on a managed instance, since findAll
    // hands out detached copies.
    final ConflictQueueEntity attchedQueueEntity = conflictQueueDao.attach(queueEntity);
    transactional(conflictQueueDao.getEntityMgr(), () -> {
      conflictQueueDao.remove(attchedQueueEntity);
      return null;
    });
  }

  @Override
  public void deleteAll() {
    transactional(conflictQueueDao.getEntityMgr(), () -> {
      conflictQueueDao.clear();
      return null;
    });
  }

  @Override
  public boolean isEmpty() {
    return conflictQueueDao.isEmpty();
  }

  @Override
  public long size() {
    return conflictQueueDao.size();
  }

  protected Long getPatientIdFromURL(final String url) {
    Matcher matcher = PATIENT_ID_PATTERN.matcher(url);
    if (matcher.find()) {
      return Long.parseLong(matcher.group(1));
    }
    return null;
  }

  /**
   * Returns the local id of the first tuple whose placeholder is (patientId), or null when no
   * tuple matches or the set is empty.
   */
  protected Long getPatientLocalIdFromPathReplacementTuples(final Set<? extends AbstractPathReplacementTuple> tuples) {
    for (AbstractPathReplacementTuple tuple : tuples) {
      if ("(patientId)".equals(tuple.getPlaceholder())) {
        return tuple.getLocalId();
      }
    }
    return null;
  }

}
