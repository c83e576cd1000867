/*
 * Converts the codes stored in person, patient, address, planned-item, consent and vaccination
 * view objects into reference-data entities or localized descriptions, and converts them back
 * again. It also answers direct lookup queries, each delegated to one data-access object per
 * reference table. Tables that are read often are memoized in instance fields: single lists filled
 * on the first call, and maps keyed by language or by code. A listener registered in the
 * constructor clears the language-dependent lists when the user language changes and reloads them
 * at once. Descriptions use the patient's record language when it is known, else the user language
 * from the shared context. The code-to-lookup and lookup-to-code methods work as pairs:
 * placeholder entities created in one direction are turned back into free text by the other.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.dao.lookup.AccessTemplateDao;
import be.seldetor.emr.client.dao.lookup.AccessTemplatePermissionDao;
import be.seldetor.emr.client.dao.lookup.AdministrationRouteDao;
import be.seldetor.emr.client.dao.lookup.AgendaProviderDao;
import be.seldetor.emr.client.dao.lookup.BodyPartDao;
import be.seldetor.emr.client.dao.lookup.BuiltInParameterCodeSetLinkDao;
import be.seldetor.emr.client.dao.lookup.BuiltInParameterSetDao;
import be.seldetor.emr.client.dao.lookup.BuiltInParameterSetSpecialtyAccessDoa;
import be.seldetor.emr.client.dao.lookup.CardiovascularScoreDao;
import be.seldetor.emr.client.dao.lookup.CareApproachPlanningDao;
import be.seldetor.emr.client.dao.lookup.CarePlanActivityDao;
import be.seldetor.emr.client.dao.lookup.CivilStatusDao;
import be.seldetor.emr.client.dao.lookup.ClinicalLabelDao;
import be.seldetor.emr.client.dao.lookup.CodedConsentDao;
import be.seldetor.emr.client.dao.lookup.CodedConsentSubTypeDao;
import be.seldetor.emr.client.dao.lookup.ContactScreenPartDao;
import be.seldetor.emr.client.dao.lookup.CountryNationalityDao;
import be.seldetor.emr.client.dao.lookup.DefaultCareElementForCareApproachDao;
import be.seldetor.emr.client.dao.lookup.EncounterTemplateDao;
import be.seldetor.emr.client.dao.lookup.EnrollmentTypeDao;
import be.seldetor.emr.client.dao.lookup.HCPartyTypeDao;
import be.seldetor.emr.client.dao.lookup.HubDao;
import be.seldetor.emr.client.dao.lookup.ICD10CodeDao;
import be.seldetor.emr.client.dao.lookup.ICPC2CodeDao;
import be.seldetor.emr.client.dao.lookup.IndicationDao;
import be.seldetor.emr.client.dao.lookup.LibraryDocumentDao;
import be.seldetor.emr.client.dao.lookup.LifecycleDao;
import be.seldetor.emr.client.dao.lookup.LocalisationDAO;
import be.seldetor.emr.client.dao.lookup.LookupLanguageDao;
import be.seldetor.emr.client.dao.lookup.Map3CharNihiiToSpecialtyDao;
import be.seldetor.emr.client.dao.lookup.MedicationAmountDao;
import be.seldetor.emr.client.dao.lookup.MedicationTemplateDao;
import be.seldetor.emr.client.dao.lookup.NomenclatureDao;
import be.seldetor.emr.client.dao.lookup.PatientWillDao;
import be.seldetor.emr.client.dao.lookup.PhysioClosureDao;
import be.seldetor.emr.client.dao.lookup.PhysioEvaluationDao;
import be.seldetor.emr.client.dao.lookup.PhysioPathologyCodeDao;
import be.seldetor.emr.client.dao.lookup.PhysioPathologyDao;
import be.seldetor.emr.client.dao.lookup.PhysioPathologySituationCodeDao;
import be.seldetor.emr.client.dao.lookup.PhysioTreatmentDao;
import be.seldetor.emr.client.dao.lookup.PlanningTypeDao;
import be.seldetor.emr.client.dao.lookup.ProductPackageDao;
import be.seldetor.emr.client.dao.lookup.ProfessionDao;
import be.seldetor.emr.client.dao.lookup.ProfessionalExposureDao;
import be.seldetor.emr.client.dao.lookup.RXMedidocAxisDao;
import be.seldetor.emr.client.dao.lookup.RXMedidocTitlesDao;
import be.seldetor.emr.client.dao.lookup.RelationDao;
import be.seldetor.emr.client.dao.lookup.ReportMedidocAxisDao;
import be.seldetor.emr.client.dao.lookup.ReportMedidocTitlesDao;
import be.seldetor.emr.client.dao.lookup.ResultCodeDao;
import be.seldetor.emr.client.dao.lookup.ResultUnitDao;
import be.seldetor.emr.client.dao.lookup.SpecialityDao;
import be.seldetor.emr.client.dao.lookup.ThesaurusParameterSetLinkDao;
import be.seldetor.emr.client.dao.lookup.TitleDao;
import be.seldetor.emr.client.dao.lookup.TreatmentMediDocDao;
import be.seldetor.emr.client.dao.lookup.VISupportDao;
import be.seldetor.emr.client.dao.lookup.VOSDao;
import be.seldetor.emr.client.dao.lookup.VaccinAdultPlanningLookupDao;
import be.seldetor.emr.client.dao.lookup.VaccinIndicationLookupDao;
import be.seldetor.emr.client.dao.lookup.VaccinationPlanningDao;
import be.seldetor.emr.client.dao.lookup.ZipCityDao;
import be.seldetor.emr.client.dao.record.ProfessionLookupRecord;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.AccessTemplate;
import be.seldetor.emr.common.lookup.AccessTemplatePermission;
import be.seldetor.emr.common.lookup.AgendaProvider;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.BuiltInParameterSetSpecialtyAccess;
import be.seldetor.emr.common.lookup.CardiovascularScore;
import be.seldetor.emr.common.lookup.CareApproachPlanning;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.CivilStatus;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.CodedConsent;
import be.seldetor.emr.common.lookup.CodedConsentSubType;
import be.seldetor.emr.common.lookup.ContactScreenPart;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.DefaultCareElementForCareApproach;
import be.seldetor.emr.common.lookup.EncounterTemplate;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.HCPartyType;
import be.seldetor.emr.common.lookup.ICD10Code;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Indication;
import be.seldetor.emr.common.lookup.LibraryDocument;
import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.common.lookup.LookupHub;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Map3CharNihiiToSpecialty;
import be.seldetor.emr.common.lookup.MedicationAmount;
import be.seldetor.emr.common.lookup.MedicationTemplate;
import be.seldetor.emr.common.lookup.Nomenclature;
import be.seldetor.emr.common.lookup.PhysioClosure;
import be.seldetor.emr.common.lookup.PhysioEvaluation;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.common.lookup.PhysioTreatment;
import be.seldetor.emr.common.lookup.PlanningType;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.Profession;
import be.seldetor.emr.common.lookup.RXMedidocAxis;
import be.seldetor.emr.common.lookup.RXMedidocTitles;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.common.lookup.ReportMedidocAxis;
import be.seldetor.emr.common.lookup.ReportMedidocTitles;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.lookup.ThesaurusParameterSetLink;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.VaccinAdultPlanning;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.common.lookup.VaccinationPlanning;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.lookup.physio.PhysioPathologySituationCode;
import be.seldetor.emr.common.lookup.util.CnkCtiUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPersonProfession;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultTitle;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.value.ObservableValue;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Every data-access object arrives through constructor injection. Under jakarta Singleton scope
 * one instance, and therefore one set of caches, serves all callers for the life of the injector.
 * Anything cached here stays until the language listener or clearNomenclatureList empties it;
 * nothing else resets it.
 */
@Singleton
public class LookupServiceImpl extends ServiceBase implements LookupService {

    private static final Logger LOG = Logger.getLogger(LookupServiceImpl.class.getName());
    /**
     * Shared application context. It supplies the user language, the record language of a patient
     * through getPatientContext, the physio-tenant flag and the new-deal flag. Its
     * userLanguageProperty drives the cache reset set up in the constructor.
     */
    protected final Context context;
    
    protected final CivilStatusDao civilStatusDao;

    protected final ZipCityDao zipCityDao;

    protected final LookupLanguageDao lookupLanguageDao;

    protected final CountryNationalityDao countryNationalityDao;

    protected final ProfessionDao professionDao;
    
    protected final TitleDao titleDao;

    protected final ProductPackageDao productPackageDao;

    protected final RelationDao relationDao;

    protected final PatientWillDao patientWillDao;

    protected final ProfessionalExposureDao professionalExposureDao;

    protected final CodedConsentDao codedConsentDao;

    protected final CodedConsentSubTypeDao codedConsentSubTypeDao;

    protected final TreatmentMediDocDao treatmentMediDocDao;

    protected final SpecialityDao specialityDao;

    protected final HubDao hubDao;

    protected final ResultCodeDao resultCodeDao;

    protected final ResultUnitDao resultUnitDao;

    protected final PlanningTypeDao planningTypeDao;

    protected final VOSDao vosDao;

    protected final EnrollmentTypeDao enrollmentTypeDao;

    protected final VaccinIndicationLookupDao vaccinIndicationLookupDao;

    protected final AccessTemplateDao accessTemplateDao;

    protected final AccessTemplatePermissionDao accessTemplatePermissionDao;

    protected final ContactScreenPartDao contactScreenPartDao;

    protected final BuiltInParameterCodeSetLinkDao builtInParameterCodeSetLinkDao;

    protected final BuiltInParameterSetDao builtInParameterSetDao;

    protected final CareApproachPlanningDao careApproachPlanningDao;

    protected final RXMedidocAxisDao rxMedidocAxisDao;

    protected final RXMedidocTitlesDao rxMedidocTitlesDao;

    protected final ReportMedidocTitlesDao reportMedidocTitlesDao;

    protected final ReportMedidocAxisDao reportMedidocAxesDao;

    protected final LifecycleDao lifecycleDao;

    protected final Map3CharNihiiToSpecialtyDao map3CharNihiiToSpecialtyDao;

    protected final VaccinationPlanningDao vaccinationPlanningDao;

    protected final DefaultCareElementForCareApproachDao defaultCareElementForCareApproachDao;

    protected final LibraryDocumentDao libraryDocumentDao;

    protected final BodyPartDao bodyPartDao;

    protected final AdministrationRouteDao administrationRouteDao;

    protected final MedicationAmountDao medicationAmountDao;

    protected final IndicationDao indicationDao;

    protected final MedicationTemplateDao medicationTemplateDao;

    protected final NomenclatureDao nomenclatureDao;

    protected final AgendaProviderDao agendaProviderDao;

    protected final ThesaurusParameterSetLinkDao thesaurusParameterSetLinkDao;

    protected final VISupportDao viSupportDao;

    protected final EncounterTemplateDao encounterTemplateDao;

    protected final CardiovascularScoreDao cardiovascularScoreDao;

    /**
     * Links parameter sets to specialties. Every specialty filter in this class maps its rows to
     * parameter-set ids and keeps only the sets whose id is among them.
     */
    protected final BuiltInParameterSetSpecialtyAccessDoa builtInParameterSetSpecialtyAccessDoa;

    protected final PhysioPathologyDao physioPathologyDao;
    protected final CarePlanActivityDao carePlanActivityDao;
    protected final VaccinAdultPlanningLookupDao vaccinAdultPlanningLookupDao;
    private final ClinicalLabelDao clinicalLabelDao;
    private final ICD10CodeDao icd10CodeDao;
    private final ICPC2CodeDao icpc2CodeDao;
    private final PhysioTreatmentDao physioTreatmentDao;
    private final PhysioClosureDao physioClosureDao;
    private final PhysioEvaluationDao physioEvaluationDao;
    private final PhysioPathologyCodeDao physioPathologyCodeDao;
    private final LocalisationDAO localisationDAO;
    private final HCPartyTypeDao hcPartyTypeDao;
    private final PhysioPathologySituationCodeDao physioPathologySituationCodeDao;
    /**
     * Per-language memo of profession descriptions, filled by getProfessionDescriptions. Being an
     * EnumMap keyed by Language, it queries each language at most once, unless the DAO returns
     * null; a null entry reads as absent, so the next call queries again.
     */
    private final Map<Language, List<String>> professionDescriptionMap = new EnumMap<>(Language.class);
    /**
     * Same per-language memo pattern for professional exposures, and in the next two fields for
     * coded consents and treatment medidoc descriptions. The language listener never clears these
     * maps, because each entry is already keyed by its own language and stays correct after a
     * switch.
     */
    private final Map<Language, List<String>> professionalExposureMap = new EnumMap<>(Language.class);
    private final Map<Language, List<String>> codedConsentMap = new EnumMap<>(Language.class);
    private final Map<Language, List<String>> treatmentMediDocMap = new EnumMap<>(Language.class);

    /**
     * Per-language speciality names for getSpecialityList. getCompleteSpecialityList and
     * findAllSpecialities return entities and never read this map.
     */
    private final Map<Language, List<String>> specialityMap = new EnumMap<>(Language.class);
    private final Map<Language, Map<String, String>> vaccinationIndicationsMap = new EnumMap<>(Language.class);
    /**
     * Memo of country entities keyed by ISO 2 code, filled by getCountryNationality. HashMap
     * accepts a null key, so a person without a nationality code does not make the map itself
     * throw.
     */
    private final Map<String, CountryNationality> countryNationalities = new HashMap<>();
    /**
     * Memo of language entities keyed by ISO code, filled by getLanguage. A miss that returns null
     * is re-queried on the next call, as in countryNationalities.
     */
    private final Map<String, LookupLanguage> lookupLanguages = new HashMap<>();
    /**
     * Profession descriptions keyed by a ProfessionLookupRecord built from the profession code and
     * the language. Only the private replaceCodesByLookups(FXPerson, Language) fills this map.
     */
    private final Map<ProfessionLookupRecord, String> professionValues = new HashMap<>();

