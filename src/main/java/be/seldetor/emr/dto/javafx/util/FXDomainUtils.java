/*
 * Holds fixed registries of the FX types and answers lookups against them. CLASSES lists the
 * classes that have both a DAO key and a cache key, and DTO_CLASSES is a wider list holding every
 * CLASSES entry plus request, response and display types. The static initializer fills DAOMAP and
 * CACHEMAP, mapping each of the 121 CLASSES entries to a Guice Key for a generic type such as
 * FXPatientDao<FXPatient> or FXPatientCache<FXPatient>. Everything is built once at class
 * initialization and only read afterwards. Adding a class means editing CLASSES, both maps and
 * usually DTO_CLASSES together, because nothing derives one list from another.
 */
package be.seldetor.emr.dto.javafx.util;

import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXAddedDocument;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXAddressMr;
import be.seldetor.emr.dto.javafx.FXAddressTranslation;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXAgendaPerson;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXAgreementRequest;
import be.seldetor.emr.dto.javafx.FXAgreementsInfo;
import be.seldetor.emr.dto.javafx.FXAlert;
import be.seldetor.emr.dto.javafx.FXAntibiotCommentContent;
import be.seldetor.emr.dto.javafx.FXAppointment;
import be.seldetor.emr.dto.javafx.FXArtifactUrlRequest;
import be.seldetor.emr.dto.javafx.FXArtifactUrlResponse;
import be.seldetor.emr.dto.javafx.FXAsyncMessageTypes;
import be.seldetor.emr.dto.javafx.FXAuditEntry;
import be.seldetor.emr.dto.javafx.FXAuditPatient;
import be.seldetor.emr.dto.javafx.FXAuditUser;
import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;
import be.seldetor.emr.dto.javafx.FXBloodGroup;
import be.seldetor.emr.dto.javafx.FXCareApproachPlanning;
import be.seldetor.emr.dto.javafx.FXCarePlanDataRequest;
import be.seldetor.emr.dto.javafx.FXCarePlanDataResponse;
import be.seldetor.emr.dto.javafx.FXCareReceiverDetail;
import be.seldetor.emr.dto.javafx.FXCebamLinkAuditEntry;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestVerse;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseAnnex;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseVerse;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponseWrapper;
import be.seldetor.emr.dto.javafx.FXChapterIVReimbursementDisplayData;
import be.seldetor.emr.dto.javafx.FXClientMethodCounter;
import be.seldetor.emr.dto.javafx.FXClientPerformanceCounters;
import be.seldetor.emr.dto.javafx.FXCoMorbidity;
import be.seldetor.emr.dto.javafx.FXCodeDescription;
import be.seldetor.emr.dto.javafx.FXCodeRank;
import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;
import be.seldetor.emr.dto.javafx.FXCodedPosologyPeriodEntry;
import be.seldetor.emr.dto.javafx.FXCommentModule;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactInfo;
import be.seldetor.emr.dto.javafx.FXContactOverviewResponse;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXContactTemplate;
import be.seldetor.emr.dto.javafx.FXContactTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXContactTemplateItem;
import be.seldetor.emr.dto.javafx.FXContactWithItems;
import be.seldetor.emr.dto.javafx.FXContactsAndSubContacts;
import be.seldetor.emr.dto.javafx.FXCreateHealthApproachRequest;
import be.seldetor.emr.dto.javafx.FXCreateHealthApproachResponse;
import be.seldetor.emr.dto.javafx.FXCreateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXCreateMessageResponse;
import be.seldetor.emr.dto.javafx.FXCreateOnRecipeRequest;
import be.seldetor.emr.dto.javafx.FXCreatePrescriptionsRecipeRequest;
import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocumentCode;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXCustomResultUnit;
import be.seldetor.emr.dto.javafx.FXDateCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXDayNumberCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXDeliveredMedicationInformation;
import be.seldetor.emr.dto.javafx.FXDetail;
import be.seldetor.emr.dto.javafx.FXDiabetesPasDataRequest;
import be.seldetor.emr.dto.javafx.FXDiabetesPasDataResponse;
import be.seldetor.emr.dto.javafx.FXDiagnosticInformation;
import be.seldetor.emr.dto.javafx.FXDocumentRank;
import be.seldetor.emr.dto.javafx.FXEHealthError;
import be.seldetor.emr.dto.javafx.FXEHealthGetTherpeuticLinksResponse;
import be.seldetor.emr.dto.javafx.FXEHealthRequest;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticLinkActionResponse;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticRelationship;
import be.seldetor.emr.dto.javafx.FXEigenTstCommentContent;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXEpisodeDataRequest;
import be.seldetor.emr.dto.javafx.FXEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXEpisodesDeleteRequest;
import be.seldetor.emr.dto.javafx.FXError;
import be.seldetor.emr.dto.javafx.FXExamStudentTenant;
import be.seldetor.emr.dto.javafx.FXExamStudentTenantDataResponse;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXExportPreference;
import be.seldetor.emr.dto.javafx.FXExternalCaregiver;
import be.seldetor.emr.dto.javafx.FXExternalLineCondition;
import be.seldetor.emr.dto.javafx.FXExternalQueryBlock;
import be.seldetor.emr.dto.javafx.FXExternalQueryLine;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXFreeTextMedicationEntry;
import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.FXGMRFault;
import be.seldetor.emr.dto.javafx.FXGMRPayment;
import be.seldetor.emr.dto.javafx.FXGMRPlusData;
import be.seldetor.emr.dto.javafx.FXGMRPlusRequest;
import be.seldetor.emr.dto.javafx.FXGMRPlusResponse;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationInfo;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationRequest;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationResponse;
import be.seldetor.emr.dto.javafx.FXGMRRequest;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXGMRResult;
import be.seldetor.emr.dto.javafx.FXGMRResultOverviewDisplayData;
import be.seldetor.emr.dto.javafx.FXGeneralSituation;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXHealthInsuranceChangeReportEntry;
import be.seldetor.emr.dto.javafx.FXHealthInsuranceChangeReportRequest;
import be.seldetor.emr.dto.javafx.FXHealthInsuranceChangeReportResponse;
import be.seldetor.emr.dto.javafx.FXHealthPagesContactIdentification;
import be.seldetor.emr.dto.javafx.FXHostingPrice;
import be.seldetor.emr.dto.javafx.FXHubDocument;
import be.seldetor.emr.dto.javafx.FXHubDocumentContent;
import be.seldetor.emr.dto.javafx.FXHubEntity;
import be.seldetor.emr.dto.javafx.FXHubTherapeuticRelationship;
import be.seldetor.emr.dto.javafx.FXIO;
import be.seldetor.emr.dto.javafx.FXIbanBic;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXImportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXIndexedContactSearchResponse;
import be.seldetor.emr.dto.javafx.FXIndexedLabResultSearchResponse;
import be.seldetor.emr.dto.javafx.FXIndexedLetterSearchResponse;
import be.seldetor.emr.dto.javafx.FXIndexedSubContactSearchResponse;
import be.seldetor.emr.dto.javafx.FXInformation;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXInstitutionSearchRequest;
import be.seldetor.emr.dto.javafx.FXInsurabilityRequest;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXJournalEntriesContainer;
import be.seldetor.emr.dto.javafx.FXJournalEntriesSearchResponse;
import be.seldetor.emr.dto.javafx.FXJournalEntry;
import be.seldetor.emr.dto.javafx.FXJournalSearchResponse;
import be.seldetor.emr.dto.javafx.FXKeyValue;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultDataRequest;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLabResultPreview;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXLetterResponse;
import be.seldetor.emr.dto.javafx.FXLetterSubLocation;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXLetterTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentOverviewDisplayData;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXLogRecord;
import be.seldetor.emr.dto.javafx.FXMagistralMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMailRequest;
import be.seldetor.emr.dto.javafx.FXManagementParameterTitle;
import be.seldetor.emr.dto.javafx.FXMediPrimaCoverage;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicalIntoleranceDataRequest;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;
import be.seldetor.emr.dto.javafx.FXMedicationDataRequest;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringAllergy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBefore;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBeware;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBreastFeeding;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringContraIndication;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringDopingFlemish;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringDopingFrench;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringDrivingAbility;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringDrug;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteraction;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteractionDrug;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringPregnancy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringTrigger;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringWarning;
import be.seldetor.emr.dto.javafx.FXMedicationScheme;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResponse;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXMedicationTreatment;
import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;
import be.seldetor.emr.dto.javafx.FXMemberDataCarePath;
import be.seldetor.emr.dto.javafx.FXMemberDataGlobalMedicalFile;
import be.seldetor.emr.dto.javafx.FXMemberDataHospitalisation;
import be.seldetor.emr.dto.javafx.FXMemberDataMedicalHouse;
import be.seldetor.emr.dto.javafx.FXMemberDataReferencePharmacy;
import be.seldetor.emr.dto.javafx.FXMemberDataReimbursement;
import be.seldetor.emr.dto.javafx.FXMemberDataRequest;
import be.seldetor.emr.dto.javafx.FXMemberDataResponse;
import be.seldetor.emr.dto.javafx.FXMergePatientRequest;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageFault;
import be.seldetor.emr.dto.javafx.FXMessageLabResult;
import be.seldetor.emr.dto.javafx.FXMessageLabResultEntry;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessageMetadata;
import be.seldetor.emr.dto.javafx.FXMessagePatient;
import be.seldetor.emr.dto.javafx.FXMessageReceiver;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate;
import be.seldetor.emr.dto.javafx.FXMultiIO;
import be.seldetor.emr.dto.javafx.FXNavigableParameterGroupAndEntries;
import be.seldetor.emr.dto.javafx.FXNormalCommentContent;
import be.seldetor.emr.dto.javafx.FXNormalMedicationEntry;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;
import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.FXParagraphCNKResponse;
import be.seldetor.emr.dto.javafx.FXParagraphDataResponse;
import be.seldetor.emr.dto.javafx.FXParagraphExclusion;
import be.seldetor.emr.dto.javafx.FXParameterCode;
import be.seldetor.emr.dto.javafx.FXParameterCodeSetLink;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupAndEntries;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXParameterSet;
import be.seldetor.emr.dto.javafx.FXParameterSetMapSearchRequest;
import be.seldetor.emr.dto.javafx.FXParameterSetSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientDataRequest;
import be.seldetor.emr.dto.javafx.FXPatientDataResponse;
import be.seldetor.emr.dto.javafx.FXPatientDisplayData;
import be.seldetor.emr.dto.javafx.FXPatientRecordResponse;
import be.seldetor.emr.dto.javafx.FXPatientSuggestionData;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXPaymentOptions;
import be.seldetor.emr.dto.javafx.FXPaymentOptionsRequest;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPersonProfession;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachDetails;
import be.seldetor.emr.dto.javafx.FXPhysioApproachRequest;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXPhysioPrescriptionRequest;
import be.seldetor.emr.dto.javafx.FXPhysioTreatmentInfo;
import be.seldetor.emr.dto.javafx.FXPlanExportStudentTenantRequest;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPlannedItemDataRequest;
import be.seldetor.emr.dto.javafx.FXPlannedItemSchemeEntry;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.FXPractitionerRoleDisplay;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyContactInfoResponse;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXPregnancyMomentsOfContactResponse;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.emr.dto.javafx.FXPrescriptionFeedback;
import be.seldetor.emr.dto.javafx.FXPrescriptionNotification;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXPrice;
import be.seldetor.emr.dto.javafx.FXPrimotoStatistics;
import be.seldetor.emr.dto.javafx.FXRecipePrescription;
import be.seldetor.emr.dto.javafx.FXRefWaardeCommentContent;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;
import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;
import be.seldetor.emr.dto.javafx.FXResponse;
import be.seldetor.emr.dto.javafx.FXResultReferenceScope;
import be.seldetor.emr.dto.javafx.FXResultTitle;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSTSTokenRequest;
import be.seldetor.emr.dto.javafx.FXSTSTokenResponse;
import be.seldetor.emr.dto.javafx.FXSalesContactPerson;
import be.seldetor.emr.dto.javafx.FXSamlAssertionResponse;
import be.seldetor.emr.dto.javafx.FXSearchAuditResponse;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponse;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponseItem;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXSearchResultCode;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeRequest;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeResponse;
import be.seldetor.emr.dto.javafx.FXSearchUserResponse;
import be.seldetor.emr.dto.javafx.FXSecurityExclusion;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;
import be.seldetor.emr.dto.javafx.FXSpecialStatus;
import be.seldetor.emr.dto.javafx.FXStatisticsID;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsRequest;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseWrapper;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactInfo;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;
import be.seldetor.emr.dto.javafx.FXTarifPlusForfaitPatientStatus;
import be.seldetor.emr.dto.javafx.FXTarifPlusForfaitPatientStatusRequest;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskList;
import be.seldetor.emr.dto.javafx.FXTaskListFavorite;
import be.seldetor.emr.dto.javafx.FXTemplateResolutionRequest;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXTenantSearchResponse;
import be.seldetor.emr.dto.javafx.FXTenantSync;
import be.seldetor.emr.dto.javafx.FXTenantUser;
import be.seldetor.emr.dto.javafx.FXTransferType;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXTreatmentDataRequest;
import be.seldetor.emr.dto.javafx.FXUpdateGMRPlusRequest;
import be.seldetor.emr.dto.javafx.FXUpdateGMRPlusResponse;
import be.seldetor.emr.dto.javafx.FXUpdateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserFilterSetting;
import be.seldetor.emr.dto.javafx.FXUserInfo;
import be.seldetor.emr.dto.javafx.FXUserInstallation;
import be.seldetor.emr.dto.javafx.FXUserOverviewResponse;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVerse;
import be.seldetor.emr.dto.javafx.FXVerseList;
import be.seldetor.emr.dto.javafx.FXVisionRecipeRequest;
import be.seldetor.emr.dto.javafx.FXWarning;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;
import be.seldetor.emr.dto.javafx.FXWeekdayCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXWorkAccident;
import be.seldetor.emr.dto.javafx.FXWorkAccidentRequest;
import be.seldetor.emr.dto.javafx.cache.FXAccessMatrixEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXAddressCache;
import be.seldetor.emr.dto.javafx.cache.FXAddressTranslationCache;
import be.seldetor.emr.dto.javafx.cache.FXAgendaCache;
import be.seldetor.emr.dto.javafx.cache.FXAgendaPersonCache;
import be.seldetor.emr.dto.javafx.cache.FXAntibiotCommentContentCache;
import be.seldetor.emr.dto.javafx.cache.FXAppointmentCache;
import be.seldetor.emr.dto.javafx.cache.FXBloodGroupCache;
import be.seldetor.emr.dto.javafx.cache.FXCareApproachPlanningCache;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVAskRequestAnnexCache;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVAskRequestCache;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVAskRequestVerseCache;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVAskResponseCache;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVAskResponseVerseCache;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVConsultResponseCache;
import be.seldetor.emr.dto.javafx.cache.FXCoMorbidityCache;
import be.seldetor.emr.dto.javafx.cache.FXCodeRankCache;
import be.seldetor.emr.dto.javafx.cache.FXCodedPosologyCache;
import be.seldetor.emr.dto.javafx.cache.FXCodedPosologyEntryTemplateCache;
import be.seldetor.emr.dto.javafx.cache.FXCodedPosologyPeriodEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXCommentModuleCache;
import be.seldetor.emr.dto.javafx.cache.FXConsentCache;
import be.seldetor.emr.dto.javafx.cache.FXContactCache;
import be.seldetor.emr.dto.javafx.cache.FXContactPersonCache;
import be.seldetor.emr.dto.javafx.cache.FXContactTemplateAccessToCache;
import be.seldetor.emr.dto.javafx.cache.FXContactTemplateCache;
import be.seldetor.emr.dto.javafx.cache.FXContactTemplateItemCache;
import be.seldetor.emr.dto.javafx.cache.FXCustomIndicationCache;
import be.seldetor.emr.dto.javafx.cache.FXCustomLibraryDocumentCache;
import be.seldetor.emr.dto.javafx.cache.FXCustomLibraryDocumentCodeCache;
import be.seldetor.emr.dto.javafx.cache.FXCustomMedicationTemplateAccessToCache;
import be.seldetor.emr.dto.javafx.cache.FXCustomMedicationTemplateCache;
import be.seldetor.emr.dto.javafx.cache.FXCustomResultCodeCache;
import be.seldetor.emr.dto.javafx.cache.FXCustomResultUnitCache;
import be.seldetor.emr.dto.javafx.cache.FXDateCodedPosologyRegimeEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXDayNumberCodedPosologyRegimeEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXDeliveredMedicationInformationCache;
import be.seldetor.emr.dto.javafx.cache.FXDocumentRankCache;
import be.seldetor.emr.dto.javafx.cache.FXEigenTstCommentContentCache;
import be.seldetor.emr.dto.javafx.cache.FXEnrollmentCache;
import be.seldetor.emr.dto.javafx.cache.FXEpisodeCache;
import be.seldetor.emr.dto.javafx.cache.FXExportPreferenceCache;
import be.seldetor.emr.dto.javafx.cache.FXFamilyHistoryCache;
import be.seldetor.emr.dto.javafx.cache.FXFreeTextPosologyCache;
import be.seldetor.emr.dto.javafx.cache.FXGMRResultCache;
import be.seldetor.emr.dto.javafx.cache.FXHealthApproachCache;
import be.seldetor.emr.dto.javafx.cache.FXHealthInsuranceCache;
import be.seldetor.emr.dto.javafx.cache.FXImportExportEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXInstitutionCache;
import be.seldetor.emr.dto.javafx.cache.FXInsuranceCurrentDataCache;
import be.seldetor.emr.dto.javafx.cache.FXLabResultCache;
import be.seldetor.emr.dto.javafx.cache.FXLabResultEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterDocumentCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterLocationCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterMetadataCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterReceiverCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterSubLocationCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterTemplateAccessToCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterTemplateCache;
import be.seldetor.emr.dto.javafx.cache.FXManagementParameterTitleCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicalIntoleranceCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationCodeRankCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationStopCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationTreatmentCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationTreatmentGroupCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageDocumentCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageLabResultCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageLabResultEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageLocationCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageMetadataCache;
import be.seldetor.emr.dto.javafx.cache.FXMessagePatientCache;
import be.seldetor.emr.dto.javafx.cache.FXMessageReceiverCache;
import be.seldetor.emr.dto.javafx.cache.FXMomentOfIntakeCache;
import be.seldetor.emr.dto.javafx.cache.FXMomentOfIntakeTemplateCache;
import be.seldetor.emr.dto.javafx.cache.FXNormalCommentContentCache;
import be.seldetor.emr.dto.javafx.cache.FXNoteCache;
import be.seldetor.emr.dto.javafx.cache.FXOtherContraIndicationCache;
import be.seldetor.emr.dto.javafx.cache.FXParameterCodeCache;
import be.seldetor.emr.dto.javafx.cache.FXParameterCodeSetLinkCache;
import be.seldetor.emr.dto.javafx.cache.FXParameterGroupCache;
import be.seldetor.emr.dto.javafx.cache.FXParameterGroupEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXParameterSetCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientSyncCache;
import be.seldetor.emr.dto.javafx.cache.FXPeriodCache;
import be.seldetor.emr.dto.javafx.cache.FXPersonCache;
import be.seldetor.emr.dto.javafx.cache.FXPersonProfessionCache;
import be.seldetor.emr.dto.javafx.cache.FXPlannedItemCache;
import be.seldetor.emr.dto.javafx.cache.FXPosologyTemplateCache;
import be.seldetor.emr.dto.javafx.cache.FXPregnancyCache;
import be.seldetor.emr.dto.javafx.cache.FXPregnancyChildInfoCache;
import be.seldetor.emr.dto.javafx.cache.FXPregnancyFollowUpEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXPrescriptionCache;
import be.seldetor.emr.dto.javafx.cache.FXPrescriptionEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXPrescriptionFeedbackCache;
import be.seldetor.emr.dto.javafx.cache.FXPrescriptionNotificationCache;
import be.seldetor.emr.dto.javafx.cache.FXPrescriptionTemplateCache;
import be.seldetor.emr.dto.javafx.cache.FXRefWaardeCommentContentCache;
import be.seldetor.emr.dto.javafx.cache.FXReminderOnPlannedItemCache;
import be.seldetor.emr.dto.javafx.cache.FXResultReferenceScopeCache;
import be.seldetor.emr.dto.javafx.cache.FXResultTitleCache;
import be.seldetor.emr.dto.javafx.cache.FXResultValueCache;
import be.seldetor.emr.dto.javafx.cache.FXRiskInformationCache;
import be.seldetor.emr.dto.javafx.cache.FXSOEPRuleCache;
import be.seldetor.emr.dto.javafx.cache.FXSickLeaveCache;
import be.seldetor.emr.dto.javafx.cache.FXSickLeaveInhibitionEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXTenantConfigurationCache;
import be.seldetor.emr.dto.javafx.cache.FXTenantSyncCache;
import be.seldetor.emr.dto.javafx.cache.FXTreatmentCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;
import be.seldetor.emr.dto.javafx.cache.FXUserConfigurationCache;
import be.seldetor.emr.dto.javafx.cache.FXUserFilterSettingCache;
import be.seldetor.emr.dto.javafx.cache.FXUserRoleCache;
import be.seldetor.emr.dto.javafx.cache.FXVaccinationCache;
import be.seldetor.emr.dto.javafx.cache.FXWebBasedLabRequestConfigurationCache;
import be.seldetor.emr.dto.javafx.cache.FXWeekdayCodedPosologyRegimeEntryCache;
import be.seldetor.emr.dto.javafx.dao.FXAccessMatrixEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXAddressDao;
import be.seldetor.emr.dto.javafx.dao.FXAddressTranslationDao;
import be.seldetor.emr.dto.javafx.dao.FXAgendaDao;
import be.seldetor.emr.dto.javafx.dao.FXAgendaPersonDao;
import be.seldetor.emr.dto.javafx.dao.FXAntibiotCommentContentDao;
import be.seldetor.emr.dto.javafx.dao.FXAppointmentDao;
import be.seldetor.emr.dto.javafx.dao.FXBloodGroupDao;
import be.seldetor.emr.dto.javafx.dao.FXCareApproachPlanningDao;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskRequestAnnexDao;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskRequestDao;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskRequestVerseDao;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskResponseDao;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskResponseVerseDao;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVConsultResponseDao;
import be.seldetor.emr.dto.javafx.dao.FXCoMorbidityDao;
import be.seldetor.emr.dto.javafx.dao.FXCodeRankDao;
import be.seldetor.emr.dto.javafx.dao.FXCodedPosologyDao;
import be.seldetor.emr.dto.javafx.dao.FXCodedPosologyEntryTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXCodedPosologyPeriodEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXCommentModuleDao;
import be.seldetor.emr.dto.javafx.dao.FXConsentDao;
import be.seldetor.emr.dto.javafx.dao.FXContactDao;
import be.seldetor.emr.dto.javafx.dao.FXContactPersonDao;
import be.seldetor.emr.dto.javafx.dao.FXContactTemplateAccessToDao;
import be.seldetor.emr.dto.javafx.dao.FXContactTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXContactTemplateItemDao;
import be.seldetor.emr.dto.javafx.dao.FXCustomIndicationDao;
import be.seldetor.emr.dto.javafx.dao.FXCustomLibraryDocumentCodeDao;
import be.seldetor.emr.dto.javafx.dao.FXCustomLibraryDocumentDao;
import be.seldetor.emr.dto.javafx.dao.FXCustomMedicationTemplateAccessToDao;
import be.seldetor.emr.dto.javafx.dao.FXCustomMedicationTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXCustomResultCodeDao;
import be.seldetor.emr.dto.javafx.dao.FXCustomResultUnitDao;
import be.seldetor.emr.dto.javafx.dao.FXDateCodedPosologyRegimeEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXDayNumberCodedPosologyRegimeEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXDeliveredMedicationInformationDao;
import be.seldetor.emr.dto.javafx.dao.FXDocumentRankDao;
import be.seldetor.emr.dto.javafx.dao.FXEigenTstCommentContentDao;
import be.seldetor.emr.dto.javafx.dao.FXEnrollmentDao;
import be.seldetor.emr.dto.javafx.dao.FXEpisodeDao;
import be.seldetor.emr.dto.javafx.dao.FXExportPreferenceDao;
import be.seldetor.emr.dto.javafx.dao.FXFamilyHistoryDao;
import be.seldetor.emr.dto.javafx.dao.FXFreeTextPosologyDao;
import be.seldetor.emr.dto.javafx.dao.FXGMRResultDao;
import be.seldetor.emr.dto.javafx.dao.FXHealthApproachDao;
import be.seldetor.emr.dto.javafx.dao.FXHealthInsuranceDao;
import be.seldetor.emr.dto.javafx.dao.FXImportExportEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXInstitutionDao;
import be.seldetor.emr.dto.javafx.dao.FXInsuranceCurrentDataDao;
import be.seldetor.emr.dto.javafx.dao.FXLabResultDao;
import be.seldetor.emr.dto.javafx.dao.FXLabResultEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterDocumentDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterLocationDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterMetadataDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterReceiverDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterSubLocationDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterTemplateAccessToDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXManagementParameterTitleDao;
import be.seldetor.emr.dto.javafx.dao.FXMedicalIntoleranceDao;
import be.seldetor.emr.dto.javafx.dao.FXMedicationCodeRankDao;
import be.seldetor.emr.dto.javafx.dao.FXMedicationDao;
import be.seldetor.emr.dto.javafx.dao.FXMedicationEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXMedicationStopDao;
import be.seldetor.emr.dto.javafx.dao.FXMedicationTreatmentDao;
import be.seldetor.emr.dto.javafx.dao.FXMedicationTreatmentGroupDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageDocumentDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageLabResultDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageLabResultEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageLocationDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageMetadataDao;
import be.seldetor.emr.dto.javafx.dao.FXMessagePatientDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageReceiverDao;
import be.seldetor.emr.dto.javafx.dao.FXMomentOfIntakeDao;
import be.seldetor.emr.dto.javafx.dao.FXMomentOfIntakeTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXNormalCommentContentDao;
import be.seldetor.emr.dto.javafx.dao.FXNoteDao;
import be.seldetor.emr.dto.javafx.dao.FXOtherContraIndicationDao;
import be.seldetor.emr.dto.javafx.dao.FXParameterCodeDao;
import be.seldetor.emr.dto.javafx.dao.FXParameterCodeSetLinkDao;
import be.seldetor.emr.dto.javafx.dao.FXParameterGroupDao;
import be.seldetor.emr.dto.javafx.dao.FXParameterGroupEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXParameterSetDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientSyncDao;
import be.seldetor.emr.dto.javafx.dao.FXPeriodDao;
import be.seldetor.emr.dto.javafx.dao.FXPersonDao;
import be.seldetor.emr.dto.javafx.dao.FXPersonProfessionDao;
import be.seldetor.emr.dto.javafx.dao.FXPlannedItemDao;
import be.seldetor.emr.dto.javafx.dao.FXPosologyTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXPregnancyChildInfoDao;
import be.seldetor.emr.dto.javafx.dao.FXPregnancyDao;
import be.seldetor.emr.dto.javafx.dao.FXPregnancyFollowUpEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionDao;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionFeedbackDao;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionNotificationDao;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXRefWaardeCommentContentDao;
import be.seldetor.emr.dto.javafx.dao.FXReminderOnPlannedItemDao;
import be.seldetor.emr.dto.javafx.dao.FXResultReferenceScopeDao;
import be.seldetor.emr.dto.javafx.dao.FXResultTitleDao;
import be.seldetor.emr.dto.javafx.dao.FXResultValueDao;
import be.seldetor.emr.dto.javafx.dao.FXRiskInformationDao;
import be.seldetor.emr.dto.javafx.dao.FXSOEPRuleDao;
import be.seldetor.emr.dto.javafx.dao.FXSickLeaveDao;
import be.seldetor.emr.dto.javafx.dao.FXSickLeaveInhibitionEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXTenantConfigurationDao;
import be.seldetor.emr.dto.javafx.dao.FXTenantSyncDao;
import be.seldetor.emr.dto.javafx.dao.FXTreatmentDao;
import be.seldetor.emr.dto.javafx.dao.FXUserConfigurationDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;
import be.seldetor.emr.dto.javafx.dao.FXUserFilterSettingDao;
import be.seldetor.emr.dto.javafx.dao.FXUserRoleDao;
import be.seldetor.emr.dto.javafx.dao.FXVaccinationDao;
import be.seldetor.emr.dto.javafx.dao.FXWebBasedLabRequestConfigurationDao;
import be.seldetor.emr.dto.javafx.dao.FXWeekdayCodedPosologyRegimeEntryDao;

