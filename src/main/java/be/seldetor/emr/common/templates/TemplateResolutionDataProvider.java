/*
 * Declares the data a letter-template resolver can request: language, vaccinations, episodes,
 * risks, care teams, treatments, contacts, insurance and administrative data, medications,
 * pregnancy follow-up, parameter and lab results, and physiotherapy records. The interface only
 * declares accessors, and implementations decide where the data comes from and how filters are
 * applied. Most methods return lists. Getters such as getLastContact, getPregnancy, getEpisode and
 * getFirstPhysioPrescription return a single object instead.
 */
package be.seldetor.emr.common.templates;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.templates.data.AdministrativeData;
import be.seldetor.emr.common.templates.data.ContactData;
import be.seldetor.emr.common.templates.data.ContactPersonData;
import be.seldetor.emr.common.templates.data.EpisodeData;
import be.seldetor.emr.common.templates.data.HealthApproachData;
import be.seldetor.emr.common.templates.data.HealthInsuranceData;
import be.seldetor.emr.common.templates.data.LabResultData;
import be.seldetor.emr.common.templates.data.MedicationData;
import be.seldetor.emr.common.templates.data.ParameterData;
import be.seldetor.emr.common.templates.data.PhysioApproachData;
import be.seldetor.emr.common.templates.data.PhysioPrescriptionData;
import be.seldetor.emr.common.templates.data.PhysioSubContactData;
import be.seldetor.emr.common.templates.data.PhysioTreatmentSummaryData;
import be.seldetor.emr.common.templates.data.PregnancyChildData;
import be.seldetor.emr.common.templates.data.PregnancyData;
import be.seldetor.emr.common.templates.data.PregnancyMotherData;
import be.seldetor.emr.common.templates.data.RiskData;
import be.seldetor.emr.common.templates.data.TreatmentData;
import be.seldetor.emr.common.templates.data.UserData;
import be.seldetor.emr.common.templates.data.VaccinationIndicationData;
import be.seldetor.emr.common.templates.data.VaccinationWithoutIndicationData;

import java.util.List;

public interface TemplateResolutionDataProvider {
    Language getLanguage();

    List<VaccinationIndicationData> getVaccinationsByIndication();

    List<VaccinationIndicationData> getAllVaccinationsByIndications();

    /**
     * Takes a StatusType filter, as getTreatmentByStatus and getHealthApproachByStatusType do too.
     */
    List<EpisodeData> getEpisodesByStatus(final StatusType status);

    List<RiskData> getAllergyRisks();

    List<RiskData> getMedicalIntolerances();

    List<RiskData> getSocialProfessionalRisks();

    List<RiskData> getFamilyHistoryRisks();

    List<ContactPersonData> getCNICareTeam();

    List<ContactPersonData> getDiabetesCareTeam();

    List<ContactPersonData> getFullCareTeam();

    List<TreatmentData> getTreatmentByStatus(final StatusType status);

    List<UserData> getUserData();

    List<ContactData> getLast3Contacts();

    List<ContactData> getLast5Contacts();

    ContactData getLastContact();

    HealthInsuranceData getInsuranceData();

    AdministrativeData getAdministrativeData();

    List<MedicationData> getActiveAcuteMedications();

    List<MedicationData> getActiveChronicMedications();

    List<MedicationData> getActiveOneshotMedications();

    PregnancyData getPregnancy();

    List<PregnancyChildData> getPregnancyChildInfoEntries();

    List<PregnancyChildData> getPregnancyChildInfoEntriesLast5Weeks();

    List<PregnancyChildData> getPregnancyChildInfoEntriesLast10Weeks();

    List<PregnancyMotherData> getPregnancyMotherInfoEntries();

    List<PregnancyMotherData> getPregnancyMotherInfoEntriesLast5Weeks();

    List<PregnancyMotherData> getPregnancyMotherInfoEntriesLast10Weeks();

    /**
     * Parameter-set ids are boxed Long here and in getLabResultsByParameterSetId, while
     * getParameterResultsByParameterSetId takes a primitive long, so only that last method cannot
     * receive null.
     */
    BuiltInParameterSet getParameterSetById(Long parameterSetId);

    /**
     * limit is a boxed Integer, so callers may pass null; its meaning is left to the
     * implementation.
     */
    List<LabResultData> getLabResultsByParameterSetId(Long parameterSetId, Integer limit);

    /**
     * Takes a LetterTemplateChapterElementType as the indication key and returns a single
     * VaccinationIndicationData rather than a list.
     */
    VaccinationIndicationData getVaccinationsByIndicationType(LetterTemplateChapterElementType vaccineIndicationType);

    List<VaccinationWithoutIndicationData> getVaccinationsWithNoIndications();

    List<HealthApproachData> getHealthApproachByStatusType(StatusType status);

    List<PhysioApproachData> getActivePhysioApproaches();

    List<PhysioApproachData> getPassivePhysioApproaches();

    List<LabResultData> getParameterResultsByParameterSetId(long parameterSetId, Integer limit);

    /**
     * Looks results up by parameter code id rather than parameter-set id;
     * getMostRecentParameterResultByResultCodeId returns one ParameterData for a boxed Long id.
     */
    List<ParameterData> getParameterResultsByResultCodeId(final long parameterCodeId, final Integer limit);

    ParameterData getMostRecentParameterResultByResultCodeId(final Long parameterCodeId);

    PhysioPrescriptionData getFirstPhysioPrescription();

    PhysioTreatmentSummaryData getPhysioTreatmentSummary();

    List<PhysioSubContactData> getPhysioSubContactData(final OKIDOType subContactType);

    /**
     * Overload of getPhysioSubContactData that also takes an OKIDOSubType next to the contact
     * type.
     */
    List<PhysioSubContactData> getPhysioSubContactData(final OKIDOType subContactType, final OKIDOSubType hourlyRate);

    EpisodeData getEpisode();

    List<PhysioApproachData> getPhysioApproachWithNormalPathologyForCurrentYear();

    /**
     * The only accessor here that returns a plain String instead of data objects.
     */
    String getPhysioApproachSelectionFromList();

    List<PhysioSubContactData> getPhysioSubContactDataForExtensiveResult(final OKIDOType contactType);
}
