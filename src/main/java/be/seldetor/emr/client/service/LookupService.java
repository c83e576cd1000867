/*
 * Declares the client's lookup contract: reference data such as countries, zip codes,
 * specialities, relations, consents, result codes, parameter sets, library documents, medication
 * and physio codes, returned either as entity lists or as single entries found by id, code or
 * description. Many methods take a Language, and several come as overloads with and without it.
 * Paired methods named replaceCodesByLookups and replaceLookupsByCodes each take and return the
 * same FX type, covering persons, addresses, patients, users, contact persons, enrollments,
 * periods and planned items. The update* methods return void, so any effect they have lands on the
 * object passed in.
 */
package be.seldetor.emr.client.service;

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
import be.seldetor.emr.common.lookup.CodedConsent;
import be.seldetor.emr.common.lookup.CodedConsentSubType;
import be.seldetor.emr.common.lookup.ContactScreenPart;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.DefaultCareElementForCareApproach;
import be.seldetor.emr.common.lookup.EncounterTemplate;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.HCPartyType;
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
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.lookup.ThesaurusParameterSetLink;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.lookup.VaccinAdultPlanning;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.common.lookup.VaccinationPlanning;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.lookup.physio.PhysioPathologySituationCode;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;

import java.util.List;
import java.util.Set;

public interface LookupService {

    /**
     * Returns plain strings instead of lookup entities, so callers get only display text, chosen
     * by the Language argument, with no codes or ids attached.
     */
    List<String> getProfessionDescriptions(Language language);

    List<String> getProfessionalExposureList(Language language);

    /**
     * The overload without a Language differs from the next one only in that argument, so it is
     * the variant to use when no language is known.
     */
    List<CountryNationality> findAllCountryNationalities();
    List<CountryNationality> findAllCountryNationalities(Language language);
    /**
     * Searches by description text instead of by code, so the string passed must match what the
     * lookup stores as a description.
     */
    CountryNationality getCountryNationality(String description);
    /**
     * Dedicated accessor for one fixed country entry; getBelgiumString returns the same country's
     * name as text for a given Language.
     */
    CountryNationality getBelgium();
    List<ZipCity> getAllZipCity();
    /**
     * Keyed on the pair of zip code and city name and returns a single ZipCity, where
     * getAllZipCity returns every entry.
     */
    ZipCity findZipCity(String zipCode, String cityName);
    List<PlanningType> findAllPlanningTypes();
    LookupLanguage getLanguage(String description);
    String getBelgiumString(Language language);


    /**
     * The relation data comes in three shapes: text only here, full Relation entities in
     * getRelations, the family subset in getFamilyRelationList, and a list-to-list overload taking
     * a Language further down.
     */
    List<String> getRelationList();
    List<Relation> getRelations();
    List<LookupHub> getAllHubs();
    List<Relation> getFamilyRelationList();
    String getPatientWillDescription(String code);
    List<String> getCodedConsentList(Language language);
    String getDescriptionByCodedConsent(String code, Language language);
    List<String> getTreatmentMediDocList(Language language);
    /**
     * Returns a list even when exactMatch is true, so callers must handle zero, one or several
     * TreatmentMediDoc entries for one description.
     */
    List<TreatmentMediDoc> findByDescription(final String description, Language language, final boolean exactMatch);
    List<TreatmentMediDoc> findAllMediDocsByCategory(String category);
    List<String> getSpecialityList(Language language);
    List<EnrollmentType> getEnrollmentTypeList();