import com.google.inject.Key;
import com.google.inject.util.Types;

import java.util.HashMap;
import java.util.Map;

/**
 * Utilities for all domain objects.
 *
 * Centralises information about all the domain classes and DAOs in one place.
 */
public class FXDomainUtils {
	
	/**
	 * Lists the same 121 classes, in the same order, that the static initializer puts as keys into
	 * DAOMAP and CACHEMAP. So every element returned by getAllFXClasses can be passed to getFXDao
	 * and getFXCache without an exception. Nothing ties the array to the maps at compile time: a
	 * class added here but missing from either map would make that lookup throw
	 * IllegalArgumentException. FXTenantConfiguration sits between FXUserConfiguration and
	 * FXUserFilterSetting, and FXExportPreference and FXTenantSync come last, the same positions
	 * they have in the put sequences below.
	 */
	private static final Class<?>[] CLASSES = new Class<?>[] {
		FXAccessMatrixEntry.class, 
		FXAddress.class,
		FXAddressTranslation.class,
		FXAgenda.class,
		FXAgendaPerson.class,
		FXAntibiotCommentContent.class,
		FXAppointment.class,
		FXBloodGroup.class,
		FXCareApproachPlanning.class,
		FXChapterIVAskRequest.class,
		FXChapterIVAskRequestAnnex.class,
		FXChapterIVAskRequestVerse.class,
		FXChapterIVAskResponse.class,
		FXChapterIVAskResponseVerse.class,
		FXChapterIVConsultResponse.class,
		FXCoMorbidity.class,
		FXCodeRank.class,
		FXCodedPosology.class,
		FXCodedPosologyEntryTemplate.class,
		FXCodedPosologyPeriodEntry.class,
		FXCommentModule.class,
		FXConsent.class,
		FXContact.class,
		FXContactPerson.class,
		FXContactTemplate.class,
		FXContactTemplateAccessTo.class,
		FXContactTemplateItem.class,
		FXCustomIndication.class,
		FXCustomLibraryDocument.class,
		FXCustomLibraryDocumentCode.class,
		FXCustomMedicationTemplate.class,
		FXCustomMedicationTemplateAccessTo.class,
		FXCustomResultCode.class,
		FXCustomResultUnit.class,
		FXDateCodedPosologyRegimeEntry.class,
		FXDayNumberCodedPosologyRegimeEntry.class,
		FXDeliveredMedicationInformation.class,
		FXDocumentRank.class,
		FXEigenTstCommentContent.class,
		FXEnrollment.class,
		FXEpisode.class,
		FXFamilyHistory.class,
		FXFreeTextPosology.class,
		FXGMRResult.class,
		FXHealthApproach.class,
		FXHealthInsurance.class,
		FXImportExportEntry.class,
		FXInstitution.class,
		FXInsuranceCurrentData.class,
		FXLabResult.class,
		FXLabResultEntry.class,
		FXLetter.class,
		FXLetterDocument.class,
		FXLetterLocation.class,
		FXLetterMetadata.class,
		FXLetterReceiver.class,
		FXLetterSubLocation.class,
		FXLetterTemplate.class,
		FXLetterTemplateAccessTo.class,
		FXManagementParameterTitle.class,
		FXMedicalIntolerance.class,
		FXMedication.class,
		FXMedicationCodeRank.class,
		FXMedicationEntry.class,
		FXMedicationStop.class,
		FXMedicationTreatment.class,
		FXMedicationTreatmentGroup.class,
		FXMessage.class,
		FXMessageDocument.class,
		FXMessageLabResult.class,
		FXMessageLabResultEntry.class,
		FXMessageLocation.class,
		FXMessageMetadata.class,
		FXMessagePatient.class,
		FXMessageReceiver.class,
		FXMomentOfIntake.class,
		FXMomentOfIntakeTemplate.class,
		FXNormalCommentContent.class,
		FXNote.class,
		FXOtherContraIndication.class,
		FXParameterCode.class,
		FXParameterCodeSetLink.class,
		FXParameterGroup.class,
		FXParameterGroupEntry.class,
		FXParameterSet.class,
		FXPatient.class,
		FXPatientSync.class,
		FXPeriod.class,
		FXPerson.class,
		FXPersonProfession.class,
		FXPlannedItem.class,
		FXPosologyTemplate.class,
		FXPregnancy.class,
		FXPregnancyChildInfo.class,
		FXPregnancyFollowUpEntry.class,
		FXPrescription.class,
		FXPrescriptionEntry.class,
		FXPrescriptionFeedback.class,
		FXPrescriptionNotification.class,
		FXPrescriptionTemplate.class,
		FXRefWaardeCommentContent.class,
		FXReminderOnPlannedItem.class,
		FXResultReferenceScope.class,
		FXResultTitle.class,
		FXResultValue.class,
		FXRiskInformation.class,
		FXSOEPRule.class,
		FXSickLeave.class,
		FXSickLeaveInhibitionEntry.class,
		FXSubContact.class,
		FXTreatment.class,
		FXUser.class,
		FXUserConfiguration.class,
		FXTenantConfiguration.class,
		FXUserFilterSetting.class,
		FXUserRole.class,
		FXVaccination.class,
		FXWebBasedLabRequestConfiguration.class,
		FXWeekdayCodedPosologyRegimeEntry.class,
		FXExportPreference.class,
		FXTenantSync.class
	};
	
