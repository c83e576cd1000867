-- Builds the read-only lookup database (persistence unit be.seldetor.emr.common.lookup) at build time: the tables follow the lookup entities as Hibernate maps them, filled with a small set of public code lists.
drop all objects;
create table AccessTemplate (id bigint not null, name varchar(255), role varchar(255), specialistId bigint, version integer, primary key (id));
create table AgendaProvider (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, primary key (id));
create table AtcIndicationLookup (id bigint not null, atcCode varchar(255), indication varchar(255), primary key (id));
create table BodyPart (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, descriptionEN varchar(255), primary key (id));
create table BUILT_IN_CARE_APPROACH_PLANNING (id bigint not null, condition varchar(255), description varchar(255), forAllUsers boolean, INSCRIPTIONDATE_UNIT_DIFF varchar(255), INSCRIPTIONDATE_VALUE_DIFF bigint, language varchar(255), recurrenceUnit varchar(255), recurrenceValue bigint, title varchar(255), titleCode varchar(255), titleCodeType enum ('CNK','EAN','INDICATION','INN','MEDIDOC','PARAMETERSET','RESULT_CODE','SPECIALISATION','VMPGROUP','VOS'), typeValue varchar(255), Careapproach bigint unique, TypeCode bigint unique, primary key (id));
create table BUILT_IN_PARAMETER_CODE_SET_LINK (id bigint not null, sortOrder integer, parametercode_fk bigint, parameterset_fk bigint not null, parametertitle_fk bigint, parameterunit_fk bigint, primary key (id));
create table BUILT_IN_PARAMETER_SET (id bigint not null, content clob, fromAge integer, gender enum ('FEMALE','MALE','UNKNOWN'), labResultSetDropDownVisibility boolean, language varchar(255), outdated boolean, parameterSetDropDownVisibility boolean, planningVisibility boolean, sortOrder integer, tillAge integer, title varchar(255), primary key (id));
create table BUILT_IN_PARAMETER_SET_SPECIALTY_ACCESS (id bigint not null, SPECIALTY_ID bigint, PARAMETERSET_ID bigint unique, primary key (id));
create table BuiltInParameterTitle (id bigint not null, size integer, title varchar(255), primary key (id));
create table CARDIOVASCULARSCORE (id bigint not null, fromAge integer, fromCholesterol float(53), fromSystolicBloodPressure float(53), gender enum ('FEMALE','MALE','UNKNOWN'), score integer, severity enum ('HIGH','LOW','MEDIUM'), smoking boolean, tillAge integer, tillCholesterol float(53), tillSystolicBloodPressure float(53), primary key (id));
create table CarePlanActivity (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, dropDown boolean not null, primary key (id));
create table Civil_Status (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, primary key (id));
create table CnkIndicationLookup (id bigint not null, cnkCode varchar(255), indication varchar(255), primary key (id));
create table CNKWADALOOKUP (CnkCode varchar(255) not null, WadaCode varchar(255) not null, primary key (CnkCode, WadaCode));
create table CodedPosologyEntryTemplate (id bigint not null, dayNumber integer, dosage float(53), nbOfIntakes integer, weekday tinyint check (weekday between 0 and 6), administrationUnitId bigint, posologyTemplate_id bigint not null, primary key (id));
create table Contact_Screen (id bigint not null, titleEN varchar(255), titleFR varchar(255), titleNl varchar(255), EnrollmentType bigint unique, primary key (id));
create table Contact_Screen_Part (id bigint not null, sortOrder integer not null, contactScreen_fk bigint, medicalPart_fk bigint unique, textPart_fk bigint unique, primary key (id));
create table Contact_Screen_PartMedical (id bigint not null, domain enum ('ADMINISTRATIVEDETAILS','CAREELEMENTS','CARETEAM','CONTACTPERSONS','MEDICATION','NOTE','PARAMETERS','PATIENTDETAILS','PLANNING','TREATMENTS','VACCINATIONS'), genderRestriction enum ('FEMALE_ONLY','MALE_ONLY'), specificationCode enum ('CAREAPPROACHPLANNING','INDICATION','MEDIDOC','PARAMETERSET','SPECIALTY'), specificationValueEN varchar(255), specificationValueFR varchar(255), specificationValueNL varchar(255), status enum ('ACTIVE','PASSIVE'), primary key (id));
create table Contact_Screen_PartText (id bigint not null, textEN varchar(255), textFR varchar(255), textNL varchar(255), type enum ('HEADING','NORMAL'), primary key (id));
create table Country_Nationality (id bigint not null, ISO2Code varchar(255) not null, ISO3Code varchar(255), descriptionDE varchar(255) not null, descriptionFR varchar(255) not null, descriptionNL varchar(255), iso3166 varchar(255) not null, nationalityDescriptionFR varchar(255) not null, nationalityDescriptionNL varchar(255) not null, unCode varchar(255), primary key (id));
create table DayPeriod (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, primary key (id));
create table default_careelement_for_careapp (id bigint not null, IBUICode varchar(255), ICD10Code varchar(255), ICPC2Code varchar(255), careApproach varchar(255) not null, description varchar(512), language varchar(2) not null, status varchar(255) not null, title varchar(255), primary key (id));
create table EncounterTemplate (id bigint not null, descriptionFR varchar(255), descriptionNL varchar(255), ibuiCode varchar(255), icd10Code varchar(255), icpc2Code varchar(255), primary key (id));
create table EncounterTemplateClinicalNote (id bigint not null, descriptionFR varchar(255), descriptionNL varchar(255), ibuiCode varchar(255), icd10Code varchar(255), icpc2Code varchar(255), type enum ('EVALUATION','OBJECTIVE','PLANNING','REASON','SUBJECTIVE','TREATMENT'), encounterTemplate_id bigint, primary key (id));
create table EncounterTemplateDocument (id bigint not null, descriptionFr varchar(255), descriptionNl varchar(255), documentFr varchar(255) not null, documentNl varchar(255) not null, type enum ('EFORM','TEMPLATE') not null, encounterTemplate_fk bigint, primary key (id));
create table Enrollment_Type (id bigint not null, code varchar(255) not null, descriptionEN varchar(255), descriptionFR varchar(255), descriptionNL varchar(255), infoDocPath varchar(255), outdated boolean not null, titleEN varchar(255) not null, titleFR varchar(255) not null, titleNL varchar(255) not null, primary key (id));
create table EnrollmentCodeToThesaurusCodes (id bigint not null, enrollmentType varchar(255), ibui varchar(255), icd10 varchar(255), icpc2 varchar(255), medidoc varchar(255), primary key (id));
create table EXTERNAL_DB_VERSIONS (id bigint not null, current boolean not null, externalDBType enum ('APB','BCFI','SAM','SAM2ID') not null, lastUpdate timestamp(6), version varchar(255) not null, primary key (id));
create table FAGGSITEURL (id bigint not null, cnk varchar(255) not null, cti varchar(255) not null, outdated boolean not null, url_de varchar(255), url_fr varchar(255), url_nl varchar(255), primary key (id));
create table HCPartyType (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, descriptionEN varchar(255) not null, primary key (id));
create table Indication (id bigint not null, language varchar(255), title varchar(255), primary key (id));
create table Indication_MEDICATION_TEMPLATE (indications_id bigint not null, medicationTemplates_id bigint not null, primary key (indications_id, medicationTemplates_id));
create table Language (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, descriptionEN varchar(255) not null, primary key (id));
create table LibraryDocument (id bigint not null, fileLocationFR varchar(255), fileLocationNL varchar(255), hyperlinkFR varchar(255), hyperlinkNL varchar(255), mediaType varchar(255), sourceFR varchar(255), sourceNL varchar(255), summaryFR varchar(255), summaryNL varchar(255), titleFR varchar(255) not null, titleNL varchar(255) not null, primary key (id));
create table LibraryDocumentCode (id bigint not null, ibuiCode varchar(255), icpc2Code varchar(255) not null, librarydocument_fk bigint, primary key (id));
create table Lifecycle (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, descriptionEN varchar(255) not null, GP boolean not null, physio boolean not null, primary key (id));
create table LINK_PHYSIO_PATHOLOGY_CARE_PLAN_ACTIVITY (careplanactivity_id bigint not null, pathology_id bigint not null);
create table Localisation (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, primary key (id));
create table LOOKUP_CODEDCONSENT (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, descriptionEN varchar(255) not null, physio boolean not null, primary key (id));
create table LOOKUP_CODEDCONSENT_SUBTYPE (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, consentType varchar(255) not null, descriptionEN varchar(255) not null, referenceTableId varchar(255) not null, coded_consent_fk bigint, primary key (id));
create table LOOKUP_RELATION (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, descriptionEN varchar(255) not null, familyStatus boolean, kmehr boolean, primary key (id));
create table LOOKUP_TREATMENT_MEDIDOC (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, category varchar(255), ibuiCode varchar(255), icpc2Code varchar(255), outdatedFR boolean, outdatedNL boolean, synonymFR clob, synonymNL clob, type varchar(255), primary key (id));
create table LookupHub (id bigint not null, name varchar(255), primary key (id));
create table map_3charnihii_to_specialty (id bigint not null, LAST3CHAR_NIHII varchar(3) not null, SPECIALTY_ID bigint not null, primary key (id));
create table Medication_AdministrationRoute (id bigint not null, descriptionEN varchar(255), descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, kmehrCode varchar(255) not null, outdated boolean not null, patientDescriptionFR varchar(255), patientDescriptionNL varchar(255), priority integer not null, primary key (id));
create table Medication_AdministrationUnit (id bigint not null, descriptionEN varchar(255), descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, kmehrCode varchar(255) not null, outdated boolean not null, patientDescriptionFR varchar(255), patientDescriptionNL varchar(255), primary key (id));
create table Medication_ExternalLinks (id bigint not null, cnkCode varchar(255), ctiCode varchar(255), type varchar(255), urlFr varchar(255), urlNl varchar(255), primary key (id));
create table Medication_Hierarchy (id bigint not null, descriptionFR varchar(255), descriptionNL varchar(255), hyr varchar(255), hyrCV varchar(255), hyrCV2 varchar(255), outdated boolean, primary key (id));
create table Medication_Ingredient (id bigint not null, quantity numeric(38,2), quantityUnit varchar(255), SUBSTANCEID bigint not null, PRODUCTPACKAGEID bigint, primary key (id));
create table Medication_InsulineMedication (id bigint not null, cnkCode varchar(255), name varchar(255), primary key (id));
create table Medication_Paragraph (id bigint not null, chapter varchar(255), descriptionFR clob, descriptionNL clob, outdated boolean not null, paragraph varchar(255), primary key (id));
create table Medication_ProductPackage (id bigint not null, atcCode varchar(255), blackTriangle boolean, chapterA varchar(255), chapterH varchar(255), chapterP varchar(255), chapterR varchar(255), cheapCategoryInfo varchar(255), cnkCode varchar(255) not null, commercialisationEnd timestamp(6), commercialisationFrom timestamp(6), contentMultiplier integer, contentQuantity numeric(38,2), contentUnitFR varchar(255), contentUnitNL varchar(255), ctiExtended varchar(255) not null, deliveryModusCode varchar(255), deliveryModusSpecificationCode varchar(255), deliveryModusSpecificationFr varchar(255), deliveryModusSpecificationNl varchar(255), descriptionFR varchar(255), descriptionNL varchar(255), enabledStatus enum ('AUTHORIZED','REVOKED','SUSPENDED'), endCommercialisationAdditionalInfoFr varchar(255), endCommercialisationAdditionalInfoNl varchar(255), endCommercialisationImpactFr varchar(255), endCommercialisationImpactNl varchar(255), endCommercialisationReasonFr varchar(255), endCommercialisationReasonNl varchar(255), firmName varchar(255), galenicFormFR varchar(255), galenicFormNL varchar(255), genericPrescriptionRequired boolean, hospitalUse boolean, index numeric(38,2), innCnkCode varchar(255), narcotic boolean, otc boolean, otcCommercialStatus enum ('I','M','O','S','U'), outdated boolean not null, parallelCircuit tinyint check (parallelCircuit between 0 and 2), prescribableEnd timestamp(6), prescribableFrom timestamp(6), prescription boolean, publicPrice numeric(38,2), reimbursable boolean, reimbursableUntil timestamp(6), rmaKeyMessageFr varchar(255), rmaKeyMessageNl varchar(255), sam2 varchar(255), searchTermsFr varchar(255), searchTermsNl varchar(255), socialSecurityReimbursementCode varchar(255), vmpGroupId varchar(255), administrationRouteID bigint, administrationUnitID bigint, HIERARCHYID bigint, VMPID bigint, primary key (id), unique (cnkCode, ctiExtended));
create table MEDICATION_PRODUCTPACKAGE_PARAGRAPH (PRODUCTPACKAGEID bigint not null, PARAGRAPHID bigint not null);
create table Medication_Substance (id bigint not null, corilusATC varchar(255), corilusAllergy varchar(255), corilusSubstance varchar(255), descriptionFR varchar(255), descriptionNL varchar(255), outdated boolean not null, sam2 varchar(255), snomedCT varchar(255), stofCV varchar(255), stofCV2 varchar(255), primary key (id));
create table Medication_Substance_Group_Member (group_id bigint not null, member_id bigint not null, primary key (group_id, member_id));
create table Medication_SupplyProblem (id bigint not null, additionalInformationFR clob, additionalInformationNL clob, cnkCode varchar(255), ctiCode varchar(255), endDate timestamp(6), expectedEndDate timestamp(6), impactFR varchar(255), impactNL varchar(255), reasonFR varchar(255), reasonNL varchar(255), startDate timestamp(6), primary key (id), unique (cnkCode, ctiCode));
create table MEDICATION_TEMPLATE (id bigint not null, cnkCode varchar(255), contentFR varchar(255), contentNL varchar(255), dtFR varchar(255), dtNL varchar(255), firmNameFR varchar(255), firmNameNL varchar(255), preparationFR varchar(255), preparationNL varchar(255), price float(53), reimbursementCode varchar(255), sourceFR varchar(255), sourceNL varchar(255), titleFR varchar(255), titleNL varchar(255), type tinyint check (type between 0 and 2), primary key (id));
create table Medication_VMP (id bigint not null, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, vmpCode varchar(255) not null, primary key (id));
create table Medication_VOS (id bigint not null, descriptionFR varchar(255), descriptionNL varchar(255), endDate timestamp(6), innCnkCode varchar(255), narcotic boolean, noGenericPrescriptionCode varchar(255), noGenericPrescriptionReasonFr varchar(255), noGenericPrescriptionReasonNl varchar(255), noSwitchCode varchar(255), noSwitchReasonFr varchar(255), noSwitchReasonNl varchar(255), outdated boolean not null, prescribable boolean not null, sam2 varchar(255), startDate timestamp(6), vmpGroupId varchar(255), administrationUnitID bigint, primary key (id));
create table Medication_WADA (id bigint not null, code varchar(255), descriptionFR varchar(255), descriptionNL varchar(255), nameFR varchar(255), nameNL varchar(255), primary key (id));
create table MedicationAmount (id bigint not null, content integer, primary key (id));
create table Mgt_ThesaurusParameterSet_Link (id bigint not null, IBUICode varchar(255), ICD10Code varchar(255), ICPC2Code varchar(255), parameterset_FK bigint, primary key (id));
create table MomentOfIntakeTemplate (id bigint not null, dayperiod varchar(255), maxDosage float(53), minDosage float(53), realtime varchar(255), codedPosologyEntry_id bigint not null, primary key (id));
create table Nomenclature (id bigint not null, "DEFAULT" boolean, descriptionFR varchar(255), descriptionNL varchar(255), newDealStatus boolean not null, primary key (id));
create table PatientWill (id bigint not null, code varchar(255) not null, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, primary key (id));
create table Periodicity (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, codedPosologyOnly boolean not null, GROUPID integer not null, numberOfDays integer, patientDescriptionFR varchar(255) not null, patientDescriptionNL varchar(255) not null, sorting integer not null, primary key (id));
create table PhysioClosure (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, primary key (id));
create table PhysioEvaluation (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, primary key (id));
create table PhysioPathology (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, extraInfoFR varchar(255), extraInfoNL varchar(255), outdated boolean, primary key (id));
create table PhysioPathologyCode (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, physioPathology_id bigint, primary key (id));
create table PhysioPathologySituationCode (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, parentId bigint, primary key (id));
create table PhysioPathologySituationCode_PhysioPathology (physioPathologySituationCode_id bigint not null, physioPathology_id bigint not null);
create table PhysioTreatment (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, outdated boolean, primary key (id));
create table PLANNING_TYPE (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, descriptionEN varchar(255), primary key (id));
create table PosologyTemplate (id bigint not null, administrationRouteId bigint, beginCondition varchar(255), content clob, endCondition varchar(255), frequency varchar(255), instructionsPatient varchar(255), posologyTemplateType tinyint check (posologyTemplateType between 0 and 5), substitutable boolean, prescriptionTemplate_id bigint not null unique, primary key (id));
create table PrescriptionTemplate (id bigint not null, language tinyint check (language between 0 and 5), title varchar(255), finish boolean not null, indication varchar(255), medicationCode varchar(255), medicationCodeType tinyint check (medicationCodeType between 0 and 5), medicationName varchar(255), nbrPackages integer, number float(53), period varchar(255), prescriptionText varchar(255), temporality tinyint check (temporality between 0 and 5), primary key (id));
create table Profession (id bigint not null, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, primary key (id));
create table Professional_Exposure (id bigint not null, code varchar(255) not null, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, primary key (id));
create table ReportAxisMedidoc (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, axis integer, primary key (id));
create table ReportTitleMedidoc (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, primary key (id));
create table Result_Code (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, albertCodeValue varchar(255), calculation varchar(255), correlationId bigint, dataType varchar(255), gender enum ('FEMALE','MALE','UNKNOWN'), helpDescriptionFR varchar(255), helpDescriptionNL varchar(255), inactive boolean not null, lab_parameter boolean not null, loincCodeValue varchar(255), omegaSoftCodeValue varchar(255), parentResultValues varchar(255), shortDescriptionFR varchar(255), shortDescriptionNL varchar(255), parentResultCode_fk bigint unique, primary key (id));
create table RESULT_ENUM_VALUE (id bigint not null, descriptionFR varchar(255), descriptionNL varchar(255), gender varchar(255), inactive boolean not null, maxAge integer, minAge integer, omegasoftEnumValue varchar(255), ranking integer not null, RESULT_ENUM_CODE bigint not null, score integer, RESULTCODE_FK bigint not null, primary key (id));
create table Result_InternalCode (id bigint not null, additionalInformationFR varchar(255), additionalInformationNL varchar(255), calculation varchar(255), codeType varchar(255), descriptionFR varchar(255), descriptionNL varchar(255), externalCodeValue varchar(255), inactive boolean, omegasoftCodeValue varchar(255), primary key (id));
create table RESULT_UNIT (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, cdUnit varchar(255), omegasoftUnitValue varchar(255), ucumCode varchar(255), ucumDescriptiveName varchar(255), ucumKindOfQuantity varchar(255), primary key (id));
create table RXAxisMedidoc (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, axis integer, primary key (id));
create table RXTitleMedidoc (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, primary key (id));
create table Security_AccessTemplate_Permission (id bigint not null, createRight boolean not null, deleteRight boolean not null, domain varchar(255) not null, mergeRight boolean not null, modifyRight boolean not null, module varchar(255) not null, readRight boolean not null, Access_Template_fk bigint not null, primary key (id));
create table SPECIALITY (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, kmehr varchar(255), specialistEN varchar(255), specialistFR varchar(255), specialistNL varchar(255), type varchar(255), primary key (id));
create table Thesaurus_ClinicalLabel (id bigint not null, clinicalLabelFR varchar(255), clinicalLabelNL varchar(255), deleted boolean, ibuiCode varchar(255), icd10Code varchar(255), icd10Code1X varchar(255), icd10Code1Y varchar(255), icd10Code2 varchar(255), icd10Code2X varchar(255), icd10Code2Y varchar(255), icpc2Code varchar(255), icpc2Code1X varchar(255), icpc2Code1Y varchar(255), icpc2Code2 varchar(255), icpc2Code2X varchar(255), icpc2Code2Y varchar(255), SNOMED_CT1 varchar(255), SNOMED_CT2 varchar(255), THESAURUS_FR varchar(255), THESAURUS_NL varchar(255), primary key (id));
create table Thesaurus_FR (id bigint not null, deleted boolean, ibuiCode varchar(255), word varchar(255), primary key (id));
create table Thesaurus_ICD10Code (id bigint not null, deleted boolean, descriptionFR varchar(255), descriptionNL varchar(255), icd10Code varchar(255), primary key (id));
create table Thesaurus_ICPC2Chapter (id bigint not null, descriptionFR varchar(255), descriptionNL varchar(255), icpc2Chapter char(1) not null, primary key (id));
create table Thesaurus_ICPC2Code (id bigint not null, considerFR clob, considerNL clob, criteriaFR clob, criteriaNL clob, deleted boolean, descriptionFR clob, descriptionNL clob, exclusionFR clob, exclusionNL clob, icpc2Code varchar(255), inclusionFR clob, inclusionNL clob, noteFR clob, noteNL clob, icpc2ChapterId bigint, primary key (id));
create table Thesaurus_NL (id bigint not null, primary key (id));
create table ThesaurusEncounterTemplateLink (id bigint not null, ibuiCode varchar(255), icd10Code varchar(255), icpc2Code varchar(255), encounterTemplate_id bigint, primary key (id));
create table Title (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, descriptionEN varchar(255) not null, primary key (id));
create table Unit (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, descriptionEN varchar(255), primary key (id));
create table vaccination_planning (id bigint not null, birthdate_Unit_diff enum ('DAY','MONTH','WEEK','YEAR') not null, birthdate_Value_diff integer not null, condition varchar(255), description varchar(255), forAllUsers boolean, language varchar(255) not null, title varchar(255), titleCode varchar(255), titleCodeType enum ('CNK','EAN','INDICATION','INN','MEDIDOC','PARAMETERSET','RESULT_CODE','SPECIALISATION','VMPGROUP','VOS'), typeValue varchar(255), TypeCode bigint, primary key (id));
create table VaccinGroups_HyrToVaccinIndication (id bigint not null, hyr varchar(255), hyrCV2 varchar(255), vaccinindication_fk bigint, primary key (id));
create table VaccinGroups_VaccinAdultPlanning (id bigint not null, amount integer, number integer, period varchar(1) not null, repeat boolean not null, vaccinIndication_fk bigint not null, primary key (id));
create table VaccinGroups_VaccinDisease (id bigint not null, diseaseEN varchar(20) not null, diseaseFR varchar(20) not null, diseaseNL varchar(20) not null, orderId integer not null, primary key (id));
create table VaccinGroups_VaccinDiseaseScheme (id bigint not null, ageInMonths integer, ageInYears integer, number integer, type tinyint check (type between 0 and 1), vaccindisease_fk bigint not null, primary key (id));
create table VaccinGroups_VaccinIndication (id bigint not null, code varchar(255) not null unique, descriptionFR varchar(255) not null, descriptionNL varchar(255) not null, primary key (id));
create table VaccinGroups_VaccinIndScheme (id bigint not null, indicationCode varchar(255), vaccindiseasescheme_fk bigint not null, primary key (id));
create table VaccinGroups_VaccinScheme (id bigint not null, mppCv varchar(8), vaccindiseasescheme_fk bigint not null, primary key (id));
create table VaccinnetIndicationLookup (id bigint not null, indication varchar(255), vaccinnetCode varchar(255), primary key (id));
create table VISUPPORT (id bigint not null, name_fr varchar(255), name_nl varchar(255), email_fr varchar(255), email_nl varchar(255), phone_fr varchar(255), phone_nl varchar(255), physio_address_fr varchar(255), physio_address_nl varchar(255), physio_email_fr varchar(255), physio_email_nl varchar(255), physio_fax varchar(255), physio_phone_fr varchar(255), physio_phone_nl varchar(255), vi varchar(255) not null, primary key (id));
create table VMPWADALOOKUP (VmpCode varchar(255) not null, WadaCode varchar(255) not null, primary key (VmpCode, WadaCode));
create table Zip_City (id bigint not null, city varchar(255) not null, nis varchar(255), zip varchar(255) not null, primary key (id));
-- Civil states (kmehr CD-CIVILSTATE); persons keep the id
insert into Civil_Status (id, code, descriptionNL, descriptionFR) values
(1, 'married', 'Gehuwd', 'Marié(e)'),
(2, 'nevermarried', 'Ongehuwd', 'Célibataire'),
(3, 'domesticpartner', 'Wettelijk samenwonend', 'Cohabitant(e) légal(e)'),
(4, 'legallyseparated', 'Van tafel en bed gescheiden', 'Séparé(e) de corps'),
(5, 'divorced', 'Gescheiden', 'Divorcé(e)'),
(6, 'widowed', 'Weduwe / weduwnaar', 'Veuf / veuve'),
(7, 'unknown', 'Onbekend', 'Inconnu');
-- Languages (ISO 639-1, upper case as the Language enum's literals)
insert into Language (id, code, descriptionNL, descriptionFR, descriptionEN) values
(1, 'NL', 'Nederlands', 'Néerlandais', 'Dutch'),
(2, 'FR', 'Frans', 'Français', 'French'),
(3, 'EN', 'Engels', 'Anglais', 'English'),
(4, 'DE', 'Duits', 'Allemand', 'German'),
(5, 'ES', 'Spaans', 'Espagnol', 'Spanish');
-- Countries (ISO 3166-1 alpha-2 in lower case as kmehr CD-FED-COUNTRY, alpha-3, numeric)
insert into Country_Nationality (id, ISO2Code, ISO3Code, unCode, iso3166, descriptionNL, descriptionFR, descriptionDE, nationalityDescriptionNL, nationalityDescriptionFR) values
(1, 'be', 'BEL', '056', 'Belgium', 'België', 'Belgique', 'Belgien', 'Belg', 'Belge'),
(2, 'nl', 'NLD', '528', 'Netherlands', 'Nederland', 'Pays-Bas', 'Niederlande', 'Nederlander', 'Néerlandais'),
(3, 'fr', 'FRA', '250', 'France', 'Frankrijk', 'France', 'Frankreich', 'Fransman', 'Français'),
(4, 'de', 'DEU', '276', 'Germany', 'Duitsland', 'Allemagne', 'Deutschland', 'Duitser', 'Allemand'),
(5, 'lu', 'LUX', '442', 'Luxembourg', 'Luxemburg', 'Luxembourg', 'Luxemburg', 'Luxemburger', 'Luxembourgeois'),
(6, 'gb', 'GBR', '826', 'United Kingdom', 'Verenigd Koninkrijk', 'Royaume-Uni', 'Vereinigtes Königreich', 'Brit', 'Britannique'),
(7, 'it', 'ITA', '380', 'Italy', 'Italië', 'Italie', 'Italien', 'Italiaan', 'Italien'),
(8, 'es', 'ESP', '724', 'Spain', 'Spanje', 'Espagne', 'Spanien', 'Spanjaard', 'Espagnol'),
(9, 'pt', 'PRT', '620', 'Portugal', 'Portugal', 'Portugal', 'Portugal', 'Portugees', 'Portugais'),
(10, 'pl', 'POL', '616', 'Poland', 'Polen', 'Pologne', 'Polen', 'Pool', 'Polonais'),
(11, 'ro', 'ROU', '642', 'Romania', 'Roemenië', 'Roumanie', 'Rumänien', 'Roemeen', 'Roumain'),
(12, 'ma', 'MAR', '504', 'Morocco', 'Marokko', 'Maroc', 'Marokko', 'Marokkaan', 'Marocain'),
(13, 'tr', 'TUR', '792', 'Turkey', 'Turkije', 'Turquie', 'Türkei', 'Turk', 'Turc'),
(14, 'cd', 'COD', '180', 'Congo, Democratic Republic of the', 'Congo (Democratische Republiek)', 'Congo (République démocratique)', 'Kongo (Demokratische Republik)', 'Congolees', 'Congolais'),
(15, 'us', 'USA', '840', 'United States', 'Verenigde Staten', 'États-Unis', 'Vereinigte Staaten', 'Amerikaan', 'Américain');
-- Titles; persons keep the id
insert into Title (id, code, descriptionNL, descriptionFR, descriptionEN) values
(1, 'mr', 'Dhr.', 'M.', 'Mr'),
(2, 'mrs', 'Mevr.', 'Mme', 'Mrs'),
(3, 'dr', 'Dr.', 'Dr', 'Dr'),
(4, 'prof', 'Prof.', 'Prof.', 'Prof.');
-- The eHealth hubs a vault configuration can name (MetaHubEnum: its hub id and name)
insert into LookupHub (id, name) values (1990000035, 'RSW'), (1990000728, 'RSB'), (1990000134, 'COZO'), (1990000827, 'KUL');
-- Access templates: the default rights User management gives each role the user form can give (a medical role, Administrator,
-- and the roles these bring: Configuration, Management, Auditor), for every speciality (specialistId null)
insert into AccessTemplate (id, role, name, specialistId, version) values
(1, 'CAREGIVER', 'Caregiver', null, 0),
(2, 'ASSISTANT', 'Assistant', null, 0),
(3, 'ADMINISTRATOR', 'Administrator', null, 0),
(4, 'ADMINISTRATIVE', 'Administrative', null, 0),
(5, 'MANAGEMENT', 'Management', null, 0),
(6, 'AUDITOR', 'Auditor', null, 0),
(7, 'CONFIGURATION', 'Configuration', null, 0),
(8, 'GP_IN_TRAINING', 'GP in training', null, 0),
(9, 'VOLUNTEER', 'Volunteer', null, 0),
(10, 'PARAMEDIC', 'Paramedic', null, 0),
(11, 'PRACTICE_NURSE', 'Practice nurse', null, 0);
-- Each template's module/domain pairs (ModuleEnum, DomainEnum) with their rights; an export, the hubs, a log and tarification are
-- only read, an import is read and created, the configuration read and modified, and only episodes and patient administration merged
insert into Security_AccessTemplate_Permission (id, Access_Template_fk, module, domain, createRight, readRight, modifyRight, deleteRight, mergeRight) values
(101, 1, 'MEDICAL', 'EPISODE', true, true, true, true, true),
(102, 1, 'MEDICAL', 'CONTACT', true, true, true, true, false),
(103, 1, 'MEDICAL', 'MEDICATION', true, true, true, true, false),
(104, 1, 'MEDICAL', 'COMMUNICATION', true, true, true, true, false),
(105, 1, 'MEDICAL', 'VACCINATION', true, true, true, true, false),
(106, 1, 'MEDICAL', 'NOTE', true, true, true, true, false),
(107, 1, 'MEDICAL', 'RISK_INFORMATION', true, true, true, true, false),
(108, 1, 'MEDICAL', 'CONTACT_PERSON', true, true, true, true, false),
(109, 1, 'MEDICAL', 'FAMILY_HISTORY', true, true, true, true, false),
(110, 1, 'MEDICAL', 'CONTRA_INDICATION', true, true, true, true, false),
(111, 1, 'MEDICAL', 'TREATMENTS', true, true, true, true, false),
(112, 1, 'MEDICAL', 'WAITING_ROOM', true, true, true, true, false),
(113, 1, 'MEDICAL', 'CONSENT', true, true, true, true, false),
(114, 1, 'MEDICAL', 'EXPORT', false, true, false, false, false),
(115, 1, 'MEDICAL', 'HUBS', false, true, false, false, false),
(116, 1, 'MEDICAL', 'IMPORT', true, true, false, false, false),
(117, 1, 'MEDICAL', 'PARAMETER', true, true, true, true, false),
(118, 1, 'MEDICAL', 'PATHOLOGICAL_RISK', true, true, true, true, false),
(119, 1, 'MEDICAL', 'PERIODS', true, true, true, true, false),
(120, 1, 'MEDICAL', 'PLANNING', true, true, true, true, false),
(121, 1, 'MEDICAL', 'CHAPTER_IV', true, true, true, true, false),
(122, 1, 'MEDICAL', 'GMR', true, true, true, true, false),
(123, 1, 'MEDICAL', 'CEBAM', true, true, true, true, false),
(124, 1, 'MEDICAL', 'PREGNANCY', true, true, true, true, false),
(125, 1, 'MEDICAL', 'PHYSIO_PRESCRIPTION', true, true, true, true, false),
(126, 1, 'MEDICAL', 'AGREEMENT', true, true, true, true, false),
(127, 1, 'ADMINISTRATIVE', 'INSURANCE_DATA', true, true, true, true, false),
(128, 1, 'ADMINISTRATIVE', 'PATIENT_ADMINISTRATION', true, true, true, false, true),
(129, 1, 'ADMINISTRATIVE', 'TARIFICATION', false, true, false, false, false),
(130, 1, 'ADMINISTRATIVE', 'EXCLUSIONS', true, true, true, true, false),
(201, 2, 'MEDICAL', 'EPISODE', true, true, true, false, false),
(202, 2, 'MEDICAL', 'CONTACT', true, true, true, false, false),
(203, 2, 'MEDICAL', 'MEDICATION', true, true, true, false, false),
(204, 2, 'MEDICAL', 'COMMUNICATION', true, true, true, false, false),
(205, 2, 'MEDICAL', 'VACCINATION', true, true, true, false, false),
(206, 2, 'MEDICAL', 'NOTE', true, true, true, false, false),
(207, 2, 'MEDICAL', 'RISK_INFORMATION', true, true, true, false, false),
(208, 2, 'MEDICAL', 'CONTACT_PERSON', true, true, true, false, false),
(209, 2, 'MEDICAL', 'FAMILY_HISTORY', true, true, true, false, false),
(210, 2, 'MEDICAL', 'CONTRA_INDICATION', true, true, true, false, false),
(211, 2, 'MEDICAL', 'TREATMENTS', true, true, true, false, false),
(212, 2, 'MEDICAL', 'WAITING_ROOM', true, true, true, false, false),
(213, 2, 'MEDICAL', 'CONSENT', true, true, true, false, false),
(214, 2, 'MEDICAL', 'EXPORT', false, true, false, false, false),
(215, 2, 'MEDICAL', 'HUBS', false, true, false, false, false),
(216, 2, 'MEDICAL', 'IMPORT', true, true, false, false, false),
(217, 2, 'MEDICAL', 'PARAMETER', true, true, true, false, false),
(218, 2, 'MEDICAL', 'PATHOLOGICAL_RISK', true, true, true, false, false),
(219, 2, 'MEDICAL', 'PERIODS', true, true, true, false, false),
(220, 2, 'MEDICAL', 'PLANNING', true, true, true, false, false),
(221, 2, 'MEDICAL', 'CHAPTER_IV', true, true, true, false, false),
(222, 2, 'MEDICAL', 'GMR', true, true, true, false, false),
(223, 2, 'MEDICAL', 'CEBAM', true, true, true, false, false),
(224, 2, 'MEDICAL', 'PREGNANCY', true, true, true, false, false),
(225, 2, 'MEDICAL', 'PHYSIO_PRESCRIPTION', true, true, true, false, false),
(226, 2, 'MEDICAL', 'AGREEMENT', true, true, true, false, false),
(227, 2, 'ADMINISTRATIVE', 'INSURANCE_DATA', true, true, true, true, false),
(228, 2, 'ADMINISTRATIVE', 'PATIENT_ADMINISTRATION', true, true, true, false, true),
(229, 2, 'ADMINISTRATIVE', 'TARIFICATION', false, true, false, false, false),
(230, 2, 'ADMINISTRATIVE', 'EXCLUSIONS', true, true, true, true, false),
(301, 3, 'ADMINISTRATOR', 'USER_MGT', true, true, true, true, false),
(302, 3, 'ADMINISTRATOR', 'PARAMETER_SET', true, true, true, true, false),
(303, 3, 'ADMINISTRATOR', 'CONTACT_TEMPLATE', true, true, true, true, false),
(304, 3, 'ADMINISTRATOR', 'EXAMINATION', true, true, true, true, false),
(401, 4, 'ADMINISTRATIVE', 'INSURANCE_DATA', true, true, true, true, false),
(402, 4, 'ADMINISTRATIVE', 'PATIENT_ADMINISTRATION', true, true, true, false, true),
(403, 4, 'ADMINISTRATIVE', 'TARIFICATION', false, true, false, false, false),
(404, 4, 'ADMINISTRATIVE', 'EXCLUSIONS', true, true, true, true, false),
(405, 4, 'MEDICAL', 'WAITING_ROOM', true, true, true, true, false),
(501, 5, 'MANAGEMENT', 'MEDICATION_TEMPLATE', true, true, true, true, false),
(502, 5, 'MANAGEMENT', 'STATISTICS', true, true, true, true, false),
(503, 5, 'MANAGEMENT', 'LETTER_TEMPLATE', true, true, true, true, false),
(601, 6, 'LOGGING', 'LOG', false, true, false, false, false),
(602, 6, 'LOGGING', 'LOGIN', false, true, false, false, false),
(701, 7, 'CONFIGURATION', 'CONFIGURATION', false, true, true, false, false),
(1101, 11, 'MEDICAL', 'CONTACT', true, true, true, true, false),
(1102, 11, 'MEDICAL', 'PARAMETER', true, true, true, true, false),
(1103, 11, 'MEDICAL', 'VACCINATION', true, true, true, true, false),
(1104, 11, 'MEDICAL', 'TREATMENTS', true, true, true, true, false),
(1105, 11, 'MEDICAL', 'PLANNING', true, true, true, true, false);
-- A GP in training and a paramedic have the caregiver's rights, a volunteer reads what the caregiver may
insert into Security_AccessTemplate_Permission (id, Access_Template_fk, module, domain, createRight, readRight, modifyRight, deleteRight, mergeRight)
select t.id * 100 + p.id - 100, t.id, p.module, p.domain, p.createRight, p.readRight, p.modifyRight, p.deleteRight, p.mergeRight
from Security_AccessTemplate_Permission p cross join AccessTemplate t where p.Access_Template_fk = 1 and t.id in (8, 10);
insert into Security_AccessTemplate_Permission (id, Access_Template_fk, module, domain, createRight, readRight, modifyRight, deleteRight, mergeRight)
select id + 800, 9, module, domain, false, true, false, false, false from Security_AccessTemplate_Permission where Access_Template_fk = 1;
-- Belgian postal codes with the NIS code of their municipality
insert into Zip_City (id, zip, city, nis) values
(1, '1000', 'Brussel', '21004'),
(2, '1000', 'Bruxelles', '21004'),
(3, '1300', 'Wavre', '25112'),
(4, '2000', 'Antwerpen', '11002'),
(5, '2800', 'Mechelen', '12025'),
(6, '3000', 'Leuven', '24062'),
(7, '3500', 'Hasselt', '71022'),
(8, '4000', 'Liège', '62063'),
(9, '5000', 'Namur', '92094'),
(10, '6000', 'Charleroi', '52011'),
(11, '6700', 'Arlon', '81001'),
(12, '7000', 'Mons', '53053'),
(13, '8000', 'Brugge', '31005'),
(14, '8500', 'Kortrijk', '34022'),
(15, '9000', 'Gent', '44021'),
(16, '9300', 'Aalst', '41002');
insert into Profession (id, descriptionNL, descriptionFR) values
(1, 'Arbeider', 'Ouvrier'),
(2, 'Bediende', 'Employé'),
(3, 'Zelfstandige', 'Indépendant'),
(4, 'Ambtenaar', 'Fonctionnaire'),
(5, 'Student', 'Étudiant'),
(6, 'Werkzoekende', 'Demandeur d''emploi'),
(7, 'Gepensioneerde', 'Pensionné'),
(8, 'Huisman / huisvrouw', 'Homme / femme au foyer');
-- Relations of contact persons and family history ("other" takes a free text)
insert into LOOKUP_RELATION (id, code, descriptionNL, descriptionFR, descriptionEN, familyStatus, kmehr) values
(1, 'father', 'Vader', 'Père', 'Father', true, true),
(2, 'mother', 'Moeder', 'Mère', 'Mother', true, true),
(3, 'brother', 'Broer', 'Frère', 'Brother', true, true),
(4, 'sister', 'Zus', 'Sœur', 'Sister', true, true),
(5, 'child', 'Kind', 'Enfant', 'Child', true, true),
(6, 'husband', 'Echtgenoot', 'Époux', 'Husband', false, true),
(7, 'wife', 'Echtgenote', 'Épouse', 'Wife', false, true),
(8, 'partner', 'Partner', 'Partenaire', 'Partner', false, true),
(9, 'grandfather', 'Grootvader', 'Grand-père', 'Grandfather', true, false),
(10, 'grandmother', 'Grootmoeder', 'Grand-mère', 'Grandmother', true, false),
(11, 'tutor', 'Voogd', 'Tuteur', 'Tutor', false, true),
(12, 'friend', 'Vriend(in)', 'Ami(e)', 'Friend', false, true),
(13, 'neighbour', 'Buur', 'Voisin(e)', 'Neighbour', false, true),
(14, 'other', 'Andere', 'Autre', 'Other', false, true);
-- Coded consents (the patient's will, kmehr CD-PATIENTWILL) and their sub-types: an agreed consent gets those of type consent,
-- a denied one those of type refusal (the limitations CD-PATIENTWILL-RES and CD-PATIENTWILL-HOS)
insert into LOOKUP_CODEDCONSENT (id, code, descriptionNL, descriptionFR, descriptionEN, physio) values
(1, 'resuscitation', 'Reanimatie', 'Réanimation', 'Resuscitation', false),
(2, 'hospitalisation', 'Ziekenhuisopname', 'Hospitalisation', 'Hospitalisation', false);
insert into LOOKUP_CODEDCONSENT_SUBTYPE (id, code, descriptionNL, descriptionFR, descriptionEN, consentType, referenceTableId, coded_consent_fk) values
(1, 'dnr0', 'Geen beperking', 'Pas de limitation', 'No limitation', 'consent', 'CD-PATIENTWILL-RES', 1),
(2, 'dnr1', 'Niet reanimeren', 'Ne pas réanimer', 'Do not resuscitate', 'refusal', 'CD-PATIENTWILL-RES', 1),
(3, 'dnr2', 'Niet reanimeren, behandeling niet uitbreiden', 'Ne pas réanimer, ne pas étendre le traitement', 'Do not resuscitate, do not extend the treatment', 'refusal', 'CD-PATIENTWILL-RES', 1),
(4, 'dnr3', 'Niet reanimeren, enkel comfortzorg', 'Ne pas réanimer, soins de confort uniquement', 'Do not resuscitate, comfort care only', 'refusal', 'CD-PATIENTWILL-RES', 1),
(5, 'hos0', 'Geen beperking', 'Pas de limitation', 'No limitation', 'consent', 'CD-PATIENTWILL-HOS', 2),
(6, 'hos1', 'Geen ziekenhuisopname', 'Pas d''hospitalisation', 'No hospitalisation', 'refusal', 'CD-PATIENTWILL-HOS', 2),
(7, 'hos2', 'Geen intensieve zorg', 'Pas de soins intensifs', 'No intensive care', 'refusal', 'CD-PATIENTWILL-HOS', 2);
-- Specialities; general practice is 12 (a GP user's default, the GMD holder's), the ids 23 to 66 are those that SpecialityUtils names
insert into SPECIALITY (id, code, descriptionNL, descriptionFR, specialistNL, specialistFR, specialistEN, kmehr) values
(12, 'generalpractice', 'Huisartsgeneeskunde', 'Médecine générale', 'Huisarts', 'Médecin généraliste', 'General practitioner', 'persphysician'),
(23, 'orthopedics', 'Orthopedie', 'Orthopédie', 'Orthopedist', 'Orthopédiste', 'Orthopedist', 'persorthopedist'),
(36, 'nursing', 'Verpleegkunde', 'Soins infirmiers', 'Verpleegkundige', 'Infirmier', 'Nurse', 'persnurse'),
(38, 'dietetics', 'Diëtetiek', 'Diététique', 'Diëtist', 'Diététicien', 'Dietician', 'persdietician'),
(40, 'dentistry', 'Tandheelkunde', 'Dentisterie', 'Tandarts', 'Dentiste', 'Dentist', 'persdentist'),
(44, 'audiology', 'Audiologie', 'Audiologie', 'Audioloog', 'Audiologue', 'Audiologist', 'persaudiologist'),
(52, 'physiotherapy', 'Kinesitherapie', 'Kinésithérapie', 'Kinesitherapeut', 'Kinésithérapeute', 'Physiotherapist', 'persphysiotherapist'),
(53, 'speechtherapy', 'Logopedie', 'Logopédie', 'Logopedist', 'Logopède', 'Speech therapist', 'perslogopedist'),
(56, 'midwifery', 'Vroedkunde', 'Obstétrique', 'Vroedvrouw', 'Sage-femme', 'Midwife', 'persmidwife'),
(59, 'optics', 'Optiek', 'Optique', 'Opticien', 'Opticien', 'Optician', 'persoptician'),
(63, 'psychology', 'Psychologie', 'Psychologie', 'Psycholoog', 'Psychologue', 'Psychologist', 'perspsychologist'),
(65, 'pharmacy', 'Farmacie', 'Pharmacie', 'Apotheker', 'Pharmacien', 'Pharmacist', 'perspharmacist'),
(66, 'podology', 'Podologie', 'Podologie', 'Podoloog', 'Podologue', 'Podologist', 'perspodologist');
-- Speciality type: 1 for the paramedical professions (the paramedics' list), 0 for the others (the caregivers' list)
update SPECIALITY set type = case when id in (36, 38, 44, 52, 53, 56, 59, 63, 66) then '1' else '0' end;
-- Life cycles of care elements (kmehr CD-LIFECYCLE)
insert into Lifecycle (id, code, descriptionNL, descriptionFR, descriptionEN, GP, physio) values
(1, 'active', 'Actief', 'Actif', 'Active', true, true),
(2, 'inactive', 'Inactief', 'Inactif', 'Inactive', true, true),
(3, 'planned', 'Gepland', 'Planifié', 'Planned', true, true),
(4, 'pending', 'In afwachting', 'En attente', 'Pending', true, true),
(5, 'postponed', 'Uitgesteld', 'Reporté', 'Postponed', true, true),
(6, 'completed', 'Voltooid', 'Terminé', 'Completed', true, true),
(7, 'cancelled', 'Geannuleerd', 'Annulé', 'Cancelled', true, true),
(8, 'refused', 'Geweigerd', 'Refusé', 'Refused', true, true);
-- Moments of the day (kmehr CD-DAYPERIOD)
insert into DayPeriod (id, code, descriptionNL, descriptionFR) values
(1, 'morning', '''s morgens', 'Le matin'),
(2, 'beforebreakfast', 'Voor het ontbijt', 'Avant le petit-déjeuner'),
(3, 'duringbreakfast', 'Tijdens het ontbijt', 'Pendant le petit-déjeuner'),
(4, 'afterbreakfast', 'Na het ontbijt', 'Après le petit-déjeuner'),
(5, 'beforelunch', 'Voor het middagmaal', 'Avant le dîner'),
(6, 'duringlunch', 'Tijdens het middagmaal', 'Pendant le dîner'),
(7, 'afterlunch', 'Na het middagmaal', 'Après le dîner'),
(8, 'afternoon', '''s middags', 'L''après-midi'),
(9, 'beforedinner', 'Voor het avondmaal', 'Avant le souper'),
(10, 'duringdinner', 'Tijdens het avondmaal', 'Pendant le souper'),
(11, 'afterdinner', 'Na het avondmaal', 'Après le souper'),
(12, 'evening', '''s avonds', 'Le soir'),
(13, 'thehourofsleep', 'Bij het slapengaan', 'Au coucher'),
(14, 'night', '''s nachts', 'La nuit');
-- Frequencies of intake (kmehr CD-PERIODICITY), grouped by day, week, month and year
insert into Periodicity (id, code, descriptionNL, descriptionFR, patientDescriptionNL, patientDescriptionFR, GROUPID, sorting, numberOfDays, codedPosologyOnly) values
(1, 'D', 'Dagelijks', 'Quotidien', 'Elke dag', 'Chaque jour', 1, 1, 1, false),
(2, 'DT', 'Om de 2 dagen', 'Tous les 2 jours', 'Om de 2 dagen', 'Tous les 2 jours', 1, 2, 2, false),
(3, 'DD', 'Om de 3 dagen', 'Tous les 3 jours', 'Om de 3 dagen', 'Tous les 3 jours', 1, 3, 3, false),
(4, 'DV', 'Om de 4 dagen', 'Tous les 4 jours', 'Om de 4 dagen', 'Tous les 4 jours', 1, 4, 4, false),
(5, 'W', 'Wekelijks', 'Hebdomadaire', 'Elke week', 'Chaque semaine', 2, 1, 7, false),
(6, 'WT', 'Om de 2 weken', 'Toutes les 2 semaines', 'Om de 2 weken', 'Toutes les 2 semaines', 2, 2, 14, false),
(7, 'WD', 'Om de 3 weken', 'Toutes les 3 semaines', 'Om de 3 weken', 'Toutes les 3 semaines', 2, 3, 21, false),
(8, 'M', 'Maandelijks', 'Mensuel', 'Elke maand', 'Chaque mois', 3, 1, 30, false),
(9, 'MT', 'Om de 2 maanden', 'Tous les 2 mois', 'Om de 2 maanden', 'Tous les 2 mois', 3, 2, 60, false),
(10, 'MD', 'Om de 3 maanden', 'Tous les 3 mois', 'Om de 3 maanden', 'Tous les 3 mois', 3, 3, 90, false),
(11, 'J', 'Jaarlijks', 'Annuel', 'Elk jaar', 'Chaque année', 4, 1, 365, false);
-- Chapters of ICPC-2
insert into Thesaurus_ICPC2Chapter (id, icpc2Chapter, descriptionNL, descriptionFR) values
(1, 'A', 'Algemeen en niet gespecificeerd', 'Général et non spécifié'),
(2, 'B', 'Bloed, bloedvormende organen en immuunsysteem', 'Sang, système hématopoïétique et immunitaire'),
(3, 'D', 'Spijsverteringsstelsel', 'Système digestif'),
(4, 'F', 'Oog', 'Œil'),
(5, 'H', 'Oor', 'Oreille'),
(6, 'K', 'Hart en bloedvaten', 'Circulation'),
(7, 'L', 'Bewegingsapparaat', 'Système ostéo-articulaire'),
(8, 'N', 'Zenuwstelsel', 'Système neurologique'),
(9, 'P', 'Psychische problemen', 'Psychologique'),
(10, 'R', 'Luchtwegen', 'Système respiratoire'),
(11, 'S', 'Huid', 'Peau'),
(12, 'T', 'Endocriene klieren, metabolisme en voeding', 'Métabolisme, nutrition, endocrinien'),
(13, 'U', 'Urinewegen', 'Système urinaire'),
(14, 'W', 'Zwangerschap, bevalling en anticonceptie', 'Grossesse, accouchement et planification familiale'),
(15, 'X', 'Geslachtsorganen vrouw (incl. borst)', 'Système génital féminin et sein'),
(16, 'Y', 'Geslachtsorganen man', 'Système génital masculin'),
(17, 'Z', 'Sociale problemen', 'Problèmes sociaux');
-- Medicines and vaccines to search and prescribe (the medication lookup reads these), with the numbers of intakes a posology offers, their units, routes, groups and hierarchy (each level's parent above it)
insert into MedicationAmount (id, content) values (1, 1), (2, 2), (3, 3), (4, 4), (5, 5), (6, 6), (7, 7), (8, 8), (9, 9), (10, 10);
insert into Medication_AdministrationUnit (id, kmehrCode, descriptionNL, descriptionFR, descriptionEN, patientDescriptionNL, patientDescriptionFR, outdated) values
(1, '00001', 'tablet', 'comprimé', 'tablet', 'tablet', 'comprimé', false),
(2, '00002', 'capsule', 'gélule', 'capsule', 'capsule', 'gélule', false),
(3, '00003', 'dosis', 'dose', 'dose', 'dosis', 'dose', false);
insert into Medication_AdministrationRoute (id, kmehrCode, descriptionNL, descriptionFR, descriptionEN, patientDescriptionNL, patientDescriptionFR, priority, outdated) values
(1, 'oral', 'oraal', 'orale', 'oral', 'via de mond', 'par la bouche', 1, false),
(2, 'intramuscular', 'intramusculair', 'intramusculaire', 'intramuscular', 'in de spier', 'dans le muscle', 2, false);
insert into Medication_Hierarchy (id, hyr, hyrCV, hyrCV2, descriptionNL, descriptionFR, outdated) values
(1, 'BA', '0000100', '0000100', 'Pijnstillers', 'Analgésiques', false),
(2, 'CA', '0000200', '0000200', 'Antibiotica', 'Antibiotiques', false),
(3, 'LAAB', '0000300', '0000300', 'Vaccins', 'Vaccins', false),
(4, 'MA', '0005314', '0005314', 'Anticonceptie', 'Contraception', false),
(5, 'B', '0000010', '0000010', 'Pijn en koorts', 'Douleur et fièvre', false),
(6, 'C', '0000020', '0000020', 'Infecties', 'Infections', false),
(7, 'L', '0000030', '0000030', 'Immuniteit', 'Immunité', false),
(8, 'LA', '0000031', '0000031', 'Vaccinatie', 'Vaccination', false),
(9, 'LAA', '0000032', '0000032', 'Vaccins bij de mens', 'Vaccins humains', false),
(10, 'M', '0005300', '0005300', 'Gynaecologie', 'Gynécologie', false);
insert into Medication_Substance (id, descriptionNL, descriptionFR, corilusATC, outdated) values
(1, 'paracetamol', 'paracétamol', 'N02BE01', false),
(2, 'amoxicilline', 'amoxicilline', 'J01CA04', false),
(3, 'influenzavaccin', 'vaccin influenza', 'J07BB02', false),
(4, 'tetanusvaccin', 'vaccin tétanos', 'J07AM01', false);
insert into Medication_VMP (id, vmpCode, descriptionNL, descriptionFR) values
(1, '10001', 'paracetamol 500 mg tablet', 'paracétamol 500 mg comprimé'),
(2, '10002', 'amoxicilline 500 mg capsule', 'amoxicilline 500 mg gélule'),
(3, '10003', 'influenzavaccin', 'vaccin influenza'),
(4, '10004', 'tetanusvaccin', 'vaccin tétanos');
insert into Medication_VOS (id, vmpGroupId, innCnkCode, descriptionNL, descriptionFR, administrationUnitID, narcotic, prescribable, outdated) values
(1, '20001', '3000001', 'paracetamol oraal 500 mg', 'paracétamol oral 500 mg', 1, false, true, false),
(2, '20002', '3000002', 'amoxicilline oraal 500 mg', 'amoxicilline oral 500 mg', 2, false, true, false),
(3, '20003', '3000003', 'influenzavaccin', 'vaccin influenza', 3, false, true, false),
(4, '20004', '3000004', 'tetanusvaccin', 'vaccin tétanos', 3, false, true, false);
insert into Medication_ProductPackage (id, cnkCode, ctiExtended, atcCode, descriptionNL, descriptionFR, searchTermsNl, searchTermsFr, firmName, galenicFormNL, galenicFormFR, contentMultiplier, contentQuantity, contentUnitNL, contentUnitFR, publicPrice, index, prescription, otc, narcotic, reimbursable, socialSecurityReimbursementCode, vmpGroupId, VMPID, HIERARCHYID, administrationUnitID, administrationRouteID, outdated) values
(1, '1234567', '000001-01', 'N02BE01', 'Paracetamol 500 mg tabl. 30', 'Paracétamol 500 mg compr. 30', 'paracetamol pijn koorts', 'paracétamol douleur fièvre', 'Generica', 'tablet', 'comprimé', 1, 30, 'tablet', 'comprimé', 2.50, 1.00, false, true, false, false, null, '20001', 1, 1, 1, 1, false),
(2, '2345678', '000002-01', 'J01CA04', 'Amoxicilline 500 mg caps. 16', 'Amoxicilline 500 mg gél. 16', 'amoxicilline antibioticum', 'amoxicilline antibiotique', 'Generica', 'capsule', 'gélule', 1, 16, 'capsule', 'gélule', 7.80, 1.00, true, false, false, true, 'B', '20002', 2, 2, 2, 1, false),
(3, '3456789', '000003-01', 'J07BB02', 'Influenzavaccin 0,5 ml spuit 1', 'Vaccin influenza 0,5 ml seringue 1', 'griep influenza vaccin', 'grippe influenza vaccin', 'Vaccina', 'suspensie', 'suspension', 1, 1, 'spuit', 'seringue', 14.00, 1.00, true, false, false, true, 'B', '20003', 3, 3, 3, 2, false),
(4, '4567890', '000004-01', 'J07AM01', 'Tetanusvaccin 0,5 ml spuit 1', 'Vaccin tétanos 0,5 ml seringue 1', 'tetanus vaccin', 'tétanos vaccin', 'Vaccina', 'suspensie', 'suspension', 1, 1, 'spuit', 'seringue', 9.00, 1.00, true, false, false, true, 'B', '20004', 4, 3, 3, 2, false);
insert into Medication_Ingredient (id, SUBSTANCEID, PRODUCTPACKAGEID, quantity, quantityUnit) values
(1, 1, 1, 500, 'mg'), (2, 2, 2, 500, 'mg'), (3, 3, 3, 15, 'µg'), (4, 4, 4, 40, 'IE');
-- Chapter IV paragraphs of the medicines above (made-up codes and texts, not the published reimbursement chapters)
insert into Medication_Paragraph (id, chapter, paragraph, descriptionNL, descriptionFR, outdated) values
(1, 'IV', '9990000', 'Verzonnen paragraaf: amoxicilline bij chronische infectie', 'Paragraphe inventé : amoxicilline en cas d''infection chronique', false),
(2, 'IV', '9990100', 'Verzonnen paragraaf: amoxicilline na een operatie', 'Paragraphe inventé : amoxicilline après une opération', false),
(3, 'IV', '9990200', 'Verzonnen paragraaf: influenzavaccin voor risicogroepen', 'Paragraphe inventé : vaccin influenza pour les groupes à risque', false);
insert into MEDICATION_PRODUCTPACKAGE_PARAGRAPH (PRODUCTPACKAGEID, PARAGRAPHID) values (2, 1), (2, 2), (3, 3);
insert into EXTERNAL_DB_VERSIONS (id, externalDBType, version, lastUpdate, current) values
(1, 'SAM2ID', '1', timestamp '2026-01-01 00:00:00', true),
(2, 'BCFI', '1', timestamp '2026-01-01 00:00:00', true);
-- Parameters: units, codes, answers and sets of the base set, the cardiovascular risk and the CHA2DS2-VASc score
insert into RESULT_UNIT (id, code, descriptionNL, descriptionFR) values
(1, '%', '%', '%'), (2, 'kg', 'kg', 'kg'), (3, 'cm', 'cm', 'cm'), (4, 'mmHg', 'mmHg', 'mmHg'),
(5, 'kg/m2', 'kg/m²', 'kg/m²'), (6, 'mmol/l', 'mmol/l', 'mmol/l'), (435, 'bpm', 'sl/min', 'bpm');
insert into Result_Code (id, code, descriptionNL, descriptionFR, dataType, calculation, inactive, lab_parameter) values
(1, '1', 'Gewicht', 'Poids', 'f', null, false, false),
(3, '3', 'Lengte', 'Taille', 'f', null, false, false),
(7, '7', 'BMI', 'IMC', 'f', 'BMI', false, false),
(5, '5', 'Systolische bloeddruk', 'Pression systolique', 'i', null, false, false),
(4, '4', 'Diastolische bloeddruk', 'Pression diastolique', 'i', null, false, false),
(6, '6', 'Hartfrequentie', 'Fréquence cardiaque', 'i', null, false, false),
(2784, '2784', 'Totaal cholesterol', 'Cholestérol total', 'f', null, false, true),
(7943, '7943', 'Rookgedrag', 'Tabagisme', 'e', null, false, false),
(8001, '8001', 'Cardiovasculair risico', 'Risque cardiovasculaire', 'i', 'CardiovascularRiskScore', false, false),
(10287, '10287', 'Hartfalen', 'Insuffisance cardiaque', 'eb', null, false, false),
(10288, '10288', 'Hypertensie', 'Hypertension', 'eb', null, false, false),
(10289, '10289', 'Diabetes', 'Diabète', 'eb', null, false, false),
(10290, '10290', 'Beroerte, TIA of trombo-embolie', 'AVC, AIT ou thrombo-embolie', 'eb', null, false, false),
(10291, '10291', 'Vasculair lijden', 'Maladie vasculaire', 'eb', null, false, false),
(10292, '10292', 'Leeftijd', 'Âge', 'eb', null, false, false),
(10293, '10293', 'Geslacht', 'Sexe', 'eb', null, false, false),
(9835, '9835', 'CHA2DS2-VASc score', 'Score CHA2DS2-VASc', 'i', 'ChadsVascScore', false, false),
(2, '2', 'Hoofdomtrek', 'Périmètre crânien', 'f', null, false, false),
(11, '11', 'Buikomtrek', 'Tour de taille', 'f', null, false, false),
(9822, '9822', 'Tinetti score', 'Score de Tinetti', 'i', 'TinettiScore', false, false);
-- The Tinetti items (balance 16 points, gait 12, 28 in all), each scored from 0 to its maximum; an answer's ranking is its score + 1
create local temporary table TINETTI_ITEM (code bigint, top integer, nl varchar(255), fr varchar(255));
insert into TINETTI_ITEM values
(9123, 1, 'Zitbalans', 'Équilibre assis'), (9013, 2, 'Opstaan', 'Se lever'),
(9540, 2, 'Pogingen om op te staan', 'Tentatives pour se lever'),
(9600, 2, 'Onmiddellijke stabalans (eerste 5 s)', 'Équilibre debout immédiat (5 premières s)'),
(9574, 2, 'Stabalans', 'Équilibre debout'), (9466, 2, 'Duwtest op het borstbeen', 'Poussée sur le sternum'),
(9321, 1, 'Ogen gesloten', 'Yeux fermés'), (9171, 1, 'Draai van 360°: continuïteit', 'Tour de 360° : continuité'),
(9533, 1, 'Draai van 360°: stabiliteit', 'Tour de 360° : stabilité'), (9084, 2, 'Gaan zitten', 'S''asseoir'),
(9439, 1, 'Start van het stappen', 'Initiation de la marche'), (9014, 1, 'Rechtervoet: paslengte', 'Pied droit : longueur du pas'),
(9381, 1, 'Rechtervoet: voethoogte', 'Pied droit : hauteur du pas'), (9620, 1, 'Linkervoet: paslengte', 'Pied gauche : longueur du pas'),
(9618, 1, 'Linkervoet: voethoogte', 'Pied gauche : hauteur du pas'), (8890, 1, 'Symmetrie van de passen', 'Symétrie des pas'),
(9483, 1, 'Continuïteit van de passen', 'Continuité des pas'), (9515, 2, 'Traject', 'Trajectoire'), (9232, 2, 'Romp', 'Tronc'),
(9113, 1, 'Spreidstand bij het stappen', 'Écartement des pieds');
insert into Result_Code (id, code, descriptionNL, descriptionFR, dataType, calculation, inactive, lab_parameter)
select code, cast(code as varchar), nl, fr, 'e', null, false, false from TINETTI_ITEM;
insert into RESULT_ENUM_VALUE (id, RESULTCODE_FK, RESULT_ENUM_CODE, ranking, inactive, descriptionNL, descriptionFR, score)
select 5000 + 3 * code + x, code, 5000 + 3 * code + x, x + 1, false,
case when x = 0 then 'Afwijkend' when x = top then 'Normaal' else 'Aangepast' end,
case when x = 0 then 'Anormal' when x = top then 'Normal' else 'Adapté' end, x
from TINETTI_ITEM join system_range(0, 2) s(x) on x <= top;
drop table TINETTI_ITEM;
insert into RESULT_ENUM_VALUE (id, RESULTCODE_FK, RESULT_ENUM_CODE, ranking, inactive, descriptionNL, descriptionFR, score, gender, minAge, maxAge) values
(4100, 10287, 4100, 1, false, 'Ja', 'Oui', 1, null, null, null), (4101, 10287, 4101, 2, false, 'Nee', 'Non', 0, null, null, null),
(4102, 10288, 4102, 1, false, 'Ja', 'Oui', 1, null, null, null), (4103, 10288, 4103, 2, false, 'Nee', 'Non', 0, null, null, null),
(4104, 10289, 4104, 1, false, 'Ja', 'Oui', 1, null, null, null), (4105, 10289, 4105, 2, false, 'Nee', 'Non', 0, null, null, null),
(4106, 10290, 4106, 1, false, 'Ja', 'Oui', 2, null, null, null), (4107, 10290, 4107, 2, false, 'Nee', 'Non', 0, null, null, null),
(4108, 10291, 4108, 1, false, 'Ja', 'Oui', 1, null, null, null), (4109, 10291, 4109, 2, false, 'Nee', 'Non', 0, null, null, null),
(4110, 10292, 4110, 1, false, '< 65', '< 65', 0, null, -1, 65), (4111, 10292, 4111, 2, false, '65 - 74', '65 - 74', 1, null, 64, 75),
(4112, 10292, 4112, 3, false, '≥ 75', '≥ 75', 2, null, 74, null),
(4113, 10293, 4113, 1, false, 'Vrouw', 'Femme', 1, 'FEMALE', null, null), (4114, 10293, 4114, 2, false, 'Man', 'Homme', 0, 'MALE', null, null),
(4115, 7943, 15, 1, false, 'Roker', 'Fumeur', null, null, null, null), (4116, 7943, 16, 2, false, 'Niet-roker', 'Non-fumeur', null, null, null, null);
insert into BUILT_IN_PARAMETER_SET (id, language, title, outdated, parameterSetDropDownVisibility, labResultSetDropDownVisibility, planningVisibility, sortOrder) values
(1, 'NL', 'Basis set', false, true, false, true, 1), (2, 'FR', 'Set de base', false, true, false, true, 1),
(87, 'NL', 'Cardiovasculair risico score', false, true, false, false, 2), (88, 'FR', 'Score de risque cardiovasculaire', false, true, false, false, 2),
(121, 'NL', 'CHA2DS2-VASc', false, true, false, false, 3), (122, 'FR', 'CHA2DS2-VASc', false, true, false, false, 3),
(3, 'NL', 'Lipiden', false, false, true, false, 4), (4, 'FR', 'Lipides', false, false, true, false, 4),
(119, 'NL', 'Tinetti', false, true, false, false, 5), (120, 'FR', 'Tinetti', false, true, false, false, 5),
(115, 'NL', 'Balans', false, false, false, false, 6), (116, 'FR', 'Equilibre', false, false, false, false, 6),
(117, 'NL', 'Gang', false, false, false, false, 7), (118, 'FR', 'Marche', false, false, false, false, 7),
-- English sets for a record in English (the base set keeps the title that the parameter forms select by)
(5, 'EN', 'Basis set', false, true, false, true, 1), (89, 'EN', 'Cardiovascular risk score', false, true, false, false, 2),
(123, 'EN', 'CHA2DS2-VASc', false, true, false, false, 3), (6, 'EN', 'Lipids', false, false, true, false, 4),
(124, 'EN', 'Tinetti', false, true, false, false, 5);
-- The vital parameters of a contact, by age band (from inclusive, till exclusive), in NL, FR and EN
insert into BUILT_IN_PARAMETER_SET (id, language, title, fromAge, tillAge, outdated, parameterSetDropDownVisibility, labResultSetDropDownVisibility, planningVisibility, sortOrder)
select 300 + 5 * l.n + b.n, l.code, case l.code when 'FR' then 'Paramètres vitaux ' when 'EN' then 'Vital parameters ' else 'Vitale parameters ' end || b.title,
b.fromAge, b.tillAge, false, false, false, false, 10 + b.n
from (values (0, 'NL'), (1, 'FR'), (2, 'EN')) l(n, code) cross join (values (0, '<=3', 0, 4), (1, '>=4 <12', 4, 12), (2, '>=12 <20', 12, 20),
(3, '>=20 <50', 20, 50), (4, '>= 50', 50, null)) b(n, title, fromAge, tillAge);
-- The sets a speciality may use (a set belongs to one): all of them are general practice's (12), the speciality a GP signs in with;
-- the physiotherapist's own basic set (ParametersUtility.PHYSIO_BASIC_SET_ID) is not among these rows
insert into BUILT_IN_PARAMETER_SET_SPECIALTY_ACCESS (id, SPECIALTY_ID, PARAMETERSET_ID) select id, 12, id from BUILT_IN_PARAMETER_SET;
insert into BUILT_IN_PARAMETER_CODE_SET_LINK (id, parameterset_fk, sortOrder, parametercode_fk, parameterunit_fk)
select s.id * 100 + c.ord, s.id, c.ord, c.code, c.unit from BUILT_IN_PARAMETER_SET s join (values
(1, 1, 2, 'byz'), (2, 3, 3, 'byz'), (3, 7, 5, 'byz'), (4, 5, 4, 'bcy'), (5, 4, 4, 'bcy'), (6, 6, 435, 'byz'), (7, 2784, 6, 'bcl'),
(8, 7943, null, 'bc'), (9, 8001, null, 'bc'), (10, 10287, null, 'v'), (11, 10288, null, 'v'), (12, 10289, null, 'v'),
(13, 10290, null, 'v'), (14, 10291, null, 'v'), (15, 10292, null, 'v'), (16, 10293, null, 'v'), (17, 9835, null, 'bv'),
(18, 2, 3, 'bz'), (19, 11, 3, 'b'), (20, 9822, null, 't'), (21, 9123, null, 'a'), (22, 9013, null, 'a'), (23, 9540, null, 'a'),
(24, 9600, null, 'a'), (25, 9574, null, 'a'), (26, 9466, null, 'a'), (27, 9321, null, 'a'), (28, 9171, null, 'a'), (29, 9533, null, 'a'),
(30, 9084, null, 'a'), (31, 9439, null, 'w'), (32, 9014, null, 'w'), (33, 9381, null, 'w'), (34, 9620, null, 'w'), (35, 9618, null, 'w'),
(36, 8890, null, 'w'), (37, 9483, null, 'w'), (38, 9515, null, 'w'), (39, 9232, null, 'w'), (40, 9113, null, 'w')
) c(ord, code, unit, sets) on locate(case when s.id in (1, 2, 5) then 'b' when s.id in (87, 88, 89) then 'c' when s.id in (121, 122, 123) then 'v'
when s.id in (119, 120, 124) then 't' when s.id in (115, 116) then 'a' when s.id in (117, 118) then 'w'
when s.id in (300, 305, 310) then 'z' when s.id >= 300 then 'y' else 'l' end, c.sets) > 0;
-- GMD+ anamnesis (ParametersUtility.GMRPLUS_ANAMNESE_PARAMETERSETID_NL 23 and _FR 24), read by the GMD+ details form: a title
-- link before its codes (the form shows date and enum codes only), the dates of the last vaccinations and screenings, two for women only
insert into Result_Code (id, code, descriptionNL, descriptionFR, dataType, gender, inactive, lab_parameter) values
(10300, '10300', 'Laatste griepvaccinatie', 'Dernière vaccination contre la grippe', 'd', null, false, false),
(10301, '10301', 'Laatste tetanusvaccinatie', 'Dernière vaccination antitétanique', 'd', null, false, false),
(10302, '10302', 'Laatste cholesterolbepaling', 'Dernier dosage du cholestérol', 'd', null, false, false),
(10303, '10303', 'Laatste dikkedarmkankerscreening', 'Dernier dépistage du cancer colorectal', 'd', null, false, false),
(10304, '10304', 'Laatste mammografie', 'Dernière mammographie', 'd', 'FEMALE', false, false),
(10305, '10305', 'Laatste baarmoederhalsuitstrijkje', 'Dernier frottis du col de l''utérus', 'd', 'FEMALE', false, false);
insert into BuiltInParameterTitle (id, size, title) values (1, null, 'Vaccinaties'), (2, null, 'Screening'), (3, null, 'Vaccinations'), (4, null, 'Dépistage');
insert into BUILT_IN_PARAMETER_SET (id, language, title, outdated, parameterSetDropDownVisibility, labResultSetDropDownVisibility, planningVisibility, sortOrder) values
(23, 'NL', 'GMD+ anamnese', false, false, false, false, 20), (24, 'FR', 'DMG+ anamnèse', false, false, false, false, 20);
insert into BUILT_IN_PARAMETER_CODE_SET_LINK (id, parameterset_fk, sortOrder, parametertitle_fk, parametercode_fk)
select s.id * 100 + l.ord, s.id, l.ord, l.title + 2 * (s.id - 23), l.code from BUILT_IN_PARAMETER_SET s join (values
(1, 1, null), (2, null, 10300), (3, null, 10301), (4, 2, null), (5, null, 10302), (6, null, 10303), (7, null, 10304), (8, null, 10305)
) l(ord, title, code) on s.id in (23, 24);
-- Katz (ParametersUtility.KATZ_SUMMARY_CODES, in the order of the summary): six items scored 1 to 4, an answer's code is
-- 2762 + 4 * its item's place + its score (continence 3 is 2781, KATZ_EXTRA_QUESTION_ENUM_RESULT_CODE, which shows the extra
-- question 10594); the summary 10595 joins the scores, and six digits typed in it choose the answers
create local temporary table KATZ_ITEM (n integer, code bigint, nl varchar(255), fr varchar(255));
insert into KATZ_ITEM values (0, 9557, 'Wassen', 'Se laver'), (1, 9719, 'Kleden', 'S''habiller'),
(2, 8918, 'Verplaatsen', 'Transfert et déplacements'), (3, 9143, 'Toiletbezoek', 'Aller à la toilette'),
(4, 9460, 'Continentie', 'Continence'), (5, 9746, 'Eten', 'Manger');
insert into Result_Code (id, code, descriptionNL, descriptionFR, dataType, calculation, inactive, lab_parameter)
select code, cast(code as varchar), nl, fr, 'e', null, false, false from KATZ_ITEM;
insert into RESULT_ENUM_VALUE (id, RESULTCODE_FK, RESULT_ENUM_CODE, ranking, inactive, descriptionNL, descriptionFR, score)
select 2762 + 4 * i.n + a.score, i.code, 2762 + 4 * i.n + a.score, a.score, false, a.nl, a.fr, a.score from KATZ_ITEM i join (values
(0, 1, 'Zelfstandig', 'Autonome'), (0, 2, 'Hulp boven of onder de gordel', 'Aide au-dessus ou en dessous de la ceinture'),
(0, 3, 'Hulp boven en onder de gordel', 'Aide au-dessus et en dessous de la ceinture'), (0, 4, 'Volledige hulp', 'Aide complète'),
(1, 1, 'Zelfstandig', 'Autonome'), (1, 2, 'Hulp boven of onder de gordel', 'Aide au-dessus ou en dessous de la ceinture'),
(1, 3, 'Hulp boven en onder de gordel', 'Aide au-dessus et en dessous de la ceinture'), (1, 4, 'Volledige hulp', 'Aide complète'),
(2, 1, 'Zelfstandig zonder hulpmiddel', 'Autonome sans auxiliaire'), (2, 2, 'Zelfstandig met hulpmiddel', 'Autonome avec auxiliaire'),
(2, 3, 'Hulp van derden', 'Aide de tiers'), (2, 4, 'Bedlegerig of in rolstoel, afhankelijk', 'Alité ou en chaise roulante, dépendant'),
(3, 1, 'Zelfstandig', 'Autonome'), (3, 2, 'Hulp bij kleden of reinigen', 'Aide pour s''habiller ou s''essuyer'),
(3, 3, 'Hulp bij toiletgang en bij kleden of reinigen', 'Aide pour y aller et pour s''habiller ou s''essuyer'), (3, 4, 'Volledige hulp', 'Aide complète'),
(4, 1, 'Continent', 'Continent'), (4, 2, 'Soms incontinent', 'Incontinence occasionnelle'),
(4, 3, 'Incontinent voor urine of stoelgang', 'Incontinent pour les urines ou les selles'),
(4, 4, 'Incontinent voor urine en stoelgang', 'Incontinent pour les urines et les selles'),
(5, 1, 'Zelfstandig', 'Autonome'), (5, 2, 'Hulp vooraf bij snijden of smeren', 'Aide préalable pour couper ou tartiner'),
(5, 3, 'Gedeeltelijke hulp bij het eten', 'Aide partielle pour manger'), (5, 4, 'Volledige hulp', 'Aide complète')
) a(n, score, nl, fr) on a.n = i.n;
drop table KATZ_ITEM;
insert into Result_Code (id, code, descriptionNL, descriptionFR, dataType, calculation, helpDescriptionNL, helpDescriptionFR, parentResultCode_fk,
parentResultValues, inactive, lab_parameter) values
(10594, '10594', 'Continentie: toelichting', 'Continence : précisions', 't', null, null, null, 9460, '2781', false, false),
(10595, '10595', 'Katz samenvatting', 'Résumé Katz', 't', 'Katz',
'Zes cijfers van 1 tot 4: wassen, kleden, verplaatsen, toiletbezoek, continentie, eten',
'Six chiffres de 1 à 4 : se laver, s''habiller, transfert, toilette, continence, manger', null, null, false, false),
-- the pain scale (ParametersUtility.PAIN_SCALE_CODE), whole numbers from 0 to 10
(10425, '10425', 'Pijnschaal (0-10)', 'Échelle de douleur (0-10)', 'i', null, null, null, null, null, false, false),
-- smoking (SmokingPacketYears: the years from the start 8661 to the end 8665), spirometry (TiffeneauIndex: FEV1 8426 in % of FVC 8427)
-- and volumetry (Volumetry: the edematous 11694 in % above the healthy 11695)
(8661, '8661', 'Begin van het roken', 'Début du tabagisme', 'd', null, null, null, null, null, false, false),
(8665, '8665', 'Einde van het roken', 'Fin du tabagisme', 'd', null, null, null, null, null, false, false),
(8666, '8666', 'Pakjaren', 'Paquets-années', 'f', 'SmokingPacketYears', 'Jaren van begin tot einde van het roken, aan één pakje per dag',
'Années du début à la fin du tabagisme, à un paquet par jour', null, null, false, false),
(8426, '8426', 'FEV1', 'VEMS', 'f', null, null, null, null, null, false, false),
(8427, '8427', 'FVC', 'CVF', 'f', null, null, null, null, null, false, false),
(8428, '8428', 'Tiffeneau-index', 'Indice de Tiffeneau', 'f', 'TiffeneauIndex', null, null, null, null, false, false),
(11694, '11694', 'Volume oedemateuze zijde', 'Volume du côté œdémateux', 'f', null, null, null, null, null, false, false),
(11695, '11695', 'Volume gezonde zijde', 'Volume du côté sain', 'f', null, null, null, null, null, false, false),
(11696, '11696', 'Volumetrie', 'Volumétrie', 'f', 'Volumetry', null, null, null, null, false, false);
-- Perimetry (PerimetryParameterCodes): per side, every 4 cm from 4 to 80 cm three measures and their average (the code is the side's
-- base for its half + 10 * the place of measure 1, 2, 3 or the average + the place of the length in its half), the side's total and
-- the difference of the edematous total in % above the healthy one
insert into Result_Code (id, code, descriptionNL, descriptionFR, dataType, calculation, inactive, lab_parameter)
select b.base + 10 * m.n + j.n, cast(b.base + 10 * m.n + j.n as varchar),
b.nl || ' ' || (40 * b.half + 4 * j.n + 4) || ' cm: ' || case m.n when 3 then 'gemiddelde' else 'meting ' || (m.n + 1) end,
b.fr || ' ' || (40 * b.half + 4 * j.n + 4) || ' cm : ' || case m.n when 3 then 'moyenne' else 'mesure ' || (m.n + 1) end,
'f', case m.n when 3 then 'Perimetry' end, false, false
from (values (11650, 0, 0, 'Gezond', 'Côté sain'), (11775, 0, 1, 'Gezond', 'Côté sain'),
(11609, 1, 0, 'Oedeem', 'Côté œdème'), (11735, 1, 1, 'Oedeem', 'Côté œdème')) b(base, side, half, nl, fr)
cross join system_range(0, 3) m(n) cross join system_range(0, 9) j(n);
insert into Result_Code (id, code, descriptionNL, descriptionFR, dataType, calculation, inactive, lab_parameter) values
(11690, '11690', 'Gezond: totaal', 'Côté sain : total', 'f', 'Perimetry', false, false),
(11649, '11649', 'Oedeem: totaal', 'Côté œdème : total', 'f', 'Perimetry', false, false),
(11691, '11691', 'Verschil', 'Différence', 'f', 'Perimetry', false, false);
insert into RESULT_UNIT (id, code, descriptionNL, descriptionFR) values (7, 'l', 'l', 'l'), (8, 'ml', 'ml', 'ml');
insert into BUILT_IN_PARAMETER_SET (id, language, title, outdated, parameterSetDropDownVisibility, labResultSetDropDownVisibility, planningVisibility, sortOrder) values
(125, 'NL', 'Katz', false, true, false, false, 8), (126, 'FR', 'Katz', false, true, false, false, 8),
(127, 'NL', 'Pijnschaal', false, true, false, false, 9), (128, 'FR', 'Échelle de douleur', false, true, false, false, 9),
(129, 'NL', 'Pakjaren', false, true, false, false, 10), (130, 'FR', 'Paquets-années', false, true, false, false, 10),
(131, 'NL', 'Spirometrie parameters', false, true, false, false, 11), (132, 'FR', 'Paramètres spirométriques', false, true, false, false, 11),
(133, 'NL', 'Volumetrie', false, true, false, false, 12), (134, 'FR', 'Volumétrie', false, true, false, false, 12),
(135, 'NL', 'Perimetrie', false, true, false, false, 13), (136, 'FR', 'Périmétrie', false, true, false, false, 13);
-- volumetry and perimetry (lymphoedema, whose measures the physiotherapist's parameter line leaves out) are physiotherapy's (52), the others general practice's
insert into BUILT_IN_PARAMETER_SET_SPECIALTY_ACCESS (id, SPECIALTY_ID, PARAMETERSET_ID)
select id, case when id >= 133 then 52 else 12 end, id from BUILT_IN_PARAMETER_SET where id between 125 and 136;
insert into BUILT_IN_PARAMETER_CODE_SET_LINK (id, parameterset_fk, sortOrder, parametercode_fk, parameterunit_fk)
select s.id * 100 + c.ord, s.id, c.ord, c.code, c.unit from BUILT_IN_PARAMETER_SET s join (values
(1, 9557, null, 125), (2, 9719, null, 125), (3, 8918, null, 125), (4, 9143, null, 125), (5, 9460, null, 125), (6, 10594, null, 125),
(7, 9746, null, 125), (8, 10595, null, 125), (1, 10425, null, 127), (1, 8661, null, 129), (2, 8665, null, 129), (3, 8666, null, 129),
(1, 8426, 7, 131), (2, 8427, 7, 131), (3, 8428, 1, 131), (1, 11695, 8, 133), (2, 11694, 8, 133), (3, 11696, 1, 133)
) c(ord, code, unit, setNL) on s.id in (c.setNL, c.setNL + 1);
-- perimetry: the healthy side by length (three measures, the average), its total, the same for the edematous side, the difference
insert into BUILT_IN_PARAMETER_CODE_SET_LINK (id, parameterset_fk, sortOrder, parametercode_fk, parameterunit_fk)
select s.id * 1000 + c.ord, s.id, c.ord, c.code, c.unit from BUILT_IN_PARAMETER_SET s cross join (
select 81 * b.side + 40 * b.half + 4 * j.n + m.n + 1, b.base + 10 * m.n + j.n, 3 from (values (11650, 0, 0), (11775, 0, 1), (11609, 1, 0),
(11735, 1, 1)) b(base, side, half) cross join system_range(0, 3) m(n) cross join system_range(0, 9) j(n)
union all values (81, 11690, 3), (162, 11649, 3), (163, 11691, 1)) c(ord, code, unit) where s.id in (135, 136);
-- The GMD+ questionnaire that the GMD+ details form opens (library document 14)
insert into LibraryDocument (id, titleNL, titleFR, fileLocationNL, fileLocationFR, mediaType) values
(14, 'Vragenlijst GMD+', 'Questionnaire DMG+', '/pdfs/gmrplus_questionnaire_NL.pdf', '/pdfs/gmrplus_questionnaire_FR.pdf', 'application/pdf');
-- Placeholder cardiovascular risk chart (not published figures): per gender and smoking status, four systolic
-- pressure rows (from none, 130, 150, 170 mmHg) and four total cholesterol columns, for ages 40 to 70
insert into CARDIOVASCULARSCORE (id, gender, smoking, fromAge, tillAge, fromSystolicBloodPressure, tillSystolicBloodPressure,
fromCholesterol, tillCholesterol, score, severity)
select x, case when x < 32 then 'MALE' else 'FEMALE' end, mod(x / 16, 2) = 1, 40, 70,
case mod(x / 4, 4) when 0 then null else 110 + 20 * mod(x / 4, 4) end,
case mod(x / 4, 4) when 3 then null else 129.9 + 20 * mod(x / 4, 4) end,
case mod(x, 4) when 0 then null else (case when x < 32 then 3.5 else 2.5 end) + mod(x, 4) end,
case mod(x, 4) when 3 then null else (case when x < 32 then 4.49 else 3.49 end) + mod(x, 4) end,
1 + mod(x / 4, 4) + mod(x, 4) + 2 * mod(x / 16, 2) + case when x < 32 then 1 else 0 end,
case when 1 + mod(x / 4, 4) + mod(x, 4) + 2 * mod(x / 16, 2) + case when x < 32 then 1 else 0 end < 4 then 'LOW'
when 1 + mod(x / 4, 4) + mod(x, 4) + 2 * mod(x / 16, 2) + case when x < 32 then 1 else 0 end < 7 then 'MEDIUM' else 'HIGH' end
from system_range(0, 63) r(x);
-- Physiotherapy: pathological situations, the treatments (care plan activities) each allows, body regions, and the OKIDO care plan, evaluation and closure lists
insert into PhysioPathology (id, code, descriptionNL, descriptionFR, extraInfoNL, extraInfoFR, outdated) values
(1, 'normalpathology', 'Courante pathologie', 'Pathologie courante', null, null, false),
(2, 'heavypathology', 'Zware aandoening', 'Pathologie lourde', null, null, false),
(3, 'postoperative', 'Postoperatief', 'Postopératoire', null, null, false),
(4, 'perinatale', 'Perinatale kinesitherapie', 'Kinésithérapie périnatale', null, null, false),
(5, 'other', 'Andere', 'Autre', null, null, false);
-- The codes of a heavy pathology (a few examples, not the published list) and of a normal pathology, which may also go without one
insert into PhysioPathologyCode (id, code, descriptionNL, descriptionFR, physioPathology_id) values
(1, 'parkinson', 'Ziekte van Parkinson', 'Maladie de Parkinson', 2),
(2, 'multiplesclerosis', 'Multiple sclerose', 'Sclérose en plaques', 2),
(3, 'cerebralpalsy', 'Cerebrale parese', 'Paralysie cérébrale', 2),
(4, 'hemiplegia', 'Hemiplegie na een cerebrovasculair accident', 'Hémiplégie après un accident vasculaire cérébral', 2),
(5, 'afterhospitalisation', 'Na een ziekenhuisopname', 'Après une hospitalisation', 1),
(6, 'sportsinjury', 'Sportletsel', 'Lésion sportive', 1);
insert into CarePlanActivity (id, code, descriptionNL, descriptionFR, dropDown) values
(1, '1', 'Consultatief onderzoek', 'Examen à titre consultatif', true),
(4, '4', 'Individuele zitting van 30 minuten (15 min)', 'Séance individuelle de 30 minutes (15 min)', true),
(5, '5', 'Individuele zitting van 30 minuten', 'Séance individuelle de 30 minutes', true);
insert into LINK_PHYSIO_PATHOLOGY_CARE_PLAN_ACTIVITY (careplanactivity_id, pathology_id) values
(1, 1), (5, 1), (1, 2), (5, 2), (1, 3), (4, 3), (5, 3), (5, 4), (5, 5);
insert into Localisation (id, code, descriptionNL, descriptionFR) values
(1, 'knee', 'Knie', 'Genou'), (2, 'shoulder', 'Schouder', 'Épaule'), (3, 'lowback', 'Lage rug', 'Bas du dos'), (4, 'neck', 'Nek', 'Nuque');
insert into PhysioTreatment (id, code, descriptionNL, descriptionFR, outdated) values
(1, 'exercise', 'Oefentherapie', 'Thérapie par exercices', false), (2, 'manual', 'Manuele therapie', 'Thérapie manuelle', false),
(3, 'massage', 'Massage', 'Massage', false), (4, 'education', 'Educatie', 'Éducation', false);
insert into PhysioEvaluation (id, code, descriptionNL, descriptionFR) values
(1, 'improved', 'Verbeterd', 'Amélioré'), (2, 'unchanged', 'Ongewijzigd', 'Inchangé'), (3, 'worse', 'Verslechterd', 'Aggravé');
insert into PhysioClosure (id, code, descriptionNL, descriptionFR) values
(1, 'goalreached', 'Doel bereikt', 'Objectif atteint'), (2, 'referred', 'Doorverwezen', 'Référé'), (3, 'stopped', 'Gestopt door de patiënt', 'Arrêté par le patient');
-- Vaccine indications, and those of each vaccine
insert into VaccinGroups_VaccinIndication (id, code, descriptionNL, descriptionFR) values
(1, 'influenza', 'Griep', 'Grippe'),
(2, 'tetanus', 'Tetanus', 'Tétanos');
insert into CnkIndicationLookup (id, cnkCode, indication) values
(1, '3456789', 'influenza'),
(2, '4567890', 'tetanus');
-- Child scheme (ages simplified, not the published scheme) and adult scheme of the vaccines above: the scheme's columns
-- are its ages (months under five, then years), a dose number over one splits a column; the adult doses repeat every year (flu) or ten years
insert into VaccinGroups_VaccinDisease (id, diseaseNL, diseaseFR, diseaseEN, orderId) values
(1, 'Tetanus', 'Tétanos', 'Tetanus', 1), (2, 'Griep', 'Grippe', 'Influenza', 2);
insert into VaccinGroups_VaccinDiseaseScheme (id, vaccindisease_fk, ageInMonths, ageInYears, number, type) values
(1, 1, 2, 0, 1, 0), (2, 1, 3, 0, 1, 0), (3, 1, 4, 0, 1, 0), (4, 1, 15, 0, 1, 0), (5, 1, 0, 5, 1, 0), (6, 1, 0, 14, 1, 0), (7, 2, 6, 0, 2, 0);
insert into VaccinGroups_VaccinIndScheme (id, vaccindiseasescheme_fk, indicationCode)
select id, id, case when id = 7 then 'influenza' else 'tetanus' end from VaccinGroups_VaccinDiseaseScheme;
insert into VaccinGroups_VaccinScheme (id, vaccindiseasescheme_fk, mppCv)
select id, id, case when id = 7 then '3456789' else '4567890' end from VaccinGroups_VaccinDiseaseScheme;
insert into VaccinGroups_VaccinAdultPlanning (id, vaccinIndication_fk, amount, number, period, repeat) values
(1, 1, 1, null, 'y', true), (2, 2, 10, null, 'y', true);
-- The child scheme's doses as planned vaccinations (NL and FR; "Plan vaccinations" of the child scheme): planning type
-- Vaccination (2), the vaccine indication as title code, the age as the birth date plus the diff (the second flu dose a month after the first)
insert into vaccination_planning (id, language, TypeCode, titleCodeType, titleCode, title, description, birthdate_Value_diff, birthdate_Unit_diff) values
(1, 'NL', 2, 'INDICATION', 'tetanus', 'Tetanus', 'Dosis 1, 2 maanden', 2, 'MONTH'), (2, 'NL', 2, 'INDICATION', 'tetanus', 'Tetanus', 'Dosis 2, 3 maanden', 3, 'MONTH'),
(3, 'NL', 2, 'INDICATION', 'tetanus', 'Tetanus', 'Dosis 3, 4 maanden', 4, 'MONTH'), (4, 'NL', 2, 'INDICATION', 'tetanus', 'Tetanus', 'Dosis 4, 15 maanden', 15, 'MONTH'),
(5, 'NL', 2, 'INDICATION', 'tetanus', 'Tetanus', 'Dosis 5, 5 jaar', 5, 'YEAR'), (6, 'NL', 2, 'INDICATION', 'tetanus', 'Tetanus', 'Dosis 6, 14 jaar', 14, 'YEAR'),
(7, 'NL', 2, 'INDICATION', 'influenza', 'Griep', 'Dosis 1, 6 maanden', 6, 'MONTH'), (8, 'NL', 2, 'INDICATION', 'influenza', 'Griep', 'Dosis 2, 7 maanden', 7, 'MONTH'),
(9, 'FR', 2, 'INDICATION', 'tetanus', 'Tétanos', 'Dose 1, 2 mois', 2, 'MONTH'), (10, 'FR', 2, 'INDICATION', 'tetanus', 'Tétanos', 'Dose 2, 3 mois', 3, 'MONTH'),
(11, 'FR', 2, 'INDICATION', 'tetanus', 'Tétanos', 'Dose 3, 4 mois', 4, 'MONTH'), (12, 'FR', 2, 'INDICATION', 'tetanus', 'Tétanos', 'Dose 4, 15 mois', 15, 'MONTH'),
(13, 'FR', 2, 'INDICATION', 'tetanus', 'Tétanos', 'Dose 5, 5 ans', 5, 'YEAR'), (14, 'FR', 2, 'INDICATION', 'tetanus', 'Tétanos', 'Dose 6, 14 ans', 14, 'YEAR'),
(15, 'FR', 2, 'INDICATION', 'influenza', 'Grippe', 'Dose 1, 6 mois', 6, 'MONTH'), (16, 'FR', 2, 'INDICATION', 'influenza', 'Grippe', 'Dose 2, 7 mois', 7, 'MONTH');
-- Types of planned items (the codes the planning forms know)
insert into PLANNING_TYPE (id, code, descriptionNL, descriptionFR, descriptionEN) values
(1, 'Contact', 'Contact', 'Contact', 'Contact'), (2, 'Vaccination', 'Vaccinatie', 'Vaccination', 'Vaccination'),
(3, 'Treatment', 'Behandeling', 'Traitement', 'Treatment'), (4, 'Prescription', 'Voorschrift', 'Prescription', 'Prescription'),
(5, 'Document', 'Document', 'Document', 'Document'), (6, 'Parameter', 'Parameter', 'Paramètre', 'Parameter'),
(7, 'Referral', 'Verwijzing', 'Renvoi', 'Referral'), (8, 'Parameterset', 'Parameterset', 'Set de paramètres', 'Parameter set');
-- Care approach (enrollment) types (the contact screen forms know the diabetes passport as 5 and the CKD care plan as 4)
insert into Enrollment_Type (id, code, titleNL, titleFR, titleEN, outdated) values
(1, 'gmrplus', 'GMD+', 'DMG+', 'GMD plus', false),
(2, 'careplandiabetes', 'Zorgtraject diabetes', 'Trajet de soins diabète', 'Care plan diabetes', false),
(3, 'prediabetesplan', 'Voortraject diabetes', 'Pré-trajet diabète', 'Pre-diabetes plan', false),
(4, 'careplanckd', 'Zorgtraject chronische nierinsufficiëntie', 'Trajet de soins insuffisance rénale chronique', 'Care plan CKD', false),
(5, 'passportdiabetes', 'Diabetespas', 'Passeport du diabète', 'Diabetes passport', false),
(6, 'breastcancerscreening', 'Borstkankerscreening', 'Dépistage du cancer du sein', 'Breast cancer screening', false),
(7, 'cervicalcancerscreening', 'Baarmoederhalskankerscreening', 'Dépistage du cancer du col', 'Cervical cancer screening', false),
(8, 'colorectalcancerscreening', 'Dikkedarmkankerscreening', 'Dépistage du cancer colorectal', 'Colorectal cancer screening', false),
(9, 'pregnancy', 'Zwangerschap', 'Grossesse', 'Pregnancy', false),
(10, 'starttrajectorydiabetes', 'Opstart zorgtraject diabetes', 'Démarrage trajet diabète', 'Start trajectory diabetes', false);
-- The care element that a new care approach of each type gets (NL and FR titles), with its codes
insert into default_careelement_for_careapp (id, careApproach, language, title, ICPC2Code, ICD10Code, IBUICode, status)
select c.id * 2 - l.n, c.code, l.lang, case l.lang when 'NL' then c.nl else c.fr end, c.icpc2, c.icd10, c.ibui, c.status
from (values (1, 'passportdiabetes', 'Diabetes mellitus type 2', 'Diabète de type 2', 'T90', 'E11.9', '9000006', 'ACTIVE'),
(2, 'careplandiabetes', 'Diabetes mellitus type 2', 'Diabète de type 2', 'T90', 'E11.9', '9000006', 'ACTIVE'),
(3, 'careplanckd', 'Chronische nierinsufficiëntie', 'Insuffisance rénale chronique', 'U99', 'N18.9', null, 'ACTIVE'),
(4, 'gmrplus', 'Preventie', 'Prévention', 'A98', 'Z00.0', null, 'ACTIVE'),
(5, 'breastcancerscreening', 'Borstkanker', 'Cancer du sein', 'X76', 'C50.9', null, 'NOT_PRESENT'),
(6, 'cervicalcancerscreening', 'Baarmoederhalskanker', 'Cancer du col de l''utérus', 'X75', 'C53.9', null, 'NOT_PRESENT'),
(7, 'colorectalcancerscreening', 'Dikkedarmkanker', 'Cancer colorectal', 'D75', 'C18.9', null, 'NOT_PRESENT'),
(8, 'prediabetesplan', 'Prediabetes', 'Prédiabète', null, 'R73.0', null, 'ACTIVE'),
(9, 'pregnancy', 'Zwangerschap', 'Grossesse', 'W78', 'Z33', null, 'ACTIVE'),
(10, 'starttrajectorydiabetes', 'Diabetes mellitus type 2', 'Diabète de type 2', 'T90', 'E11.9', '9000006', 'ACTIVE')
) c(id, code, nl, fr, icpc2, icd10, ibui, status) cross join (values (0, 'NL'), (1, 'FR')) l(n, lang);
-- The contact screens of the diabetes passport, the diabetes care plan and the CKD care plan (ids of their care approach
-- types), each a heading and the patient, and in the passport its contact persons, care elements, medication and note (the
-- care plans' forms save none of these; their parameters, planning and care team need care approach planning)
insert into Contact_Screen (id, titleEN, titleFR, titleNl, EnrollmentType) values (1, 'Diabetes passport', 'Passeport du diabète', 'Diabetespas', 5),
(2, 'Care plan diabetes', 'Trajet de soins diabète', 'Zorgtraject diabetes', 2),
(3, 'Care plan CKD', 'Trajet de soins insuffisance rénale chronique', 'Zorgtraject chronische nierinsufficiëntie', 4);
insert into Contact_Screen_PartText (id, textEN, textFR, textNL, type) select id, titleEN, titleFR, titleNl, 'HEADING' from Contact_Screen;
insert into Contact_Screen_PartMedical (id, domain, status) select s.id * 10 + d.n, d.domain, 'ACTIVE' from Contact_Screen s cross join (values (1, 'PATIENTDETAILS'), (2, 'CONTACTPERSONS'),
(3, 'CAREELEMENTS'), (4, 'MEDICATION'), (5, 'NOTE')) d(n, domain) where s.id = 1 or d.domain = 'PATIENTDETAILS';
insert into Contact_Screen_Part (id, sortOrder, contactScreen_fk, medicalPart_fk, textPart_fk)
select id * 10, 0, id, null, id from Contact_Screen union all select id, mod(id, 10), id / 10, id, null from Contact_Screen_PartMedical;
-- Clinical labels of care elements and evaluations with their ICPC-2 and ICD-10 codes; the IBUI codes are made up
insert into Thesaurus_ICPC2Code (id, icpc2Code, descriptionNL, descriptionFR, icpc2ChapterId, deleted) values
(1, 'R78', 'Acute bronchitis/bronchiolitis', 'Bronchite/bronchiolite aiguë', 10, false), (2, 'R79', 'Chronische bronchitis', 'Bronchite chronique', 10, false),
(3, 'R96', 'Astma', 'Asthme', 10, false), (4, 'R74', 'Acute infectie bovenste luchtwegen', 'Infection aiguë des voies respiratoires supérieures', 10, false),
(5, 'K86', 'Hypertensie zonder orgaanbeschadiging', 'Hypertension sans complication', 6, false),
(6, 'T90', 'Diabetes niet-insulineafhankelijk', 'Diabète non insulino-dépendant', 12, false),
(7, 'L03', 'Symptomen/klachten lage rug', 'Symptômes et plaintes des lombes', 7, false), (8, 'L15', 'Symptomen/klachten knie', 'Symptômes et plaintes du genou', 7, false),
(9, 'L08', 'Symptomen/klachten schouder', 'Symptômes et plaintes de l''épaule', 7, false), (10, 'L01', 'Symptomen/klachten nek', 'Symptômes et plaintes du cou', 7, false);
insert into Thesaurus_ICD10Code (id, icd10Code, descriptionNL, descriptionFR, deleted) values
(1, 'J20.9', 'Acute bronchitis, niet gespecificeerd', 'Bronchite aiguë, sans précision', false), (2, 'J42', 'Chronische bronchitis', 'Bronchite chronique', false),
(3, 'J45.9', 'Astma, niet gespecificeerd', 'Asthme, sans précision', false), (4, 'J00', 'Acute nasofaryngitis', 'Rhinopharyngite aiguë', false),
(5, 'I10', 'Essentiële hypertensie', 'Hypertension essentielle', false), (6, 'E11.9', 'Diabetes mellitus type 2', 'Diabète sucré de type 2', false),
(7, 'M54.5', 'Lage rugpijn', 'Lombalgie basse', false), (8, 'M25.56', 'Pijn in knie', 'Douleur articulaire du genou', false),
(9, 'M25.51', 'Pijn in schouder', 'Douleur articulaire de l''épaule', false), (10, 'M54.2', 'Nekpijn', 'Cervicalgie', false);
insert into Thesaurus_ClinicalLabel (id, ibuiCode, clinicalLabelNL, clinicalLabelFR, THESAURUS_NL, THESAURUS_FR, icpc2Code, icd10Code, deleted)
select l.id, cast(9000000 + l.id as varchar), l.nl, l.fr, lower(l.nl || ' ' || i.descriptionNL), lower(l.fr || ' ' || i.descriptionFR), i.icpc2Code, d.icd10Code, false
from (values (1, 'Acute bronchitis', 'Bronchite aiguë'), (2, 'Chronische bronchitis', 'Bronchite chronique'), (3, 'Astma', 'Asthme'),
(4, 'Verkoudheid', 'Rhume'), (5, 'Hypertensie', 'Hypertension artérielle'), (6, 'Diabetes mellitus type 2', 'Diabète de type 2'),
(7, 'Lage rugpijn', 'Lombalgie'), (8, 'Kniepijn', 'Douleur au genou'), (9, 'Schouderpijn', 'Douleur à l''épaule'), (10, 'Nekpijn', 'Cervicalgie')
) l(id, nl, fr) join Thesaurus_ICPC2Code i on i.id = l.id join Thesaurus_ICD10Code d on d.id = l.id;
-- The nomenclature code that a GMD is notified with (the GMR forms offer the default one)
insert into Nomenclature (id, "DEFAULT", descriptionNL, descriptionFR, newDealStatus) values
(102771, true, 'Globaal medisch dossier', 'Dossier médical global', false);