    /**
     * Each list below is loaded on the first call of its getter, and that same instance is
     * returned on every later call. Only the fields reset in the language listener (relationList,
     * familyRelationList, planningTypeList, lifecycleList, agendaProviderList,
     * completeNomenclatureList) are ever set back to null, plus completeNomenclatureList through
     * clearNomenclatureList. All the others keep their first load for the lifetime of this
     * instance.
     */
    private List<ZipCity> zipCityList;
    private List<PlanningType> planningTypeList;
    /**
     * Relation descriptions in the user language of the moment they were loaded. relations below
     * holds the relation entities instead.
     */
    private List<String> relationList;
    private List<Relation> relations;
    private List<Relation> familyRelationList;
    private List<LookupSpeciality> completeSpecialityList;
    private List<CodedConsent> completeCodedConsentList;
    private List<CodedConsentSubType> completeCodedConsentSubTypeList;
    private List<LookupHub> hubList;
    private List<ResultCode> resultCodeList;
    /**
     * Result codes that belong to parameter sets marked visible, as selected through the
     * parameter-set link table. resultCodeList holds every code instead.
     */
    private List<ResultCode> resultCodeForVisibleParameterSetsList;
    private List<ResultCode> resultCodeForLabResults;
    private List<Lifecycle> lifecycleList;
    /**
     * Holds the list for whichever new-deal status was passed on the call that filled it;
     * getCompleteNomenclatureList returns it regardless of the flag given later.
     */
    private List<Nomenclature> completeNomenclatureList;
    private List<AgendaProvider> agendaProviderList;
    private List<Title> titleList;
    /**
     * lookupLanguageList holds every language. lookupRecordLanguageList holds only those the DAO
     * offers as record languages.
     */
    private List<LookupLanguage> lookupLanguageList;
    private List<LookupLanguage> lookupRecordLanguageList;
    private List<CivilStatus> civilStatusList;
    private List<CountryNationality> countryNationalityList;
    private List<PhysioPathology> physioPathologyList;
    private List<PhysioPathologyCode> physioPathologyCodeList;
    private List<CarePlanActivity> carePlanActivityList;
    private List<PhysioTreatment> physioTreatmentList;
    private List<PhysioClosure> physioClosureList;
    private List<PhysioEvaluation> physioEvaluationList;
    private List<Localisation> localisationList;
    private List<HCPartyType> hcPartyTypeList;
    private List<PhysioPathologySituationCode> physioPathologySituationCodeList;

    /**
     * Instantiates a new lookup service impl.
     *
     * @param context the context
     * @param civilStatusDao the civil status dao
     * @param zipCityDao the zip city dao
     * @param lookupLanguageDao the lookup language dao
     * @param countryNationalityDao the country nationality dao
     * @param professionDao the profession dao
     * @param titleDao the title dao
     * @param productPackageDao the product package dao
     * @param relationDao the relation dao
     * @param patientWillDao the patient will dao
     * @param professionalExposureDao the professional exposure dao
     * @param codedConsentDao the coded consent dao
     * @param codedConsentSubTypeDao the coded consent sub type dao
     * @param treatmentMediDocDao the treatment medi doc dao
     * @param specialityDao the speciality dao
     * @param hubDao the hub dao
     * @param resultCodeDao the result code dao
     * @param resultUnitDao the result unit dao
     * @param planningTypeDao the planning type dao
     * @param vosDao the vos dao
     * @param enrollmentTypeDao the enrollment type dao
     * @param vaccinIndicationLookupDao the vaccin indication lookup dao
     * @param accessTemplateDao the access template dao
     * @param accessTemplatePermissionDao the access template permission dao
     * @param contactScreenPartDao the contact screen part dao
     * @param builtInParameterCodeSetLinkDao the built in parameter code set
     * link dao
     * @param builtInParameterSetDao the built in parameter set dao
     * @param careApproachPlanningDao the care approach planning dao
     * @param rxMedidocAxisDao the rx medidoc axis dao
     * @param rxMedidocTitlesDao the rx medidoc titles dao
     * @param reportMedidocTitlesDao the report medidoc titles dao
     * @param reportMedidocAxesDao the report medidoc axes dao
     * @param lifecycleDao the lifecycle dao
     * @param map3CharNihiiToSpecialtyDao the map3 char nihii to specialty dao
     * @param vaccinationPlanningDao the vaccination planning dao
     * @param defaultCareElementForCareApproachDao the default care element for
     * care approach dao
     * @param libraryDocumentDao the library document dao
     * @param medicationAmountDao the medication amount dao
     * @param indicationDao the indication dao
     * @param medicationTemplateDao the medication template dao
     * @param bodyPartDao the body part dao
     * @param administrationRouteDao the administration route dao
     * @param nomenclatureDao the nomenclature dao
     * @param agendaProviderDao the agenda provider dao
     * @param thesaurusParameterSetLinkDao the thesaurus parameter set link dao
     * @param viSupportDao the vi support dao
     * @param encounterTemplateDao the encounter template dao
     * @param cardiovascularScoreDao the cardiovascular score dao
     * @param physioPathologyDao the physio pathology dao
     * @param builtInParameterSetSpecialtyAccessDoa the built in parameter set
     * specialty access doa
     * @param carePlanActivityDao the care plan activity dao
     * @param clinicalLabelDao the clinical label dao
     * @param icd10CodeDao the icd 10 code dao
     * @param icpc2CodeDao the icpc 2 code dao
     * @param physioTreatmentDao the physio treatment dao
     * @param physioClosureDao the physio closure dao
     * @param physioEvaluationDao the physio evaluation dao
     * @param physioPathologyCodeDao the physio pathology code dao
     * @param localisationDAO the localisation dao
     * @param vaccinAdultPlanningLookupDao the vaccin adult planning lookup dao
     * @param hcPartyTypeDao the hc party type dao
     * @param physioPathologySituationCodeDao the physio pathology situation
     * code dao
     */
    @Inject
    public LookupServiceImpl(final Context context, final CivilStatusDao civilStatusDao,
            final ZipCityDao zipCityDao, final LookupLanguageDao lookupLanguageDao,
            final CountryNationalityDao countryNationalityDao,
            final ProfessionDao professionDao, final TitleDao titleDao, final ProductPackageDao productPackageDao,
            final RelationDao relationDao, final PatientWillDao patientWillDao,
            final ProfessionalExposureDao professionalExposureDao, final CodedConsentDao codedConsentDao,
            final CodedConsentSubTypeDao codedConsentSubTypeDao,
            final TreatmentMediDocDao treatmentMediDocDao, final SpecialityDao specialityDao,
            final HubDao hubDao, final ResultCodeDao resultCodeDao, final ResultUnitDao resultUnitDao,
            final PlanningTypeDao planningTypeDao, final VOSDao vosDao,
            final EnrollmentTypeDao enrollmentTypeDao, final VaccinIndicationLookupDao vaccinIndicationLookupDao,
            final AccessTemplateDao accessTemplateDao, final AccessTemplatePermissionDao accessTemplatePermissionDao,
            final ContactScreenPartDao contactScreenPartDao, final BuiltInParameterCodeSetLinkDao builtInParameterCodeSetLinkDao,
            final BuiltInParameterSetDao builtInParameterSetDao, final CareApproachPlanningDao careApproachPlanningDao,
            final RXMedidocAxisDao rxMedidocAxisDao, final RXMedidocTitlesDao rxMedidocTitlesDao,
            final ReportMedidocTitlesDao reportMedidocTitlesDao, final ReportMedidocAxisDao reportMedidocAxesDao,
            final LifecycleDao lifecycleDao, final Map3CharNihiiToSpecialtyDao map3CharNihiiToSpecialtyDao,
            final VaccinationPlanningDao vaccinationPlanningDao, final DefaultCareElementForCareApproachDao defaultCareElementForCareApproachDao,
            final LibraryDocumentDao libraryDocumentDao, final MedicationAmountDao medicationAmountDao,
            final IndicationDao indicationDao, final MedicationTemplateDao medicationTemplateDao,
            final BodyPartDao bodyPartDao, final AdministrationRouteDao administrationRouteDao,
            final NomenclatureDao nomenclatureDao, final AgendaProviderDao agendaProviderDao,
            final ThesaurusParameterSetLinkDao thesaurusParameterSetLinkDao, final VISupportDao viSupportDao,
            final EncounterTemplateDao encounterTemplateDao,
            final CardiovascularScoreDao cardiovascularScoreDao, final PhysioPathologyDao physioPathologyDao,
            final BuiltInParameterSetSpecialtyAccessDoa builtInParameterSetSpecialtyAccessDoa,
            final CarePlanActivityDao carePlanActivityDao,
            final ClinicalLabelDao clinicalLabelDao, final ICD10CodeDao icd10CodeDao,
            final ICPC2CodeDao icpc2CodeDao, final PhysioTreatmentDao physioTreatmentDao,
            final PhysioClosureDao physioClosureDao, final PhysioEvaluationDao physioEvaluationDao,
            final PhysioPathologyCodeDao physioPathologyCodeDao, final LocalisationDAO localisationDAO,
            final VaccinAdultPlanningLookupDao vaccinAdultPlanningLookupDao,
            final HCPartyTypeDao hcPartyTypeDao, final PhysioPathologySituationCodeDao physioPathologySituationCodeDao) {
        // The listener registered at the end of this constructor calls getters that read these DAO
        // fields, so every field is assigned before the listener exists.
        this.context = context;
        this.civilStatusDao = civilStatusDao;
        this.zipCityDao = zipCityDao;
        this.lookupLanguageDao = lookupLanguageDao;
        this.countryNationalityDao = countryNationalityDao;
        this.professionDao = professionDao;
        this.titleDao = titleDao;
        this.productPackageDao = productPackageDao;
        this.relationDao = relationDao;
        this.patientWillDao = patientWillDao;
        this.professionalExposureDao = professionalExposureDao;
        this.codedConsentDao = codedConsentDao;
        this.codedConsentSubTypeDao = codedConsentSubTypeDao;
        this.treatmentMediDocDao = treatmentMediDocDao;
        this.specialityDao = specialityDao;
        this.hubDao = hubDao;
        this.resultCodeDao = resultCodeDao;
        this.resultUnitDao = resultUnitDao;
        this.planningTypeDao = planningTypeDao;
        this.vosDao = vosDao;
        this.enrollmentTypeDao = enrollmentTypeDao;
        this.vaccinIndicationLookupDao = vaccinIndicationLookupDao;
        this.accessTemplateDao = accessTemplateDao;
        this.accessTemplatePermissionDao = accessTemplatePermissionDao;
        this.contactScreenPartDao = contactScreenPartDao;
        this.builtInParameterCodeSetLinkDao = builtInParameterCodeSetLinkDao;
        this.builtInParameterSetDao = builtInParameterSetDao;
        this.careApproachPlanningDao = careApproachPlanningDao;
        this.rxMedidocAxisDao = rxMedidocAxisDao;
        this.rxMedidocTitlesDao = rxMedidocTitlesDao;
        this.reportMedidocTitlesDao = reportMedidocTitlesDao;
        this.reportMedidocAxesDao = reportMedidocAxesDao;
        this.lifecycleDao = lifecycleDao;
        this.map3CharNihiiToSpecialtyDao = map3CharNihiiToSpecialtyDao;
        this.vaccinationPlanningDao = vaccinationPlanningDao;
        this.defaultCareElementForCareApproachDao = defaultCareElementForCareApproachDao;
        this.libraryDocumentDao = libraryDocumentDao;
        this.medicationAmountDao = medicationAmountDao;
        this.indicationDao = indicationDao;
        this.medicationTemplateDao = medicationTemplateDao;
        this.bodyPartDao = bodyPartDao;
        this.administrationRouteDao = administrationRouteDao;
        this.nomenclatureDao = nomenclatureDao;
        this.agendaProviderDao = agendaProviderDao;
        this.thesaurusParameterSetLinkDao = thesaurusParameterSetLinkDao;
        this.viSupportDao = viSupportDao;
        this.encounterTemplateDao = encounterTemplateDao;
        this.cardiovascularScoreDao = cardiovascularScoreDao;
        this.physioPathologyDao = physioPathologyDao;
        this.builtInParameterSetSpecialtyAccessDoa = builtInParameterSetSpecialtyAccessDoa;
        this.carePlanActivityDao = carePlanActivityDao;
        this.clinicalLabelDao = clinicalLabelDao;
        this.icd10CodeDao = icd10CodeDao;
        this.icpc2CodeDao = icpc2CodeDao;
        this.physioTreatmentDao = physioTreatmentDao;
        this.physioClosureDao = physioClosureDao;
        this.physioEvaluationDao = physioEvaluationDao;
        this.physioPathologyCodeDao = physioPathologyCodeDao;
        this.localisationDAO = localisationDAO;
        this.vaccinAdultPlanningLookupDao = vaccinAdultPlanningLookupDao;
        this.hcPartyTypeDao = hcPartyTypeDao;
        this.physioPathologySituationCodeDao = physioPathologySituationCodeDao;

        // language-dependent caches are cleared and reloaded when the user language changes
        context.userLanguageProperty().addListener((ObservableValue<? extends Language> property,
                final Language oldVal, final Language newVal) -> {
            // Runs on every change of the user language property. Only caches whose content
            // depends on the user language or that the listener chooses to refresh are set to null
            // first. The getter calls that follow reload them immediately, so later UI reads find
            // lists already filled in the new language.
            LOG.info("User language changed to %s; updating lookup service values".formatted(newVal));
            relationList = null;
            familyRelationList = null;
            planningTypeList = null;
            lifecycleList = null;
            agendaProviderList = null;
            completeNomenclatureList = null;
            // These getters refill the caches just emptied. getCompleteSpecialityList was not
            // emptied, so that call only loads when nothing has loaded it yet.
            getRelationList();
            getCompleteSpecialityList();
            getFamilyRelationList();
            findAllPlanningTypes();
            getLifecycleList();
            findAllAgendaProvider();
            // The nomenclature list is reloaded with the context's current new-deal flag. After a
            // language change the list therefore matches that flag, not the flag of the earlier
            // load.
            getCompleteNomenclatureList(context.isNewDeal());
        });
    }


    /**
     * Find parameter sets for specialty.
     *
     * @param recordLanguage the record language
     * @param specialtyId the specialty id
     * @param forDropdown the for dropdown
     * @return the list
     */
    @Override
    public List<BuiltInParameterSetSpecialtyAccess> findParameterSetsForSpecialty(final Language recordLanguage, final Long specialtyId, final boolean forDropdown) {
        // A missing language or specialty returns an immutable empty list without touching the
        // database.
        if (recordLanguage == null || specialtyId == null) {
            return Collections.emptyList();
        }
        // Rows linking this specialty to parameter sets. The stream keeps a row only if its set is
        // visible in drop-downs (checked only when forDropdown is true), and only if the set's
        // language string exactly equals the name of the record language. The original order of
        // the rows is kept.
        List<BuiltInParameterSetSpecialtyAccess> list = builtInParameterSetSpecialtyAccessDoa.findBySpecialtyId(specialtyId);

        return list.stream()
                .filter((it) -> forDropdown ? it.getParameterSet().getParameterSetDropDownVisibility() : true)
                .filter((it) -> recordLanguage.getName().equals(it.getParameterSet().getLanguage()))
                .collect(Collectors.toList());
    }

    /**
     * Get a List of possible professions.
     *
     * @param language the language of the user
     * @return List of profession descriptions in user language
     */
    @Override
    public List<String> getProfessionDescriptions(final Language language) {
        // On a miss, all descriptions in that language are queried and stored. Later calls for the
        // same language return the very same list instance, so callers should treat it as shared.
        List<String> value = professionDescriptionMap.get(language);

        if (value == null) {
            value = professionDao.findAllDescriptions(language);
            professionDescriptionMap.put(language, value);
        }

        return value;
    }

    /**
     * Get a List of possible professional exposures.
     *
     * @param language the language
     * @return the professional exposure list
     */
    @Override
    public List<String> getProfessionalExposureList(final Language language) {
        // Same memo as getProfessionDescriptions, backed by professionalExposureMap.
        List<String> value = professionalExposureMap.get(language);

        if (value == null) {
            value = professionalExposureDao.findAllDescriptions(language);
            professionalExposureMap.put(language, value);
        }

        return value;
    }