	/**
	 * Wider list returned by getAllFXDTOClasses. It contains every class of CLASSES plus many
	 * types that have no entry in either map, such as FXAddedDocument, FXAlert,
	 * FXPatientDataRequest and FXMedicationMonitoringResponse. Being listed here therefore says
	 * nothing about DAO or cache support; hasFXDao returns false for those extra types. Most
	 * entries run alphabetically, but entries near the end, such as
	 * FXHealthPagesContactIdentification, the FXMemberData types and FXSpecialStatus, do not.
	 * Nothing checks this array for repeats, so a class entered twice would simply appear twice in
	 * the returned array.
	 */
	private static final Class<?>[] DTO_CLASSES = new Class<?>[] {
		FXAccessMatrixEntry.class,
		FXAddedDocument.class,
		FXAddress.class,
		FXAddressMr.class,
		FXAddressBookEntry.class,
		FXAddressTranslation.class,
		FXAgenda.class,
		FXAgendaPerson.class,
		FXAgreement.class,
		FXAgreementRequest.class,
		FXAgreementsInfo.class,
		FXAlert.class,
		FXAntibiotCommentContent.class,
		FXAppointment.class,
		FXAsyncMessageTypes.class,
		FXAuditEntry.class,
		FXAuditPatient.class,
		FXAuditUser.class,
		FXBasicTenantInformation.class,
		FXBloodGroup.class,
		FXCareApproachPlanning.class,
		FXCarePlanDataRequest.class,
		FXCarePlanDataResponse.class,
		FXCareReceiverDetail.class,
		FXCebamLinkAuditEntry.class,
		FXChapterIVAskRequest.class,
		FXChapterIVAskRequestAnnex.class,
		FXChapterIVAskRequestVerse.class,
		FXChapterIVAskResponse.class,
		FXChapterIVAskResponseAnnex.class,
		FXChapterIVAskResponseVerse.class,
		FXChapterIVAskResponseWrapper.class,
		FXChapterIVConsultRequest.class,
		FXChapterIVConsultResponse.class,
		FXChapterIVConsultResponseWrapper.class,
		FXChapterIVReimbursementDisplayData.class,
		FXClientMethodCounter.class,
		FXClientPerformanceCounters.class,
		FXCodeDescription.class,
		FXCoMorbidity.class,
		FXCodeRank.class,
		FXCodedPosology.class,
		FXCodedPosologyEntryTemplate.class,
		FXCodedPosologyPeriodEntry.class,
		FXCommentModule.class,
		FXConsent.class,
		FXContact.class,
		FXContactInfo.class,
		FXContactOverviewResponse.class,
		FXContactPerson.class,
		FXContactTemplate.class,
		FXContactTemplateAccessTo.class,
		FXContactTemplateItem.class,
		FXContactWithItems.class,
		FXContactsAndSubContacts.class,
		FXCreateHealthApproachRequest.class,
		FXCreateHealthApproachResponse.class,
		FXCreateLicenseRequest.class,
		FXCreateMessageResponse.class,
		FXCreateOnRecipeRequest.class,
		FXCreatePrescriptionsRecipeRequest.class,
		FXCustomIndication.class,
		FXCustomLibraryDocument.class,
		FXCustomLibraryDocumentCode.class,
		FXCustomMedicationTemplate.class,
		FXCustomMedicationTemplateAccessTo.class,
		FXCustomResultCode.class,
		FXCustomResultUnit.class,
		FXDateCodedPosologyRegimeEntry.class,
		FXDayNumberCodedPosologyRegimeEntry.class,
		FXDeliveredMedicationInformation.class,
		FXDetail.class,
		FXDiabetesPasDataRequest.class,
		FXDiabetesPasDataResponse.class,
		FXDiagnosticInformation.class,
		FXDocumentRank.class,
		FXEHealthError.class,
		FXEHealthRequest.class,
		FXEHealthResponse.class,
		FXEigenTstCommentContent.class,
		FXEnrollment.class,
		FXEpisode.class,
		FXEpisodeDataRequest.class,
		FXEpisodesDeleteRequest.class,
		FXEpisodeRequest.class,
		FXError.class,
		FXExamStudentTenant.class,
		FXExamStudentTenantDataResponse.class,
		FXExportPatientRecordsRequest.class,
		FXExternalCaregiver.class,
		FXExternalLineCondition.class,
		FXExternalQueryLine.class,
		FXFamilyHistory.class,
		FXFreeTextMedicationEntry.class,
		FXFreeTextPosology.class,
		FXGMRFault.class,
		FXGMRPayment.class,
		FXGMRPlusData.class,
		FXGMRPlusRequest.class,
		FXGMRPlusResponse.class,
		FXGMRRegistrationInfo.class,
		FXGMRRegistrationRequest.class,
		FXGMRRegistrationResponse.class,
		FXGMRRequest.class,
		FXGMRResponse.class,
		FXGMRResult.class,
		FXGMRResultOverviewDisplayData.class,
		FXGeneralSituation.class,
		FXHealthApproach.class,
		FXHealthInsurance.class,
		FXHostingPrice.class,
		FXHubDocument.class,
		FXHubDocumentContent.class,
		FXHubEntity.class,
		FXHubTherapeuticRelationship.class,
		FXIO.class,
		FXIbanBic.class,
		FXImportExportEntry.class,
		FXImportPatientRecordsRequest.class,
		FXIndexedContactSearchResponse.class,
		FXIndexedLabResultSearchResponse.class,
		FXIndexedLetterSearchResponse.class,
		FXIndexedSubContactSearchResponse.class,
		FXInformation.class,
		FXInstitution.class,
		FXInstitutionSearchRequest.class,
		FXInsurabilityRequest.class,
		FXInsurabilityResponse.class,
		FXHealthInsuranceChangeReportEntry.class,
		FXHealthInsuranceChangeReportRequest.class,
		FXHealthInsuranceChangeReportResponse.class,
		FXInsuranceCurrentData.class,
		FXJournalEntriesContainer.class,
		FXJournalEntriesSearchResponse.class,
		FXJournalEntry.class,
		FXJournalSearchResponse.class,
		FXKeyValue.class,
		FXLabResult.class,
		FXLabResultDataRequest.class,
		FXLabResultEntry.class,
		FXLabResultPreview.class,
		FXLetter.class,
		FXLetterDocument.class,
		FXLetterLocation.class,
		FXLetterMetadata.class,
		FXLetterReceiver.class,
		FXLetterResponse.class,
		FXLetterSubLocation.class,
		FXLetterTemplate.class,
		FXLetterTemplateAccessTo.class,
		FXLibraryDocumentOverviewDisplayData.class,
		FXLicense.class,
		FXLogRecord.class,
		FXMagistralMedicationEntry.class,
		FXMailRequest.class,
		FXManagementParameterTitle.class,
		FXMedicalIntolerance.class,
		FXMedicalIntoleranceDataRequest.class,
		FXMedication.class,
		FXMedicationCodeRank.class,
		FXMedicationDataRequest.class,
		FXMedicationEntry.class,
		FXMedicationMonitoringAllergy.class,
		FXMedicationMonitoringBefore.class,
		FXMedicationMonitoringBeware.class,
		FXMedicationMonitoringBreastFeeding.class,
		FXMedicationMonitoringContraIndication.class,
		FXMedicationMonitoringDopingFlemish.class,
		FXMedicationMonitoringDopingFrench.class,
		FXMedicationMonitoringDrivingAbility.class,
		FXMedicationMonitoringDrug.class,
		FXMedicationMonitoringEpisodeRequest.class,
		FXMedicationMonitoringInteraction.class,
		FXMedicationMonitoringInteractionDrug.class,
		FXMedicationMonitoringIntolerance.class,
		FXMedicationMonitoringPregnancy.class,
		FXMedicationMonitoringRequest.class,
		FXMedicationMonitoringResponse.class,
		FXMedicationMonitoringResponseEntry.class,
		FXMedicationMonitoringTrigger.class,
		FXMedicationMonitoringWarning.class,
		FXMedicationScheme.class,
		FXMedicationSchemeEntry.class,
		FXMedicationSearchResponse.class,
		FXMedicationStop.class,
		FXMedicationTreatment.class,
		FXMedicationTreatmentGroup.class,
		FXMessage.class,
		FXMessageDocument.class,
		FXMessageFault.class,
		FXMessageLabResult.class,
		FXMessageLabResultEntry.class,
		FXMessageLocation.class,
		FXMessageMetadata.class,
		FXMessagePatient.class,
		FXMessageReceiver.class,
		FXMomentOfIntake.class,
		FXMomentOfIntakeTemplate.class,
		FXMultiIO.class,
		FXNavigableParameterGroupAndEntries.class,
		FXNormalCommentContent.class,
		FXNormalMedicationEntry.class,
		FXNote.class,
		FXOKIDORule.class,
		FXOnlineAgendaInformation.class,
		FXOtherContraIndication.class,
		FXParagraphCNKResponse.class,
		FXParagraphDataResponse.class,
		FXParagraphExclusion.class,
		FXParameterCode.class,
		FXParameterCodeSetLink.class,
		FXParameterGroup.class,
		FXParameterGroupAndEntries.class,
		FXParameterGroupEntry.class,
		FXParameterSet.class,
		FXParameterSetSearchRequest.class,
		FXParameterSetMapSearchRequest.class,
		FXPatient.class,
		FXPatientDataRequest.class,
		FXPatientDataResponse.class,
		FXPatientDisplayData.class,
		FXPatientRecordResponse.class,
		FXPatientSuggestionData.class,
		FXPatientSync.class,
		FXPaymentOptions.class,
		FXPaymentOptionsRequest.class,
		FXPeriod.class,
		FXPerson.class,
		FXPersonProfession.class,
		FXPhysioApproach.class,
		FXPhysioApproachDetails.class,
		FXPhysioApproachRequest.class,
		FXPhysioApproachSummary.class,
		FXPhysioPrescription.class,
		FXPhysioPrescriptionRequest.class,
		FXPhysioTreatmentInfo.class,
		FXPlanExportStudentTenantRequest.class,
		FXPlannedItem.class,
		FXPosologyTemplate.class,
		FXPregnancy.class,
		FXPregnancyChildInfo.class,
		FXPregnancyContactInfoResponse.class,
		FXPregnancyFollowUpEntry.class,
		FXPregnancyMomentsOfContactResponse.class,
		FXPrescription.class,
		FXPrescriptionEntry.class,
		FXPrescriptionFeedback.class,
		FXPrescriptionNotification.class,
		FXPrescriptionTemplate.class,
		FXPrice.class,
		FXPrimotoStatistics.class,
		FXRecipePrescription.class,
		FXRefWaardeCommentContent.class,
		FXReimbursementRequest.class,
		FXReminderOnPlannedItem.class,
		FXResponse.class,
		FXResultReferenceScope.class,
		FXResultTitle.class,
		FXResultValue.class,
		FXRiskInformation.class,
		FXSOEPRule.class,
		FXSTSTokenRequest.class,
		FXSTSTokenResponse.class,
		FXSalesContactPerson.class,
		FXSearchAuditResponse.class,
		FXSearchCustomMedicationTemplateResponse.class,
		FXSearchCustomMedicationTemplateResponseItem.class,
		FXSearchImportPatientResponse.class,
		FXSearchImportPatientResponseItem.class,
		FXSearchPatientResponse.class,
		FXSearchPatientResponseItem.class,
		FXSearchUserResponse.class,
		FXSecurityExclusion.class,
		FXSickLeave.class,
		FXSickLeaveInhibitionEntry.class,
		FXStatisticsID.class,
		FXStatisticsQuery.class,
		FXStatisticsRequest.class,
		FXStatisticsResponseDTO.class,
		FXStatisticsResponseWrapper.class,
		FXSubContact.class,
		FXSubContactInfo.class,
		FXSubstitutionAccess.class,
		FXTarifPlusForfaitPatientStatus.class,
		FXTarifPlusForfaitPatientStatusRequest.class,
		FXTask.class,
		FXTaskList.class,
		FXTaskListFavorite.class,
		FXTemplateResolutionRequest.class,
		FXTenantSearchResponse.class,
		FXTenantUser.class,
		FXTransferType.class,
		FXTreatment.class,
		FXUpdateGMRPlusRequest.class,
		FXUpdateGMRPlusResponse.class,
		FXUpdateLicenseRequest.class,
		FXUser.class,
		FXUserConfiguration.class,
		FXTenantConfiguration.class,
		FXUserFilterSetting.class,
		FXUserInfo.class,
		FXUserInstallation.class,
		FXUserOverviewResponse.class,
		FXUserRole.class,
		FXPractitionerRoleDisplay.class,
		FXVaccination.class,
		FXVerse.class,
		FXVerseList.class,
		FXVisionRecipeRequest.class,
		FXWarning.class,
		FXWebBasedLabRequestConfiguration.class,
		FXWeekdayCodedPosologyRegimeEntry.class,
		FXHealthPagesContactIdentification.class,
		FXMediPrimaCoverage.class,
		FXSearchResultCode.class,
		FXSearchResultCodeResponse.class,
		FXSearchResultCodeRequest.class,
		FXExternalQueryBlock.class,
		FXTreatmentDataRequest.class,
		FXPlannedItemDataRequest.class,
		FXExportPreference.class,
		FXMemberDataRequest.class,
		FXMemberDataResponse.class,
		FXMemberDataReimbursement.class,
		FXMemberDataMedicalHouse.class,
		FXMemberDataHospitalisation.class,
		FXMemberDataCarePath.class,
		FXMemberDataReferencePharmacy.class,
		FXMemberDataGlobalMedicalFile.class,
		FXPlannedItemSchemeEntry.class,
		FXEHealthGetTherpeuticLinksResponse.class,
		FXEHealthTherapeuticLinkActionResponse.class,
		FXEHealthTherapeuticRelationship.class,
		FXArtifactUrlRequest.class,
		FXArtifactUrlResponse.class,
		FXSamlAssertionResponse.class,
		FXMergePatientRequest.class,
		FXWorkAccident.class,
		FXWorkAccidentRequest.class,
		FXTenantSync.class,
		FXSpecialStatus.class
	};
	