    /**
     * Finders by description take a Language, while the finders by code and id below do not, apart
     * from the two that return description strings.
     */
    LookupSpeciality findSpecialityByDescription(String description, Language language);
    Relation findRelationByDescription(final String description, Language language);
    CivilStatus findCivilStatusByDescription(String description);
    CivilStatus findCivilStatusByCode(final String code);
    LookupHub findHubById(final Long hubId);
    Relation findRelationByCode(final String code);
    String findSpecialityDescriptionById(final Long id, Language language);
    String findProfessionDescriptionById(final Long id, Language language);
    /**
     * The void update methods come in pairs that work in opposite directions on the same FX
     * object: speciality title versus speciality id, family relationship versus its code, and
     * contact relationship code versus value.
     */
    void updateSpecialityTitle(final FXPerson person, final Language language);
    void updateSpecialityID(final FXPerson person, final Language language);
    void updateFamilyRelationship(final FXFamilyHistory familyHistory);
    void updateFamilyRelationshipCode(final FXFamilyHistory familyHistory);
    void updateContactRelationshipCode(final FXContactPerson contactPerson);
    void updateContactRelationshipValue(final FXContactPerson contactPerson);
    /**
     * Unlike the void update methods, this one returns an FXVaultUserConfiguration, so callers
     * should use the returned instance.
     */
    FXVaultUserConfiguration updateHubName(final FXVaultUserConfiguration configuration);
    /**
     * Each FX type gets both directions; the person, address, patient, user, contact person,
     * enrollment and period overloads differ only in parameter type, so the static type of the
     * argument picks the overload.
     */
    FXPerson replaceCodesByLookups(final FXPerson person);
    FXAddress replaceCodesByLookups(final FXAddress address);
    FXAddress replaceLookupsByCodes(final FXAddress fx);
    FXPerson replaceLookupsByCodes(final FXPerson fx);
    FXPatient replaceCodesByLookups(final FXPatient patient);
    FXPatient replaceLookupsByCodes(final FXPatient patient);

    FXUser replaceCodesByLookups(final FXUser user);
    FXUser replaceLookupsByCodes(final FXUser user);
    FXContactPerson replaceCodesByLookups(final FXContactPerson contactPerson);
    FXContactPerson replaceLookupsByCodes(final FXContactPerson contactPerson);
    FXEnrollment replaceCodesByLookups(final FXEnrollment enrollment);
    FXEnrollment replaceLookupsByCodes(final FXEnrollment enrollment);
    /**
     * The period pair lists the two directions in reverse order compared with the other pairs; the
     * signatures are otherwise the same.
     */
    FXPeriod replaceLookupsByCodes(final FXPeriod period);
    FXPeriod replaceCodesByLookups(final FXPeriod period);
    /**
     * Both finders take a boxed Long id and return one entity, where findAllResultUnits returns
     * every ResultUnit.
     */
    ResultCode findResultCode(Long id);
    ResultUnit findResultUnit(Long id);

    List<ResultUnit> findAllResultUnits();

    /**
     * Finds a planning type based on its code
     */
    PlanningType findPlanningType(String code);

    /**
     * Finds a speciality based on its code
     */
    String findSpecialityDescriptionByCode(String code, Language language);
    /**
     * Returns only description strings in the given language, with no ResultCode entities.
     */
    List<String> findResultCodeDescriptionList(Language language);

    /**
     * Planned items get the same two-way conversion as the other FX types, each direction
     * returning an FXPlannedItem.
     */
    FXPlannedItem replaceCodesByLookups(final FXPlannedItem plannedItem);
    FXPlannedItem replaceLookupsByCodes(final FXPlannedItem plannedItem);
    List<ResultCode> getAllResultCodes();
    /**
     * Narrower variants of getAllResultCodes: one limited to codes behind visible parameter sets,
     * the other to codes used for lab results.
     */
    List<ResultCode> getAllResultCodesForVisibleParameterSets();
    List<ResultCode> getAllResultCodesForLabResults();
    /**
     * Overloads that differ only by the Language argument; both look up a title description by its
     * Long id.
     */
    String getTitleDescriptionById(Long titleId);
    String getTitleDescriptionById(Long titleId,Language language);
    List<LookupSpeciality> getCompleteSpecialityList();

    String getEnrollmentDescriptionByCode(String code, final Language language);

    /**
     * Takes and returns an FXResultEntry; the parameter keeps its name fXRiskFactor.
     */
    FXResultEntry lookupResultEntry(final FXResultEntry fXRiskFactor);
    /**
     * Enrollment types can be found by title, by title with a Language, or by code, each returning
     * one EnrollmentType.
     */
    EnrollmentType findEnrollmentType(String title);
    EnrollmentType findEnrollmentType(String title,Language language);
    EnrollmentType findEnrollmentTypeByCode(String code);

    /**
     * Vaccinations are exposed as description text per language; findVaccinationCodeByDescription
     * maps such a description back to its code.
     */
    List<String> getAllVaccinationList(Language language);
    String findVaccinationCodeByDescription(String description, Language language);