    /**
     * Get a List of Hubs.
     *
     * @return the all hubs
     */
    @Override
    public List<LookupHub> getAllHubs() {
        // The hub table is read once. findHubById and updateHubName bypass this list and query the
        // DAO on every call.
        if (hubList == null) {
            hubList = hubDao.findAll();
        }

        return hubList;
    }

    /**
     * Get a country nationality by 2 digit ISO code.
     *
     * @param countryCode ISO code, i.e. "be"
     * @return the country nationality for the code
     */
    @Override
    public synchronized CountryNationality getCountryNationality(final String countryCode) {
        // A miss looks the ISO 2 code up in the country list, whose items the country drop-downs
        // show, so that a form's default country is one of them; the result is stored even when
        // it is null. Because get then returns null again, an unknown code is looked up anew.
        CountryNationality value = countryNationalities.get(countryCode);

        if (value == null) {
            value = findAllCountryNationalities().stream().filter(country -> country.getISO2Code().equals(countryCode)).findFirst().orElse(null);
            countryNationalities.put(countryCode, value);
        }

        return value;
    }

    /**
     * Gets the country nationality for Belgium.
     *
     * @return country nationality for Belgium
     */
    @Override
    public CountryNationality getBelgium() {
        // Goes through the country memo, so Belgium is fetched once and then reused by
        // getBelgiumString.
        return getCountryNationality("be");
    }

    /**
     * Get a language by ISO code.
     *
     * @param language ISO code, i.e. "nl"
     * @return the lookup language for the code
     */
    @Override
    public synchronized LookupLanguage getLanguage(final String language) {
        // Same memo and miss behaviour as getCountryNationality, keyed by the ISO language code: a miss
        // looks the code up in the language list, whose items the language drop-downs show.
        LookupLanguage value = lookupLanguages.get(language);

        if (value == null) {
            value = findAllLanguages().stream().filter(item -> item.getCode().equals(language)).findFirst().orElse(null);
            lookupLanguages.put(language, value);
        }

        return value;
    }

    /**
     * Get the name of Belgium in the given language (French or else Dutch).
     *
     * @param language Language of user
     * @return the name of Belgium
     */
    @Override
    public String getBelgiumString(final Language language) {
        // Only FR selects the French name; every other language, EN included, gets the Dutch name.
        switch (language) {
            case FR:
                return getBelgium().getDescriptionFR();
            default:
                return getBelgium().getDescriptionNL();
        }
    }

    /**
     * Get a list of all possible zipcode-city associations.
     *
     * @return a list of all possible zipcode-city associations
     */
    @Override
    public List<ZipCity> getAllZipCity() {
        // The whole zip-city table is cached on first use. findZipCity and
        // replaceCodesByLookups(FXAddress) query the DAO directly instead of searching this list.
        if (zipCityList == null) {
            zipCityList = zipCityDao.findAll();
        }

        return zipCityList;
    }

    /**
     * Find entity ZipCity by its city and zip code.
     *
     * @param city String representing the city
     * @param zip String representing the zip code
     * @return zipCity record
     */
    @Override
    public ZipCity findZipCity(final String city, final String zip) {
        return zipCityDao.findZipCity(city, zip);
    }
        
    /**
     * Get a list of all possible resultCodes (lab parameters).
     *
     * @return a list of resultCodes
     */
    @Override
    public List<ResultCode> getAllResultCodes() {
        if (resultCodeList == null) {
            // The user language is read only on the first call, which fixes the language of the
            // cached result codes for as long as the list is kept.
            resultCodeList = resultCodeDao.findAll(context.getUserLanguage());
        }
        return resultCodeList;
    }

    /**
     * Get a list of all resultCodes of visible parameter sets.
     *
     * @return a list of resultCodes
     */
    @Override
    public List<ResultCode> getAllResultCodesForVisibleParameterSets() {
        if (resultCodeForVisibleParameterSetsList == null) {
            // Filled from the parameter-set link table rather than from resultCodeDao, so only
            // codes that appear in a visible parameter set are included.
            resultCodeForVisibleParameterSetsList = builtInParameterCodeSetLinkDao.findAllResultCodesForVisibleParameterSets();
        }
        return resultCodeForVisibleParameterSetsList;
    }

    /**
     * Get a list of all resultCodes for lab results.
     *
     * @return a list of resultCodes
     */
    @Override
    public List<ResultCode> getAllResultCodesForLabResults() {
        if (resultCodeForLabResults == null) {
            // Same load-once pattern, narrowed by the DAO to codes usable for lab results, in the
            // user language of the first call.
            resultCodeForLabResults = resultCodeDao.findAllForLabResults(context.getUserLanguage());
        }
        return resultCodeForLabResults;
    }

    /**
     * Get a list of all Relationships.
     *
     * @return a list of all Relationships in the user's language.
     */
    @Override
    public List<String> getRelationList() {
        if (relationList == null) {
            // Descriptions in the current user language. The language listener empties and reloads
            // this list, so after a switch it holds names in the new language.
            relationList = relationDao.findAllDescriptions(context.getUserLanguage());
        }
        return relationList;
    }

    @Override
    public synchronized List<Relation> getRelations() {
        if (relations == null) {
            // Entities for all relations, loaded once. The query takes no language and the
            // listener leaves this field alone.
            relations = relationDao.findAll();
        }
        return relations;
    }

    /**
     * Get families relationships.
     *
     * @return the family relation list
     */
    @Override
    public synchronized List<Relation> getFamilyRelationList() {
        if (familyRelationList == null) {
            // Only relations whose family status is true. The language listener empties and
            // reloads this list.
            familyRelationList = relationDao.findAllByFamilyStatus(true);
        }
        return familyRelationList;
    }

    /**
     * Get the patient will description from the patient will code.
     *
     * @param code patient will code
     * @return patient will description in the user language
     */
    @Override
    public String getPatientWillDescription(final String code) {
        // Not cached; each call queries with the user language current at that moment.
        return patientWillDao.getPatientWillDescription(code, context.getUserLanguage());
    }

    /**
     * returns list of coded content concepts according to the given language.
     *
     * @param language the language
     * @return the coded consent list
     */
    @Override
    public List<String> getCodedConsentList(final Language language) {
        // Same per-language memo pattern, backed by codedConsentMap.
        List<String> value = codedConsentMap.get(language);

        if (value == null) {
            value = codedConsentDao.findAllDescriptions(language);
            codedConsentMap.put(language, value);
        }

        return value;
    }

    /**
     * returns complete list of coded content concepts; cached after the first
     * call.
     *
     * @param isPhysio the is physio
     * @return the complete coded consent list
     */
    @Override
    public List<CodedConsent> getCompleteCodedConsentList(final boolean isPhysio) {
        if (completeCodedConsentList == null) {
            completeCodedConsentList = codedConsentDao.findAll(isPhysio);
        }

        return completeCodedConsentList;
    }

    /**
     * Gets the complete coded consent sub type list.
     *
     * @return the complete coded consent sub type list
     */
    @Override
    public List<CodedConsentSubType> getCompleteCodedConsentSubTypeList() {
        // Loaded once. The id and code finders below query the DAO directly rather than searching
        // this list.
        if (completeCodedConsentSubTypeList == null) {
            completeCodedConsentSubTypeList = codedConsentSubTypeDao.findAll();
        }

        return completeCodedConsentSubTypeList;
    }

    /**
     * find coded consent sub type by codedConceptSubTypeId.
     *
     * @param codedConceptSubTypeId the coded concept sub type id
     * @return the coded consent sub type by id
     */
    @Override
    public CodedConsentSubType getCodedConsentSubTypeById(final Long codedConceptSubTypeId) {
        return codedConsentSubTypeDao.findById(codedConceptSubTypeId);
    }

    /**
     * find coded consent sub type by codedConceptSubType code.
     *
     * @param codedConceptSubTypeCode the coded concept sub type code
     * @return the coded consent sub type by code
     */
    @Override
    public CodedConsentSubType getCodedConsentSubTypeByCode(final String codedConceptSubTypeCode) {
        return codedConsentSubTypeDao.findByCode(codedConceptSubTypeCode);
    }

    /**
     * find coded consent by code.
     *
     * @param code the code
     * @return the coded consent by code
     */
    @Override
    public CodedConsent getCodedConsentByCode(final String code) {
        return codedConsentDao.findByCode(code);
    }

    /**
     * Gets the description for coded content concept with specific code.
     *
     * @param code the code
     * @param language the language
     * @return the description by coded consent
     */
    @Override
    public String getDescriptionByCodedConsent(final String code, final Language language) {
        return codedConsentDao.getDescriptionByCodedConsent(code, language);
    }

    /**
     * Gets the coded consent by description.
     *
     * @param desc the desc
     * @param language the language
     * @return the coded consent by description
     */
    @Override
    public CodedConsent getCodedConsentByDescription(final String desc, final Language language) {
        return codedConsentDao.findByDescription(desc, language);
    }

    /**
     * Gets the list of treatment medidoc descriptions for the given language.
     *
     * @param language the language
     * @return the treatment medi doc list
     */
    @Override
    public List<String> getTreatmentMediDocList(final Language language) {
        // Same per-language memo pattern, backed by treatmentMediDocMap.
        List<String> value = treatmentMediDocMap.get(language);

        if (value == null) {
            value = treatmentMediDocDao.findAllDescriptions(language);
            treatmentMediDocMap.put(language, value);
        }

        return value;
    }

    /**
     * Gets the treatmentMedi doc lookup entities for given description in user
     * language.
     *
     * @param desc the desc
     * @param language the language
     * @param excludeOutdated the exclude outdated
     * @return the by description
     */
    @Override
    public List<TreatmentMediDoc> findByDescription(final String desc, final Language language, final boolean excludeOutdated) {
        // The DAO does the matching; excludeOutdated is passed through unchanged.
        return treatmentMediDocDao.findAllByDescription(desc, language, excludeOutdated);
    }

    /**
     * Gets the list of speciality names for (multiple) language.
     *
     * @param language the language
     * @return the speciality list
     */
    @Override
    public List<String> getSpecialityList(final Language language) {
        // Same per-language memo pattern, backed by specialityMap.
        List<String> value = specialityMap.get(language);

        if (value == null) {
            value = specialityDao.findAllDescriptions(language);
            specialityMap.put(language, value);
        }

        return value;
    }

    /**
     * return a list of Specialty entities.
     *
     * @return the complete speciality list
     */
    @Override
    public List<LookupSpeciality> getCompleteSpecialityList() {
        // Speciality entities loaded once. findAllSpecialities queries the same DAO without
        // caching, so it always reflects the table at call time.
        if (completeSpecialityList == null) {
            completeSpecialityList = specialityDao.findAll();
        }

        return completeSpecialityList;
    }

    /**
     * Find relation by its description.
     *
     * @param desc Relation's description.
     * @param language the language
     * @return the Relation entity with matching description
     */
    @Override
    public Relation findRelationByDescription(final String desc, final Language language) {
        return relationDao.findByDescription(desc, language);
    }

    /**
     * Find Speciality by its description.
     *
     * @param desc Speciality's description.
     * @param language the language
     * @return the Speciality entity with matching description
     */
    @Override
    public LookupSpeciality findSpecialityByDescription(final String desc, final Language language) {
        return specialityDao.findByDescription(desc, language);
    }

    /**
     * Find CivilStatus by its description in the user language.
     *
     * @param desc CivilStatus's description.
     * @return the CivilStatus entity with matching description
     */
    @Override
    public CivilStatus findCivilStatusByDescription(final String desc) {
        // Matches the description in the current user language only, so a description entered in
        // another language is not found.
        return civilStatusDao.findByDescription(desc, context.getUserLanguage());
    }

    /**
     * Find CivilStatus by its code.
     *
     * @param code CivilStatus's code.
     * @return the CivilStatus entity with matching code
     */
    @Override
    public CivilStatus findCivilStatusByCode(final String code) {
        return civilStatusDao.findByCode(code);
    }

    /**
     * @param hubId a id for hub
     * @return hub by id
     */
    @Override
    public LookupHub findHubById(final Long hubId) {
        return hubDao.findById(hubId);
    }

    /**
     * Find Relation by its code.
     *
     * @param code Relation's code.
     * @return the Relation entity with matching code
     */
    @Override
    public Relation findRelationByCode(final String code) {
        return relationDao.findByCode(code);
    }

    /**
     * find speciality description by id.
     *
     * @param id the id
     * @param language the language
     * @return the string
     */
    @Override
    public String findSpecialityDescriptionById(final Long id, final Language language) {
        return specialityDao.findDescription(id, language);
    }

    /**
     * Find a speciality given its id.
     *
     * @param id the id
     * @return the speciality
     */
    @Override
    public LookupSpeciality findSpecialityById(final Long id) {
        // A null id returns null before reaching the DAO. updateSpecialityTitle depends on this:
        // null ids in a person's list then produce no entity and are skipped.
        if (id == null) {
            return null;
        }
        return specialityDao.findById(id);
    }

    /**
     * Find all specialities.
     *
     * @return the list
     */
    @Override
    public List<LookupSpeciality> findAllSpecialities() {
        return specialityDao.findAll();
    }

    /**
     * Find profession description by id.
     *
     * @param id the id of the profession
     * @param language the language
     * @return profession description
     */
    @Override
    public String findProfessionDescriptionById(final Long id, final Language language) {
        return professionDao.findDescription(id, language);
    }

    /**
     * update relationshipCode from the relationship description; an unknown
     * description gives code "other".
     *
     * @param contactPerson the contact person
     */
    @Override
    public void updateContactRelationshipCode(final FXContactPerson contactPerson) {
        // The free-text value is matched as a description in the contact person's own language. On
        // a match the code is stored and the text cleared, so only the code remains. With no match
        // the code becomes "other" and the typed text stays, so an unknown relation text ends up
        // as code other plus that text.
        Relation relation = findRelationByDescription(contactPerson.getRelationshipValue(), contactPerson.getLanguage());
        if (relation != null) {
            contactPerson.setRelationshipCode(relation.getCode());
            contactPerson.setRelationshipValue("");
        } else {
            contactPerson.setRelationshipCode("other");
        }
    }

    /**
     * update the relationship value.
     *
     * @param contactPerson the contact person
     */
    @Override
    public void updateContactRelationshipValue(final FXContactPerson contactPerson) {
        // The relation entity is resolved from the code only when no free-text value is present. A
        // contact stored with code other and a text therefore keeps showing its text.
        if (StringUtils.isBlank(contactPerson.getRelationshipValue())) {
            Relation relation = findRelationByCode(contactPerson.getRelationshipCode());
            if (relation != null) {
                contactPerson.setRelation(relation);
            }
        }
    }

    /**
     * Update family relationship code.
     *
     * @param familyHistory the family history
     */
    @Override
    public void updateFamilyRelationshipCode(final FXFamilyHistory familyHistory) {
        // Copies the chosen entity's code back. With no entity, the existing code is left
        // untouched rather than cleared.
        Relation relation = familyHistory.getRelationship();
        if (relation != null) {
            familyHistory.setRelationshipCode(relation.getCode());
        }
    }

