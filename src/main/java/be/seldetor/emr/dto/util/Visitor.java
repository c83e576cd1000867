/*
 * Gives one overridable method per data-transfer interface, each returning a result of the
 * caller's chosen type T. Every method either returns null outright or passes its argument,
 * unchanged, to the method for a more general interface. The methods therefore form chains that
 * end at a null-returning root such as visitAbstractEntity, visitEHealthRequest, visitHubEntity or
 * visitContactWithItems. A subclass overrides only the methods it needs. Because the forwarding
 * calls are ordinary virtual calls, overriding a general method also catches every more specific
 * method that forwards into it, unless that specific method is itself overridden. The class has no
 * fields, so instances share no state and the methods may be called in any order.
 */
package be.seldetor.emr.dto.util;

import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IAccessMatrixEntry;
import be.seldetor.emr.dto.IAccessTo;
import be.seldetor.emr.dto.IAddedDocument;
import be.seldetor.emr.dto.IAddress;
import be.seldetor.emr.dto.IAddressBookEntry;
import be.seldetor.emr.dto.IAddressMr;
import be.seldetor.emr.dto.IAddressTranslation;
import be.seldetor.emr.dto.IAgenda;
import be.seldetor.emr.dto.IAgendaPerson;
import be.seldetor.emr.dto.IAgreement;
import be.seldetor.emr.dto.IAgreementRequest;
import be.seldetor.emr.dto.IAgreementsInfo;
import be.seldetor.emr.dto.IAlert;
import be.seldetor.emr.dto.IAntibiotCommentContent;
import be.seldetor.emr.dto.IAppointment;
import be.seldetor.emr.dto.IArtifactUrlRequest;
import be.seldetor.emr.dto.IArtifactUrlResponse;
import be.seldetor.emr.dto.IAsyncMessageTypes;
import be.seldetor.emr.dto.IAuditEntry;
import be.seldetor.emr.dto.IAuditPatient;
import be.seldetor.emr.dto.IAuditUser;
import be.seldetor.emr.dto.IBasicTenantInformation;
import be.seldetor.emr.dto.IBloodGroup;
import be.seldetor.emr.dto.ICareApproachPlanning;
import be.seldetor.emr.dto.ICarePlanDataRequest;
import be.seldetor.emr.dto.ICarePlanDataResponse;
import be.seldetor.emr.dto.ICareReceiverDetail;
import be.seldetor.emr.dto.ICebamLinkAuditEntry;
import be.seldetor.emr.dto.IChapterIVAskRequest;
import be.seldetor.emr.dto.IChapterIVAskRequestAnnex;
import be.seldetor.emr.dto.IChapterIVAskRequestVerse;
import be.seldetor.emr.dto.IChapterIVAskResponse;
import be.seldetor.emr.dto.IChapterIVAskResponseAnnex;
import be.seldetor.emr.dto.IChapterIVAskResponseVerse;
import be.seldetor.emr.dto.IChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.IChapterIVConsultRequest;
import be.seldetor.emr.dto.IChapterIVConsultResponse;
import be.seldetor.emr.dto.IChapterIVConsultResponseWrapper;
import be.seldetor.emr.dto.IChapterIVReimbursementDisplayData;
import be.seldetor.emr.dto.IClientMethodCounter;
import be.seldetor.emr.dto.IClientPerformanceCounters;
import be.seldetor.emr.dto.ICoMorbidity;
import be.seldetor.emr.dto.ICodeDescription;
import be.seldetor.emr.dto.ICodeRank;
import be.seldetor.emr.dto.ICodedPatientRecordItem;
import be.seldetor.emr.dto.ICodedPosology;
import be.seldetor.emr.dto.ICodedPosologyEntry;
import be.seldetor.emr.dto.ICodedPosologyEntryTemplate;
import be.seldetor.emr.dto.ICodedPosologyPeriodEntry;
import be.seldetor.emr.dto.ICodedPosologyRegimeEntry;
import be.seldetor.emr.dto.ICommentContent;
import be.seldetor.emr.dto.ICommentModule;
import be.seldetor.emr.dto.IConsent;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.IContactInfo;
import be.seldetor.emr.dto.IContactOverviewResponse;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.IContactTemplate;
import be.seldetor.emr.dto.IContactTemplateAccessTo;
import be.seldetor.emr.dto.IContactTemplateItem;
import be.seldetor.emr.dto.IContactWithItems;
import be.seldetor.emr.dto.IContactsAndSubContacts;
import be.seldetor.emr.dto.IContraIndication;
import be.seldetor.emr.dto.ICreateHealthApproachRequest;
import be.seldetor.emr.dto.ICreateHealthApproachResponse;
import be.seldetor.emr.dto.ICreateLicenseRequest;
import be.seldetor.emr.dto.ICreateMessageResponse;
import be.seldetor.emr.dto.ICreateOnRecipeRequest;
import be.seldetor.emr.dto.ICreatePrescriptionsRecipeRequest;
import be.seldetor.emr.dto.ICustomIndication;
import be.seldetor.emr.dto.ICustomLibraryDocument;
import be.seldetor.emr.dto.ICustomLibraryDocumentCode;
import be.seldetor.emr.dto.ICustomMedicationTemplate;
import be.seldetor.emr.dto.ICustomMedicationTemplateAccessTo;
import be.seldetor.emr.dto.ICustomResultCode;
import be.seldetor.emr.dto.ICustomResultUnit;
import be.seldetor.emr.dto.IDateCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.IDayNumberCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.IDeliveredMedicationInformation;
import be.seldetor.emr.dto.IDeprecatedMedicationEntry;
import be.seldetor.emr.dto.IDeprecatedPatientRecordItem;
import be.seldetor.emr.dto.IDeprecatedRecordItem;
import be.seldetor.emr.dto.IDeprecatedSubContactItem;
import be.seldetor.emr.dto.IDetail;
import be.seldetor.emr.dto.IDiabetesPasDataRequest;
import be.seldetor.emr.dto.IDiabetesPasDataResponse;
import be.seldetor.emr.dto.IDiagnosticInformation;
import be.seldetor.emr.dto.IDocumentRank;
import be.seldetor.emr.dto.IEHealthError;
import be.seldetor.emr.dto.IEHealthGetTherpeuticLinksResponse;
import be.seldetor.emr.dto.IEHealthRequest;
import be.seldetor.emr.dto.IEHealthResponse;
import be.seldetor.emr.dto.IEHealthTherapeuticLinkActionResponse;
import be.seldetor.emr.dto.IEHealthTherapeuticRelationship;
import be.seldetor.emr.dto.IEigenTstCommentContent;
import be.seldetor.emr.dto.IEnrollment;
import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.IEpisodeDataRequest;
import be.seldetor.emr.dto.IEpisodeRequest;
import be.seldetor.emr.dto.IEpisodesDeleteRequest;
import be.seldetor.emr.dto.IError;
import be.seldetor.emr.dto.IExamStudentTenant;
import be.seldetor.emr.dto.IExamStudentTenantDataResponse;
import be.seldetor.emr.dto.IExportPatientRecordsRequest;
import be.seldetor.emr.dto.IExportPreference;
import be.seldetor.emr.dto.IExternalCaregiver;
import be.seldetor.emr.dto.IExternalLineCondition;
import be.seldetor.emr.dto.IExternalQueryBlock;
import be.seldetor.emr.dto.IExternalQueryLine;
import be.seldetor.emr.dto.IFamilyHistory;
import be.seldetor.emr.dto.IFreeTextMedicationEntry;
import be.seldetor.emr.dto.IFreeTextPosology;
import be.seldetor.emr.dto.IGMRFault;
import be.seldetor.emr.dto.IGMRPayment;
import be.seldetor.emr.dto.IGMRPlusData;
import be.seldetor.emr.dto.IGMRPlusRequest;
import be.seldetor.emr.dto.IGMRPlusResponse;
import be.seldetor.emr.dto.IGMRRegistrationInfo;
import be.seldetor.emr.dto.IGMRRegistrationRequest;
import be.seldetor.emr.dto.IGMRRegistrationResponse;
import be.seldetor.emr.dto.IGMRRequest;
import be.seldetor.emr.dto.IGMRResponse;
import be.seldetor.emr.dto.IGMRResult;
import be.seldetor.emr.dto.IGMRResultOverviewDisplayData;
import be.seldetor.emr.dto.IGeneralSituation;
import be.seldetor.emr.dto.IHealthApproach;
import be.seldetor.emr.dto.IHealthInsurance;
import be.seldetor.emr.dto.IHealthInsuranceChangeReportEntry;
import be.seldetor.emr.dto.IHealthInsuranceChangeReportRequest;
import be.seldetor.emr.dto.IHealthInsuranceChangeReportResponse;
import be.seldetor.emr.dto.IHealthPagesContactIdentification;
import be.seldetor.emr.dto.IHostingPrice;
import be.seldetor.emr.dto.IHubDocument;
import be.seldetor.emr.dto.IHubDocumentContent;
import be.seldetor.emr.dto.IHubEntity;
import be.seldetor.emr.dto.IHubTherapeuticRelationship;
import be.seldetor.emr.dto.IIO;
import be.seldetor.emr.dto.IIbanBic;
import be.seldetor.emr.dto.IImportExportEntry;
import be.seldetor.emr.dto.IImportPatientRecordsRequest;
import be.seldetor.emr.dto.IIndexedContactSearchResponse;
import be.seldetor.emr.dto.IIndexedLabResultSearchResponse;
import be.seldetor.emr.dto.IIndexedLetterSearchResponse;
import be.seldetor.emr.dto.IIndexedSearchResponse;
import be.seldetor.emr.dto.IIndexedSubContactSearchResponse;
import be.seldetor.emr.dto.IInformation;
import be.seldetor.emr.dto.IInstitution;
import be.seldetor.emr.dto.IInstitutionSearchRequest;
import be.seldetor.emr.dto.IInsurabilityRequest;
import be.seldetor.emr.dto.IInsurabilityResponse;
import be.seldetor.emr.dto.IInsuranceCurrentData;
import be.seldetor.emr.dto.IJournalEntriesContainer;
import be.seldetor.emr.dto.IJournalEntriesSearchResponse;
import be.seldetor.emr.dto.IJournalEntry;
import be.seldetor.emr.dto.IJournalSearchResponse;
import be.seldetor.emr.dto.IKeyValue;
import be.seldetor.emr.dto.ILabResult;
import be.seldetor.emr.dto.ILabResultDataRequest;
import be.seldetor.emr.dto.ILabResultEntry;
import be.seldetor.emr.dto.ILabResultPreview;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.ILetterDocument;
import be.seldetor.emr.dto.ILetterLocation;
import be.seldetor.emr.dto.ILetterMetadata;
import be.seldetor.emr.dto.ILetterReceiver;
import be.seldetor.emr.dto.ILetterResponse;
import be.seldetor.emr.dto.ILetterSubLocation;
import be.seldetor.emr.dto.ILetterTemplate;
import be.seldetor.emr.dto.ILetterTemplateAccessTo;
import be.seldetor.emr.dto.ILibraryDocumentOverviewDisplayData;
import be.seldetor.emr.dto.ILicense;
import be.seldetor.emr.dto.ILogRecord;
import be.seldetor.emr.dto.IMagistralMedicationEntry;
import be.seldetor.emr.dto.IMailRequest;
import be.seldetor.emr.dto.IManagementParameterTitle;
import be.seldetor.emr.dto.IMediPrimaCoverage;
import be.seldetor.emr.dto.IMedicalIntolerance;
import be.seldetor.emr.dto.IMedicalIntoleranceDataRequest;
import be.seldetor.emr.dto.IMedication;
import be.seldetor.emr.dto.IMedicationCodeRank;
import be.seldetor.emr.dto.IMedicationDataRequest;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IMedicationMonitoringAllergy;
import be.seldetor.emr.dto.IMedicationMonitoringBefore;
import be.seldetor.emr.dto.IMedicationMonitoringBeware;
import be.seldetor.emr.dto.IMedicationMonitoringBreastFeeding;
import be.seldetor.emr.dto.IMedicationMonitoringContraIndication;
import be.seldetor.emr.dto.IMedicationMonitoringDopingFlemish;
import be.seldetor.emr.dto.IMedicationMonitoringDopingFrench;
import be.seldetor.emr.dto.IMedicationMonitoringDrivingAbility;
import be.seldetor.emr.dto.IMedicationMonitoringDrug;
import be.seldetor.emr.dto.IMedicationMonitoringEpisodeRequest;
import be.seldetor.emr.dto.IMedicationMonitoringInteraction;
import be.seldetor.emr.dto.IMedicationMonitoringInteractionDrug;
import be.seldetor.emr.dto.IMedicationMonitoringIntolerance;
import be.seldetor.emr.dto.IMedicationMonitoringPregnancy;
import be.seldetor.emr.dto.IMedicationMonitoringRequest;
import be.seldetor.emr.dto.IMedicationMonitoringResponse;
import be.seldetor.emr.dto.IMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.IMedicationMonitoringTrigger;
import be.seldetor.emr.dto.IMedicationMonitoringWarning;
import be.seldetor.emr.dto.IMedicationScheme;
import be.seldetor.emr.dto.IMedicationSchemeEntry;
import be.seldetor.emr.dto.IMedicationSearchResponse;
import be.seldetor.emr.dto.IMedicationStop;
import be.seldetor.emr.dto.IMedicationTreatment;
import be.seldetor.emr.dto.IMedicationTreatmentGroup;
import be.seldetor.emr.dto.IMemberDataCarePath;
import be.seldetor.emr.dto.IMemberDataGlobalMedicalFile;
import be.seldetor.emr.dto.IMemberDataHospitalisation;
import be.seldetor.emr.dto.IMemberDataMedicalHouse;
import be.seldetor.emr.dto.IMemberDataReferencePharmacy;
import be.seldetor.emr.dto.IMemberDataReimbursement;
import be.seldetor.emr.dto.IMemberDataRequest;
import be.seldetor.emr.dto.IMemberDataResponse;
import be.seldetor.emr.dto.IMergePatientRequest;
import be.seldetor.emr.dto.IMessage;
import be.seldetor.emr.dto.IMessageDocument;
import be.seldetor.emr.dto.IMessageFault;
import be.seldetor.emr.dto.IMessageLabResult;
import be.seldetor.emr.dto.IMessageLabResultEntry;
import be.seldetor.emr.dto.IMessageLocation;
import be.seldetor.emr.dto.IMessageMetadata;
import be.seldetor.emr.dto.IMessagePatient;
import be.seldetor.emr.dto.IMessageReceiver;
import be.seldetor.emr.dto.IMomentOfIntake;
import be.seldetor.emr.dto.IMomentOfIntakeTemplate;
import be.seldetor.emr.dto.IMultiIO;
import be.seldetor.emr.dto.INavigableParameterGroupAndEntries;
import be.seldetor.emr.dto.INormalCommentContent;
import be.seldetor.emr.dto.INormalMedicationEntry;
import be.seldetor.emr.dto.INote;
import be.seldetor.emr.dto.IOKIDORule;
import be.seldetor.emr.dto.IOnlineAgendaInformation;
import be.seldetor.emr.dto.IOtherContraIndication;
import be.seldetor.emr.dto.IOutdateableEntity;
import be.seldetor.emr.dto.IParagraphCNKResponse;
import be.seldetor.emr.dto.IParagraphDataResponse;
import be.seldetor.emr.dto.IParagraphExclusion;
import be.seldetor.emr.dto.IParameterCode;
import be.seldetor.emr.dto.IParameterCodeSetLink;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.IParameterGroupAndEntries;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IParameterSet;
import be.seldetor.emr.dto.IParameterSetMapSearchRequest;
import be.seldetor.emr.dto.IParameterSetSearchRequest;
import be.seldetor.emr.dto.IParty;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.IPatientDataRequest;
import be.seldetor.emr.dto.IPatientDataResponse;
import be.seldetor.emr.dto.IPatientDisplayData;
import be.seldetor.emr.dto.IPatientRecordItem;
import be.seldetor.emr.dto.IPatientRecordResponse;
import be.seldetor.emr.dto.IPatientSuggestionData;
import be.seldetor.emr.dto.IPatientSync;
import be.seldetor.emr.dto.IPaymentOptions;
import be.seldetor.emr.dto.IPaymentOptionsRequest;
import be.seldetor.emr.dto.IPeriod;
import be.seldetor.emr.dto.IPerson;
import be.seldetor.emr.dto.IPersonProfession;
import be.seldetor.emr.dto.IPhysioApproach;
import be.seldetor.emr.dto.IPhysioApproachDetails;
import be.seldetor.emr.dto.IPhysioApproachRequest;
import be.seldetor.emr.dto.IPhysioApproachSummary;
import be.seldetor.emr.dto.IPhysioPrescription;
import be.seldetor.emr.dto.IPhysioPrescriptionRequest;
import be.seldetor.emr.dto.IPhysioTreatmentInfo;
import be.seldetor.emr.dto.IPlanExportStudentTenantRequest;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.IPlannedItemDataRequest;
import be.seldetor.emr.dto.IPlannedItemSchemeEntry;
import be.seldetor.emr.dto.IPosology;
import be.seldetor.emr.dto.IPosologyTemplate;
import be.seldetor.emr.dto.IPractitionerRoleDisplay;
import be.seldetor.emr.dto.IPregnancy;
import be.seldetor.emr.dto.IPregnancyChildInfo;
import be.seldetor.emr.dto.IPregnancyContactInfoResponse;
import be.seldetor.emr.dto.IPregnancyFollowUpEntry;
import be.seldetor.emr.dto.IPregnancyMomentsOfContactResponse;
import be.seldetor.emr.dto.IPrescription;
import be.seldetor.emr.dto.IPrescriptionEntry;
import be.seldetor.emr.dto.IPrescriptionFeedback;
import be.seldetor.emr.dto.IPrescriptionNotification;
import be.seldetor.emr.dto.IPrescriptionTemplate;
import be.seldetor.emr.dto.IPrice;
import be.seldetor.emr.dto.IPrimotoStatistics;
import be.seldetor.emr.dto.IRecipePrescription;
import be.seldetor.emr.dto.IRecordItem;
import be.seldetor.emr.dto.IRefWaardeCommentContent;
import be.seldetor.emr.dto.IReimbursementRequest;
import be.seldetor.emr.dto.IReminderOnPlannedItem;
import be.seldetor.emr.dto.IResponse;
import be.seldetor.emr.dto.IResultEntry;
import be.seldetor.emr.dto.IResultReferenceScope;
import be.seldetor.emr.dto.IResultTitle;
import be.seldetor.emr.dto.IResultValue;
import be.seldetor.emr.dto.IRevisionableEntity;
import be.seldetor.emr.dto.IRisk;
import be.seldetor.emr.dto.IRiskInformation;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISTSTokenRequest;
import be.seldetor.emr.dto.ISTSTokenResponse;
import be.seldetor.emr.dto.ISalesContactPerson;
import be.seldetor.emr.dto.ISamlAssertionResponse;
import be.seldetor.emr.dto.ISearchAuditResponse;
import be.seldetor.emr.dto.ISearchCustomMedicationTemplateResponse;
import be.seldetor.emr.dto.ISearchCustomMedicationTemplateResponseItem;
import be.seldetor.emr.dto.ISearchImportPatientResponse;
import be.seldetor.emr.dto.ISearchImportPatientResponseItem;
import be.seldetor.emr.dto.ISearchPatientResponse;
import be.seldetor.emr.dto.ISearchPatientResponseItem;
import be.seldetor.emr.dto.ISearchResultCode;
import be.seldetor.emr.dto.ISearchResultCodeRequest;
import be.seldetor.emr.dto.ISearchResultCodeResponse;
import be.seldetor.emr.dto.ISearchUserResponse;
import be.seldetor.emr.dto.ISecurityExclusion;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.ISickLeaveInhibitionEntry;
import be.seldetor.emr.dto.ISpecialStatus;
import be.seldetor.emr.dto.IStatisticsID;
import be.seldetor.emr.dto.IStatisticsQuery;
import be.seldetor.emr.dto.IStatisticsRequest;
import be.seldetor.emr.dto.IStatisticsResponseDTO;
import be.seldetor.emr.dto.IStatisticsResponseWrapper;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.ISubContactInfo;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.ISubstitutionAccess;
import be.seldetor.emr.dto.ITarifPlusForfaitPatientStatus;
import be.seldetor.emr.dto.ITarifPlusForfaitPatientStatusRequest;
import be.seldetor.emr.dto.ITask;
import be.seldetor.emr.dto.ITaskList;
import be.seldetor.emr.dto.ITaskListFavorite;
import be.seldetor.emr.dto.ITemplate;
import be.seldetor.emr.dto.ITemplateResolutionRequest;
import be.seldetor.emr.dto.ITenantConfiguration;
import be.seldetor.emr.dto.ITenantSearchResponse;
import be.seldetor.emr.dto.ITenantSync;
import be.seldetor.emr.dto.ITenantUser;
import be.seldetor.emr.dto.ITransferType;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.ITreatmentDataRequest;
import be.seldetor.emr.dto.IUpdateGMRPlusRequest;
import be.seldetor.emr.dto.IUpdateGMRPlusResponse;
import be.seldetor.emr.dto.IUpdateLicenseRequest;
import be.seldetor.emr.dto.IUser;
import be.seldetor.emr.dto.IUserConfiguration;
import be.seldetor.emr.dto.IUserFilterSetting;
import be.seldetor.emr.dto.IUserInfo;
import be.seldetor.emr.dto.IUserInstallation;
import be.seldetor.emr.dto.IUserOverviewResponse;
import be.seldetor.emr.dto.IUserRole;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.IVerse;
import be.seldetor.emr.dto.IVerseList;
import be.seldetor.emr.dto.IVersionableEntity;
import be.seldetor.emr.dto.IVisionRecipeRequest;
import be.seldetor.emr.dto.IWarning;
import be.seldetor.emr.dto.IWebBasedLabRequestConfiguration;
import be.seldetor.emr.dto.IWeekdayCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.IWorkAccident;
import be.seldetor.emr.dto.IWorkAccidentRequest;