    TreatmentMediDoc findTreatmentMediDocByDescription(String description, Language language);

    /**
     * Finds a result code based on its description
     * @param description
     * @return
     */
    ResultCode findResultCodeByDescription(String description, Language language);

    /**
     * Search by key returns a list, where findResultCodeByDescription returns a single ResultCode.
     */
    List<ResultCode> findResultCodeBySearchkey(String searchKey);

    /**
     * Finds a speciality based on its id
     * @param specialtyId
     * @return
     */
    LookupSpeciality findSpecialityById(final Long specialtyId);

    /**
     * The complete-list finders take no arguments and so apply no language, gender or visibility
     * filter.
     */
    List<LookupSpeciality> findAllSpecialities();
    List<LookupLanguage> findAllLanguages();
    List<LookupLanguage> findRecordLanguages();
    List<CivilStatus> findAllCivilStatuses();
    List<Title> findAllTitles();
    List<AccessTemplate> findAllAccessTemplates();

    /**
     * Finds the access template that matches the requested criteria;
     * this is the combination of a role with an optional speciality
     * @param role
     * @param specialty (can be null)
     * @return access template if found, null otherwise
     */
    AccessTemplate findAccessTemplate(RoleType role, LookupSpeciality specialty);

    /**
     * Finds the permission rules attached to this access template
     * @param template
     * @return
     */
    List<AccessTemplatePermission> findAccessTemplatePermissions(AccessTemplate template);

    /**
     * All possible contact screen parts for related enrollment
     * @param lookupID of enrollment
     * @return
     */
    List<ContactScreenPart> getContactScreenParts(long lookupID);

    /**
     * Overload keyed on speciality id and Gender instead of an enrollment lookup id; both ids are
     * primitive long, so they cannot be null.
     */
    List<ContactScreenPart> getContactScreenParts(long specialityId, Gender gender);

    /**
     * Finds parameter sets by specialty
     * @param specialtyId
     * @return
     */
    List<BuiltInParameterSetSpecialtyAccess> findParameterSetsForSpecialty(final Language language, final Long specialtyId, final boolean onlyVisible);

    /**
     * Finds parameter sets by id
     * @param parameterSetId
     * @return
     */
    List<BuiltInParameterCodeSetLink> findByParameterSetID(final Long parameterSetId);

    /**
     * Finds parameter sets by id for set
     * @param ids
     * @return
     */
    List<BuiltInParameterCodeSetLink> findByParameterSetIDS(final List<Long> ids);

    /**
     * Find parameter sets for set with gender
     * @param ids
     * @param gender
     * @return
     */
    List<BuiltInParameterCodeSetLink> findParameterSetByIDSAndGender(final List<Long> ids, final Gender gender);

    /**
     * Finds parameter sets by id
     * @param parameterSetId
     * @return
     */
    BuiltInParameterSet findParameterSetById(final Long parameterSetId);

    /**
     * Finds parameter sets based on result codes in the parameter set
     * @param codes
     * @return
     */
    List<BuiltInParameterSet> findParameterSetsForResultCodes(final Language language, final Integer age, final Gender gender, final Long specialtyId, final List<ResultCode> codes);

    /**
     *  Gets the list of vaccin indications
     */
    List<VaccinIndication> getAllVaccinIndications();

    /**
     * The includeInactive flag chooses whether inactive coded consents are part of the result;
     * getCompleteNomenclatureList takes the same flag.
     */
    List<CodedConsent> getCompleteCodedConsentList(final boolean includeInactive);
    List<CodedConsentSubType> getCompleteCodedConsentSubTypeList();
    /**
     * Coded consent subtypes can be fetched by id or code; coded consents themselves by code or by
     * a description plus Language.
     */
    CodedConsentSubType getCodedConsentSubTypeById(final Long codedConsentSubTypeId);
    CodedConsentSubType getCodedConsentSubTypeByCode(final String codedConsentSubTypeCode);
    CodedConsent getCodedConsentByCode(final String codedConsentCode);
    CodedConsent getCodedConsentByDescription(final String codedConsentDescription, Language language);

    /**
     *  Finds careapproach with a specific textCode
     */
    CareApproachPlanning findCareApproachPlanningByID(final String careApproachCode);

