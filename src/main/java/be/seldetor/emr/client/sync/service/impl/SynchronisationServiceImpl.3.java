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
package be.seldetor.emr.client.sync.service.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.service.CommentModuleService;
import be.seldetor.emr.client.service.LetterTemplateService;
import be.seldetor.emr.client.service.SyncedService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.dto.CustomResultCodeSyncSummary;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.IndexEntry;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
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
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.LocalSummary;

import com.google.inject.Injector;
import com.google.inject.Singleton;
import com.google.inject.util.Types;
import jakarta.persistence.PersistenceException;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Guice keeps one instance per injector, so the final fields below are shared by every sync run
 * that uses this object.
 */
@Singleton 
public class SynchronisationServiceImpl extends SynchronisationServiceBase implements SynchronisationService {

	private static final Logger LOG = Logger.getLogger(SynchronisationServiceImpl.class.getName());
	/**
	 * Used only to obtain the SyncedService handed to updateLocalEntities for users, comment
	 * modules and letter templates.
	 */
	private final Injector injector;
	/**
	 * Patients go through this dao rather than getFXDao because the missing-id check needs its
	 * existingIds lookup.
	 */
	private final PatientDao patientDao;
	/**
	 * Every caller here passes null, so no reference update step runs during these syncs.
	 */
	interface UpdateReferencesCallback<T extends FXAbstractEntity> {
		void updateReferences(T res);
	}
	/**
	 * The callers here pass lambdas that give checkUpdateNecessary the server entry, the local
	 * index of a related entity and the name of a nested index.
	 */
	private interface CheckUpdateNecessaryCallback {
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
			if (pageCount++ >= 10000) {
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

}
