/*
 * Cache-backed LocalStorageStrategy that writes nothing to storage. Merging patients only empties
 * the caches of every concrete patient record item type and of the other patient-related types.
 * The delete and remove operations do nothing, and the document finders return empty lists. Each
 * cache instance is fetched from the Guice injector, using the cache class that FXDomainUtils maps
 * an entity class to.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXCommentModule;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXCache;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.lang.reflect.Modifier;
import java.time.LocalDate;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

@Singleton
public class LocalStorageCacheStrategy implements LocalStorageStrategy {

    private static final Logger LOG = Logger.getLogger(LocalStorageCacheStrategy.class.getName());

    private final Injector injector;

    @Inject
    public LocalStorageCacheStrategy(final Injector injector) {
        this.injector = injector;
    }

    @Override
    public void mergePatients(final Long sourcePatientId, final FXPatient destinationPatient) {
        // Covers every concrete FXPatientRecordItem subclass known to FXDomainUtils, so a new
        // record item type is included without changing this method.
        for (final Class<?> entityClass : FXDomainUtils.getAllFXClasses()) {
            if (FXPatientRecordItem.class.isAssignableFrom(entityClass)) {
                if (!Modifier.isAbstract(entityClass.getModifiers())) {
                    clearCache(entityClass);
                }
            }
        }
        // These are the other patient-linked types that the DAO strategy moves or deletes during a
        // merge; the patient cache itself is cleared last.
        clearCache(FXHealthInsurance.class);
        clearCache(FXInsuranceCurrentData.class);
        clearCache(FXImportExportEntry.class);
        clearCache(FXPregnancyChildInfo.class);
        clearCache(FXAddress.class);
        clearCache(FXPatient.class);
    }

    @Override
    public void deleteAgendaConfiguration() {
        // nothing to do
    }

    @Override
    public void deleteAppointmentsNotRetainedByDate(final FXAgenda agenda, final LocalDate date,
            final Collection<Long> retainedIds) {
        // nothing to do
    }

    @Override
    public void removeDeletedComments(final FXCommentModule entity) {
        // nothing to do
    }

    @Override
    public void removeLinkedPrescriptionTemplates(final FXCustomMedicationTemplate customMedicationTemplate) {
        // nothing to do
    }

    @Override
    public List<FXLetterDocument> findLetterDocumentsByLetter(final FXLetter letter) {
        // Collections.emptyList is immutable, so callers must not add to the result.
        return Collections.emptyList();
    }

    @Override
    public List<FXMessageDocument> findMessageDocumentsByMessage(final FXMessage message) {
        return Collections.emptyList();
    }

    @Override
    public void deleteAllUserRoles(final FXUser user) {
        // nothing to do
    }

    /**
     * The cache class is resolved on every call, and removeAll empties the whole cache, not only
     * the entries of the merged patients.
     */
    private void clearCache(final Class<?> entityClass) {
        LOG.fine("Clearing %s cache".formatted(entityClass.getSimpleName()));
        ((FXCache) injector.getInstance(FXDomainUtils.getFXCache(entityClass))).removeAll();
    }
}
