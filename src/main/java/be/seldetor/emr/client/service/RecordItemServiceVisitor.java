/*
 * Maps each record item DTO type to the Class of the service that handles it, through the Visitor
 * base parameterised with Class<?>. Every visit override returns a fixed class literal and reads
 * nothing from its argument, so the result depends only on which override runs. The class holds no
 * state. Only the generic ISubContactItem case has no mapping; it throws instead of returning
 * null. Callers get a type token, not a service instance, so resolving an instance from the Class
 * happens outside this class.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.IAgreement;
import be.seldetor.emr.dto.IChapterIVAskRequest;
import be.seldetor.emr.dto.IChapterIVAskResponse;
import be.seldetor.emr.dto.IChapterIVConsultResponse;
import be.seldetor.emr.dto.ICoMorbidity;
import be.seldetor.emr.dto.IConsent;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.IEnrollment;
import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.IFamilyHistory;
import be.seldetor.emr.dto.IHealthApproach;
import be.seldetor.emr.dto.ILabResult;
import be.seldetor.emr.dto.ILabResultEntry;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IMedicalIntolerance;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.INote;
import be.seldetor.emr.dto.IOKIDORule;
import be.seldetor.emr.dto.IOtherContraIndication;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IPeriod;
import be.seldetor.emr.dto.IPhysioApproach;
import be.seldetor.emr.dto.IPhysioPrescription;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.IPregnancyFollowUpEntry;
import be.seldetor.emr.dto.IPrescription;
import be.seldetor.emr.dto.IRiskInformation;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.util.Visitor;

import jakarta.inject.Singleton;

/**
 * Singleton scope fits because the visitor declares no fields, so one shared instance can answer
 * every lookup.
 */
@Singleton
public class RecordItemServiceVisitor extends Visitor<Class<?>> {
    @Override
    public Class<?> visitSubContactItem(final ISubContactItem iSubContactItem) {
        // Fails fast with IllegalArgumentException. The message ends with the fully qualified
        // runtime class name from getClass().getName(), which shows which concrete type reached
        // this generic case.
        throw new IllegalArgumentException("Unsupported subcontact item type: " + iSubContactItem.getClass().getName());
    }

    @Override
    public Class<?> visitSOEPRule(final ISOEPRule iSOEPRule) {
        // SOEPRuleService extends SubContactItemService<FXSOEPRule> with no additions, so SOEP
        // rules get only the shared subcontact item operations.
        return SOEPRuleService.class;
    }

    @Override
    public Class<?> visitLetter(final ILetter iLetter) {
        return LetterService.class;
    }

    @Override
    public Class<?> visitPlannedItem(final IPlannedItem iPlannedItem) {
        return PlannedItemService.class;
    }

    @Override
    public Class<?> visitMedicationEntry(final IMedicationEntry iNormalMedicationEntry) {
        // Routing follows the declared type IMedicationEntry; the parameter name
        // iNormalMedicationEntry has no effect on which service is returned.
        return MedicationEntryService.class;
    }

    @Override
    public Class<?> visitVaccination(final IVaccination iVaccination) {
        return VaccinationService.class;
    }

    @Override
    public Class<?> visitPregnancyFollowUpEntry(final IPregnancyFollowUpEntry iPregnancyFollowUpEntry) {
        return PregnancyFollowUpEntryService.class;
    }

    @Override
    public Class<?> visitPrescription(final IPrescription iPrescription) {
        // PrescriptionService adds patient lookups, Kmehr download and Recipe operations on top of
        // SubContactItemService<FXPrescription>. Physio prescriptions are routed to a different
        // service further down.
        return PrescriptionService.class;
    }

    /**
     * Lab results and lab result entries map to two different services, so they never share a
     * handler here.
     */
    @Override
    public Class<?> visitLabResult(final ILabResult iLabResult) {
        return LabResultService.class;
    }

    @Override
    public Class<?> visitLabResultEntry(final ILabResultEntry iLabResultEntry) {
        return LabResultEntryService.class;
    }

    @Override
    public Class<?> visitTreatment(final ITreatment iTreatment) {
        return TreatmentService.class;
    }

