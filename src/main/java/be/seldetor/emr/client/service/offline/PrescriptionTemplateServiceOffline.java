/*
 * Serves prescription templates from the local store as read-only data: lookups go through
 * PrescriptionTemplateDao and are detached, while create, update, delete and deleteAll throw
 * UnsupportedOfflineException with a localised message. processAfterDetach enriches each detached
 * template by resolving its administration route, periodicity and administration units from their
 * ids or codes through MedicationLookupService. findByMedicationCode wraps each detached template
 * in an FXOnlinePrescriptionTemplate and returns them inside an FXPrescriptionTemplateData.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.CodedPosologyEntryTemplateDao;
import be.seldetor.emr.client.dao.MomentOfIntakeTemplateDao;
import be.seldetor.emr.client.dao.PrescriptionTemplateDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.PrescriptionTemplateService;
import be.seldetor.emr.client.service.impl.VersionableEntityServiceBase;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXOnlinePrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplateData;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@ContextScoped
public class PrescriptionTemplateServiceOffline extends VersionableEntityServiceBase<FXPrescriptionTemplate> implements PrescriptionTemplateService {

    /**
     * One message key shared by every write method; it is resolved through I18NUtility on each
     * throw rather than cached.
     */
    private static final String UNSUPPORTED_OFFLINE_MESSAGE_KEY = "medication.prescriptiontemplates.saveas.online.message";

    protected final PrescriptionTemplateDao prescriptionTemplateDao;
    protected final CodedPosologyEntryTemplateDao codedPosologyEntryTemplateDao;
    protected final MomentOfIntakeTemplateDao momentOfIntakeTemplateDao;
    protected final LocalContext context;

    @Inject
    public PrescriptionTemplateServiceOffline(final Injector injector,
            final SyncAndDetachStrategy<FXPrescriptionTemplate> syncAndDetachStrategy, final LocalContext context,
            final PrescriptionTemplateDao prescriptionTemplateDao, final CodedPosologyEntryTemplateDao codedPosologyEntryTemplateDao,
            final MomentOfIntakeTemplateDao momentOfIntakeTemplateDao) {
        super(injector, syncAndDetachStrategy);
        this.context = context;
        this.prescriptionTemplateDao = prescriptionTemplateDao;
        this.codedPosologyEntryTemplateDao = codedPosologyEntryTemplateDao;
        this.momentOfIntakeTemplateDao = momentOfIntakeTemplateDao;
    }

    @Override
    public FXPrescriptionTemplate processAfterDetach(final FXPrescriptionTemplate entity) {
        // Base processing runs first, and the lookups below then set their values on the object it
        // returns.
        final FXPrescriptionTemplate processedEntity = super.processAfterDetach(entity);
        // The lookup service is fetched from the injector on every call.
        final var medicationLookupService = this.injector.getInstance(MedicationLookupService.class);
        // The route is resolved from its id on every template; a template with no posology gets
        // only this, since the block below is skipped.
        processedEntity.setAdministrationRoute(medicationLookupService.findAdministrationRouteById(processedEntity.getAdministrationRouteId()));
        final FXPosologyTemplate posology = processedEntity.getPosology();
        if (posology != null) {
            // Periodicity is resolved from the posology frequency code, and each posology entry
            // gets its administration unit from its unit id.
            posology.setPeriodicity(medicationLookupService.findPeriodicityByCode(posology.getFrequency()));
            posology.getEntries().forEach(entry -> entry.setAdministrationUnit(medicationLookupService.findAdministrationUnitById(entry.getAdministrationUnitId())));
        }
        return processedEntity;
    }

    @Override
    public FXPrescriptionTemplate create(final FXPrescriptionTemplate entity) {
        // Saving templates needs the server, so the thrown exception carries the localised message
        // meant for the user.
        throw new UnsupportedOfflineException(I18NUtility.getMessage(UNSUPPORTED_OFFLINE_MESSAGE_KEY));
    }

    @Override
    public FXPrescriptionTemplate update(final FXPrescriptionTemplate entity) {
        throw new UnsupportedOfflineException(I18NUtility.getMessage(UNSUPPORTED_OFFLINE_MESSAGE_KEY));
    }

    @Override
    public FXPrescriptionTemplate delete(final FXPrescriptionTemplate entity) {
        throw new UnsupportedOfflineException(I18NUtility.getMessage(UNSUPPORTED_OFFLINE_MESSAGE_KEY));
    }

    @Override
    public FXPrescriptionTemplate findById(final long id) {
        // The DAO result is detached directly, with no further filtering.
        return detach(prescriptionTemplateDao.findById(id));
    }

    @Override
    public List<FXPrescriptionTemplate> findAll(final Language language, final PaginatedRequest paginatedRequest) {
        // A single DAO call using PaginationHelper.getPageSize as the page size; unlike the
        // prescription service, no collecting loop is involved.
        List<FXPrescriptionTemplate> attachedPrescriptionTemplates = prescriptionTemplateDao.findAll(language, paginatedRequest, PaginationHelper.getPageSize());
        return detach(attachedPrescriptionTemplates);
    }

    @Override
    public FXPrescriptionTemplateData findByMedicationCode(final MedicationTemplateCodeType medicationCodeType, final String medicationCode,
            final Language language, final FXPatient patient) {
        // Templates are matched by code type, code and language only.
        List<FXPrescriptionTemplate> attachedPrescriptionTemplates = prescriptionTemplateDao.findByMedicationCode(medicationCodeType, medicationCode,
                language);
        List<FXPrescriptionTemplate> detachedPrescriptionTemplates = detach(attachedPrescriptionTemplates);

        // Each template is wrapped with only prescriptionTemplate set, and the list is a mutable
        // ArrayList; an empty DAO result gives an empty templates list.
        return FXPrescriptionTemplateData.builder()
                .templates(detachedPrescriptionTemplates.stream()
                        .map(x -> FXOnlinePrescriptionTemplate.builder()
                                .prescriptionTemplate(x)
                                .build())
                        .collect(Collectors.toCollection(ArrayList::new)))
                .build();
    }

    @Override
    public void deleteAll(final List<FXPrescriptionTemplate> prescriptionTemplates) {
        // The whole list is rejected, so no template in it is deleted.
        throw new UnsupportedOfflineException(I18NUtility.getMessage(UNSUPPORTED_OFFLINE_MESSAGE_KEY));
    }

}