/**
 * T is the result type of every visit, and a chain with no override at any step yields null. A
 * subclass that wants a non-null fallback can override visitAbstractEntity, which most chains
 * reach. Several chains never reach it, though: those rooted at visitEHealthRequest,
 * visitHubEntity, visitIndexedSearchResponse, visitContactWithItems,
 * visitMedicationMonitoringResponseEntry and visitSearchPatientResponseItem. Those roots need
 * their own overrides. A method that calls super keeps the default forwarding after doing its own
 * work; one that does not call super stops the chain at that level.
 */
public class Visitor<T> {
    /**
     * Root of the largest chain. The versionable, revisionable, outdateable, record-item,
     * template, posology, coded-posology-entry, comment-content and access-to visits all end here.
     * The argument is never read, so a null argument passes through every forwarding step and
     * comes back as null without an exception.
     */
    public T visitAbstractEntity(IAbstractEntity abstractEntity) { return null; }

    /**
     * Forwards to visitVersionableEntity rather than to visitAccessTo. An override of
     * visitAccessTo therefore never sees access matrix entries; an override of
     * visitVersionableEntity does.
     */
    public T visitAccessMatrixEntry(IAccessMatrixEntry accessMatrixEntry) { return visitVersionableEntity(accessMatrixEntry); }