    /**
     *  Finds careapproachplannings for a specific careApproach
     */
    List<CareApproachPlanning> findCareApproachPlanningByCareApproach(final EnrollmentType careApproachcode);

    /**
     * Finds careApproachPlanning by titlecode
     * @param titleCode
     * @return
     */
    CareApproachPlanning findCareApproachPlanningByTitleCode(String titleCode, TitleCodeType titleCodeType, Language language);

    /**
     * Translates a Medidoc description
     * @param description
     * @return
     */
    String translateMedidocReportDescription(final String description);
    /**
     * Siblings of translateMedidocReportDescription for radiology and technical descriptions, each
     * mapping one String to another.
     */
    String translateMedidocRadiologyDescription(final String description);
    String translateMedidocTechnicalDescription(final String description);

    /**
     *  Gets Lifecycle list
     */
    List<Lifecycle> getLifecycleList();

    /**
     * Returns lifecycle statuses as plain text, where getLifecycleList returns Lifecycle entities.
     */
    List<String> getStatusLifecycles();

    /**
     * Maps the last 3 characters of a NIHII number to specialties
     */
    List<Map3CharNihiiToSpecialty> findMap3CharNihiiToSpecialtyByLast3charNihii(String SpecialtyCodes);
    /**
     * Maps a full NIHII number to specialties
     */
    List<Map3CharNihiiToSpecialty> findMap3CharNihiiToSpecialtyByLast3charFromFullNihii(String specialtyCode);

    /**
     * Returns a Set rather than a List, so the type promises neither order nor duplicate entries.
     */
    Set<VaccinationPlanning> findVaccinationPlannings();

    /**
     * Returns void, so any consent values it sets land on the FXConsent passed in.
     */
    void updateConsentValues(final FXConsent consent);

    /** Find default careelement for careapproach **/
    DefaultCareElementForCareApproach findDefaultCareElementForCareApp(final String code, Language language);

    /** built-in parameters */
    List<BuiltInParameterSet> findParameterSets(Language language);
    /**
     * The parameter set finders differ by filter: gender with onlyVisible, vital sets by age,
     * gender and speciality, drop-down sets with the same filters, and lab result sets by age and
     * gender only.
     */
    List<BuiltInParameterSet> findParameterSets(final Language language, final Gender gender, boolean onlyVisible);
    List<BuiltInParameterSet> findVitalParameterSets(final Language language, final Integer age, final Gender gender, final Long specialtyId);
    List<BuiltInParameterSet> findParameterSetsForDropDown(final Language language, final Integer age, final Gender gender, final Long specialtyId);
    List<BuiltInParameterSet> findLabResultSetsForDropDown(Language language, Integer age, Gender gender);
    /**
     * List-to-list overload of getRelationList: takes relation strings and a Language and returns
     * strings.
     */
    List<String> getRelationList(final List<String> listRelation, Language language);

    /** Find library documents */
    List<LibraryDocument> findAllLibraryDocuments();
    /**
     * Library documents can be found by title search key, ICPC2 code, IBUI code or language, the
     * searches returning lists and the id lookup a single entry.
     */
    List<LibraryDocument> findLibraryDocumentsByTitle(final String searchkey, final Language language);
    LibraryDocument findLibraryDocumentById(final Long libraryDocumentID);
    List<LibraryDocument> findLibraryDocumentsByICPC2Code(final String code, final Language language);
    List<LibraryDocument> findLibraryDocumentsByIbuiCode(final String code, final Language language);
    List<LibraryDocument> findLibraryDocumentsByLanguage(final Language language);

    /**
     * Get medication amount by content
     * content meaning how many pills in a bottle
     * @param content
     * @return
     */
    MedicationAmount findMedicationAmountByContent(final Integer content);

    /**
     * Get a complete list of medication amounts
     * @return
     */
    List<MedicationAmount> findAllMedicationAmounts();

    /**
     * Get a complete list of indications
     * @return
     */
    List<Indication> findAllIndications();

    /**
     * Get a complete list of medication templates
     * @return
     */
    List<MedicationTemplate> findAllMedicationTemplates();

    /**
     * Text-only counterpart of findAllIndications, limited to one Language.
     */
    List<String> findAllIndicationsByLanguage(final Language language);
    /**
     * Maps a country description to its ISO2 code as a String.
     */
    String findISO2CodeForCountry(final String description);

