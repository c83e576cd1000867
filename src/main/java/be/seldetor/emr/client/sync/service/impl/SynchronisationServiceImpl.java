/*
 * Runs one client synchronisation pass as a singleton and decides how its failures are handled.
 * syncLocalEntities always runs syncUp first, then syncDown when a sync down is requested, has
 * never completed, or is older than the configured minimum interval. It tracks failures where the
 * server never replied and lets a limited number of them in a row pass quietly before the error
 * goes to the context and listeners. The static helpers compare a local Index with a server Index
 * by their entry ids. A fixed order of record item classes is built once when the class loads.
 */
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.dao.HealthInsuranceDao;
import be.seldetor.emr.client.dao.InsuranceCurrentDataDao;
import be.seldetor.emr.client.dao.MessageDocumentDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.PatientSyncDao;
import be.seldetor.emr.client.dao.RecordItemDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.enums.SyncThrottling;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.RecordItemService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.UpgradeClientException;
import be.seldetor.emr.client.service.impl.RecordItemServiceBase;
import be.seldetor.emr.client.service.online.LetterDocumentServiceOnline;
import be.seldetor.emr.client.sync.dao.ServerGeneratedPropertiesDao;
import be.seldetor.emr.client.sync.dao.SyncStatusDao;
import be.seldetor.emr.client.sync.service.ConflictQueueService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.FXEntityMarshaller;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXCoMorbidity;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordResponse;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.dao.FXDao;

import com.google.inject.Injector;
import com.google.inject.Singleton;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.hc.core5.http.NoHttpResponseException;
import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.service.online.TarificationServiceOnline;
import be.seldetor.emr.client.service.online.TenantDataServiceOnline;
import be.seldetor.emr.client.sync.ConflictQueueEntity;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.OfflineQueueEntity;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.ServerGeneratedProperties;
import be.seldetor.emr.client.sync.SyncStatus;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.dto.response.TenantData;
import be.seldetor.emr.common.exceptions.MaximumOfflineDurationExceededException;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXVersionableEntity;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;
import jakarta.persistence.PersistenceException;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.Response;
import java.util.regex.Pattern;
import org.h2.jdbc.JdbcSQLException;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.exception.GenericJDBCException;
import be.seldetor.emr.client.service.CommentModuleService;
import be.seldetor.emr.client.service.LetterTemplateService;
import be.seldetor.emr.client.service.SyncedService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.common.dto.CustomResultCodeSyncSummary;
import be.seldetor.emr.common.dto.IndexEntry;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXCodeRank;
import be.seldetor.emr.dto.javafx.FXCommentModule;
import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXDocumentRank;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXLetterTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.LocalSummary;
import com.google.inject.util.Types;
import be.seldetor.emr.client.service.CustomMedicationTemplateService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXResponse;
import be.seldetor.emr.dto.javafx.dao.impl.SyncScope;
import be.seldetor.emr.dto.util.Visitor;
import jakarta.persistence.EntityManager;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import be.seldetor.emr.client.enums.UserActivity;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXUserRole;
import org.apache.commons.collections.CollectionUtils;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import java.util.Iterator;
import be.seldetor.emr.common.dto.IndexBuilder;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.client.dao.DomainUtils;
import be.seldetor.emr.client.sync.ConflictLinkReplacementTuple;
import be.seldetor.emr.client.sync.ConflictPathReplacementTuple;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IAddress;
import be.seldetor.emr.dto.IHealthApproach;
import be.seldetor.emr.dto.IHealthInsurance;
import be.seldetor.emr.dto.IInsuranceCurrentData;
import be.seldetor.emr.dto.ILabResultEntry;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IPatientRecordItem;
import be.seldetor.emr.dto.IPregnancy;
import be.seldetor.emr.dto.IPregnancyChildInfo;
import be.seldetor.emr.dto.IPregnancyFollowUpEntry;
import be.seldetor.emr.dto.IRecordItem;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import jakarta.ws.rs.core.MediaType;
import org.hibernate.proxy.HibernateProxy;

/*
 * Replays a queue of REST requests recorded while offline, and pulls server data back into the
 * local store. syncUp takes queued entries one at a time in queue order. For each entry it
 * unmarshals the request and fills in link ids and path placeholders from server ids recorded
 * earlier in the same run. It then sends the request and records the ids the server returns, so
 * later entries can point to entities created by earlier ones. Failed requests for FX entities go
 * to the conflict queue. syncDown cleans local data and then, if allowed, updates it. The rank
 * indexes are fetched lazily and cached, and the sync status is kept in a local table that the
 * offline-duration check reads.
 */

/**
 * One instance is shared, so the synchronized syncUp and syncDown use the same lock and never run
 * at the same time.
 */

/*
 * Copies code ranks, custom result codes, document ranks, medication ranks, patients, users, user
 * addresses, comment modules and letter templates from the server's REST endpoints into local
 * storage, mostly scoped to the id of the context's on-behalf-of party. Most kinds compare the
 * local index with the server index: when local is empty relative to the server they fetch the
 * whole list in one call, otherwise they hand both indexes to updateLocalEntities with optional
 * callbacks and a service. Custom result codes instead compare summaries of last modification date
 * and count, and page through an endpoint. Each method returns false only when a persistence error
 * was logged and swallowed because suppressPersistenceErrors was set, and combines partial results
 * with &= so one failure stays recorded.
 */

/**
 * Guice keeps one instance per injector, so the final fields below are shared by every sync run
 * that uses this object.
 */

/*
 * Brings local copies of entities in line with server indexes, one entity kind per method, and
 * returns a boolean that stays true only while every reported persistence step succeeded. Custom
 * medication templates, persons and institutions are compared as whole indexes. Addresses and
 * patient items are walked per owner, using the nested indexes carried by each parent index entry.
 * Each per-owner method either fetches a full list from an "all" endpoint or compares entries
 * against an "index" endpoint. It also hands in callbacks that attach the owning party or patient,
 * which they read from the local store by id, so a parent kind's update has to run before its
 * nested items for the owner to be found.
 */

/**
 * Guice keeps one instance per injector, so the injector field and the sync context read through
 * the base class are shared by every caller of this service.
 */

/*
 * Pulls server-side changes into the local database during a down sync. Each entry of a server
 * index is compared with the local index entry that has the same id. For patients, a missing local
 * entry or a differing change counter downloads the whole patient record and writes it in one
 * transaction; other mismatches fetch one entity from wsPath + "/" + id. Every server request
 * first goes through beforeSyncDownRequest, which aborts once the client has gone offline and
 * waits while throttling is paused. The daos' entity managers are cleared after batches, so loaded
 * entities are not kept in memory.
 */

/*
 * Keeps the local JPA datastore in step with the server, both by downloading entity lists and by
 * removing local rows the server no longer lists. Every download follows the same order:
 * beforeSyncDownRequest, a REST GET on the given path, checkGetOK, then merging each entity
 * through a DAO inside one transaction, then clearing the entity manager. Cleanup compares local
 * indexes with server indexes type by type, removing child rows before their parents, and reports
 * through a boolean whether any persistence error was suppressed. freezeSync and
 * determineSyncThrottling read the shared sync context, and the throttling result is written back
 * into its sync status.
 */

/**
 * Guice keeps one instance per injector, so fixedSyncThrottling is shared by every caller of this
 * service.
 */

/*
 * Clears a patient's locally stored record items so they can be rebuilt from a synchronisation
 * index, then records how far the patient has been cleaned. The single method looks up the patient
 * from an index entry and calls the inherited cleanLocalRecordItemEntities once per record-item
 * type. Each call gets that type's DAO, the patient, and the nested index read from the entry
 * under a fixed key. Types whose entities own children or link to other entities also get a
 * callback that removes or detaches those links. The boolean results of all steps are combined,
 * and the patient's clean counter is set to the entry's change counter in a final transaction.
 */

/**
 * Bound as a Guice singleton, so every injection point shares one instance and the same
 * patientDao; the method keeps no per-call state in fields, so overlapping calls only share the
 * DAOs.
 */

/*
 * Mirrors the central server into the local database during a sync down. Per-domain indexes of
 * server ids are fetched over REST and kept in fields until a clear method resets them. The clean
 * methods then compare local rows against an index and delete every row whose server id is absent
 * from it, plus every row that only has a local id. Each deletion runs in its own transaction,
 * skips rows modified after the sync-down start, and can run callbacks that detach references
 * before removal and delete orphans afterwards. An index gated by a missing permission comes back
 * empty, so cleaning against it removes all local rows of that kind.
 */

/**
 * As a Guice singleton, one instance holds the cached indexes and maps for the whole injector. A
 * fetched index therefore stays in use across syncs until clearIndexes or a single clear method
 * sets it back to null.
 */

/*
 * Keeps the local store in step with the server during synchronisation. The down-sync steps retry
 * cleaning or updating local entities and fall back to dropping them. The index checks compare
 * server and local index entries by revision and last modification date to decide whether anything
 * must be fetched. DAOs and record item services are built by the Guice injector on first use and
 * cached per concrete entity class in maps shared by all calls. The inner visitor writes each
 * downloaded record item to the local store after linking it to its patient or parent entity, and
 * skips items whose parent cannot be found.
 */

/**
 * Guice creates one instance per injector, so the three caches below live as long as that
 * injector.
 */

@SuppressWarnings({"unchecked", "rawtypes"})
@Singleton
public class SynchronisationServiceImpl extends SynchronisationServiceBase implements SynchronisationService {
	static final int SYNC_DOWN_RETRIES = 3;
	static final int MAX_CONSECUTIVE_NO_RESPONSE_FAILURES = 3;
	private static final int ENTITY_MGR_CLEAR_THRESHOLD = 100;
	private static final int CUSTOMRESULTCODE_MAX_PAGES = 10000;
	private static final int SYNC_THROTTLE_SLEEP = 2000;

    /**
     * Start and stop of a patient clean are logged at INFO, each record-item type at FINE, and
     * each type's completion at FINEST, so a FINE log shows which type was being cleaned when a
     * call stopped.
     */
    private static final Logger LOG = Logger.getLogger(SynchronisationServiceImpl.class.getName());

    // The anonymous GenericType subclasses keep the full generic type at runtime, which
    // Response.readEntity needs to deserialise the body into Index or FXPatientRecordResponse.
    private static final GenericType<Index> IndexType = new GenericType<>() {};
	private static final GenericType<FXPatientRecordResponse> PatientRecordResponseType = new GenericType<FXPatientRecordResponse>() {
	};
	
	/**
	 * Filled once by the static block at the end of the class; the list position of each class is
	 * the value stored for it in RECORD_ITEM_ORDER.
	 */
	private static final List<Class<?>> RECORD_ITEM_TYPES = new ArrayList<>();

    /**
     * Rank per record item class, read by the comparator in updateLocalPatientRecord to order a
     * record's items before they are processed and visited.
     */
    private static final Map<Class<?>, Integer> RECORD_ITEM_ORDER = new HashMap<>();
	
	private final ConflictQueueService conflictQueueService;

    /**
     * Used only to obtain the CustomMedicationTemplateService and PersonService instances that go
     * into updateLocalEntities as its last argument.
     */
    private final Injector injector;
	private final FXEntityMarshaller entityMarshaller;
	private final OfflineQueueHelper offlineQueueHelper;
	private final SaveServerGeneratedPropertiesVisitor saveServerGeneratedPropertiesVisitor;
	private final LoadServerGeneratedPropertiesVisitor loadServerGeneratedPropertiesVisitor;
	private final ServerGeneratedPropertiesDao serverGeneratedPropertiesDao;

    private final EntityManagerProvider entityManagerProvider;
  /**
   * These four DAOs are used only by cleanLocalPatients, to delete a removed patient's insurances,
   * current insurance data and sync records.
   */
  private final PatientDao patientDao;
  private final HealthInsuranceDao healthInsuranceDao;
  private final InsuranceCurrentDataDao insuranceCurrentDataDao;
  private final PatientSyncDao patientSyncDao;
	private final MessageDocumentDao messageDocumentDao;
    private final AccessManager accessManager;
    /**
     * Asked by getRecordItemService for the service class that belongs to a given record item.
     */
    private final RecordItemServiceVisitor recordItemServiceVisitor;

    private final LetterDocumentServiceOnline letterDocumentServiceOnline;

    /**
     * Keyed by concrete entity class and filled lazily; the shown code never evicts entries, so
     * each class is resolved through the injector only once.
     */
    private final Map<Class<?>, FXDao<?>> cachedFxDaos = new HashMap<>();
    private final Map<Class<?>, RecordItemDao<?>> cachedRecordItemDaos = new HashMap<>();
    private final Map<Class<?>, RecordItemService<?>> cachedRecordItemServices = new HashMap<>();

	/**
	 * Milliseconds; syncLocalEntities skips syncDown while the last completed sync down is younger
	 * than this, unless a sync down is requested.
	 */
	private final long minTimeBetweenSync;

    /**
     * Highest number of record items a downloaded patient record may hold; a record with more is
     * skipped and its patient id reported as skipped.
     */
    private final long syncItemLimit;

	/**
	 * Counts back-to-back runs that ended in a no-response failure; any run that completes or
	 * fails for another reported reason sets it back to 0. Only read and written inside the
	 * synchronized syncLocalEntities.
	 */
	private int consecutiveNoResponseFailures;