    /**
     * Goes straight to visitAbstractEntity and skips visitVersionableEntity. The contact, letter
     * and custom medication template access-to visits all forward here, so overriding this one
     * method handles all three kinds of access entry together.
     */
    public T visitAccessTo(IAccessTo accessTo) { return visitAbstractEntity(accessTo); }

    /**
     * A leaf: this method forwards nowhere and no other visit in the class forwards to it. Its
     * result is non-null only when a subclass overrides it directly. Every other method here whose
     * body is a bare return null, and which no method forwards to, behaves the same way.
     */
    public T visitAddedDocument(IAddedDocument addedDocument) { return null; }

    /**
     * Joins the versionable chain: address, versionable entity, abstract entity.
     */
    public T visitAddress(IAddress address) { return visitVersionableEntity(address); }

    /**
     * Unlike visitAddress, this does not forward to visitVersionableEntity. An override placed on
     * the versionable or abstract level leaves the result for IAddressMr at null.
     */
    public T visitAddressMr(IAddressMr addressMr) { return null; }

    public T visitAddressBookEntry(IAddressBookEntry addressBookEntry) { return visitVersionableEntity(addressBookEntry); }

    public T visitAddressTranslation(IAddressTranslation addressTranslation) { return visitVersionableEntity(addressTranslation); }

    public T visitAgenda(IAgenda agenda) { return visitVersionableEntity(agenda); }

    public T visitAgendaPerson(IAgendaPerson agendaPerson) { return visitVersionableEntity(agendaPerson); }

    /**
     * Takes five calls to reach the default: agreement, patient record item, record item,
     * outdateable entity, revisionable entity, then abstract entity, which returns null.
     * Overriding any of those levels intercepts agreements.
     */
    public T visitAgreement(IAgreement agreement) { return visitPatientRecordItem(agreement); }

    public T visitAgreementRequest(IAgreementRequest agreementRequest) { return null; }

    public T visitAgreementsInfo(IAgreementsInfo agreementsInfo) { return null; }

    public T visitAlert(IAlert alert) { return null; }

    /**
     * One of four comment-content visits, with the eigen-test, normal and ref-waarde ones, that
     * all forward to visitCommentContent. Overriding that one method handles all four.
     */
    public T visitAntibiotCommentContent(IAntibiotCommentContent antibiotCommentContent) { return visitCommentContent(antibiotCommentContent); }

    /**
     * Forwards directly to visitAbstractEntity, bypassing both the versionable and the
     * revisionable chains. Only an override of visitAppointment or of visitAbstractEntity changes
     * its result.
     */
    public T visitAppointment(IAppointment appointment) { return visitAbstractEntity(appointment); }

    public T visitAsyncMessageTypes(IAsyncMessageTypes asyncMessageTypes) { return null; }

    public T visitAuditEntry(IAuditEntry auditEntry) { return null; }

    public T visitAuditPatient(IAuditPatient auditPatient) { return null; }

    public T visitAuditUser(IAuditUser auditUser) { return null; }

    public T visitBasicTenantInformation(IBasicTenantInformation basicTenantInformation) { return null; }

    public T visitBloodGroup(IBloodGroup bloodGroup) { return visitAbstractEntity(bloodGroup); }

    public T visitCareApproachPlanning(ICareApproachPlanning careApproachPlanning) { return visitVersionableEntity(careApproachPlanning); }

    public T visitCarePlanDataRequest(ICarePlanDataRequest carePlanDataRequest) { return null; }

    public T visitCarePlanDataResponse(ICarePlanDataResponse carePlanDataResponse) { return null; }

    public T visitCareReceiverDetail(ICareReceiverDetail careReceiverDetail) { return null; }

    public T visitCebamLinkAuditEntry(ICebamLinkAuditEntry cebamLinkAuditEntry) { return null; }

    /**
     * Joins the sub-contact-item chain, so overrides of visitSubContactItem,
     * visitPatientRecordItem, visitRecordItem, visitOutdateableEntity or visitRevisionableEntity
     * all intercept it.
     */
    public T visitChapterIVAskRequest(IChapterIVAskRequest chapterIVAskRequest) { return visitSubContactItem(chapterIVAskRequest); }

    /**
     * The request annex forwards to visitRevisionableEntity, not to visitChapterIVAskRequest. An
     * override of the request visit therefore does not see annexes; a revisionable-level override
     * does.
     */
    public T visitChapterIVAskRequestAnnex(IChapterIVAskRequestAnnex chapterIVAskRequestAnnex) { return visitRevisionableEntity(chapterIVAskRequestAnnex); }

    /**
     * Like the annex, the request verse goes straight to the revisionable level and skips the
     * sub-contact-item chain.
     */
    public T visitChapterIVAskRequestVerse(IChapterIVAskRequestVerse chapterIVAskRequestVerse) { return visitRevisionableEntity(chapterIVAskRequestVerse); }

    public T visitChapterIVAskResponse(IChapterIVAskResponse chapterIVAskResponse) { return visitSubContactItem(chapterIVAskResponse); }

    /**
     * Unlike the request annex, the response annex forwards through visitChapterIVAskResponse, so
     * one override there handles both the response and its annex. The full chain is: annex,
     * response, sub-contact item, patient record item, record item, outdateable, revisionable,
     * abstract.
     */
    public T visitChapterIVAskResponseAnnex(IChapterIVAskResponseAnnex chapterIVAskResponseAnnex) { return visitChapterIVAskResponse(chapterIVAskResponseAnnex); }

    /**
     * The response verse goes to visitRevisionableEntity and not to visitChapterIVAskResponse. A
     * response-level override therefore covers annexes but not verses.
     */
    public T visitChapterIVAskResponseVerse(IChapterIVAskResponseVerse chapterIVAskResponseVerse) { return visitRevisionableEntity(chapterIVAskResponseVerse); }

    public T visitChapterIVAskResponseWrapper(IChapterIVAskResponseWrapper chapterIVAskResponseWrapper) { return null; }

    public T visitChapterIVConsultRequest(IChapterIVConsultRequest chapterIVConsultRequest) { return null; }

    /**
     * The consult response joins the sub-contact-item chain. The consult request and the consult
     * response wrapper are leaves and are not linked to it.
     */
    public T visitChapterIVConsultResponse(IChapterIVConsultResponse chapterIVConsultResponse) { return visitSubContactItem(chapterIVConsultResponse); }

    public T visitChapterIVConsultResponseWrapper(IChapterIVConsultResponseWrapper chapterIVConsultResponseWrapper) { return null; }

    public T visitChapterIVReimbursementDisplayData(IChapterIVReimbursementDisplayData chapterIVReimbursementDisplayData) { return null; }

    public T visitClientMethodCounter(IClientMethodCounter clientMethodCounter) { return null; }

    public T visitClientPerformanceCounters(IClientPerformanceCounters clientPerformanceCounters) { return null; }

    public T visitCodeDescription(ICodeDescription codeDescription) { return null; }