    /**
     * Find family relationship.
     *
     * @param familyHistory the family history
     */
    @Override
    public void updateFamilyRelationship(final FXFamilyHistory familyHistory) {
        // The code wins when both code and text are present; the description is matched, in the
        // history's language, only when no code is set. If neither is set, the relationship is
        // left unchanged. A code is looked up in the family relation list, whose items the relation
        // drop-down shows. A lookup that finds nothing sets the relationship to null.
        if (StringUtils.isNotEmpty(familyHistory.getRelationshipCode())) {
            familyHistory.setRelationship(getFamilyRelationList().stream().filter(relation -> relation.getCode().equals(familyHistory.getRelationshipCode())).findFirst().orElse(null));
        } else if (StringUtils.isNotEmpty(familyHistory.getRelationshipValue())) {
            familyHistory.setRelationship(findRelationByDescription(familyHistory.getRelationshipValue(), familyHistory.getLanguage()));
        }
    }

    /**
     * Update (replace) specialties IDs for the FXPerson.
     *
     * @param person the person to update
     * @param language the language
     */
    @Override
    public void updateSpecialityID(final FXPerson person, final Language language) {
        // A null person is ignored.
        if (person != null) {
            // Starts from a copy of the existing ids and appends the id of each selected
            // speciality not yet present. Ids are never removed here, and the existing order is
            // kept: ids [3] with selected specialities 3 and 7 become [3, 7].
            List<Long> specialityIDs = new ArrayList<>(person.getSpecialityID());
            for (LookupSpeciality speciality : person.getLookupSpecialitys()) { //update the idlist with the lookupspecialities
                if (speciality != null && !specialityIDs.contains(speciality.getId())) {
                    specialityIDs.add(speciality.getId());
                }
            }
            person.setSpecialityID(specialityIDs);
        }
    }

    /**
     * Update (replace) specialties IDs for the FXPerson with their title.
     *
     * @param person the person to update
     * @param language the language
     */
    @Override
    public void updateSpecialityTitle(final FXPerson person, final Language language) {
        if (person != null) {
            // Rebuilds the entity list from the ids, one uncached DAO query per id. Ids that
            // resolve to no speciality are dropped, and an entity already in the list (by equals)
            // is not added again. With ids 7 and 99, where 99 has no row, only the speciality for
            // 7 remains.
            List<Long> specialityIDs = new ArrayList<>(person.getSpecialityID());
            List<LookupSpeciality> specialities = new ArrayList<>(person.getSpecialityID().size());
            for (Long id : specialityIDs) {
                LookupSpeciality speciality = findSpecialityById(id);
                if (speciality != null && !specialities.contains(speciality)) {
                    specialities.add(speciality);
                }
            }
            person.setLookupSpecialitys(specialities);
        }
    }

    /**
     * Update (replace) HubName for the FXVaultUserConfiguration.
     *
     * @param vaultConfiguration FXVaultUserConfiguration be converted to
     * FXVaultUserConfiguration
     * @return the fx vault user configuration
     */
    @Override
    public FXVaultUserConfiguration updateHubName(final FXVaultUserConfiguration vaultConfiguration) {
        // A hub id is resolved to its name through the DAO on each call. No id yields the
        // localized text for the no-hub message key.
        Long hubId = vaultConfiguration.getHubID();
        if (hubId != null) {
            LookupHub hub = hubDao.findById(hubId);
            vaultConfiguration.setHubName(hub.getName());
        } else {
            vaultConfiguration.setHubName(I18NUtility.getMessage("Medical.privacyMgt.hubs.nohub"));
        }
        return vaultConfiguration;
    }

    /**
     * Update (replace) LookupConsent, LookupConsentSpecification for the
     * FXConsent.
     *
     * @param consent the consent
     */
    @Override
    public void updateConsentValues(final FXConsent consent) {
        //consent.getContent is filled in this method (via description from Lookup)

        Language language;

        // The description language is the record language of the consent's patient when the
        // consent has a patient and that patient context has one; otherwise it is the user
        // language.
        if (consent.getPatient() != null) {
            Language recordLanguage = context.getPatientContext(consent.getPatient()).getRecordLanguage();
            language = recordLanguage != null ? recordLanguage : context.getUserLanguage();
        } else {
            language = context.getUserLanguage();
        }

        // The content text is overwritten only when the coded consent resolves to a description;
        // an unknown code keeps whatever content was there.
        if (consent.getCodedContent() != null) {
            String conString = getDescriptionByCodedConsent(consent.getCodedContent(), language);
            if (conString != null) {
                consent.setContent(conString);
            }
        }

        String specification = null;
        // A specification is looked up only when both its type and a non-empty value exist.
        if (consent.getSpecificationCodeType() != null && !StringUtils.isEmpty(consent.getSpecificationCodeValue())) {

            // The specification type selects the table that describes the value: vaccine
            // indications, treatment medidocs, specialities or result codes. Any other type leaves
            // specification null, so nothing is written.
            switch (consent.getSpecificationCodeType()) {
                case VACCINATION:
                    specification = findDescriptionByCode(consent.getSpecificationCodeValue(), language, VaccinIndication.class);
                    break;

                case TREATMENT:
                    specification = findDescriptionByCode(consent.getSpecificationCodeValue(), language, TreatmentMediDoc.class);
                    break;

                case REFERRAL:
                    specification = findDescriptionByCode(consent.getSpecificationCodeValue(), language, LookupSpeciality.class);
                    break;

                case PARAMETER:
                    specification = findDescriptionByCode(consent.getSpecificationCodeValue(), language, ResultCode.class);
                    break;
                default:
                    break;
            }

            // A missing or empty description leaves the previous specification in place.
            if (specification != null && !specification.isEmpty()) {
                consent.setSpecification(specification);
            }

        }

    }
    
    /**
     * Replace a Code (as stored in an FXPerson) by its Lookup equivalent.
     *
     * @param person Person given to convert codes
     * @return converted record
     */
    @Override
    public FXPerson replaceCodesByLookups(final FXPerson person) {
        // Uses the linked patient's record language when it is set, else the user language. A null
        // person is returned as null without any lookup.
        if (person != null) {
            FXPatient patient = person.getPatient();
            Language recordLanguage = patient != null ? patient.getRecordLanguage() : null;
            Language language;
            if (recordLanguage != null) {
                language = recordLanguage;
            } else {
                language = context.getUserLanguage();
            }
            replaceCodesByLookups(person, language);
        }
        return person;
    }
    
    /**
     * Replace a Code (as a String in FXAddress) by its Entity counterpart.
     *
     * @param address Address EntityCodeHolder
     * @return converted record
     */
    @Override
    public FXAddress replaceCodesByLookups(final FXAddress address) {
        // The country code is resolved through the countryNationalities memo, so that the country
        // is an item of the country drop-downs. An unknown code leaves the localized country as it was.
        String countryCode = address.getCountry();
        CountryNationality countryNationality = getCountryNationality(countryCode);
        if (countryNationality != null) {
            address.setLocalizedCountry(countryNationality);
        }
        String city = address.getMunicipality();
        String zip = address.getZip();
        // When the city and zip pair is not in the table, a new unsaved ZipCity carrying the
        // address's own values is attached. The address therefore always ends up with a zip-city
        // object that can be shown.
        ZipCity zipCity = zipCityDao.findZipCity(city, zip);
        if (zipCity == null) {
            zipCity = new ZipCity();
            zipCity.setCity(address.getMunicipality());
            zipCity.setZip(address.getZip());
        }
        address.setZipCity(zipCity);
        return address;
    }

    /**
     * Replace the Lookups (as stored in an FXPerson) by their Codes.
     *
     * @param person Person given to convert lookups
     * @return converted record
     */
    @Override
    public FXPerson replaceLookupsByCodes(final FXPerson person) {
        // Same language choice as replaceCodesByLookups(FXPerson). A null person gives null.
        if (person != null) {
            Language language;
            if (person.getPatient() != null) {
                Language recordLanguage = person.getPatient().getRecordLanguage();
                language = recordLanguage != null ? recordLanguage : context.getUserLanguage();
            } else {
                language = context.getUserLanguage();
            }
            return replaceLookupsByCodes(person, language);
        }
        return null;
    }
    
    /**
     * Replace a Code (as stored in FXPatient) by an Entity CodeHolder.
     *
     * @param patient FXPatient be converted to entity code holder
     * @return converted record
     */
    @Override
    public FXPatient replaceCodesByLookups(final FXPatient patient) {
        // The person is converted first. The record language is then resolved by its literal
        // through getLanguage, whose items the record language drop-down shows. A patient without a
        // record language keeps its lookup as it was.
        FXPerson person = patient.getPerson();
        replaceCodesByLookups(person);
        Language recordLanguage = patient.getRecordLanguage();
        if (recordLanguage != null) {
            LookupLanguage recordLanguageDescription = getLanguage(recordLanguage.getLiteral());
            patient.setLookupRecordLanguage(recordLanguageDescription);
        }
        return patient;
    }
    
    /**
     * Replace a Lookups (as stored in Entity CodeHolder) by a Code (as FXPatient).
     *
     * @param patient entity code holder be converted to FXPatient
     * @return converted record
     */
    @Override
    public FXPatient replaceLookupsByCodes(final FXPatient patient) {
        FXPerson person = patient.getPerson();
        replaceLookupsByCodes(person);
        LookupLanguage lookupRecordLanguage = patient.getLookupRecordLanguage();
        if (lookupRecordLanguage != null) {
            String recordLanguageCode = lookupRecordLanguage.getCode();
            // Reverses the conversion above: the lookup's code is turned back into the Language
            // constant with valueOf. valueOf throws IllegalArgumentException when the code is not
            // exactly the name of a constant.
            patient.setRecordLanguage(Language.valueOf(recordLanguageCode));
        }
        return patient;
    }
    
    /**
     * Replace a Lookup (as stored in FXAddress) by a Code (as String).
     *
     * @param address Address be converted to FXAddress
     * @return converted record
     */
    @Override
    public FXAddress replaceLookupsByCodes(final FXAddress address) {
        return FXAddressUtility.prefillLookupCodes(address);
    }

    /**
     * Replace a Code (as stored in an FXUser) by its Lookup equivalent.
     *
     * @param user FXUser given to convert codes
     * @return FXUser converted record
     */
    @Override
    public FXUser replaceCodesByLookups(final FXUser user) {
        // A user is always described in the current user language, never in a record language. A
        // user without a person is returned unchanged.
        FXPerson person = user.getPerson();
        if (person != null) {
            replaceCodesByLookups(person, context.getUserLanguage());
        }
        return user;
    }

    /**
     * Replace a Lookups (as stored in Entity CodeHolder) by a Code (as
     * FXPerson).
     *
     * @param user user be converted to FXEUser
     * @return converted record
     */
    @Override
    public FXUser replaceLookupsByCodes(final FXUser user) {
        FXPerson person = user.getPerson();
        // Goes through the single-argument overload, which picks the patient's record language or
        // the user language for this person.
        replaceLookupsByCodes(person);
        return user;
    }

    /**
     * Replace a Code (as stored in an FXContactPerson) by its Lookup
     * equivalent.
     *
     * @param contactPerson FXContactPerson to convert codes
     * @return FXContactPerson converted record
     */
    @Override
    public FXContactPerson replaceCodesByLookups(final FXContactPerson contactPerson) {
        // Contact persons use their own language field in both directions, not the patient's
        // record language.
        FXPerson person = contactPerson.getPerson();
        replaceCodesByLookups(person, contactPerson.getLanguage());
        return contactPerson;
    }

    /**
     * Replace a Lookups (as stored in Entity CodeHolder) by a Code (as
     * FXContactPerson).
     *
     * @param contactPerson contactPerson be converted to FXEUser
     * @return converted record
     */
    @Override
    public FXContactPerson replaceLookupsByCodes(final FXContactPerson contactPerson) {
        FXPerson person = contactPerson.getPerson();
        replaceLookupsByCodes(person, contactPerson.getLanguage());
        return contactPerson;
    }

    /**
     * Replace a Code (as stored in an FXEnrollment) by its Lookup equivalent.
     *
     * @param enrollment FXEnrollment given to convert codes
     * @return converted record
     */
    @Override
    public FXEnrollment replaceCodesByLookups(final FXEnrollment enrollment) {
        // The enrollment's holder is converted like any person, with the language chosen from the
        // holder's patient.
        FXPerson person = enrollment.getHolder();
        replaceCodesByLookups(person);

        return enrollment;
    }

    /**
     * Replace a Lookups (as stored in Entity CodeHolder) by a Code (as
     * Enrollment).
     *
     * @param enrollment enrollment be converted to FXEnrollment
     * @return converted record
     */
    @Override
    public FXEnrollment replaceLookupsByCodes(final FXEnrollment enrollment) {
        FXPerson person = enrollment.getHolder();
        replaceLookupsByCodes(person);
        return enrollment;
    }

    /**
     * Replace a Lookups (as stored in Entity CodeHolder) by a Code (as
     * FXPeriod).
     *
     * @param period period be converted to FXPeriod
     * @return converted record
     */
    @Override
    public FXPeriod replaceLookupsByCodes(final FXPeriod period) {
        // Only the address of a period carries lookups, so the period delegates to the address
        // conversion in both directions.
        replaceLookupsByCodes(period.getAddress());
        return period;
    }

    /**
     * Replace a Code (as stored in an FXPeriod) by its Lookup equivalent.
     *
     * @param period FXPeriod given to convert codes
     * @return converted record
     */
    @Override
    public FXPeriod replaceCodesByLookups(final FXPeriod period) {
        replaceCodesByLookups(period.getAddress());
        return period;
    }

    /**
     * Find a ResultCode given its id.
     *
     * @param resultCodeId ResultCode's id.
     * @return the ResultCode entity with matching id
     */
    @Override
    public ResultCode findResultCode(final Long resultCodeId) {
        // Not cached. lookupResultEntry calls this once for each entry that lacks its entity.
        return resultCodeDao.findById(resultCodeId);
    }

    /**
     * Find a ResultUnit, given its id.
     *
     * @param resultUnitId the result unit id
     * @return the ResultUnit entity with matching id
     */
    @Override
    public ResultUnit findResultUnit(final Long resultUnitId) {
        return resultUnitDao.findById(resultUnitId);
    }

    /**
     * Find all result units.
     *
     * @return the result units
     */
    @Override
    public List<ResultUnit> findAllResultUnits() {
        return resultUnitDao.findAll();
    }

    /**
     * Find a PlanningType given its code.
     *
     * @param code PlanningType's code.
     * @return the PlanningType entity with matching code
     */
    @Override
    public PlanningType findPlanningType(final String code) {
        // Queried by code on every call, including once for each planned item passed to
        // replaceCodesByLookups(FXPlannedItem).
        return planningTypeDao.findByCode(code);
    }

