/*
 * Builds two static lookup tables when the class is initialized. The first is an ordered array of
 * every FX domain class together with all of its superclasses. The second maps each FX domain
 * class to the Guice Key of its DAO interface. getDao reads the map and
 * getAllFXClassesAndSuperclasses returns the array. Both tables are filled by static initializers,
 * so no setup call is needed before use, and only those initializers write to them.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.client.dao.lookup.CareApproachPlanningDao;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXCareApproachPlanning;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXCoMorbidity;
import be.seldetor.emr.dto.javafx.FXCodeRank;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Key;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DomainUtils {

    /**
     * Every FX class and each of its ancestors, up to and including Object, appears once, in
     * first-seen order.
     */
    private static final Class<?>[] CLASSES;
    /**
     * Maps by exact class: a subclass with no entry of its own is not matched through its parent.
     */
    private static final Map<Class<?>, Key<?>> DAOMAP = new HashMap<>();

    static {
        // A LinkedHashSet keeps each class once even when several FX classes share superclasses.
        // It also keeps insertion order, so a class always comes before any ancestor first reached
        // through it.
        final Set<Class<?>> allClasses = new LinkedHashSet<>();

        for (Class<?> clazz : FXDomainUtils.getAllFXClasses()) {
            allClasses.add(clazz);

            // Reuses the loop variable to climb the hierarchy until getSuperclass returns null,
            // which happens just after Object, or at once for an interface. Example: X extends Y,
            // then Z extends Y, yields X, Y, Object, Z, with Y and Object not repeated.
            while((clazz = clazz.getSuperclass()) != null) {
                allClasses.add(clazz);
            }
        }

        // Passing an array sized to the set lets toArray fill that array directly, so its length
        // equals the number of collected classes.
        CLASSES = allClasses.toArray(new Class<?>[allClasses.size()]);
    }

    static {
        // Key.get on a bare interface only builds an unannotated key; nothing here checks that a
        // binding exists for it. This block runs after the first one in textual order, but it does
        // not use CLASSES.
        DAOMAP.put(FXAddress.class, Key.get(AddressDao.class));
        // CareApproachPlanningDao is the only DAO here taken from the lookup subpackage.
        DAOMAP.put(FXCareApproachPlanning.class, Key.get(CareApproachPlanningDao.class));
        DAOMAP.put(FXChapterIVAskRequest.class, Key.get(ChapterIVAskRequestDao.class));
        DAOMAP.put(FXChapterIVAskResponse.class, Key.get(ChapterIVAskResponseDao.class));
        DAOMAP.put(FXChapterIVConsultResponse.class, Key.get(ChapterIVConsultResponseDao.class));
        DAOMAP.put(FXCoMorbidity.class, Key.get(CoMorbidityDao.class));
        DAOMAP.put(FXCodeRank.class, Key.get(CodeRankDao.class));
        DAOMAP.put(FXConsent.class, Key.get(ConsentDao.class));
        DAOMAP.put(FXContact.class, Key.get(ContactDao.class));
        DAOMAP.put(FXContactPerson.class, Key.get(ContactPersonDao.class));
        DAOMAP.put(FXEnrollment.class, Key.get(EnrollmentDao.class));
        DAOMAP.put(FXEpisode.class, Key.get(EpisodeDao.class));
        DAOMAP.put(FXFamilyHistory.class, Key.get(FamilyHistoryDao.class));
        DAOMAP.put(FXMedicationEntry.class, Key.get(MedicationEntryDao.class));
        DAOMAP.put(FXHealthApproach.class, Key.get(HealthApproachDao.class));
        // FXPhysioApproach reuses the HealthApproachDao key, so both domain classes resolve to the
        // same DAO binding.
        DAOMAP.put(FXPhysioApproach.class, Key.get(HealthApproachDao.class));
        DAOMAP.put(FXHealthInsurance.class, Key.get(HealthInsuranceDao.class));
        DAOMAP.put(FXInstitution.class, Key.get(InstitutionDao.class));
        DAOMAP.put(FXImportExportEntry.class, Key.get(ImportExportEntryDao.class));
        DAOMAP.put(FXCustomIndication.class, Key.get(CustomIndicationDao.class));
        DAOMAP.put(FXInsuranceCurrentData.class, Key.get(InsuranceCurrentDataDao.class));
        DAOMAP.put(FXLabResult.class, Key.get(LabResultDao.class));
        DAOMAP.put(FXLabResultEntry.class, Key.get(LabResultEntryDao.class));
        DAOMAP.put(FXLetter.class, Key.get(LetterDao.class));
        DAOMAP.put(FXLetterDocument.class, Key.get(LetterDocumentDao.class));
        DAOMAP.put(FXLetterTemplate.class, Key.get(LetterTemplateDao.class));
        DAOMAP.put(FXCustomMedicationTemplate.class, Key.get(CustomMedicationTemplateDao.class));
        DAOMAP.put(FXMedicalIntolerance.class, Key.get(MedicalIntoleranceDao.class));
        DAOMAP.put(FXMessage.class, Key.get(MessageDao.class));
        DAOMAP.put(FXMessageDocument.class, Key.get(MessageDocumentDao.class));
        DAOMAP.put(FXNote.class, Key.get(NoteDao.class));
        DAOMAP.put(FXOtherContraIndication.class, Key.get(OtherContraIndicationDao.class));
        DAOMAP.put(FXParameterGroup.class, Key.get(ParameterGroupDao.class));
        DAOMAP.put(FXParameterGroupEntry.class, Key.get(ParameterGroupEntryDao.class));
        DAOMAP.put(FXPatient.class, Key.get(PatientDao.class));
        DAOMAP.put(FXPeriod.class, Key.get(PeriodDao.class));
        DAOMAP.put(FXPerson.class, Key.get(PersonDao.class));
        DAOMAP.put(FXPlannedItem.class, Key.get(PlannedItemDao.class));
        DAOMAP.put(FXPregnancy.class, Key.get(PregnancyDao.class));
        DAOMAP.put(FXPregnancyChildInfo.class, Key.get(PregnancyChildInfoDao.class));
        DAOMAP.put(FXPregnancyFollowUpEntry.class, Key.get(PregnancyFollowUpEntryDao.class));
        DAOMAP.put(FXPrescription.class, Key.get(PrescriptionDao.class));
        DAOMAP.put(FXReminderOnPlannedItem.class, Key.get(ReminderOnPlannedItemDao.class));
        DAOMAP.put(FXRiskInformation.class, Key.get(RiskInformationDao.class));
        DAOMAP.put(FXSOEPRule.class, Key.get(SOEPRuleDao.class));
        DAOMAP.put(FXSickLeave.class, Key.get(SickLeaveDao.class));
        // Several FX classes are mapped to their DAO, but not all of them: for example FXAgenda
        // and FXGMRResult have no entry, so getDao rejects them.
        DAOMAP.put(FXSubContact.class, Key.get(SubContactDao.class));
        DAOMAP.put(FXTreatment.class, Key.get(TreatmentDao.class));
        DAOMAP.put(FXUser.class, Key.get(UserDao.class));
        DAOMAP.put(FXUserConfiguration.class, Key.get(UserConfigurationDao.class));
        DAOMAP.put(FXUserRole.class, Key.get(UserRoleDao.class));
        DAOMAP.put(FXVaccination.class, Key.get(VaccinationDao.class));
    }

    /**
     * Returns a non-null key or throws; it never returns null. For example,
     * getDao(FXPhysioApproach.class) yields the HealthApproachDao key, while getDao(null) fails
     * with the null message. The result is a wildcard Key, so callers must cast whatever they
     * resolve with it.
     */
    public static Key<?> getDao(final Class<?> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("Input class cannot be null");
        } else if (DAOMAP.containsKey(clazz) == false) {
            throw new IllegalArgumentException("No DAO known for input class " + clazz);
        }

        return DAOMAP.get(clazz);
    }

    /**
     * Every call returns the same array instance built by the first static block, in its insertion
     * order.
     */
    public static Class<?>[] getAllFXClassesAndSuperclasses() {
        return CLASSES;
    }

}