    /**
     * Deepest chain in the class. Calling this takes nine visits to reach the default:
     * co-morbidity, contra-indication, risk, sub-contact item, patient record item, record item,
     * outdateable entity, revisionable entity, then abstract entity, which returns null. The first
     * override met along that path supplies the result.
     */
    public T visitCoMorbidity(ICoMorbidity coMorbidity) { return visitContraIndication(coMorbidity); }

    public T visitCodeRank(ICodeRank codeRank) { return visitAbstractEntity(codeRank); }

    /**
     * Collects episodes and physio prescriptions before they join the general patient-record-item
     * chain. Overriding it handles those two without touching other patient record items.
     */
    public T visitCodedPatientRecordItem(ICodedPatientRecordItem codedPatientRecordItem) { return visitPatientRecordItem(codedPatientRecordItem); }

    /**
     * Coded and free-text posologies both forward to visitPosology, which goes straight to
     * visitAbstractEntity.
     */
    public T visitCodedPosology(ICodedPosology codedPosology) { return visitPosology(codedPosology); }

    /**
     * Intermediate root for coded posology entries. Period entries forward here directly; date,
     * day-number and weekday regime entries arrive through visitCodedPosologyRegimeEntry. The
     * chain then ends at visitAbstractEntity.
     */
    public T visitCodedPosologyEntry(ICodedPosologyEntry codedPosologyEntry) { return visitAbstractEntity(codedPosologyEntry); }

    /**
     * The entry template is on the versionable chain, not under visitCodedPosologyEntry. An
     * override of the entry visit does not see templates.
     */
    public T visitCodedPosologyEntryTemplate(ICodedPosologyEntryTemplate codedPosologyEntryTemplate) { return visitVersionableEntity(codedPosologyEntryTemplate); }

    public T visitCodedPosologyPeriodEntry(ICodedPosologyPeriodEntry codedPosologyPeriodEntry) { return visitCodedPosologyEntry(codedPosologyPeriodEntry); }

    /**
     * Funnel for the three regime-entry kinds. An override here handles date, day-number and
     * weekday regime entries but not period entries, which bypass this level.
     */
    public T visitCodedPosologyRegimeEntry(ICodedPosologyRegimeEntry codedPosologyRegimeEntry) { return visitCodedPosologyEntry(codedPosologyRegimeEntry); }

    /**
     * Gathers the four comment-content kinds and then goes directly to visitAbstractEntity.
     */
    public T visitCommentContent(ICommentContent commentContent) { return visitAbstractEntity(commentContent); }

    /**
     * Comment modules go directly to visitAbstractEntity and do not pass through
     * visitCommentContent, so an override for comment contents does not apply to them.
     */
    public T visitCommentModule(ICommentModule commentModule) { return visitAbstractEntity(commentModule); }

    public T visitConsent(IConsent consent) { return visitSubContactItem(consent); }

    /**
     * Contacts join the chain at visitPatientRecordItem and skip visitSubContactItem. A
     * sub-contact-item override therefore does not see contacts, while a patient-record-item
     * override sees both.
     */
    public T visitContact(IContact contact) { return visitPatientRecordItem(contact); }

    public T visitContactInfo(IContactInfo contactInfo) { return null; }

    public T visitContactOverviewResponse(IContactOverviewResponse contactOverviewResponse) { return null; }

    public T visitContactPerson(IContactPerson contactPerson) { return visitSubContactItem(contactPerson); }

    /**
     * Chain: contact template, template, versionable entity, abstract entity. Overriding
     * visitTemplate handles this together with the custom medication, letter and prescription
     * templates and parameter sets.
     */
    public T visitContactTemplate(IContactTemplate contactTemplate) { return visitTemplate(contactTemplate); }

    public T visitContactTemplateAccessTo(IContactTemplateAccessTo contactTemplateAccessTo) { return visitAccessTo(contactTemplateAccessTo); }

    public T visitContactTemplateItem(IContactTemplateItem contactTemplateItem) { return visitAbstractEntity(contactTemplateItem); }

    /**
     * Root of a short chain: the create-health-approach response and the update response both
     * forward here. This method returns null without reaching visitAbstractEntity.
     */
    public T visitContactWithItems(IContactWithItems contactWithItems) { return null; }

    public T visitContactsAndSubContacts(IContactsAndSubContacts contactsAndSubContacts) { return null; }

    /**
     * Shared level for co-morbidities, medical intolerances and other contra-indications, which
     * then continue through the risk and sub-contact-item chain.
     */
    public T visitContraIndication(IContraIndication contraIndication) { return visitRisk(contraIndication); }

    public T visitCreateHealthApproachRequest(ICreateHealthApproachRequest createHealthApproachRequest) { return null; }

    /**
     * Forwards to visitContactWithItems, not to visitHealthApproach. Health-approach overrides
     * therefore do not see this response.
     */
    public T visitCreateHealthApproachResponse(ICreateHealthApproachResponse createHealthApproachResponse) { return visitContactWithItems(createHealthApproachResponse); }

    public T visitCreateLicenseRequest(ICreateLicenseRequest createLicenseRequest) { return null; }

    public T visitCreateMessageResponse(ICreateMessageResponse createMessageResponse) { return null; }

    /**
     * One of four request visits, with prescriptions recipe, vision recipe and artifact URL, that
     * forward to visitEHealthRequest. That root returns null without joining the abstract-entity
     * chain.
     */
    public T visitCreateOnRecipeRequest(ICreateOnRecipeRequest createOnRecipeRequest) { return visitEHealthRequest(createOnRecipeRequest); }

    public T visitCreatePrescriptionsRecipeRequest(ICreatePrescriptionsRecipeRequest createPrescriptionsRecipeRequest) { return visitEHealthRequest(createPrescriptionsRecipeRequest); }

    public T visitCustomIndication(ICustomIndication customIndication) { return visitVersionableEntity(customIndication); }

    public T visitCustomLibraryDocument(ICustomLibraryDocument customLibraryDocument) { return visitVersionableEntity(customLibraryDocument); }

    public T visitCustomLibraryDocumentCode(ICustomLibraryDocumentCode customLibraryDocumentCode) { return visitAbstractEntity(customLibraryDocumentCode); }

    public T visitCustomMedicationTemplate(ICustomMedicationTemplate customMedicationTemplate) { return visitTemplate(customMedicationTemplate); }

    public T visitCustomMedicationTemplateAccessTo(ICustomMedicationTemplateAccessTo customMedicationTemplateAccessTo) { return visitAccessTo(customMedicationTemplateAccessTo); }

    public T visitCustomResultCode(ICustomResultCode customResultCode) { return visitAbstractEntity(customResultCode); }

    public T visitCustomResultUnit(ICustomResultUnit customResultUnit) { return visitAbstractEntity(customResultUnit); }

    /**
     * Four calls to the default: date regime entry, coded posology regime entry, coded posology
     * entry, abstract entity.
     */
    public T visitDateCodedPosologyRegimeEntry(IDateCodedPosologyRegimeEntry dateCodedPosologyRegimeEntry) { return visitCodedPosologyRegimeEntry(dateCodedPosologyRegimeEntry); }

    public T visitDayNumberCodedPosologyRegimeEntry(IDayNumberCodedPosologyRegimeEntry dayNumberCodedPosologyRegimeEntry) { return visitCodedPosologyRegimeEntry(dayNumberCodedPosologyRegimeEntry); }

    /**
     * Joins the main chain at visitOutdateableEntity and skips the record-item levels.
     * Prescription feedback and prescription notification do the same.
     */
    public T visitDeliveredMedicationInformation(IDeliveredMedicationInformation deliveredMedicationInformation) { return visitOutdateableEntity(deliveredMedicationInformation); }

    /**
     * Middle of the deprecated chain. Free-text, magistral and normal medication entries forward
     * here, then continue through the deprecated sub-contact, deprecated patient record and
     * deprecated record item levels.
     */
    public T visitDeprecatedMedicationEntry(IDeprecatedMedicationEntry deprecatedMedicationEntry) { return visitDeprecatedSubContactItem(deprecatedMedicationEntry); }

    /**
     * Forwards to visitDeprecatedRecordItem, not to visitPatientRecordItem. The deprecated items
     * form a parallel chain.
     */
    public T visitDeprecatedPatientRecordItem(IDeprecatedPatientRecordItem deprecatedPatientRecordItem) { return visitDeprecatedRecordItem(deprecatedPatientRecordItem); }

    /**
     * The deprecated chain rejoins the main chain only at visitOutdateableEntity. Overriding
     * visitRecordItem, visitPatientRecordItem or visitSubContactItem therefore never catches
     * deprecated items, while overriding visitOutdateableEntity catches both kinds.
     */
    public T visitDeprecatedRecordItem(IDeprecatedRecordItem deprecatedRecordItem) { return visitOutdateableEntity(deprecatedRecordItem); }

    /**
     * Links the deprecated sub-contact level to the deprecated patient-record level, mirroring how
     * visitSubContactItem links to visitPatientRecordItem on the main chain.
     */
    public T visitDeprecatedSubContactItem(IDeprecatedSubContactItem deprecatedSubContactItem) { return visitDeprecatedPatientRecordItem(deprecatedSubContactItem); }

    public T visitDetail(IDetail detail) { return null; }

    public T visitDiabetesPasDataRequest(IDiabetesPasDataRequest diabetesPasDataRequest) { return null; }

    public T visitDiabetesPasDataResponse(IDiabetesPasDataResponse diabetesPasDataResponse) { return null; }

    public T visitDiagnosticInformation(IDiagnosticInformation diagnosticInformation) { return null; }

    public T visitDocumentRank(IDocumentRank documentRank) { return visitAbstractEntity(documentRank); }

    public T visitEHealthError(IEHealthError eHealthError) { return null; }

    /**
     * Root for the four request visits that forward here. It returns null without calling
     * visitAbstractEntity, so an abstract-level override does not reach these requests.
     */
    public T visitEHealthRequest(IEHealthRequest eHealthRequest) { return null; }

    /**
     * A leaf, separate from visitEHealthRequest. No request or response visit forwards here, and
     * this method forwards nowhere.
     */
    public T visitEHealthResponse(IEHealthResponse eHealthResponse) { return null; }

