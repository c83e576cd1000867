/*
 * Database-backed LocalStorageStrategy that works through JPA DAOs. Each write operation passes a
 * lambda, together with the entity manager of its main DAO, to the inherited transactional helper;
 * the lambdas return null because the helper expects a result. Entities are changed while
 * attached, so moves are done by calling setters and not by saving explicitly. Only merging uses
 * the injector, to reach the DAO of each patient record item type. The two document finders
 * delegate directly, without the helper.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.dao.AgendaDao;
import be.seldetor.emr.client.dao.AgendaPersonDao;
import be.seldetor.emr.client.dao.AppointmentDao;
import be.seldetor.emr.client.dao.DomainUtils;
import be.seldetor.emr.client.dao.HealthInsuranceDao;
import be.seldetor.emr.client.dao.ImportExportEntryDao;
import be.seldetor.emr.client.dao.InsuranceCurrentDataDao;
import be.seldetor.emr.client.dao.LetterDocumentDao;
import be.seldetor.emr.client.dao.MedidocCommentDao;
import be.seldetor.emr.client.dao.MessageDocumentDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.PatientRecordItemDao;
import be.seldetor.emr.client.dao.PatientSyncDao;
import be.seldetor.emr.client.dao.PregnancyChildInfoDao;
import be.seldetor.emr.client.dao.PrescriptionTemplateDao;
import be.seldetor.emr.client.dao.UserRoleDao;
import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXCommentContent;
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
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.EntityManager;

import java.lang.reflect.Modifier;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

@Singleton
public class LocalStorageDaoStrategy extends ServiceBase implements LocalStorageStrategy {

    private static final Logger LOG = Logger.getLogger(LocalStorageDaoStrategy.class.getName());

    /**
     * Used only in mergePatients, to fetch the DAO for each record item type at runtime.
     */
    private final Injector injector;
    private final PatientDao patientDao;
    private final HealthInsuranceDao healthInsuranceDao;
    private final InsuranceCurrentDataDao insuranceCurrentDataDao;
    private final ImportExportEntryDao importExportEntryDao;
    private final PatientSyncDao patientSyncDao;
    private final AgendaDao agendaDao;
    private final AgendaPersonDao agendaPersonDao;
    private final AppointmentDao appointmentDao;
    private final MedidocCommentDao commentDao;
    private final PrescriptionTemplateDao prescriptionTemplateDao;
    private final LetterDocumentDao letterDocumentDao;
    private final MessageDocumentDao messageDocumentDao;
    private final UserRoleDao userRoleDao;
    private final PregnancyChildInfoDao pregnancyChildInfoDao;

    @Inject
    public LocalStorageDaoStrategy(final Injector injector,
            final PatientDao patientDao,
            final HealthInsuranceDao healthInsuranceDao,
            final InsuranceCurrentDataDao insuranceCurrentDataDao,
            final ImportExportEntryDao importExportEntryDao,
            final PatientSyncDao patientSyncDao,
            final AgendaDao agendaDao,
            final AgendaPersonDao agendaPersonDao,
            final AppointmentDao appointmentDao,
            final MedidocCommentDao commentDao,
            final PrescriptionTemplateDao prescriptionTemplateDao,
            final LetterDocumentDao letterDocumentDao,
            final MessageDocumentDao messageDocumentDao,
            final UserRoleDao userRoleDao,
            final PregnancyChildInfoDao pregnancyChildInfoDao) {
        this.injector = injector;
        this.patientDao = patientDao;
        this.healthInsuranceDao = healthInsuranceDao;
        this.insuranceCurrentDataDao = insuranceCurrentDataDao;
        this.importExportEntryDao = importExportEntryDao;
        this.patientSyncDao = patientSyncDao;
        this.agendaDao = agendaDao;
        this.agendaPersonDao = agendaPersonDao;
        this.appointmentDao = appointmentDao;
        this.commentDao = commentDao;
        this.prescriptionTemplateDao = prescriptionTemplateDao;
        this.letterDocumentDao = letterDocumentDao;
        this.messageDocumentDao = messageDocumentDao;
        this.userRoleDao = userRoleDao;
        this.pregnancyChildInfoDao = pregnancyChildInfoDao;
    }

    @Override
    public void mergePatients(final Long sourcePatientId, final FXPatient destinationPatient) {
        // Every step runs inside one transactional call on the patient DAO's entity manager; the
        // destination is reattached first, so the setters below point at a managed patient.
        transactional(patientDao.getEntityMgr(), () -> {
            FXPatient attachedSourcePatient = patientDao.findById(sourcePatientId);
            FXPatient attachedDestinationPatient = patientDao.getAttached(destinationPatient);

            // move patient record items from source to destination patient
            for (Class<?> entityClass : FXDomainUtils.getAllFXClasses()) {
                if (FXPatientRecordItem.class.isAssignableFrom(entityClass)
                            && !Modifier.isAbstract(entityClass.getModifiers())) {
                    LOG.fine("Moving patient record items of type %s".formatted(entityClass.getSimpleName()));
                    // The DAO class is resolved from the entity class and fetched from the
                    // injector; the raw cast lets one loop handle every record item type.
                    PatientRecordItemDao<? extends FXPatientRecordItem> dao = (PatientRecordItemDao) injector.getInstance(
                            DomainUtils.getDao(entityClass));
                    // Every revision of each item is reassigned, not only the current one, so the
                    // source keeps no history rows of these types.
                    for (FXPatientRecordItem patientRecordItem : dao.findAllRevisionsByPatient(
                            attachedSourcePatient)) {
                        patientRecordItem.setPatient(attachedDestinationPatient);
                    }
                }
            }

            // move health insurances from source to destination patient
            Set<Date> healthInsuranceStartDates = new HashSet<>();
            // The destination's start dates are collected first. Example: destination dates {A},
            // source dates {A, B}: the source A is removed as a duplicate and B moves to the
            // destination. Matching uses Date equality, so times must agree to the millisecond.
            for (FXHealthInsurance destinationHealthInsurance : healthInsuranceDao.findByPatient(
                    attachedDestinationPatient)) {
                healthInsuranceStartDates.add(destinationHealthInsurance.getStartDate());
            }
            for (FXHealthInsurance sourceHealthInsurance : healthInsuranceDao.findByPatient(attachedSourcePatient)) {
                // a source health insurance whose start date already exists at the destination is removed
                if (healthInsuranceStartDates.contains(sourceHealthInsurance.getStartDate())) {
                    healthInsuranceDao.remove(sourceHealthInsurance);
                } else {
                    sourceHealthInsurance.setPatient(attachedDestinationPatient);
                }
            }

            // delete current insurance data of source patient
            FXInsuranceCurrentData insuranceCurrentData = insuranceCurrentDataDao
                    .findByPatient(attachedSourcePatient);
            // The source may have no current data; the destination's own current data is left as
            // it is.
            if (insuranceCurrentData != null) {
                insuranceCurrentDataDao.remove(insuranceCurrentData);
            }

            // move import export entries from source to destination patient
            for (FXImportExportEntry importExportEntry : importExportEntryDao.findAll(attachedSourcePatient, null)) {
                importExportEntry.setPatient(attachedDestinationPatient);
            }

            // move pregnancy child infos from source child patient to destination child patient
            for (FXPregnancyChildInfo pregnancyChildInfo : pregnancyChildInfoDao.findByChildPatient(attachedSourcePatient,
                    true)) {
                pregnancyChildInfo.setChild(attachedDestinationPatient);
            }

            // delete patient syncs of source patient
            List<FXPatientSync> patientSyncs = patientSyncDao.findByPatient(attachedSourcePatient);
            for (FXPatientSync patientSync : patientSyncs) {
                patientSyncDao.remove(patientSync);
            }

            // disconnect the source patient from its person before deleting it
            final FXPerson sourcePersonEntity = attachedSourcePatient.getPerson();
            // A patient without a person is removed without this step.
            if (sourcePersonEntity != null) {
                sourcePersonEntity.setPatient(null);
            }

            // finally remove the source patient
            patientDao.remove(attachedSourcePatient);

            return null;
        });
    }

    @Override
    public void deleteAgendaConfiguration() {
        // Kept in a local so the same entity manager serves the transaction and the flush.
        EntityManager entityMgr = agendaDao.getEntityMgr();
        transactional(entityMgr, () -> {
            agendaDao.findAll().forEach(agenda -> agendaDao.remove(agenda));
            // Flushing sends the pending agenda removals to the database before deleteAll runs, so
            // the agenda rows go before the agenda person rows.
            entityMgr.flush();
            agendaPersonDao.deleteAll();
            return null;
        });
    }

    @Override
    public void deleteAppointmentsNotRetainedByDate(final FXAgenda agenda, final LocalDate date,
            final Collection<Long> retainedIds) {
        transactional(appointmentDao.getEntityMgr(), () -> {
            // Takes the instant at which the day starts in the JVM's default time zone, so the
            // same LocalDate gives different instants on machines in different zones.
            Date startOfDay = Date.from(date.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
            appointmentDao.deleteNotRetainedByDate(agenda, startOfDay, retainedIds);
            return null;
        });
    }

    @Override
    public void removeDeletedComments(final FXCommentModule entity) {
        // A module that is not stored yet is skipped, as it has no stored contents to delete.
        if (commentDao.existsId(entity.getId())) {
            // Ids of the contents the caller still holds, built from the in-memory module before
            // the transaction starts.
            Set<Long> newIds = entity.getContents().stream().map(FXAbstractEntity::getId)
                    .collect(Collectors.toSet());
            EntityManager entityMgr = commentDao.getEntityMgr();
            transactional(entityMgr, () -> {
                FXCommentModule existing = commentDao.findById(entity.getId());
                if (existing != null) {
                    // Iterator.remove takes the content out of the managed collection without a
                    // ConcurrentModificationException, and entityMgr.remove deletes it. Example:
                    // stored ids {1, 2, 3} and incoming {1, 3} delete 2; a stored content with a
                    // null id is always deleted.
                    for (Iterator<FXCommentContent> it = existing.getContents().iterator(); it.hasNext();) {
                        FXCommentContent commentContent = it.next();
                        Long existingId = commentContent.getId();
                        if (existingId == null || !newIds.contains(existingId)) {
                            it.remove();
                            entityMgr.remove(commentContent);
                        }
                    }
                }
                return null;
            });
        }
    }

    @Override
    public void removeLinkedPrescriptionTemplates(final FXCustomMedicationTemplate customMedicationTemplate) {
        // The lookup runs before the transaction; templates match on the custom code type and on
        // the template id as a string, e.g. id 42 is searched as "42".
        List<FXPrescriptionTemplate> prescriptionTemplates = prescriptionTemplateDao.findByMedicationCode(
                MedicationTemplateCodeType.CUSTOM_MEDICATION_TEMPLATE,
                String.valueOf(customMedicationTemplate.getId()),
                null);
        transactional(prescriptionTemplateDao.getEntityMgr(), () -> {
            for (FXPrescriptionTemplate prescriptionTemplate : prescriptionTemplates) {
                // Only the prescription templates found above are removed; the custom medication
                // template itself is not touched.
                prescriptionTemplateDao.remove(prescriptionTemplate);
            }
            return null;
        });
    }

    @Override
    public List<FXLetterDocument> findLetterDocumentsByLetter(final FXLetter letter) {
        // Read-only delegation, done without the transactional helper.
        return letterDocumentDao.findByLetter(letter);
    }

    @Override
    public List<FXMessageDocument> findMessageDocumentsByMessage(final FXMessage message) {
        return messageDocumentDao.findByMessage(message);
    }

    @Override
    public void deleteAllUserRoles(final FXUser user) {
        transactional(userRoleDao.getEntityMgr(), () -> {
            // Looking the roles up inside the same transactional call keeps them managed by the
            // entity manager that removes them.
            List<FXUserRole> attachedUserRoles = userRoleDao.findByUser(user);
            for (FXUserRole userRole : attachedUserRoles) {
                userRoleDao.remove(userRole);
            }
            return null;
        });
    }
}