    /**
     * Support methods for Vaccination record
     */

    /**
     * Finds a list of adult vaccination planning based on different Indication codes (IBUI)
     */
    List<VaccinAdultPlanning> findAllAdultPlanningForIndications(final List<String> indicationCodes);


    /**
     * Replaces the codes of the vaccination by their descriptions
     *
     * @param vaccination
     * @return
     */

    FXVaccination replaceVaccinationCodesByDescriptions(final FXVaccination vaccination);
    List<Nomenclature> getCompleteNomenclatureList(boolean includeInactive);
    /**
     * Paired with getCompleteNomenclatureList; takes no arguments and returns nothing.
     */
    void clearNomenclatureList();
    List<AgendaProvider> findAllAgendaProvider();
    /**
     * Takes three parallel lists of letters, codes and categories, named as they stand.
     */
    List<ThesaurusParameterSetLink> findThesaurusParameterSetLinksByCodes(List<String> letters, List<String> codes, List<String> catagories);
    /**
     * Returns one VISupport for a company code.
     */
    VISupport findVISupportByCompanyCode(String code);
    List<EncounterTemplate> findAllEncounterTemplates();
    /**
     * Selects scores from patient data: primitive int age, Gender and a nicotine flag, none of
     * which can be null.
     */
    List<CardiovascularScore> findCardioVascularScoreByPatientData(int age, Gender gender, boolean nicotine);
    List<CardiovascularScore> findAllCardiovascularScores();

    /**
     * Find all result codes that are also found in ParameterSets (medical device)
     *
     * @param language
     * @return
     */
    List<ResultCode> findAllParameterResultCodes(final Language language);

    /**
     * Finds a physio pathology by its id
     *
     * @return
     */
    PhysioPathology findPhysioPathologyById(final Long id);
    /**
     * Physio pathologies and pathology codes each come by Long id or as a full list; codes can
     * also be narrowed to one pathology id in a Language.
     */
    List<PhysioPathology> findAllPathologies();
    PhysioPathologyCode findPhysioPathologyCodeById(final Long id);
    List<PhysioPathologyCode> findAllPathologyCodes();
    List<PhysioPathologyCode> findPathologyCodesByPathologyId(final Long pathologyId, Language language);
    /**
     * Care plan activities can be found by code, by Long id, as a full list, or as the list meant
     * for a drop-down.
     */
    CarePlanActivity findCarePlanActivityByCode(final String code);
    CarePlanActivity findCarePlanActivity(final Long id);
    List<CarePlanActivity> findAllCarePlanActivity();
    List<CarePlanActivity> findCarePlanActivityForDropDown();
    /**
     * Takes an array of boxed Long ids rather than a List and returns the matching enum values.
     */
    List<ResultEnumValue> findResultEnumValues(final Long[] ids);
    /**
     * Generic over the lookup type passed as classType, returning one description for a code in
     * the given Language.
     */
    String findDescriptionByCode(final String code, Language language,Class<?> classType);
    List<PhysioTreatment> findAllPhysioTreatments();
    List<PhysioClosure> findAllPhysioClosures();
    List<PhysioEvaluation> findAllPhysioEvaluations();
    List<Localisation> findAllLocalisations();
    /**
     * One description finder per coding system (ICPC2, ICD10, IBUI), each taking a code and a
     * Language.
     */
    String findIcpc2CodeDescription(String code, Language language);
    String findIcd10CodeDescription(String code, Language language);
    String findIbuiCodeDescription(String code, Language language);
    List<HCPartyType> getHcPartyTypeList();
    List<PhysioPathologySituationCode> getAllPhysioPathologySituationCodes();
    /**
     * Situation codes form a parent–child tree: they can be fetched per pathology, as children of
     * a parent code, or singly by code or primitive long id.
     */
    List<PhysioPathologySituationCode> findAllPhysioPathologySituationCodesForPathology(PhysioPathology pathology);
    List<PhysioPathologySituationCode> findAllPhysioPathologySituationChildCodes(PhysioPathologySituationCode parentCode);
    PhysioPathologySituationCode findPhysioPathologySituationCodeForCode(String code);
    PhysioPathologySituationCode findPhysioPathologySituationCodeById(long id);
}