    // Each attribute set asks for READ rights in one module domain. The communication set gates
    // both the message index and the comment module index.
    private final AccessAttributes communicationAccessAttributes = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes patientAccessAttributes = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes managementMedicationTemplateAccessAttributes = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes medicationAccessAttributes = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes letterTemplateAccessAttributes = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MANAGEMENT_LETTER_TEMPLATE)
            .crudTypes(CRUDType.READ)
            .build();
	/**
	 * Built once and checked before fetching a tariff application session for episode PUT
	 * requests.
	 */
	private final AccessAttributes tarifPlusAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();

    /**
     * Receives the whole sorted item list of a patient record in processBeforeSync, before the
     * per-type id copying done there.
     */
    private final RecordItemService<FXRecordItem> recordItemServiceBase;
	private final SyncStatusDao syncStatusDao;

  /**
   * When non-null, this overrides the activity-based choice in determineSyncThrottling for every
   * call.
   */
  private SyncThrottling fixedSyncThrottling;

    // Indexes retrieved from the central server during a sync, cached until they are cleared.
    private Index patientIndex;
    // A null field means the matching getter will contact the server on its next call. A non-null
    // field, even an empty index, is returned as is.
    private Index userIndex;
    private Index codeRankIndex;
    private Index letterTemplateIndex;
    private Index customMedicationTemplateIndex;
    private Index messageIndex;
    private Index personIndex;
    private Index institutionIndex;
    private Index commentModuleIndex;
	/**
	 * Both indexes stay cached after their first fetch; nothing in this class sets them back to
	 * null.
	 */
	private Index documentRankIndex;
    private Index medicationCodeRankIndex;

	@Inject
	public SynchronisationServiceImpl(final Injector injector, final LocalContext context, final RestClient restClient,
			final OfflineQueueHelper offlineQueueHelper, final ConflictQueueService conflictQueueService,
			final FXEntityMarshaller entityMarshaller,
			final SaveServerGeneratedPropertiesVisitor saveServerGeneratedPropertiesVisitor,
			final LoadServerGeneratedPropertiesVisitor loadServerGeneratedPropertiesVisitor,
			final ServerGeneratedPropertiesDao serverGeneratedPropertiesDao,
			final EntityManagerProvider entityManagerProvider, final PatientDao patientDao,
			final AccessManager accessManager, final RecordItemServiceVisitor recordItemServiceVisitor,
			final HealthInsuranceDao healthInsuranceDao, final InsuranceCurrentDataDao insuranceCurrentDataDao,
			final PatientSyncDao patientSyncDao, final MessageDocumentDao messageDocumentDao,
			final LetterDocumentServiceOnline letterDocumentServiceOnline, final SyncStatusDao syncStatusDao) {
		super(context, restClient);
		this.injector = injector;
		this.conflictQueueService = conflictQueueService;
		this.offlineQueueHelper = offlineQueueHelper;
		this.entityMarshaller = entityMarshaller;
		this.saveServerGeneratedPropertiesVisitor = saveServerGeneratedPropertiesVisitor;
		this.loadServerGeneratedPropertiesVisitor = loadServerGeneratedPropertiesVisitor;
		this.serverGeneratedPropertiesDao = serverGeneratedPropertiesDao;
		this.entityManagerProvider = entityManagerProvider;
		this.patientDao = patientDao;
		this.accessManager = accessManager;
		this.recordItemServiceVisitor = recordItemServiceVisitor;
		this.healthInsuranceDao = healthInsuranceDao;
		this.insuranceCurrentDataDao = insuranceCurrentDataDao;
		this.patientSyncDao = patientSyncDao;
		this.messageDocumentDao = messageDocumentDao;
		this.letterDocumentServiceOnline = letterDocumentServiceOnline;
		this.syncStatusDao = syncStatusDao;

		String fixedSyncThrottlingString = Configuration.getProperty("fixedSyncThrottling");
		// An unset or empty property leaves fixedSyncThrottling null. A value that names no
		// constant makes valueOf throw IllegalArgumentException, which is logged as SEVERE while
		// construction carries on.
		if (!StringUtils.isEmpty(fixedSyncThrottlingString)) {
			try {
				SyncThrottling syncThrottling = SyncThrottling.valueOf(fixedSyncThrottlingString);
				this.fixedSyncThrottling = syncThrottling;
			} catch (IllegalArgumentException iae) {
				EMRApp.logException(LOG, iae, Level.SEVERE);
			}
		}

		minTimeBetweenSync = Configuration.getLongProperty("minTimeBetweenSync");
		syncItemLimit = Configuration.getLongProperty("syncItemLimit");
		// Every patient-based lookup, every write and every cache call in this instance throws
		// UnsupportedOperationException. Only members inherited from RecordItemServiceBase and not
		// overridden here can be used through it.
		recordItemServiceBase = new RecordItemServiceBase<FXRecordItem>(injector, null, context) {
			@Override
			public List<FXRecordItem> findByPatient(final FXPatient patient) {
				throw new UnsupportedOperationException();
			}

			@Override
			public List<FXRecordItem> findAllRevisionsByPatient(final FXPatient patient) {
				throw new UnsupportedOperationException();
			}

			@Override
			public FXRecordItem create(final FXRecordItem entity) {
				throw new UnsupportedOperationException();
			}

			@Override
			public FXRecordItem update(final FXRecordItem entity) {
				throw new UnsupportedOperationException();
			}

			@Override
			public FXRecordItem delete(final FXRecordItem entity) {
				throw new UnsupportedOperationException();
			}

			@Override
			public FXRecordItem findById(final FXPatient patient, final Long id) {
				throw new UnsupportedOperationException();
			}

			@Override
			public List<FXRecordItem> findByIds(final FXPatient patient, final Collection<Long> ids) {
				throw new UnsupportedOperationException();
			}

			@Override
			public FXRecordItem findCachedById(final FXPatient patient, final Long id) {
				throw new UnsupportedOperationException();
			}

			@Override
			public void cacheById(final FXPatient patient, final Long id) {
				throw new UnsupportedOperationException();
			}

			@Override
			public void cacheByIds(final FXPatient patient, final Set<Long> id) {
				throw new UnsupportedOperationException();
			}
		};
	}

	/**
	 * True when the server has entries and the local index either has none or is more than 50
	 * entries behind. For example, with 120 server entries, 60 local entries give 120 - 60 = 60 >
	 * 50, so the result is true, while 80 local entries give 40, so it is false. A local index
	 * larger than the server's gives a negative difference and false. Both indexes must be
	 * non-null.
	 */
	private static boolean isLocalEmpty(final Index localIndex, final Index serverIndex) {
		if (serverIndex.getIndexEntries().isEmpty()) {
			return false; // local can't be empty when no entries on the server
		}

		if (localIndex.getIndexEntries().isEmpty()) {
			return true;
		}

		return serverIndex.getIndexEntries().size() - localIndex.getIndexEntries().size() > 50;
	}

	/**
	 * True when every server id also exists locally; extra local ids do not matter. Local {1,2,3}
	 * against server {1,2} gives true, and local {1} against server {1,2} gives false. An empty
	 * server index always gives true.
	 */
	private static boolean isLocalContained(final Index localIndex, final Index serverIndex) {
		Set<Long> localIds = localIndex.getIndexEntryMap().keySet();
		Set<Long> serverIds = serverIndex.getIndexEntryMap().keySet();
		return localIds.containsAll(serverIds);
	}

	/**
	 * get the LUIDs for which there are items on the server, but locally they are not present
	 */
	private static Set<Long> getUncontainedServerIds(final Index localIndex, final Index serverIndex) {
		// The ids are copied into a new HashSet first, because removeAll on the map's own keySet
		// view would also remove entries from the server index. With server {1,2,3} and local {2},
		// the result is {1,3}.
		Set<Long> uncontainedServerIds = new HashSet<>(serverIndex.getIndexEntryMap().keySet());
		uncontainedServerIds.removeAll(localIndex.getIndexEntryMap().keySet());
		return uncontainedServerIds;
	}

	@Override
	public synchronized void syncLocalEntities(final boolean syncDownRequested) {
		// Returns before touching the sync status, so neither the flags below nor the finally
		// block apply in this case.
		if (context.isWorkingOfflineUntilNextLogin()) {
			LOG.info("Synchronisation aborted user has chosen to stay offline until the next login.");
			return;
		}
		context.getSyncStatus().setHasGoneOffline(false);
		context.getSyncStatus().setCurrentlySyncing(true);
		Thread thread = Thread.currentThread();
		int oldPriority = thread.getPriority();
		try {
			// The current thread runs at minimum priority for the whole pass; finally puts the old
			// priority back on every exit path.
			thread.setPriority(Thread.MIN_PRIORITY);
			syncUp();

			Date lastSyncDownCompleted = context.getSyncStatus().getLastSyncDownCompleted();
			// Example: with minTimeBetweenSync at 300000 and the last sync down completed 200000
			// ms ago, syncDown is skipped unless syncDownRequested is true. A null completion date
			// always triggers it.
			if (syncDownRequested || lastSyncDownCompleted == null
					|| new Date().getTime() - lastSyncDownCompleted.getTime() > minTimeBetweenSync) {
				syncDown();
			}
			// Reached only when syncUp and any syncDown finished without throwing.
			consecutiveNoResponseFailures = 0;
			context.syncDownFinishedNormally();
		} catch (HasGoneOfflineDuringSyncException exception) {
			// This return and the ones below still run the finally block, so indexes and caches
			// are cleared and the currently-syncing flag is reset. The failure counter and the
			// listeners are left untouched.
			LOG.log(Level.INFO, "Synchronisation aborted because the status changed to offline", exception);
			return;
		} catch (Exception exception) {
			Throwable cause = exception.getCause();
			// UpgradeClientException is accepted either as the thrown exception itself or as its
			// direct cause. Deeper causes are not examined.
			if (exception instanceof UpgradeClientException clientException) {
				context.setAvailableClientVersion(clientException.getExpectedVersion());
			} else if (cause instanceof UpgradeClientException clientException) {
				context.setAvailableClientVersion(clientException.getExpectedVersion());
			}
			// An unreachable server ends the run quietly. The no-response counter is not changed,
			// and neither the context nor the listeners are told.
			if (Context.isConnectionException(exception)) {
				LOG.log(Level.INFO, "Synchronisation aborted because the server was not reachable.", exception);
				return;
			}
			// The counter is only increased when the failure is a no-response one, because &&
			// short-circuits. With a limit of 3, the first and second consecutive failures return
			// here. The third makes the counter 3, which fails the test and falls through to be
			// reported.
			if (isNoResponseFailure(exception) && ++consecutiveNoResponseFailures < MAX_CONSECUTIVE_NO_RESPONSE_FAILURES) {
					LOG.log(Level.WARNING, "Synchronisation aborted because the server did not respond (%d consecutive time(s)); retrying on the next sync check."
									.formatted(consecutiveNoResponseFailures),
							exception);
					return;
			}
			// Any failure that reaches this point is reported once through the context, each
			// listener and the SEVERE log. The counter starts again from 0 afterwards.
			consecutiveNoResponseFailures = 0;
			context.syncFinishedException();
			listeners.forEach(l -> l.onSynchronisationException(exception));
			EMRApp.logException(LOG, exception, Level.SEVERE);
		} finally {
			// Runs after success, failure and every early return inside the try, so per-run state
			// is cleared before the next run.
			clearIndexes();
			clearCaches();
			thread.setPriority(oldPriority);
			// Cleared last, after the priority is restored.
			context.getSyncStatus().setCurrentlySyncing(false);
		}
	}

	/**
	 * A "no response" failure: the server never replied, which Apache HttpClient 5 reports as a
	 * {@link NoHttpResponseException}. The whole cause chain is inspected.
	 *
	 * @param exception the exception thrown while synchronising
	 * @return true when the cause chain contains a {@link NoHttpResponseException}
	 */
	static boolean isNoResponseFailure(final Throwable exception) {
		// indexOfType also matches subclasses of NoHttpResponseException and returns -1 when no
		// match is found. A null argument therefore gives false.
		return ExceptionUtils.indexOfType(exception, NoHttpResponseException.class) >= 0;
	}

	static {
		// Runs when the class loads, after RECORD_ITEM_TYPES and RECORD_ITEM_ORDER have been
		// created, because those static fields are declared earlier in the class.
		RECORD_ITEM_TYPES.add(FXEpisode.class);
		RECORD_ITEM_TYPES.add(FXHealthApproach.class);
		RECORD_ITEM_TYPES.add(FXContact.class);
		RECORD_ITEM_TYPES.add(FXSubContact.class);
		RECORD_ITEM_TYPES.add(FXSOEPRule.class);
		RECORD_ITEM_TYPES.add(FXMedicationEntry.class);
		RECORD_ITEM_TYPES.add(FXPrescription.class);
		RECORD_ITEM_TYPES.add(FXLetter.class);
		RECORD_ITEM_TYPES.add(FXLabResult.class);
		RECORD_ITEM_TYPES.add(FXLabResultEntry.class);
		RECORD_ITEM_TYPES.add(FXNote.class);
		RECORD_ITEM_TYPES.add(FXFamilyHistory.class);
		RECORD_ITEM_TYPES.add(FXVaccination.class);
		RECORD_ITEM_TYPES.add(FXContactPerson.class);
		RECORD_ITEM_TYPES.add(FXParameterGroup.class);
		RECORD_ITEM_TYPES.add(FXParameterGroupEntry.class);
		RECORD_ITEM_TYPES.add(FXRiskInformation.class);
		RECORD_ITEM_TYPES.add(FXConsent.class);
		RECORD_ITEM_TYPES.add(FXTreatment.class);
		RECORD_ITEM_TYPES.add(FXEnrollment.class);
		RECORD_ITEM_TYPES.add(FXCoMorbidity.class);
		RECORD_ITEM_TYPES.add(FXMedicalIntolerance.class);
		RECORD_ITEM_TYPES.add(FXOtherContraIndication.class);
		RECORD_ITEM_TYPES.add(FXChapterIVAskRequest.class);
		RECORD_ITEM_TYPES.add(FXChapterIVAskResponse.class);
		RECORD_ITEM_TYPES.add(FXChapterIVConsultResponse.class);
		RECORD_ITEM_TYPES.add(FXPlannedItem.class);
		RECORD_ITEM_TYPES.add(FXReminderOnPlannedItem.class);
		RECORD_ITEM_TYPES.add(FXSickLeave.class);
		RECORD_ITEM_TYPES.add(FXPeriod.class);
		RECORD_ITEM_TYPES.add(FXPregnancy.class);
		RECORD_ITEM_TYPES.add(FXPregnancyChildInfo.class);
		RECORD_ITEM_TYPES.add(FXPregnancyFollowUpEntry.class);

		// Stores each class's list index as its rank: FXEpisode maps to 0, FXHealthApproach to 1,
		// and so on up to FXPregnancyFollowUpEntry at 32. Inserting a class in the middle of the
		// list shifts the rank of every class after it. If a class were added twice, the later
		// position would overwrite the earlier one.
		for (int i = 0; i < RECORD_ITEM_TYPES.size(); i++) {
			RECORD_ITEM_ORDER.put(RECORD_ITEM_TYPES.get(i), i);
		}
	}
	/**
	 * Sends every queued offline request to the server; failed requests for FX entities are moved to the conflict queue.
	 */
	public synchronized void syncUp() {
		LOG.log(Level.INFO, "Start syncUp");
		// The gone-offline flag is cleared before the queue is replayed.
		context.getSyncStatus().setHasGoneOffline(false);
		context.startedSyncUp();
		OfflineQueueEntity qEntity;
		boolean hadConflict = false;
		boolean isFXAbstractEntity = false;
		try {
			// The first entry is read again on every pass and removed only after it is processed.
			// A connection exception thrown below leaves the loop before removal, so that entry
			// stays at the head of the queue for the next syncUp.
			while ((qEntity = offlineQueueHelper.findFirst()) != null) {
				// Reset for each entry, so the conflict handling below only sees the kind of the
				// current request.
				isFXAbstractEntity = false;
				Response response = null;
				Object responseEntity = null;
				String origWsPath = qEntity.getWsPath();
				String resourcePath = origWsPath;
				try {
					Object request;
					try {
						// A failure here is caught by the outer handler while isFXAbstractEntity
						// is still false, so the entry is only logged and then removed, never
						// queued as a conflict.
						request = entityMarshaller.unmarshal(qEntity.getEntity());
					} catch (Exception e) {
						throw new IllegalStateException("Error unmarshalling offline entity: '" + qEntity.getEntity() + "'", e);
					}
					Object localEntity;
					try {
						String newEntity = qEntity.getNewEntity();
						// newEntity holds the local copy that should receive server-generated
						// values; when it is empty, the request object itself is updated.
						localEntity = StringUtils.isEmpty(newEntity) ? request : entityMarshaller.unmarshal(newEntity);
					} catch (Exception e) {
						throw new IllegalStateException("Error unmarshalling offline newEntity: '" + qEntity.getNewEntity() + "'", e);
					}
					FXDao<FXAbstractEntity> entityDao;
					if (request instanceof FXAbstractEntity entity) {
						isFXAbstractEntity = true;
						// Entity types without a registered DAO are still sent, but no local DAO
						// sync happens after the response.
						if (FXDomainUtils.hasFXDao(request.getClass())) {
							entityDao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(request.getClass()));
						} else {
							entityDao = null;
						}
						// This must run before the link and path steps below, because the visitor
						// loads the server-generated values stored earlier in this run, which
						// those steps rely on.
						entity.acceptNested(loadServerGeneratedPropertiesVisitor);
						buildLinkProperties(qEntity.getLinkReplacementTuples(), entity);
						// The resolved path is used for the request, while origWsPath keeps the
						// placeholder form for the conflict record.
						resourcePath = substitutePlaceholders(resourcePath, qEntity.getPathReplacementTuples(), entity);
					} else
						entityDao = null;
					WebTarget resource = restClient.resource().path(resourcePath);
					switch (qEntity.getRequestType()) {
					case POST:
						response = resource.request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
						checkPostOK(response);
						break;
					case PUT:
						// Episodes are wrapped with a tariff session key, which is null when the
						// user has no read access to the tarification module.
						if (request instanceof FXEpisode) {
							FXEpisodeRequest episodeRequest = new FXEpisodeRequest();
							episodeRequest.setEpisode((FXEpisode) request);
							TarifPlusApplicationSessionKey applicationSession = accessManager.hasAccess(tarifPlusAccessAttributes) ? injector.getInstance(TarificationServiceOnline.class).getApplicationSession() : null;
							episodeRequest.setTarifPlusApplicationSessionKey(applicationSession);
							response = resource.request(restClient.getDefaultMediaType()).put(Entity.entity(episodeRequest, restClient.getDefaultMediaType()));
						} else
							response = resource.request(restClient.getDefaultMediaType()).put(Entity.entity(request, restClient.getDefaultMediaType()));
						checkPutOK(response);
						break;
					case DELETE:
						response = resource.request(restClient.getDefaultMediaType()).delete();
						checkDeleteOK(response);
						break;
					case GET:
						response = resource.request(restClient.getDefaultMediaType()).get();
						checkGetOK(response);
						break;
					}
					try {
						// A 204 response or an empty body leaves responseEntity null, so nothing
						// is mapped back to the local entity.
						if (response != null && response.getStatus() != Response.Status.NO_CONTENT.getStatusCode() && response.hasEntity()) {
							responseEntity = response.readEntity(request.getClass());
						}
					} catch (IllegalStateException e) {
						EMRApp.logException(LOG, e, Level.WARNING);
					}
					try {
						// Server values are copied into the local entity and saved as
						// ServerGeneratedProperties. This is how later queue entries resolve
						// placeholders that refer to this entity.
						if (localEntity instanceof FXAbstractEntity entity && responseEntity instanceof FXAbstractEntity) {
							entity.mapServerGeneratedNested(responseEntity);
							transactional(serverGeneratedPropertiesDao.getEntityMgr(), () -> entity.acceptNested(saveServerGeneratedPropertiesVisitor));
							if (entityDao != null) {
								transactional(entityDao.getEntityMgr(), (() -> entityDao.syncServerGenerated(entity)));
							}
						}
					} catch (PersistenceException e) {
						EMRApp.logException(LOG, e, Level.WARNING);
					}
				} catch (Exception exception) {
					// Connection errors escape syncUp. The entry is kept, the
					// ServerGeneratedProperties clear-up is skipped, and the outer finally still
					// runs.
					if (Context.isConnectionException(exception)) {
						throw exception;
					}
					EMRApp.logException(LOG, exception, Level.WARNING);
					if (isFXAbstractEntity) {
						hadConflict = true;
						ConflictQueueEntity conflictQueueEntity = buildConflictQueueEntity(qEntity);
						// Status 0 means no response was received, for example when unmarshalling
						// or sending failed.
						conflictQueueEntity.setStatus(response != null ? response.getStatus() : 0);
						conflictQueueEntity.setOrigWsPath(origWsPath);
						if (responseEntity != null) {
							try {
								String responseEntityString = entityMarshaller.marshal(responseEntity);
								conflictQueueEntity.setResponseEntity(responseEntityString);
							} catch (Exception marshallException) {
								EMRApp.logException(LOG, marshallException, Level.WARNING);
								conflictQueueEntity.setResponseEntity(responseEntity.toString());
							}
						} else
							conflictQueueEntity.setResponseEntity(exception.toString());
						conflictQueueEntity.setWsPath(resourcePath);
						conflictQueueService.add(conflictQueueEntity);
						LOG.info("Added conflict queue entity " + conflictQueueEntity);
					}
				} finally {
					// The response is closed on every path, including when an exception is
					// rethrown.
					if (response != null) {
						try {
							response.close();
						} catch (Exception e) {
							LOG.log(Level.WARNING, "Error closing response", e);
						}
					}
				}
				offlineQueueHelper.remove(qEntity);
			}
			// Remove the ServerGeneratedProperties stored during the sync process
			transactional(serverGeneratedPropertiesDao.getEntityMgr(), () -> {
				serverGeneratedPropertiesDao.clear();
				return null;
			});
		} finally {
			// Listeners are told about conflicts even when the loop ended early on a connection
			// error.
			if (hadConflict) {
				listeners.forEach(l -> l.onConflict());
			}
			LOG.log(Level.INFO, "End process queue");
		}
	}
	public synchronized void syncDown() {
		context.startedSyncDown();
		context.getSyncStatus().setHasGoneOffline(false);
		// The clean step always runs, even when the update step below is skipped.
		syncDownClean(SYNC_DOWN_RETRIES);
		// If synchronization is disabled using a system property or if
		// the current user is not a regular user, it's not allowed to perform a syncDownUpdate
		if ("true".equals(System.getProperty("disableSyncDown")) || context.getUser().getType() != UserType.USER) {
			return;
		}
		TenantData tenantData = injector.getInstance(TenantDataServiceOnline.class).findTenantData();
		// A tenant-level flag can also turn off the update step for regular users.
		if (!tenantData.getDisableSyncDown()) {
			syncDownUpdate(SYNC_DOWN_RETRIES);
		}
	}
	public Index getDocumentRankIndex() {
		// Fetched only on the first call. A failed status check leaves the field null, so the next
		// call tries again.
		if (documentRankIndex == null) {
			beforeSyncDownRequest();
			Response response = restClient.resource().path(Configuration.getPropertyWithContext("rest.endpoint.documentrank.index")).request(restClient.getDefaultMediaType()).get();
			checkGetOK(response);
			documentRankIndex = response.readEntity(IndexType);
		}
		return documentRankIndex;
	}
	public Index getMedicationCodeRankIndex() {
		// Follows the same lazy fetch-and-cache pattern as the document rank index, with its own
		// configured endpoint.
		if (medicationCodeRankIndex == null) {
			beforeSyncDownRequest();
			Response response = restClient.resource().path(Configuration.getPropertyWithContext("rest.endpoint.medicationrank.index")).request(restClient.getDefaultMediaType()).get();
			checkGetOK(response);
			medicationCodeRankIndex = response.readEntity(IndexType);
		}
		return medicationCodeRankIndex;
	}
	@Override
	public void add(final FXAbstractEntity entity, final String wsPath, final HttpRequestType requestType, final Set<PathReplacementTuple> pathReplacementTuples) {
		// Revisionable entities must use the two-entity overload so their newEntity is queued.
		// Through this overload, newEntity is null and syncUp would update the request object
		// instead.
		if (entity instanceof FXRevisionableEntity) {
			throw new IllegalArgumentException(
					"Use SynchronisationService.add(FXRevisionableEntity entity, FXRevisionableEntity newEntity, String wsPath, HttpRequestType requestType, Set<PathReplacementTuple> pathReplacementTuples) for FXRevisionableEntity instances"
			);
		}
		offlineQueueHelper.add(entity, null, wsPath, requestType, pathReplacementTuples);
	}
	@Override
	public void add(final FXAbstractEntity entity, final FXAbstractEntity newEntity, final String wsPath, final HttpRequestType requestType, final Set<PathReplacementTuple> pathReplacementTuples) {
		// Queues both the request entity and the local entity that syncUp should update with
		// server-generated values.
		offlineQueueHelper.add(entity, newEntity, wsPath, requestType, pathReplacementTuples);
	}
	@Override
	public void add(final Object entity, final String wsPath, final HttpRequestType requestType) {
		// Used for non-FX payloads; syncUp sends these, but a failure for them is logged and
		// dropped rather than queued as a conflict.
		offlineQueueHelper.add(entity, wsPath, requestType);
	}
	@Override
	public void loadSyncStatus() {
		super.loadSyncStatus();
		// Only the first stored row is used, so the table is treated as holding a single sync
		// status.
		SyncStatus existingSyncStatus = syncStatusDao.findAll().stream().findFirst().orElse(null);
		if (existingSyncStatus != null) {
			// Copies the stored values into the in-memory status only when a row exists; otherwise
			// the values set by the base loading step stay.
			context.getSyncStatus().map(syncStatusDao.detach(existingSyncStatus));
		}
	}
	@Override
	public void updateLastOnlineDate() {
		super.updateLastOnlineDate();
		transactional(syncStatusDao.getEntityMgr(), () -> {
			// Creates a row when none exists yet; merge then either inserts it or updates the
			// existing one.
			SyncStatus existingSyncStatus = syncStatusDao.findAll().stream().findFirst().orElse(new SyncStatus());
			existingSyncStatus.map(context.getSyncStatus());
			return syncStatusDao.merge(existingSyncStatus);
		});
	}
	@Override
	public void checkMaximumOfflineDurationExceeded() {
		super.checkMaximumOfflineDurationExceeded();
		// Checked only while offline. With the default of 30 days and a last online date 31 days
		// ago, the expiry date is yesterday, so local entities are dropped. With no last online
		// date, the expiry is 30 days from now, so nothing is dropped.
		if (context.getStatus() == Status.OFFLINE) {
			final Date now = new Date();
			final Date lastOnlineDate = context.getSyncStatus().getLastOnlineDate();
			final int maxRuntimeDays = Configuration.getIntegerProperty("application.maxruntime.days", 30);
			final Date expiryDate = DateTimeUtils.addDayToDate(lastOnlineDate == null ? now : lastOnlineDate, maxRuntimeDays);
			if (now.after(expiryDate)) {
				String message = I18NUtility.getMessage("application.message.maxruntime", maxRuntimeDays);
				dropLocalEntities(new MaximumOfflineDurationExceededException(message));
			}
		}
	}
	/**
	 * Decides from the cause chain. A constraint violation returns true. An H2 JdbcSQLException
	 * inside a GenericJDBCException returns true only when it has no cause of its own and is not
	 * an "already closed" error. Any other cause returns false.
	 */
	protected boolean shouldDropDatabase(final PersistenceException e) {
		Throwable hibernateCause = e.getCause();
		if (hibernateCause instanceof ConstraintViolationException)
			return true;
		if (hibernateCause instanceof GenericJDBCException) {
			Throwable h2Cause = hibernateCause.getCause();
			if (h2Cause instanceof JdbcSQLException) {
				// an "already closed" error from H2 does not lead to dropping the data
				if (StringUtils.containsIgnoreCase(h2Cause.getMessage(), "The object is already closed"))
					return false;
				// drop only when the H2 error has no further cause
				return h2Cause.getCause() == null;
			}
		}
		return false;
	}
	/**
	 * Substitutes the placeholders <b>in the resourcePath</b>.
	 *
	 * @return the resourcePath with placeholders replaced
	 */
	protected String substitutePlaceholders(final String resourcePath, final Set<PathReplacementTuple> replacementTuples, final FXAbstractEntity request) {
		String result = resourcePath;
		// Each tuple's id comes from the stored ServerGeneratedProperties for its class and local
		// id. If none is stored and the request has the same class, the request's own id is used.
		// Otherwise the literal text "null" is written into the path.
		for (PathReplacementTuple tuple : replacementTuples) {
			String placeholder = tuple.getPlaceholder();
			Class<?> tupleEntityClass = tuple.getEntityClass();
			ServerGeneratedProperties serverGeneratedProperties = serverGeneratedPropertiesDao.findByClassAndLocalId(serverGeneratedPropertiesDao.getClassAndLocalId(tupleEntityClass, tuple.getLocalId()));
			Long serverId = null;
			if (serverGeneratedProperties != null)
				serverId = serverGeneratedProperties.getId();
			else if (request.getClass().equals(tupleEntityClass))
				serverId = request.getId();
			String replacementValue = serverId == null ? "null" : serverId.toString();
			// The "(version)" placeholder is replaced with the entity version only for versionable
			// entities; for other entities it stays in the path.
			if (!placeholder.equals("(version)"))
				// avoid interpreting characters in the placeholder
				result = result.replaceAll(Pattern.quote(placeholder), replacementValue);
			else if (request instanceof FXVersionableEntity entity)
				result = result.replaceAll(Pattern.quote("(version)"), Integer.toString(entity.getVersion()));
		}
		return result;
	}
	protected void buildLinkProperties(final List<LinkReplacementTuple> replacementTuples, final FXAbstractEntity request) {
		Map<String, List<LinkReplacementTuple>> linkReplacementTuplesByProperty = new HashMap<>();
		for (LinkReplacementTuple tuple : replacementTuples) {
			// A server id of 0 is treated as unknown, the same as null, and is looked up among the
			// ids stored during this run.
			if (tuple.getServerId() == null || tuple.getServerId().equals(0L)) {
				ServerGeneratedProperties serverGeneratedProperties = serverGeneratedPropertiesDao.findByClassAndLocalId(
						serverGeneratedPropertiesDao.getClassAndLocalId(tuple.getEntityClass(), tuple.getLocalId()));
				if (serverGeneratedProperties != null)
					tuple.setServerId(serverGeneratedProperties.getId());
				else {
					// The tuple is still passed on when no stored properties are found, keeping
					// its null or 0 server id.
					LOG.warning("No ServerGeneratedProperties found for " + tuple.getEntityClass() + " with localId " + tuple.getLocalId());
				}
			}
			String propertyName = tuple.getPropertyName();
			// A null property name only logs a warning; such tuples are grouped under the null
			// key, which HashMap allows.
			if (propertyName == null)
				LOG.warning("Property name was null for " + tuple);
			List<LinkReplacementTuple> linkReplacementTuples;
			if (linkReplacementTuplesByProperty.containsKey(propertyName)) {
				linkReplacementTuples = linkReplacementTuplesByProperty.get(propertyName);
				assert linkReplacementTuples != null;
			} else {
				linkReplacementTuples = new ArrayList<>();
				linkReplacementTuplesByProperty.put(propertyName, linkReplacementTuples);
			}
			linkReplacementTuples.add(tuple);
		}
		// The entity receives all tuples grouped by property name and sets its link ids from them.
		request.buildLinkIDs(linkReplacementTuplesByProperty);
	}
	/**
	 * Runs every update in a fixed order. Because &= always evaluates its right side, a failing
	 * step does not skip the later ones. The result is false if any step returns false.
	 */
	protected boolean updateLocalEntities(final boolean suppressPersistenceErrors) {
		boolean noPersistenceExceptions = true;
		LOG.info("Updating local entities");
		noPersistenceExceptions &= updateLocalCodeRanks(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalDocumentRanks(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalMedicationRanks(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalInstitutions(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalInstitutionAddresses(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalUsers(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalUserAddresses(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalCommentModules(suppressPersistenceErrors);
		// Custom result codes are updated only when this feature flag is on, and then before
		// patients.
		if (context.isFeatureFlagEnabled("emrserver.sync.customresultcode.upfront")) {
			noPersistenceExceptions &= updateLocalCustomResultCodes(suppressPersistenceErrors);
		}
		noPersistenceExceptions &= updateLocalPatients(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalLetterTemplates(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalCustomMedicationTemplates(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalPersons(suppressPersistenceErrors);
		noPersistenceExceptions &= updateLocalPersonAddresses(suppressPersistenceErrors);
		LOG.finer("Done updating local entities");
		return noPersistenceExceptions;
	}

    /**
     * Hook applied to each entity received from the server; the implementations in this class use
     * it to set the owning party or patient before the entity reaches the DAO.
     */
    interface UpdateReferencesCallback<T extends FXAbstractEntity> {
    /**
     * Update the references of the given {@link FXAbstractEntity} to those of entities already present in the local datastore.
     *
     * @param fxEntities Local entity of which references will be updated.
     */
    void updateReferences(T fxEntities);
    }

    /**
     * Consulted only after the counters, dates or revisions already match, as a last reason to
     * download an entry anyway.
     */
    private interface CheckUpdateNecessaryCallback {

        /**
         * Returns TRUE if an update is necessary based on the given index entry.
         *
         * @param indexEntry the index entry
         * @return TRUE if an update is necessary based on the given index entry, false otherwise
         */
        boolean isUpdateNecessary(IndexEntry indexEntry);
    }

	/**
	 * Same shape as the document-rank and medication-rank methods; only the entity class, the
	 * index getter and the endpoint property keys differ.
	 */
	protected boolean updateLocalCodeRanks(final boolean suppressPersistenceErrors) {
		LOG.info("Updating local entities for FXCodeRank");
		context.getSyncStatus().setDetails("Updating coderanks");
		boolean noPersistenceExceptions = true;
		FXDao<FXCodeRank> codeRankDao = getFXDao(FXCodeRank.class);
		Index localCodeRankIndex = codeRankDao.localIndex();
		LOG.finest("local index for FXCodeRank retrieved");
		String codeRankWsPath = Configuration.getPropertyWithContext("rest.endpoint.coderank.index", context.getOnBehalfof().getId());
		// When the local side is empty relative to the server index, everything is fetched in one
		// request; this branch never changes the returned flag.
		if (isLocalEmpty(localCodeRankIndex, getCodeRankIndex())) {
			final String allCodeRankWsPath =
					Configuration.getPropertyWithContext("rest.endpoint.coderank.all", context.getOnBehalfof().getId());
			// Types.listOf builds the parameterised List type at runtime so the JAX-RS client can
			// deserialize a generic list.
			final GenericType<List<FXCodeRank>> gListType = new GenericType<>(Types.listOf(FXCodeRank.class));
			updateAllLocalEntities(gListType, allCodeRankWsPath, null);
		} else {
			// The casts on the null arguments pick the intended overload of updateLocalEntities.
			noPersistenceExceptions &= updateLocalEntities(codeRankDao, FXCodeRank.class,
					getCodeRankIndex(), localCodeRankIndex, codeRankWsPath, (CheckUpdateNecessaryCallback) null,
					(UpdateReferencesCallback) null, suppressPersistenceErrors, (SyncedService) null);
		}
		// Runs only with assertions enabled; the message expression, and its second index lookup,
		// is evaluated only when the check fails.
		assert isLocalContained(codeRankDao.localIndex(), getCodeRankIndex())
				: "Local CodeRank index does not contain the following server IDs: "
				+ getUncontainedServerIds(codeRankDao.localIndex(), getCodeRankIndex());
		LOG.finer("Done updating local entities for FXCodeRank");
		return noPersistenceExceptions;
	}

	/**
	 * Chooses between no sync, an incremental sync from the local last modification date, and a
	 * full paginated sync, by comparing local and server summaries.
	 */
	protected boolean updateLocalCustomResultCodes(final boolean suppressPersistenceErrors) {
		LOG.info("[SYNC] Updating local entities for FXCustomResultCode");
		context.getSyncStatus().setDetails("Updating custom result codes");
		final FXDao<FXCustomResultCode> customResultCodeDao = getFXDao(FXCustomResultCode.class);
		boolean noPersistenceExceptions = true;

		final CustomResultCodeSyncSummary serverSummary = fetchCustomResultCodeSummary();
		final LocalSummary localSummary = customResultCodeDao.localSummary();
		LOG.finest("[SYNC] CustomResultCode summaries: local=" + localSummary + ", server=" + serverSummary);
		// With no server codes or no server date there is nothing to pull, so it returns true
		// without touching local rows.
		if (serverSummary == null || serverSummary.lastModificationDate() == null) {
			LOG.finest("[SYNC] No custom result codes available");
			return true;
		}
		// A local side without a date is treated as empty and gets a full paginated sync,
		// signalled by a null since.
		if (localSummary == null || localSummary.lastModificationDate() == null) {
			LOG.finest("[SYNC] No local custom result codes available");
			noPersistenceExceptions &= syncCustomResultCodesPaginated(customResultCodeDao, null, suppressPersistenceErrors);
		} else {
			final int comparedLMDs = localSummary.lastModificationDate().compareTo(serverSummary.lastModificationDate());
			if (comparedLMDs == 0) {
				// Equal dates with a local count at or above the server count are accepted as they
				// are; no local rows are removed here.
				if (localSummary.count() == serverSummary.count()) {
					LOG.finer("[SYNC] Local and server CustomResultCode summaries already match; nothing to sync");
					return true;
				} else if (localSummary.count() > serverSummary.count()) {
					LOG.finer("[SYNC] Local CustomResultCode has more entries (" + localSummary.count()
							+ ") than server count (" + serverSummary.count() + ")");
					return true;
				} else {
					// Same date but fewer local rows means some were missed, so everything is
					// fetched again.
					LOG.warning("[SYNC] CustomResultCode count mismatch (local=" + localSummary.count()
							+ ", server=" + serverSummary.count()
							+ ") despite a matching last modification date (" + localSummary.lastModificationDate() + ")");
					noPersistenceExceptions &= syncCustomResultCodesPaginated(customResultCodeDao, null, suppressPersistenceErrors);
				}
			} else if (comparedLMDs > 0) {
				LOG.warning("[SYNC] Local CustomResultCode has more recent entries (" + localSummary.lastModificationDate()
						+ ") than server (" + serverSummary.lastModificationDate() + ")");
				// Local newer than the server: for example local 120 against server 118 returns
				// true, while local 100 against server 118 falls through to a full sync.
				if (localSummary.count() >= serverSummary.count()) {
					return true;
				}
				LOG.warning("[SYNC] CustomResultCode count mismatch (local=" + localSummary.count()
						+ ", server=" + serverSummary.count() + ")");
				noPersistenceExceptions &= syncCustomResultCodesPaginated(customResultCodeDao, null, suppressPersistenceErrors);
			} else {
				//Sync only entities that have changed since the local last modification date
				noPersistenceExceptions &= syncCustomResultCodesPaginated(customResultCodeDao,
						localSummary.lastModificationDate(), suppressPersistenceErrors);
				// Both summaries are fetched again after the catch-up; for example counts 50 local
				// and 49 server with equal dates still differ, so a full paginated sync follows.
				if (!customResultCodesInSync(customResultCodeDao.localSummary(), fetchCustomResultCodeSummary())) {
					LOG.info("[SYNC] CustomResultCode summaries still differ after incremental catch-up"
							+ " - falling back to a full paginated sync");
					noPersistenceExceptions &= syncCustomResultCodesPaginated(customResultCodeDao, null, suppressPersistenceErrors);
				}
			}
		}
		LOG.finer("[SYNC] Done updating local entities for FXCustomResultCode");
		return noPersistenceExceptions;
	}

	/**
	 * In sync means equal counts and the same instant; both summaries and their dates must be
	 * non-null or this throws.
	 */
	private static boolean customResultCodesInSync(final LocalSummary local, final CustomResultCodeSyncSummary server) {
		return local.count() == server.count()
				&& local.lastModificationDate().compareTo(server.lastModificationDate()) == 0;
	}

	/**
	 * beforeSyncDownRequest runs before each server request, and checkGetOK runs before the body
	 * is read.
	 */
	protected CustomResultCodeSyncSummary fetchCustomResultCodeSummary() {
		beforeSyncDownRequest();
		Response response = restClient.resource()
				.path(Configuration.getPropertyWithContext("rest.endpoint.customresultcode.summary",
						context.getOnBehalfof().getId()))
				.request(restClient.getDefaultMediaType())
				.get();
		checkGetOK(response);
		return response.readEntity(CustomResultCodeSyncSummary.class);
	}

	/**
	 * Pages by offset, advancing firstResult by the size of each page and stopping at the first
	 * empty page; for pages of 500, 500 and 200 the requests use offsets 0, 500, 1000 and 1200,
	 * and the last one ends the loop.
	 */
	protected boolean syncCustomResultCodesPaginated(final FXDao<FXCustomResultCode> dao, final Date since,
													 final boolean suppressPersistenceErrors) {
		boolean noPersistenceExceptions = true;
		final GenericType<List<FXCustomResultCode>> gListType = new GenericType<>(Types.listOf(FXCustomResultCode.class));
		final String pagedWsPath =
				Configuration.getPropertyWithContext("rest.endpoint.customresultcode.paged", context.getOnBehalfof().getId());
		int firstResult = 0;
		List<FXCustomResultCode> page;
		int pageCount = 0;
		do {
			//Safety net against a server that never returns an empty page
			if (pageCount++ >= CUSTOMRESULTCODE_MAX_PAGES) {
				LOG.severe("[SYNC] Aborting FXCustomResultCode paginated sync after 10000 pages"
						+ " without reaching the end of the result set - possible server-side pagination bug");
				return noPersistenceExceptions;
			}
			beforeSyncDownRequest();
			// A non-null since is sent as epoch milliseconds so the server returns only rows
			// changed after it.
			WebTarget target = restClient.resource().path(pagedWsPath).queryParam("firstResult", firstResult);
			if (since != null) {
				target = target.queryParam("since", since.getTime());
			}
			Response response = target.request(restClient.getDefaultMediaType()).get();
			checkGetOK(response);
			page = response.readEntity(gListType);
			if (!page.isEmpty()) {
				// Effectively final copy of the page so the lambda below can capture it.
				final List<FXCustomResultCode> currentPage = page;
				try {
					// Each page is written in its own transactional call; with suppression on, a
					// failing page is logged, the flag is cleared and later pages are still
					// processed.
					transactional(dao.getEntityMgr(), () -> {
						for (FXCustomResultCode entity : currentPage) {
							dao.sync(entity);
						}
						return null;
					});
				} catch (PersistenceException e) {
					if (!suppressPersistenceErrors) {
						throw e;
					}
					EMRApp.logException(LOG, e, Level.WARNING);
					noPersistenceExceptions = false;
				}
				//Clear the persistence context between pages
				dao.getEntityMgr().clear();
			}
			// The offset moves forward even after a failed page, so that page is not fetched again
			// in this run.
			firstResult += page.size();
		} while (!page.isEmpty());
		return noPersistenceExceptions;
	}

	/**
	 * Same flow as the code-rank update, using the document-rank index and endpoints.
	 */
	protected boolean updateLocalDocumentRanks(final boolean suppressPersistenceErrors) {
		LOG.info("Updating local entities for FXDocumentRank");
		context.getSyncStatus().setDetails("Updating documentranks");
		boolean noPersistenceExceptions = true;
		FXDao<FXDocumentRank> documentRankDao = getFXDao(FXDocumentRank.class);
		Index localDocumentRankIndex = documentRankDao.localIndex();
		LOG.finest("local index for FXDocumentRank retrieved");
		String documentRankWsPath = Configuration.getPropertyWithContext("rest.endpoint.documentrank.index", context.getOnBehalfof().getId());
		if (isLocalEmpty(localDocumentRankIndex, getDocumentRankIndex())) {
			final String allDocumentRankWsPath =
					Configuration.getPropertyWithContext("rest.endpoint.documentrank.all", context.getOnBehalfof().getId());
			final GenericType<List<FXDocumentRank>> gListType = new GenericType<>(Types.listOf(FXDocumentRank.class));
			updateAllLocalEntities(gListType, allDocumentRankWsPath, null);
		} else {
			noPersistenceExceptions &= updateLocalEntities(documentRankDao, FXDocumentRank.class,
					getDocumentRankIndex(), localDocumentRankIndex, documentRankWsPath, (CheckUpdateNecessaryCallback) null,
					(UpdateReferencesCallback) null, suppressPersistenceErrors, (SyncedService) null);
		}
		assert isLocalContained(documentRankDao.localIndex(), getDocumentRankIndex())
				: "Local DocumentRank index does not contain the following server IDs: "
				+ getUncontainedServerIds(documentRankDao.localIndex(), getDocumentRankIndex());
		LOG.finer("Done updating local entities for FXDocumentRank");
		return noPersistenceExceptions;
	}

	/**
	 * Same flow as the code-rank update, using the medication-code-rank index and endpoints.
	 */
	protected boolean updateLocalMedicationRanks(final boolean suppressPersistenceErrors) {
		LOG.info("Updating local entities for FXMedicationCodeRank");
		context.getSyncStatus().setDetails("Updating medication code ranks");
		boolean noPersistenceExceptions = true;
		FXDao<FXMedicationCodeRank> medicationRankDao = getFXDao(FXMedicationCodeRank.class);
		Index localMedicationRankIndex = medicationRankDao.localIndex();
		LOG.finest("local index for FXMedicationCodeRank retrieved");
		String medicationRankWsPath = Configuration.getPropertyWithContext("rest.endpoint.medicationrank.index", context.getOnBehalfof().getId());
		if (isLocalEmpty(localMedicationRankIndex, getMedicationCodeRankIndex())) {
			final String allMedicationRankWsPath =
					Configuration.getPropertyWithContext("rest.endpoint.medicationrank.all", context.getOnBehalfof().getId());
			final GenericType<List<FXMedicationCodeRank>> gListType = new GenericType<>(Types.listOf(FXMedicationCodeRank.class));
			updateAllLocalEntities(gListType, allMedicationRankWsPath, null);
		} else {
			noPersistenceExceptions &= updateLocalEntities(medicationRankDao, FXMedicationCodeRank.class,
					getMedicationCodeRankIndex(), localMedicationRankIndex, medicationRankWsPath, (CheckUpdateNecessaryCallback) null,
					(UpdateReferencesCallback) null, suppressPersistenceErrors, (SyncedService) null);
		}
		assert isLocalContained(medicationRankDao.localIndex(), getMedicationCodeRankIndex())
				: "Local MedicationCodeRank index does not contain the following server IDs: "
				+ getUncontainedServerIds(medicationRankDao.localIndex(), getMedicationCodeRankIndex());
		LOG.finer("Done updating local entities for FXMedicationCodeRank");
		return noPersistenceExceptions;
	}

	/**
	 * Unlike the rank methods there is no full-fetch branch; patients always go through the
	 * incremental overload, which also collects the ids it skipped.
	 */
	protected boolean updateLocalPatients(final boolean suppressPersistenceErrors) {
		LOG.info("Updating local entities for FXPatient");
		context.getSyncStatus().setDetails("Updating patients");
		boolean noPersistenceExceptions = true;
		final Index localPatientIndex = patientDao.localIndex();
		final Index localPersonIndex = getFXDao(FXPerson.class).localIndex();
		LOG.fine("local indexes for FXPatient retrieved");
		// The endpoint key is resolved without the on-behalf-of id, unlike the rank and
		// custom-result-code endpoints.
		final String patientWsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.index");
		final Index index = getPatientIndex();
		// Filled by the overload below and used by the missing-id check so skipped patients are
		// not reported as missing.
		Set<Long> skippedPatientIds = new HashSet<>();
		noPersistenceExceptions &=
				updateLocalPatients(index, localPatientIndex, patientWsPath,
						entry -> checkUpdateNecessary(localPersonIndex, entry, "person"), null, suppressPersistenceErrors,
						skippedPatientIds);
		// The missing-patient check only applies when no persistence error occurred, since a
		// swallowed error can leave patients absent.
		assert !noPersistenceExceptions || getMissingLocalPatientIds(skippedPatientIds).isEmpty()
				: "Local patients are missing for the following server IDs: " + getMissingLocalPatientIds(skippedPatientIds);
		LOG.finer("Done updating local entities for FXPatient");
		return noPersistenceExceptions;
	}

	/**
	 * Server ids absent from the local index, minus skipped ids, minus ids patientDao reports as
	 * existing; for server {1,2,3,4}, local index {1}, skipped {2} and existing {3} the result is
	 * {4}.
	 */
	protected Set<Long> getMissingLocalPatientIds(final Set<Long> skippedPatientIds) {
		Set<Long> missingPatientIds = getUncontainedServerIds(patientDao.localIndex(), getPatientIndex());
		missingPatientIds.removeAll(skippedPatientIds);
		if (!missingPatientIds.isEmpty()) {
			// A copy is passed so the lookup does not receive the set that removeAll is about to
			// change.
			missingPatientIds.removeAll(patientDao.existingIds(new HashSet<>(missingPatientIds)));
		}
		return missingPatientIds;
	}

	/**
	 * User endpoints come from plain properties without the on-behalf-of id, and the full fetch
	 * uses the dao-taking overload of updateAllLocalEntities.
	 */
	protected boolean updateLocalUsers(final boolean suppressPersistenceErrors) {
		LOG.info("Updating local entities for FXUser");
		context.getSyncStatus().setDetails("Updating users");
		boolean noPersistenceExceptions = true;
		FXDao<FXUser> userDao = getFXDao(FXUser.class);
		Index localUserIndex = userDao.localIndex();
		Index localPersonIndex = getFXDao(FXPerson.class).localIndex();
		LOG.fine("local indexes for FXUser retrieved");
		String userWsPath = Configuration.getProperty("rest.endpoint.user.index");
		if (isLocalEmpty(localUserIndex, getUserIndex())) {
			final String allUsersWsPath = Configuration.getProperty("rest.endpoint.user.all");
			final GenericType<List<FXUser>> gListType = new GenericType<>(Types.listOf(FXUser.class));
			updateAllLocalEntities(userDao, gListType, allUsersWsPath, null);
		} else {
			// A user entry is also considered for update by checking its nested person index
			// against the local person index, and UserService is passed as the synced service.
			noPersistenceExceptions &= updateLocalEntities(userDao, FXUser.class, getUserIndex(), localUserIndex,
					userWsPath, entry -> checkUpdateNecessary(localPersonIndex, entry, "person"), null, suppressPersistenceErrors,
					injector.getInstance(UserService.class));
		}
		assert isLocalContained(userDao.localIndex(), getUserIndex());
		LOG.finer("Done updating local entities for FXUser");
		return noPersistenceExceptions;
	}

	/**
	 * Addresses are synced per user from the nested "addresses" index of each server user entry,
	 * sharing one local address index taken before the loop.
	 */
	protected boolean updateLocalUserAddresses(final boolean suppressPersistenceErrors) {
		LOG.info("Updating local entities for FXUser.FXAddress");
		context.getSyncStatus().setDetails("Updating user addresses");
		boolean noPersistenceExceptions = true;
		FXDao<FXAddress> addressDao = getFXDao(FXAddress.class);
		Index localAddressIndex = addressDao.localIndex();
		LOG.finest("local index for FXAddress retrieved");
		for (IndexEntry userIndexEntry : getUserIndex().getIndexEntries()) {
			for (Index nestedIndex : userIndexEntry.getNestedIndexes()) {
				// Other nested indexes and users with no addresses are skipped.
				if (nestedIndex.getName().equals("addresses") && !nestedIndex.getIndexEntries().isEmpty()) {
					noPersistenceExceptions &=
							updateLocalUserAddress(localAddressIndex, userIndexEntry.getId(),
									nestedIndex, addressDao, suppressPersistenceErrors);
				}
			}
		}
		// Checks the local addresses against the "addresses" nested index of the user index as a
		// whole.
		assert isLocalContained(addressDao.localIndex(), getUserIndex().getNestedIndex("addresses"));
		LOG.finer("Done updating local entities for FXUser.FXAddress");
		return noPersistenceExceptions;
	}

	/**
	 * Comment modules always use the incremental path with no callbacks, even when nothing is
	 * stored locally yet.
	 */
	protected boolean updateLocalCommentModules(final boolean suppressPersistenceErrors) {
		LOG.info("Updating local entities for FXCommentModule");
		context.getSyncStatus().setDetails("Updating comment modules");
		boolean noPersistenceExceptions = true;
		FXDao<FXCommentModule> commentModuleDao = getFXDao(FXCommentModule.class);
		Index localIndex = commentModuleDao.localIndex();
		LOG.fine("local indexes for FXCommentModule retrieved");
		String commentModuleWsPath = Configuration.getPropertyWithContext("rest.endpoint.commentmodule.index", context.getOnBehalfof().getId());
		noPersistenceExceptions &= updateLocalEntities(commentModuleDao, FXCommentModule.class, getCommentModuleIndex(), localIndex, commentModuleWsPath, null, null, suppressPersistenceErrors,
				injector.getInstance(CommentModuleService.class));
		assert isLocalContained(commentModuleDao.localIndex(), getCommentModuleIndex());
		LOG.finer("Done updating local entities for FXCommentModule");
		return noPersistenceExceptions;
	}

	/**
	 * A template entry is also considered for update through its nested "letterTemplateAccessTos"
	 * index, compared against the local FXLetterTemplateAccessTo index taken before the sync
	 * starts.
	 */
	protected boolean updateLocalLetterTemplates(final boolean suppressPersistenceErrors) {
		LOG.info("Updating local entities for FXLetterTemplate");
		context.getSyncStatus().setDetails("Updating lettertemplates");
		boolean noPersistenceExceptions = true;
		final FXDao<FXLetterTemplate> letterTemplateDao = getFXDao(FXLetterTemplate.class);
		final Index localLetterTemplateIndex = letterTemplateDao.localIndex();
		final Index localLetterTemplateAccessToIndex = getFXDao(FXLetterTemplateAccessTo.class).localIndex();
		noPersistenceExceptions &= updateLocalEntities(letterTemplateDao, FXLetterTemplate.class, getLetterTemplateIndex(), localLetterTemplateIndex,
				Configuration.getPropertyWithContext("rest.endpoint.letterTemplate.index", context.getOnBehalfof().getId()),
				entry -> checkUpdateNecessary(localLetterTemplateAccessToIndex, entry, "letterTemplateAccessTos"), null, suppressPersistenceErrors,
				injector.getInstance(LetterTemplateService.class));
		assert isLocalContained(letterTemplateDao.localIndex(), getLetterTemplateIndex());
		LOG.finer("Done updating local entities for FXLetterTemplate");
		return noPersistenceExceptions;
	}

  /**
   * Consulted only when a downloaded record item list is non-empty, to supply the patient passed
   * to processBeforeSync.
   */
  private interface PatientCallback {
    /**
     * Returns the FXPatient the synced entities belong to.
     *
     * @return patient FXPatient instance.
     */
    FXPatient getPatient();
  }

    /**
     * Combines both roles so that one object can be passed as reference hook and as patient
     * source, sharing a single cached patient.
     */
    private interface UpdateReferencesCallbackWithPatient<T extends FXAbstractEntity> extends UpdateReferencesCallback<T>, PatientCallback {}

    /**
     * The suppressPersistenceErrors flag is only forwarded; the result is false when
     * updateLocalEntities reports a persistence failure.
     */
    protected boolean updateLocalCustomMedicationTemplates(final boolean suppressPersistenceErrors) {
        LOG.info("Updating local entities for FXCustomMedicationTemplate");
        // Status text for the current sync step; each update method overwrites it with its own.
        context.getSyncStatus().setDetails("Updating custom medication templates");

        boolean noPersistenceExceptions = true;
        FXDao<FXCustomMedicationTemplate> customMedicationTemplateDao = getFXDao(FXCustomMedicationTemplate.class);
        // Snapshot taken before the update; the assertion afterwards calls localIndex() again so
        // that it checks the stored result rather than this copy.
        Index localCustomMedicationTemplateIndex = customMedicationTemplateDao.localIndex();
        // The update check for templates reads the access-to local index and its
        // "medicationTemplateAccessTos" nested entries, not the template index, so decisions for a
        // template are taken from its access-to entries.
        Index localCustomMedicationTemplateAccessToIndex = getFXDao(FXCustomMedicationTemplateAccessTo.class).localIndex();
        //@formatter:off
        noPersistenceExceptions &= updateLocalEntities(
            customMedicationTemplateDao,
            FXCustomMedicationTemplate.class,
            getCustomMedicationTemplateIndex(),
            localCustomMedicationTemplateIndex,
            Configuration.getPropertyWithContext("rest.endpoint.customMedicationTemplate.index"),
            (indexEntry) -> checkUpdateNecessary(localCustomMedicationTemplateAccessToIndex, indexEntry, "medicationTemplateAccessTos"),
            null,
            suppressPersistenceErrors,
            injector.getInstance(CustomMedicationTemplateService.class));
        //@formatter:on
        assert isLocalContained(customMedicationTemplateDao.localIndex(), getCustomMedicationTemplateIndex());
        LOG.finer("Done updating local entities for FXCustomMedicationTemplate");

        return noPersistenceExceptions;
    }

    /**
     * Persons are checked against their own local index under the nested name "person"; no
     * reference hook is needed, and the PersonService instance goes with the call.
     */
    protected boolean updateLocalPersons(final boolean suppressPersistenceErrors) {
        LOG.info("Updating local entities for FXPerson");
        context.getSyncStatus().setDetails("Updating persons");

        boolean noPersistenceExceptions = true;
        FXDao<FXPerson> personDao = getFXDao(FXPerson.class);
        Index localPersonIndex = personDao.localIndex();
        String personWsPath = Configuration.getPropertyWithContext("rest.endpoint.person.index");
        //@formatter:off
        noPersistenceExceptions &= updateLocalEntities(
            personDao,
            FXPerson.class,
            getPersonIndex(),
            localPersonIndex,
            personWsPath,
            indexEntry -> checkUpdateNecessary(localPersonIndex, indexEntry, "person"),
            null,
            suppressPersistenceErrors,
            injector.getInstance(PersonService.class));
        //@formatter:on
        assert isLocalContained(personDao.localIndex(), getPersonIndex());
        LOG.finer("Done updating local entities for FXPerson");

        return noPersistenceExceptions;
    }

    /**
     * Walks every person in the server person index and updates that person's addresses one person
     * at a time; the local address index is read once and shared by all those calls.
     */
    protected boolean updateLocalPersonAddresses(final boolean suppressPersistenceErrors) {
        LOG.info("Updating local entities for FXPerson.FXAddress");
        context.getSyncStatus().setDetails("Updating person addresses");
        boolean noPersistenceExceptions = true;

        FXDao<FXAddress> addressDao = getFXDao(FXAddress.class);
        Index localAddressIndex = addressDao.localIndex();
        for (IndexEntry personIndexEntry : getPersonIndex().getIndexEntries()) {
            for (Index nestedIndex : personIndexEntry.getNestedIndexes()) {
                // Only a nested index named "addresses" that has entries leads to a per-person
                // call, so a person with no addresses is skipped entirely.
                if (nestedIndex.getName().equals("addresses") && !nestedIndex.getIndexEntries().isEmpty()) {
                    // The &= keeps the flag false once any person's update fails, while later
                    // persons are still processed.
                    noPersistenceExceptions &= updateLocalPersonAddress(localAddressIndex, personIndexEntry.getId(), nestedIndex, addressDao, suppressPersistenceErrors);
                }
            }
        }
        // Checked against the "addresses" nested index looked up on the whole person index, on top
        // of the per-person assertions inside updateLocalPersonAddress.
        assert isLocalContained(addressDao.localIndex(), getPersonIndex().getNestedIndex("addresses"));
        LOG.finer("Done updating local entities for FXPerson.FXAddress");

        return noPersistenceExceptions;
    }

    /**
     * Institutions get no update check, no reference hook and no service, so all three arguments
     * are null.
     */
    protected boolean updateLocalInstitutions(final boolean suppressPersistenceErrors) {
        LOG.info("Updating local entities for FXInstitution");
        context.getSyncStatus().setDetails("Updating institutions");

        boolean noPersistenceExceptions = true;
        FXDao<FXInstitution> institutionDao = getFXDao(FXInstitution.class);
        String companyWsPath = Configuration.getPropertyWithContext("rest.endpoint.institution.index");
        // The casts give each null a static type so the call binds to the overload whose last
        // parameter is a SyncedService; the patient-item calls below pass a PatientCallback in
        // that position instead.
        noPersistenceExceptions &= updateLocalEntities(institutionDao, FXInstitution.class, getInstitutionIndex(), institutionDao.localIndex(), companyWsPath,
            (CheckUpdateNecessaryCallback) null, (UpdateReferencesCallback) null, suppressPersistenceErrors, (SyncedService) null);
        assert isLocalContained(institutionDao.localIndex(), getInstitutionIndex());
        LOG.finer("Done updating local entities for FXInstitution");

        return noPersistenceExceptions;
    }

    /**
     * Same walk as for person addresses, over the institution index; each institution id becomes
     * the owner of the addresses in its nested index.
     */
    protected boolean updateLocalInstitutionAddresses(final boolean suppressPersistenceErrors) {
        LOG.info("Updating local entities for FXInstitution.FXAddress");
        context.getSyncStatus().setDetails("Updating institution addresses");
        boolean noPersistenceExceptions = true;

        FXDao<FXAddress> addressDao = getFXDao(FXAddress.class);
        Index localAddressIndex = addressDao.localIndex();
        for (IndexEntry companyIndexEntry : getInstitutionIndex().getIndexEntries()) {
            for (Index nestedIndex : companyIndexEntry.getNestedIndexes()) {
                if (nestedIndex.getName().equals("addresses") && !nestedIndex.getIndexEntries().isEmpty()) {
                    noPersistenceExceptions &= updateLocalInstitutionAddress(localAddressIndex, companyIndexEntry.getId(), nestedIndex, addressDao, suppressPersistenceErrors);
                }
            }
        }
        assert isLocalContained(addressDao.localIndex(), getInstitutionIndex().getNestedIndex("addresses"));
        LOG.finer("Done updating local entities for FXInstitution.FXAddress");

        return noPersistenceExceptions;
    }

    /**
     * Syncs the addresses of one user, keyed by userId; the party set on each address is the
     * FXPerson reached through the FXUser, not the user itself.
     */
    protected boolean updateLocalUserAddress(final Index localIndex, final long userId, final Index nestedIndex, final FXDao<FXAddress> dao, final boolean suppressPersistenceErrors) {
        boolean noPersistenceExceptions = true;
        // The person is looked up on the first updateReferences call and then reused, so a batch
        // of addresses costs one user lookup, and none if no address is handed to the hook.
        UpdateReferencesCallback<FXAddress> updatePartyRef = new UpdateReferencesCallback<FXAddress>() {
            private FXPerson person;

            public FXPerson getPerson() {
                if (person == null) {
                    FXDao<FXUser> userDao = getFXDao(FXUser.class);
                    FXUser user = userDao.findById(userId);
                    person = user.getPerson();
                }
                return person;
            }

            @Override
            public void updateReferences(final FXAddress entity) {
                entity.setParty(getPerson());
            }
        };
        // When isLocalEmpty holds for this owner, the whole list is fetched from the "all"
        // endpoint in one request; otherwise the server index endpoint is compared entry by entry.
        if (isLocalEmpty(localIndex, nestedIndex)) {
            String addressWsPath = Configuration.getPropertyWithContext("rest.endpoint.user.address.all", userId);
            // Types.listOf builds the parameterised List type at runtime from the DAO's entity
            // class, since the element type is erased; GenericType carries it so the response can
            // be read as a list of that class.
            GenericType<List<FXAddress>> gListType = new GenericType<>(Types.listOf(dao.getEntityClass()));
            // This bulk call returns nothing that is combined into the flag, so
            // noPersistenceExceptions stays true on this path.
            updateAllLocalEntities(dao, gListType, addressWsPath, updatePartyRef);
        }
        else {
            String addressWsPath = Configuration.getPropertyWithContext("rest.endpoint.user.address.index", userId);
            noPersistenceExceptions &= updateLocalEntities(dao, FXAddress.class, nestedIndex, localIndex, addressWsPath, (CheckUpdateNecessaryCallback) null, updatePartyRef,
                suppressPersistenceErrors, (SyncedService) null);
        }
        // The containment check runs only when no persistence failure was reported, and only with
        // assertions enabled; the message lists the server ids that getUncontainedServerIds finds
        // missing locally.
        assert !noPersistenceExceptions || isLocalContained(dao.localIndex(), nestedIndex) :
            "Local User Address index does not contain the following server IDs: " + getUncontainedServerIds(dao.localIndex(), nestedIndex);
        return noPersistenceExceptions;
    }

    /**
     * Same flow as updateLocalUserAddress, but the party is the FXPerson with personId, loaded
     * directly from the person DAO.
     */
    protected boolean updateLocalPersonAddress(final Index localIndex, final long personId, final Index nestedIndex, final FXDao<FXAddress> dao, final boolean suppressPersistenceErrors) {
        boolean noPersistenceExceptions = true;
        UpdateReferencesCallback<FXAddress> updatePartyRef = new UpdateReferencesCallback<FXAddress>() {
            private FXPerson person;

            public FXPerson getPerson() {
                if (person == null) {
                    FXDao<FXPerson> personDao = getFXDao(FXPerson.class);
                    person = personDao.findById(personId);
                }
                return person;
            }

            @Override
            public void updateReferences(final FXAddress entity) {
                entity.setParty(getPerson());
            }
        };
        // Example: if isLocalEmpty(localIndex, nestedIndex) is true for person 7, the path comes
        // from rest.endpoint.person.address.all with 7 as argument; otherwise it comes from
        // rest.endpoint.person.address.index with 7.
        if (isLocalEmpty(localIndex, nestedIndex)) {
            String addressWsPath = Configuration.getPropertyWithContext("rest.endpoint.person.address.all", personId);
            GenericType<List<FXAddress>> gListType = new GenericType<>(Types.listOf(dao.getEntityClass()));
            updateAllLocalEntities(dao, gListType, addressWsPath, updatePartyRef);
        }
        else {
            String addressWsPath = Configuration.getPropertyWithContext("rest.endpoint.person.address.index", personId);
            noPersistenceExceptions &= updateLocalEntities(dao, FXAddress.class, nestedIndex, localIndex, addressWsPath, (CheckUpdateNecessaryCallback) null, updatePartyRef,
                suppressPersistenceErrors, (SyncedService) null);
        }
        assert !noPersistenceExceptions || isLocalContained(dao.localIndex(), nestedIndex) :
            "Local Person Address index does not contain the following server IDs: " + getUncontainedServerIds(dao.localIndex(), nestedIndex);
        return noPersistenceExceptions;
    }

    /**
     * Institution variant: the party is the FXInstitution with institutionId, cached after the
     * first lookup in the same way as the person.
     */
    protected boolean updateLocalInstitutionAddress(final Index localIndex, final long institutionId, final Index nestedIndex, final FXDao<FXAddress> dao, final boolean suppressPersistenceErrors) {
        boolean noPersistenceExceptions = true;
        UpdateReferencesCallback<FXAddress> updatePartyRef = new UpdateReferencesCallback<FXAddress>() {
            private FXInstitution institution;

            public FXInstitution getInstitution() {
                if (institution == null) {
                    FXDao<FXInstitution> institutionDao = getFXDao(FXInstitution.class);
                    institution = institutionDao.findById(institutionId);
                }
                return institution;
            }

            @Override
            public void updateReferences(final FXAddress entity) {
                entity.setParty(getInstitution());
            }
        };
        if (isLocalEmpty(localIndex, nestedIndex)) {
            String addressWsPath = Configuration.getPropertyWithContext("rest.endpoint.institution.address.all", institutionId);
            GenericType<List<FXAddress>> gListType = new GenericType<>(Types.listOf(dao.getEntityClass()));
            updateAllLocalEntities(dao, gListType, addressWsPath, updatePartyRef);
        }
        else {
            String addressWsPath = Configuration.getPropertyWithContext("rest.endpoint.institution.address.index", institutionId);
            noPersistenceExceptions &= updateLocalEntities(dao, FXAddress.class, nestedIndex, localIndex, addressWsPath, (CheckUpdateNecessaryCallback) null, updatePartyRef,
                suppressPersistenceErrors, (SyncedService) null);
        }
        assert !noPersistenceExceptions || isLocalContained(dao.localIndex(), nestedIndex) :
            "Local Company Address index does not contain the following server IDs: " + getUncontainedServerIds(dao.localIndex(), nestedIndex);
        return noPersistenceExceptions;
    }

    /**
     * A blank allRevisionsUriKey forces the per-entry index path even when isLocalEmpty would
     * hold. The caller's checkUpdateNecessaryCallback is only used on that index path.
     */
    protected <T extends FXPatientRecordItem> boolean updateLocalPatientRecordItem(final Index localIndex, final long patientId, final Index nestedIndex,
                                                                                   final FXDao<T> dao, final String allRevisionsUriKey, final String indexUriKey,
                                                                                   final CheckUpdateNecessaryCallback checkUpdateNecessaryCallback, final boolean suppressPersistenceErrors) {
        // This single object is both the reference hook that sets the patient on each item and the
        // PatientCallback argument, so the patient is loaded at most once per call.
        UpdateReferencesCallbackWithPatient<T> updatePatientRef = new UpdateReferencesCallbackWithPatient<T>() {
            private FXPatient patient;

            @Override
            public FXPatient getPatient() {
                if (patient == null) {
                    FXDao<FXPatient> patientDao = getFXDao(FXPatient.class);
                    patient = patientDao.findById(patientId);
                }
                return patient;
            }

            @Override
            public void updateReferences(final T entity) {
                entity.setPatient(getPatient());
            }
        };
        boolean noPersistenceExceptions = true;
        // If necessary, request the entire Patient Record Item entry for this patient
        if (StringUtils.isNotBlank(allRevisionsUriKey) && isLocalEmpty(localIndex, nestedIndex)) {
            // Both endpoint keys are resolved with the id of context.getOnBehalfof() and the
            // patient id, in that order, so the acting user's id is part of every path built here.
            String wsPath = Configuration.getPropertyWithContext(allRevisionsUriKey, context.getOnBehalfof().getId(), patientId);
            GenericType<List<T>> gListType = new GenericType<>(Types.listOf(dao.getEntityClass()));
            // The same object is passed twice, once as reference hook and once as patient source.
            updateAllLocalEntities(dao, gListType, wsPath, updatePatientRef, updatePatientRef);
        }
        else {
            String wsPath = Configuration.getPropertyWithContext(indexUriKey, context.getOnBehalfof().getId(), patientId);
            // The entity class is taken from dao.getEntityClass() because T is only known at
            // runtime through the DAO.
            noPersistenceExceptions &= updateLocalEntities(dao, dao.getEntityClass(), nestedIndex, localIndex, wsPath, checkUpdateNecessaryCallback, updatePatientRef,
                suppressPersistenceErrors, updatePatientRef);
        }
        assert !noPersistenceExceptions || isLocalContained(dao.localIndex(), nestedIndex) :
            "Local Patient Record Item index does not contain the following server IDs: " + getUncontainedServerIds(dao.localIndex(), nestedIndex);
        return noPersistenceExceptions;
    }

    /**
     * Unlike updateLocalPatientRecordItem, the reference hook comes from the caller, so what it
     * sets on each item is up to the caller, while the patient is supplied through a separate
     * PatientCallback.
     */
    protected <T extends FXRecordItem> boolean updateLocalRecordItem(final Index localIndex, final long patientId, final Index nestedIndex,
                                                                     final FXDao<T> dao, final String allRevisionsUriKey, final String indexUriKey,
                                                                     final CheckUpdateNecessaryCallback checkUpdateNecessaryCallback,
                                                                     final UpdateReferencesCallback<T> updateRefCallback,
                                                                     final boolean suppressPersistenceErrors) {
        // Loaded by patientId from the local patient DAO on first use and passed as the last
        // argument of both the bulk and the index update.
        PatientCallback patientCallback = new PatientCallback() {
            private FXPatient patient;

            @Override
            public FXPatient getPatient() {
                if (patient == null) {
                    FXDao<FXPatient> patientDao = getFXDao(FXPatient.class);
                    patient = patientDao.findById(patientId);
                }
                return patient;
            }
        };
        boolean noPersistenceExceptions = true;
        // If necessary, request the entire Patient Record Item entry for this patient
        if (StringUtils.isNotBlank(allRevisionsUriKey) && isLocalEmpty(localIndex, nestedIndex)) {
            String wsPath = Configuration.getPropertyWithContext(allRevisionsUriKey, context.getOnBehalfof().getId(), patientId);
            GenericType<List<T>> gListType = new GenericType<>(Types.listOf(dao.getEntityClass()));
            updateAllLocalEntities(dao, gListType, wsPath, updateRefCallback, patientCallback);
        }
        else {
            String wsPath = Configuration.getPropertyWithContext(indexUriKey, context.getOnBehalfof().getId(), patientId);
            noPersistenceExceptions &= updateLocalEntities(dao, dao.getEntityClass(), nestedIndex, localIndex, wsPath, checkUpdateNecessaryCallback, updateRefCallback,
                suppressPersistenceErrors, patientCallback);
        }
        assert !noPersistenceExceptions || isLocalContained(dao.localIndex(), nestedIndex) :
            "Local Patient Record Item index does not contain the following server IDs: " + getUncontainedServerIds(dao.localIndex(), nestedIndex);
        return noPersistenceExceptions;
    }

    /**
     * For patient-owned entities in general: no PatientCallback is built. The caller's
     * SyncedService goes to the index path only, and the bulk path receives just the reference
     * hook.
     */
    protected <T extends FXAbstractEntity> boolean updateLocalPatientItem(final Index localIndex, final long patientId, final Index nestedIndex,
                                                                          final FXDao<T> dao, final String allUriKey, final String indexUriKey,
                                                                          final CheckUpdateNecessaryCallback checkUpdateNecessaryCallback,
                                                                          final UpdateReferencesCallback<T> updateRefCallback,
                                                                          final boolean suppressPersistenceErrors, final SyncedService<T> service) {
        boolean noPersistenceExceptions = true;
        // If necessary, request all entries of this kind for this patient
        if (StringUtils.isNotBlank(allUriKey) && isLocalEmpty(localIndex, nestedIndex)) {
            String wsPath = Configuration.getPropertyWithContext(allUriKey, context.getOnBehalfof().getId(), patientId);
            GenericType<List<T>> gListType = new GenericType<>(Types.listOf(dao.getEntityClass()));
            // As in the address methods, the outcome of this bulk call is not combined into the
            // result.
            updateAllLocalEntities(dao, gListType, wsPath, updateRefCallback);
        }
        else {
            String wsPath = Configuration.getPropertyWithContext(indexUriKey, context.getOnBehalfof().getId(), patientId);
            noPersistenceExceptions &= updateLocalEntities(dao, dao.getEntityClass(), nestedIndex, localIndex, wsPath, checkUpdateNecessaryCallback, updateRefCallback,
                suppressPersistenceErrors, service);
        }
        // With assertions enabled and no reported failure, the local index must contain every
        // server id in nestedIndex, or an AssertionError names the missing ones.
        assert !noPersistenceExceptions || isLocalContained(dao.localIndex(), nestedIndex) :
            "Local Patient Item index does not contain the following server IDs: " + getUncontainedServerIds(dao.localIndex(), nestedIndex);
        return noPersistenceExceptions;
    }

    /**
     * Returns false if at least one suppressed PersistenceException occurred; exceptions are
     * rethrown when suppressPersistenceErrors is false. Patients whose full record was not synced
     * are added to skippedPatientIds.
     */
    protected boolean updateLocalPatients(final Index index, final Index localIndex, final String wsPath,
                final CheckUpdateNecessaryCallback checkUpdateCallback, 
                UpdateReferencesCallback<FXPatient> updateRefCallback, final boolean suppressPersistenceErrors, final Set<Long> skippedPatientIds) {

        boolean noPersistenceExceptions = true;

        List<IndexEntry> indexEntries = index.getIndexEntries();
        Map<Long, IndexEntry> localIndexMap = localIndex.getIndexEntryMap();

        int nbEntries = indexEntries.size();
        int currentEntryNb = 0;

        for (IndexEntry indexEntry : indexEntries) {
            currentEntryNb++;

            // Progress text such as "3/10" for the third of ten server entries.
            context.getSyncStatus().setProgressDetails(currentEntryNb + "/" + nbEntries);

            IndexEntry localIndexEntry = localIndexMap.get(indexEntry.getId());

            // No local copy yet, so the full patient record, with all record items, is downloaded.
            if (localIndexEntry == null) {
                noPersistenceExceptions &= updateLocalPatientRecord(indexEntry, skippedPatientIds);
            } else {

                // First fast check
                Integer dbChangeCounter = localIndexEntry.getChangeCounter();
                Integer serverChangeCounter = indexEntry.getChangeCounter();
                // A null counter on either side counts as a change. Local 4 against server 5 means
                // record items changed, so again the full record is fetched.
                if (dbChangeCounter == null || serverChangeCounter == null || dbChangeCounter.compareTo(serverChangeCounter) != 0) {
                    noPersistenceExceptions &= updateLocalPatientRecord(indexEntry, skippedPatientIds);
                } else {

                    // Second fast check
                    Date dbModificationDate = localIndexEntry.getLastModificationDate();
                    Date serverModificationDate = indexEntry.getLastModificationDate();
                    // Counters are equal, so only the patient entity itself is refreshed. This
                    // happens when a date differs or is null, or when the callback asks for it.
                    if (dbModificationDate == null || serverModificationDate == null || dbModificationDate.compareTo(serverModificationDate) != 0 || (checkUpdateCallback != null && checkUpdateCallback.isUpdateNecessary(indexEntry))) {
                        try {
                            String findByIdWsPath = wsPath + "/" + indexEntry.getId();
                            updateEntity(patientDao, FXPatient.class, findByIdWsPath, updateRefCallback, injector.getInstance(PatientService.class));
                        } catch (PersistenceException e) {
                            if (!suppressPersistenceErrors) {
                                throw e;
                            } else {
                                EMRApp.logException(LOG, e, Level.WARNING);
                                noPersistenceExceptions = false;
                            }
                        }
                    }
                }
            }
        }

        return noPersistenceExceptions;
    }

    /**
     * A null record or one over the item limit puts the patient id in skippedPatientIds. A null
     * record returns true without writing anything. An oversized record still goes to the overload
     * below, which logs it and also returns true.
     */
    protected boolean updateLocalPatientRecord(final IndexEntry patientIndexEntry, Set<Long> skippedPatientIds) {

        FXPatientRecordResponse patientRecord = getPatientRecord(patientIndexEntry.getId());

        if(patientRecord == null || exceedsSyncItemLimit(patientRecord)){
            //insert patient id of patient exceeding sync limit or for whom syncing does not work at all in skippedPatients set
            skippedPatientIds.add(patientIndexEntry.getId());
        } 
        return patientRecord == null || updateLocalPatientRecord(patientRecord, patientIndexEntry);
            
    }

    private boolean exceedsSyncItemLimit(FXPatientRecordResponse patientRecord){
        // Strictly greater: with a limit of 500, a record of 500 items is synced and one of 501 is
        // skipped.
        return patientRecord.getRecordItems().size() > syncItemLimit;
    }
    
    /**
     * Writes a full patient record: the patient, its record items, insurance data, health
     * insurances and addresses. All of it is committed in one transaction, after which letter
     * documents are fetched. Returns true on every path that does not throw.
     */
    protected boolean updateLocalPatientRecord(final FXPatientRecordResponse patientRecord, final IndexEntry patientIndexEntry) {

        boolean noPersistenceExceptions = true;

        FXPatient patient = patientRecord.getPatient();
        int numberOfItems = patientRecord.getRecordItems().size();

        
        // Repeats the limit check so that a direct call with an oversized record also writes
        // nothing.
        if(exceedsSyncItemLimit(patientRecord)){
            LOG.warning("Number of record items %d for patient %d is too high - skipping".formatted(numberOfItems, patient.getId()));
            return true;
        }
        

        LOG.info("Updating %d record items for patient %d".formatted(numberOfItems, patient.getId()));

        // Items are ordered by their class rank before processBeforeSync and the visitor walk; a
        // class with no entry in RECORD_ITEM_ORDER gives a null key.
        patientRecord.getRecordItems().sort(Comparator.comparing(o -> RECORD_ITEM_ORDER.get(o.getClass())));

        LOG.finer("Sorted record items for patient " + patient.getId());

        // Patient-level preparation runs before the item preparation below, both outside the
        // transaction.
        injector.getInstance(PatientService.class).processBeforeSync(patient);
        
        processBeforeSync(patientRecord.getRecordItems(), patient);
        LOG.finer("Processed record items before sync for patient " + patient.getId());

        // Group the record items per class name, keyed by id
        Map<String, Map<Long, FXRecordItem>> recordsPerClass =
                patientRecord.getRecordItems().stream()
                        .collect(Collectors.groupingBy(
                                item -> item.getClass().getSimpleName(),
                                Collectors.toMap(item -> item.getId(), item -> item, (a, b) -> b)));

        EntityManager entityMgr = patientDao.getEntityMgr();
        // Runs inside the transaction. The patient is synced first, so the visitor holds the
        // database patient when the items, insurance data, health insurances and addresses are
        // attached.
        Callable<FXPatient> syncPatientRecord = () -> {
            FXPatient patientDB = patientDao.sync(patient);
            SyncPatientRecordVisitor syncPatientRecordVisitor = new SyncPatientRecordVisitor(patientDB, recordsPerClass);

            for (FXRecordItem recordItem : patientRecord.getRecordItems()) {
                recordItem.accept(syncPatientRecordVisitor);
            }

            FXInsuranceCurrentData insuranceCurrentData = patientRecord.getInsuranceCurrentData();
            if (insuranceCurrentData != null) {
                insuranceCurrentData.accept(syncPatientRecordVisitor);
            }

            for (FXHealthInsurance healthInsurance : patientRecord.getHealthInsurances()) {
                healthInsurance.accept(syncPatientRecordVisitor);
            }

            for (FXAddress address : patientRecord.getAddresses()) {
                address.accept(syncPatientRecordVisitor);
            }

            // Both counters are set to the server change counter, so the next run's first fast
            // check finds equal counters.
            patientDB.setChangeCounter(patientIndexEntry.getChangeCounter());
            patientDB.setCleanCounter(patientIndexEntry.getChangeCounter());

            FXPatient mergedPatient = patientDao.merge(patientDB);
            // Flushing here, before the transaction ends, makes write errors surface with this
            // patient's id in the log.
            flushReportingTransientReferences(entityMgr, patient.getId());
            return mergedPatient;
        };

        // The SyncScope is closed after the transaction, whether it succeeds or throws.
        try (SyncScope scope = SyncScope.open()) {
            transactional(entityMgr, syncPatientRecord);
        }
        // Detaches everything loaded for this patient so the next patient starts with an empty
        // persistence context.
        patientDao.getEntityMgr().clear();

        // Runs after the commit, using the downloaded items rather than the merged entities.
        fetchLetterDocuments(patient, patientRecord.getRecordItems());

        LOG.info("Done updating record items for patient " + patient.getId());

        return true; 
    }

    /**
     * Only current letters are used, meaning no revision and no outdater id; with none left,
     * findDocuments is never called.
     */
    protected void fetchLetterDocuments(final FXPatient patient, final List<FXRecordItem> recordItems) {
        List<FXLetter> currentLetters = recordItems.stream()
                .filter(recordItem -> recordItem instanceof FXLetter && recordItem.getRevision() == null && recordItem.getOutdaterID() == null)
                .map(recordItem -> (FXLetter)recordItem)
                .toList();

        if (currentLetters.isEmpty()) {
            return;
        }

        // Each letter gets the caller's patient before the document lookup.
        currentLetters.forEach(letter -> letter.setPatient(patient));
        letterDocumentServiceOnline.findDocuments(patient, currentLetters);
    }

    /**
     * Flushes the entity manager. On failure, if the cause is a transient reference, the unsaved
     * references are described in the log before the original exception is rethrown. A failure
     * while describing them is only logged as a warning, so it never replaces the flush exception.
     */
    static void flushReportingTransientReferences(EntityManager entityMgr, Long patientId) {
        try {
            entityMgr.flush();
        } catch (RuntimeException e) {
            if (TransientReferenceDiagnostics.isCausedByTransientReference(e)) {
                try {
                    LOG.severe("Unsaved references while syncing patient %d: %s"
                            .formatted(patientId, TransientReferenceDiagnostics.describe(entityMgr)));
                } catch (RuntimeException diagnosticsFailure) {
                    LOG.log(Level.WARNING, "Could not describe unsaved references for patient " + patientId, diagnosticsFailure);
                }
            }
            throw e;
        }
    }

    /**
     * Copies the ids of attached lookup objects into the items' id fields: the substance and
     * hierarchy of intolerances, the administration unit of each coded posology entry, and the
     * speciality of contact persons. A null lookup gives a null id.
     */
    protected void processBeforeSync(final List<FXRecordItem> sortedRecordItems, final FXPatient patient) {
        recordItemServiceBase.processBeforeSync(sortedRecordItems, patient);
        Substance substance;
        Hierarchy hierarchy;
        FXPosology posology;
        LookupSpeciality speciality;
        for (FXRecordItem item : sortedRecordItems) {
            if (item instanceof FXMedicalIntolerance) {
                FXMedicalIntolerance medicalIntolerance = (FXMedicalIntolerance) item;
                substance = medicalIntolerance.getSubstance();
                medicalIntolerance.setSubstanceId(substance != null ? substance.getId() : null);
                hierarchy = medicalIntolerance.getHierarchy();
                medicalIntolerance.setHierarchyId(hierarchy != null ? hierarchy.getId() : null);
            } else if (item instanceof FXMedicationEntry) {
                posology = ((FXMedicationEntry) item).getPosology();
                if (posology instanceof FXCodedPosology codedPosology) {
                    codedPosology.getEntries().forEach(entry -> {
                        AdministrationUnit administrationUnit = entry.getAdministrationUnit();
                        entry.setAdministrationUnitId(administrationUnit != null ? administrationUnit.getId() : null);
                    });
                }
            } else if (item instanceof FXContactPerson) {
                speciality = ((FXContactPerson) item).getSpeciality();
                ((FXContactPerson) item).setSpecialityId(speciality != null ? speciality.getId() : null);
            }
        }
    }

    /**
     * Record item variant. Entries are always compared as revisionable and fetched through the
     * record item updateEntity, which needs the patient supplier.
     */
    protected <T extends FXRecordItem> boolean updateLocalEntities(final FXDao<T> dao, final Class<T> entityType, final Index index, final Index localIndex, final String wsPath, 
                                                                   final CheckUpdateNecessaryCallback checkUpdateCallback, UpdateReferencesCallback<T> updateRefCallback, final boolean suppressPersistenceErrors,
                                                                   final PatientCallback patient) {

        boolean noPersistenceExceptions = true;

        List<IndexEntry> indexEntries = index.getIndexEntries();
        Map<Long, IndexEntry> localIndexMap = localIndex.getIndexEntryMap();

        IndexEntry localIndexEntry;

        int processedCount = 0;

        for (IndexEntry indexEntry : indexEntries) {

            localIndexEntry = localIndexMap.get(indexEntry.getId());

            // A server entry with no local counterpart is always fetched.
            if (isUpdateNecessary(indexEntry, localIndexEntry, true, checkUpdateCallback)) {
                try {
                    String findByIdWsPath = wsPath + "/" + indexEntry.getId();
                    updateEntity(dao, entityType, findByIdWsPath, updateRefCallback, patient);
                } catch (PersistenceException e) {
                    if (!suppressPersistenceErrors) {
                        throw e;
                    } else {
                        EMRApp.logException(LOG, e, Level.WARNING);
                        noPersistenceExceptions = false;
                    }
                }
                // Counts every attempted update, including those with a suppressed exception. The
                // context is cleared on the 101st attempt, then the count starts again from zero.
                processedCount++;
                if (processedCount > ENTITY_MGR_CLEAR_THRESHOLD) {
                    dao.getEntityMgr().clear(); // To prevent memory overflow
                    processedCount = 0;
                }
            }
        }

        // Final clear for the entities left from the last partial batch.
        dao.getEntityMgr().clear(); // To prevent memory overflow

        return noPersistenceExceptions;
    }

    /**
     * Updates all local entities based on the <code>localIndex</code> and the <code>serverIndex</code>.
     *
     * @param dao                   the entity dao
     * @param entityType            the entity class
     * @param index                 the server index
     * @param localIndex            the local index
     * @param wsPath                the webservice path
     * @param checkUpdateCallback   (optional) the callback to check if an update is necessary
     * @param updateRefCallback     (optional) the callback to update the entity references
     * @param suppressPersistenceErrors whether Exceptions on persisting the entities should be suppressed or not
     * @param <T>                   the entity type
     */
    protected <T extends FXAbstractEntity> boolean updateLocalEntities(final FXDao<T> dao, final Class<T> entityType, final Index index, final Index localIndex, final String wsPath, 
                                                                       final CheckUpdateNecessaryCallback checkUpdateCallback, UpdateReferencesCallback<T> updateRefCallback, final boolean suppressPersistenceErrors,
                                                                       final SyncedService<T> service) {
        // With no response type, suffix or visitor, every entry goes through updateEntity with the
        // given service.
        return updateLocalEntities(dao, entityType, null, index, localIndex, wsPath, null, checkUpdateCallback, updateRefCallback, suppressPersistenceErrors, service, null);
    }

    /**
     * Updates all local entities based on the <code>localIndex</code> and the <code>serverIndex</code>.
     *
     * @param dao                   the entity dao
     * @param entityType            the entity class
     * @param responseType          the response class
     * @param index                 the server index
     * @param localIndex            the local index
     * @param wsPath                the webservice path
     * @param wsPathSuffix          (optional) the webservice method suffix
     * @param checkUpdateCallback   (optional) the callback to check if an update is necessary
     * @param updateRefCallback     (optional) the callback to update the entity references
     * @param suppressPersistenceErrors whether Exceptions on persisting the entities should be suppressed or not
     * @param service               the service instance for updated entities
     * @param <T>                   the entity type
     */
    protected <T extends FXAbstractEntity, U extends FXResponse> boolean updateLocalEntities(final FXDao<T> dao, final Class<T> entityType, final Class<U> responseType, final Index index,
                                                                                             final Index localIndex, final String wsPath, final String wsPathSuffix,
                                                                                             final CheckUpdateNecessaryCallback checkUpdateCallback, final UpdateReferencesCallback<T> updateRefCallback,
                                                                                             final boolean suppressPersistenceErrors, final SyncedService<T> service, final Visitor<T> visitor) {

        boolean noPersistenceExceptions = true;

        List<IndexEntry> indexEntries = index.getIndexEntries();
        Map<Long, IndexEntry> localIndexMap = localIndex.getIndexEntryMap();
        IndexEntry localIndexEntry;
        StringBuilder findByIdWsPath;

        int processedCount = 0;

        // Revisionable entity types are compared by revision, all others by last modification
        // date.
        boolean revisionable = FXRevisionableEntity.class.isAssignableFrom(entityType);

        for (IndexEntry indexEntry : indexEntries) {
            localIndexEntry = localIndexMap.get(indexEntry.getId());
            if (isUpdateNecessary(indexEntry, localIndexEntry, revisionable, checkUpdateCallback)) {
                try {
                    findByIdWsPath = new StringBuilder();
                    findByIdWsPath.append(wsPath).append("/").append(indexEntry.getId());
                    // The suffix is appended after the id, giving paths like wsPath/42 followed by
                    // the suffix.
                    if (wsPathSuffix != null) {
                        findByIdWsPath.append(wsPathSuffix);
                    }
                    // The response path is used only when both a response type and a visitor are
                    // given; otherwise the entity itself is synced.
                    if (responseType != null && visitor != null) {
                        updateResponse(dao, entityType, responseType, findByIdWsPath.toString(), service, visitor);
                    } else {
                        updateEntity(dao, entityType, findByIdWsPath.toString(), updateRefCallback, service);
                    }
                } catch (PersistenceException e) {
                    if (!suppressPersistenceErrors) {
                        throw e;
                    } else {
                        EMRApp.logException(LOG, e, Level.WARNING);
                        noPersistenceExceptions = false;
                    }
                }
                processedCount++;
                if (processedCount > ENTITY_MGR_CLEAR_THRESHOLD) {
                    dao.getEntityMgr().clear(); // To prevent memory overflow
                    processedCount = 0;
                }
            }
        }

        dao.getEntityMgr().clear(); // To prevent memory overflow

        return noPersistenceExceptions;
    }

    /**
     * Check if there is an update needed for the given entity. If the entity is revisionable (and thus has a
     * <code>revision</code> flag), that <code>revision</code> flag will be compared.
     *
     * @param indexEntry        the server index entry
     * @param localIndexEntry   the local index entry
     * @param revisionable      whether the entity is revisionable or not
     * @param checkUpdateCallback the callback to check if an update is necessary
     * @return true if an update is necessary, false otherwise
     */
    protected boolean isUpdateNecessary(final IndexEntry indexEntry, final IndexEntry localIndexEntry, final boolean revisionable, final CheckUpdateNecessaryCallback checkUpdateCallback) {

        // Example for a revisionable entity: local revision null and server 3 gives true. Null on
        // both sides, or 3 and 3, falls through to the callback.
        boolean updateNecessary = false;

        // Is this entity already in our DB?
        if (localIndexEntry != null) {

            // Revisionable entities are compared based on their revision field 
            if (revisionable) {

                Integer dbRevision = localIndexEntry.getRevision();
                Integer serverRevision = indexEntry.getRevision();

                if (dbRevision == null ? serverRevision != null : !dbRevision.equals(serverRevision)) {
                    updateNecessary = true;
                } else if (checkUpdateCallback != null && checkUpdateCallback.isUpdateNecessary(indexEntry)) {
                    updateNecessary = true;
                }

            }
            else {
                // Entities are compared based on their lastModificationDate (on the index entries)
                Date dbModificationDate = localIndexEntry.getLastModificationDate();
                Date serverModificationDate = indexEntry.getLastModificationDate();
                // For non-revisionable entities, a null date on either side forces an update, as
                // does any difference.
                if (dbModificationDate == null || serverModificationDate == null || dbModificationDate.compareTo(serverModificationDate) != 0) {
                    updateNecessary = true;
                } else if (checkUpdateCallback != null && checkUpdateCallback.isUpdateNecessary(indexEntry)) {
                    updateNecessary = true;
                }
            }

        } else {
            updateNecessary = true;
        }

        return updateNecessary;
    }

    /**
     * Downloads one record item and syncs it into the local database in its own transaction.
     */
    protected <T extends FXRecordItem> void updateEntity(final FXDao<T> dao, final Class<T> entityType, final String wsPath, UpdateReferencesCallback<T> updateRefCallback, PatientCallback patient) {

        beforeSyncDownRequest();

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        // A 400 status is logged and the entity skipped; any other status goes to checkGetOK
        // before the body is read.
        if (response.getStatus() == 400) {
			LOG.warning(buildSkipWarningDueToEntityNotFound(entityType, response));
            return;
        }

        checkGetOK(response);

        final T entity = response.readEntity(entityType);

        if (entity != null) {
            // The service is picked from the concrete item and gets the item as a one-element list
            // together with the supplied patient.
            RecordItemService<T> service = getRecordItemService(entity);
            service.processBeforeSync(Collections.singletonList(entity), patient.getPatient());
        }

        if (updateRefCallback != null) {
            updateRefCallback.updateReferences(entity);
        }

        // Each entity is committed in a separate transaction, so a failure only affects this
        // entity.
        transactional(dao.getEntityMgr(), () -> dao.sync(entity));
    }

    /**
     * Same flow for entities that are not record items; the service is optional here and only
     * prepares a non-null entity.
     */
    protected <T extends FXAbstractEntity> void updateEntity(final FXDao<T> dao, final Class<T> entityType, final String wsPath, UpdateReferencesCallback<T> updateRefCallback, SyncedService<T> service) {

        beforeSyncDownRequest();

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        if (response.getStatus() == 400) {
			LOG.warning(buildSkipWarningDueToEntityNotFound(entityType, response));
            return;
        }
        checkGetOK(response);

        T entity = response.readEntity(entityType);

        if (entity != null && service != null) {
            service.processBeforeSync(entity);
        }

        if (updateRefCallback != null) {
            updateRefCallback.updateReferences(entity);
        }

        transactional(dao.getEntityMgr(), () -> dao.sync(entity));
    }

    /**
     * Fetches a response wrapper instead of a single entity and hands all of it to the visitor;
     * nothing is synced through the dao here.
     */
    protected <T extends FXAbstractEntity, U extends FXResponse> void updateResponse(final FXDao<T> dao, final Class<T> entityType, final Class<U> responseType, final String wsPath, final SyncedService<T> service, final Visitor<T> visitor) {

        beforeSyncDownRequest();

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        if (response.getStatus() == 400) {
			LOG.warning(buildSkipWarningDueToEntityNotFound(entityType, response));
            return;
        }
        checkGetOK(response);
        U fxResponse = response.readEntity(responseType);
        fxResponse.accept(visitor);
    }

    /**
     * Runs before every request to the server: the offline check first, so no request is sent once
     * the client has gone offline, then throttling, then freezeSync.
     */
    protected void beforeSyncDownRequest() {
        checkHasGoneOffline();
        throttleSync();
        freezeSync();
    }

    protected void checkHasGoneOffline() {
        if (context.getSyncStatus().getHasGoneOffline()) {
            // Thrown out of the current sync step, ending the loops above, because the per-entry
            // catches only handle PersistenceException.
            throw new HasGoneOfflineDuringSyncException();
        }
    }

    /**
     * While the current user activity maps to PAUSED, checks again every two seconds and checks
     * for going offline on each pass. An interrupt is logged and the wait goes on, with the
     * interrupt flag cleared by the catch.
     */
    protected void throttleSync() {
        if (determineSyncThrottling(context.getConnectionStatus().getCurrentUserActivity()) == SyncThrottling.PAUSED) {
            LOG.info("Pausing sync.");
            while (determineSyncThrottling(context.getConnectionStatus().getCurrentUserActivity()) == SyncThrottling.PAUSED) {
                checkHasGoneOffline();
                try {
                    Thread.sleep(SYNC_THROTTLE_SLEEP);
                } catch (InterruptedException e) {
                    LOG.log(Level.WARNING, "Sync throttle wait was interrupted. Continuing.", e);
                }
            }
            LOG.info("Resuming sync.");
        }
    }

  /**
   * Blocks the calling thread for as long as the context reports sync as frozen, and returns at
   * once if it is not frozen.
   */
  protected void freezeSync() {
    if (context.isSyncFrozen()) {
      LOG.info("Freezing sync.");
      while (context.isSyncFrozen()) {
        // Runs on every pass, so the offline check happens about every two seconds during a
        // freeze.
        checkHasGoneOffline();
        try {
          // The frozen flag is re-read after each 2000 ms pause, so a resume is noticed within
          // about two seconds.
          Thread.sleep(2000);
        } catch (InterruptedException e) {
          // An interrupt does not end the wait; only the context flag going false ends the loop.
          LOG.log(Level.WARNING, "Sync throttle wait was interrupted during sync freeze. Continuing.", e);
        }
      }
      LOG.info("Resuming sync after sync freeze.");
    }
  }

  /**
   * A fixed throttling always wins; otherwise ACTIVE gives PAUSED, INACTIVE gives RUNNING, and any
   * other activity keeps RUNNING. With no fixed value, currentUserActivity must not be null,
   * because a switch on a null enum throws NullPointerException. Example: fixed null and ACTIVE,
   * so PAUSED is stored in the sync status and returned.
   */
  protected SyncThrottling determineSyncThrottling(final UserActivity currentUserActivity) {
    SyncThrottling currentThrottling = SyncThrottling.RUNNING;
    if (fixedSyncThrottling != null) {
      currentThrottling = fixedSyncThrottling;
    } else {
      switch (currentUserActivity) {
        case ACTIVE:
          currentThrottling = SyncThrottling.PAUSED;
          break;
        case INACTIVE:
          currentThrottling = SyncThrottling.RUNNING;
          break;
        default:
          // Keep default throttling for unknown user activity.
      }
    }
    // The chosen value is published to the sync status before it is returned, so status readers
    // see the same value the caller acts on.
    context.getSyncStatus().setCurrentThrottling(currentThrottling);
    return currentThrottling;
  }

  /**
   * Fetches a list of entities from the server and stores them in the local database.
   *
   * @param dao               Specific FX DAO.
   * @param entityListType    {@link GenericType} for entity list.
   * @param wsPath            Relative path of the RESTful web service for this list of entities.
   * @param updateRefCallback {@link UpdateReferencesCallback}
   * @param patient           {@link PatientCallback}
   * @param <T>               Entity type
   */
  protected <T extends FXRecordItem> void updateAllLocalEntities(
    final FXDao<T> dao, final GenericType<List<T>> entityListType, final String wsPath,
    final UpdateReferencesCallback<T> updateRefCallback,
    final PatientCallback patient) {
    beforeSyncDownRequest();
    Response response =
      restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).get();
    checkGetOK(response);
    // Entities are read outside the transaction here, unlike the other overloads, because they
    // must be pre-processed before any of them is merged.
    List<T> entities = response.readEntity(entityListType);
    if (CollectionUtils.isNotEmpty(entities)) {
      // The service is chosen from the first element and is applied to the whole list, so the list
      // is expected to hold a single record item type. On an empty list, the patient callback is
      // never consulted.
      final RecordItemService<T> service = getRecordItemService(entities.get(0));
      service.processBeforeSync(entities, patient.getPatient());
    }
    // All merges share one transaction. The list of attached entities is returned from the lambda,
    // but this method discards it.
    transactional(dao.getEntityMgr(), () -> {
      List<T> attachedEntities = new ArrayList<T>(entities.size());
      for (T entity : entities) {
        // Update related local entities to those provided by entity.
        if (updateRefCallback != null) {
          // References are resolved before dao.sync, so the merged entity points at instances
          // already present locally.
          updateRefCallback.updateReferences(entity);
        }

        // Sync data to local datastore.
        attachedEntities.add(dao.sync(entity));
      }
      return attachedEntities;
    });
    // Detaches everything merged above, leaving the DAO's persistence context empty for the next
    // call.
    dao.getEntityMgr().clear();
  }

  /**
   * Fetches a list of entities from the server and stores them in the local database.
   *
   * @param dao               Specific FX DAO.
   * @param entityListType    {@link GenericType} for entity list.
   * @param wsPath            Relative path of the RESTful web service for this list of entities.
   * @param updateRefCallback {@link UpdateReferencesCallback}
   * @param <T>               Entity type
   */
  protected <T extends FXAbstractEntity> void updateAllLocalEntities(
    final FXDao<T> dao, final GenericType<List<T>> entityListType, final String wsPath,
    final UpdateReferencesCallback<T> updateRefCallback) {
    // Same flow as the record item overload but without processBeforeSync, and the body is read
    // inside the transaction.
    beforeSyncDownRequest();
    Response response =
      restClient.resource().path(wsPath)
        .request(restClient.getDefaultMediaType()).get();
    checkGetOK(response);
    transactional(dao.getEntityMgr(), () -> {
      List<T> entities = response.readEntity(entityListType);
      List<T> attachedEntities = new ArrayList<T>(entities.size());
      for (T entity : entities) {
        // Update related local entities to those provided by entity.
        if (updateRefCallback != null) {
          updateRefCallback.updateReferences(entity);
        }

        // Sync data to local datastore.
        attachedEntities.add(dao.sync(entity));
      }
      return attachedEntities;
    });
    dao.getEntityMgr().clear();
  }

  /**
   * Fetches a list of entities from the server and stores them in the local database.
   *
   * @param entityListType    {@link GenericType} for entity list.
   * @param wsPath            Relative path of the RESTful web service for this list of entities.
   * @param updateRefCallback {@link UpdateReferencesCallback}
   * @param <T>               Entity type
   */
  protected <T extends FXAbstractEntity> void updateAllLocalEntities(
    final GenericType<? extends Iterable<T>> entityListType, final String wsPath,
    final UpdateReferencesCallback<T> updateRefCallback) {
    // Unlike the other overloads, no DAO is passed in; each element picks its own DAO, so the
    // downloaded iterable may mix entity types.
    beforeSyncDownRequest();
    Response response =
      restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
    checkGetOK(response);
    // The transaction and the final clear apply to this injector-provided EntityManager rather
    // than to a DAO's.
    EntityManager entityManager = injector.getInstance(EntityManager.class);
    transactional(entityManager, () -> {

      Iterable<T> entities = response.readEntity(entityListType);
      List<T> attachedEntities = new ArrayList<>();
      for (T entity : entities) {
        // Update related local entities to those provided by entity.
        if (updateRefCallback != null) {
          updateRefCallback.updateReferences(entity);
        }

        // Sync data to local datastore.
        attachedEntities.add(getFXDao(entity).sync(entity));
      }
      return attachedEntities;
    });
    entityManager.clear();
  }

  /**
   * Runs cleanup for each entity type in a fixed order: message documents before messages,
   * access-to rows before their templates, nested patient data before patients, then users,
   * persons, institutions, ranks and comment modules. Returns false if any step reported a
   * persistence error.
   */
  protected boolean cleanLocalEntities(final boolean suppressPersistenceErrors) {
    // Because it is combined with &=, which always evaluates its right side, every step runs even
    // after an earlier step returned false.
    boolean noPersistenceExceptions = true;
    LOG.info("Start clean local entities");
    context.getSyncStatus().setDetails("Cleaning local entities");

    LOG.info("Start clean local entities for " + FXMessageDocument.class.getSimpleName());
    // Documents are checked against the index nested inside the server's message index, not
    // against a top-level index.
    Index documentIndex = getMessageIndex().getNestedIndex("messageDocuments");
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXMessageDocument.class), documentIndex, null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXMessageDocument.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXMessage.class.getSimpleName());
    // Before a stale message is dropped, this callback deletes each of its documents and empties
    // the collection, so the message no longer refers to removed rows.
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXMessage.class), getMessageIndex(), null, entity -> {
      FXDao<FXMessageDocument> dao = getFXDao(FXMessageDocument.class);
      for (FXMessageDocument document : entity.getDocuments()) {
        dao.remove(document);
      }
      entity.getDocuments().clear();
    }, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXMessage.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXHealthInsurance.class.getSimpleName());
    // Health insurances and insurance current data use nested indexes of the patient index and are
    // cleaned before patients.
    Index healthInsuranceIndex = getPatientIndex().getNestedIndex("healthInsurances");
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXHealthInsurance.class), healthInsuranceIndex, null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXHealthInsurance.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXInsuranceCurrentData.class.getSimpleName());
    Index insuranceCurrentDataIndex = getPatientIndex().getNestedIndex("insuranceCurrentData");
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXInsuranceCurrentData.class), insuranceCurrentDataIndex, null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXInsuranceCurrentData.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXCustomMedicationTemplate.class.getSimpleName());
    // The access-to rows go first, so no surviving access entry is left pointing at a removed
    // template.
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXCustomMedicationTemplateAccessTo.class),
      getCustomMedicationTemplateIndex().getNestedIndex("medicationTemplateAccessTos"), null, suppressPersistenceErrors);
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXCustomMedicationTemplate.class), getCustomMedicationTemplateIndex(), null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXCustomMedicationTemplate.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXLetterTemplate.class.getSimpleName());
    // Same child-first order as the medication templates: access-to rows, then letter templates.
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXLetterTemplateAccessTo.class), getLetterTemplateIndex().getNestedIndex("letterTemplateAccessTos"), null, suppressPersistenceErrors);
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXLetterTemplate.class), getLetterTemplateIndex(), null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXLetterTemplate.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXPatient.class.getSimpleName());
    // Patients go through their own method, which also compares change counters and deletes
    // patient-owned rows.
    noPersistenceExceptions &= cleanLocalPatients(getPatientIndex(), null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXPatient.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXUser.class.getSimpleName());
    FXDao<FXUser> userDao = getFXDao(FXUser.class);
    // For a removed user, access matrix entries and roles are deleted and both collections are
    // emptied.
    noPersistenceExceptions &= cleanLocalEntities(userDao, getUserIndex(), null, user -> {
      FXDao<FXAccessMatrixEntry> accessMatrixEntryDao = getFXDao(FXAccessMatrixEntry.class);
      for (FXAccessMatrixEntry accessMatrixEntry : user.getAccessMatrixEntries()) {
        accessMatrixEntryDao.remove(accessMatrixEntry);
      }
      user.getAccessMatrixEntries().clear();

      FXDao<FXUserRole> userRoleDao = getFXDao(FXUserRole.class);
      for (FXUserRole userRole : user.getRoles()) {
        userRoleDao.remove(userRole);
      }
      user.getRoles().clear();
    }, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXUser.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXPerson.class.getSimpleName());
    // Persons and institutions both delete their addresses through the FXAddress DAO before being
    // removed.
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXPerson.class), getPersonIndex(), null, entity -> {
      FXDao<FXAddress> dao = getFXDao(FXAddress.class);
      for (FXAddress address : entity.getAddresses()) {
        dao.remove(address);
      }
      entity.getAddresses().clear();
    }, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXPerson.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXInstitution.class.getSimpleName());
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXInstitution.class), getInstitutionIndex(), null, entity -> {
      FXDao<FXAddress> dao = getFXDao(FXAddress.class);
      for (FXAddress address : entity.getAddresses()) {
        dao.remove(address);
      }
      entity.getAddresses().clear();
    }, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXInstitution.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXCodeRank.class.getSimpleName());
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXCodeRank.class), getCodeRankIndex(), null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXCodeRank.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXDocumentRank.class.getSimpleName());
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXDocumentRank.class), getDocumentRankIndex(), null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXDocumentRank.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXMedicationCodeRank.class.getSimpleName());
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXMedicationCodeRank.class), getMedicationCodeRankIndex(), null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXMedicationCodeRank.class.getSimpleName());

    LOG.info("Start clean local entities for " + FXCommentModule.class.getSimpleName());
    noPersistenceExceptions &= cleanLocalEntities(getFXDao(FXCommentModule.class), getCommentModuleIndex(), null, suppressPersistenceErrors);
    LOG.info("Stop clean local entities " + FXCommentModule.class.getSimpleName());

    LOG.info("Stop clean local entities");

    return noPersistenceExceptions;
  }


  /**
   * Removes local FXPatient entities that no longer exist in the remote index, and cleans the
   * nested entities of local patients whose change counter differs from the remote one.
   *
   * @param index                     FXPatient {@link Index} of the remote datastore.
   * @param removeOrphansCallback     {@link RemoveOrphansCallback}
   * @param suppressPersistenceErrors whether persistence errors are logged instead of rethrown
   * @return boolean true if all clean patient did not have errors
   */
  protected boolean cleanLocalPatients(final Index index,
                                       final RemoveOrphansCallback<? super FXPatient> removeOrphansCallback,
                                       boolean suppressPersistenceErrors) {
    if (index == null) {
      return true;
    }
    boolean noPersistenceExceptions = true;
    Index localIndex = patientDao.localCleanIndex();
    Map<Long, IndexEntry> indexMap;
    if (index == null) {
      indexMap = Collections.emptyMap();
    } else {
      indexMap = index.getIndexEntryMap();
    }
    // Each local patient falls into one of three cases. If the ids match and the counters are
    // equal and non-null, it is skipped. If the id matches but the counters differ, nested data is
    // cleaned. If the id is absent on the server, nested data is cleaned and the patient is
    // removed. Example: local id 7 with counter 3 is skipped if the server has 7 at counter 3,
    // cleaned if the server has counter 4, and removed if the server has no 7.
    for (IndexEntry localEntry : localIndex.getIndexEntries()) {

      IndexEntry entry = indexMap.get(localEntry.getId());
      if (entry != null) {
        // Both counters must be non-null to skip; a null counter on either side forces the nested
        // cleanup.
        if (entry.getChangeCounter() != null && localEntry.getChangeCounter() != null &&
          entry.getChangeCounter().equals(localEntry.getChangeCounter())) {
          continue;
        }
        // The nested cleanup of a changed patient uses the server's nested entry, derived from the
        // remote index entry.
        IndexEntry patientNestedIndex = getPatientNestedIndexEntry(entry);
        noPersistenceExceptions &= cleanLocalPatientEntities(patientNestedIndex, suppressPersistenceErrors);
      } else {
        // An orphaned patient has no server entry, so its nested data is cleaned against its local
        // entry.
        noPersistenceExceptions &= cleanLocalPatientEntities(localEntry, suppressPersistenceErrors);
        try {
          // The lambda deletes every health insurance, the single current insurance data row if
          // present, and every sync record that references the patient. It is passed alongside the
          // caller's callback, which is null when called from cleanLocalEntities.
          removeEntity(patientDao, localEntry.getId(), removeOrphansCallback, patient -> {
            List<FXHealthInsurance> healthInsurances = healthInsuranceDao.findByPatient(patient);
            for (FXHealthInsurance insurance : healthInsurances) {
              healthInsuranceDao.remove(insurance);
            }
            FXInsuranceCurrentData insuranceCurrentData = insuranceCurrentDataDao.findByPatient(patient);
            if (insuranceCurrentData != null) {
              insuranceCurrentDataDao.remove(insuranceCurrentData);
            }
            List<FXPatientSync> patientSyncs = patientSyncDao.findByPatient(patient);
            for (FXPatientSync patientSync : patientSyncs) {
              patientSyncDao.remove(patientSync);
            }
          });
        } catch (PersistenceException e) {
          if (!suppressPersistenceErrors) {
            throw e;
          }
          EMRApp.logException(LOG, e, Level.WARNING);
          noPersistenceExceptions = false;
        }
      }
    }
    return noPersistenceExceptions;
  }

    // Runs after dao.remove, still inside the removal transaction, so orphan deletions commit or
    // roll back together with the entity itself.
    interface RemoveOrphansCallback<T extends FXAbstractEntity> {
        void removeOrphans(T entity);
    }

    /**
     * Returns true only when every per-type clean step reported success, and true when there is no
     * entry at all; suppressPersistenceErrors is passed unchanged to every step, so this method
     * itself never catches anything.
     */
    protected boolean cleanLocalPatientEntities(final IndexEntry patientNestedIndexEntry,
            final boolean suppressPersistenceErrors) {
        // A missing index entry means there is nothing to clean, and this counts as success, so
        // the patient lookup and counter update are skipped.
        if (patientNestedIndexEntry == null) {
            return true;
        }
        // Combined with &= rather than &&, so every later step still runs after one fails; for
        // example, if the pregnancy step returns false, the flag stays false but sick leaves and
        // all other types are still cleaned.
        boolean noPersistenceExceptions = true;
        // clean local entities for nested index items
        FXPatient patient = patientDao.findById(patientNestedIndexEntry.getId());

        // The patient id in the log lines comes from the loaded entity, not from the index entry,
        // so these lines run only after the lookup has returned a patient.
        LOG.info("Start clean local patient entities for patient " + patient.getId());
        // for each nested index, clean local entities
        LOG.fine("Cleaning local entities for FXPregnancyFollowUpEntry for patient " + patient.getId());
        // Each key must match the name under which the nested index was stored in the entry, and
        // the lookup is by exact string, so renaming a key here without the producing side
        // silently changes what this step receives.
        Index pregnancyFollowUpEntryIndex = patientNestedIndexEntry.getNestedIndex("pregnancyFollowUpEntries");
        // The fourth argument is null in every call, and types without dependants use the
        // five-argument form with no callback.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXPregnancyFollowUpEntry.class), patient,
                pregnancyFollowUpEntryIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXPregnancyFollowUpEntry");
        LOG.fine("Cleaning local entities for FXPregnancyChildInfo for patient " + patient.getId());
        Index pregnancyChildInfoIndex = patientNestedIndexEntry.getNestedIndex("pregnancyChildInfos");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXPregnancyChildInfo.class), patient,
                pregnancyChildInfoIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXPregnancyChildInfo");
        // Pregnancy follow-up entries and child infos are cleaned before the pregnancies
        // themselves, so the child rows are handled while their parent still exists.
        LOG.fine("Cleaning local entities for FXPregnancy for patient " + patient.getId());
        Index pregnanciesIndex = patientNestedIndexEntry.getNestedIndex("pregnancies");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXPregnancy.class), patient,
                pregnanciesIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXPregnancy");
        LOG.fine("Cleaning local entities for FXPeriod for patient " + patient.getId());
        Index periodIndex = patientNestedIndexEntry.getNestedIndex("period");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXPeriod.class), patient,
                periodIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXPeriod");

        LOG.fine("Cleaning local entities for FXSickLeave for patient " + patient.getId());
        Index sickLeaveIndex = patientNestedIndexEntry.getNestedIndex("sickLeaves");
        // The callback receives a sick leave entity and deletes each of its inhibition entries
        // through their own DAO, so no inhibition entry is left pointing at a sick leave that is
        // going away.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXSickLeave.class), patient,
                sickLeaveIndex, null,
                (entity) -> {
                    FXDao<FXSickLeaveInhibitionEntry> inhibitionEntryDao = getFXDao(FXSickLeaveInhibitionEntry.class);
                    for (FXSickLeaveInhibitionEntry inhibitionEntry : entity.getSickLeaveInhibitionEntries()) {
                        inhibitionEntryDao.remove(inhibitionEntry);
                    }
                }, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXSickLeave");
        LOG.fine("Cleaning local entities for FXReminderOnPlannedItem and FXPlannedItem for patient " + patient.getId());
        Index plannedItemIndex = patientNestedIndexEntry.getNestedIndex("plannedItem");
        // Reminders live in an index nested inside the planned-item index, so a null planned-item
        // index must yield a null reminder index instead of a call on null.
        Index reminderOnPlannedItemIndex = plannedItemIndex == null ? null
                : plannedItemIndex.getNestedIndex("reminderOnPlannedItem");
        // Reminders are cleaned before planned items, keeping the same child-before-parent order
        // as the pregnancy types.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXReminderOnPlannedItem.class), patient,
                reminderOnPlannedItemIndex, null, suppressPersistenceErrors);
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXPlannedItem.class), patient,
                plannedItemIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXReminderOnPlannedItem and FXPlannedItem");
        LOG.fine("Cleaning local entities for FXChapterIVConsultResponse for patient " + patient.getId());
        Index chapterIVConsultResponseIndex = patientNestedIndexEntry.getNestedIndex("chapterIVConsultResponses");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXChapterIVConsultResponse.class), patient,
                chapterIVConsultResponseIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXChapterIVConsultResponse");
        LOG.fine("Cleaning local entities for FXChapterIVAskResponse for patient " + patient.getId());
        Index chapterIVAskResponseIndex = patientNestedIndexEntry.getNestedIndex("chapterIVAskResponses");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXChapterIVAskResponse.class), patient,
                chapterIVAskResponseIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXChapterIVAskResponse");
        LOG.fine("Cleaning local entities for FXChapterIVAskRequest for patient " + patient.getId());
        Index chapterIVAskRequestIndex = patientNestedIndexEntry.getNestedIndex("chapterIVAskRequests");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXChapterIVAskRequest.class), patient,
                chapterIVAskRequestIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXChapterIVAskRequest");
        LOG.fine("Cleaning local entities for FXOtherContraIndication for patient " + patient.getId());
        Index otherContraIndicationIndex = patientNestedIndexEntry.getNestedIndex("otherContraIndications");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXOtherContraIndication.class), patient,
                otherContraIndicationIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXOtherContraIndication");
        LOG.fine("Cleaning local entities for FXMedicalIntolerance for patient " + patient.getId());
        Index medicalIntoleranceIndex = patientNestedIndexEntry.getNestedIndex("medicalIntolerances");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXMedicalIntolerance.class), patient,
                medicalIntoleranceIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXMedicalIntolerance");
        LOG.fine("Cleaning local entities for FXCoMorbidity for patient " + patient.getId());
        Index coMorbidityIndex = patientNestedIndexEntry.getNestedIndex("comorbidities");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXCoMorbidity.class), patient,
                coMorbidityIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXCoMorbidity");
        LOG.fine("Cleaning local entities for FXEnrollment for patient " + patient.getId());
        Index enrollmentIndex = patientNestedIndexEntry.getNestedIndex("enrollment");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXEnrollment.class), patient,
                enrollmentIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXEnrollment");
        LOG.fine("Cleaning local entities for FXTreatment for patient " + patient.getId());
        Index treatmentIndex = patientNestedIndexEntry.getNestedIndex("treatments");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXTreatment.class), patient,
                treatmentIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXTreatment");
        LOG.fine("Cleaning local entities for FXConsent for patient " + patient.getId());
        Index consentIndex = patientNestedIndexEntry.getNestedIndex("consent");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXConsent.class), patient,
                consentIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXConsent");
        LOG.fine("Cleaning local entities for FXRiskInformation for patient " + patient.getId());
        Index socialInformationIndex = patientNestedIndexEntry.getNestedIndex("riskInformation");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXRiskInformation.class), patient,
                socialInformationIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXRiskInformation");
        LOG.fine("Cleaning local entities for FXParameterGroup and FXParameterGroupEntry "
                + "for patient " + patient.getId());
        Index parameterGroupIndex = patientNestedIndexEntry.getNestedIndex("parameterGroups");
        // The callback deletes every entry of a parameter group through the entry DAO; entries
        // listed in the group's own nested index are then handled in a separate step below.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXParameterGroup.class), patient,
                parameterGroupIndex, null,
                (parameterGroup) -> {
                    FXDao<FXParameterGroupEntry> parameterGroupEntryDao = getFXDao(FXParameterGroupEntry.class);
                    for (FXParameterGroupEntry parameterGroupEntry : parameterGroup.getParameterGroupEntries()) {
                        parameterGroupEntryDao.remove(parameterGroupEntry);
                    }
                }, suppressPersistenceErrors);
        // Same null guard as for reminders: entries are only looked up when the group index
        // exists.
        Index parameterGroupEntryIndex = parameterGroupIndex == null ? null
                : parameterGroupIndex.getNestedIndex("parameterGroupEntries");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXParameterGroupEntry.class), patient,
                parameterGroupEntryIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXParameterGroup and FXParameterGroupEntry");
        LOG.fine("Cleaning local entities for FXContactPerson for patient " + patient.getId());
        Index contactPersonIndex = patientNestedIndexEntry.getNestedIndex("contactPersons");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXContactPerson.class), patient,
                contactPersonIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXContactPerson");
        LOG.fine("Cleaning local entities for FXVaccination for patient " + patient.getId());
        Index vaccinationIndex = patientNestedIndexEntry.getNestedIndex("vaccinations");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXVaccination.class), patient,
                vaccinationIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXVaccination");
        LOG.fine("Cleaning local entities for FXFamilyHistory for patient " + patient.getId());
        Index familyHistoryIndex = patientNestedIndexEntry.getNestedIndex("familyHistories");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXFamilyHistory.class), patient,
                familyHistoryIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXFamilyHistory");

        LOG.fine("Cleaning local entities for FXNote for patient " + patient.getId());
        Index noteIndex = patientNestedIndexEntry.getNestedIndex("notes");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXNote.class), patient,
                noteIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXNote");
        LOG.fine("Cleaning local entities for FXLabResult and FXLabResultEntries for patient " + patient.getId());
        Index labResultIndex = patientNestedIndexEntry.getNestedIndex("labResults");
        // Like parameter groups, a lab result's entries are deleted by the callback, and the
        // nested labResultEntries index is cleaned right after.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXLabResult.class), patient,
                labResultIndex, null,
                (entity) -> {
                    FXDao<FXLabResultEntry> labResultEntryDao = getFXDao(FXLabResultEntry.class);
                    for (FXLabResultEntry labResultEntry : entity.getLabResultEntries()) {
                        labResultEntryDao.remove(labResultEntry);
                    }
                }, suppressPersistenceErrors);
        Index labResultEntryIndex = labResultIndex == null ? null : labResultIndex.getNestedIndex("labResultEntries");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXLabResultEntry.class), patient,
                labResultEntryIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXLabResult and FXLabResultEntries");
        LOG.fine("Cleaning local entities for FXLetter for patient " + patient.getId());
        Index letterIndex = patientNestedIndexEntry.getNestedIndex("letters");
        // A letter has three kinds of dependants, and the callback treats them differently:
        // documents are deleted, while messages and lab results survive and are only unlinked from
        // the letter.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXLetter.class), patient,
                letterIndex, null,
                (entity) -> {
                    // Documents are removed outright because nothing else in this method keeps
                    // them once their letter is cleaned.
                    FXDao<FXLetterDocument> letterDocumentDao = getFXDao(FXLetterDocument.class);
                    for (FXLetterDocument letterDocument : entity.getDocuments()) {
                        letterDocumentDao.remove(letterDocument);
                    }
                    // Each message keeps existing but loses its letter reference and is merged so
                    // the cleared link is stored.
                    List<FXMessage> messages = entity.getMessages();
                    for (FXMessage message : messages) {
                        message.setLetter(null);
                        getFXDao(FXMessage.class).merge(message);
                    }
                    // The list is cleared after the loop instead of removing inside the for-each,
                    // which would throw ConcurrentModificationException on a standard Java list.
                    messages.clear();
                    FXDao<FXLabResult> labResultDao = getFXDao(FXLabResult.class);
                    // Lab results are cleaned earlier in this method, but here any still linked to
                    // the letter are detached rather than deleted.
                    Iterator<FXLabResult> labResults = entity.getLabResults().iterator();
                    while (labResults.hasNext()) {
                        FXLabResult labResult = labResults.next();
                        labResult.setIncomingLetter(null);
                        // Removing through the iterator keeps the loop valid while the letter's
                        // collection shrinks; the merge follows so the lab result is stored
                        // without its incoming letter.
                        labResults.remove();
                        labResultDao.merge(labResult);
                    }
                }, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXLetter");
        LOG.fine("Cleaning local entities for FXPrescription for patient " + patient.getId());
        Index prescriptionIndex = patientNestedIndexEntry.getNestedIndex("prescriptions");
        // Prescriptions and medication entries pass an explicit null callback through the
        // six-argument form, so no dependants are touched for them.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXPrescription.class), patient,
                prescriptionIndex, null, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXPrescription");
        LOG.fine("Cleaning local entities for FXMedicationEntry for patient " + patient.getId());
        Index medicationEntryIndex = patientNestedIndexEntry.getNestedIndex("medicationEntries");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXMedicationEntry.class), patient,
                medicationEntryIndex, null, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXMedicationEntry");

        LOG.fine("Cleaning local entities for FXSOEPRule for patient " + patient.getId());
        Index soepRuleIndex = patientNestedIndexEntry.getNestedIndex("soepRules");
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXSOEPRule.class), patient,
                soepRuleIndex, null, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXSOEPRule");
        LOG.fine("Cleaning local entities for FXSubContact for patient " + patient.getId());
        Index subContactIndex = patientNestedIndexEntry.getNestedIndex("subContacts");
        // Sub contacts are cleaned before contacts, health approaches and episodes, which all
        // refer to sub contacts in their callbacks below.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXSubContact.class), patient,
                subContactIndex, null,
                (entity) -> {
                    Iterator<FXSubContactItem> items = entity.getSubContactItems().iterator();
                    while (items.hasNext()) {
                        FXSubContactItem item = items.next();
                        // The link between a sub contact and its items is cut on both sides: the
                        // sub contact leaves the item's list and the item leaves the sub contact's
                        // list.
                        item.getSubContacts().remove(entity);
                        items.remove();
                        // The DAO is chosen from the item instance rather than from a class
                        // literal, and the merge stores the item's shortened list of sub contacts.
                        getFXDao(item).merge(item);
                    }
                }, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXSubContact");
        LOG.fine("Cleaning local entities for FXContact for patient " + patient.getId());
        Index contactIndex = patientNestedIndexEntry.getNestedIndex("contacts");
        // For a contact, each sub contact is first taken out of the contact's list and then
        // deleted, so the contact never still holds a removed sub contact.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXContact.class), patient,
                contactIndex, null,
                (entity) -> {
                    FXDao<FXSubContact> subContactDao = getFXDao(FXSubContact.class);
                    Iterator<FXSubContact> subContacts = entity.getSubContacts().iterator();
                    while (subContacts.hasNext()) {
                        FXSubContact subContact = subContacts.next();
                        subContacts.remove();
                        subContactDao.remove(subContact);
                    }
                }, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXContact");
        LOG.fine("Cleaning local entities for FXHealthApproach for patient " + patient.getId());
        Index healthApproachIndex = patientNestedIndexEntry.getNestedIndex("healthApproaches");
        // Unlike the contact callback, sub contacts of a health approach are kept: their
        // health-approach reference is cleared and they are merged back.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXHealthApproach.class), patient,
                healthApproachIndex, null,
                (entity) -> {
                    FXDao<FXSubContact> subContactDao = getFXDao(FXSubContact.class);
                    Iterator<FXSubContact> subContacts = entity.getSubContacts().iterator();
                    while (subContacts.hasNext()) {
                        FXSubContact subContact = subContacts.next();
                        // The back reference is cleared before the iterator removal and merge, so
                        // the stored sub contact no longer points at this health approach.
                        subContact.setHealthApproach(null);
                        subContacts.remove();
                        subContactDao.merge(subContact);
                    }
                }, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXHealthApproach");
        LOG.fine("Cleaning local entities for FXEpisode for patient " + patient.getId());
        Index episodeIndex = patientNestedIndexEntry.getNestedIndex("episodes");
        // An episode's health approaches are deleted here, but first each one's sub contacts are
        // detached exactly as in the health-approach step, so no sub contact is left referring to
        // a deleted health approach.
        noPersistenceExceptions &= cleanLocalRecordItemEntities(getRecordItemDao(FXEpisode.class), patient,
                episodeIndex, null,
                (entity) -> {
                    FXDao<FXHealthApproach> healthApproachDao = getFXDao(FXHealthApproach.class);
                    FXDao<FXSubContact> subContactDao = getFXDao(FXSubContact.class);
                    for (FXHealthApproach ha : entity.getHealthApproaches()) {
                        Iterator<FXSubContact> subContacts = ha.getSubContacts().iterator();
                        while (subContacts.hasNext()) {
                            FXSubContact subContact = subContacts.next();
                            subContact.setHealthApproach(null);
                            subContacts.remove();
                            subContactDao.merge(subContact);
                        }
                        // Deletion happens only after the inner loop has emptied this health
                        // approach's sub contact list.
                        healthApproachDao.remove(ha);
                    }
                }, suppressPersistenceErrors);
        LOG.finest("Done cleaning local entities for FXEpisode");
        // set the clean counter on the patient and merge it
        transactional(patientDao.getEntityMgr(), () -> {
            // Runs inside a transaction on the patient DAO's entity manager and runs even when an
            // earlier step failed; for example, an entry with change counter 42 leaves the patient
            // with clean counter 42 whatever the combined flag is.
            patient.setCleanCounter(patientNestedIndexEntry.getChangeCounter());
            return patientDao.merge(patient);
        });
        LOG.info("Stop clean local patient entities");
        // The flag reports whether any step failed, because the clean counter has already been
        // updated by this point.
        return noPersistenceExceptions;
    }

    /**
     * Removes all local record items (medications, allergies, etc.) that are not present (anymore) in the server index.
     * Persistence exceptions are suppressed when suppressPersistenceErrors is set.
     */
    protected <T extends FXRecordItem> boolean cleanLocalRecordItemEntities(
            final RecordItemDao<T> dao,
            final FXPatient patient,
            final Index index,
            final RemoveOrphansCallback<? super T> removeOrphansCallback,
            boolean suppressPersistenceErrors) {
        // Passes a null reference callback, so entities are removed without the refresh-and-update
        // step in removeEntity.
        return cleanLocalRecordItemEntities(dao, patient, index, removeOrphansCallback, null, suppressPersistenceErrors);
    }

    /**
     * Removes all local record items (medications, allergies, etc.) that are not present (anymore) in the server index.
     * Persistence exceptions are suppressed when suppressPersistenceErrors is set.
     * The provided callback is used to update references before an entity is removed.
     */
    protected <T extends FXRecordItem> boolean cleanLocalRecordItemEntities(
            final RecordItemDao<T> dao,
            final FXPatient patient,
            final Index index,
            final RemoveOrphansCallback<? super T> removeOrphansCallback,
            final UpdateReferencesCallback<? super T> updateReferencesCallback,
            boolean suppressPersistenceErrors) {
        // throttleSync is called once before each of the two removal passes.
        throttleSync();

        // An earlier removal clears the entity manager, which detaches a patient loaded before it.
        // Re-fetching here gives the DAO queries a managed instance. If the patient no longer
        // exists locally, the method returns true.
        FXPatient managedPatient = ensureManagedPatient(patient);
        if (managedPatient == null) {
            return true; // patient not found, no items to clean up anyway
        }

        // This flag stays true unless a suppressed exception occurs, so false tells the caller
        // that some rows were left behind.
        boolean noPersistenceExceptions = true;

        // A null index counts as empty, so every local item with a server id is removed. For
        // example, local ids [5, 7, 9] against index keys {5, 9} remove only 7.
        Set<Long> serverIds = index == null ? Collections.emptySet() : index.getIndexEntryMap().keySet();

        // Remove items that were deleted on server
        List<Long> ids = dao.findAllIds(managedPatient);
        // Each id is removed in a separate transaction. When an exception is rethrown, removals
        // already done for earlier ids stay committed.
        for (Long id : ids) {
            if (!serverIds.contains(id)) {
                try {
                    removeEntity(dao, id, removeOrphansCallback, updateReferencesCallback);
                } catch (PersistenceException | IllegalStateException e) {
                    if (!suppressPersistenceErrors) {
                        throw (e instanceof PersistenceException) ? (PersistenceException) e : new PersistenceException(e.getMessage(), e);
                    }
                    EMRApp.logException(LOG, e, Level.WARNING);
                    noPersistenceExceptions = false;
                }
            }
        }

        // By this point the first pass has cleared the entity manager, so the second query runs
        // against freshly loaded state.
        throttleSync();

        // Remove items with local id only (= locally created items that have not been synced to the server yet)
        List<Long> localIds = dao.findAllLocalIdsWithoutId(managedPatient);
        for (Long localId : localIds) {
            try {
                removeLocalEntity(dao, localId, removeOrphansCallback, updateReferencesCallback);
            } catch (PersistenceException | IllegalStateException e) {
                if (!suppressPersistenceErrors) {
                    throw (e instanceof PersistenceException) ? (PersistenceException) e : new PersistenceException(e.getMessage(), e);
                }
                EMRApp.logException(LOG, e, Level.WARNING);
                noPersistenceExceptions = false;
            }
        }

        return noPersistenceExceptions;
    }

    private FXPatient ensureManagedPatient(final FXPatient patient) {
        // contains is true only for an instance attached to this entity manager. Otherwise the
        // patient is looked up again by local id, which can return null.
        if (patientDao.getEntityMgr().contains(patient)) {
            return patient;
        }

        // patient is not managed by the entity manager => re-fetch
        return patientDao.findByLocalId(patient.getLocalId());
    }

    // This overload passes a null reference callback and forwards everything else unchanged.
    protected <T extends FXAbstractEntity> boolean cleanLocalEntities(final FXDao<T> dao, final Index index, final RemoveOrphansCallback<? super T> removeOrphansCallback, final boolean suppressPersistenceErrors) {
        return cleanLocalEntities(dao, index, removeOrphansCallback, null, suppressPersistenceErrors);
    }

    // Works like the record-item variant, but covers every row of the DAO's type instead of one
    // patient's rows.
    protected <T extends FXAbstractEntity> boolean cleanLocalEntities(
            final FXDao<T> dao,
            final Index index, final RemoveOrphansCallback<? super T> removeOrphansCallback,
            final UpdateReferencesCallback<? super T> updateReferencesCallback,
            final boolean suppressPersistenceErrors) {
        throttleSync();

        boolean noPersistenceExceptions = true;

        // With a null index every local row that has a server id is removed.
        Set<Long> serverIds = index == null ? Collections.emptySet() : index.getIndexEntryMap().keySet();

        // Remove items that were deleted on server
        List<Long> ids = dao.findAllIds();
        for (Long id : ids) {
            if (!serverIds.contains(id)) {
                try {
                    removeEntity(dao, id, removeOrphansCallback, updateReferencesCallback);
                } catch (PersistenceException e) {
                    if (!suppressPersistenceErrors) {
                        throw e;
                    }
                    EMRApp.logException(LOG, e, Level.WARNING);
                    noPersistenceExceptions = false;
                }
            }
        }

        throttleSync();

        // Remove items with local id only (= locally created items that have not been synced to the server yet)
        List<Long> localIds = dao.findAllLocalIdsWithoutId();
        for (Long localId : localIds) {
            try {
                removeLocalEntity(dao, localId, removeOrphansCallback, updateReferencesCallback);
            } catch (PersistenceException e) {
                if (!suppressPersistenceErrors) {
                    throw e;
                }
                EMRApp.logException(LOG, e, Level.WARNING);
                noPersistenceExceptions = false;
            }
        }

        return noPersistenceExceptions;
    }

    /**
     * Remove an entity based on the id from the central server, unless it was modified after the sync started.
     */
    protected <T extends FXAbstractEntity> void removeEntity(
            final FXDao<T> dao,
            final Long id,
            final RemoveOrphansCallback<? super T> removeOrphansCallback,
            final UpdateReferencesCallback<? super T> updateReferencesCallback) {
        //@formatter:off
        transactional(dao.getEntityMgr(), () -> {
        // The start date is read inside the transaction at each call, so every removal compares
        // against the current sync status.
        Date syncDownStartDate = getSyncDownStartDate();
        // findById looks up the server id, not the local id. A null result is only logged, which
        // makes removing an already deleted row harmless.
        T entityToRemove = dao.findById(id);
        // A row is kept when both dates are set and the sync start is strictly before its last
        // modification. For example, a sync starting at 10:00 keeps a row modified at 10:05 but
        // removes one modified at 09:59. If either date is null, the row is removed.
        if (entityToRemove == null) {
            LOG.fine("Entity of type " + dao.getEntityClass().getSimpleName() + " with id " + id + " not found - skipping removal");
        } else if (syncDownStartDate != null &&
                entityToRemove.getLastModificationDate() != null &&
                syncDownStartDate.before(entityToRemove.getLastModificationDate())) {
            LOG.fine("Entity " + entityToRemove + " is newer than sync start - skipping removal");
        } else {
            LOG.fine("Removing " + entityToRemove);
            if (updateReferencesCallback != null) {
                // The refresh reloads the row from the database so the callback works on current
                // relationships rather than stale in-memory state.
                dao.refresh(entityToRemove);
                updateReferencesCallback.updateReferences(entityToRemove);
            }
            // Removal happens after the references are updated, so nothing still points at the
            // entity when it is deleted.
            dao.remove(entityToRemove);
            // cascade delete orphan entities after removing the entity
            if (removeOrphansCallback != null) removeOrphansCallback.removeOrphans(entityToRemove);
        }
            // The lambda must return a value for transactional. After the transaction the entity
            // manager is cleared, which detaches every entity loaded through it, including any
            // patient the caller holds.
            return null;
        });
        //@formatter:on

        dao.getEntityMgr().clear();
    }

    /**
     * Remove a non-synced entity based on the local id, unless it was modified after the sync started.
     */
    protected <T extends FXAbstractEntity> void removeLocalEntity(
            final FXDao<T> dao,
            final Long localId,
            final RemoveOrphansCallback<? super T> removeOrphansCallback,
            final UpdateReferencesCallback<? super T> updateReferencesCallback) {
        //@formatter:off
        transactional(dao.getEntityMgr(), () -> {
        // Same rule as removeEntity: the start date is read inside the transaction and decides
        // whether a newer row is kept.
        Date syncDownStartDate = getSyncDownStartDate();
        // The lookup uses the client-side local id, because these rows have no server id yet.
        T entityToRemove = dao.findByLocalId(localId);
        if (entityToRemove ==null) {
            LOG.fine("Entity of type " + dao.getEntityClass().getSimpleName() + " with localId " + localId + " not found - skipping removal");
        } else if (syncDownStartDate != null &&
                entityToRemove.getLastModificationDate() != null &&
                syncDownStartDate.before(entityToRemove.getLastModificationDate())) {
            // Locally created rows edited after the sync-down start survive the cleanup, just like
            // server rows.
            LOG.fine("Entity " + entityToRemove + " is newer than sync start - skipping removal");
        } else {
            LOG.fine("Removing " + entityToRemove);
            // The refresh and reference update happen only when a callback is given, as in
            // removeEntity.
            if (updateReferencesCallback != null) {
                dao.refresh(entityToRemove);
                updateReferencesCallback.updateReferences(entityToRemove);
            }
            dao.remove(entityToRemove);
            // cascade delete orphan entities after removing the entity
            if (removeOrphansCallback != null) removeOrphansCallback.removeOrphans(entityToRemove);
        }
            // The lambda returns null only to satisfy transactional. Clearing the entity manager
            // afterwards detaches all loaded entities.
            return null;
        });
        //@formatter:on

        dao.getEntityMgr().clear();
    }

    // The provider is reset first and the listeners are notified only afterwards, so
    // onDatabaseDropped runs once the reset has returned. Each listener receives the same cause.
    protected void dropLocalEntities(final Throwable cause) {
        LOG.info("Dropping local database");
        entityManagerProvider.reset(cause);
        LOG.info("Dropped local database");
        listeners.forEach(l -> l.onDatabaseDropped(cause));
    }

    // The first call either fetches only active patients or, without patient-administration read
    // access, stores an empty index named "patients". Both results are cached, so the access check
    // and request happen again only after clearPatientIndex. Cleaning against the empty index
    // removes every local patient that has a server id.
    protected Index getPatientIndex() {
        if (patientIndex == null) {
            if (accessManager.hasAccess(patientAccessAttributes)) {
                // beforeSyncDownRequest runs only when a request is actually sent, not when the
                // cached or empty index is returned.
                beforeSyncDownRequest();
                Response response = restClient.resource()
                .path(Configuration.getPropertyWithContext("rest.endpoint.patient.index"))
                .queryParam("activeOnly", true)
                .request(restClient.getDefaultMediaType())
                .get();
                checkGetOK(response);
                patientIndex = response.readEntity(IndexType);
            } else {
                patientIndex = new IndexBuilder().name("patients").build();
            }
        }

        return patientIndex;
    }

    // Fetches one patient's nested index for the on-behalf-of user and returns the entry stored
    // under the same id. That result is null if the server leaves the patient out. Nothing is
    // cached here.
    protected IndexEntry getPatientNestedIndexEntry(final IndexEntry entry) {
        beforeSyncDownRequest();

        try {
            Response response = restClient.resource()
                    .path(Configuration.getPropertyWithContext("rest.endpoint.patient.nestedIndex", entry.getId(), context.getOnBehalfof().getId()))
                    .request(restClient.getDefaultMediaType())
                    .get();
            checkGetOK(response);
            Index nestedIndex = response.readEntity(IndexType);
            // The lookup key is the id of the entry passed in, so the returned entry replaces the
            // caller's entry for that same patient.
            return nestedIndex.getIndexEntryMap().get(entry.getId());
        } catch (AccessDeniedException e) {
            LOG.log(Level.INFO, "Skipping sync medical data due to insufficient rights.", e);
            // Do not skip patient entity in local db.
            return entry;
        }
    }

    // Returns null when the server answers 400, so callers must handle a missing record. Any other
    // status goes through checkGetOK before the body is read.
    protected FXPatientRecordResponse getPatientRecord(long patientId) {
        beforeSyncDownRequest();

        LOG.info("Requesting patient records for patient %d".formatted(patientId));
        Response response = restClient.resource()
                .path(Configuration.getPropertyWithContext("rest.endpoint.patient.record", patientId, context.getOnBehalfof().getId()))
                .request(restClient.getDefaultMediaType())
                .get();
        // Only status 400 is mapped to "not found". Other error statuses are left to checkGetOK.
        if (response.getStatus() == 400){
            // Patient not found on the server: log a warning and skip it
            LOG.warning(buildSkipWarningDueToEntityNotFound(FXPatient.class, response));
            return null;
        }
        checkGetOK(response);
        LOG.info("Retrieved patient records for patient %d".formatted(patientId));

        FXPatientRecordResponse fxPatientRecordResponse = response.readEntity(PatientRecordResponseType);
        // Counts record items per simple class name for the log. For example, three items of class
        // X and one of class Y give the lines "  X: 3" and "  Y: 1". The line order follows the
        // grouping map and is not guaranteed.
        String breakdown = fxPatientRecordResponse.getRecordItems()
                .stream()
                .collect(Collectors.groupingBy(item -> item.getClass().getSimpleName(), Collectors.counting()))
                .entrySet()
                .stream()
                .map(e -> "  " + e.getKey() + ": " + e.getValue())
                .collect(Collectors.joining("\n"));
        LOG.info("findPatientRecordById(%s): %d items\n%s".formatted(
            patientId, fxPatientRecordResponse.getRecordItems().size(), breakdown)
        );
        return fxPatientRecordResponse;
    }

    // There is no access check: the index is always fetched from the server on first use.
    // beforeSyncDownRequest runs on every call, including calls served from the cache.
    protected Index getUserIndex() {
        beforeSyncDownRequest();
        if (userIndex == null) {
            Response response = restClient.resource()
                .path(Configuration.getPropertyWithContext("rest.endpoint.user.index"))
                .request(restClient.getDefaultMediaType())
                .get();
            checkGetOK(response);
            userIndex = response.readEntity(IndexType);
        }
        return userIndex;
    }

    // The request is scoped to the on-behalf-of user's id. As with the user index,
    // beforeSyncDownRequest runs even when the cached value is returned.
    protected Index getCodeRankIndex() {
        beforeSyncDownRequest();
        if (codeRankIndex == null) {
            Response response = restClient.resource()
                    .path(Configuration.getPropertyWithContext("rest.endpoint.coderank.index", context.getOnBehalfof().getId()))
                    .request(restClient.getDefaultMediaType())
                    .get();
            checkGetOK(response);
            codeRankIndex = response.readEntity(IndexType);
        }
        return codeRankIndex;
    }

    // Without letter-template read access, an empty "letterTemplates" index is cached instead.
    // Cleaning against it then removes every synced local letter template.
    protected Index getLetterTemplateIndex() {
        if (letterTemplateIndex == null) {
            if (accessManager.hasAccess(letterTemplateAccessAttributes)) {
                beforeSyncDownRequest();
                Response response = restClient.resource()
                .path(Configuration.getPropertyWithContext("rest.endpoint.letterTemplate.index", context.getOnBehalfof().getId()))
                .request(restClient.getDefaultMediaType())
                .get();
                checkGetOK(response);
                letterTemplateIndex = response.readEntity(IndexType);
            } else {
                letterTemplateIndex = new IndexBuilder().name("letterTemplates").build();
            }
        }
        return letterTemplateIndex;
    }

    // Both the medication-template and the medication read rights are required. If either is
    // missing, the cached index is an empty "medicationTemplates" index.
    protected Index getCustomMedicationTemplateIndex() {
        if (customMedicationTemplateIndex == null) {
            if (accessManager.hasAccess(managementMedicationTemplateAccessAttributes) && accessManager.hasAccess(medicationAccessAttributes)) {
                beforeSyncDownRequest();
                Response response = restClient.resource()
                .path(Configuration.getPropertyWithContext("rest.endpoint.customMedicationTemplate.index"))
                .request(restClient.getDefaultMediaType())
                .get();
                checkGetOK(response);
                customMedicationTemplateIndex = response.readEntity(IndexType);
            } else {
                customMedicationTemplateIndex = new IndexBuilder().name("medicationTemplates").build();
            }
        }
        return customMedicationTemplateIndex;
    }

    // The request is scoped to the on-behalf-of user. Without communication read access, an empty
    // "messages" index is cached.
    protected Index getMessageIndex() {
        if (messageIndex == null) {
            if (accessManager.hasAccess(communicationAccessAttributes)) {
                beforeSyncDownRequest();
                Response response = restClient.resource()
                        .path(Configuration.getPropertyWithContext(
                                "rest.endpoint.user.message.index", context.getOnBehalfof().getId()))
                        .request(restClient.getDefaultMediaType())
                        .get();
                checkGetOK(response);
                messageIndex = response.readEntity(IndexType);
            } else {
                messageIndex = new IndexBuilder().name("messages").build();
            }
        }
        return messageIndex;
    }

    // There is no access check and no user scoping: the full person index is fetched once and
    // cached.
    protected Index getPersonIndex() {
        if (personIndex == null) {
            beforeSyncDownRequest();
            Response response = restClient.resource()
            .path(Configuration.getPropertyWithContext("rest.endpoint.person.index"))
            .request(restClient.getDefaultMediaType())
            .get();
            checkGetOK(response);
            personIndex = response.readEntity(IndexType);
        }
        return personIndex;
    }

    // Fetched and cached the same way as the person index, without an access check.
    protected Index getInstitutionIndex() {
        if (institutionIndex == null) {
            beforeSyncDownRequest();
            Response response = restClient.resource()
            .path(Configuration.getPropertyWithContext("rest.endpoint.institution.index"))
            .request(restClient.getDefaultMediaType())
            .get();
            checkGetOK(response);
            institutionIndex = response.readEntity(IndexType);
        }
        return institutionIndex;
    }

    // Gated by the same communication read attributes as the message index, so both are empty or
    // both are fetched together.
    protected Index getCommentModuleIndex() {
        if (commentModuleIndex == null) {
            if (accessManager.hasAccess(communicationAccessAttributes)) {
                beforeSyncDownRequest();
                Response response = restClient.resource()
                .path(Configuration.getPropertyWithContext("rest.endpoint.commentmodule.index", context.getOnBehalfof().getId()))
                .request(restClient.getDefaultMediaType())
                .get();
                checkGetOK(response);
                commentModuleIndex = response.readEntity(IndexType);
            } else {
                commentModuleIndex = new IndexBuilder().name("commentModules").build();
            }
        }
        return commentModuleIndex;
    }

    // Resets every index field, including the document rank and medication code rank fields, so
    // the next getter calls fetch fresh data and repeat the access checks.
    protected void clearIndexes() {
        clearPatientIndex();
        clearUserIndex();
        clearCodeRankIndex();
        clearLetterTemplateIndex();
        clearCustomMedicationTemplateIndex();
        clearMessageIndex();
        clearPersonIndex();
        clearInstitutionIndex();
        clearCommentModuleIndex();
        clearDocumentRankIndex();
        clearMedicationCodeRankIndex();
    }

    protected void clearPatientIndex() {
        patientIndex = null;
    }

    protected void clearUserIndex() {
        userIndex = null;
    }

    protected void clearCodeRankIndex() {
        codeRankIndex = null;
    }

    protected void clearLetterTemplateIndex() {
        letterTemplateIndex = null;
    }

    protected void clearCustomMedicationTemplateIndex() {
        customMedicationTemplateIndex = null;
    }

    protected void clearMessageIndex() {
        messageIndex = null;
    }

    protected void clearPersonIndex() {
        personIndex = null;
    }

    protected void clearInstitutionIndex() {
        institutionIndex = null;
    }

    protected void clearCommentModuleIndex() {
        commentModuleIndex = null;
    }

    protected void clearDocumentRankIndex() {
        documentRankIndex = null;
    }

    protected void clearMedicationCodeRankIndex() {
        medicationCodeRankIndex = null;
    }

    // Empties the per-class DAO and service maps. The cached indexes are not touched; those are
    // reset by clearIndexes.
    protected void clearCaches() {
        cachedFxDaos.clear();
        cachedRecordItemDaos.clear();
        cachedRecordItemServices.clear();
    }

    // The value is read from the shared sync status at each call. A null start date turns off the
    // keep-newer-rows check in both removal methods.
    protected Date getSyncDownStartDate() {
        return context.getSyncStatus().getSyncDownStartDate();
    }

    /**
     * Copies an offline queue entry into a new conflict entry, converting each path and each link
     * replacement tuple into its conflict counterpart.
     */
    private ConflictQueueEntity buildConflictQueueEntity(final OfflineQueueEntity qEntity) {
        ConflictQueueEntity conflictQueueEntity = new ConflictQueueEntity();
        conflictQueueEntity.map(qEntity);
        for (PathReplacementTuple tuple : qEntity.getPathReplacementTuples()) {
            ConflictPathReplacementTuple conflictTuple = new ConflictPathReplacementTuple();
            conflictTuple.map(tuple);
            conflictQueueEntity.getPathReplacementTuples().add(conflictTuple);
        }
        for (LinkReplacementTuple tuple : qEntity.getLinkReplacementTuples()) {
            ConflictLinkReplacementTuple conflictTuple = new ConflictLinkReplacementTuple();
            conflictTuple.map(tuple);
            conflictQueueEntity.getLinkReplacementTuples().add(conflictTuple);
        }

        // Runs only after both tuple lists are filled, so it sees every copied tuple.
        conflictQueueEntity.linkReferencedEntities();
        return conflictQueueEntity;
    }

    /**
     * Tries to clean local entities up to retries + 1 times; for example, retries = 2 allows three
     * attempts before the local entities are dropped.
     */
    private void syncDownClean(final int retries) {
        try {
            cleanLocalEntities(false);
        } catch (PersistenceException | IllegalStateException e) {
            EMRApp.logException(LOG, e, Level.WARNING);
            Throwable cause = e.getCause();
            // A PersistenceException that shouldDropDatabase accepts drops at once, whatever
            // retries remain; an IllegalStateException drops only once retries reach zero.
            if ((e instanceof PersistenceException && shouldDropDatabase((PersistenceException) e)) || retries <= 0) {
                dropLocalEntities(cause);
            } else {
                // Recursion depth equals the retry count, so a small value keeps the stack
                // shallow.
                syncDownClean(retries - 1);
            }
        }
    }

    /**
     * Same retry-then-drop pattern as syncDownClean, but only PersistenceException is caught here;
     * an IllegalStateException from updateLocalEntities reaches the caller.
     */
    private void syncDownUpdate(final int retries) {
        try {
            updateLocalEntities(false);
        } catch (PersistenceException e) {
            EMRApp.logException(LOG, e, Level.WARNING);
            if (shouldDropDatabase(e) || retries <= 0) {
                dropLocalEntities(e.getCause());
            } else {
                syncDownUpdate(retries - 1);
            }
        }
    }

    /**
     * Builds the log text for a skipped entity type and closes the response, so the caller only
     * needs to log the returned string.
     */
    private <T extends FXAbstractEntity> String buildSkipWarningDueToEntityNotFound(final Class<T> entityType,
                                                                                    final Response response) {
        StringBuilder errorMessage = new StringBuilder();
        errorMessage.append("Skipping sync for ");
        errorMessage.append(entityType.getSimpleName());
        errorMessage.append(" due to bad request response when requesting entity from server");
        MediaType responseType = response.getMediaType();
        // The plain text body is appended only when the response has one; any other media type
        // ends the message with a period instead.
        if (response.hasEntity() && responseType.getType().equals(MediaType.TEXT_PLAIN_TYPE.getType())) {
            errorMessage.append(": ");
            // The body is read before the close below, because a closed response can no longer be
            // read.
            errorMessage.append(response.readEntity(String.class));
        } else {
            errorMessage.append(".");
        }
        // A failure to close is logged at FINE and ignored, so the message is still returned.
        try {
            response.close();
        } catch (IllegalStateException e) {
            LOG.log(Level.FINE, "Error closing response.", e);
        }
        return errorMessage.toString();
    }

    /**
     * Returns true as soon as one nested index with the given name holds an entry that needs an
     * update; an entry with no matching nested index returns false.
     */
    private boolean checkUpdateNecessary(final Index localIndex, final IndexEntry indexEntry,
                                         final String nestedIndexName) {
        for (Index nestedIndex : indexEntry.getNestedIndexes()) {
            if (nestedIndex.getName().equals(nestedIndexName) &&
                checkUpdateNecessary(localIndex, nestedIndex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the server index and reports true at the first entry that is missing locally or
     * differs from it; a null server index, or an empty one, returns false. Local entries that the
     * server no longer lists never trigger an update here.
     */
    private boolean checkUpdateNecessary(final Index localIndex, final Index index) {
        if (index != null) {
            Map<Long, IndexEntry> localIndexMap = localIndex.getIndexEntryMap();
            for (IndexEntry serverIndexEntry : index.getIndexEntries()) {
                Long serverId = serverIndexEntry.getId();
                IndexEntry localIndexEntry = localIndexMap.get(serverId);
                // An id that the server has and the local index lacks means the entity is new on
                // the server.
                if (localIndexEntry == null) {
                    return true;
                }

                Date serverLmd = serverIndexEntry.getLastModificationDate();
                Integer serverRev = serverIndexEntry.getRevision();

                Date localLmd = localIndexEntry.getLastModificationDate();
                Integer localRev = localIndexEntry.getRevision();

                // Compares the revisions first, then the last modification dates
                if (localRev == null ? serverRev != null
                        : (localRev.equals(serverRev) && localLmd != null ? localLmd.compareTo(serverLmd) != 0
                        : serverLmd != null)) {
                    // Traced cases: local rev null and server rev 5 gives true; local rev 3 and
                    // server rev 3 with equal dates gives false; local rev 3 and server rev 4 with
                    // a server date gives true; revisions that differ while the server date is
                    // null give false.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unwraps a Hibernate proxy first, so the cache key is the real entity class and not the
     * generated proxy subclass.
     */
    private <T extends FXAbstractEntity> FXDao<T> getFXDao(T entity) {
        if (entity instanceof HibernateProxy proxy) {
            entity = (T) proxy.getHibernateLazyInitializer().getImplementation();
        }
        // The unchecked cast holds because the runtime class of a T is itself a subtype of T.
        return getFXDao((Class<T>) entity.getClass());
    }

    /**
     * FXDomainUtils maps the entity class to its DAO class, and the injector builds that DAO;
     * later calls for the same class reuse the cached instance.
     */
    private <T extends FXAbstractEntity> FXDao<T> getFXDao(final Class<? extends T> entityType) {
        FXDao<T> fxDao = (FXDao<T>) cachedFxDaos.get(entityType);
        if (fxDao == null) {
            fxDao = (FXDao<T>) injector.getInstance(FXDomainUtils.getFXDao(entityType));
            cachedFxDaos.put(entityType, fxDao);
        }
        return fxDao;
    }

    /**
     * Same lazy lookup as getFXDao, but resolved through DomainUtils.getDao and kept in a separate
     * cache.
     */
    private <T extends FXRecordItem> RecordItemDao<T> getRecordItemDao(final Class<T> entityType) {
        RecordItemDao<T> recordItemDao = (RecordItemDao<T>) cachedRecordItemDaos.get(entityType);
        if (recordItemDao == null) {
            recordItemDao = (RecordItemDao<T>) injector.getInstance(DomainUtils.getDao(entityType));
            cachedRecordItemDaos.put(entityType, recordItemDao);
        }
        return recordItemDao;
    }

    /**
     * The entity must not be a Hibernate proxy, because its runtime class becomes the cache key.
     * The assert only runs when assertions are enabled, and unlike getFXDao this method does not
     * unwrap proxies.
     */
    private <T extends FXRecordItem> RecordItemService<T> getRecordItemService(final T entity) {
        assert !(entity instanceof HibernateProxy);
        Class<T> entityType = (Class<T>) entity.getClass();
        RecordItemService<T> recordItemService = (RecordItemService<T>) cachedRecordItemServices.get(entityType);
        if (recordItemService == null) {
            // The visitor returns the service class for the entity's type, and the injector then
            // creates it.
            Class<?> serviceClass = entity.accept(recordItemServiceVisitor);
            recordItemService = (RecordItemService<T>) injector.getInstance(serviceClass);
            cachedRecordItemServices.put(entityType, recordItemService);
        }
        return recordItemService;
    }

    /**
     * Stores one downloaded record item locally and returns the stored result. It returns null
     * when the item is skipped for a missing parent, and also for insurance and address items,
     * which are stored but not returned. Parents are looked up in the local store, so episodes,
     * lab results, parameter groups and pregnancies must be stored before their children.
     * SubContact is the exception: it also searches the current batch.
     */
    public class SyncPatientRecordVisitor extends Visitor<FXRecordItem> {

        private final FXPatient patient;
        /**
         * Maps the entity simple class name (for example "FXContact") to items of that class by
         * id, so findEntity can resolve parents that arrive in the same batch.
         */
        private final Map<String, Map<Long, FXRecordItem>> groupedByClassMap;

        public SyncPatientRecordVisitor(final FXPatient patient,
                                        final Map<String, Map<Long, FXRecordItem>> groupedByClassMap) {
            this.patient = patient;
            this.groupedByClassMap = groupedByClassMap;
        }

        @Override
        public FXRecordItem visitAbstractEntity(final IAbstractEntity abstractEntity) {
            // Any type the base Visitor routes here is rejected with an exception instead of being
            // skipped.
            throw new IllegalArgumentException("Unsupported entity type: " + abstractEntity);
        }

        @Override
        public FXRecordItem visitRecordItem(final IRecordItem recordItem) {
            // Author and owner ids must already be set by the time an item reaches the DAO; the
            // check only runs when assertions are enabled.
            assert recordItem.getAuthorID() != null;
            assert recordItem.getOwnerID() != null;
            FXRecordItem fxRecordItem = (FXRecordItem) recordItem;
            // The DAO is chosen from the runtime class of the item, and the value its sync returns
            // is passed back to the caller.
            return getFXDao(fxRecordItem).sync(fxRecordItem);
        }

        @Override
        public FXRecordItem visitPatientRecordItem(final IPatientRecordItem patientRecordItem) {
            FXPatientRecordItem fxPatientRecordItem = (FXPatientRecordItem) patientRecordItem;
            // Patient items are attached to this visitor's patient before they are stored.
            fxPatientRecordItem.setPatient(patient);

            return visitRecordItem(fxPatientRecordItem);
        }

        @Override
        public FXRecordItem visitHealthApproach(final IHealthApproach healthApproach) {
            Long episodeID = healthApproach.getEpisodeID();
            if (episodeID == null) {
                LOG.warning("Skipping sync for HealthApproach without episodeID: " + healthApproach);
                return null;
            }
            // The episode has to be in the local store already; otherwise the health approach is
            // logged and skipped by returning null.
            FXEpisode episode = getFXDao(FXEpisode.class).findById(episodeID);
            if (episode == null) {
                LOG.warning("Skipping sync for HealthApproach without episode: " + healthApproach);
                return null;
            }
            ((FXHealthApproach) healthApproach).setEpisode(episode);
            return super.visitHealthApproach(healthApproach);
        }

        @Override
        public FXRecordItem visitSubContact(final ISubContact subContact) {
            Long contactID = subContact.getContactID();
            if (contactID == null) {
                LOG.severe("Skipping sync for SubContact without contactID: " + subContact);
                return null;
            }

            // Looks in the current batch first and then in the local store, so a contact from the
            // same download can be found before it is stored.
            FXContact contact = findEntity(FXContact.class, contactID);
            if (contact == null) {
                LOG.severe("Skipping sync for SubContact without contact: " + contactID);
                return null;
            }
            ((FXSubContact) subContact).setContact(contact);
            return super.visitSubContact(subContact);
        }

        /**
         * Returns the batch item with this id when its class group holds one; otherwise it falls
         * back to the DAO, which may return null.
         */
        private <T extends FXRecordItem> T findEntity(final Class<T> clazz, final Long id) {
            Map<Long, FXRecordItem> byId = groupedByClassMap.get(clazz.getSimpleName());
            if (byId != null) {
                FXRecordItem fxRecordItem = byId.get(id);
                if (fxRecordItem != null) {
                    return clazz.cast(fxRecordItem);
                }
            }
            return getFXDao(clazz).findById(id);
        }

        @Override
        public FXRecordItem visitLabResultEntry(final ILabResultEntry entry) {
            Long labResultID = entry.getLabResultID();
            if (labResultID == null) {
                LOG.warning("Skipping sync for LabResultEntry without labResultID: " + labResultID);
                return null;
            }
            // A lab result entry cannot be stored without its parent lab result in the local
            // store, so a missing id or parent returns null.
            FXLabResult labResult = getFXDao(FXLabResult.class).findById(labResultID);
            if (labResult == null) {
                LOG.warning("Skipping sync for LabResultEntry without labResult: " + labResultID);
                return null;
            }
            ((FXLabResultEntry) entry).setLabResult(labResult);
            // Runs before the entry is handed on, so the stored custom code is already in place
            // when the entry is persisted.
            reattachExistingCustomResultCode(((FXLabResultEntry) entry).getResultEntry());
            return super.visitLabResultEntry(entry);
        }

        /**
         * Replaces a downloaded custom result code with the stored instance that has the same id,
         * so the entry refers to that existing code. Codes with no id, or with an id the store
         * lacks, are left as downloaded.
         */
        private void reattachExistingCustomResultCode(final FXResultEntry resultEntry) {
            if (resultEntry == null) {
                return;
            }

            FXCustomResultCode customCode = resultEntry.getCustomCode();
            if (customCode != null && customCode.getId() != null) {
                FXCustomResultCode existingCustomCode = getFXDao(FXCustomResultCode.class).findById(customCode.getId());
                if (existingCustomCode != null) {
                    resultEntry.setCustomCode(existingCustomCode);
                }
            }
        }

        @Override
        public FXRecordItem visitParameterGroupEntry(final IParameterGroupEntry parameterGroupEntry) {
            Long parameterGroupID = parameterGroupEntry.getParameterGroupID();
            if (parameterGroupID == null) {
                LOG.warning("Skipping sync for ParameterGroupEntry without parameterGroupID: " + parameterGroupID);
                return null;
            }
            FXParameterGroup parameterGroup = getFXDao(FXParameterGroup.class).findById(parameterGroupID);
            if (parameterGroup == null) {
                LOG.warning("Skipping sync for ParameterGroupEntry without parameterGroup: " + parameterGroupID);
                return null;
            }
            ((FXParameterGroupEntry) parameterGroupEntry).setParameterGroup(parameterGroup);
            // Parameter group entries get the same custom code handling as lab result entries.
            reattachExistingCustomResultCode(((FXParameterGroupEntry) parameterGroupEntry).getEntry());
            return super.visitParameterGroupEntry(parameterGroupEntry);
        }

        @Override
        public FXRecordItem visitHealthInsurance(final IHealthInsurance healthInsurance) {
            // Insurance data is linked to the patient and stored directly; the null return carries
            // no failure meaning here.
            FXHealthInsurance fxHealthInsurance = (FXHealthInsurance) healthInsurance;
            fxHealthInsurance.setPatient(patient);
            getFXDao(FXHealthInsurance.class).sync(fxHealthInsurance);
            return null;
        }

        @Override
        public FXRecordItem visitInsuranceCurrentData(final IInsuranceCurrentData insuranceCurrentData) {
            FXInsuranceCurrentData fxInsuranceCurrentData = (FXInsuranceCurrentData) insuranceCurrentData;
            fxInsuranceCurrentData.setPatient(patient);
            getFXDao(FXInsuranceCurrentData.class).sync(fxInsuranceCurrentData);
            return null;
        }

        @Override
        public FXRecordItem visitAddress(final IAddress address) {
            FXAddress fxAddress = (FXAddress) address;
            // Addresses are attached to the patient's person rather than to the patient itself.
            fxAddress.setParty(patient.getPerson());
            getFXDao(FXAddress.class).sync(fxAddress);
            return null;
        }

        @Override
        public FXRecordItem visitPregnancy(final IPregnancy pregnancy) {
            FXPregnancy fxPregnancy = (FXPregnancy) pregnancy;
            Long episodeID = fxPregnancy.getEpisodeID();
            if (episodeID == null) {
                LOG.warning("Skipping sync for Pregnancy without episodeID: " + episodeID);
                return null;
            }
            // Pregnancies need their episode in the local store, just as health approaches do.
            FXEpisode episode = getFXDao(FXEpisode.class).findById(episodeID);
            if (episode == null) {
                LOG.warning("Skipping sync for Pregnancy without episode: " + episodeID);
                return null;
            }
            fxPregnancy.setEpisode(episode);
            return super.visitPregnancy(fxPregnancy);
        }

        @Override
        public FXRecordItem visitPregnancyChildInfo(final IPregnancyChildInfo pregnancyChildInfo) {
            FXPregnancyChildInfo fxpregnancyChildInfo = (FXPregnancyChildInfo) pregnancyChildInfo;
            Long pregnancyID = fxpregnancyChildInfo.getPregnancyID();
            if (pregnancyID == null) {
                LOG.warning("Skipping sync for PregnancyChildInfo without PregnancyID: " + pregnancyID);
                return null;
            }
            // Child info needs its pregnancy in the local store, so pregnancies must be handled
            // before it.
            FXPregnancy pregnancy = getFXDao(FXPregnancy.class).findById(pregnancyID);
            if (pregnancy == null) {
                LOG.warning("Skipping sync for PregnancyChildInfo without Pregnancy: " + pregnancyID);
                return null;
            }
            fxpregnancyChildInfo.setPregnancy(pregnancy);
            return super.visitPregnancyChildInfo(fxpregnancyChildInfo);
        }

        @Override
        public FXRecordItem visitPregnancyFollowUpEntry(final IPregnancyFollowUpEntry pregnancyFollowUpEntry) {
            FXPregnancyFollowUpEntry fxPregnancyFollowUpEntry = (FXPregnancyFollowUpEntry) pregnancyFollowUpEntry;
            Long childInfoID = fxPregnancyFollowUpEntry.getChildInfoID();
            if (childInfoID == null) {
                LOG.warning("Skipping sync for PregnancyFollowUpEntry without PregnancyChildInfoID: " + childInfoID);
                return null;
            }
            // Follow-up entries need their child info in the local store, which gives the order
            // episode, pregnancy, child info, follow-up entry.
            FXPregnancyChildInfo childInfo = getFXDao(FXPregnancyChildInfo.class).findById(childInfoID);
            if (childInfo == null) {
                LOG.warning("Skipping sync for PregnancyFollowUpEntry without PregnancyChildInfo: " + childInfoID);
                return null;
            }
            fxPregnancyFollowUpEntry.setChildInfo(childInfo);
            return super.visitPregnancyFollowUpEntry(fxPregnancyFollowUpEntry);
        }
    }
}