    public T visitEigenTstCommentContent(IEigenTstCommentContent eigenTstCommentContent) { return visitCommentContent(eigenTstCommentContent); }

    public T visitEnrollment(IEnrollment enrollment) { return visitSubContactItem(enrollment); }

    /**
     * Chain: episode, coded patient record item, patient record item, record item, outdateable,
     * revisionable, abstract. The episode data, delete and request visits are leaves and are not
     * on this chain.
     */
    public T visitEpisode(IEpisode episode) { return visitCodedPatientRecordItem(episode); }

    public T visitEpisodeDataRequest(IEpisodeDataRequest episodeDataRequest) { return null; }

    public T visitEpisodesDeleteRequest(IEpisodesDeleteRequest episodesDeleteRequest) { return null; }

    public T visitEpisodeRequest(IEpisodeRequest episodeRequest) { return null; }

    public T visitError(IError error) { return null; }

    public T visitExamStudentTenant(IExamStudentTenant examStudentTenant) { return visitAbstractEntity(examStudentTenant); }

    public T visitExamStudentTenantDataResponse(IExamStudentTenantDataResponse examStudentTenantDataResponse) { return null; }

    /**
     * Forwards to visitHubEntity, not to any request root. A hub-entity override therefore also
     * sees this export request.
     */
    public T visitExportPatientRecordsRequest(IExportPatientRecordsRequest exportPatientRecordsRequest) { return visitHubEntity(exportPatientRecordsRequest); }

    public T visitExternalCaregiver(IExternalCaregiver externalCaregiver) { return null; }

    public T visitExternalLineCondition(IExternalLineCondition externalLineCondition) { return visitVersionableEntity(externalLineCondition); }

    public T visitExternalQueryLine(IExternalQueryLine externalQueryLine) { return visitVersionableEntity(externalQueryLine); }

    /**
     * Family history and risk information forward straight to visitRisk and skip
     * visitContraIndication.
     */
    public T visitFamilyHistory(IFamilyHistory familyHistory) { return visitRisk(familyHistory); }

    /**
     * Eight calls to the default: free-text entry, deprecated medication entry, deprecated
     * sub-contact item, deprecated patient record item, deprecated record item, outdateable,
     * revisionable, abstract. The same path applies to magistral and normal medication entries.
     */
    public T visitFreeTextMedicationEntry(IFreeTextMedicationEntry freeTextMedicationEntry) { return visitDeprecatedMedicationEntry(freeTextMedicationEntry); }

    public T visitFreeTextPosology(IFreeTextPosology freeTextPosology) { return visitPosology(freeTextPosology); }

    public T visitGMRFault(IGMRFault gmrFault) { return null; }

    public T visitGMRPayment(IGMRPayment gmrPayment) { return visitAbstractEntity(gmrPayment); }

    public T visitGMRPlusData(IGMRPlusData gmrPlusData) { return null; }

    public T visitGMRPlusRequest(IGMRPlusRequest gmrPlusRequest) { return null; }

    public T visitGMRPlusResponse(IGMRPlusResponse gmrPlusResponse) { return null; }

    public T visitGMRRegistrationInfo(IGMRRegistrationInfo gmrRegistrationInfo) { return null; }

    public T visitGMRRegistrationRequest(IGMRRegistrationRequest gmrRegistrationRequest) { return null; }

    public T visitGMRRegistrationResponse(IGMRRegistrationResponse gmrRegistrationResponse) { return null; }

    public T visitGMRRequest(IGMRRequest gmrRequest) { return null; }

    public T visitGMRResponse(IGMRResponse gmrResponse) { return null; }

    /**
     * The only method in its group that joins the versionable chain. The neighbouring fault, plus,
     * registration, request and response visits are leaves, and visitGMRPayment goes straight to
     * visitAbstractEntity.
     */
    public T visitGMRResult(IGMRResult gmrResult) { return visitVersionableEntity(gmrResult); }

    public T visitGMRResultOverviewDisplayData(IGMRResultOverviewDisplayData gmrResultOverviewDisplayData) { return null; }

    public T visitGeneralSituation(IGeneralSituation generalSituation) { return null; }

    /**
     * Physio approaches forward here too, so a health-approach override covers them before the
     * patient-record-item chain does.
     */
    public T visitHealthApproach(IHealthApproach healthApproach) { return visitPatientRecordItem(healthApproach); }

    public T visitHealthInsurance(IHealthInsurance healthInsurance) { return visitVersionableEntity(healthInsurance); }

    public T visitHostingPrice(IHostingPrice hostingPrice) { return null; }

    /**
     * Chain: hub document, hub entity, which returns null. Hub document content is a separate leaf
     * and is not forwarded here.
     */
    public T visitHubDocument(IHubDocument hubDocument) { return visitHubEntity(hubDocument); }

    public T visitHubDocumentContent(IHubDocumentContent hubDocumentContent) { return null; }

    /**
     * Root for hub documents, hub therapeutic relationships and the export-patient-records
     * request. It returns null without reaching visitAbstractEntity.
     */
    public T visitHubEntity(IHubEntity hubEntity) { return null; }

    public T visitHubTherapeuticRelationship(IHubTherapeuticRelationship hubTherapeuticRelationship) { return visitHubEntity(hubTherapeuticRelationship); }

    public T visitIO(IIO iO) { return null; }

    public T visitIbanBic(IIbanBic ibanBic) { return null; }

    public T visitImportExportEntry(IImportExportEntry importExportEntry) { return visitAbstractEntity(importExportEntry); }

    public T visitImportPatientRecordsRequest(IImportPatientRecordsRequest importPatientRecordsRequest) { return null; }

    /**
     * One of four indexed search responses, with lab result, letter and sub-contact, that forward
     * to visitIndexedSearchResponse, a null-returning root outside the entity chains.
     */
    public T visitIndexedContactSearchResponse(IIndexedContactSearchResponse indexedContactSearchResponse) { return visitIndexedSearchResponse(indexedContactSearchResponse); }

    public T visitIndexedLabResultSearchResponse(IIndexedLabResultSearchResponse indexedLabResultSearchResponse) { return visitIndexedSearchResponse(indexedLabResultSearchResponse); }

    public T visitIndexedLetterSearchResponse(IIndexedLetterSearchResponse indexedLetterSearchResponse) { return visitIndexedSearchResponse(indexedLetterSearchResponse); }

    public T visitIndexedSearchResponse(IIndexedSearchResponse indexedSearchResponse) { return null; }

    public T visitIndexedSubContactSearchResponse(IIndexedSubContactSearchResponse indexedSubContactSearchResponse) { return visitIndexedSearchResponse(indexedSubContactSearchResponse); }

    public T visitInformation(IInformation information) { return null; }

    /**
     * Institutions and persons both forward to visitParty, which then goes to
     * visitVersionableEntity.
     */
    public T visitInstitution(IInstitution institution) { return visitParty(institution); }

    public T visitInstitutionSearchRequest(IInstitutionSearchRequest institutionSearchRequest) { return null; }

    public T visitInsurabilityRequest(IInsurabilityRequest insurabilityRequest) { return null; }

    public T visitInsurabilityResponse(IInsurabilityResponse insurabilityResponse) { return null; }

    /**
     * The change-report entry, request and response are leaves and are not linked to
     * visitHealthInsurance. A health-insurance override does not affect them.
     */
    public T visitHealthInsuranceChangeReportEntry(IHealthInsuranceChangeReportEntry healthInsuranceChangeReportEntry) { return null; }

    public T visitHealthInsuranceChangeReportRequest(IHealthInsuranceChangeReportRequest healthInsuranceChangeReportRequest) { return null; }

    public T visitHealthInsuranceChangeReportResponse(IHealthInsuranceChangeReportResponse healthInsuranceChangeReportResponse) { return null; }

    /**
     * Goes directly to visitAbstractEntity, unlike visitHealthInsurance, which passes through the
     * versionable level first.
     */
    public T visitInsuranceCurrentData(IInsuranceCurrentData insuranceCurrentData) { return visitAbstractEntity(insuranceCurrentData); }

    public T visitJournalEntriesContainer(IJournalEntriesContainer journalEntriesContainer) { return null; }

    public T visitJournalEntriesSearchResponse(IJournalEntriesSearchResponse journalEntriesSearchResponse) { return null; }

    public T visitJournalEntry(IJournalEntry journalEntry) { return null; }

    public T visitJournalSearchResponse(IJournalSearchResponse journalSearchResponse) { return null; }

    public T visitKeyValue(IKeyValue keyValue) { return null; }

    /**
     * Lab results join the sub-contact-item chain.
     */
    public T visitLabResult(ILabResult labResult) { return visitSubContactItem(labResult); }

    public T visitLabResultDataRequest(ILabResultDataRequest labResultDataRequest) { return null; }

    /**
     * Lab result entries also forward to visitSubContactItem, not to visitLabResult, so an
     * override of the lab-result visit does not see its entries.
     */
    public T visitLabResultEntry(ILabResultEntry labResultEntry) { return visitSubContactItem(labResultEntry); }

    public T visitLabResultPreview(ILabResultPreview labResultPreview) { return null; }

    /**
     * Letters are sub-contact items. The letter document, location, metadata, receiver and
     * sub-location visits below are on the revisionable chain instead, so a letter override does
     * not reach them.
     */
    public T visitLetter(ILetter letter) { return visitSubContactItem(letter); }

    /**
     * Letter parts go straight to visitRevisionableEntity. A revisionable-level override covers
     * all five parts, together with results, chapter IV annexes and verses, and everything on the
     * outdateable chain.
     */
    public T visitLetterDocument(ILetterDocument letterDocument) { return visitRevisionableEntity(letterDocument); }

    public T visitLetterLocation(ILetterLocation letterLocation) { return visitRevisionableEntity(letterLocation); }

    public T visitLetterMetadata(ILetterMetadata letterMetadata) { return visitRevisionableEntity(letterMetadata); }

    public T visitLetterReceiver(ILetterReceiver letterReceiver) { return visitRevisionableEntity(letterReceiver); }

    public T visitLetterResponse(ILetterResponse letterResponse) { return null; }

    public T visitLetterSubLocation(ILetterSubLocation letterSubLocation) { return visitRevisionableEntity(letterSubLocation); }