    @Override
    public Class<?> visitSickLeave(final ISickLeave iSickLeave) {
        // SickLeaveService adds date range, UUID list and attachment lookups to the subcontact
        // item operations.
        return SickLeaveService.class;
    }

    @Override
    public Class<?> visitContactPerson(final IContactPerson iContactPerson) {
        return ContactPersonService.class;
    }

    @Override
    public Class<?> visitConsent(final IConsent iConsent) {
        return ConsentService.class;
    }

    @Override
    public Class<?> visitPeriod(final IPeriod iPeriod) {
        return PeriodService.class;
    }

    /**
     * Routing depends on IRiskInformation; the parameter name iSocialInformation does not affect
     * it. The result is RiskInformationService, not the separate RiskService, which has no CRUD
     * contract.
     */
    @Override
    public Class<?> visitRiskInformation(final IRiskInformation iSocialInformation) {
        return RiskInformationService.class;
    }

    @Override
    public Class<?> visitFamilyHistory(final IFamilyHistory iFamilyHistory) {
        return FamilyHistoryService.class;
    }

    @Override
    public Class<?> visitOtherContraIndication(final IOtherContraIndication iOtherContraIndication) {
        return OtherContraIndicationService.class;
    }

    @Override
    public Class<?> visitCoMorbidity(final ICoMorbidity iCoMorbidity) {
        return CoMorbidityService.class;
    }

    @Override
    public Class<?> visitMedicalIntolerance(final IMedicalIntolerance iMedicalIntolerance) {
        return MedicalIntoleranceService.class;
    }

    @Override
    public Class<?> visitNote(final INote iNote) {
        return NoteService.class;
    }

    /**
     * Parameter group entries and parameter groups map to distinct services, just as lab results
     * and their entries do.
     */
    @Override
    public Class<?> visitParameterGroupEntry(final IParameterGroupEntry iParameterGroupEntry) {
        return ParameterGroupEntryService.class;
    }

    @Override
    public Class<?> visitParameterGroup(final IParameterGroup iParameterGroup) {
        return ParameterGroupService.class;
    }

    /**
     * The three Chapter IV types (ask request, ask response, consult response) each map to their
     * own service class rather than one shared handler.
     */
    @Override
    public Class<?> visitChapterIVAskRequest(final IChapterIVAskRequest iChapterIVAskRequest) {
        return ChapterIVAskRequestService.class;
    }

    @Override
    public Class<?> visitChapterIVAskResponse(final IChapterIVAskResponse iChapterIVAskResponse) {
        return ChapterIVAskResponseService.class;
    }

    @Override
    public Class<?> visitChapterIVConsultResponse(final IChapterIVConsultResponse iChapterIVConsultResponse) {
        return ChapterIVConsultResponseService.class;
    }

    @Override
    public Class<?> visitEnrollment(final IEnrollment iEnrollment) {
        return EnrollmentService.class;
    }

    /**
     * A subcontact maps to SubContactService; only the broader ISubContactItem case above throws.
     */
    @Override
    public Class<?> visitSubContact(final ISubContact iSubContact) {
        return SubContactService.class;
    }

    @Override
    public Class<?> visitEpisode(final IEpisode iEpisode) {
        return EpisodeService.class;
    }

    @Override
    public Class<?> visitContact(final IContact iContact) {
        return ContactService.class;
    }

    @Override
    public Class<?> visitHealthApproach(final IHealthApproach iHealthApproach) {
        return HealthApproachService.class;
    }

    @Override
    public Class<?> visitPhysioApproach(final IPhysioApproach iPhysioApproach) {
        return PhysioApproachService.class;
    }

    @Override
    public Class<?> visitOKIDORule(final IOKIDORule iOKIDORule) {
        return OKIDORuleService.class;
    }

    @Override
    public Class<?> visitAgreement(final IAgreement iAgreement) {
        return AgreementService.class;
    }

    /**
     * Physio prescriptions map to PhysioPrescriptionService, separate from the PrescriptionService
     * returned for IPrescription.
     */
    @Override
    public Class<?> visitPhysioPrescription(final IPhysioPrescription iPhysioPrescription) {
        return PhysioPrescriptionService.class;
    }
}