	/**
	 * Maps each class from CLASSES to the Guice Key of its generic DAO type, for example
	 * FXNote.class to the key for FXNoteDao<FXNote>. Values are Key<?> because every entry names a
	 * different type, so the map itself cannot express the link between key class and value type.
	 * The static initializer keeps that link by always using the map key as the type argument. The
	 * field is private and written only by the static block, and it stores no null values, which
	 * lets getFXDao treat containsKey as the complete membership test.
	 */
	private static final Map<Class<?>, Key<?>> DAOMAP = new HashMap<>();
	/**
	 * Same shape as DAOMAP but naming the generic cache type, for example FXNote.class to the key
	 * for FXNoteCache<FXNote>. Its key set is the same 121 classes as DAOMAP. A class that passes
	 * hasFXDao therefore also has a cache entry, even though no separate check method exists for
	 * this map. Both map declarations must precede the static block, because Java rejects the
	 * block's put calls as illegal forward references otherwise.
	 */
	private static final Map<Class<?>, Key<?>> CACHEMAP = new HashMap<>();

	static {
		// Types.newParameterizedType builds a runtime ParameterizedType with no owner type, here
		// FXAccessMatrixEntryDao<FXAccessMatrixEntry>, and Key.get wraps it as an unannotated
		// Guice key. Guice compares keys by their full generic type. This key therefore differs
		// from one for the raw FXAccessMatrixEntryDao class and equals any other key built for the
		// same parameterized type. The map key and the type argument must be the same class. If
		// FXAccessMatrixEntry were paired with another class's DAO type, getFXDao would return a
		// key for the wrong type and nothing in this class would detect it.
		DAOMAP.put(FXAccessMatrixEntry.class, Key.get(Types.newParameterizedType(FXAccessMatrixEntryDao.class, FXAccessMatrixEntry.class)));
		// FXAddress has a DAO key but the related types FXAddressMr and FXAddressBookEntry do not.
		// getFXDao(FXAddressMr.class) therefore throws IllegalArgumentException, even though that
		// class is listed in DTO_CLASSES.
		DAOMAP.put(FXAddress.class, Key.get(Types.newParameterizedType(FXAddressDao.class, FXAddress.class)));
		// Each class gets its own DAO type rather than sharing FXAddressDao. A lookup for
		// FXAddressTranslation.class yields the key for
		// FXAddressTranslationDao<FXAddressTranslation>, unrelated to the FXAddress key above.
		DAOMAP.put(FXAddressTranslation.class, Key.get(Types.newParameterizedType(FXAddressTranslationDao.class, FXAddressTranslation.class)));
		// FXAgenda, FXAgendaPerson and FXAppointment map to three separate keys, and none is
		// derived from another. Removing one put leaves the others working, while getFXDao starts
		// throwing for the removed class.
		DAOMAP.put(FXAgenda.class, Key.get(Types.newParameterizedType(FXAgendaDao.class, FXAgenda.class)));
		DAOMAP.put(FXAgendaPerson.class, Key.get(Types.newParameterizedType(FXAgendaPersonDao.class, FXAgendaPerson.class)));
		// FXAntibiotCommentContent is one of four comment-content classes with entries here, the
		// others being FXEigenTstCommentContent, FXNormalCommentContent and
		// FXRefWaardeCommentContent. Each needs its own put in both maps, since nothing groups
		// them.
		DAOMAP.put(FXAntibiotCommentContent.class, Key.get(Types.newParameterizedType(FXAntibiotCommentContentDao.class, FXAntibiotCommentContent.class)));
		DAOMAP.put(FXAppointment.class, Key.get(Types.newParameterizedType(FXAppointmentDao.class, FXAppointment.class)));
		DAOMAP.put(FXBloodGroup.class, Key.get(Types.newParameterizedType(FXBloodGroupDao.class, FXBloodGroup.class)));
		DAOMAP.put(FXCareApproachPlanning.class, Key.get(Types.newParameterizedType(FXCareApproachPlanningDao.class, FXCareApproachPlanning.class)));
		// Six ChapterIV classes get DAO keys: FXChapterIVAskRequest, FXChapterIVAskRequestAnnex,
		// FXChapterIVAskRequestVerse, FXChapterIVAskResponse, FXChapterIVAskResponseVerse and
		// FXChapterIVConsultResponse. The other ChapterIV types in DTO_CLASSES have no entry, so
		// hasFXDao returns false for them. These include FXChapterIVAskResponseAnnex,
		// FXChapterIVConsultRequest, FXChapterIVAskResponseWrapper and
		// FXChapterIVConsultResponseWrapper.
		DAOMAP.put(FXChapterIVAskRequest.class, Key.get(Types.newParameterizedType(FXChapterIVAskRequestDao.class, FXChapterIVAskRequest.class)));
		DAOMAP.put(FXChapterIVAskRequestAnnex.class, Key.get(Types.newParameterizedType(FXChapterIVAskRequestAnnexDao.class, FXChapterIVAskRequestAnnex.class)));
		DAOMAP.put(FXChapterIVAskRequestVerse.class, Key.get(Types.newParameterizedType(FXChapterIVAskRequestVerseDao.class, FXChapterIVAskRequestVerse.class)));
		DAOMAP.put(FXChapterIVAskResponse.class, Key.get(Types.newParameterizedType(FXChapterIVAskResponseDao.class, FXChapterIVAskResponse.class)));
		DAOMAP.put(FXChapterIVAskResponseVerse.class, Key.get(Types.newParameterizedType(FXChapterIVAskResponseVerseDao.class, FXChapterIVAskResponseVerse.class)));
		// FXChapterIVConsultResponse has a key while FXChapterIVConsultRequest does not, so the
		// two sides of a request/response pair are registered independently of each other.
		DAOMAP.put(FXChapterIVConsultResponse.class, Key.get(Types.newParameterizedType(FXChapterIVConsultResponseDao.class, FXChapterIVConsultResponse.class)));
		DAOMAP.put(FXCoMorbidity.class, Key.get(Types.newParameterizedType(FXCoMorbidityDao.class, FXCoMorbidity.class)));
		// FXCodeRank, FXDocumentRank and FXMedicationCodeRank each have their own entry. Lookups
		// use the exact class as the HashMap key, so a subclass of FXCodeRank, if one existed,
		// would not find this key.
		DAOMAP.put(FXCodeRank.class, Key.get(Types.newParameterizedType(FXCodeRankDao.class, FXCodeRank.class)));
		// The posology classes are spread over several separate entries. They are FXCodedPosology,
		// FXCodedPosologyEntryTemplate, FXCodedPosologyPeriodEntry,
		// FXDateCodedPosologyRegimeEntry, FXDayNumberCodedPosologyRegimeEntry,
		// FXWeekdayCodedPosologyRegimeEntry, FXFreeTextPosology and FXPosologyTemplate. Each is
		// found only through its own class, so code that needs the DAO key for a regime entry must
		// pass that concrete regime-entry class.
		DAOMAP.put(FXCodedPosology.class, Key.get(Types.newParameterizedType(FXCodedPosologyDao.class, FXCodedPosology.class)));
		DAOMAP.put(FXCodedPosologyEntryTemplate.class, Key.get(Types.newParameterizedType(FXCodedPosologyEntryTemplateDao.class, FXCodedPosologyEntryTemplate.class)));
		DAOMAP.put(FXCodedPosologyPeriodEntry.class, Key.get(Types.newParameterizedType(FXCodedPosologyPeriodEntryDao.class, FXCodedPosologyPeriodEntry.class)));
		DAOMAP.put(FXCommentModule.class, Key.get(Types.newParameterizedType(FXCommentModuleDao.class, FXCommentModule.class)));
		DAOMAP.put(FXConsent.class, Key.get(Types.newParameterizedType(FXConsentDao.class, FXConsent.class)));
		DAOMAP.put(FXContact.class, Key.get(Types.newParameterizedType(FXContactDao.class, FXContact.class)));
		DAOMAP.put(FXContactPerson.class, Key.get(Types.newParameterizedType(FXContactPersonDao.class, FXContactPerson.class)));
		// FXContactTemplate, FXContactTemplateAccessTo and FXContactTemplateItem each have an
		// entry, like the letter and medication templates and their AccessTo classes. Contact
		// types listed only in DTO_CLASSES, such as FXContactInfo, FXContactOverviewResponse,
		// FXContactWithItems and FXContactsAndSubContacts, have none.
		DAOMAP.put(FXContactTemplate.class, Key.get(Types.newParameterizedType(FXContactTemplateDao.class, FXContactTemplate.class)));
		DAOMAP.put(FXContactTemplateAccessTo.class, Key.get(Types.newParameterizedType(FXContactTemplateAccessToDao.class, FXContactTemplateAccessTo.class)));
		DAOMAP.put(FXContactTemplateItem.class, Key.get(Types.newParameterizedType(FXContactTemplateItemDao.class, FXContactTemplateItem.class)));
		// Six Custom* classes have keys in this run. FXSearchCustomMedicationTemplateResponse and
		// FXSearchCustomMedicationTemplateResponseItem appear only in DTO_CLASSES despite the
		// shared name, so getFXDao rejects them.
		DAOMAP.put(FXCustomIndication.class, Key.get(Types.newParameterizedType(FXCustomIndicationDao.class, FXCustomIndication.class)));
		DAOMAP.put(FXCustomLibraryDocument.class, Key.get(Types.newParameterizedType(FXCustomLibraryDocumentDao.class, FXCustomLibraryDocument.class)));
		DAOMAP.put(FXCustomLibraryDocumentCode.class, Key.get(Types.newParameterizedType(FXCustomLibraryDocumentCodeDao.class, FXCustomLibraryDocumentCode.class)));
		DAOMAP.put(FXCustomMedicationTemplate.class, Key.get(Types.newParameterizedType(FXCustomMedicationTemplateDao.class, FXCustomMedicationTemplate.class)));
		DAOMAP.put(FXCustomMedicationTemplateAccessTo.class, Key.get(Types.newParameterizedType(FXCustomMedicationTemplateAccessToDao.class, FXCustomMedicationTemplateAccessTo.class)));
		DAOMAP.put(FXCustomResultCode.class, Key.get(Types.newParameterizedType(FXCustomResultCodeDao.class, FXCustomResultCode.class)));
		DAOMAP.put(FXCustomResultUnit.class, Key.get(Types.newParameterizedType(FXCustomResultUnitDao.class, FXCustomResultUnit.class)));
		// The map key alone decides the result, not the shared name prefix.
		// FXDateCodedPosologyRegimeEntry maps to
		// FXDateCodedPosologyRegimeEntryDao<FXDateCodedPosologyRegimeEntry>, never to the
		// FXCodedPosologyDao key.
		DAOMAP.put(FXDateCodedPosologyRegimeEntry.class, Key.get(Types.newParameterizedType(FXDateCodedPosologyRegimeEntryDao.class, FXDateCodedPosologyRegimeEntry.class)));
		DAOMAP.put(FXDayNumberCodedPosologyRegimeEntry.class, Key.get(Types.newParameterizedType(FXDayNumberCodedPosologyRegimeEntryDao.class, FXDayNumberCodedPosologyRegimeEntry.class)));
		DAOMAP.put(FXDeliveredMedicationInformation.class, Key.get(Types.newParameterizedType(FXDeliveredMedicationInformationDao.class, FXDeliveredMedicationInformation.class)));
		DAOMAP.put(FXDocumentRank.class, Key.get(Types.newParameterizedType(FXDocumentRankDao.class, FXDocumentRank.class)));
		DAOMAP.put(FXEigenTstCommentContent.class, Key.get(Types.newParameterizedType(FXEigenTstCommentContentDao.class, FXEigenTstCommentContent.class)));
		DAOMAP.put(FXEnrollment.class, Key.get(Types.newParameterizedType(FXEnrollmentDao.class, FXEnrollment.class)));
		// FXEpisode has a key, while FXEpisodeDataRequest, FXEpisodeRequest and
		// FXEpisodesDeleteRequest do not. Passing any of those three to getFXDao ends in the 'No
		// DAO known' exception.
		DAOMAP.put(FXEpisode.class, Key.get(Types.newParameterizedType(FXEpisodeDao.class, FXEpisode.class)));
		DAOMAP.put(FXFamilyHistory.class, Key.get(Types.newParameterizedType(FXFamilyHistoryDao.class, FXFamilyHistory.class)));
		DAOMAP.put(FXFreeTextPosology.class, Key.get(Types.newParameterizedType(FXFreeTextPosologyDao.class, FXFreeTextPosology.class)));
		// FXGMRResult is the only GMR type with a key. FXGMRRequest, FXGMRResponse, FXGMRPlusData,
		// FXGMRRegistrationRequest and the other GMR types appear only in DTO_CLASSES.
		DAOMAP.put(FXGMRResult.class, Key.get(Types.newParameterizedType(FXGMRResultDao.class, FXGMRResult.class)));
		// FXHealthApproach has a key, but FXCreateHealthApproachRequest,
		// FXCreateHealthApproachResponse and FXPhysioApproach do not. FXCareApproachPlanning has
		// its own entry above.
		DAOMAP.put(FXHealthApproach.class, Key.get(Types.newParameterizedType(FXHealthApproachDao.class, FXHealthApproach.class)));
		// FXHealthInsurance has a key, as does FXInsuranceCurrentData a few lines below. The
		// FXHealthInsuranceChangeReport entry, request and response types and
		// FXInsurabilityRequest and FXInsurabilityResponse have none.
		DAOMAP.put(FXHealthInsurance.class, Key.get(Types.newParameterizedType(FXHealthInsuranceDao.class, FXHealthInsurance.class)));
		// FXImportExportEntry has a key, while FXImportPatientRecordsRequest and
		// FXExportPatientRecordsRequest appear only in DTO_CLASSES.
		DAOMAP.put(FXImportExportEntry.class, Key.get(Types.newParameterizedType(FXImportExportEntryDao.class, FXImportExportEntry.class)));
		// FXInstitution has a key; FXInstitutionSearchRequest and FXHubEntity do not.
		DAOMAP.put(FXInstitution.class, Key.get(Types.newParameterizedType(FXInstitutionDao.class, FXInstitution.class)));
		DAOMAP.put(FXInsuranceCurrentData.class, Key.get(Types.newParameterizedType(FXInsuranceCurrentDataDao.class, FXInsuranceCurrentData.class)));
		// FXLabResult and FXLabResultEntry have keys separate from FXMessageLabResult and
		// FXMessageLabResultEntry further down. FXLabResultDataRequest, FXLabResultPreview and
		// FXIndexedLabResultSearchResponse have none.
		DAOMAP.put(FXLabResult.class, Key.get(Types.newParameterizedType(FXLabResultDao.class, FXLabResult.class)));
		DAOMAP.put(FXLabResultEntry.class, Key.get(Types.newParameterizedType(FXLabResultEntryDao.class, FXLabResultEntry.class)));
		// Eight Letter* classes have keys: FXLetter, FXLetterDocument, FXLetterLocation,
		// FXLetterMetadata, FXLetterReceiver, FXLetterSubLocation, FXLetterTemplate and
		// FXLetterTemplateAccessTo. FXLetterResponse sits among them in DTO_CLASSES but has no
		// entry, so hasFXDao(FXLetterResponse.class) is false.
		DAOMAP.put(FXLetter.class, Key.get(Types.newParameterizedType(FXLetterDao.class, FXLetter.class)));
		DAOMAP.put(FXLetterDocument.class, Key.get(Types.newParameterizedType(FXLetterDocumentDao.class, FXLetterDocument.class)));
		DAOMAP.put(FXLetterLocation.class, Key.get(Types.newParameterizedType(FXLetterLocationDao.class, FXLetterLocation.class)));
		DAOMAP.put(FXLetterMetadata.class, Key.get(Types.newParameterizedType(FXLetterMetadataDao.class, FXLetterMetadata.class)));
		DAOMAP.put(FXLetterReceiver.class, Key.get(Types.newParameterizedType(FXLetterReceiverDao.class, FXLetterReceiver.class)));
		DAOMAP.put(FXLetterSubLocation.class, Key.get(Types.newParameterizedType(FXLetterSubLocationDao.class, FXLetterSubLocation.class)));
		DAOMAP.put(FXLetterTemplate.class, Key.get(Types.newParameterizedType(FXLetterTemplateDao.class, FXLetterTemplate.class)));
		DAOMAP.put(FXLetterTemplateAccessTo.class, Key.get(Types.newParameterizedType(FXLetterTemplateAccessToDao.class, FXLetterTemplateAccessTo.class)));
		DAOMAP.put(FXManagementParameterTitle.class, Key.get(Types.newParameterizedType(FXManagementParameterTitleDao.class, FXManagementParameterTitle.class)));
		// FXMedicalIntolerance has a key; FXMedicalIntoleranceDataRequest and
		// FXMedicationMonitoringIntolerance do not.
		DAOMAP.put(FXMedicalIntolerance.class, Key.get(Types.newParameterizedType(FXMedicalIntoleranceDao.class, FXMedicalIntolerance.class)));
		// FXMedication, FXMedicationCodeRank, FXMedicationEntry, FXMedicationStop,
		// FXMedicationTreatment and FXMedicationTreatmentGroup have keys. None of the
		// FXMedicationMonitoring* types has one, and neither do FXMedicationScheme,
		// FXMedicationSchemeEntry, FXMedicationSearchResponse or FXMedicationDataRequest.
		DAOMAP.put(FXMedication.class, Key.get(Types.newParameterizedType(FXMedicationDao.class, FXMedication.class)));
		DAOMAP.put(FXMedicationCodeRank.class, Key.get(Types.newParameterizedType(FXMedicationCodeRankDao.class, FXMedicationCodeRank.class)));
		// FXMedicationEntry has its own key, but FXNormalMedicationEntry,
		// FXFreeTextMedicationEntry and FXMagistralMedicationEntry do not. Because the lookup uses
		// the exact class, passing one of them to getFXDao throws even if it extends
		// FXMedicationEntry.
		DAOMAP.put(FXMedicationEntry.class, Key.get(Types.newParameterizedType(FXMedicationEntryDao.class, FXMedicationEntry.class)));
		DAOMAP.put(FXMedicationStop.class, Key.get(Types.newParameterizedType(FXMedicationStopDao.class, FXMedicationStop.class)));
		DAOMAP.put(FXMedicationTreatment.class, Key.get(Types.newParameterizedType(FXMedicationTreatmentDao.class, FXMedicationTreatment.class)));
		DAOMAP.put(FXMedicationTreatmentGroup.class, Key.get(Types.newParameterizedType(FXMedicationTreatmentGroupDao.class, FXMedicationTreatmentGroup.class)));
		// Eight Message* classes have keys: FXMessage, FXMessageDocument, FXMessageLabResult,
		// FXMessageLabResultEntry, FXMessageLocation, FXMessageMetadata, FXMessagePatient and
		// FXMessageReceiver. FXMessageFault and FXCreateMessageResponse appear only in
		// DTO_CLASSES.
		DAOMAP.put(FXMessage.class, Key.get(Types.newParameterizedType(FXMessageDao.class, FXMessage.class)));
		DAOMAP.put(FXMessageDocument.class, Key.get(Types.newParameterizedType(FXMessageDocumentDao.class, FXMessageDocument.class)));
		DAOMAP.put(FXMessageLabResult.class, Key.get(Types.newParameterizedType(FXMessageLabResultDao.class, FXMessageLabResult.class)));
		DAOMAP.put(FXMessageLabResultEntry.class, Key.get(Types.newParameterizedType(FXMessageLabResultEntryDao.class, FXMessageLabResultEntry.class)));
		DAOMAP.put(FXMessageLocation.class, Key.get(Types.newParameterizedType(FXMessageLocationDao.class, FXMessageLocation.class)));
		DAOMAP.put(FXMessageMetadata.class, Key.get(Types.newParameterizedType(FXMessageMetadataDao.class, FXMessageMetadata.class)));
		DAOMAP.put(FXMessagePatient.class, Key.get(Types.newParameterizedType(FXMessagePatientDao.class, FXMessagePatient.class)));
		DAOMAP.put(FXMessageReceiver.class, Key.get(Types.newParameterizedType(FXMessageReceiverDao.class, FXMessageReceiver.class)));
		DAOMAP.put(FXMomentOfIntake.class, Key.get(Types.newParameterizedType(FXMomentOfIntakeDao.class, FXMomentOfIntake.class)));
		DAOMAP.put(FXMomentOfIntakeTemplate.class, Key.get(Types.newParameterizedType(FXMomentOfIntakeTemplateDao.class, FXMomentOfIntakeTemplate.class)));
		DAOMAP.put(FXNormalCommentContent.class, Key.get(Types.newParameterizedType(FXNormalCommentContentDao.class, FXNormalCommentContent.class)));
		DAOMAP.put(FXNote.class, Key.get(Types.newParameterizedType(FXNoteDao.class, FXNote.class)));
		DAOMAP.put(FXOtherContraIndication.class, Key.get(Types.newParameterizedType(FXOtherContraIndicationDao.class, FXOtherContraIndication.class)));
		// Five parameter classes have keys: FXParameterCode, FXParameterCodeSetLink,
		// FXParameterGroup, FXParameterGroupEntry and FXParameterSet. FXParameterGroupAndEntries,
		// FXNavigableParameterGroupAndEntries, FXParameterSetSearchRequest and
		// FXParameterSetMapSearchRequest have none.
		DAOMAP.put(FXParameterCode.class, Key.get(Types.newParameterizedType(FXParameterCodeDao.class, FXParameterCode.class)));
		DAOMAP.put(FXParameterCodeSetLink.class, Key.get(Types.newParameterizedType(FXParameterCodeSetLinkDao.class, FXParameterCodeSetLink.class)));
		DAOMAP.put(FXParameterGroup.class, Key.get(Types.newParameterizedType(FXParameterGroupDao.class, FXParameterGroup.class)));
		DAOMAP.put(FXParameterGroupEntry.class, Key.get(Types.newParameterizedType(FXParameterGroupEntryDao.class, FXParameterGroupEntry.class)));
		DAOMAP.put(FXParameterSet.class, Key.get(Types.newParameterizedType(FXParameterSetDao.class, FXParameterSet.class)));
		// FXPatient and FXPatientSync have keys. FXPatientDataRequest, FXPatientDataResponse,
		// FXPatientDisplayData, FXPatientRecordResponse, FXPatientSuggestionData and
		// FXMergePatientRequest do not, so getFXDao throws for each of them.
		DAOMAP.put(FXPatient.class, Key.get(Types.newParameterizedType(FXPatientDao.class, FXPatient.class)));
		DAOMAP.put(FXPatientSync.class, Key.get(Types.newParameterizedType(FXPatientSyncDao.class, FXPatientSync.class)));
		DAOMAP.put(FXPeriod.class, Key.get(Types.newParameterizedType(FXPeriodDao.class, FXPeriod.class)));
		// FXPerson and FXPersonProfession have keys. FXContactPerson has its own entry above, and
		// FXSalesContactPerson has none.
		DAOMAP.put(FXPerson.class, Key.get(Types.newParameterizedType(FXPersonDao.class, FXPerson.class)));
		DAOMAP.put(FXPersonProfession.class, Key.get(Types.newParameterizedType(FXPersonProfessionDao.class, FXPersonProfession.class)));
		// FXPlannedItem has a key, and FXReminderOnPlannedItem gets its own entry further down.
		// FXPlannedItemDataRequest and FXPlannedItemSchemeEntry have none.
		DAOMAP.put(FXPlannedItem.class, Key.get(Types.newParameterizedType(FXPlannedItemDao.class, FXPlannedItem.class)));
		// FXPosologyTemplate, FXPrescriptionTemplate, FXLetterTemplate, FXContactTemplate and
		// FXCustomMedicationTemplate all have separate keys. FXTemplateResolutionRequest has none.
		DAOMAP.put(FXPosologyTemplate.class, Key.get(Types.newParameterizedType(FXPosologyTemplateDao.class, FXPosologyTemplate.class)));
		// FXPregnancy, FXPregnancyChildInfo and FXPregnancyFollowUpEntry have keys.
		// FXPregnancyContactInfoResponse and FXPregnancyMomentsOfContactResponse appear only in
		// DTO_CLASSES.
		DAOMAP.put(FXPregnancy.class, Key.get(Types.newParameterizedType(FXPregnancyDao.class, FXPregnancy.class)));
		DAOMAP.put(FXPregnancyChildInfo.class, Key.get(Types.newParameterizedType(FXPregnancyChildInfoDao.class, FXPregnancyChildInfo.class)));
		DAOMAP.put(FXPregnancyFollowUpEntry.class, Key.get(Types.newParameterizedType(FXPregnancyFollowUpEntryDao.class, FXPregnancyFollowUpEntry.class)));
		// Five Prescription* classes have keys in this run. FXRecipePrescription,
		// FXPhysioPrescription, FXPhysioPrescriptionRequest and FXCreatePrescriptionsRecipeRequest
		// do not, despite the shared word in their names.
		DAOMAP.put(FXPrescription.class, Key.get(Types.newParameterizedType(FXPrescriptionDao.class, FXPrescription.class)));
		DAOMAP.put(FXPrescriptionEntry.class, Key.get(Types.newParameterizedType(FXPrescriptionEntryDao.class, FXPrescriptionEntry.class)));
		DAOMAP.put(FXPrescriptionFeedback.class, Key.get(Types.newParameterizedType(FXPrescriptionFeedbackDao.class, FXPrescriptionFeedback.class)));
		DAOMAP.put(FXPrescriptionNotification.class, Key.get(Types.newParameterizedType(FXPrescriptionNotificationDao.class, FXPrescriptionNotification.class)));
		DAOMAP.put(FXPrescriptionTemplate.class, Key.get(Types.newParameterizedType(FXPrescriptionTemplateDao.class, FXPrescriptionTemplate.class)));
		DAOMAP.put(FXRefWaardeCommentContent.class, Key.get(Types.newParameterizedType(FXRefWaardeCommentContentDao.class, FXRefWaardeCommentContent.class)));
		DAOMAP.put(FXReminderOnPlannedItem.class, Key.get(Types.newParameterizedType(FXReminderOnPlannedItemDao.class, FXReminderOnPlannedItem.class)));
		// FXResultReferenceScope, FXResultTitle and FXResultValue each have a key, and
		// FXCustomResultCode and FXCustomResultUnit are registered separately above.
		// FXSearchResultCode, FXSearchResultCodeRequest and FXSearchResultCodeResponse have none.
		DAOMAP.put(FXResultReferenceScope.class, Key.get(Types.newParameterizedType(FXResultReferenceScopeDao.class, FXResultReferenceScope.class)));
		DAOMAP.put(FXResultTitle.class, Key.get(Types.newParameterizedType(FXResultTitleDao.class, FXResultTitle.class)));
		DAOMAP.put(FXResultValue.class, Key.get(Types.newParameterizedType(FXResultValueDao.class, FXResultValue.class)));
		DAOMAP.put(FXRiskInformation.class, Key.get(Types.newParameterizedType(FXRiskInformationDao.class, FXRiskInformation.class)));
		// FXSOEPRule has a key; FXOKIDORule, also listed in DTO_CLASSES, has none.
		DAOMAP.put(FXSOEPRule.class, Key.get(Types.newParameterizedType(FXSOEPRuleDao.class, FXSOEPRule.class)));
		// FXSickLeave and FXSickLeaveInhibitionEntry have keys, while FXWorkAccident and
		// FXWorkAccidentRequest do not.
		DAOMAP.put(FXSickLeave.class, Key.get(Types.newParameterizedType(FXSickLeaveDao.class, FXSickLeave.class)));
		DAOMAP.put(FXSickLeaveInhibitionEntry.class, Key.get(Types.newParameterizedType(FXSickLeaveInhibitionEntryDao.class, FXSickLeaveInhibitionEntry.class)));
		// FXSubContact has a key; FXSubContactInfo and FXIndexedSubContactSearchResponse do not.
		DAOMAP.put(FXSubContact.class, Key.get(Types.newParameterizedType(FXSubContactDao.class, FXSubContact.class)));
		// FXTreatment has a key, and FXMedicationTreatment has its own entry above.
		// FXTreatmentDataRequest and FXPhysioTreatmentInfo have none.
		DAOMAP.put(FXTreatment.class, Key.get(Types.newParameterizedType(FXTreatmentDao.class, FXTreatment.class)));
		// FXUser, FXUserConfiguration, FXUserFilterSetting and FXUserRole have keys. FXUserInfo,
		// FXUserInstallation, FXUserOverviewResponse, FXSearchUserResponse and FXTenantUser appear
		// only in DTO_CLASSES.
		DAOMAP.put(FXUser.class, Key.get(Types.newParameterizedType(FXUserDao.class, FXUser.class)));
		DAOMAP.put(FXUserConfiguration.class, Key.get(Types.newParameterizedType(FXUserConfigurationDao.class, FXUserConfiguration.class)));
		// FXTenantConfiguration is put between two FXUser* entries, matching its place in CLASSES.
		// The position of a put has no effect on lookups, because a HashMap finds entries by key
		// hash and equality, not by insertion order.
		DAOMAP.put(FXTenantConfiguration.class, Key.get(Types.newParameterizedType(FXTenantConfigurationDao.class, FXTenantConfiguration.class)));
		DAOMAP.put(FXUserFilterSetting.class, Key.get(Types.newParameterizedType(FXUserFilterSettingDao.class, FXUserFilterSetting.class)));
		DAOMAP.put(FXUserRole.class, Key.get(Types.newParameterizedType(FXUserRoleDao.class, FXUserRole.class)));
		DAOMAP.put(FXVaccination.class, Key.get(Types.newParameterizedType(FXVaccinationDao.class, FXVaccination.class)));
		// FXWebBasedLabRequestConfiguration is found only through its own class, separately from
		// FXUserConfiguration and FXTenantConfiguration above.
		DAOMAP.put(FXWebBasedLabRequestConfiguration.class, Key.get(Types.newParameterizedType(FXWebBasedLabRequestConfigurationDao.class, FXWebBasedLabRequestConfiguration.class)));
		DAOMAP.put(FXWeekdayCodedPosologyRegimeEntry.class, Key.get(Types.newParameterizedType(FXWeekdayCodedPosologyRegimeEntryDao.class, FXWeekdayCodedPosologyRegimeEntry.class)));
		// FXExportPreference and FXTenantSync are put last, in the same tail position they hold in
		// CLASSES. Keeping a new class at the same position in every list makes the lists easy to
		// compare, though nothing checks it.
		DAOMAP.put(FXExportPreference.class, Key.get(Types.newParameterizedType(FXExportPreferenceDao.class, FXExportPreference.class)));
		// FXTenantSync has a key, whereas FXTenantSearchResponse and FXBasicTenantInformation
		// appear only in DTO_CLASSES.
		DAOMAP.put(FXTenantSync.class, Key.get(Types.newParameterizedType(FXTenantSyncDao.class, FXTenantSync.class)));
		
		// The cache puts repeat the DAO puts class by class with the same map keys, so CACHEMAP
		// and DAOMAP have identical key sets. Only the raw type changes, here to
		// FXAccessMatrixEntryCache<FXAccessMatrixEntry>. A class added to DAOMAP without a
		// matching put here would pass hasFXDao yet make getFXCache throw, because there is no
		// separate check for this map. Any exception thrown while building a key would fail
		// initialization of FXDomainUtils, and every later use of the class would then fail.
		CACHEMAP.put(FXAccessMatrixEntry.class, Key.get(Types.newParameterizedType(FXAccessMatrixEntryCache.class, FXAccessMatrixEntry.class)));
		// getFXCache(FXAddress.class) returns the key for FXAddressCache<FXAddress>, while
		// getFXDao for the same class returns FXAddressDao<FXAddress>. The two keys differ by raw
		// type, so they never compare equal even though both are stored under FXAddress.class,
		// each in its own map.
		CACHEMAP.put(FXAddress.class, Key.get(Types.newParameterizedType(FXAddressCache.class, FXAddress.class)));
		CACHEMAP.put(FXAddressTranslation.class, Key.get(Types.newParameterizedType(FXAddressTranslationCache.class, FXAddressTranslation.class)));
		CACHEMAP.put(FXAgenda.class, Key.get(Types.newParameterizedType(FXAgendaCache.class, FXAgenda.class)));
		CACHEMAP.put(FXAgendaPerson.class, Key.get(Types.newParameterizedType(FXAgendaPersonCache.class, FXAgendaPerson.class)));
		CACHEMAP.put(FXAntibiotCommentContent.class, Key.get(Types.newParameterizedType(FXAntibiotCommentContentCache.class, FXAntibiotCommentContent.class)));
		// HashMap.put overwrites an existing value, so a second put for the same class would
		// silently replace the first key. Each class is put exactly once in this section, as in
		// the DAO section.
		CACHEMAP.put(FXAppointment.class, Key.get(Types.newParameterizedType(FXAppointmentCache.class, FXAppointment.class)));
		CACHEMAP.put(FXBloodGroup.class, Key.get(Types.newParameterizedType(FXBloodGroupCache.class, FXBloodGroup.class)));
		CACHEMAP.put(FXCareApproachPlanning.class, Key.get(Types.newParameterizedType(FXCareApproachPlanningCache.class, FXCareApproachPlanning.class)));
		// The six ChapterIV cache entries match the six ChapterIV DAO entries.
		// FXChapterIVConsultRequest and the two wrapper types again have neither key.
		CACHEMAP.put(FXChapterIVAskRequest.class, Key.get(Types.newParameterizedType(FXChapterIVAskRequestCache.class, FXChapterIVAskRequest.class)));
		CACHEMAP.put(FXChapterIVAskRequestAnnex.class, Key.get(Types.newParameterizedType(FXChapterIVAskRequestAnnexCache.class, FXChapterIVAskRequestAnnex.class)));
		CACHEMAP.put(FXChapterIVAskRequestVerse.class, Key.get(Types.newParameterizedType(FXChapterIVAskRequestVerseCache.class, FXChapterIVAskRequestVerse.class)));
		CACHEMAP.put(FXChapterIVAskResponse.class, Key.get(Types.newParameterizedType(FXChapterIVAskResponseCache.class, FXChapterIVAskResponse.class)));
		CACHEMAP.put(FXChapterIVAskResponseVerse.class, Key.get(Types.newParameterizedType(FXChapterIVAskResponseVerseCache.class, FXChapterIVAskResponseVerse.class)));
		CACHEMAP.put(FXChapterIVConsultResponse.class, Key.get(Types.newParameterizedType(FXChapterIVConsultResponseCache.class, FXChapterIVConsultResponse.class)));
		CACHEMAP.put(FXCoMorbidity.class, Key.get(Types.newParameterizedType(FXCoMorbidityCache.class, FXCoMorbidity.class)));
		CACHEMAP.put(FXCodeRank.class, Key.get(Types.newParameterizedType(FXCodeRankCache.class, FXCodeRank.class)));
		// FXCodedPosology.class resolves only to FXCodedPosologyCache<FXCodedPosology>, never to
		// the cache key of a regime-entry or period-entry class. Each of those has its own put a
		// few lines below.
		CACHEMAP.put(FXCodedPosology.class, Key.get(Types.newParameterizedType(FXCodedPosologyCache.class, FXCodedPosology.class)));
		CACHEMAP.put(FXCodedPosologyEntryTemplate.class, Key.get(Types.newParameterizedType(FXCodedPosologyEntryTemplateCache.class, FXCodedPosologyEntryTemplate.class)));
		CACHEMAP.put(FXCodedPosologyPeriodEntry.class, Key.get(Types.newParameterizedType(FXCodedPosologyPeriodEntryCache.class, FXCodedPosologyPeriodEntry.class)));
		CACHEMAP.put(FXCommentModule.class, Key.get(Types.newParameterizedType(FXCommentModuleCache.class, FXCommentModule.class)));
		CACHEMAP.put(FXConsent.class, Key.get(Types.newParameterizedType(FXConsentCache.class, FXConsent.class)));
		// FXContact and FXSubContact each have a cache key. FXIndexedContactSearchResponse and
		// FXIndexedSubContactSearchResponse have none, so getFXCache throws for them.
		CACHEMAP.put(FXContact.class, Key.get(Types.newParameterizedType(FXContactCache.class, FXContact.class)));
		CACHEMAP.put(FXContactPerson.class, Key.get(Types.newParameterizedType(FXContactPersonCache.class, FXContactPerson.class)));
		CACHEMAP.put(FXContactTemplate.class, Key.get(Types.newParameterizedType(FXContactTemplateCache.class, FXContactTemplate.class)));
		CACHEMAP.put(FXContactTemplateAccessTo.class, Key.get(Types.newParameterizedType(FXContactTemplateAccessToCache.class, FXContactTemplateAccessTo.class)));
		CACHEMAP.put(FXContactTemplateItem.class, Key.get(Types.newParameterizedType(FXContactTemplateItemCache.class, FXContactTemplateItem.class)));
		CACHEMAP.put(FXCustomIndication.class, Key.get(Types.newParameterizedType(FXCustomIndicationCache.class, FXCustomIndication.class)));
		CACHEMAP.put(FXCustomLibraryDocument.class, Key.get(Types.newParameterizedType(FXCustomLibraryDocumentCache.class, FXCustomLibraryDocument.class)));
		CACHEMAP.put(FXCustomLibraryDocumentCode.class, Key.get(Types.newParameterizedType(FXCustomLibraryDocumentCodeCache.class, FXCustomLibraryDocumentCode.class)));
		CACHEMAP.put(FXCustomMedicationTemplate.class, Key.get(Types.newParameterizedType(FXCustomMedicationTemplateCache.class, FXCustomMedicationTemplate.class)));
		CACHEMAP.put(FXCustomMedicationTemplateAccessTo.class, Key.get(Types.newParameterizedType(FXCustomMedicationTemplateAccessToCache.class, FXCustomMedicationTemplateAccessTo.class)));
		CACHEMAP.put(FXCustomResultCode.class, Key.get(Types.newParameterizedType(FXCustomResultCodeCache.class, FXCustomResultCode.class)));
		CACHEMAP.put(FXCustomResultUnit.class, Key.get(Types.newParameterizedType(FXCustomResultUnitCache.class, FXCustomResultUnit.class)));
		CACHEMAP.put(FXDateCodedPosologyRegimeEntry.class, Key.get(Types.newParameterizedType(FXDateCodedPosologyRegimeEntryCache.class, FXDateCodedPosologyRegimeEntry.class)));
		CACHEMAP.put(FXDayNumberCodedPosologyRegimeEntry.class, Key.get(Types.newParameterizedType(FXDayNumberCodedPosologyRegimeEntryCache.class, FXDayNumberCodedPosologyRegimeEntry.class)));
		CACHEMAP.put(FXDeliveredMedicationInformation.class, Key.get(Types.newParameterizedType(FXDeliveredMedicationInformationCache.class, FXDeliveredMedicationInformation.class)));
		CACHEMAP.put(FXDocumentRank.class, Key.get(Types.newParameterizedType(FXDocumentRankCache.class, FXDocumentRank.class)));
		CACHEMAP.put(FXEigenTstCommentContent.class, Key.get(Types.newParameterizedType(FXEigenTstCommentContentCache.class, FXEigenTstCommentContent.class)));
		CACHEMAP.put(FXEnrollment.class, Key.get(Types.newParameterizedType(FXEnrollmentCache.class, FXEnrollment.class)));
		// getFXCache(FXEpisodeDataRequest.class) throws 'No cache known for input class' followed
		// by the class, matching the DAO-side failure for the same type.
		CACHEMAP.put(FXEpisode.class, Key.get(Types.newParameterizedType(FXEpisodeCache.class, FXEpisode.class)));
		CACHEMAP.put(FXFamilyHistory.class, Key.get(Types.newParameterizedType(FXFamilyHistoryCache.class, FXFamilyHistory.class)));
		CACHEMAP.put(FXFreeTextPosology.class, Key.get(Types.newParameterizedType(FXFreeTextPosologyCache.class, FXFreeTextPosology.class)));
		CACHEMAP.put(FXGMRResult.class, Key.get(Types.newParameterizedType(FXGMRResultCache.class, FXGMRResult.class)));
		CACHEMAP.put(FXHealthApproach.class, Key.get(Types.newParameterizedType(FXHealthApproachCache.class, FXHealthApproach.class)));
		CACHEMAP.put(FXHealthInsurance.class, Key.get(Types.newParameterizedType(FXHealthInsuranceCache.class, FXHealthInsurance.class)));
		CACHEMAP.put(FXImportExportEntry.class, Key.get(Types.newParameterizedType(FXImportExportEntryCache.class, FXImportExportEntry.class)));
		CACHEMAP.put(FXInstitution.class, Key.get(Types.newParameterizedType(FXInstitutionCache.class, FXInstitution.class)));
		CACHEMAP.put(FXInsuranceCurrentData.class, Key.get(Types.newParameterizedType(FXInsuranceCurrentDataCache.class, FXInsuranceCurrentData.class)));
		// FXLabResult and FXMessageLabResult have separate cache keys, just as they have separate
		// DAO keys. Code holding one kind of lab result cannot reach the other's cache through
		// this class.
		CACHEMAP.put(FXLabResult.class, Key.get(Types.newParameterizedType(FXLabResultCache.class, FXLabResult.class)));
		CACHEMAP.put(FXLabResultEntry.class, Key.get(Types.newParameterizedType(FXLabResultEntryCache.class, FXLabResultEntry.class)));
		// The eight Letter* cache keys pair one-to-one with the eight Letter* DAO keys;
		// FXLetterResponse has neither.
		CACHEMAP.put(FXLetter.class, Key.get(Types.newParameterizedType(FXLetterCache.class, FXLetter.class)));
		CACHEMAP.put(FXLetterDocument.class, Key.get(Types.newParameterizedType(FXLetterDocumentCache.class, FXLetterDocument.class)));
		CACHEMAP.put(FXLetterLocation.class, Key.get(Types.newParameterizedType(FXLetterLocationCache.class, FXLetterLocation.class)));
		CACHEMAP.put(FXLetterMetadata.class, Key.get(Types.newParameterizedType(FXLetterMetadataCache.class, FXLetterMetadata.class)));
		CACHEMAP.put(FXLetterReceiver.class, Key.get(Types.newParameterizedType(FXLetterReceiverCache.class, FXLetterReceiver.class)));
		CACHEMAP.put(FXLetterSubLocation.class, Key.get(Types.newParameterizedType(FXLetterSubLocationCache.class, FXLetterSubLocation.class)));
		CACHEMAP.put(FXLetterTemplate.class, Key.get(Types.newParameterizedType(FXLetterTemplateCache.class, FXLetterTemplate.class)));
		CACHEMAP.put(FXLetterTemplateAccessTo.class, Key.get(Types.newParameterizedType(FXLetterTemplateAccessToCache.class, FXLetterTemplateAccessTo.class)));
		CACHEMAP.put(FXManagementParameterTitle.class, Key.get(Types.newParameterizedType(FXManagementParameterTitleCache.class, FXManagementParameterTitle.class)));
		CACHEMAP.put(FXMedicalIntolerance.class, Key.get(Types.newParameterizedType(FXMedicalIntoleranceCache.class, FXMedicalIntolerance.class)));
		// Like the DAO map, the cache map has no key for any FXMedicationMonitoring* type, for
		// FXMedicationScheme or for FXMedicationSearchResponse.
		CACHEMAP.put(FXMedication.class, Key.get(Types.newParameterizedType(FXMedicationCache.class, FXMedication.class)));
		CACHEMAP.put(FXMedicationCodeRank.class, Key.get(Types.newParameterizedType(FXMedicationCodeRankCache.class, FXMedicationCodeRank.class)));
		CACHEMAP.put(FXMedicationEntry.class, Key.get(Types.newParameterizedType(FXMedicationEntryCache.class, FXMedicationEntry.class)));
		CACHEMAP.put(FXMedicationStop.class, Key.get(Types.newParameterizedType(FXMedicationStopCache.class, FXMedicationStop.class)));
		CACHEMAP.put(FXMedicationTreatment.class, Key.get(Types.newParameterizedType(FXMedicationTreatmentCache.class, FXMedicationTreatment.class)));
		CACHEMAP.put(FXMedicationTreatmentGroup.class, Key.get(Types.newParameterizedType(FXMedicationTreatmentGroupCache.class, FXMedicationTreatmentGroup.class)));
		// The eight Message* cache keys match the Message* DAO keys; FXMessageFault has neither.
		CACHEMAP.put(FXMessage.class, Key.get(Types.newParameterizedType(FXMessageCache.class, FXMessage.class)));
		CACHEMAP.put(FXMessageDocument.class, Key.get(Types.newParameterizedType(FXMessageDocumentCache.class, FXMessageDocument.class)));
		CACHEMAP.put(FXMessageLabResult.class, Key.get(Types.newParameterizedType(FXMessageLabResultCache.class, FXMessageLabResult.class)));
		CACHEMAP.put(FXMessageLabResultEntry.class, Key.get(Types.newParameterizedType(FXMessageLabResultEntryCache.class, FXMessageLabResultEntry.class)));
		CACHEMAP.put(FXMessageLocation.class, Key.get(Types.newParameterizedType(FXMessageLocationCache.class, FXMessageLocation.class)));
		CACHEMAP.put(FXMessageMetadata.class, Key.get(Types.newParameterizedType(FXMessageMetadataCache.class, FXMessageMetadata.class)));
		CACHEMAP.put(FXMessagePatient.class, Key.get(Types.newParameterizedType(FXMessagePatientCache.class, FXMessagePatient.class)));
		CACHEMAP.put(FXMessageReceiver.class, Key.get(Types.newParameterizedType(FXMessageReceiverCache.class, FXMessageReceiver.class)));
		CACHEMAP.put(FXMomentOfIntake.class, Key.get(Types.newParameterizedType(FXMomentOfIntakeCache.class, FXMomentOfIntake.class)));
		CACHEMAP.put(FXMomentOfIntakeTemplate.class, Key.get(Types.newParameterizedType(FXMomentOfIntakeTemplateCache.class, FXMomentOfIntakeTemplate.class)));
		CACHEMAP.put(FXNormalCommentContent.class, Key.get(Types.newParameterizedType(FXNormalCommentContentCache.class, FXNormalCommentContent.class)));
		CACHEMAP.put(FXNote.class, Key.get(Types.newParameterizedType(FXNoteCache.class, FXNote.class)));
		CACHEMAP.put(FXOtherContraIndication.class, Key.get(Types.newParameterizedType(FXOtherContraIndicationCache.class, FXOtherContraIndication.class)));
		CACHEMAP.put(FXParameterCode.class, Key.get(Types.newParameterizedType(FXParameterCodeCache.class, FXParameterCode.class)));
		CACHEMAP.put(FXParameterCodeSetLink.class, Key.get(Types.newParameterizedType(FXParameterCodeSetLinkCache.class, FXParameterCodeSetLink.class)));
		CACHEMAP.put(FXParameterGroup.class, Key.get(Types.newParameterizedType(FXParameterGroupCache.class, FXParameterGroup.class)));
		CACHEMAP.put(FXParameterGroupEntry.class, Key.get(Types.newParameterizedType(FXParameterGroupEntryCache.class, FXParameterGroupEntry.class)));
		CACHEMAP.put(FXParameterSet.class, Key.get(Types.newParameterizedType(FXParameterSetCache.class, FXParameterSet.class)));
		// For FXPatient.class the two maps give FXPatientDao<FXPatient> and
		// FXPatientCache<FXPatient>. For FXPatientDisplayData.class, getFXDao and getFXCache both
		// throw and hasFXDao returns false.
		CACHEMAP.put(FXPatient.class, Key.get(Types.newParameterizedType(FXPatientCache.class, FXPatient.class)));
		CACHEMAP.put(FXPatientSync.class, Key.get(Types.newParameterizedType(FXPatientSyncCache.class, FXPatientSync.class)));
		CACHEMAP.put(FXPeriod.class, Key.get(Types.newParameterizedType(FXPeriodCache.class, FXPeriod.class)));
		CACHEMAP.put(FXPerson.class, Key.get(Types.newParameterizedType(FXPersonCache.class, FXPerson.class)));
		CACHEMAP.put(FXPersonProfession.class, Key.get(Types.newParameterizedType(FXPersonProfessionCache.class, FXPersonProfession.class)));
		CACHEMAP.put(FXPlannedItem.class, Key.get(Types.newParameterizedType(FXPlannedItemCache.class, FXPlannedItem.class)));
		CACHEMAP.put(FXPosologyTemplate.class, Key.get(Types.newParameterizedType(FXPosologyTemplateCache.class, FXPosologyTemplate.class)));
		// FXPregnancy, FXPregnancyChildInfo and FXPregnancyFollowUpEntry each get a cache key,
		// which keeps the cache map's key set equal to the DAO map's.
		CACHEMAP.put(FXPregnancy.class, Key.get(Types.newParameterizedType(FXPregnancyCache.class, FXPregnancy.class)));
		CACHEMAP.put(FXPregnancyChildInfo.class, Key.get(Types.newParameterizedType(FXPregnancyChildInfoCache.class, FXPregnancyChildInfo.class)));
		CACHEMAP.put(FXPregnancyFollowUpEntry.class, Key.get(Types.newParameterizedType(FXPregnancyFollowUpEntryCache.class, FXPregnancyFollowUpEntry.class)));
		// The five Prescription* cache keys mirror the DAO run. FXRecipePrescription and
		// FXPhysioPrescription again have none.
		CACHEMAP.put(FXPrescription.class, Key.get(Types.newParameterizedType(FXPrescriptionCache.class, FXPrescription.class)));
		CACHEMAP.put(FXPrescriptionEntry.class, Key.get(Types.newParameterizedType(FXPrescriptionEntryCache.class, FXPrescriptionEntry.class)));
		CACHEMAP.put(FXPrescriptionFeedback.class, Key.get(Types.newParameterizedType(FXPrescriptionFeedbackCache.class, FXPrescriptionFeedback.class)));
		CACHEMAP.put(FXPrescriptionNotification.class, Key.get(Types.newParameterizedType(FXPrescriptionNotificationCache.class, FXPrescriptionNotification.class)));
		CACHEMAP.put(FXPrescriptionTemplate.class, Key.get(Types.newParameterizedType(FXPrescriptionTemplateCache.class, FXPrescriptionTemplate.class)));
		CACHEMAP.put(FXRefWaardeCommentContent.class, Key.get(Types.newParameterizedType(FXRefWaardeCommentContentCache.class, FXRefWaardeCommentContent.class)));
		CACHEMAP.put(FXReminderOnPlannedItem.class, Key.get(Types.newParameterizedType(FXReminderOnPlannedItemCache.class, FXReminderOnPlannedItem.class)));
		CACHEMAP.put(FXResultReferenceScope.class, Key.get(Types.newParameterizedType(FXResultReferenceScopeCache.class, FXResultReferenceScope.class)));
		CACHEMAP.put(FXResultTitle.class, Key.get(Types.newParameterizedType(FXResultTitleCache.class, FXResultTitle.class)));
		CACHEMAP.put(FXResultValue.class, Key.get(Types.newParameterizedType(FXResultValueCache.class, FXResultValue.class)));
		CACHEMAP.put(FXRiskInformation.class, Key.get(Types.newParameterizedType(FXRiskInformationCache.class, FXRiskInformation.class)));
		CACHEMAP.put(FXSOEPRule.class, Key.get(Types.newParameterizedType(FXSOEPRuleCache.class, FXSOEPRule.class)));
		CACHEMAP.put(FXSickLeave.class, Key.get(Types.newParameterizedType(FXSickLeaveCache.class, FXSickLeave.class)));
		CACHEMAP.put(FXSickLeaveInhibitionEntry.class, Key.get(Types.newParameterizedType(FXSickLeaveInhibitionEntryCache.class, FXSickLeaveInhibitionEntry.class)));
		CACHEMAP.put(FXSubContact.class, Key.get(Types.newParameterizedType(FXSubContactCache.class, FXSubContact.class)));
		CACHEMAP.put(FXTreatment.class, Key.get(Types.newParameterizedType(FXTreatmentCache.class, FXTreatment.class)));
		CACHEMAP.put(FXUser.class, Key.get(Types.newParameterizedType(FXUserCache.class, FXUser.class)));
		CACHEMAP.put(FXUserConfiguration.class, Key.get(Types.newParameterizedType(FXUserConfigurationCache.class, FXUserConfiguration.class)));
		// FXTenantConfiguration keeps the same place between the FXUser* entries here as in
		// CLASSES and in the DAO section. The place has no effect on lookups, only on how easily
		// the three lists can be compared.
		CACHEMAP.put(FXTenantConfiguration.class, Key.get(Types.newParameterizedType(FXTenantConfigurationCache.class, FXTenantConfiguration.class)));
		CACHEMAP.put(FXUserFilterSetting.class, Key.get(Types.newParameterizedType(FXUserFilterSettingCache.class, FXUserFilterSetting.class)));
		CACHEMAP.put(FXUserRole.class, Key.get(Types.newParameterizedType(FXUserRoleCache.class, FXUserRole.class)));
		CACHEMAP.put(FXVaccination.class, Key.get(Types.newParameterizedType(FXVaccinationCache.class, FXVaccination.class)));
		CACHEMAP.put(FXWebBasedLabRequestConfiguration.class, Key.get(Types.newParameterizedType(FXWebBasedLabRequestConfigurationCache.class, FXWebBasedLabRequestConfiguration.class)));
		CACHEMAP.put(FXWeekdayCodedPosologyRegimeEntry.class, Key.get(Types.newParameterizedType(FXWeekdayCodedPosologyRegimeEntryCache.class, FXWeekdayCodedPosologyRegimeEntry.class)));
		CACHEMAP.put(FXExportPreference.class, Key.get(Types.newParameterizedType(FXExportPreferenceCache.class, FXExportPreference.class)));
		// After this last put the static block ends and both maps are complete. Class
		// initialization finishing happens-before any other thread's use of FXDomainUtils, so
		// readers on every thread see all entries, and no code in this class writes to the maps
		// afterwards.
		CACHEMAP.put(FXTenantSync.class, Key.get(Types.newParameterizedType(FXTenantSyncCache.class, FXTenantSync.class)));
	}
	
	
	/**
	 * Returns an array containing all known FX domain classes.
	 * 
	 * @return an array containing all known FX domain classes
	 */
	public static Class<?>[] getAllFXClasses() {
		// Returns the CLASSES array itself rather than a copy, so every caller receives the same
		// 121-element array in declaration order. An element written through the result changes
		// what every later caller sees. Each element has an entry in both maps, so iterating the
		// result and calling getFXDao and getFXCache on each element throws nothing.
		return CLASSES;
	}
	