    /**
     * Letter templates follow the template chain: template, versionable, abstract.
     */
    public T visitLetterTemplate(ILetterTemplate letterTemplate) { return visitTemplate(letterTemplate); }

    public T visitLetterTemplateAccessTo(ILetterTemplateAccessTo letterTemplateAccessTo) { return visitAccessTo(letterTemplateAccessTo); }

    public T visitLibraryDocumentOverviewDisplayData(ILibraryDocumentOverviewDisplayData libraryDocumentOverviewDisplayData) { return null; }

    public T visitLicense(ILicense license) { return null; }

    public T visitLogRecord(ILogRecord logRecord) { return null; }

    /**
     * Magistral entries follow the deprecated chain through visitDeprecatedMedicationEntry, like
     * free-text and normal entries.
     */
    public T visitMagistralMedicationEntry(IMagistralMedicationEntry magistralMedicationEntry) { return visitDeprecatedMedicationEntry(magistralMedicationEntry); }

    public T visitMailRequest(IMailRequest mailRequest) { return null; }

    public T visitManagementParameterTitle(IManagementParameterTitle managementParameterTitle) { return visitAbstractEntity(managementParameterTitle); }

    /**
     * Medical intolerance is a contra-indication, but the medication-monitoring intolerance
     * further down forwards to visitMedicationMonitoringResponseEntry. The two share no level.
     */
    public T visitMedicalIntolerance(IMedicalIntolerance medicalIntolerance) { return visitContraIndication(medicalIntolerance); }

    public T visitMedicalIntoleranceDataRequest(IMedicalIntoleranceDataRequest medicalIntoleranceDataRequest) { return null; }

    public T visitMedication(IMedication medication) { return visitAbstractEntity(medication); }

    public T visitMedicationCodeRank(IMedicationCodeRank medicationCodeRank) { return visitAbstractEntity(medicationCodeRank); }

    public T visitMedicationDataRequest(IMedicationDataRequest medicationDataRequest) { return null; }

    /**
     * Medication entries are on the main sub-contact-item chain, not the deprecated chain used by
     * the free-text, magistral and normal medication entries.
     */
    public T visitMedicationEntry(IMedicationEntry medicationEntry) { return visitSubContactItem(medicationEntry); }

    /**
     * One of ten monitoring visits (allergy, before, beware, breast-feeding, contra-indication,
     * the two doping ones, driving ability, interaction, intolerance, pregnancy) that forward to
     * visitMedicationMonitoringResponseEntry. That root returns null and is outside the entity
     * chains.
     */
    public T visitMedicationMonitoringAllergy(IMedicationMonitoringAllergy medicationMonitoringAllergy) { return visitMedicationMonitoringResponseEntry(medicationMonitoringAllergy); }

    public T visitMedicationMonitoringBefore(IMedicationMonitoringBefore medicationMonitoringBefore) { return visitMedicationMonitoringResponseEntry(medicationMonitoringBefore); }

    public T visitMedicationMonitoringBeware(IMedicationMonitoringBeware medicationMonitoringBeware) { return visitMedicationMonitoringResponseEntry(medicationMonitoringBeware); }

    public T visitMedicationMonitoringBreastFeeding(IMedicationMonitoringBreastFeeding medicationMonitoringBreastFeeding) { return visitMedicationMonitoringResponseEntry(medicationMonitoringBreastFeeding); }

    public T visitMedicationMonitoringContraIndication(IMedicationMonitoringContraIndication medicationMonitoringContraIndication) { return visitMedicationMonitoringResponseEntry(medicationMonitoringContraIndication); }

    public T visitMedicationMonitoringDopingFlemish(IMedicationMonitoringDopingFlemish medicationMonitoringDopingFlemish) { return visitMedicationMonitoringResponseEntry(medicationMonitoringDopingFlemish); }

    public T visitMedicationMonitoringDopingFrench(IMedicationMonitoringDopingFrench medicationMonitoringDopingFrench) { return visitMedicationMonitoringResponseEntry(medicationMonitoringDopingFrench); }

    public T visitMedicationMonitoringDrivingAbility(IMedicationMonitoringDrivingAbility medicationMonitoringDrivingAbility) { return visitMedicationMonitoringResponseEntry(medicationMonitoringDrivingAbility); }

    /**
     * The monitoring drug, interaction drug, trigger and warning visits are leaves. A
     * response-entry override does not reach them.
     */
    public T visitMedicationMonitoringDrug(IMedicationMonitoringDrug medicationMonitoringDrug) { return null; }

    public T visitMedicationMonitoringEpisodeRequest(IMedicationMonitoringEpisodeRequest medicationMonitoringEpisodeRequest) { return null; }

    public T visitMedicationMonitoringInteraction(IMedicationMonitoringInteraction medicationMonitoringInteraction) { return visitMedicationMonitoringResponseEntry(medicationMonitoringInteraction); }

    public T visitMedicationMonitoringInteractionDrug(IMedicationMonitoringInteractionDrug medicationMonitoringInteractionDrug) { return null; }

    public T visitMedicationMonitoringIntolerance(IMedicationMonitoringIntolerance medicationMonitoringIntolerance) { return visitMedicationMonitoringResponseEntry(medicationMonitoringIntolerance); }

    public T visitMedicationMonitoringPregnancy(IMedicationMonitoringPregnancy medicationMonitoringPregnancy) { return visitMedicationMonitoringResponseEntry(medicationMonitoringPregnancy); }

    public T visitMedicationMonitoringRequest(IMedicationMonitoringRequest medicationMonitoringRequest) { return null; }

    public T visitMedicationMonitoringResponse(IMedicationMonitoringResponse medicationMonitoringResponse) { return null; }

    /**
     * Root for the monitoring response entries. It returns null without calling
     * visitAbstractEntity, so it must be overridden itself to give those entries a shared result.
     */
    public T visitMedicationMonitoringResponseEntry(IMedicationMonitoringResponseEntry medicationMonitoringResponseEntry) { return null; }

    public T visitMedicationMonitoringTrigger(IMedicationMonitoringTrigger medicationMonitoringTrigger) { return null; }

    public T visitMedicationMonitoringWarning(IMedicationMonitoringWarning medicationMonitoringWarning) { return null; }

    public T visitMedicationScheme(IMedicationScheme medicationScheme) { return null; }

    public T visitMedicationSchemeEntry(IMedicationSchemeEntry medicationSchemeEntry) { return null; }

    public T visitMedicationSearchResponse(IMedicationSearchResponse medicationSearchResponse) { return null; }

    public T visitMedicationStop(IMedicationStop medicationStop) { return visitAbstractEntity(medicationStop); }

    public T visitMedicationTreatment(IMedicationTreatment medicationTreatment) { return visitVersionableEntity(medicationTreatment); }

    public T visitMedicationTreatmentGroup(IMedicationTreatmentGroup medicationTreatmentGroup) { return visitAbstractEntity(medicationTreatmentGroup); }

    /**
     * Messages and all their parts (document, lab result, lab result entry, location, metadata,
     * patient, receiver) forward to visitVersionableEntity. The letter parts use the revisionable
     * level instead. Only visitMessageFault is a leaf.
     */
    public T visitMessage(IMessage message) { return visitVersionableEntity(message); }

    public T visitMessageDocument(IMessageDocument messageDocument) { return visitVersionableEntity(messageDocument); }

    public T visitMessageFault(IMessageFault messageFault) { return null; }

    public T visitMessageLabResult(IMessageLabResult messageLabResult) { return visitVersionableEntity(messageLabResult); }

    public T visitMessageLabResultEntry(IMessageLabResultEntry messageLabResultEntry) { return visitVersionableEntity(messageLabResultEntry); }

    public T visitMessageLocation(IMessageLocation messageLocation) { return visitVersionableEntity(messageLocation); }

    public T visitMessageMetadata(IMessageMetadata messageMetadata) { return visitVersionableEntity(messageMetadata); }

    public T visitMessagePatient(IMessagePatient messagePatient) { return visitVersionableEntity(messagePatient); }

    public T visitMessageReceiver(IMessageReceiver messageReceiver) { return visitVersionableEntity(messageReceiver); }

    /**
     * Moments of intake go straight to visitAbstractEntity, while their templates pass through the
     * versionable level first.
     */
    public T visitMomentOfIntake(IMomentOfIntake momentOfIntake) { return visitAbstractEntity(momentOfIntake); }

    public T visitMomentOfIntakeTemplate(IMomentOfIntakeTemplate momentOfIntakeTemplate) { return visitVersionableEntity(momentOfIntakeTemplate); }

    public T visitMultiIO(IMultiIO multiIO) { return null; }

    /**
     * Both parameter group-and-entries visits are leaves, separate from the parameter group and
     * group entry visits.
     */
    public T visitNavigableParameterGroupAndEntries(INavigableParameterGroupAndEntries navigableParameterGroupAndEntries) { return null; }

    public T visitNormalCommentContent(INormalCommentContent normalCommentContent) { return visitCommentContent(normalCommentContent); }

    public T visitNormalMedicationEntry(INormalMedicationEntry normalMedicationEntry) { return visitDeprecatedMedicationEntry(normalMedicationEntry); }

    public T visitNote(INote note) { return visitSubContactItem(note); }

    public T visitOKIDORule(IOKIDORule okidoRule) { return visitSubContactItem(okidoRule); }

    public T visitOnlineAgendaInformation(IOnlineAgendaInformation onlineAgendaInformation) { return visitVersionableEntity(onlineAgendaInformation); }

    public T visitOtherContraIndication(IOtherContraIndication otherContraIndication) { return visitContraIndication(otherContraIndication); }

    /**
     * Junction of the main record-item chain and the deprecated chain. Delivered medication
     * information and prescription feedback and notification also enter here. Overriding it
     * handles every record item, deprecated or not.
     */
    public T visitOutdateableEntity(IOutdateableEntity outdateableEntity) { return visitRevisionableEntity(outdateableEntity); }

    public T visitParagraphCNKResponse(IParagraphCNKResponse paragraphCNKResponse) { return null; }

    public T visitParagraphDataResponse(IParagraphDataResponse paragraphDataResponse) { return null; }

    public T visitParagraphExclusion(IParagraphExclusion paragraphExclusion) { return null; }