    /**
     * Find all PlanningTypes.
     *
     * @return the list
     */
    @Override
    public List<PlanningType> findAllPlanningTypes() {
        // Loaded once and emptied by the language listener. findPlanningType bypasses this list
        // and queries by code.
        if (planningTypeList == null) {
            planningTypeList = planningTypeDao.findAll();
        }

        return planningTypeList;
    }

    /**
     * Find a speciality description given its code.
     *
     * @param code LookupSpeciality's code.
     * @param recordLanguage the record language to use, the user language if
     * null
     * @return the description of the matching LookupSpeciality
     */
    @Override
    public String findSpecialityDescriptionByCode(final String code, final Language recordLanguage) {
        // A null record language falls back to the user language. The lookup itself goes through
        // findDescriptionByCode with the speciality class.
        Language language;
        if (recordLanguage == null) {
            language = context.getUserLanguage();
        } else {
            language = recordLanguage;
        }

        return findDescriptionByCode(code, language, LookupSpeciality.class);
    }

    /**
     * Returns a list with descriptions of all ResultCodes in the given language.
     *
     * @param language the language
     * @return the result code description list
     */
    @Override
    public List<String> findResultCodeDescriptionList(final Language language) {
        return resultCodeDao.findAllResultCodeDescriptionsByLanguage(language);
    }

    /**
     * Replace a Code (as stored in FXPlannedItem) for LookupTypePlannedItem.
     *
     * @param plannedItem plannedItem be converted to Entity
     * @return converted record
     */
    @Override
    public FXPlannedItem replaceCodesByLookups(final FXPlannedItem plannedItem) {

        // prefill descriptions based in associated codes
        Language language;
        // The planned item's patient context decides the language: its record language, else the
        // user language.
        Language recordLanguage = context.getPatientContext(plannedItem.getPatient()).getRecordLanguage();
        language = recordLanguage != null ? recordLanguage : context.getUserLanguage();
        String typeCode = plannedItem.getTypeCode();
        String title = null;
        // Without a type code neither the type nor the title can be resolved, so the title falls
        // back to the free text further down.
        if (typeCode != null) {
            PlanningType type = findPlanningType(typeCode);
            if (type != null) {
                // The type description is chosen by language: FR gives French, EN gives English,
                // anything else gives Dutch.
                switch (language) {
                    case FR:
                        plannedItem.setType(type.getDescriptionFR());
                        break;
                    case EN:
                        plannedItem.setType(type.getDescriptionEN());
                        break;
                    default:
                        plannedItem.setType(type.getDescriptionNL());
                        break;
                }
            }

            // title depends on typecode
            String titleCode = plannedItem.getTitleCode();
            // A title lookup needs both the type code, compared ignoring case, and the matching
            // title code type. A type paired with any other title code type resolves nothing and
            // falls back to the free text.
            TitleCodeType titleCodeType = plannedItem.getTitleCodeType();
            
            if ("VACCINATION".equalsIgnoreCase(typeCode) && TitleCodeType.INDICATION == titleCodeType) {
                // Vaccine indication titles are taken in French or Dutch only; EN and every other
                // language get the Dutch text.
                VaccinIndication vaccinIndication = vaccinIndicationLookupDao.findByCode(titleCode);
                if (vaccinIndication != null) {
                    if (language == Language.FR) {
                        title = vaccinIndication.getDescriptionFR();
                    } else {
                        title = vaccinIndication.getDescriptionNL();
                    }
                }

            } else if ("TREATMENT".equalsIgnoreCase(typeCode) && TitleCodeType.MEDIDOC == titleCodeType) {
                // A null title code skips the lookup.
                title = titleCode == null ? null : findDescriptionByCode(titleCode, language, TreatmentMediDoc.class);

            } else if ("PARAMETER".equalsIgnoreCase(typeCode) && TitleCodeType.RESULT_CODE == titleCodeType) {

                //get the resultcode and convert to description
                try {
                    // The title code holds a numeric result-code id; titleCode 42 reads the
                    // description of result code 42. A non-numeric or null code makes Long.valueOf
                    // throw NumberFormatException. It is caught below, so the item falls back to
                    // its free text.
                    Long codeId = Long.valueOf(titleCode);
                    title = resultCodeDao.findDescription(codeId, language);
                } catch (NumberFormatException nfe) {
                    title = null;
                }
            } else if ("PARAMETERSET".equalsIgnoreCase(typeCode) && TitleCodeType.PARAMETERSET == titleCodeType) {

                //get the parameter set and convert to title
                try {
                    // Same numeric-id parsing for parameter sets. The set's title is used as
                    // stored, with no language choice.
                    Long codeId = Long.valueOf(titleCode);
                    BuiltInParameterSet parameterSet = builtInParameterSetDao.findById(codeId);
                    if (parameterSet != null) {
                        title = parameterSet.getTitle();
                    }
                } catch (NumberFormatException nfe) {
                    title = null;
                }
            } else if ("REFERRAL".equalsIgnoreCase(typeCode) && TitleCodeType.SPECIALISATION == titleCodeType) {
                // Speciality descriptions go through findSpecialityDescriptionByCode with the
                // language already chosen above.
                title = findSpecialityDescriptionByCode(titleCode, language);
                
            } else if ("PRESCRIPTION".equalsIgnoreCase(typeCode)) {
                if (TitleCodeType.CNK == titleCodeType) {
                    // The CNK code is converted to a CNK-CTI key by CnkCtiUtils, and no key means
                    // no query. Otherwise the packages for that single key are loaded and indexed
                    // by key. The entry for the key, if any, supplies the title in the chosen
                    // language.
                    String cnkCti = CnkCtiUtils.toCnkCti(titleCode, null);
                    ProductPackage productPackage = cnkCti == null ? null : CnkCtiUtils.indexByCnkCti(Set.of(cnkCti), productPackageDao.findByCnkCti(Set.of(cnkCti))).get(cnkCti);
                    if (productPackage != null) {
                        title = productPackage.getDescription(language);
                    }

                } else if (TitleCodeType.INN == titleCodeType) {
                    //find title for code in vosTable (INN)
                    VOS vos = vosDao.findByInnCnkCode(Set.of(titleCode)).stream().findFirst().orElse(null);
                    // The INN lookup takes the first entity the DAO returns for the code, cast to
                    // VOS. An empty result leaves the title null.
                    if (vos != null) {
                        title = vos.getDescription(language);
                    }

                } else if (TitleCodeType.VMPGROUP == titleCodeType) {
                    //find title for code in vosVMPgroup (VMPGROUP)
                    VOS vos = vosDao.findByVMPGroupId(Set.of(titleCode)).stream().findFirst().orElse(null);
                    // Same first-result rule for a VMP group id.
                    if (vos != null) {
                        title = vos.getDescription(language);
                    }
                }
            }
        }

        //if title could not be translated, the value of freetextcontent will be used
        if (title == null) {
            // With no translated title, the free text is used, so an item with free text always
            // shows a title. A resolved title replaces whatever was there.
            plannedItem.setTitle(plannedItem.getFreeTextContent());
        } else {
            plannedItem.setTitle(title);
        }

        return plannedItem;
    }

    /**
     * Replace a Lookup (as stored in FXPlannedItem) by a Code (as String).
     *
     * @param plannedItem plannedItem be converted to FXPlannedItem
     * @return converted record
     */
    @Override
    public FXPlannedItem replaceLookupsByCodes(final FXPlannedItem plannedItem) {

        // prefill code
        Language language;
        // Reverse direction: the type description is matched back to a code, with the same
        // language choice; a null patient falls back to the user language. The title is not
        // converted back.
        if (plannedItem.getPatient() != null) {
            Language recordLanguage = context.getPatientContext(plannedItem.getPatient()).getRecordLanguage();
            language = recordLanguage != null ? recordLanguage : context.getUserLanguage();
        } else {
            language = context.getUserLanguage();
        }
        String type = plannedItem.getType();
        if (type != null) {
            String typeCode = planningTypeDao.findCode(type, language);
            // A description with no match keeps the previous type code.
            if (typeCode != null) {
                plannedItem.setTypeCode(typeCode);
            }
        }

        return plannedItem;
    }

    /**
     * Find Title's description by its id.
     *
     * @param id the id of the title
     * @return Title's description
     */
    @Override
    public String getTitleDescriptionById(final Long id) {
        return titleDao.findDescription(id, context.getUserLanguage());
    }

    /**
     * Find Title's description by its id.
     *
     * @param id the id of the Title
     * @param language the language
     * @return Title's description
     */
    @Override
    public String getTitleDescriptionById(final Long id, final Language language) {
        return titleDao.findDescription(id, language);
    }

    /**
     * Get a List of possible enrollment types.
     *
     * @return List of Enrollment Types
     */
    @Override
    public List<EnrollmentType> getEnrollmentTypeList() {
        // Not cached; each call lists the types in the current user language.
        return enrollmentTypeDao.findAll(context.getUserLanguage());
    }

    /**
     * findEnrollment with description
     *
     * @param title Description of enrollment type
     * @return enrollmentType found with descriptions
     */
    @Override
    public EnrollmentType findEnrollmentType(final String title) {
        // The DAO receives only the title and no language here. The overload below also passes a
        // language.
        return enrollmentTypeDao.getEnrollmentType(title);
    }

    /**
     * findEnrollment with description
     *
     * @param title Description of enrollment type
     * @param language the language
     * @return enrollmentType found with descriptions
     */
    @Override
    public EnrollmentType findEnrollmentType(final String title, final Language language) {
        return enrollmentTypeDao.getEnrollmentType(title, language);
    }

    /**
     * findEnrollment with code
     *
     * @param code of enrollment type
     * @return enrollmentType found with code
     */
    @Override
    public EnrollmentType findEnrollmentTypeByCode(final String code) {
        return enrollmentTypeDao.findEnrollmentType(code);
    }

    /**
     * find description of enrollment from coded value
     *
     * @param enrollmentTypeCode Code for an enrollmentType
     * @param language the language
     * @return Returns a description of the enrollment.
     */
    @Override
    public String getEnrollmentDescriptionByCode(final String enrollmentTypeCode, final Language language) {
        // FR gives the French title and any other language the Dutch one. An unknown code gives an
        // empty string, never null.
        EnrollmentType enrollmentType = enrollmentTypeDao.findEnrollmentType(enrollmentTypeCode);
        if (enrollmentType != null) {
            return language == Language.FR ? enrollmentType.getTitleFR() : enrollmentType.getTitleNL();
        }
        return "";
    }

    /**
     * get all vaccinations in the given language.
     *
     * @param language the language
     * @return a list of vaccinations
     */
    @Override
    public List<String> getAllVaccinationList(final Language language) {
        return vaccinIndicationLookupDao.getAll(language);
    }

    /**
     * return a list of vaccine indication entities.
     *
     * @return list of vaccinIndication
     */
    @Override
    public List<VaccinIndication> getAllVaccinIndications() {
        return vaccinIndicationLookupDao.findAllIndications();
    }

    /**
     * get all Lifecycle records.
     *
     * @return a list of Lifecycle
     */
    @Override
    public List<Lifecycle> getLifecycleList() {
        if (lifecycleList == null) {
            // The physio-tenant flag selects which lifecycles the DAO loads. The language listener
            // empties and reloads this list.
            lifecycleList = lifecycleDao.findAllLifecycles(context.isPhysioTenant());
        }

        return lifecycleList;
    }

    /**
     * get the descriptions, in the user language, of the status lifecycles.
     *
     * @return a list of lifecycle descriptions
     */
    @Override
    public List<String> getStatusLifecycles() {
        // Keeps only lifecycles whose code is one of six status codes, compared ignoring case.
        // Each kept lifecycle maps to its description in the current user language: FR, EN, or
        // Dutch for anything else. The order follows getLifecycleList, and a lifecycle with any
        // other code is skipped.
        List<Lifecycle> lifecycles = getLifecycleList();
        List<String> statusLifecycles = new ArrayList<>();
        for (Lifecycle lifecycle : lifecycles) {
            if ("cancelled".equalsIgnoreCase(lifecycle.getCode())
                    || "completed".equalsIgnoreCase(lifecycle.getCode())
                    || "planned".equalsIgnoreCase(lifecycle.getCode())
                    || "refused".equalsIgnoreCase(lifecycle.getCode())
                    || "postponed".equalsIgnoreCase(lifecycle.getCode())
                    || "pending".equalsIgnoreCase(lifecycle.getCode())) {
                switch (context.getUserLanguage()) {
                    case FR:
                        statusLifecycles.add(lifecycle.getDescriptionFR());
                        break;
                    case EN:
                        statusLifecycles.add(lifecycle.getDescriptionEN());
                        break;
                    default:
                        statusLifecycles.add(lifecycle.getDescriptionNL());
                        break;
                }
            }
        }
        return statusLifecycles;
    }

    /**
     * return the vaccination code for given description and language.
     *
     * @param description the description
     * @param language the language
     * @return the code of the vaccination indication
     */
    @Override
    public String findVaccinationCodeByDescription(final String description, final Language language) {
        return vaccinIndicationLookupDao.findCodeByDescription(description, language);
    }

    /**
     * TreatmentMediDoc lookup entity for given description in user language.
     *
     * @param desc the desc
     * @param language the language
     * @return the treatment medi doc entity
     */
    @Override
    public TreatmentMediDoc findTreatmentMediDocByDescription(final String desc, final Language language) {
        return treatmentMediDocDao.findByPreciseDescription(desc, language);
    }

    /**
     * find resultCode for given description and language.
     *
     * @param desc the desc
     * @param language the language
     * @return the result code for given desc and language
     */
    @Override
    public ResultCode findResultCodeByDescription(final String desc, final Language language) {
        return resultCodeDao.findByDescription(desc, language);
    }

    /**
     * search results code by key.
     *
     * @param searchKey key to be searched for
     * @return result code
     */
    @Override
    public List<ResultCode> findResultCodeBySearchkey(final String searchKey) {
        return resultCodeDao.quickSearch(searchKey);
    }

    /**
     * find all access templates.
     *
     * @return list of accesstemplate
     */
    @Override
    public List<AccessTemplate> findAllAccessTemplates() {
        return accessTemplateDao.findAll();
    }

    /**
     * find access template for the given role and speciality.
     *
     * @param role the role
     * @param speciality the speciality
     * @return accesstemplate
     */
    @Override
    public AccessTemplate findAccessTemplate(final RoleType role, final LookupSpeciality speciality) {
        return accessTemplateDao.findByRoleAndSpeciality(role, speciality);
    }

    /**
     * find accesstemplatepermission for given accesstemplate.
     *
     * @param accessTemplate the access template
     * @return list of accesstemplate permissions
     */
    @Override
    public List<AccessTemplatePermission> findAccessTemplatePermissions(final AccessTemplate accessTemplate) {
        return accessTemplatePermissionDao.findAccessTemplatePermissions(accessTemplate);
    }

    /**
     * find contact screen parts involved in particular specialty.
     *
     * @param id ID entity of the contact specialty
     * @return List of contacts
     */
    @Override
    public List<ContactScreenPart> getContactScreenParts(final long id) {
        return contactScreenPartDao.getContactScreenParts(id);
    }