	/**
	 * Returns an array containing all known FX DTO domain classes.
	 * 
	 * @return an array containing all known FX DTO domain classes 
	 */
	public static Class<?>[] getAllFXDTOClasses() {
		// Returns the DTO_CLASSES array itself, shared by all callers just like the one from
		// getAllFXClasses. Unlike that array, many of these classes have no DAO or cache key, so a
		// caller iterating it should test with hasFXDao before calling getFXDao or getFXCache.
		return DTO_CLASSES;
	}
	
	/**
	 * Returns true if there is a DAO known for the specified class and false otherwise.
	 * 
	 * @param clazz the class for which the existence of a DAO should be checked
	 * @return true if there is a DAO known for the specified class and false otherwise
	 */
	public static boolean hasFXDao(Class<?> clazz) {
		// A null class is rejected with IllegalArgumentException instead of being answered with
		// false. HashMap.containsKey accepts null and would simply report it absent, so this check
		// is what makes null an error.
		if (clazz == null) {
			// The message is fixed text without any class name, unlike the not-found messages in
			// getFXDao and getFXCache.
			throw new IllegalArgumentException("Input class cannot be null");
		}
		// An exact-class test on DAOMAP. Class objects compare by identity, so a subclass, an
		// implemented interface, or a same-named class from another class loader all give false.
		// For example, FXPatient.class gives true and FXPatientDisplayData.class gives false.
		// Because DAOMAP and CACHEMAP share their keys, true also means getFXCache will return a
		// key for the class.
		return DAOMAP.containsKey(clazz);
	}
	
