/*
 * Guice module of the GP injector that can work offline: GPOnlineOnlyModule with the offline
 * implementation of each online/offline service bound as well, the per-user local database with
 * its DAOs, the offline queue, conflict handling and synchronisation.
 */
package be.seldetor.emr.client.di.modules.product.gp.general.onlineoffline;

import be.seldetor.emr.client.controller.RequestUpgradeController;
import be.seldetor.emr.client.controller.impl.RequestUpgradeControllerImpl;
import be.seldetor.emr.client.dao.AgendaDao;
import be.seldetor.emr.client.dao.AgendaPersonDao;
import be.seldetor.emr.client.dao.AppointmentDao;
import be.seldetor.emr.client.dao.CodedPosologyEntryTemplateDao;
import be.seldetor.emr.client.dao.CustomLibraryDocumentDao;
import be.seldetor.emr.client.dao.CustomResultCodeDao;
import be.seldetor.emr.client.dao.DocumentRankDao;
import be.seldetor.emr.client.dao.MedicationCodeRankDao;
import be.seldetor.emr.client.dao.MomentOfIntakeTemplateDao;
import be.seldetor.emr.client.dao.PatientSyncDao;
import be.seldetor.emr.client.dao.PrescriptionTemplateDao;
import be.seldetor.emr.client.dao.TenantConfigurationDao;
import be.seldetor.emr.client.dao.impl.AgendaDaoImpl;
import be.seldetor.emr.client.dao.impl.AgendaPersonDaoImpl;
import be.seldetor.emr.client.dao.impl.AppointmentDaoImpl;
import be.seldetor.emr.client.dao.impl.CodedPosologyEntryTemplateDaoImpl;
import be.seldetor.emr.client.dao.impl.CustomLibraryDocumentDaoImpl;
import be.seldetor.emr.client.dao.impl.CustomResultCodeDaoImpl;
import be.seldetor.emr.client.dao.impl.DocumentRankDaoImpl;
import be.seldetor.emr.client.dao.impl.MedicationCodeRankDaoImpl;
import be.seldetor.emr.client.dao.impl.MomentOfIntakeTemplateDaoImpl;
import be.seldetor.emr.client.dao.impl.PatientSyncDaoImpl;
import be.seldetor.emr.client.dao.impl.PrescriptionTemplateDaoImpl;
import be.seldetor.emr.client.dao.impl.TenantConfigurationDaoImpl;
import be.seldetor.emr.client.di.modules.product.gp.general.onlineonly.GPOnlineOnlyModule;
import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.di.providers.EntityManagerProviderImpl;
import be.seldetor.emr.client.listener.FXUserEntityListener;
import be.seldetor.emr.client.service.impl.DynamicTransactionDaoStrategy;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.service.impl.LocalStorageDaoStrategy;
import be.seldetor.emr.client.service.impl.LocalStorageStrategy;
import be.seldetor.emr.client.sync.dao.ConflictQueueEntityDao;
import be.seldetor.emr.client.sync.dao.OfflineQueueEntityDao;
import be.seldetor.emr.client.sync.dao.ServerGeneratedPropertiesDao;
import be.seldetor.emr.client.sync.dao.SyncStatusDao;
import be.seldetor.emr.client.sync.dao.impl.ConflictQueueEntityDaoImpl;
import be.seldetor.emr.client.sync.dao.impl.OfflineQueueEntityDaoImpl;
import be.seldetor.emr.client.sync.dao.impl.ServerGeneratedPropertiesDaoImpl;
import be.seldetor.emr.client.sync.dao.impl.SyncStatusDaoImpl;
import be.seldetor.emr.client.sync.service.ConflictQueueService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.sync.service.impl.ConflictQueueServiceImpl;
import be.seldetor.emr.client.sync.service.impl.LoadServerGeneratedPropertiesVisitor;
import be.seldetor.emr.client.sync.service.impl.OfflineQueueHelper;
import be.seldetor.emr.client.sync.service.impl.SaveServerGeneratedPropertiesVisitor;
import be.seldetor.emr.client.sync.service.impl.SynchronisationServiceImpl;
import be.seldetor.emr.client.utils.FXEntityMarshaller;
import be.seldetor.emr.client.view.RequestUpgradeView;
import be.seldetor.emr.client.view.javafx.FXRequestUpgradeView;
import be.seldetor.emr.common.utils.BeanUtilsWrapper;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXAgendaPerson;
import be.seldetor.emr.dto.javafx.FXAppointment;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocumentCode;
import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXDocumentRank;
import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;
import be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.dao.FXAgendaDao;
import be.seldetor.emr.dto.javafx.dao.FXAgendaPersonDao;
import be.seldetor.emr.dto.javafx.dao.FXAppointmentDao;
import be.seldetor.emr.dto.javafx.dao.FXCodedPosologyEntryTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXCustomLibraryDocumentCodeDao;
import be.seldetor.emr.dto.javafx.dao.FXCustomLibraryDocumentDao;
import be.seldetor.emr.dto.javafx.dao.FXCustomResultCodeDao;
import be.seldetor.emr.dto.javafx.dao.FXDocumentRankDao;
import be.seldetor.emr.dto.javafx.dao.FXMedicationCodeRankDao;
import be.seldetor.emr.dto.javafx.dao.FXMomentOfIntakeTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientSyncDao;
import be.seldetor.emr.dto.javafx.dao.FXPosologyTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXTenantConfigurationDao;
import be.seldetor.emr.dto.javafx.dao.impl.FXAgendaDaoImpl;
import be.seldetor.emr.dto.javafx.dao.impl.FXAgendaPersonDaoImpl;
import be.seldetor.emr.dto.javafx.dao.impl.FXAppointmentDaoImpl;
import be.seldetor.emr.dto.javafx.dao.impl.FXCodedPosologyEntryTemplateDaoImpl;
import be.seldetor.emr.dto.javafx.dao.impl.FXCustomLibraryDocumentCodeDaoImpl;
import be.seldetor.emr.dto.javafx.dao.impl.FXCustomLibraryDocumentDaoImpl;
import be.seldetor.emr.dto.javafx.dao.impl.FXCustomResultCodeDaoImpl;
import be.seldetor.emr.dto.javafx.dao.impl.FXDocumentRankDaoImpl;
import be.seldetor.emr.dto.javafx.dao.impl.FXMedicationCodeRankDaoImpl;
import be.seldetor.emr.dto.javafx.dao.impl.FXMomentOfIntakeTemplateDaoImpl;
import be.seldetor.emr.dto.javafx.dao.impl.FXPatientSyncDaoImpl;
import be.seldetor.emr.dto.javafx.dao.impl.FXPosologyTemplateDaoImpl;
import be.seldetor.emr.dto.javafx.dao.impl.FXPrescriptionTemplateDaoImpl;
import be.seldetor.emr.dto.javafx.dao.impl.FXTenantConfigurationDaoImpl;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;
import be.seldetor.emr.dto.javafx.service.impl.FXTenantConfigurationSyncAndDetachDaoStrategyImpl;
import be.seldetor.emr.dto.javafx.service.impl.FXTreatmentSyncAndDetachDaoStrategyImpl;
import be.seldetor.emr.dto.javafx.service.impl.FXUserConfigurationSyncAndDetachDaoStrategyImpl;
import be.seldetor.emr.dto.javafx.service.impl.FXUserRoleSyncAndDetachDaoStrategyImpl;
import be.seldetor.emr.dto.javafx.service.impl.FXUserSyncAndDetachDaoStrategyImpl;
import be.seldetor.emr.dto.javafx.service.impl.FXVaccinationSyncAndDetachDaoStrategyImpl;

