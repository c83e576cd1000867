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

@Singleton
public class SynchronisationServiceImpl extends SynchronisationServiceBase implements SynchronisationService {
	static final int SYNC_DOWN_RETRIES = 3;
	static final int MAX_CONSECUTIVE_NO_RESPONSE_FAILURES = 3;
	private static final int ENTITY_MGR_CLEAR_THRESHOLD = 100;
	private static final int CUSTOMRESULTCODE_MAX_PAGES = 10000;
	private static final int SYNC_THROTTLE_SLEEP = 2000;
	private static final Logger LOG = Logger.getLogger(SynchronisationServiceImpl.class.getName());
	/**
	 * The anonymous subclass keeps the generic type argument at runtime, so a JAX-RS client can
	 * read a response into Index rather than a raw type.
	 */
	private static final GenericType<Index> IndexType = new GenericType<Index>() {
	};
	private static final GenericType<FXPatientRecordResponse> PatientRecordResponseType = new GenericType<FXPatientRecordResponse>() {
	};
	
	/**
	 * Filled once by the static block at the end of the class; the list position of each class is
	 * the value stored for it in RECORD_ITEM_ORDER.
	 */
	private static final List<Class<?>> RECORD_ITEM_TYPES = new ArrayList<>();
	private static final Map<Class<?>, Integer> RECORD_ITEM_ORDER = new HashMap<>();
	
	private final ConflictQueueService conflictQueueService;
	private final Injector injector;
	private final FXEntityMarshaller entityMarshaller;
	private final OfflineQueueHelper offlineQueueHelper;
	private final SaveServerGeneratedPropertiesVisitor saveServerGeneratedPropertiesVisitor;
	private final LoadServerGeneratedPropertiesVisitor loadServerGeneratedPropertiesVisitor;
	private final ServerGeneratedPropertiesDao serverGeneratedPropertiesDao;
	private final EntityManagerProvider entityManagerProvider;
	private final PatientDao patientDao;
	private final HealthInsuranceDao healthInsuranceDao;
	private final InsuranceCurrentDataDao insuranceCurrentDataDao;
	private final PatientSyncDao patientSyncDao;
	private final MessageDocumentDao messageDocumentDao;
	private final AccessManager accessManager;
	private final RecordItemServiceVisitor recordItemServiceVisitor;
	private final LetterDocumentServiceOnline letterDocumentServiceOnline;
	private final Map<Class<?>, FXDao<?>> cachedFxDaos = new HashMap<>();
	private final Map<Class<?>, RecordItemDao<?>> cachedRecordItemDaos = new HashMap<>();
	private final Map<Class<?>, RecordItemService<?>> cachedRecordItemServices = new HashMap<>();

	/**
	 * Milliseconds; syncLocalEntities skips syncDown while the last completed sync down is younger
	 * than this, unless a sync down is requested.
	 */
	private final long minTimeBetweenSync;
	private final long syncItemLimit;

	/**
	 * Counts back-to-back runs that ended in a no-response failure; any run that completes or
	 * fails for another reported reason sets it back to 0. Only read and written inside the
	 * synchronized syncLocalEntities.
	 */
	private int consecutiveNoResponseFailures;
	
	/**
	 * Each of these attribute sets pairs one module domain with READ access only.
	 */
	private final AccessAttributes communicationAccessAttributes = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.READ).build();
	private final AccessAttributes patientAccessAttributes = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION).crudTypes(CRUDType.READ).build();
	private final AccessAttributes managementMedicationTemplateAccessAttributes = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE).crudTypes(CRUDType.READ).build();
	private final AccessAttributes medicationAccessAttributes = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION).crudTypes(CRUDType.READ).build();
	private final AccessAttributes letterTemplateAccessAttributes = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.MANAGEMENT_LETTER_TEMPLATE).crudTypes(CRUDType.READ).build();
	private final AccessAttributes tarifPlusAccessAttributes = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();

	private final RecordItemService<FXRecordItem> recordItemServiceBase;
	private final SyncStatusDao syncStatusDao;
	/**
	 * Stays null unless the fixedSyncThrottling property holds the exact name of a SyncThrottling
	 * constant.
	 */
	private SyncThrottling fixedSyncThrottling;

	private Index patientIndex;
	private Index userIndex;
	private Index codeRankIndex;
	private Index letterTemplateIndex;
	private Index customMedicationTemplateIndex;
	private Index messageIndex;
	private Index personIndex;
	private Index institutionIndex;
	private Index commentModuleIndex;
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
}