    public T visitParameterCode(IParameterCode parameterCode) { return visitAbstractEntity(parameterCode); }

    public T visitParameterCodeSetLink(IParameterCodeSetLink parameterCodeSetLink) { return visitAbstractEntity(parameterCodeSetLink); }

    /**
     * Parameter groups and parameter group entries each forward directly to visitSubContactItem.
     * Neither goes through the other.
     */
    public T visitParameterGroup(IParameterGroup parameterGroup) { return visitSubContactItem(parameterGroup); }

    public T visitParameterGroupAndEntries(IParameterGroupAndEntries parameterGroupAndEntries) { return null; }

    public T visitParameterGroupEntry(IParameterGroupEntry parameterGroupEntry) { return visitSubContactItem(parameterGroupEntry); }

    /**
     * Parameter sets follow the template chain, so a template override handles them along with the
     * other templates.
     */
    public T visitParameterSet(IParameterSet parameterSet) { return visitTemplate(parameterSet); }

    public T visitParameterSetSearchRequest(IParameterSetSearchRequest parameterSetSearchRequest) { return null; }

    public T visitParameterSetMapSearchRequest(IParameterSetMapSearchRequest parameterSetMapSearchRequest) { return null; }

    /**
     * Shared level for persons and institutions before the versionable chain.
     */
    public T visitParty(IParty party) { return visitVersionableEntity(party); }

    /**
     * Patients forward to visitVersionableEntity directly, not through visitParty, so a party
     * override does not see patients.
     */
    public T visitPatient(IPatient patient) { return visitVersionableEntity(patient); }

    public T visitPatientDataRequest(IPatientDataRequest patientDataRequest) { return null; }

    public T visitPatientDataResponse(IPatientDataResponse patientDataResponse) { return null; }

    public T visitPatientDisplayData(IPatientDisplayData patientDisplayData) { return null; }

    /**
     * Collects contacts, agreements, health approaches, pregnancies, coded items and all
     * sub-contact items, then continues to visitRecordItem.
     */
    public T visitPatientRecordItem(IPatientRecordItem patientRecordItem) { return visitRecordItem(patientRecordItem); }

    public T visitPatientRecordResponse(IPatientRecordResponse patientRecordResponse) { return null; }

    public T visitPatientSuggestionData(IPatientSuggestionData patientSuggestionData) { return null; }

    public T visitPatientSync(IPatientSync patientSync) { return visitAbstractEntity(patientSync); }

    public T visitPaymentOptions(IPaymentOptions paymentOptions) { return null; }

    public T visitPaymentOptionsRequest(IPaymentOptionsRequest paymentOptionsRequest) { return null; }

    /**
     * Periods join the sub-contact-item chain.
     */
    public T visitPeriod(IPeriod period) { return visitSubContactItem(period); }

    public T visitPerson(IPerson person) { return visitParty(person); }

    public T visitPersonProfession(IPersonProfession personProfession) { return visitAbstractEntity(personProfession); }

    /**
     * Chain: physio approach, health approach, patient record item, record item, outdateable,
     * revisionable, abstract. The physio approach details, request and summary are leaves.
     */
    public T visitPhysioApproach(IPhysioApproach physioApproach) { return visitHealthApproach(physioApproach); }

    public T visitPhysioApproachDetails(IPhysioApproachDetails physioApproachDetails) { return null; }

    public T visitPhysioApproachRequest(IPhysioApproachRequest physioApproachRequest) { return null; }

    public T visitPhysioApproachSummary(IPhysioApproachSummary physioApproachSummary) { return null; }

    public T visitPhysioPrescription(IPhysioPrescription physioPrescription) { return visitCodedPatientRecordItem(physioPrescription); }

    public T visitPhysioPrescriptionRequest(IPhysioPrescriptionRequest physioPrescriptionRequest) { return null; }

    public T visitPhysioTreatmentInfo(IPhysioTreatmentInfo physioTreatmentInfo) { return null; }

    public T visitPlanExportStudentTenantRequest(IPlanExportStudentTenantRequest planExportStudentTenantRequest) { return null; }

    /**
     * Reminders on planned items forward to visitSubContactItem, not here, so a planned-item
     * override does not see reminders. The planned-item scheme entry and data request are leaves.
     */
    public T visitPlannedItem(IPlannedItem plannedItem) { return visitSubContactItem(plannedItem); }

    /**
     * Coded and free-text posologies arrive here, then go directly to visitAbstractEntity.
     * Posology templates are on the versionable chain instead.
     */
    public T visitPosology(IPosology posology) { return visitAbstractEntity(posology); }

    public T visitPosologyTemplate(IPosologyTemplate posologyTemplate) { return visitVersionableEntity(posologyTemplate); }

    /**
     * Pregnancies and pregnancy child info both forward to visitPatientRecordItem. Follow-up
     * entries go through visitSubContactItem instead.
     */
    public T visitPregnancy(IPregnancy pregnancy) { return visitPatientRecordItem(pregnancy); }

    public T visitPregnancyChildInfo(IPregnancyChildInfo pregnancyChildInfo) { return visitPatientRecordItem(pregnancyChildInfo); }

    public T visitPregnancyContactInfoResponse(IPregnancyContactInfoResponse pregnancyContactInfoResponse) { return null; }

    public T visitPregnancyFollowUpEntry(IPregnancyFollowUpEntry pregnancyFollowUpEntry) { return visitSubContactItem(pregnancyFollowUpEntry); }

    public T visitPregnancyMomentsOfContactResponse(IPregnancyMomentsOfContactResponse pregnancyMomentsOfContactResponse) { return null; }

    /**
     * Prescriptions are sub-contact items. Prescription entries go to visitAbstractEntity, and
     * feedback and notifications go to visitOutdateableEntity, so none of those three reaches a
     * prescription override.
     */
    public T visitPrescription(IPrescription prescription) { return visitSubContactItem(prescription); }

    public T visitPrescriptionEntry(IPrescriptionEntry prescriptionEntry) { return visitAbstractEntity(prescriptionEntry); }

    public T visitPrescriptionFeedback(IPrescriptionFeedback prescriptionFeedback) { return visitOutdateableEntity(prescriptionFeedback); }

    public T visitPrescriptionNotification(IPrescriptionNotification prescriptionNotification) { return visitOutdateableEntity(prescriptionNotification); }

    public T visitPrescriptionTemplate(IPrescriptionTemplate prescriptionTemplate) { return visitTemplate(prescriptionTemplate); }

    public T visitPrice(IPrice price) { return null; }

    public T visitPrimotoStatistics(IPrimotoStatistics primotoStatistics) { return null; }

    /**
     * Reached by patient record items and by sub-contacts, then continues to the outdateable
     * level.
     */
    public T visitRecordItem(IRecordItem recordItem) { return visitOutdateableEntity(recordItem); }

    public T visitRecipePrescription(IRecipePrescription recipePrescription) { return null; }

    public T visitRefWaardeCommentContent(IRefWaardeCommentContent refWaardeCommentContent) { return visitCommentContent(refWaardeCommentContent); }

    public T visitReimbursementRequest(IReimbursementRequest reimbursementRequest) { return null; }

    public T visitReminderOnPlannedItem(IReminderOnPlannedItem reminderOnPlannedItem) { return visitSubContactItem(reminderOnPlannedItem); }

    public T visitResponse(IResponse response) { return null; }

    /**
     * Result titles and result values forward here, and this method forwards to the revisionable
     * level.
     */
    public T visitResultEntry(IResultEntry resultEntry) { return visitRevisionableEntity(resultEntry); }

    public T visitResultReferenceScope(IResultReferenceScope resultReferenceScope) { return visitAbstractEntity(resultReferenceScope); }

    public T visitResultTitle(IResultTitle resultTitle) { return visitResultEntry(resultTitle); }

    public T visitResultValue(IResultValue resultValue) { return visitResultEntry(resultValue); }

    /**
     * Reached by the outdateable chain, results, letter parts and the chapter IV annexes and
     * verses, then goes to visitAbstractEntity.
     */
    public T visitRevisionableEntity(IRevisionableEntity revisionableEntity) { return visitAbstractEntity(revisionableEntity); }

    /**
     * Collects contra-indications, family history and risk information, then continues as a
     * sub-contact item.
     */
    public T visitRisk(IRisk risk) { return visitSubContactItem(risk); }

    public T visitRiskInformation(IRiskInformation riskInformation) { return visitRisk(riskInformation); }

    public T visitSOEPRule(ISOEPRule soepRule) { return visitSubContactItem(soepRule); }

    public T visitSTSTokenRequest(ISTSTokenRequest stsTokenRequest) { return null; }

    public T visitSTSTokenResponse(ISTSTokenResponse stsTokenResponse) { return null; }

    public T visitSalesContactPerson(ISalesContactPerson salesContactPerson) { return null; }

    public T visitSearchAuditResponse(ISearchAuditResponse searchAuditResponse) { return null; }

    public T visitSearchCustomMedicationTemplateResponse(ISearchCustomMedicationTemplateResponse searchCustomMedicationTemplateResponse) { return null; }

    public T visitSearchCustomMedicationTemplateResponseItem(ISearchCustomMedicationTemplateResponseItem searchCustomMedicationTemplateResponseItem) { return null; }

    public T visitSearchImportPatientResponse(ISearchImportPatientResponse searchImportPatientResponse) { return null; }

    /**
     * Forwards to visitSearchPatientResponseItem, a null-returning root. The two search response
     * visits themselves are leaves.
     */
    public T visitSearchImportPatientResponseItem(ISearchImportPatientResponseItem searchImportPatientResponseItem) { return visitSearchPatientResponseItem(searchImportPatientResponseItem); }

    public T visitSearchPatientResponse(ISearchPatientResponse searchPatientResponse) { return null; }

    public T visitSearchPatientResponseItem(ISearchPatientResponseItem searchPatientResponseItem) { return null; }

    public T visitSearchUserResponse(ISearchUserResponse searchUserResponse) { return null; }

    public T visitSecurityExclusion(ISecurityExclusion securityExclusion) { return visitAbstractEntity(securityExclusion); }

    public T visitSickLeave(ISickLeave sickLeave) { return visitSubContactItem(sickLeave); }

