/*
 * Provides shared controller logic for creating and editing a prescribed medication entry. It
 * rebuilds the entry's FXMedication from either its VOS (substance) or its ProductPackage (brand),
 * derives CNK codes and paragraph matches for consult checks, opens leaflets and loads
 * prescription templates. Lookups run through doAsync, whose first lambda does the work and whose
 * optional second lambda receives the result, so callers get results through CallResponse
 * callbacks or view updates rather than return values. Patient, language, linked health
 * approaches, standard templates and template data are mutable controller state that subclasses
 * set and read between calls.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LeafletService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.PrescriptionTemplateService;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.MedicationTemplateCodeTypeWrapper;
import be.seldetor.emr.client.utils.PrescriptionTemplateUtil;
import be.seldetor.emr.client.view.CreateEditMedicationView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.lookup.PrescriptionTemplate;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXOnlinePrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplateData;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * T is passed straight to ControllerWithListenersImpl, which the monitoring controller
 * parameterizes with its listener type; subclasses supply the concrete view and call the protected
 * helpers below.
 */
public abstract class MedicationControllerBaseImpl<T> extends ControllerWithListenersImpl<T> {

    /**
     * Created in the constructor with this controller, so each controller instance owns its own
     * helper.
     */
    protected final ActiveControllerHelper activeControllerHelper;
    protected final HostServicesDelegate hostServicesDelegate;

    /**
     * Null until setPatient is called; extractLinkedHealthApproaches skips its lookup while it is
     * null, and showMedicationInformation hands it to the context to get the record language.
     */
    private FXPatient patient;
    private Collection<FXHealthApproach> linkedHealthApproaches;
    /**
     * Holds the standard templates from the last load that had both the licence flag and template
     * data, otherwise keeps its previous value; it is built by Stream.toList, so the list is
     * unmodifiable.
     */
    private List<FXOnlinePrescriptionTemplate> standardTemplates;
    /**
     * Created lazily by getPrescriptionTemplateData, so readers never see null through the getter.
     */
    private FXPrescriptionTemplateData prescriptionTemplateData;

    @Inject
    public MedicationControllerBaseImpl(final Injector injector,
                                        final LocalContext context,
                                        final Dialogs dialogs,
                                        final View view,
                                        final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, view);
        this.hostServicesDelegate = hostServicesDelegate;
        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    protected FXPatient getPatient() {
        return patient;
    }

    protected void setPatient(final FXPatient patient) {
        this.patient = patient;
    }

