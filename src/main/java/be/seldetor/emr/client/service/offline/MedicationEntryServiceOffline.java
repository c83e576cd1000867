/*
 * Offline implementation of the medication entry service that works on the local database through
 * MedicationEntryDao and the template DAOs. It does not call the remote endpoints. Writes pass
 * through processMedicationEntry, the chronic-with-end-date check and the create or delete hooks
 * before the base class stores them. processBeforeAttach and processAfterDetach run around
 * persistence: the first derives status, end date and treatment linkage, and the second fills
 * medication details from reference data. Every path that adds, outdates or deletes an entry
 * recomputes the totals of its FXMedicationTreatment. Operations that need a server either throw
 * or return an offline error message.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.CustomMedicationTemplateDao;
import be.seldetor.emr.client.dao.MedicationEntryDao;
import be.seldetor.emr.client.dao.lookup.MedicationTemplateDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.ClearMedicationEntryForRepeatVisitor;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.FXPosologyUtils;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.medical.MedicationStopType;
import be.seldetor.emr.common.enums.medical.MedicationTemplateIdType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.ExternalDBVersion;
import be.seldetor.emr.common.lookup.Ingredient;
import be.seldetor.emr.common.lookup.MedicationTemplate;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.util.CnkCtiUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;
import be.seldetor.emr.dto.javafx.FXCodedPosologyPeriodEntry;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXDateCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXMedicationTreatment;
import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.FXOutdateableEntity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@ContextScoped
public class MedicationEntryServiceOffline extends SubContactItemServiceOffline<FXMedicationEntry> implements MedicationEntryService {

    /**
     * Also handed to the superclass as its DAO; kept here typed so the medication-specific queries
     * can be called.
     */
    protected final MedicationEntryDao medicationEntryDao;
    protected final MedicationTemplateDao medicationTemplateDao;
    protected final CustomMedicationTemplateDao customMedicationTemplateDao;

    @Inject
    public MedicationEntryServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXMedicationEntry> syncAndDetachStrategy,
                                         final SynchronisationService synchronisationService, final LocalContext context,
                                         final MedicationEntryDao medicationEntryDao, final MedicationTemplateDao medicationTemplateDao,
                                         final CustomMedicationTemplateDao customMedicationTemplateDao) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, medicationEntryDao);
        this.medicationEntryDao = medicationEntryDao;
        this.medicationTemplateDao = medicationTemplateDao;
        this.customMedicationTemplateDao = customMedicationTemplateDao;

        // Registers property keys, not literal URLs, with the base service; the placeholder below
        // is the token that item URIs are expected to carry for the entry id.
        setIndexURI("rest.endpoint.patient.medication.index");
        setItemURI("rest.endpoint.patient.medication");
        setAllURI("rest.endpoint.patient.medication.all");
        setAllRevisionsURI("rest.endpoint.patient.medication.allRevisions");
        setSubContactURI("rest.endpoint.patient.medication.subcontact");
        setFindByIdsURI("rest.endpoint.patient.medication.findByIds");
        setItemPlaceholder("(medicationId)");
    }

    @Override
    public FXMedicationEntry create(final FXMedicationEntry medicationEntry) {
        // Treatment linkage is settled before validation, so the chronic check sees the final
        // state of the entry.
        processMedicationEntry(medicationEntry);

        // A chronic entry has no end date by rule; prefill enforces the same rule by clearing the
        // end date for chronic entries.
        if (medicationEntry != null && medicationEntry.getTemporality() == TemporalityType.CHRONIC && medicationEntry.getEndDate() != null) {
            throw new IllegalArgumentException(I18NUtility.getMessage("validation.error.chronicWithEndDate",
                    medicationEntry.getFreeTextContent()));
        }

        // beforeCreate may stop other active entries of the same treatment before this one is
        // stored.
        return super.create(beforeCreate(medicationEntry));
    }

    @Override
    public List<FXMedicationEntry> create(FXPatient patient, List<FXMedicationEntry> subContactItems) {
        // Any entry that fails the chronic check aborts the whole batch before anything is stored.
        // This batch path does not run beforeCreate.
        subContactItems.forEach(medicationEntry -> {
            processMedicationEntry(medicationEntry);

            if (medicationEntry.getTemporality() == TemporalityType.CHRONIC && medicationEntry.getEndDate() != null) {
                throw new IllegalArgumentException(I18NUtility.getMessage("validation.error.chronicWithEndDate",
                        medicationEntry.getFreeTextContent()));
            }
        });

        return super.create(patient, subContactItems);
    }

    @Override
    public FXMedicationEntry update(final FXMedicationEntry medicationEntry) {
        // Same order as in create: link to the previous entry first, then validate.
        processMedicationEntry(medicationEntry);

        if (medicationEntry != null && medicationEntry.getTemporality() == TemporalityType.CHRONIC && medicationEntry.getEndDate() != null) {
            throw new IllegalArgumentException(I18NUtility.getMessage("validation.error.chronicWithEndDate",
                    medicationEntry.getFreeTextContent()));
        }

        return super.update(medicationEntry);
    }

    @Override
    public List<FXMedicationEntry> update(FXPatient patient, List<FXMedicationEntry> subContactItems) {
        // Also reached from beforeCreate and beforeDelete, so entries changed there are re-linked
        // and re-validated here too.
        subContactItems.forEach(medicationEntry -> {
            processMedicationEntry(medicationEntry);

            if (medicationEntry.getTemporality() == TemporalityType.CHRONIC && medicationEntry.getEndDate() != null) {
                throw new IllegalArgumentException(I18NUtility.getMessage("validation.error.chronicWithEndDate",
                        medicationEntry.getFreeTextContent()));
            }
        });

        return super.update(patient, subContactItems);
    }

    @Override
    public FXMedicationEntry delete(FXMedicationEntry subContactItem) {
        // beforeDelete may reactivate an older entry of the treatment or refresh the treatment
        // totals before the delete is stored.
        return super.delete(beforeDelete(subContactItem));
    }

    @Override
    public boolean canExportToVitalink(final FXPatient patient) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXMedicationEntry> findLatestInTreatmentGroupByStatus(final FXPatient patient, final MedicationStatusType status, final PaginatedRequest paginatedRequest) {
        // Only ACTIVE is pushed down to the query; every other status loads all entries unpaged,
        // and the real filtering and paging happen in memory below.
        final List<FXMedicationEntry> entries = medicationEntryDao.findByStatus(patient, status == MedicationStatusType.ACTIVE ? StatusType.ACTIVE : null, new PaginatedRequest(), null);
        // toMap keeps the first entry the DAO returns for each treatment group and drops the rest.
        // The survivors are filtered by status: ACTIVE keeps active entries, STOPPED keeps
        // non-active ones, and any other status keeps all. Entries the caller already holds (skip
        // ids and skip local ids) are removed, then the result is sorted and capped at 50.
        return detach(entries.stream()
                .collect(Collectors.toMap(me -> me.getMedicationTreatment().getMedicationTreatmentGroup(), Function.identity(), (s, a) -> s))
                .values().stream()
                .filter(me -> status == MedicationStatusType.ACTIVE ? me.getStatus() == StatusType.ACTIVE : (status != MedicationStatusType.STOPPED || me.getStatus() != StatusType.ACTIVE))
                .filter(me -> !paginatedRequest.getSkipLocalIds().contains(me.getLocalId()) && (me.getId() == null || !paginatedRequest.getSkipIds().contains(me.getId())))
                .sorted((a, b) -> {
                    // Active entries come first. Active ones are ordered by temporality enum
                    // order, then by free text content. Ties, and all non-active entries, are
                    // ordered by newest action date, then by highest local id. Example: two active
                    // entries with equal temporality and text, dated day 5 and day 9, give day 9
                    // first.
                    if (a.getStatus() == StatusType.ACTIVE && b.getStatus() != StatusType.ACTIVE) {
                        return -1;
                    } else if (a.getStatus() != StatusType.ACTIVE && b.getStatus() == StatusType.ACTIVE) {
                        return 1;
                    } else if (a.getStatus() == StatusType.ACTIVE) {
                        //If both are active, sort by temporality and free text content
                        final int byTemporality = a.getTemporality().compareTo(b.getTemporality());
                        if (byTemporality != 0) {
                            return byTemporality;
                        }

                        final int byFreeTextContent = a.getFreeTextContent().compareTo(b.getFreeTextContent());
                        if (byFreeTextContent != 0) {
                            return byFreeTextContent;
                        }
                    }

                    //Sort the rest by date in descending order
                    final int byDate = b.getActionDate().compareTo(a.getActionDate());
                    if (byDate != 0) {
                        return byDate;
                    }

                    //If same date, sort by local id descending
                    return Long.compare(b.getLocalId(), a.getLocalId());
                })
                .limit(50)
                .collect(Collectors.toList()));
    }

    @Override
    public List<FXMedicationEntry> findByStatus(FXPatient patient, StatusType status, PaginatedRequest paginatedRequest) {
        // The query returns at most 50 rows, whatever paging the request asks for.
        return detach(medicationEntryDao.findByStatus(patient, status, paginatedRequest, 50));
    }

    @Override
    public List<FXMedicationEntry> findByStatuses(FXPatient patient, List<StatusType> statuses) {
        return detach(medicationEntryDao.findByStatuses(patient, statuses, 50));
    }

    @Override
    public List<FXMedicationEntry> findByMedicationTreatmentGroups(final FXPatient patient, final List<FXMedicationTreatmentGroup> medicationTreatmentGroups) {
        return detach(medicationEntryDao.findByMedicationTreatmentGroups(patient, medicationTreatmentGroups));
    }

    @Override
    public JsonNode evaluateMedication(final FXPatient patient, final List<FXMedicationEntry> medicationEntries) {
        // Evaluation has no local implementation; callers must catch this exception when working
        // offline.
        throw new IllegalStateException("Medication evaluation is not available offline");
    }

    @Override
    public FXMedicationMonitoringResponse monitorMedicationEntry(FXPatient patient, FXMedicationMonitoringRequest medicationEntry) {
        // Offline monitoring never runs a check. It returns a response that holds only the
        // localized offline error messages in the patient's record language.
        final FXMedicationMonitoringResponse medicationMonitoringResponse = new FXMedicationMonitoringResponse();

        final Language language = context.getPatientContext(patient).getRecordLanguage();
        medicationMonitoringResponse.setErrorMessage(I18NUtility.getMessageForLanguage("TheramidI.error.offline", language));
        medicationMonitoringResponse.setErrorMessageShort(I18NUtility.getMessageForLanguage("TheramidI.error.offline.short", language));
        return medicationMonitoringResponse;
    }

    @Override
    public List<FXMedicationEntry> prefill(final FXPatient patient, final List<FXMedicationEntry> medicationEntries) {
        // Works on a copy of the list, so the caller's list keeps its elements; each element is
        // then swapped for its clone.
        final List<FXMedicationEntry> result = new ArrayList<>(medicationEntries);
        final ListIterator<FXMedicationEntry> it = result.listIterator();

        final Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();

        final MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
        final ReferenceDataService referenceDataService = injector.getInstance(ReferenceDataService.class);

        // Both versions are read once per call and stamped on every entry that matches a CNK or
        // VMP group.
        final ExternalDBVersion currentBCFIVersion = referenceDataService.getCurrentBCFIVersion();
        final ExternalDBVersion externalDBVersion = referenceDataService.getCurrentSAM2Version();

        while (it.hasNext()) {
            // Edits go to the clone, and it.set puts the clone in place of the original in the
            // result list.
            FXMedicationEntry medicationEntry = it.next().clone();
            it.set(medicationEntry);

            //If transient, take the last entry with the same medication
            if (medicationEntry.isTransient()) {
                // A new entry of a medication that was prescribed before starts from the last
                // stored entry with that medication. The repeat visitor then resets that copy for
                // a new prescription.
                FXMedicationEntry last = detach(medicationEntryDao.findLastWithSameMedication(patient, medicationEntry.getMedication()));
                if (last != null) {
                    medicationEntry = last.clone();
                    medicationEntry.acceptNested(new ClearMedicationEntryForRepeatVisitor());
                    it.set(medicationEntry);
                    //Else take the quantity from the medication template
                } else {
                    // Without history the entry starts today and takes its package quantity from
                    // whichever template its template id type points to.
                    medicationEntry.setActionDate(new Date());
                    medicationEntry.setActionDateMask(DateMaskEnum.DDMMYYYY);

                    final MedicationTemplateIdType templateIdType = medicationEntry.getMedication().getTemplateIdType();
                    final Long templateId = medicationEntry.getMedication().getTemplateId();

                    if (templateId != null && templateIdType == MedicationTemplateIdType.MEDICATION_TEMPLATE) {
                        final MedicationTemplate medicationTemplate = medicationTemplateDao.findById(templateId);
                        if (medicationTemplate != null) {
                            // The template quantity is read in the user language, not in the
                            // patient's record language used elsewhere in this method.
                            medicationEntry.getMedication().setQuantity(medicationTemplate.getDt((context.getUserLanguage())));
                        }
                    } else if (templateId != null && templateIdType == MedicationTemplateIdType.CUSTOM_MEDICATION_TEMPLATE) {
                        final FXCustomMedicationTemplate medicationTemplate = customMedicationTemplateDao.findById(templateId);
                        if (medicationTemplate != null) {
                            medicationEntry.getMedication().setQuantity(medicationTemplate.getQuantity());
                        }
                    }
                }
            } else {
                // Existing entries are reset for repeating in the same way as copied history.
                medicationEntry.acceptNested(new ClearMedicationEntryForRepeatVisitor());
            }

            //Posology
            if (medicationEntry.getPosology() == null || !canRepeatPosology(medicationEntry.getPosology())) {
                final FXPosology posology;
                switch (context.getUserConfiguration().getPosologyPref()) {
                    case CODED: {
                        final FXCodedPosology codedPosology = new FXCodedPosology();
                        // The default coded posology has frequency "D" and a single period entry,
                        // the one shape canRepeatPosology accepts for period entries.
                        codedPosology.setFrequency("D");
                        final FXCodedPosologyPeriodEntry periodEntry = new FXCodedPosologyPeriodEntry();
                        //Set administration unit
                        final MedicationCodeType medicationCodeType = medicationEntry.getMedication().getMedicationCodeType();
                        final String medicationCodeValue = medicationEntry.getMedication().getMedicationCodeValue();
                        if (medicationCodeType == MedicationCodeType.CNK && StringUtils.isNotBlank(medicationCodeValue)) {
                            // The administration unit comes from the product package for a CNK
                            // code or from the VOS for a VMP group, and stays unset when the
                            // lookup finds nothing.
                            final String cnkCti = CnkCtiUtils.toCnkCti(medicationCodeValue, null);
                            final ProductPackage productPackage = referenceDataService.findProductPackageByCnkCti(Set.of(cnkCti), recordLanguage).get(cnkCti);
                            if (productPackage != null) {
                                periodEntry.setAdministrationUnit(productPackage.getAdministrationUnit());
                            }
                        } else if (medicationCodeType == MedicationCodeType.VMPGROUP && StringUtils.isNotBlank(medicationCodeValue)) {
                            final VOS vos = referenceDataService.findVOSByVMPGroupId(Set.of(medicationCodeValue), recordLanguage).get(medicationCodeValue);
                            if (vos != null) {
                                periodEntry.setAdministrationUnit(vos.getAdministrationUnit());
                            }
                        }
                        codedPosology.getEntries().add(periodEntry);
                        // The period entry points back to its posology, so both sides of the link
                        // are set.
                        periodEntry.setPosology(codedPosology);
                        posology = codedPosology;
                        break;
                    }
                    default:
                        posology = new FXFreeTextPosology();
                        break;
                }
                //Remove period for substance/product
                if (medicationEntry.getMedication().getType() == MedicationType.SUBSTANCE_PRODUCT) {
                    posology.setPeriodNumber(null);
                    posology.setPeriodUnit(null);

                    //Substance/product is stopped by default after 13 weeks
                    medicationEntry.setEndDate(DateTimeUtils.addWeekToDate(medicationEntry.getActionDate(), 13));
                    medicationEntry.setEndDateMask(DateMaskEnum.DDMMYYYY);
                }
                medicationEntry.setPosology(posology);
            }
            final FXPosology posology = medicationEntry.getPosology();
            // This runs for every entry, kept posology or new. Substance/product entries lose the
            // package count and period. Other entries default to one package and take unit "days"
            // with no period number.
            if (medicationEntry.getMedication().getType() == MedicationType.SUBSTANCE_PRODUCT) {
                medicationEntry.setNbrPackages(null);

                if (posology != null) {
                    posology.setPeriodNumber(null);
                    posology.setPeriodUnit(null);
                }

            } else {
                if (medicationEntry.getNbrPackages() == null) {
                    medicationEntry.setNbrPackages(1);
                }

                if (posology != null) {
                    posology.setPeriodNumber(null);
                    posology.setPeriodUnit("days");
                }
            }
            //Temporality
            if (medicationEntry.getTemporality() == null) {
                medicationEntry.setTemporality(TemporalityType.ACUTE);
            }
            //New prescription date and End date
            if (medicationEntry.getTemporality() != TemporalityType.CHRONIC) {
                medicationEntry.setNewPrescriptionDate(null);

                if (medicationEntry.getEndDate() == null) {
                    // The period number was cleared just above, so calculateEndDate falls back to
                    // 8 weeks here. Example: action date day 1 gives an end date of day 57.
                    medicationEntry.setEndDate(calculateEndDate(medicationEntry));
                    medicationEntry.setEndDateMask(DateMaskEnum.DDMMYYYY);
                }
            } else {
                medicationEntry.setEndDate(null);
                if (medicationEntry.getNewPrescriptionDate() == null) {
                    medicationEntry.setNewPrescriptionDate(calculateEndDate(medicationEntry));
                }
            }

            final FXMedication medication = medicationEntry.getMedication();

            //CNK and VMP
            if (medication.getMedicationCodeType() == MedicationCodeType.CNK) {
                final String cnkCti = CnkCtiUtils.toCnkCti(medication.getMedicationCodeValue(), null);
                // An unknown or blank CNK leaves the product package null, and the details below
                // are left unchanged.
                final ProductPackage productPackage = cnkCti != null ? referenceDataService.findProductPackageByCnkCti(Set.of(cnkCti), recordLanguage).get(cnkCti) : null;
                medication.setProductPackage(productPackage);
                if (productPackage != null) {
                    final String vmpGroupId = productPackage.getVmpGroupId();

                    //Set VOS from VMP
                    if (StringUtils.isNotBlank(vmpGroupId)) {
                        medication.setVos(referenceDataService.findVOSByVMPGroupId(Set.of(vmpGroupId), recordLanguage).get(vmpGroupId));
                    }

                    medication.setMedicationCodeVersion(currentBCFIVersion.getVersion());
                    medication.setGalenicForm(productPackage.getGalenicForm(recordLanguage));
                    medication.setName(productPackage.getDescription(recordLanguage));
                    medication.setNarcotic(productPackage.getNarcotic());
                    medication.setSam2(productPackage.getSam2());
                    // Prefers the version carried by the package's own SAM2 reference and falls
                    // back to the current database version.
                    if (StringUtils.isNotBlank(productPackage.getSam2())) {
                        medication.setSam2Version(productPackage.getSam2Version());
                    } else {
                        medication.setSam2Version(externalDBVersion != null ? externalDBVersion.getVersion() : "");
                    }
                }
            } else if (medication.getMedicationCodeType() == MedicationCodeType.VMPGROUP) {
                final String vmpGroupId = medication.getMedicationCodeValue();

                //Set VOS from VMP
                if (StringUtils.isNotBlank(vmpGroupId)) {
                    final VOS vos = referenceDataService.findVOSByVMPGroupId(Set.of(vmpGroupId), recordLanguage).get(vmpGroupId);
                    medication.setVos(vos);
                    if (vos != null) {
                        medication.setMedicationCodeVersion(currentBCFIVersion.getVersion());

                        medication.setName(vos.getDescription(recordLanguage));
                        medication.setNarcotic(vos.getNarcotic());
                        // A VMP group has no single package, so the cheapest package of the group
                        // is attached.
                        medication.setProductPackage(medicationLookupService.findCheapestProductPackageByVMPGroupId(vmpGroupId, recordLanguage));
                        medication.setSam2(vos.getSam2());
                        if (StringUtils.isNotBlank(vos.getSam2())) {
                            medication.setSam2Version(vos.getSam2Version());
                        } else {
                            medication.setSam2Version(externalDBVersion != null ? externalDBVersion.getVersion() : "");
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public Date findLastPrescriptionDate(final FXPatient patient, final Long medicationEntryId) {
        return medicationEntryDao.findLastPrescriptionDate(patient, medicationEntryId);
    }

    @Override
    public FXMedicationEntry processBeforeAttach(final FXMedicationEntry entity) {
        // Runs the base processing first and applies the medication rules to the entity it
        // returns.
        final FXMedicationEntry medicationEntry = super.processBeforeAttach(entity);

        final AdministrationRoute administrationRoute = medicationEntry.getAdministrationRoute();
        // The route is stored by id, so the id is kept in step with the route object.
        medicationEntry.setAdministrationRouteId(administrationRoute != null ? administrationRoute.getId() : null);

        final FXPosology posology = medicationEntry.getPosology();
        if (posology instanceof FXCodedPosology fxCodedPosology) {
            // Resolves each coded entry's unit object from its stored unit id; entries without an
            // id get a null unit.
            fxCodedPosology.getEntries().forEach(entry -> entry.setAdministrationUnit(entry.getAdministrationUnitId() != null ? injector.getInstance(MedicationLookupService.class).findAdministrationUnitById(entry.getAdministrationUnitId()) : null));
        }

        // A definitive stop overrides the end date with its start date. If several exist, the last
        // one in list order wins.
        for (final FXMedicationStop medicationStop : medicationEntry.getMedicationStops()) {
            if (medicationStop.getType() == MedicationStopType.DEFINITIVE) {
                medicationEntry.setEndDate(medicationStop.getStartDate());
                medicationEntry.setEndDateMask(medicationStop.getStartDateMask());
            }
        }

        //Set treatment to not relevant when its end date has passed
        final Date endDate = medicationEntry.getEndDate();
        // Example: an active entry whose end date is today or earlier is saved as NOT_RELEVANT.
        // The local endDate is captured after the stop handling, so a definitive stop counts here.
        if (medicationEntry.getStatus() == StatusType.ACTIVE && endDate != null && DateTimeUtils.compareDate(endDate, new Date()) <= 0) {
            medicationEntry.setStatus(StatusType.NOT_RELEVANT);
        }

        //Set free text content
        medicationEntry.setFreeTextContent(entity.getMedication().getName());

        //Treatment
        final FXPatient patient = medicationEntry.getPatient();
        final FXMedicationTreatment existingMedicationTreatment = medicationEntry.getMedicationTreatment();
        if (existingMedicationTreatment == null) {
            // An entry without a treatment joins the treatment of the last entry with the same
            // medication while that entry is still active. It takes a clone of that treatment.
            final FXMedicationEntry existing = medicationEntryDao.findLastWithSameMedication(patient, medicationEntry.getMedication());
            final FXMedicationTreatment medicationTreatment;
            if (existing != null && existing.getStatus() == StatusType.ACTIVE) {
                medicationTreatment = existing.getMedicationTreatment().clone();
            } else {
                // Otherwise a new single-prescription treatment starts. It still joins the
                // previous treatment group when earlier history exists, so the group spans
                // successive treatments of one medication.
                medicationTreatment = new FXMedicationTreatment();
                medicationTreatment.setStartDate(medicationEntry.getActionDate());
                medicationTreatment.setEndDate(endDate);
                medicationTreatment.setNbrPrescriptions(1);
                final FXMedicationTreatmentGroup medicationTreatmentGroup;
                if (existing != null) {
                    medicationTreatmentGroup = existing.getMedicationTreatment().getMedicationTreatmentGroup();
                } else {
                    medicationTreatmentGroup = new FXMedicationTreatmentGroup();
                }
                medicationTreatment.setMedicationTreatmentGroup(medicationTreatmentGroup);
            }
            medicationEntry.setMedicationTreatment(medicationTreatment);
        } else if (existingMedicationTreatment.getMedicationTreatmentGroup() == null) {
            // A treatment without a group is placed in the group of the last entry with the same
            // medication, or in a new group.
            final FXMedicationEntry existing = medicationEntryDao.findLastWithSameMedication(patient, medicationEntry.getMedication());
            final FXMedicationTreatmentGroup medicationTreatmentGroup;
            if (existing != null) {
                medicationTreatmentGroup = existing.getMedicationTreatment().getMedicationTreatmentGroup();
            } else {
                medicationTreatmentGroup = new FXMedicationTreatmentGroup();
            }
            existingMedicationTreatment.setMedicationTreatmentGroup(medicationTreatmentGroup);
        }
        // Totals are recomputed now that the entry is linked to its treatment.
        updateMedicationTreatment(medicationEntry);

        return medicationEntry;
    }

    @Override
    public FXMedicationEntry processAfterDetach(final FXMedicationEntry entity) {
        final Language recordLanguage = context.getPatientContext(entity.getPatient()).getRecordLanguage();
        // Base processing runs before the medication details are filled from reference data.
        final FXMedicationEntry processedEntity = super.processAfterDetach(entity);
        final FXMedication medication = processedEntity.getMedication();
        final String medicationCodeValue = medication.getMedicationCodeValue();
        final MedicationCodeType medicationCodeType = medication.getMedicationCodeType();

        final MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
        final ReferenceDataService referenceDataService = injector.getInstance(ReferenceDataService.class);

        // The renewable flag depends on the code type. A known CNK takes it from whether its
        // package is prescribable. A known VMP group is renewable. An unknown code of either kind
        // is not. Any other code type, or a blank code value, counts as renewable.
        if (medicationCodeType == MedicationCodeType.CNK && StringUtils.isNotBlank(medicationCodeValue)) {
            final String cnkCti = CnkCtiUtils.toCnkCti(medicationCodeValue, null);
            final ProductPackage productPackage = referenceDataService.findProductPackageByCnkCti(Set.of(cnkCti), recordLanguage).get(cnkCti);
            medication.setProductPackage(productPackage);
            if (productPackage != null) {
                medication.setAdministrationUnit(productPackage.getAdministrationUnit());
                medication.setContentQuantity(productPackage.getContentQuantity());
                final Integer contentMultiplier = productPackage.getContentMultiplier();
                medication.setContentQuantityMultiplier(contentMultiplier != null ? new BigDecimal(contentMultiplier) : null);
                medication.setOtc(productPackage.getOtc());
                final List<Ingredient> ingredients = productPackage.getIngredients();
                if (CollectionUtils.isNotEmpty(ingredients)) {
                    // Only the first ingredient's quantity is used as the strength per dosage.
                    medication.setStrengthPerOneDosage(ingredients.get(0).getQuantity());
                }
                medication.setBirthControl(medicationLookupService.isBirthControlMedication(productPackage));
                medication.setRenewable(FXMedicationUtility.isPrescribable(productPackage));
            } else {
                medication.setRenewable(false);
                medication.setBirthControl(false);
            }
        } else if (medicationCodeType == MedicationCodeType.VMPGROUP && StringUtils.isNotBlank(medicationCodeValue)) {
            final VOS vos = referenceDataService.findVOSByVMPGroupId(Set.of(medicationCodeValue), recordLanguage).get(medicationCodeValue);
            if (vos != null) {
                medication.setVos(vos);
                medication.setRenewable(true);
                medication.setAdministrationUnit(vos.getAdministrationUnit());
            } else {
                medication.setRenewable(false);
            }
        } else {
            medication.setRenewable(true);
        }

        // Reverse of processBeforeAttach: route, periodicity and units are resolved again from
        // their stored ids and codes.
        processedEntity.setAdministrationRoute(medicationLookupService.findAdministrationRouteById(processedEntity.getAdministrationRouteId()));

        final FXPosology posology = processedEntity.getPosology();
        if (posology != null) {
            posology.setPeriodicity(medicationLookupService.findPeriodicityByCode(posology.getFrequency()));
            if (posology instanceof FXCodedPosology codedPosology) {
                codedPosology.getEntries().forEach(entry -> entry.setAdministrationUnit(medicationLookupService.findAdministrationUnitById(entry.getAdministrationUnitId())));
            }
        }

        return processedEntity;
    }

    @Override
    public void outdate(final FXOutdateableEntity attachedItem) {
        super.outdate(attachedItem);
        if (attachedItem instanceof final FXMedicationEntry entry) {
            // Outdating removes this entry from its treatment's totals (see
            // updateMedicationTreatment), so they are recomputed after the base outdate.
            updateMedicationTreatment(entry);
        }
    }

    @Override
    protected void setUserData(final FXRecordItem recordItem) {
        super.setUserData(recordItem);
        if (recordItem instanceof final FXMedicationEntry entry) {
            for (final FXMedicationStop medicationStop : entry.getMedicationStops()) {
                // Only stops not yet stored get the current author; stored stops keep the author
                // they were saved with.
                if (medicationStop.isTransient()) {
                    medicationStop.setAuthor(context.getAuthor());
                }
            }
        }

    }

    /**
     * Decides whether the entry continues the treatment of the entry it points back to or starts a
     * new one. An entry with no back-pointer starts a treatment on its action date.
     */
    void processMedicationEntry(final FXMedicationEntry medicationEntry) {
        // Treatment entry at start of treatment
        if (medicationEntry.getTreatmentPreviousEntryOrigId() == null &&
                medicationEntry.getTreatmentPreviousEntryLocalOrigId() == null) {
            medicationEntry.setTreatmentStartDate(medicationEntry.getActionDate());

            // Treatment entry following previous entries
        } else {
            // If the referenced entry is not found, the entry is left unchanged.
            final FXMedicationEntry previousMedicationEntry = medicationEntryDao.getCurrentRevision(medicationEntry.getTreatmentPreviousEntryOrigId(), medicationEntry.getTreatmentPreviousEntryLocalOrigId());

            if (previousMedicationEntry != null) {
                // A one-shot entry never counts as the same posology, so it always starts a new
                // treatment.
                final boolean samePosology = medicationEntry.getTemporality() != TemporalityType.ONESHOT
                        && medicationEntry.getPosology() != null
                        && FXPosologyUtils.equals(medicationEntry.getPosology(), previousMedicationEntry.getPosology());

                // Same posology and previous medication entry active => keep the Vitalink URI of the previous entry
                if (samePosology && previousMedicationEntry.getStatus() == StatusType.ACTIVE) {
                    if (StringUtils.isBlank(medicationEntry.getVitalinkUri())) {
                        // Continuing an active treatment takes over the previous Vitalink URI only
                        // when the entry has none of its own.
                        medicationEntry.setVitalinkUri(previousMedicationEntry.getVitalinkUri());
                    }

                    // Otherwise this entry starts a new treatment
                } else {
                    // The URI is dropped when the posology changed, when the entry is new, or when
                    // it would only duplicate the previous entry's URI. After that the
                    // back-pointers are cleared and the treatment restarts on this entry's action
                    // date.
                    if (!samePosology || medicationEntry.isTransient() ||
                            StringUtils.equals(medicationEntry.getVitalinkUri(), previousMedicationEntry.getVitalinkUri())) {
                        medicationEntry.setVitalinkUri(null);
                    }

                    medicationEntry.setTreatmentPreviousEntryOrigId(null);
                    medicationEntry.setTreatmentPreviousEntryLocalOrigId(null);
                    medicationEntry.setTreatmentStartDate(medicationEntry.getActionDate());
                }
            }
        }
    }

    /**
     * Example: period number 10 with unit "days" gives action date plus 10 days; 3 with "weeks"
     * gives plus 3 weeks. Any other unit, or no period number, gives plus 8 weeks.
     */
    private Date calculateEndDate(final FXMedicationEntry medicationEntry) {
        final FXPosology posology = medicationEntry.getPosology();

        if (posology != null && posology.getPeriodNumber() != null) {
            // Any fractional part of the period number is truncated by intValue.
            final int periodNumberCount = posology.getPeriodNumber().intValue();

            if ("days".equals(posology.getPeriodUnit())) {
                return DateTimeUtils.addDayToDate(medicationEntry.getActionDate(), periodNumberCount);
            } else if ("weeks".equals(posology.getPeriodUnit())) {
                return DateTimeUtils.addWeekToDate(medicationEntry.getActionDate(), periodNumberCount);
            }
        }

        // Default 8 weeks
        return DateTimeUtils.addWeekToDate(medicationEntry.getActionDate(), 8);
    }

    /**
     * Free-text and null-type posologies are always repeatable. A coded posology is repeatable
     * only if it has entries, holds no date regime entry, has a period entry only as its sole
     * entry, and every moment of intake has a real time or a day period.
     */
    private boolean canRepeatPosology(final FXPosology posology) {
        if (posology instanceof final FXCodedPosology codedPosology) {
            final List<FXCodedPosologyEntry> entries = codedPosology.getEntries();
            if (entries.isEmpty()) {
                return false;
            } else {
                for (final FXCodedPosologyEntry entry : entries) {
                    if (entry instanceof FXCodedPosologyPeriodEntry && entries.size() != 1) {
                        return false;
                    } else if (entry instanceof FXDateCodedPosologyRegimeEntry) {
                        return false;
                    } else {
                        for (final FXMomentOfIntake momentOfIntake : entry.getMomentsOfIntake()) {
                            if (momentOfIntake.getRealTime() == null && momentOfIntake.getDayPeriod() == null) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    private void updateMedicationTreatment(final FXMedicationEntry medicationEntry) {
        final FXMedicationTreatment medicationTreatment = medicationEntry.getMedicationTreatment();
        // Only update when the medication treatment has a local id
        if (medicationTreatment.getLocalId() != 0) {

            final FXPatient patient = medicationEntry.getPatient();
            // The stored entries may not yet reflect this entry, so it is merged in by hand. A new
            // entry that is not outdated is appended. A stored entry replaces its copy with the
            // same local id, or removes it when it has been outdated.
            final List<FXMedicationEntry> existing = new ArrayList<>(medicationEntryDao.findByMedicationTreatment(patient, medicationTreatment));
            if (medicationEntry.isTransient() && medicationEntry.getOutdater() == null) {
                existing.add(medicationEntry);
            } else {
                final ListIterator<FXMedicationEntry> listIterator = existing.listIterator();
                while (listIterator.hasNext()) {
                    final FXMedicationEntry existingME = listIterator.next();
                    if (existingME.getLocalId() == medicationEntry.getLocalId()) {
                        if (medicationEntry.getOutdater() != null) {
                            listIterator.remove();
                        } else {
                            listIterator.set(medicationEntry);
                        }
                    }
                }
            }

            if (!existing.isEmpty()) {
                // Sorted by action date, then local id. Example: entries on day 1 and day 10 give
                // two prescriptions, a start of day 1 and the end date of the day 10 entry, even
                // if that end date is null.
                existing.sort(Comparator.comparing(FXMedicationEntry::getActionDate).thenComparingLong(FXMedicationEntry::getLocalId));
                medicationTreatment.setNbrPrescriptions(existing.size());
                medicationTreatment.setStartDate(existing.get(0).getActionDate());
                medicationTreatment.setEndDate(existing.get(existing.size() - 1).getEndDate());
            }
        }
    }

    private FXMedicationEntry beforeCreate(final FXMedicationEntry createdMedicationEntry) {
        // A new active entry supersedes the treatment's other active entries whose action date is
        // today or earlier. Entries dated in the future stay active.
        if (createdMedicationEntry.getStatus() == StatusType.ACTIVE) {
            final List<FXMedicationEntry> toStop = medicationEntryDao.findByMedicationTreatment(createdMedicationEntry.getPatient(), createdMedicationEntry.getMedicationTreatment()).stream()
                    .filter(me -> me.getStatus() == StatusType.ACTIVE
                            && me.getLocalId() != createdMedicationEntry.getLocalId()
                            && DateTimeUtils.compareDate(me.getActionDate(), new Date()) <= 0)
                    .collect(Collectors.toList());
            for (final FXMedicationEntry me : toStop) {
                me.setStatus(StatusType.NOT_RELEVANT);
            }
            // Stored through the batch update, so each stopped entry is re-linked and
            // re-validated; a chronic entry with an end date would make the whole create fail.
            update(createdMedicationEntry.getPatient(), toStop);
        }

        return createdMedicationEntry;
    }

    private FXMedicationEntry beforeDelete(final FXMedicationEntry deletedMedicationEntry) {
        // Deleting an active entry may hand the active status back to an earlier entry of the same
        // treatment.
        if (deletedMedicationEntry.getStatus() == StatusType.ACTIVE) {
            final List<FXMedicationEntry> byMedicationTreatment = medicationEntryDao.findByMedicationTreatment(deletedMedicationEntry.getPatient(), deletedMedicationEntry.getMedicationTreatment());
            // The candidate is the NOT_RELEVANT entry with the highest local id that is not the
            // deleted entry, has no stops, and has no end date or one after today.
            final FXMedicationEntry toReactivate = byMedicationTreatment.stream()
                    .filter(me -> me.getStatus() == StatusType.NOT_RELEVANT
                            && me.getLocalId() != deletedMedicationEntry.getLocalId()
                            && (me.getEndDate() == null || DateTimeUtils.compareDate(me.getEndDate(), new Date()) > 0)
                            && me.getMedicationStops().isEmpty())
                    .sorted(Comparator.comparing(FXAbstractEntity::getLocalId).reversed())
                    .findFirst()
                    .orElse(null);

            final boolean hasOtherActive = byMedicationTreatment.stream().anyMatch(me -> me.getStatus() == StatusType.ACTIVE && me.getLocalId() != deletedMedicationEntry.getLocalId());
            // The candidate is reactivated only when no other entry of the treatment is still
            // active. Otherwise the treatment totals are recomputed, unless the treatment has no
            // stored entries.
            if (toReactivate != null && !hasOtherActive) {
                toReactivate.setStatus(StatusType.ACTIVE);
                update(deletedMedicationEntry.getPatient(), Collections.singletonList(toReactivate));
            } else if (CollectionUtils.isNotEmpty(byMedicationTreatment)) {
                updateMedicationTreatment(deletedMedicationEntry);
            }
        }
        return deletedMedicationEntry;
    }
}