    /**
     * find contact screen parts involved in particular specialty depending on
     * gender.
     *
     * @param id ID entity of the contact specialty
     * @param gender the gender
     * @return List of contacts
     */
    @Override
    public List<ContactScreenPart> getContactScreenParts(final long id, final Gender gender) {
        return contactScreenPartDao.getContactScreenParts(id, gender);
    }

    /**
     * Find by built in parameter set id built in parameter code set link.
     *
     * @param parameterSetID the parameter set id
     * @return the list
     */
    @Override
    public List<BuiltInParameterCodeSetLink> findByParameterSetID(final Long parameterSetID) {
        return builtInParameterCodeSetLinkDao.findByParameterSetID(parameterSetID);
    }

    /**
     * Find by parameter set id list built in parameter code set link.
     *
     * @param parameterSetIDs the parameter set i ds
     * @return the list
     */
    @Override
    public List<BuiltInParameterCodeSetLink> findByParameterSetIDS(final List<Long> parameterSetIDs) {
        return builtInParameterCodeSetLinkDao.findByParameterSetIDS(parameterSetIDs);
    }

    /**
     * find the parameter sets containing the given result codes, restricted to
     * the specialty when given.
     *
     * @param language the language
     * @param age the age
     * @param gender the gender
     * @param specialtyId the specialty id
     * @param resultCodes the result codes
     * @return the list
     */
    @Override
    public List<BuiltInParameterSet> findParameterSetsForResultCodes(final Language language, final Integer age, final Gender gender, final Long specialtyId, final List<ResultCode> resultCodes) {
        // Finds the drop-down parameter sets that contain any of the given result codes. The code
        // ids are collected first. Next come the ids of the drop-down sets for the language, age
        // and gender, narrowed to the sets linked to the specialty when one is given.
        List<Long> resultCodeIds = resultCodes.stream().map(it -> it.getId()).collect(Collectors.toList());
        List<Long> allIds = builtInParameterSetDao.findParameterSetsForDropDown(language, age, gender).stream()
                .map(it -> it.getId()).collect(Collectors.toList());
        // The hash set removes duplicate ids before the link query. Example: drop-down sets 1, 2
        // and 3, specialty allows 2 and 3, given codes linked only to set 3; the result is set 3.
        Set<Long> allIdsSet = new HashSet<>();
        if (specialtyId != null) {
            List<Long> parameterSetIDsForSpecialty = builtInParameterSetSpecialtyAccessDoa.findBySpecialtyId(specialtyId).stream()
                    .map(it -> it.getParameterSet().getId()).collect(Collectors.toList());
            allIdsSet.addAll(allIds.stream().filter(parameterSetIDsForSpecialty::contains).collect(Collectors.toList()));
        } else {
            allIdsSet.addAll(allIds);
        }

        // Links without a parameter code are skipped. distinct relies on the sets' equals, so a
        // set reached through several matching links is returned once. The result is sorted by set
        // title.
        return builtInParameterCodeSetLinkDao.findByParameterSetIDS(new ArrayList<>(allIdsSet)).stream()
                .filter(it -> it.getParameterCode() != null && resultCodeIds.contains(it.getParameterCode().getId()))
                .map(it -> it.getParameterSet()).distinct().sorted(Comparator.comparing(it -> it.getTitle()))
                .collect(Collectors.toList());
    }

    /**
     * find All ParameterResult codes.
     *
     * @param language the language
     * @return the list
     */
    @Override
    public List<ResultCode> findAllParameterResultCodes(final Language language) {
        // Passing null age and gender asks the DAO for the language's drop-down sets without those
        // filters. Every code linked to any of those sets is returned once, sorted by its
        // description in that language.
        List<Long> allIds = builtInParameterSetDao.findParameterSetsForDropDown(language, null, null).stream()
                .map(it -> it.getId()).collect(Collectors.toList());
        return builtInParameterCodeSetLinkDao.findByParameterSetIDS(allIds).stream()
                .filter(it -> it.getParameterCode() != null).map(it -> it.getParameterCode()).distinct()
                .sorted(Comparator.comparing(it -> it.getDescription(language)))
                .collect(Collectors.toList());
    }
    
    /**
     * Find physioPathologyById.
     *
     * @param id the id of the pathology
     * @return PhysioPathology
     */
    @Override
    public PhysioPathology findPhysioPathologyById(final Long id) {
        // Looked up in the pathology list, whose items the pathology radios of the approach show.
        return findAllPathologies().stream().filter(pathology -> pathology.getId().equals(id)).findFirst().orElse(null);
    }

    /**
     * find built in parameter code set links by parameter set ids and gender.
     *
     * @param ids the ids
     * @param gender the gender
     * @return list of builtInParameterCodeSetLink
     */
    @Override
    public List<BuiltInParameterCodeSetLink> findParameterSetByIDSAndGender(final List<Long> ids, final Gender gender) {
        return builtInParameterCodeSetLinkDao.findByParameterSetIDAndGender(ids, gender);
    }

    /**
     * find by built in parameter set by id.
     *
     * @param id unique id for parameterset
     * @return parameterset
     */
    @Override
    public BuiltInParameterSet findParameterSetById(final Long id) {
        return builtInParameterSetDao.findById(id);
    }

    /**
     * find built in care approach planning based upon its title code.
     *
     * @param titleCode code of title
     * @param titleCodeType code type of title
     * @param language the language
     * @return CareApproachPlanning
     */
    @Override
    public CareApproachPlanning findCareApproachPlanningByTitleCode(final String titleCode, final TitleCodeType titleCodeType, final Language language) {
        return careApproachPlanningDao.findByTitleCode(titleCode, titleCodeType, language);
    }

    /**
     * find built in care approach planning based upon id.
     *
     * @param id unique id for care approach planning
     * @return CareApproachPlanning
     */
    @Override
    public CareApproachPlanning findCareApproachPlanningByID(final String id) {
        return careApproachPlanningDao.findById(id);
    }

    /**
     * find built in care approach planning based upon care approach.
     *
     * @param enrollmentType the enrollment type
     * @return List of CareApproachPlanning
     */
    @Override
    public List<CareApproachPlanning> findCareApproachPlanningByCareApproach(final EnrollmentType enrollmentType) {
        return careApproachPlanningDao.findByCareApproach(enrollmentType);
    }

    /**
     * Find Description of an additional doc for medidoc report.
     *
     * @param freeTextContent the free text content
     * @return the additional doc description
     */
    @Override
    public String translateMedidocReportDescription(final String freeTextContent) {
        // Blank input returns an empty string.
        if (StringUtils.isBlank(freeTextContent)) {
            return "";
        }
        // A leading ! marks text to show verbatim, so it is stripped and the rest is returned:
        // !Follow-up becomes Follow-up.
        if (freeTextContent.startsWith("!")) {
            return freeTextContent.substring(1);
        }

        // Only strings of exactly eight characters are treated as medidoc codes. Anything else is
        // plain text and is returned unchanged.
        if (freeTextContent.length() != 8) {
            return freeTextContent;
        }

        StringBuilder builder = new StringBuilder(0);
        // The descriptions of all title rows for the code are joined, each followed by a space, in
        // the user language. Two rows A and B give "A B " with a trailing space.
        for (ReportMedidocTitles reportMedidocTitles : reportMedidocTitlesDao.findReportMedidocTitlesByCode(freeTextContent)) {
            builder.append(reportMedidocTitles.getDescription(context.getUserLanguage()));
            builder.append(" ");
        }

        if (builder.length() > 0) {
            return builder.toString();
        }

        // Axis rows are tried only when no title row matched. The same builder is reused because
        // it is still empty at this point.
        for (ReportMedidocAxis reportMedidocAxis : reportMedidocAxesDao.findAllByCode(freeTextContent)) {
            builder.append(reportMedidocAxis.getDescription(context.getUserLanguage()));
            builder.append(" ");
        }

        if (builder.length() > 0) {
            return builder.toString();
        }

        // An eight-character string that matches nothing is returned as it is.
        return freeTextContent;
    }

    /**
     * Find Description of an additional doc for medidoc RX.
     *
     * @param freeTextContent the free text content
     * @return the additional doc description
     */
    @Override
    public String translateMedidocRadiologyDescription(final String freeTextContent) {
        // Same rules as translateMedidocReportDescription, applied to the radiology titles and
        // axes.
        if (StringUtils.isBlank(freeTextContent)) {
            return "";
        }
        if (freeTextContent.startsWith("!")) {
            return freeTextContent.substring(1);
        }

        if (freeTextContent.length() != 8) {
            return freeTextContent;
        }

        StringBuilder builder = new StringBuilder(0);
        for (RXMedidocTitles rxMedidocTitles : rxMedidocTitlesDao.findRXMedidocTitlesByCode(freeTextContent)) {
            builder.append(rxMedidocTitles.getDescription(context.getUserLanguage()));
            builder.append(" ");
        }

        if (builder.length() > 0) {
            return builder.toString();
        }

        for (RXMedidocAxis rxMedidocAxis : rxMedidocAxisDao.findAllByCode(freeTextContent)) {
            builder.append(rxMedidocAxis.getDescription(context.getUserLanguage()));
            builder.append(" ");
        }

        if (builder.length() > 0) {
            return builder.toString();
        }

        return freeTextContent;
    }

    /**
     * Find Description of an additional doc for medidoc Technical.
     *
     * @param freeTextContent the free text content
     * @return the additional doc description
     */
    @Override
    public String translateMedidocTechnicalDescription(final String freeTextContent) {
        if (StringUtils.isBlank(freeTextContent)) {
            return "";
        }
        if (freeTextContent.startsWith("!")) {
            return freeTextContent.substring(1);
        }

        if (freeTextContent.length() != 8) {
            return freeTextContent;
        }

        // Technical codes use the treatment medidoc table and return a single description with no
        // trailing space. The ! and length rules are the same as above.
        TreatmentMediDoc treatmentMediDoc = treatmentMediDocDao.findByCode(freeTextContent);
        if (treatmentMediDoc != null) {
            return treatmentMediDoc.getDescription(context.getUserLanguage());
        }

        return freeTextContent;
    }

    /**
     * Find the specialties for the last 3 characters of a NIHII number.
     *
     * @param last3charNihii the last3char nihii
     * @return list of map 3charNIHII to specialty
     */
    @Override
    public List<Map3CharNihiiToSpecialty> findMap3CharNihiiToSpecialtyByLast3charNihii(final String last3charNihii) {
        return map3CharNihiiToSpecialtyDao.findSpecialtyByLast3CharNihii(last3charNihii);
    }

    /**
     * Find the specialties from a full (11 char) NIHII number, using its last
     * 3 characters.
     *
     * @param nihii the nihii
     * @return list of map 3charNIHII to specialty, null if the nihii is not 11
     * chars long
     */
    @Override
    public List<Map3CharNihiiToSpecialty> findMap3CharNihiiToSpecialtyByLast3charFromFullNihii(final String nihii) {
        // Only an eleven-character number is accepted, and its last three characters, indexes 8 to
        // 10, are the key: 12345678901 gives 901. Null or any other length returns null rather
        // than an empty list.
        if (nihii != null && nihii.length() == 11) {
            return map3CharNihiiToSpecialtyDao.findSpecialtyByLast3CharNihii(nihii.substring(8, 11));
        }
        return null;
    }

    /**
     * Find VaccinationPlannings.
     *
     * @return list of vaccination plannings
     */
    @Override
    public Set<VaccinationPlanning> findVaccinationPlannings() {
        // Plannings are fetched for NL or FR. Any other user language, such as EN, gets the Dutch
        // plannings.
        if (EnumSet.of(Language.NL, Language.FR).contains(context.getUserLanguage())) {
            return vaccinationPlanningDao.findAllByLanguague(context.getUserLanguage());
        }
        return vaccinationPlanningDao.findAllByLanguague(Language.NL);
    }

    /**
     * Find default module for care approach.
     *
     * @param title the title
     * @param language the language
     * @return defaultCareElementForCareApproach
     */
    @Override
    public DefaultCareElementForCareApproach findDefaultCareElementForCareApp(final String title, final Language language) {
        return defaultCareElementForCareApproachDao.findByCareApproach(title, language);
    }

    /**
     * @param resultEntry result entry to be filled with lookup
     * @return filled resultEntry
     */
    @Override
    public FXResultEntry lookupResultEntry(final FXResultEntry resultEntry) {
        // Value entries get both code and unit resolved, title entries only the code. Each field
        // is filled only when its id is set and its entity is still missing, so repeated calls do
        // not query again. Entries of any other type pass through untouched.
        if (resultEntry instanceof FXResultValue resultValue) {
            Long code = resultValue.getCode();
            Long unit = resultValue.getUnit();
            if (code != null && resultValue.getResultCode() == null) {
                resultValue.setResultCode(findResultCode(code));
            }
            if (unit != null && resultValue.getResultUnit() == null) {
                resultValue.setResultUnit(findResultUnit(unit));
            }
        }
        if (resultEntry instanceof FXResultTitle resultTitle) {
            Long code = resultTitle.getCode();
            if (code != null && resultTitle.getResultCode() == null) {
                resultTitle.setResultCode(findResultCode(code));
            }
        }
        return resultEntry;
    }

    /**
     * All available Parameter Sets.
     *
     * @param language the language
     * @return the list
     */
    @Override
    public List<BuiltInParameterSet> findParameterSets(final Language language) {
        return builtInParameterSetDao.findParameterSets(language);
    }

    /**
     * Available Parameter Sets at a certain planning, filtered by gender.
     *
     * @param language the language
     * @param gender the gender
     * @param planningVisibility the planning visibility
     * @return the list
     */
    @Override
    public List<BuiltInParameterSet> findParameterSets(final Language language, final Gender gender, final boolean planningVisibility) {
        return builtInParameterSetDao.findParameterSets(language, gender, planningVisibility);
    }

    /**
     * Vital Parameter Sets for the given language.
     *
     * @param language the language
     * @param age the age
     * @param gender the gender
     * @param specialtyID the specialty id
     * @return the list
     */
    @Override
    public List<BuiltInParameterSet> findVitalParameterSets(final Language language, final Integer age, final Gender gender, final Long specialtyID) {
        // Vital sets are narrowed to those linked to the specialty by id, keeping the DAO's order.
        // With no specialty, every set is returned.
        List<BuiltInParameterSet> parameterSets = builtInParameterSetDao.findVitalParameterSets(language, age, gender);
        if (specialtyID != null) {
            List<Long> parameterSetIDsForSpecialty = builtInParameterSetSpecialtyAccessDoa.findBySpecialtyId(specialtyID).stream()
                    .map(it -> it.getParameterSet().getId()).collect(Collectors.toList());
            return parameterSets.stream().filter(it -> parameterSetIDsForSpecialty.contains(it.getId())).collect(Collectors.toList());
        }
        return parameterSets;
    }