    /**
     * Replaces the entry's medication with a substance-type FXMedication built from its VOS and
     * reports the same, mutated entry through successCall. When the current medication has no VOS
     * nothing happens and successCall is never called. The version comes from the VOS when it is
     * not blank, otherwise from the reference data service's current version.
     */
    protected void prescribeMedicationBySubstance(final FXMedicationEntry medicationEntry,
                                                  final boolean isPssFlow,
                                                  final CallResponse<FXMedicationEntry> successCall) {
        VOS vos = medicationEntry.getMedication().getVos();
        if (vos != null) {
            // Resolved before doAsync so the callback uses the language in effect at call time,
            // even if setLanguage runs meanwhile.
            Language language = getLanguage();
            doAsync(() -> {
                if (StringUtils.isNotBlank(vos.getSam2Version())) {
                    return vos.getSam2Version();
                } else {
                    ReferenceDataService referenceDataService = injector.getInstance(ReferenceDataService.class);
                    return referenceDataService.getCurrentSAM2Version().getVersion();
                }
            }, sam2Version -> {
                FXMedication normalMedication = new FXMedication();
                normalMedication.setType(MedicationType.SUBSTANCE_PRODUCT);
                normalMedication.setMedicationCodeVersion(sam2Version);
                // The VMP group id wins over the INN/CNK code: with both set the code type is
                // VMPGROUP; with both blank, code type and value stay unset on the new medication.
                if (StringUtils.isNotBlank(vos.getVmpGroupId())) {
                    normalMedication.setMedicationCodeType(MedicationCodeType.VMPGROUP);
                    normalMedication.setMedicationCodeValue(vos.getVmpGroupId());
                } else if (StringUtils.isNotBlank(vos.getInnCnkCode())) {
                    normalMedication.setMedicationCodeType(MedicationCodeType.INN);
                    normalMedication.setMedicationCodeValue(vos.getInnCnkCode());
                }
                normalMedication.setName(vos.getDescription(language));
                normalMedication.setNarcotic(vos.getNarcotic());
                normalMedication.setVos(vos);
                normalMedication.setProductPackage(medicationEntry.getMedication().getProductPackage());
                normalMedication.setSam2(vos.getSam2());
                // The resolved version is stored here only when the VOS has a sam2 value; e.g. a
                // blank sam2 gives sam2Version "" while medicationCodeVersion still holds the
                // resolved version.
                normalMedication.setSam2Version(StringUtils.isNotBlank(vos.getSam2()) ? sam2Version : "");
                medicationEntry.setMedication(normalMedication);
                // The package count is cleared for substance prescriptions, whereas the brand path
                // sets it to 1.
                medicationEntry.setNbrPackages(null);

                FXPosology posology = medicationEntry.getPosology();
                if (posology != null) {
                    // In the PSS flow the posology period is kept; in every other flow it is
                    // cleared.
                    if (!isPssFlow) {
                        posology.setPeriodNumber(null);
                        posology.setPeriodUnit(null);
                    }
                    // Dates are only touched when a posology exists: chronic entries get a new
                    // prescription date 13 weeks after the action date, all others an end date 13
                    // weeks after it with a day-month-year mask.
                    if (medicationEntry.getTemporality() == TemporalityType.CHRONIC) {
                        medicationEntry.setNewPrescriptionDate(
                                DateTimeUtils.addWeekToDate(medicationEntry.getActionDate(), 13));
                    } else {
                        medicationEntry.setEndDate(DateTimeUtils.addWeekToDate(medicationEntry.getActionDate(), 13));
                        medicationEntry.setEndDateMask(DateMaskEnum.DDMMYYYY);
                    }
                }

                successCall.response(medicationEntry);
            });
        }
    }

    /**
     * Counterpart of the substance path for brand prescriptions: builds a medicinal-product
     * medication coded by the package CNK, copying ATC, reimbursement code, galenic form and
     * description from the ProductPackage while keeping the existing VOS. It does nothing, and
     * never calls successCall, when there is no ProductPackage.
     */
    protected void prescribeMedicationByBrand(final FXMedicationEntry medicationEntry,
                                              final CallResponse<FXMedicationEntry> successCall) {
        ProductPackage productPackage = medicationEntry.getMedication().getProductPackage();
        if (productPackage != null) {
            Language language = getLanguage();
            doAsync(() -> {
                if (StringUtils.isNotBlank(productPackage.getSam2Version())) {
                    return productPackage.getSam2Version();
                } else {
                    ReferenceDataService referenceDataService = injector.getInstance(ReferenceDataService.class);
                    return referenceDataService.getCurrentSAM2Version().getVersion();
                }
            }, sam2Version -> {
                FXMedication normalMedication = new FXMedication();
                normalMedication.setType(MedicationType.MEDICINAL_PRODUCT);
                normalMedication.setMedicationCodeType(MedicationCodeType.CNK);
                normalMedication.setMedicationCodeVersion(sam2Version);
                normalMedication.setMedicationCodeValue(productPackage.getCnkCode());
                normalMedication.setAtcCode(productPackage.getAtcCode());
                normalMedication.setReimbursementCode(productPackage.getSocialSecurityReimbursementCode());
                normalMedication.setGalenicForm(productPackage.getGalenicForm(language));
                normalMedication.setName(productPackage.getDescription(language));
                normalMedication.setNarcotic(productPackage.getNarcotic());
                normalMedication.setProductPackage(productPackage);
                normalMedication.setVos(medicationEntry.getMedication().getVos());
                normalMedication.setSam2(productPackage.getSam2());
                normalMedication.setSam2Version(StringUtils.isNotBlank(productPackage.getSam2()) ? sam2Version : "");
                medicationEntry.setMedication(normalMedication);
                // One package is set by default for a brand prescription.
                medicationEntry.setNbrPackages(1);

                FXPosology posology = medicationEntry.getPosology();
                if (posology != null) {
                    // Unlike the substance path, the period is always cleared here and the
                    // follow-up dates use 8 weeks instead of 13.
                    posology.setPeriodNumber(null);
                    posology.setPeriodUnit(null);
                    if (medicationEntry.getTemporality() == TemporalityType.CHRONIC) {
                        medicationEntry.setNewPrescriptionDate(
                                DateTimeUtils.addWeekToDate(medicationEntry.getActionDate(), 8));
                    } else {
                        medicationEntry.setEndDate(DateTimeUtils.addWeekToDate(medicationEntry.getActionDate(), 8));
                        medicationEntry.setEndDateMask(DateMaskEnum.DDMMYYYY);
                    }
                }

                successCall.response(medicationEntry);
            });
        }
    }