	/**
	 * Returns the DAO key for the specified class.
	 * 
	 * @param clazz the domain class for which a DAO is required
	 * @return the DAO key for the specified class
	 */
	public static Key<?> getFXDao(Class<?> clazz) {
		// Null is checked first so the caller gets the fixed 'cannot be null' message. Otherwise
		// string concatenation in the not-found branch would turn null into the text 'No DAO known
		// for input class null'.
		if (clazz == null) {
			throw new IllegalArgumentException("Input class cannot be null");
		}
		// Absence is tested explicitly because HashMap.get returns null for a missing key, so
		// without this check callers would receive null instead of an exception. No null values
		// are stored, so containsKey followed by get is equivalent to a non-null get; the map is
		// simply searched twice.
		if (!DAOMAP.containsKey(clazz)) {
			// Concatenation uses Class.toString, which puts 'class ' or 'interface ' before the
			// name. For a class X the message therefore reads 'No DAO known for input class class
			// X'.
			throw new IllegalArgumentException("No DAO known for input class " + clazz);
		}
		// The key is wildcard-typed, but the type it names is the DAO type parameterized by clazz,
		// for example FXNoteDao<FXNote> for FXNote.class. Code that resolves it through a Guice
		// injector receives an object of that type and must cast it before using it as such.
		return DAOMAP.get(clazz);
	}

	/**
	 * Returns the cache key for the specified class.
	 * 
	 * @param clazz the domain class for which a cache is required
	 * @return the cache key for the specified class
	 */
	public static Key<?> getFXCache(Class<?> clazz) {
		// Same validation order as getFXDao. Null gets the fixed message here rather than 'No
		// cache known for input class null'.
		if (clazz == null) {
			throw new IllegalArgumentException("Input class cannot be null");
		}
		// The same class set passes here as in getFXDao, because the static initializer puts
		// identical keys into both maps. A class that fails hasFXDao, such as FXMedicationScheme,
		// also fails here.
		if (!CACHEMAP.containsKey(clazz)) {
			// As in getFXDao, Class.toString adds 'class ' or 'interface ' before the name in this
			// message.
			throw new IllegalArgumentException("No cache known for input class " + clazz);
		}
		// Returns the key for the cache type parameterized by clazz, for example
		// FXNoteCache<FXNote> for FXNote.class. It never equals the key getFXDao returns for the
		// same class, so the two resolve independently.
		return CACHEMAP.get(clazz);
	}
}