    /**
     * Find parameter sets for Drop Down.
     *
     * @param language the language
     * @param age the age
     * @param gender the gender
     * @param specialtyID the specialty id
     * @return the list
     */
    @Override
    public List<BuiltInParameterSet> findParameterSetsForDropDown(final Language language, final Integer age, final Gender gender, final Long specialtyID) {
        // Same specialty narrowing as findVitalParameterSets, applied to the drop-down sets.
        List<BuiltInParameterSet> parameterSets = builtInParameterSetDao.findParameterSetsForDropDown(language, age, gender);
        if (specialtyID != null) {
            List<Long> parameterSetIDsForSpecialty = builtInParameterSetSpecialtyAccessDoa.findBySpecialtyId(specialtyID).stream()
                    .map(it -> it.getParameterSet().getId()).collect(Collectors.toList());
            return parameterSets.stream().filter(it -> parameterSetIDsForSpecialty.contains(it.getId())).collect(Collectors.toList());
        }
        return parameterSets;
    }

    /**
     * find lab result set for drop down.
     *
     * @param language the language
     * @param age the age
     * @param gender the gender
     * @return list of parameterSet
     */
    @Override
    public List<BuiltInParameterSet> findLabResultSetsForDropDown(final Language language, final Integer age, final Gender gender) {
        return builtInParameterSetDao.findLabResultSetsForDropDown(language, age, gender);
    }

    /**
     * find the treatment medidocs of the same category as the given code.
     *
     * @param code medidoc code
     * @return list of treatment medi doc
     */
    @Override
    public List<TreatmentMediDoc> findAllMediDocsByCategory(final String code) {
        // A medidoc with a non-empty category expands to every medidoc of that category. One
        // without a category is returned alone in an immutable single-element list.
        TreatmentMediDoc mediDoc = treatmentMediDocDao.findByCode(code);
        if (mediDoc.getCategory() != null && !mediDoc.getCategory().isEmpty()) {
            return treatmentMediDocDao.findByCategory(mediDoc.getCategory());
        } else {
            return Collections.singletonList(mediDoc);
        }
    }

    /**
     * Get a list of all Relationships.
     *
     * @param exclusionCodes all codes to exclude as a list
     * @param language the language of description that we want to find
     * @return a list of all Relationships in the given language without
     * exclusion.
     */
    @Override
    public List<String> getRelationList(final List<String> exclusionCodes, final Language language) {
        // Unlike getRelationList(), this is not cached and uses the given language and exclusion
        // codes.
        return relationDao.findAllDescriptions(language, exclusionCodes);
    }

    /**
     * Gets the all library document.
     *
     * @return the all library document
     */
    @Override
    public List<LibraryDocument> findAllLibraryDocuments() {
        return libraryDocumentDao.findAll();
    }

    /**
     * find all library document with given common title.
     *
     * @param title the title
     * @param language the language
     * @return lis of library document
     */
    @Override
    public List<LibraryDocument> findLibraryDocumentsByTitle(final String title, final Language language) {
        return libraryDocumentDao.findByTitle(title, language);
    }

    /**
     * find library document entity given id.
     *
     * @param id the id
     * @return the library document by id
     */
    @Override
    public LibraryDocument findLibraryDocumentById(final Long id) {
        return libraryDocumentDao.findById(id);
    }

    /**
     * find all library document with given ICPC2 code.
     *
     * @param icpc2Code the icpc 2 code
     * @param language the language
     * @return list of library document
     */
    @Override
    public List<LibraryDocument> findLibraryDocumentsByICPC2Code(final String icpc2Code, final Language language) {
        return libraryDocumentDao.findByICPC2Code(icpc2Code, language);
    }

    /**
     * search library document from library document entity matching to given
     * Ibui code.
     *
     * @param ibuiCode the ibui code
     * @param language the language
     * @return list of library document
     */
    @Override
    public List<LibraryDocument> findLibraryDocumentsByIbuiCode(final String ibuiCode, final Language language) {
        return libraryDocumentDao.findByIbuiCode(ibuiCode, language);
    }

    /**
     * search medication from MedicationAmount entity by its content.
     *
     * @param content search content
     * @return medication amount
     */
    @Override
    public MedicationAmount findMedicationAmountByContent(final Integer content) {
        return medicationAmountDao.findByContent(content);
    }

    /**
     * search all medication from MedicationAmount entity.
     *
     * @return medication amount
     */
    @Override
    public List<MedicationAmount> findAllMedicationAmounts() {
        return medicationAmountDao.findAll();
    }

    /**
     * search for all indications.
     *
     * @return the all indications
     */
    @Override
    public List<Indication> findAllIndications() {
        return indicationDao.findAll();
    }

    /**
     * find list of medication templates.
     *
     * @return Medication Template from MedicationTemplate
     */
    @Override
    public List<MedicationTemplate> findAllMedicationTemplates() {
        return medicationTemplateDao.findAll();
    }

    /**
     * Find all indications by language.
     *
     * @param language the language
     * @return the all indications by language
     */
    @Override
    public List<String> findAllIndicationsByLanguage(final Language language) {
        return indicationDao.findByLanguage(language);
    }

    /**
     * @param countryDescription the country description
     * @return iso code country in 2 char from description and userLanguage
     */
    @Override
    public String findISO2CodeForCountry(final String countryDescription) {
        // Matches the description in the current user language only.
        return countryNationalityDao.findISO2Code(countryDescription, context.getUserLanguage());
    }

    /**
     * @param vaccination vaccination to be checked
     * @return vaccination with indication descriptions
     */
    @Override
    public FXVaccination replaceVaccinationCodesByDescriptions(final FXVaccination vaccination) {
        Language language;
        if (vaccination.getPatient() != null) {
            Language recordLanguage = context.getPatientContext(vaccination.getPatient()).getRecordLanguage();
            language = recordLanguage != null ? recordLanguage : context.getUserLanguage();
        } else {
            language = context.getUserLanguage();
        }
        // Each indication code is mapped to its description in the chosen language. An unknown
        // code is kept as its own description, so both lists keep the same length and order: codes
        // a and b, with only a known, give [description of a, b].
        List<String> descriptions = new ArrayList<>();
        List<String> indications = new ArrayList<>(vaccination.getIndications());
        for (String code : indications) {
            String description = findDescriptionByCode(code, language, VaccinIndication.class);
            if (description != null) {
                descriptions.add(description);
            } else {
                descriptions.add(code);
            }
        }
        vaccination.setIndicationDescriptions(descriptions);

        // The body-part description is set directly on its property. The location's country is
        // described only when a location address exists.
        vaccination.bodyPartAdministeredDescriptionProperty().set(bodyPartDao.findByCode(vaccination.getBodyPartAdministered(), language));
        if (vaccination.getLocationAddress() != null) {
            //convert country code to country nationality description
            vaccination.getLocationAddress().setCountryDescription(countryNationalityDao.findDescription(vaccination.getLocationAddress().getCountry(), language));
        }

        return vaccination;
    }

    /**
     * Retrieve Nomenclature codes depending on newDeal Status.
     *
     * @param newDealStatus true = use new codes; false = use old codes.
     * @return all NIHDI Nomenclature codes, filtered based on newDeal Status.
     */
    @Override
    public List<Nomenclature> getCompleteNomenclatureList(final boolean newDealStatus) {
        //if NO status and/or language change is called, lists are not cleared. Use with care.
        if (completeNomenclatureList == null) {
            // The flag matters only when the field is empty. A later call with a different flag
            // returns the list already loaded, until clearNomenclatureList or a language change
            // empties it.
            completeNomenclatureList = nomenclatureDao.findAllByNewDealStatus(newDealStatus);
        }

        return completeNomenclatureList;
    }

    /**
     * sets the nomenclature list to null.
     */
    @Override
    public void clearNomenclatureList() {
        // Emptying the field makes the next getCompleteNomenclatureList call query again with the
        // flag it is given.
        completeNomenclatureList = null;
    }

    /**
     * return List of agendaProviders.
     *
     * @return List of agendaProviders
     */
    @Override
    public List<AgendaProvider> findAllAgendaProvider() {
        if (agendaProviderList == null) {
            // Loaded once; the language listener empties and reloads it along with the other
            // listed caches.
            agendaProviderList = agendaProviderDao.findAll();
        }
        return agendaProviderList;
    }

    /**
     * return list of library document for given language.
     *
     * @param language the language
     * @return list of library document
     */
    @Override
    public List<LibraryDocument> findLibraryDocumentsByLanguage(final Language language) {
        return libraryDocumentDao.findByLanguage(language);
    }

    /**
     * search list of thesaurus parameter set links for the given codes.
     *
     * @param ibuiCodes the ibui codes
     * @param icd10Codes the icd 10 codes
     * @param icpc2Codes the icpc 2 codes
     * @return the list of thesaurus parameter set link
     */
    @Override
    public List<ThesaurusParameterSetLink> findThesaurusParameterSetLinksByCodes(final List<String> ibuiCodes, final List<String> icd10Codes, final List<String> icpc2Codes) {
        return thesaurusParameterSetLinkDao.findByCodes(ibuiCodes, icd10Codes, icpc2Codes);
    }

    /**
     * return company support for given companycode.
     *
     * @param companyCode the company code
     * @return VISupport
     */
    @Override
    public VISupport findVISupportByCompanyCode(final String companyCode) {
        return viSupportDao.findByCompanyCode(companyCode);
    }

    /**
     * return the list of encounter templates.
     *
     * @return List of encounter Templates
     */
    @Override
    public List<EncounterTemplate> findAllEncounterTemplates() {
        return encounterTemplateDao.findAll();
    }

    /**
     * get function findCardiovascular score based upon the given age,
     * gender and smoking.
     *
     * @param age the age
     * @param gender the gender
     * @param smoking the smoking
     * @return CardioVascularScore
     */
    @Override
    public List<CardiovascularScore> findCardioVascularScoreByPatientData(final int age, final Gender gender, final boolean smoking) {
        return cardiovascularScoreDao.findByPatientData(age, gender, smoking);
    }

    /**
     * get function findAll CardioVascularScore.
     *
     * @return List of CardioVascularScore
     */
    @Override
    public List<CardiovascularScore> findAllCardiovascularScores() {
        return cardiovascularScoreDao.findAll();
    }

    /**
     * Gets all languages.
     *
     * @return the all languages
     */
    @Override
    public synchronized List<LookupLanguage> findAllLanguages() {
        if (lookupLanguageList == null) {
            // Loaded once. findRecordLanguages keeps its own, narrower list.
            lookupLanguageList = lookupLanguageDao.findLanguages();
        }

        return lookupLanguageList;
    }

    /**
     * Gets all civil status.
     *
     * @return the all civil status
     */
    @Override
    public List<CivilStatus> findAllCivilStatuses() {
        if (civilStatusList == null) {
            civilStatusList = civilStatusDao.findAll();
        }

        return civilStatusList;
    }

    /**
     * Gets all title.
     *
     * @return the all title
     */
    @Override
    public List<Title> findAllTitles() {
        if (titleList == null) {
            titleList = titleDao.findAll();
        }

        return titleList;
    }

    /**
     * Gets all country nationalities.
     *
     * @return the all country nationalities
     */
    @Override
    public synchronized List<CountryNationality> findAllCountryNationalities() {
        if (countryNationalityList == null) {
            countryNationalityList = countryNationalityDao.findAll();
        }

        return countryNationalityList;
    }

    /**
     * Get country Nationalities sorted by their description in the given
     * language.
     *
     * @param language the language
     * @return the all country nationalities
     */
    @Override
    public synchronized List<CountryNationality> findAllCountryNationalities(final Language language) {
        // Shares the cache with the overload above. Sorting builds a new list on every call, so
        // the cached list keeps the DAO's order.
        if (countryNationalityList == null) {
            countryNationalityList = countryNationalityDao.findAll();
        }

        return countryNationalityList.stream().sorted(Comparator.comparing(country -> country.getDescription(language))).collect(Collectors.toList());
    }

    /**
     * Find all recordLanguages.
     *
     * @return the record languages
     */
    @Override
    public synchronized List<LookupLanguage> findRecordLanguages() {
        if (lookupRecordLanguageList == null) {
            // The items of the language list, so that a language is one item in every language drop-down.
            lookupRecordLanguageList = lookupLanguageDao.findRecordLanguages().stream().map(recordLanguage -> findAllLanguages().stream()
                    .filter(item -> item.getCode().equals(recordLanguage.getCode())).findFirst().orElse(recordLanguage)).collect(Collectors.toList());
        }
        return lookupRecordLanguageList;
    }

    /**
     * Find all pathologies.
     *
     * @return the list
     */
    @Override
    public synchronized List<PhysioPathology> findAllPathologies() {
        // The physio lists below all follow the same load-once rule. The pathology code by-id, the
        // by-code and the by-pathology finders query their DAO on every call.
        if (physioPathologyList == null) {
            physioPathologyList = physioPathologyDao.findAll();
        }
        return physioPathologyList;
    }

    /**
     * find the physio pathology codes entity by its id.
     *
     * @param id the id
     * @return the physio pathology code by id
     */
    @Override
    public PhysioPathologyCode findPhysioPathologyCodeById(final Long id) {
        return physioPathologyCodeDao.findById(id);
    }

    /**
     * find all the pathology codes.
     *
     * @return the list
     */
    @Override
    public List<PhysioPathologyCode> findAllPathologyCodes() {
        if (physioPathologyCodeList == null) {
            physioPathologyCodeList = physioPathologyCodeDao.findAll();
        }
        return physioPathologyCodeList;
    }

    /**
     * search for the list of pathology code that refer to given pathology.
     *
     * @param pathologyId the pathology id
     * @param language the language
     * @return the list of physio pathology code
     */
    @Override
    public List<PhysioPathologyCode> findPathologyCodesByPathologyId(final Long pathologyId, final Language language) {
        return physioPathologyCodeDao.findByPathologyId(pathologyId, language);
    }

    /**
     * Find the carePlanActivity by its code.
     *
     * @param code the code
     * @return the care plan activity by code
     */
    @Override
    public CarePlanActivity findCarePlanActivityByCode(final String code) {
        return carePlanActivityDao.findByCode(code);
    }

    /**
     * find care plan activity by its id.
     *
     * @param id the id
     * @return the care plan activity by id
     */
    @Override
    public CarePlanActivity findCarePlanActivity(final Long id) {
        // Looked up among the activities of the pathology list, whose items the treatment drop-down
        // of the approach shows; an activity of no pathology is read through the DAO.
        return findAllPathologies().stream().flatMap(pathology -> pathology.getCarePlanActivities().stream()).filter(activity -> activity.getId().equals(id)).findFirst().orElseGet(() -> carePlanActivityDao.findById(id));
    }

    /**
     * Find all care plan activity.
     *
     * @return the list of CarePlanActivity
     */
    @Override
    public synchronized List<CarePlanActivity> findAllCarePlanActivity() {
        if (carePlanActivityList == null) {
            carePlanActivityList = carePlanActivityDao.findAll();
        }
        return carePlanActivityList;
    }

    /**
     * find the care plan activities for the drop down.
     *
     * @return the list
     */
    @Override
    public List<CarePlanActivity> findCarePlanActivityForDropDown() {
        // Not cached, unlike findAllCarePlanActivity; the DAO chooses which activities appear in
        // the drop-down.
        return carePlanActivityDao.findForDropdown();
    }