    /**
     * Collects CNK codes only when the entry has no active consult response and a non-blank code:
     * a CNK code contributes itself, a VMP group expands to its packages' CNK codes through the
     * lookup service, and any other type such as INN yields an empty set. The HashSet drops
     * duplicates, and the lookup runs directly on the calling thread rather than through doAsync.
     */
    protected Set<String> extractCnkCodesToCheck(final FXMedicationEntry medicationEntry) {
        Set<String> cnkCodesToCheck = new HashSet<>();
        FXMedication medication = medicationEntry.getMedication();
        MedicationCodeType medicationCodeType = medication.getMedicationCodeType();
        String medicationCodeValue = medication.getMedicationCodeValue();
        if (medicationEntry.getActiveConsultResponse() == null
                && medicationCodeType != null
                && StringUtils.isNotBlank(medicationCodeValue)) {
            switch (medicationCodeType) {
                case CNK:
                    cnkCodesToCheck.add(medicationCodeValue);
                    break;
                case VMPGROUP:
                    cnkCodesToCheck.addAll(injector.getInstance(MedicationLookupService.class)
                            .findProductPackageCnkByVMPGroupId(medicationCodeValue, getLanguage()));
                    break;
                default:
                    break;
            }
        }
        return cnkCodesToCheck;
    }

    /**
     * Compares paragraph codes despite the name: true when any paragraph equals the response's
     * paragraph code, and an empty collection gives false.
     */
    protected boolean doesResponseMatchCnk(final FXChapterIVConsultResponse response,
                                           final Collection<Paragraph> paragraphs) {
        return paragraphs
                .stream()
                .anyMatch(paragraph -> paragraph.getParagraph().equals(response.getParagraphCode()));
    }

    /**
     * Only medicinal products get a leaflet; the patient's record language is used rather than
     * getLanguage, and no result callback is passed, so the outcome is not reported back.
     */
    protected void showMedicationInformation(final FXMedicationEntry medicationEntry) {
        FXMedication medication = medicationEntry.getMedication();
        if (medication.getType() == MedicationType.MEDICINAL_PRODUCT) {
            Language language = context.getPatientContext(patient).getRecordLanguage();
            doAsync(() -> {
                injector.getInstance(LeafletService.class).showLeaflet(medication, language);
                return null;
            }, null);
        }
    }

    /**
     * Cached lazily by getLanguage; setting it to null makes the next call read the user language
     * again.
     */
    private Language language;

    protected Language getLanguage() {
        if (language == null) {
            language = context.getUserLanguage();
        }
        return language;
    }

    protected void setLanguage(final Language language) {
        this.language = language;
    }

