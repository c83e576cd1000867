/*
 * Fills in display text and linked enrollments on alerts before they are shown. addEnrollments
 * walks the alerts and, by alert type, sets a localized title, and sometimes content, from I18N
 * keys in the given language. Prevention and medication alerts are refined further by sub-type in
 * helper methods. Prevention sub-types tied to a care approach get an FXEnrollment whose code
 * comes from CareApproachType and whose description comes from lookupService. Alerts are changed
 * in place, and the same list is returned.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.CareApproachType;
import be.seldetor.emr.client.service.AlertService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXAlert;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;
import java.util.Optional;

import static be.seldetor.emr.common.utils.I18NUtility.getMessageForLanguage;

public abstract class AlertServiceBase extends ServiceBase implements AlertService {

    protected final LocalContext context;
    protected final LookupService lookupService;

    public AlertServiceBase(final LocalContext context,
                            final LookupService lookupService) {
        this.context = context;
        this.lookupService = lookupService;
    }

    /**
     * patient is used only for HEALTHAPPROACH_EXPORT alerts; language selects the message text.
     * Types that match no case keep their existing title and content.
     */
    protected List<FXAlert> addEnrollments(final FXPatient patient,  final List<FXAlert> alerts, final Language language) {
        for (final FXAlert alert : alerts) {
            // Alert types must be non-null, since switching on a null enum throws
            // NullPointerException.
            switch (alert.getType()) {
                case GMR -> alert.setTitle(getMessageForLanguage("dashboard.Alerts.Module.GMR.2", language));
                case PREVENTION -> addPreventionEnrollment(language, alert);
                case SUMEHR -> alert.setTitle(getMessageForLanguage("alerts.sumehr.createsumehr.title", language));
                case VITALINK -> alert.setTitle(getMessageForLanguage("dashboard.alerts.vitalink.title", language));
                // Export alerts get no title here; only the attached health approach, when there
                // is one, is linked back to the patient.
                case HEALTHAPPROACH_EXPORT -> {
                    final FXHealthApproach healthApproach = alert.getHealthApproach();
                    if (healthApproach != null) {
                        healthApproach.setPatient(patient);
                    }
                }
                case VACCINATION -> alert.setTitle(getMessageForLanguage("Alerts.vaccinationstovalidate.title", language));
                case HELENA -> alert.setTitle(getMessageForLanguage("dashboard.Alerts.Module.HELENA.Title", language));
                // Medication alerts without a sub-type get the recipe sync text as both title and
                // content, the same text the helper uses for unknown sub-types.
                case MEDICATION -> Optional.of(alert)
                                        .map(FXAlert::getSubType)
                                        .ifPresentOrElse(alertSubType -> addMedicationEnrollment(language, alert),
                                                        () -> {
                                                            alert.setTitle(getMessageForLanguage("alerts.medication.recipesync.title", language));
                                                            alert.setContent(getMessageForLanguage("alerts.medication.recipesync.title", language));
                                                        });
                default -> {}
            }
        }
        return alerts;
    }

    /**
     * Each proposal sub-type uses one key for both title and content; every other sub-type falls
     * back to the recipe sync text.
     */
    private static void addMedicationEnrollment(final Language language, final FXAlert alert) {
        switch (alert.getSubType()) {
            case INTERNAL_PRESCRIPTION_PROPOSAL -> {
                alert.setTitle(getMessageForLanguage("alerts.medication.internal.prescriptionproposals", language));
                alert.setContent(getMessageForLanguage("alerts.medication.internal.prescriptionproposals", language));
            }
            case EXTERNAL_PRESCRIPTION_PROPOSAL -> {
                alert.setTitle(getMessageForLanguage("alerts.medication.external.prescriptionproposals", language));
                alert.setContent(getMessageForLanguage("alerts.medication.external.prescriptionproposals", language));
            }
            default -> {
                alert.setTitle(getMessageForLanguage("alerts.medication.recipesync.title", language));
                alert.setContent(getMessageForLanguage("alerts.medication.recipesync.title", language));
            }
        }
    }

    /**
     * Every prevention alert ends with an enrollment set as its sub-contact item; sub-types
     * without a care approach get a blank one. The sub-type must be non-null here, or the switch
     * throws NullPointerException.
     */
    private void addPreventionEnrollment(final Language language, final FXAlert alert) {
        // Starts blank so that sub-types such as OSTEOPOROSIS_SCREENING or CALCIUM_PRESCRIPTION
        // still end with a non-null sub-contact item.
        FXEnrollment enrollment = new FXEnrollment();

        switch (alert.getSubType()) {
            case BREAST_CANCER_SCREENING -> {
                enrollment = createEnrollment(CareApproachType.BREAST_CANCER_SCREENING, language);
                alert.setTitle(getMessageForLanguage("alerts.prevention.breastcancerscreening.title", language));
                alert.setContent(getMessageForLanguage("alerts.prevention.breastcancerscreening.description", language));
            }
            case CERVICAL_CANCER_SCREENING -> {
                enrollment = createEnrollment(CareApproachType.CERVICAL_CANCER_SCREENING, language);
                alert.setTitle(getMessageForLanguage("alerts.prevention.cervicalcancerscreening.title", language));
                alert.setContent(getMessageForLanguage("alerts.prevention.cervicalcancerscreening.description", language));
            }
            case COLORECTAL_CANCERSCREENING -> {
                enrollment = createEnrollment(CareApproachType.COLORECTAL_CANCER_SCREENING, language);
                alert.setTitle(getMessageForLanguage("alerts.prevention.colorectalcancerscreening.title", language));
                alert.setContent(getMessageForLanguage("alerts.prevention.colorectalcancerscreening.description", language));
            }
            case DIABETES -> {
                enrollment = createEnrollment(CareApproachType.CAREPLAN_DIABETES, language);
                alert.setTitle(getMessageForLanguage("alerts.prevention.diabetes.title", language));
                alert.setContent(getMessageForLanguage("alerts.prevention.diabetes.description", language));
            }
            // Only the title is set; the content keeps its previous value and the enrollment stays
            // blank.
            case DIABETES_HIGH_LDL -> alert.setTitle(getMessageForLanguage("alerts.prevention.diabetes.high.ldl.title", language));
            // CKD gets an enrollment and a title, but its content is left unchanged.
            case CKD -> {
                enrollment = createEnrollment(CareApproachType.CAREPLAN_CKD, language);
                alert.setTitle(getMessageForLanguage("alerts.prevention.chronickidneydisease.title", language));
            }
            case OSTEOPOROSIS_SCREENING -> {
                alert.setTitle(getMessageForLanguage("alerts.prevention.osteoporosewarning", language));
                alert.setContent(getMessageForLanguage("alerts.prevention.osteoporosewarning.description", language));
            }
            case CALCIUM_PRESCRIPTION -> {
                alert.setTitle(getMessageForLanguage("alerts.prevention.calciumwarning", language));
                alert.setContent(getMessageForLanguage("alerts.prevention.calciumwarning.description", language));
            }
            default -> {}
        }

        // Replaces any sub-contact item the alert already had, for every sub-type including the
        // default case.
        alert.setSubContactItem(enrollment);
    }

    /**
     * Example: for CAREPLAN_DIABETES the enrollment gets that type's code, and its value is the
     * description lookupService returns for that code in the requested language.
     */
    private FXEnrollment createEnrollment(final CareApproachType careApproachType, final Language language) {
        final FXEnrollment enrollment = new FXEnrollment();
        enrollment.setTypeCode(careApproachType.getCode());
        enrollment.setTypeValue(lookupService.getEnrollmentDescriptionByCode(careApproachType.getCode(), language));
        return enrollment;
    }
}
