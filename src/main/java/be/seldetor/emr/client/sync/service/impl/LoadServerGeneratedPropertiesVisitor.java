/*
 * Copies server-assigned identifiers that are stored locally back onto a client entity, choosing
 * for each entity kind which fields to restore. Each visit method looks up the record keyed by the
 * entity's class and local id through the shared base helper. When that record has no id yet, the
 * entity is left untouched and the unsaved record is returned. Medication entries also get the
 * original id of their previous treatment entry, resolved from its local original id.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.sync.ServerGeneratedProperties;
import be.seldetor.emr.client.sync.dao.ServerGeneratedPropertiesDao;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IRevisionableEntity;
import be.seldetor.emr.dto.IVersionableEntity;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXVersionableEntity;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Loads the server generated properties of an entity.
 * 
 */
@Singleton
public class LoadServerGeneratedPropertiesVisitor extends ServerGeneratedPropertiesVisitor {

  @Inject
  public LoadServerGeneratedPropertiesVisitor(final ServerGeneratedPropertiesDao serverGeneratedPropertiesDao) {
    super(serverGeneratedPropertiesDao);
  }

  @Override
  public ServerGeneratedProperties visitAbstractEntity(final IAbstractEntity abstractEntity) {
    final ServerGeneratedProperties serverGeneratedProperties = getServerGeneratedProperties(abstractEntity);

    // A null id means nothing has been saved for this key, for instance a record the base helper
    // has just created, so nothing is copied.
    if (serverGeneratedProperties.getId() != null) {
      final FXAbstractEntity fxAbstractEntity = (FXAbstractEntity) abstractEntity;
      fxAbstractEntity.setId(serverGeneratedProperties.getId());
      return serverGeneratedProperties;
    }

    return serverGeneratedProperties;
  }

  @Override
  public ServerGeneratedProperties visitVersionableEntity(final IVersionableEntity versionableEntity) {
    final ServerGeneratedProperties serverGeneratedProperties = getServerGeneratedProperties(versionableEntity);

    if (serverGeneratedProperties.getId() != null) {
      final FXVersionableEntity fxVersionableEntity = (FXVersionableEntity) versionableEntity;
      fxVersionableEntity.setId(serverGeneratedProperties.getId());
      // The version is copied together with the id; both come from the same stored record.
      fxVersionableEntity.setVersion(serverGeneratedProperties.getVersion());
      return serverGeneratedProperties;
    }

    return serverGeneratedProperties;
  }

  @Override
  public ServerGeneratedProperties visitRevisionableEntity(final IRevisionableEntity revisionableEntity) {
    final ServerGeneratedProperties serverGeneratedProperties = getServerGeneratedProperties(revisionableEntity);

    if (serverGeneratedProperties.getId() != null) {
      final FXRevisionableEntity fxRevisionableEntity = (FXRevisionableEntity) revisionableEntity;
      fxRevisionableEntity.setId(serverGeneratedProperties.getId());
      // Revisionable entities get origId and revision along with the id, which are the same three
      // fields the save visitor stores.
      fxRevisionableEntity.setOrigId(serverGeneratedProperties.getOrigId());
      fxRevisionableEntity.setRevision(serverGeneratedProperties.getRevision());
      return serverGeneratedProperties;
    }

    return serverGeneratedProperties;
  }

  @Override
  public ServerGeneratedProperties visitMedicationEntry(final IMedicationEntry medicationEntry) {
    // The base Visitor's medication-entry handling runs first; its result is discarded and the
    // record is fetched again below.
    super.visitMedicationEntry(medicationEntry);
    final ServerGeneratedProperties serverGeneratedProperties = getServerGeneratedProperties(medicationEntry);

    if (serverGeneratedProperties.getId() != null) {
      final FXMedicationEntry fxMedicationEntry = (FXMedicationEntry) medicationEntry;
      // Resolves the link only when the local original id is known and the server original id is
      // still missing. For example, a local orig id of 7 is looked up under FXMedicationEntry's
      // key for 7, and that record's origId is then set on the entry.
      if (fxMedicationEntry.getTreatmentPreviousEntryLocalOrigId() != null && fxMedicationEntry.getTreatmentPreviousEntryOrigId() == null) {
        final String classAndLocalId = serverGeneratedPropertiesDao.getClassAndLocalId(FXMedicationEntry.class, fxMedicationEntry.getTreatmentPreviousEntryLocalOrigId().longValue());
        final ServerGeneratedProperties previousEntry = serverGeneratedPropertiesDao.findByClassAndLocalId(classAndLocalId);
        fxMedicationEntry.setTreatmentPreviousEntryOrigId(previousEntry.getOrigId());
      }
      return serverGeneratedProperties;
    }

    return serverGeneratedProperties;
  }

}