    /**
     * Clears the posology period only for chronic medicinal products; a null entry, posology or
     * medication makes this a no-op.
     */
    protected void clearPosologyPeriodIfNotRelevant(final FXMedicationEntry medicationEntry) {
        if (medicationEntry != null
                && medicationEntry.getPosology() != null
                && medicationEntry.getTemporality() == TemporalityType.CHRONIC
                && medicationEntry.getMedication() != null
                && medicationEntry.getMedication().getType() == MedicationType.MEDICINAL_PRODUCT) {
            medicationEntry.getPosology().setPeriodUnit(null);
            medicationEntry.getPosology().setPeriodNumber(null);
        }
    }

    /**
     * Stores the health approaches selected on the entry's current sub-contact revision, resolved
     * against the patient context's health approaches and episodes; with no entry or no patient
     * the stored value becomes null.
     */
    protected void extractLinkedHealthApproaches(final FXMedicationEntry medicationEntry) {
        if (medicationEntry != null && getPatient() != null) {
            Context.PatientContext patientContext = context.getPatientContext(getPatient());
            setLinkedHealthApproaches(
                    FXEntityUtils.getSelectedHealthApproachesFromSubContact(
                            Revisions.current(medicationEntry.getSubContacts()),
                            patientContext.getHealthApproaches(),
                            patientContext.getEpisodes()
                    )
            );
        } else {
            setLinkedHealthApproaches(null);
        }
    }