    /**
     * @param resultCodeIds the result code ids
     * @return the enum values for given resultcode
     */
    @Override
    public List<ResultEnumValue> findResultEnumValues(final Long[] resultCodeIds) {
        // Loads all codes for the ids in one query and concatenates their enum values in the order
        // the DAO returns the codes. Codes without enum values add nothing.
        List<ResultCode> resultCodes = resultCodeDao.findByIds(Arrays.asList(resultCodeIds));
        return resultCodes.stream()
                .flatMap(resultCode -> resultCode.getResultEnumValues().stream())
                .collect(Collectors.toList());
    }

    /**
     * Find the description of a code in the lookup matching the given class.
     *
     * @param code the code
     * @param language the language
     * @param clazz the clazz
     * @return String description of code, null for an unsupported class
     */
    @Override
    public String findDescriptionByCode(final String code, final Language language, final Class<?> clazz) {
        // Dispatches on the class: the first listed type that clazz is assignable to chooses the
        // DAO, so a subclass of a listed type is handled like that type. Only lifecycles also take
        // the physio-tenant flag. Any other class returns null, which callers here treat as "not
        // found": the consent keeps its specification, a vaccination keeps the raw code, and a
        // planned item falls back to its free text.
        if (PhysioTreatment.class.isAssignableFrom(clazz)) {
            return physioTreatmentDao.findDescriptionByCode(code, language);
        } else if (PhysioClosure.class.isAssignableFrom(clazz)) {
            return physioClosureDao.findDescriptionByCode(code, language);
        } else if (PhysioEvaluation.class.isAssignableFrom(clazz)) {
            return physioEvaluationDao.findDescriptionByCode(code, language);
        } else if (Lifecycle.class.isAssignableFrom(clazz)) {
            return lifecycleDao.findDescriptionByCode(code, language, context.isPhysioTenant());
        } else if (TreatmentMediDoc.class.isAssignableFrom(clazz)) {
            return treatmentMediDocDao.findDescriptionByCode(code, language);
        } else if (ResultCode.class.isAssignableFrom(clazz)) {
            return resultCodeDao.findDescriptionByCode(code, language);
        } else if (LookupSpeciality.class.isAssignableFrom(clazz)) {
            return specialityDao.findDescriptionByCode(code, language);
        } else if (VaccinIndication.class.isAssignableFrom(clazz)) {
            return vaccinIndicationLookupDao.findDescriptionByCode(code, language);
        } else if (CarePlanActivity.class.isAssignableFrom(clazz)) {
            return carePlanActivityDao.findDescriptionByCode(code, language);
        } else if (HCPartyType.class.isAssignableFrom(clazz)) {
            return hcPartyTypeDao.findDescriptionByCode(code, language);
        } else {
            return null;
        }
    }

    /**
     * Find all physio treatments.
     *
     * @return the list
     */
    @Override
    public List<PhysioTreatment> findAllPhysioTreatments() {
        if (physioTreatmentList == null) {
            physioTreatmentList = physioTreatmentDao.findAll();
        }
        return physioTreatmentList;
    }

    /**
     * Find all physio closures.
     *
     * @return the list
     */
    @Override
    public List<PhysioClosure> findAllPhysioClosures() {
        if (physioClosureList == null) {
            physioClosureList = physioClosureDao.findAll();
        }
        return physioClosureList;
    }

    /**
     * Find all physio evaluations.
     *
     * @return the list
     */
    @Override
    public List<PhysioEvaluation> findAllPhysioEvaluations() {
        if (physioEvaluationList == null) {
            physioEvaluationList = physioEvaluationDao.findAll();
        }
        return physioEvaluationList;
    }

    /**
     * Find all localisations.
     *
     * @return the list
     */
    @Override
    public List<Localisation> findAllLocalisations() {
        if (localisationList == null) {
            localisationList = localisationDAO.findAll();
        }
        return localisationList;
    }

    /**
     * return the description of the icpc2 code.
     *
     * @param codeString the code string
     * @param language the language
     * @return the icpc 2 code description
     */
    @Override
    public String findIcpc2CodeDescription(final String codeString, final Language language) {
        // Blank codes and unknown codes both give an empty string, never null. The ICD-10 and IBUI
        // lookups below follow the same rule.
        if (StringUtils.isNotBlank(codeString)) {
            ICPC2Code code = icpc2CodeDao.findICPC2Code(codeString);
            if (code != null) {
                return code.getDescription(language);
            }
        }
        return "";
    }

    /**
     * @param codeString icd10 code
     * @param language language of the code
     * @return value of the icd10 code
     */
    @Override
    public String findIcd10CodeDescription(final String codeString, final Language language) {
        if (StringUtils.isNotBlank(codeString)) {
            ICD10Code code = icd10CodeDao.findICD10Code(codeString);
            if (code != null) {
                return code.getDescription(language);
            }
        }
        return "";
    }

    /**
     * return the text represent the IBUI code.
     *
     * @param codeString the code string
     * @param language the language
     * @return the ibui code description
     */
    @Override
    public String findIbuiCodeDescription(final String codeString, final Language language) {
        if (StringUtils.isNotBlank(codeString)) {
            // IBUI codes are resolved through the clinical label table, and the label in the
            // requested language is returned.
            ClinicalLabel code = clinicalLabelDao.findClinicalLabel(codeString);
            if (code != null) {
                return code.getClinicalLabel(language);
            }
        }
        return "";
    }

    /**
     * Return the List of Adult Planning based on their Indication.
     *
     * @param indications the indications
     * @return List of VaccinAdultPlanning
     */
    @Override
    public List<VaccinAdultPlanning> findAllAdultPlanningForIndications(final List<String> indications) {
        // A null or empty list returns an immutable empty list without a query, so callers cannot
        // add to the result.
        if (CollectionUtils.isNotEmpty(indications)) {
            return vaccinAdultPlanningLookupDao.findAllAdultPlanningForIndications(indications);
        } else {
            return List.of();
        }
    }

    /**
     * find all hc party types.
     *
     * @return the hc party type list
     */
    @Override
    public List<HCPartyType> getHcPartyTypeList() {
        // Loaded once. findDescriptionByCode with HCPartyType queries the DAO instead of reading
        // this list.
        if (hcPartyTypeList == null) {
            hcPartyTypeList = hcPartyTypeDao.findAll();
        }
        return hcPartyTypeList;

    }

    /**
     * get all physio pathology situation codes.
     *
     * @return List of physioPathologySituationCode
     */
    @Override
    public List<PhysioPathologySituationCode> getAllPhysioPathologySituationCodes() {
        if (physioPathologySituationCodeList == null) {
            physioPathologySituationCodeList = physioPathologySituationCodeDao.findAll();
        }
        return physioPathologySituationCodeList;
    }

    /**
     * find all PhysioPathologySituationCodes for given PhysioPathology.
     *
     * @param pathology the pathology
     * @return the list of physio pathology situation code
     */
    @Override
    public List<PhysioPathologySituationCode> findAllPhysioPathologySituationCodesForPathology(final PhysioPathology pathology) {
        return physioPathologySituationCodeDao.findAllForPathology(pathology);
    }

    /**
     * find all child PhysioPathologySituationCodes of the given code.
     *
     * @param code the code
     * @return the list of physio pathology situation code
     */
    @Override
    public List<PhysioPathologySituationCode> findAllPhysioPathologySituationChildCodes(final PhysioPathologySituationCode code) {
        return physioPathologySituationCodeDao.findAllChildCodes(code);
    }

    /**
     * find the PhysioPathologySituationCode based on its code.
     *
     * @param code the code
     * @return the physio pathology situation code for code
     */
    @Override
    public PhysioPathologySituationCode findPhysioPathologySituationCodeForCode(final String code) {
        return physioPathologySituationCodeDao.findForCode(code);
    }

    /**
     * find the PhysioPathologySituationCode based on its id.
     *
     * @param id the id
     * @return the physio pathology situation code by id
     */
    @Override
    public PhysioPathologySituationCode findPhysioPathologySituationCodeById(final long id) {
        return physioPathologySituationCodeDao.findById(id);
    }

    /**
     * Replace a Code (as stored in an FXPerson) by its Lookup equivalent.
     *
     * @param person Person given to convert codes
     * @param language language used for the profession descriptions
     */
    private void replaceCodesByLookups(final FXPerson person, final Language language) {
        // Nationality, language and birth country go through the memoized finders, so converting
        // many persons that share codes costs few queries. Whatever the finder returns, null
        // included, replaces the current lookup.
        String nationalityCode = person.getNationality();
        CountryNationality nationalityDescription = getCountryNationality(nationalityCode);
        person.setLookupNationality(nationalityDescription);

        //languageCode translated based on its ISO code
        String languageCode = person.getLanguage();
        LookupLanguage languageDescription = getLanguage(languageCode);
        person.setLookupLanguage(languageDescription);

        String birthCountryCode = person.getBirthCountry();
        CountryNationality birthCountryDescription = getCountryNationality(birthCountryCode);
        person.setLookupBirthCountry(birthCountryDescription);

        Long civilStatusCode = person.getCivilStatusCode();
        // A stored id is resolved to its entity. An id with no row leaves the lookup unchanged.
        if (civilStatusCode != null) {
            CivilStatus civilStatusDescription = civilStatusDao.findById(civilStatusCode);
            if (civilStatusDescription != null) {
                person.setLookupCivilStatus(civilStatusDescription);
            }
        } else {
            //no code: keep a free-text value in a placeholder entity
            String civilStatusValue = person.getCivilStatusValue();
            // With no id, a non-blank free text is wrapped in a new unsaved CivilStatus that has
            // only its Dutch description set and no id. replaceLookupsByCodes recognizes such an
            // entity by its missing id and turns it back into the free-text value.
            if (StringUtils.isNotBlank(civilStatusValue)) {
                CivilStatus dummyCivilStatus = new CivilStatus();
                dummyCivilStatus.setDescriptionNL(civilStatusValue);
                person.setLookupCivilStatus(dummyCivilStatus);
            }
        }

        Long titleCode = person.getTitleCode();

        // Titles follow the same id-or-placeholder rule as civil status.
        if (titleCode != null) {
            Title titleDescription = titleDao.findById(titleCode);
            if (titleDescription != null) {
                person.setLookupTitleValue(titleDescription);
            }
        } else {
            //no code: keep a free-text value in a placeholder entity
            String titleValue = person.getTitleValue();
            if (StringUtils.isNotBlank(titleValue)) {
                Title dummyTitle = new Title();
                dummyTitle.setDescriptionNL(titleValue);
                person.setLookupTitleValue(dummyTitle);
            }
        }

        for (FXPersonProfession profession : person.getProfessions()) {
            Long code = profession.getCode();
            if (code != null) {
                // Profession descriptions are memoized per code and language in professionValues.
                // A missing description is stored as null, which get cannot tell from absent, so
                // it is queried again next time and the profession keeps its previous value.
                ProfessionLookupRecord key = new ProfessionLookupRecord(code, language);
                String value = professionValues.get(key);
                if (value == null) {
                    value = professionDao.findDescription(code, language);
                    professionValues.put(key, value);
                }
                if (value != null) {
                    profession.setValue(value);
                }
            }
        }

        // Finally the speciality entities are rebuilt from the person's id list.
        updateSpecialityTitle(person, language);
    }

    /**
     * Replace a Lookups (as stored in a CodeHolder) by a Code (as Person), also
     * for profession based on code and recordLanguage.
     *
     * @param person Person be converted
     * @param language the language
     * @return converted record
     */
    private FXPerson replaceLookupsByCodes(final FXPerson person, final Language language) {
        // A null person is returned as null.
        if (person != null) {
            CountryNationality nationalityDescription = person.getLookupNationality();

            // No nationality lookup clears the code.
            if (nationalityDescription != null) {
                String nationalityCode = nationalityDescription.getISO2Code();
                person.setNationality(nationalityCode);
            } else {
                person.setNationality(null);
            }
            LookupLanguage languageDescription = person.getLookupLanguage();
            // A language lookup with a null code leaves the old code. A missing lookup clears the
            // code only for persons without a linked user, so a user's person keeps its language
            // code.
            if (languageDescription != null) {
                String languageCode = languageDescription.getCode();
                if (languageCode != null) {
                    person.setLanguage(languageCode);
                }
            } else if (person.getUser() == null) {
                person.setLanguage(null);
            }

            CountryNationality birthCountryDescription = person.getLookupBirthCountry();
            // A birth-country lookup without an ISO code keeps the old code; no lookup at all
            // clears it.
            if (birthCountryDescription != null) {
                String birthCountryCode = birthCountryDescription.getISO2Code();
                if (birthCountryCode != null) {
                    person.setBirthCountry(birthCountryCode);
                }
            } else {
                person.setBirthCountry(null);
            }

            CivilStatus civilStatus = person.getLookupCivilStatus();
            // Three cases. An entity with an id stores the id and clears the text. A placeholder
            // without an id, as built by replaceCodesByLookups, stores its Dutch description as
            // the text. No entity clears both.
            if (civilStatus != null && civilStatus.getId() != null) {
                person.setCivilStatusCode(civilStatus.getId());
                person.setCivilStatusValue(null);
            } else if (civilStatus != null) {
                person.setCivilStatusCode(null);
                person.setCivilStatusValue(civilStatus.getDescriptionNL());
            } else {
                person.setCivilStatusCode(null);
                person.setCivilStatusValue(null);
            }

            Title title = person.getLookupTitleValue();
            // Titles use the same three cases as civil status.
            if (title != null && title.getId() != null) {
                person.setTitleCode(title.getId());
                person.setTitleValue(null);
            } else if (title != null) {
                person.setTitleCode(null);
                person.setTitleValue(title.getDescriptionNL());
            } else {
                person.setTitleValue(null);
                person.setTitleCode(null);
            }

            // Each profession's value is matched back to a profession in the given language. An
            // unmatched value keeps the earlier code, and a null value is skipped.
            for (FXPersonProfession profession : person.getProfessions()) {
                String value = profession.getValue();
                if (value != null) {
                    Profession prof = professionDao.findByDescription(value, language);
                    if (prof != null) {
                        profession.setCode(prof.getId());
                    }
                }
            }
            // Finally the ids of the selected speciality entities are merged into the person's id
            // list.
            updateSpecialityID(person, language);
        }
        return person;
    }

    /**
     * @param language Language of VaccinIndication
     * @return vaccin Indications in form of Map of code and getDescription
     */
    private Map<String, String> findAllIndicationsMap(final Language language) {
        // Builds a map from lower-cased indication code to description in the given language.
        // Codes that differ only in case collide, and the later one wins: ABC and abc both become
        // key abc.
        Map<String, String> indicationsMap = new HashMap<>();

        List<VaccinIndication> vaccinIndications = vaccinIndicationLookupDao.findAllIndications();
        if (CollectionUtils.isNotEmpty(vaccinIndications)) {
            for (VaccinIndication vi : vaccinIndications) {
                indicationsMap.put(vi.getCode().toLowerCase(), vi.getDescription(language));
            }
        }
        return indicationsMap;
    }
}