import com.google.inject.TypeLiteral;

public class GPOnlineOfflineModule extends GPOnlineOnlyModule {

    @Override
    protected boolean isOnlineOnly() {
        return false;
    }

    @Override
    protected void configureStorage() {
        bind(AgendaDao.class).to(AgendaDaoImpl.class);
        bind(AgendaPersonDao.class).to(AgendaPersonDaoImpl.class);
        bind(AppointmentDao.class).to(AppointmentDaoImpl.class);
        bind(BeanUtilsWrapper.class);
        bind(CodedPosologyEntryTemplateDao.class).to(CodedPosologyEntryTemplateDaoImpl.class);
        bind(ConflictQueueEntityDao.class).to(ConflictQueueEntityDaoImpl.class);
        bind(ConflictQueueService.class).to(ConflictQueueServiceImpl.class);
        bind(CustomLibraryDocumentDao.class).to(CustomLibraryDocumentDaoImpl.class);
        bind(CustomResultCodeDao.class).to(CustomResultCodeDaoImpl.class);
        bind(DocumentRankDao.class).to(DocumentRankDaoImpl.class);
        bind(DynamicTransactionStrategy.class).to(DynamicTransactionDaoStrategy.class);
        bind(EntityManagerProvider.class).to(EntityManagerProviderImpl.class);
        bind(FXEntityMarshaller.class);
        bind(FXUserEntityListener.class);
        bind(LoadServerGeneratedPropertiesVisitor.class);
        bind(LocalStorageStrategy.class).to(LocalStorageDaoStrategy.class);
        bind(MedicationCodeRankDao.class).to(MedicationCodeRankDaoImpl.class);
        bind(MomentOfIntakeTemplateDao.class).to(MomentOfIntakeTemplateDaoImpl.class);
        bind(OfflineQueueEntityDao.class).to(OfflineQueueEntityDaoImpl.class);
        bind(OfflineQueueHelper.class);
        bind(PatientSyncDao.class).to(PatientSyncDaoImpl.class);
        bind(PrescriptionTemplateDao.class).to(PrescriptionTemplateDaoImpl.class);
        bind(RequestUpgradeController.class).to(RequestUpgradeControllerImpl.class);
        bind(RequestUpgradeView.class).to(FXRequestUpgradeView.class);
        bind(SaveServerGeneratedPropertiesVisitor.class);
        bind(ServerGeneratedPropertiesDao.class).to(ServerGeneratedPropertiesDaoImpl.class);
        bind(SyncStatusDao.class).to(SyncStatusDaoImpl.class);
        bind(SynchronisationService.class).to(SynchronisationServiceImpl.class);
        bind(TenantConfigurationDao.class).to(TenantConfigurationDaoImpl.class);
        bind(new TypeLiteral<FXAgendaDao<FXAgenda>>() {}).to(new TypeLiteral<FXAgendaDaoImpl<FXAgenda>>() {});
        bind(new TypeLiteral<FXAgendaPersonDao<FXAgendaPerson>>() {}).to(new TypeLiteral<FXAgendaPersonDaoImpl<FXAgendaPerson>>() {});
        bind(new TypeLiteral<FXAppointmentDao<FXAppointment>>() {}).to(new TypeLiteral<FXAppointmentDaoImpl<FXAppointment>>() {});
        bind(new TypeLiteral<FXCodedPosologyEntryTemplateDao<FXCodedPosologyEntryTemplate>>() {}).to(new TypeLiteral<FXCodedPosologyEntryTemplateDaoImpl<FXCodedPosologyEntryTemplate>>() {});
        bind(new TypeLiteral<FXCustomLibraryDocumentCodeDao<FXCustomLibraryDocumentCode>>() {}).to(new TypeLiteral<FXCustomLibraryDocumentCodeDaoImpl<FXCustomLibraryDocumentCode>>() {});
        bind(new TypeLiteral<FXCustomLibraryDocumentDao<FXCustomLibraryDocument>>() {}).to(new TypeLiteral<FXCustomLibraryDocumentDaoImpl<FXCustomLibraryDocument>>() {});
        bind(new TypeLiteral<FXCustomResultCodeDao<FXCustomResultCode>>() {}).to(new TypeLiteral<FXCustomResultCodeDaoImpl<FXCustomResultCode>>() {});
        bind(new TypeLiteral<FXDocumentRankDao<FXDocumentRank>>() {}).to(new TypeLiteral<FXDocumentRankDaoImpl<FXDocumentRank>>() {});
        bind(new TypeLiteral<FXMedicationCodeRankDao<FXMedicationCodeRank>>() {}).to(new TypeLiteral<FXMedicationCodeRankDaoImpl<FXMedicationCodeRank>>() {});
        bind(new TypeLiteral<FXMomentOfIntakeTemplateDao<FXMomentOfIntakeTemplate>>() {}).to(new TypeLiteral<FXMomentOfIntakeTemplateDaoImpl<FXMomentOfIntakeTemplate>>() {});
        bind(new TypeLiteral<FXPatientSyncDao<FXPatientSync>>() {}).to(new TypeLiteral<FXPatientSyncDaoImpl<FXPatientSync>>() {});
        bind(new TypeLiteral<FXPosologyTemplateDao<FXPosologyTemplate>>() {}).to(new TypeLiteral<FXPosologyTemplateDaoImpl<FXPosologyTemplate>>() {});
        bind(new TypeLiteral<FXPrescriptionTemplateDao<FXPrescriptionTemplate>>() {}).to(new TypeLiteral<FXPrescriptionTemplateDaoImpl<FXPrescriptionTemplate>>() {});
        bind(new TypeLiteral<FXTenantConfigurationDao<FXTenantConfiguration>>() {}).to(new TypeLiteral<FXTenantConfigurationDaoImpl<FXTenantConfiguration>>() {});
        bind(new TypeLiteral<SyncAndDetachStrategy<FXTenantConfiguration>>() {}).to(new TypeLiteral<FXTenantConfigurationSyncAndDetachDaoStrategyImpl<FXTenantConfiguration>>() {});
        bind(new TypeLiteral<SyncAndDetachStrategy<FXTreatment>>() {}).to(new TypeLiteral<FXTreatmentSyncAndDetachDaoStrategyImpl<FXTreatment>>() {});
        bind(new TypeLiteral<SyncAndDetachStrategy<FXUser>>() {}).to(new TypeLiteral<FXUserSyncAndDetachDaoStrategyImpl<FXUser>>() {});
        bind(new TypeLiteral<SyncAndDetachStrategy<FXUserConfiguration>>() {}).to(new TypeLiteral<FXUserConfigurationSyncAndDetachDaoStrategyImpl<FXUserConfiguration>>() {});
        bind(new TypeLiteral<SyncAndDetachStrategy<FXUserRole>>() {}).to(new TypeLiteral<FXUserRoleSyncAndDetachDaoStrategyImpl<FXUserRole>>() {});
        bind(new TypeLiteral<SyncAndDetachStrategy<FXVaccination>>() {}).to(new TypeLiteral<FXVaccinationSyncAndDetachDaoStrategyImpl<FXVaccination>>() {});
    }

}