    protected Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return linkedHealthApproaches;
    }

    protected void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        this.linkedHealthApproaches = linkedHealthApproaches;
    }

    /**
     * Loads templates in three async steps: standard templates, SAM2 and private templates for the
     * entry's patient, and a combining step that waits on both futures before updating the view.
     * When no template code or type can be determined nothing runs, so the previously stored
     * template data stays.
     */
    protected void loadPrescriptionTemplates(final FXMedicationEntry medicationEntry,
                                             final CreateEditMedicationView medicationView,
                                             final List<Periodicity> periodicities) {
        MedicationTemplateCodeTypeWrapper wrapper = FXMedicationUtility.determineMedicationCodeAndType(medicationEntry);
        String medicationCode = wrapper.getMedicationTemplateCode();
        MedicationTemplateCodeType medicationCodeType = wrapper.getMedicationTemplateCodeType();

        if (medicationCode != null && medicationCodeType != null) {
            // Read once and captured by both the fetch and the combining step, so both agree on
            // whether standard templates apply.
            boolean hasTheramidLicence = context.getUser().getTheramidLicense();
            Language language = getLanguage();
            Future<List<FXPrescriptionTemplate>> standardTemplates = fetchStandardTemplates(hasTheramidLicence,
                    medicationCodeType,
                    medicationCode,
                    language,
                    periodicities);
            // With no patient on the entry the service is not called and the future yields null,
            // which the combining step turns into an empty FXPrescriptionTemplateData.
            Future<FXPrescriptionTemplateData> sam2AndPrivateTemplates = doAsync(() -> {
                return medicationEntry.getPatient() != null
                        ? injector.getInstance(PrescriptionTemplateService.class)
                            .findByMedicationCode(medicationCodeType,
                                    medicationCode,
                                    language,
                                    medicationEntry.getPatient())
                        : null;
            });
            // Future.get waits here until each lookup has finished, so this step starts only after
            // both results exist.
            doAsync(() -> {
                FXPrescriptionTemplateData templateData = sam2AndPrivateTemplates.get();
                if (templateData != null) {
                    // Copied into a new ArrayList so the standard templates can be appended to it.
                    List<FXOnlinePrescriptionTemplate> sam2AndPrivateOnlineTemplates =
                            CollectionUtils.isNotEmpty(templateData.getTemplates())
                                    ? new ArrayList<>(templateData.getTemplates())
                                    : new ArrayList<>();

                    // Merging happens only with the licence flag; SAM2 and private templates come
                    // first and standard ones follow, e.g. 2 private plus 3 standard give 5
                    // templates with the standard ones in positions 3 to 5.
                    if (hasTheramidLicence) {
                        List<FXPrescriptionTemplate> standardPrescriptionTemplates = standardTemplates.get();
                        List<FXOnlinePrescriptionTemplate> standardPrescriptionOnlineTemplates =
                                standardPrescriptionTemplates
                                        .stream()
                                        .map(this::map)
                                        .toList();
                        // add the standard templates to the sam2AndPrivate list
                        sam2AndPrivateOnlineTemplates.addAll(standardPrescriptionOnlineTemplates);
                        templateData.setTemplates(sam2AndPrivateOnlineTemplates);
                        setStandardTemplates(standardPrescriptionOnlineTemplates);
                    }
                    return templateData;
                } else {
                    // Without a patient an empty data object is delivered, so any standard
                    // templates fetched are dropped and standardTemplates keeps its previous
                    // value.
                    return new FXPrescriptionTemplateData();
                }
            }, templateData -> {
                setPrescriptionTemplateData(templateData, medicationView);
            });
        }
    }

    /**
     * Returns a future of converted standard templates, or of an empty list when the licence flag
     * is false, in which case the lookup service is never called.
     */
    private Future<List<FXPrescriptionTemplate>> fetchStandardTemplates(boolean hasTheramidLicence,
                                                                        MedicationTemplateCodeType medicationCodeType,
                                                                        String medicationCode,
                                                                        Language language,
                                                                        List<Periodicity> periodicities) {
        return doAsync(() -> {
            if (hasTheramidLicence) {
                List<PrescriptionTemplate> standardPrescriptionTemplates =
                        injector.getInstance(MedicationLookupService.class)
                                .findPrescriptionTemplateByMedicationCode(medicationCodeType,
                                        medicationCode,
                                        language);
                PrescriptionTemplateUtil converter = new PrescriptionTemplateUtil();
                List<FXPrescriptionTemplate> fxPrescriptionTemplates =
                        new ArrayList<>(standardPrescriptionTemplates.size());
                for (PrescriptionTemplate standardTemplate : standardPrescriptionTemplates) {
                    FXPrescriptionTemplate prescriptionTemplate = converter.convert(standardTemplate);
                    FXPosologyTemplate posologyTemplate = prescriptionTemplate.getPosology();
                    if (posologyTemplate != null) {
                        // Attaches the first periodicity whose non-blank code equals the template
                        // frequency ignoring case, e.g. frequency "ab" matches code "AB"; with no
                        // match the periodicity is set to null, and templates without posology are
                        // added unchanged.
                        posologyTemplate.setPeriodicity(
                                periodicities.stream()
                                        .filter(p -> StringUtils.isNotBlank(p.getCode())
                                                && p.getCode().equalsIgnoreCase(posologyTemplate.getFrequency()))
                                        .findFirst()
                                        .orElse(null)
                        );
                    }
                    fxPrescriptionTemplates.add(prescriptionTemplate);
                }
                return fxPrescriptionTemplates;
            } else {
                return Collections.emptyList();
            }
        });
    }

    protected List<FXOnlinePrescriptionTemplate> getStandardTemplates() {
        return standardTemplates;
    }

    protected void setStandardTemplates(final List<FXOnlinePrescriptionTemplate> standardTemplates) {
        this.standardTemplates = standardTemplates;
    }

    protected FXPrescriptionTemplateData getPrescriptionTemplateData() {
        if (prescriptionTemplateData == null) {
            prescriptionTemplateData = new FXPrescriptionTemplateData();
        }
        return prescriptionTemplateData;
    }

    /**
     * Always stores the data, but pushes it to the view only while the controller is active.
     */
    protected void setPrescriptionTemplateData(final FXPrescriptionTemplateData prescriptionTemplateData,
                                               final CreateEditMedicationView medicationView) {
        this.prescriptionTemplateData = prescriptionTemplateData;
        if (isActive()) {
            medicationView.setPrescriptionTemplateData(prescriptionTemplateData);
        }
    }

    /**
     * Used as a method reference to wrap each standard template for the combined template list.
     */
    private FXOnlinePrescriptionTemplate map(final FXPrescriptionTemplate prescriptionTemplate) {
        return FXOnlinePrescriptionTemplate.builder()
                .prescriptionTemplate(prescriptionTemplate)
                .build();
    }
}