    public T visitSickLeaveInhibitionEntry(ISickLeaveInhibitionEntry sickLeaveInhibitionEntry) { return visitAbstractEntity(sickLeaveInhibitionEntry); }

    public T visitStatisticsID(IStatisticsID statisticsID) { return null; }

    public T visitStatisticsQuery(IStatisticsQuery statisticsQuery) { return visitVersionableEntity(statisticsQuery); }

    public T visitStatisticsRequest(IStatisticsRequest statisticsRequest) { return null; }

    public T visitStatisticsResponseDTO(IStatisticsResponseDTO statisticsResponseDTO) { return null; }

    public T visitStatisticsResponseWrapper(IStatisticsResponseWrapper statisticsResponseWrapper) { return null; }

    /**
     * Sub-contacts forward to visitRecordItem and skip visitPatientRecordItem. A
     * patient-record-item override sees sub-contact items but not sub-contacts.
     */
    public T visitSubContact(ISubContact subContact) { return visitRecordItem(subContact); }

    /**
     * The most shared level: over twenty visits forward here directly, with more arriving through
     * visitRisk and visitChapterIVAskResponse. Overriding it handles them all, unless a more
     * specific method is overridden without calling super.
     */
    public T visitSubContactItem(ISubContactItem subContactItem) { return visitPatientRecordItem(subContactItem); }

    public T visitSubContactInfo(ISubContactInfo subContactInfo) { return null; }

    public T visitSubstitutionAccess(ISubstitutionAccess substitutionAccess) { return null; }

    public T visitTarifPlusForfaitPatientStatus(ITarifPlusForfaitPatientStatus tarifPlusForfaitPatientStatus) { return null; }

    public T visitTarifPlusForfaitPatientStatusRequest(ITarifPlusForfaitPatientStatusRequest tarifPlusForfaitPatientStatusRequest) { return null; }

    public T visitTask(ITask task) { return visitAbstractEntity(task); }

    public T visitTaskList(ITaskList taskList) { return visitAbstractEntity(taskList); }

    public T visitTaskListFavorite(ITaskListFavorite taskListFavorite) { return visitAbstractEntity(taskListFavorite); }

    /**
     * Reached by contact, letter, prescription and custom medication templates and by parameter
     * sets, then continues to the versionable level.
     */
    public T visitTemplate(ITemplate template) { return visitVersionableEntity(template); }

    public T visitTemplateResolutionRequest(ITemplateResolutionRequest templateResolutionRequest) { return null; }

    public T visitTenantSearchResponse(ITenantSearchResponse tenantSearchResponse) { return null; }

    public T visitTenantUser(ITenantUser tenantUser) { return null; }

    public T visitTransferType(ITransferType transferType) { return null; }

    public T visitTreatment(ITreatment treatment) { return visitSubContactItem(treatment); }

    public T visitUpdateGMRPlusRequest(IUpdateGMRPlusRequest updateGMRPlusRequest) { return null; }

    /**
     * The update response forwards to visitContactWithItems, while the update request is a leaf.
     * An override on the response side therefore never affects requests.
     */
    public T visitUpdateGMRPlusResponse(IUpdateGMRPlusResponse updateGMRPlusResponse) { return visitContactWithItems(updateGMRPlusResponse); }

    public T visitUpdateLicenseRequest(IUpdateLicenseRequest updateLicenseRequest) { return null; }

    /**
     * Users, user and tenant configuration, filter settings and installations all forward to
     * visitVersionableEntity. User info, overview response and practitioner role display are
     * leaves, and user roles go straight to the abstract level.
     */
    public T visitUser(IUser user) { return visitVersionableEntity(user); }

    public T visitUserConfiguration(IUserConfiguration userConfiguration) { return visitVersionableEntity(userConfiguration); }

    public T visitTenantConfiguration(ITenantConfiguration tenantConfiguration) { return visitVersionableEntity(tenantConfiguration); }

    public T visitUserFilterSetting(IUserFilterSetting userFilterSetting) { return visitVersionableEntity(userFilterSetting); }

    public T visitUserInfo(IUserInfo userInfo) { return null; }

    public T visitUserInstallation(IUserInstallation userInstallation) { return visitVersionableEntity(userInstallation); }

    public T visitUserOverviewResponse(IUserOverviewResponse userOverviewResponse) { return null; }

    public T visitUserRole(IUserRole userRole) { return visitAbstractEntity(userRole); }

    public T visitPractitionerRoleDisplay(IPractitionerRoleDisplay practitionerRoleDisplay) { return null; }

    public T visitVaccination(IVaccination vaccination) { return visitSubContactItem(vaccination); }

    public T visitVerse(IVerse verse) { return null; }

    public T visitVerseList(IVerseList verseList) { return null; }

    /**
     * Reached by the largest number of direct forwarders, then goes to visitAbstractEntity. It
     * sits parallel to the revisionable level; neither level passes through the other.
     */
    public T visitVersionableEntity(IVersionableEntity versionableEntity) { return visitAbstractEntity(versionableEntity); }

    /**
     * The vision recipe request forwards to the request root like the other recipe requests.
     */
    public T visitVisionRecipeRequest(IVisionRecipeRequest visionRecipeRequest) { return visitEHealthRequest(visionRecipeRequest); }

    public T visitWarning(IWarning warning) { return null; }

    public T visitWebBasedLabRequestConfiguration(IWebBasedLabRequestConfiguration webBasedLabRequestConfiguration) { return visitVersionableEntity(webBasedLabRequestConfiguration); }

    /**
     * Four calls to the default: weekday regime entry, coded posology regime entry, coded posology
     * entry, abstract entity. This matches the date and day-number regime entries.
     */
    public T visitWeekdayCodedPosologyRegimeEntry(IWeekdayCodedPosologyRegimeEntry weekdayCodedPosologyRegimeEntry) { return visitCodedPosologyRegimeEntry(weekdayCodedPosologyRegimeEntry); }

    public T visitHealthPagesContactIdentification(IHealthPagesContactIdentification healthPagesContactIdentification) { return null; }

    public T visitMediPrimaCoverage(IMediPrimaCoverage mediPrimaCoverage) { return null; }

    public T visitSearchResultCode(ISearchResultCode searchResultCode) { return null; }

    public T visitSearchResultCodeResponse(ISearchResultCodeResponse searchResultCodeResponse) { return null; }

    public T visitSearchResultCodeRequest(ISearchResultCodeRequest searchResultCodeRequest) { return null; }

    /**
     * External query blocks, lines and line conditions all forward separately to
     * visitVersionableEntity. No one of them passes through another.
     */
    public T visitExternalQueryBlock(IExternalQueryBlock externalQueryBlock) { return visitVersionableEntity(externalQueryBlock); }

    public T visitTreatmentDataRequest(ITreatmentDataRequest treatmentDataRequest) { return null; }

    public T visitPlannedItemDataRequest(IPlannedItemDataRequest plannedItemDataRequest) { return null; }

    /**
     * Export preferences go directly to visitAbstractEntity.
     */
    public T visitExportPreference(IExportPreference exportPreference) { return visitAbstractEntity(exportPreference); }

    /**
     * All member data visits (request, response, reimbursement, medical house, hospitalisation,
     * care path, reference pharmacy, global medical file) are leaves with no shared level.
     */
    public T visitMemberDataRequest(IMemberDataRequest memberDataRequest) { return null; }

    public T visitMemberDataResponse(IMemberDataResponse memberDataResponse) { return null; }

    public T visitMemberDataReimbursement(IMemberDataReimbursement memberDataReimbursement) { return null; }

    public T visitMemberDataMedicalHouse(IMemberDataMedicalHouse memberDataMedicalHouse) { return null; }

    public T visitMemberDataHospitalisation(IMemberDataHospitalisation memberDataHospitalisation) { return null; }

    public T visitMemberDataCarePath(IMemberDataCarePath memberDataCarePath) { return null; }

    public T visitMemberDataReferencePharmacy(IMemberDataReferencePharmacy memberDataReferencePharmacy) { return null; }

    public T visitMemberDataGlobalMedicalFile(IMemberDataGlobalMedicalFile memberDataGlobalMedicalFile) { return null; }

    public T visitPlannedItemSchemeEntry(IPlannedItemSchemeEntry plannedItemSchemeEntry) { return null; }

    /**
     * The therapeutic link responses and relationship are leaves and are not forwarded to
     * visitEHealthResponse, which is itself a leaf.
     */
    public T visitEHealthGetTherpeuticLinksResponse(IEHealthGetTherpeuticLinksResponse eHealthGetTherpeuticLinksResponse) { return null; }

    public T visitEHealthTherapeuticLinkActionResponse(IEHealthTherapeuticLinkActionResponse eHealthTherapeuticLinkActionResponse) { return null; }

    public T visitEHealthTherapeuticRelationship(IEHealthTherapeuticRelationship eHealthTherapeuticRelationship) { return null; }

    /**
     * The artifact URL request forwards to visitEHealthRequest, while the artifact URL response
     * and the assertion response are leaves.
     */
    public T visitArtifactUrlRequest(IArtifactUrlRequest artifactUrlRequest) { return visitEHealthRequest(artifactUrlRequest); }

    public T visitArtifactUrlResponse(IArtifactUrlResponse artifactUrlResponse) { return null; }

    public T visitSamlAssertionResponse(ISamlAssertionResponse samlAssertionResponse) { return null; }

    public T visitMergePatientRequest(IMergePatientRequest mergePatientRequest) { return null; }

    /**
     * Work accident and its request are both leaves with no link to each other.
     */
    public T visitWorkAccident(IWorkAccident workAccident) { return null; }

    public T visitWorkAccidentRequest(IWorkAccidentRequest workAccidentRequest) { return null; }

    /**
     * Tenant sync goes directly to visitAbstractEntity, as patient sync does. Tenant configuration
     * goes through the versionable level instead.
     */
    public T visitTenantSync(ITenantSync tenantSync) { return visitAbstractEntity(tenantSync); }

    /**
     * A leaf, like the other bare null-returning methods. Only a direct override gives it a
     * non-null result.
     */
    public T visitSpecialStatus(ISpecialStatus specialStatus) { return null; }
}
