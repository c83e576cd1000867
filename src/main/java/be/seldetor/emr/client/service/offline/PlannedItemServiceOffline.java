/*
 * Offline implementation of the planned-item service: every lookup asks PlannedItemDao for stored
 * entities and hands them to detach, which returns caller copies. Detaching runs
 * processAfterDetach, which derives the recurrence type and swaps codes for lookup objects;
 * processBeforeAttach does the reverse swap before storage. Create, update and delete come from
 * SubContactItemServiceOffline and use the endpoint keys set in the constructor. The
 * status-and-date search throws instead of answering, so callers must handle
 * UnsupportedOfflineException.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.PlannedItemDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.FXPlannedItemUtility;
import be.seldetor.emr.common.dto.request.SearchPlannedItemsRequest;
import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class PlannedItemServiceOffline
		extends SubContactItemServiceOffline<FXPlannedItem>
		implements PlannedItemService {

	protected final LookupService lookupService;
	protected final PlannedItemDao plannedItemDao;
	/**
	 * Used only by findByHealthApproach, to turn a health approach into the sub-contacts whose
	 * planned items are loaded.
	 */
	protected final SubContactDao subContactDao;

	@Inject
	public PlannedItemServiceOffline(Injector injector, SyncAndDetachStrategy<FXPlannedItem> syncAndDetachStrategy, SynchronisationService synchronisationService,LocalContext context, LookupService lookupService, PlannedItemDao plannedItemDao,
	                                 SubContactDao subContactDao) {
		super(injector, syncAndDetachStrategy, synchronisationService, context, plannedItemDao);
		this.lookupService = lookupService;
		this.plannedItemDao = plannedItemDao;
		this.subContactDao = subContactDao;

		// These are configuration keys, not literal paths; they are resolved through Configuration
		// when a change is queued for synchronisation.
		setIndexURI("rest.endpoint.patient.plannedItem.index");
		setItemURI("rest.endpoint.patient.plannedItem");
		setAllURI("rest.endpoint.patient.plannedItem.all");
		setAllRevisionsURI("rest.endpoint.patient.plannedItem.allRevisions");
		setSubContactURI("rest.endpoint.patient.plannedItem.subcontact");
		setFindByIdsURI("rest.endpoint.patient.plannedItem.findByIds");

		// Token in the item path that is replaced by the planned item's id when a synchronisation
		// path is built.
		setItemPlaceholder("(plannedItemId)");
	}

	@Override
	public List<FXPlannedItem> findByTitle(FXPatient patient, TitleCodeType titleCodeType, String titleCode) {
		// The assert only runs with assertions enabled; otherwise a null patient goes straight to
		// the DAO.
		assert patient != null;

		List<FXPlannedItem> attachedItems = plannedItemDao.findByTitle(patient, titleCodeType, titleCode);
		return detach(attachedItems);
	}

	@Override
	public List<FXPlannedItem> find(FXPatient patient, StatusType statusType, Date toDate) {
		// This search has no local implementation, so every offline call fails and callers must
		// handle the exception.
		throw new UnsupportedOfflineException();
	}

	@Override
	public FXPlannedItem processAfterDetach(FXPlannedItem entity) {
		// A null entity returns null before the superclass runs, so detaching a missing item needs
		// no checks further down.
		if (entity == null) {
			return null;
		}
		FXPlannedItem plannedItem = super.processAfterDetach(entity);

		// The recurrence type is never stored here; it is derived on each detach. Unit and value
		// both null with scheme entries gives SCHEMA; both null and no entries gives NONE; either
		// one set, even with entries, gives RECURRENCE.
		if (plannedItem.getRecurrenceUnit() == null && plannedItem.getRecurrenceValue() == null) {
			if (CollectionUtils.isNotEmpty(plannedItem.getRepetitionSchemeEntries())) {
				plannedItem.setRecurrenceType(RecurrenceType.SCHEMA);
			}
			else {
				plannedItem.setRecurrenceType(RecurrenceType.NONE);
			}
		} else {
			plannedItem.setRecurrenceType(RecurrenceType.RECURRENCE);
		}

		return lookupService.replaceCodesByLookups(entity);
	}

	@Override
	public FXPlannedItem processBeforeAttach(FXPlannedItem entity) {
		if (entity == null) {
			return null;
		}

		// The superclass step runs first; lookups are then turned back into codes, reversing what
		// processAfterDetach did.
		FXPlannedItem plannedItem = super.processBeforeAttach(entity);
		return lookupService.replaceLookupsByCodes(plannedItem);
	}

	@Override
	public List<FXPlannedItem> findByHealthApproach(FXHealthApproach healthApproach) {
		// healthApproach must not be null, because getPatient is called on it before the assert;
		// the patient is only checked, never passed to the DAOs.
		FXPatient patient = healthApproach.getPatient();
		assert patient != null;

		List<FXSubContact> subContacts = subContactDao.findByHealthApproach(healthApproach);

		// Planned items are not queried by health approach directly; they are collected through
		// the sub-contacts found one line earlier.
		List<FXPlannedItem> attachedItems = plannedItemDao.findBySubContacts(subContacts);
		return detach(attachedItems);
	}

	@Override
	public List<FXPlannedItem> findItemsForDashboard(FXPatient patient, Date toDate) {
		// Only PLANNED and PENDING items are asked for, with toDate passed on and the result
		// capped at the page size from PaginationHelper.
		assert patient != null;

		// Get the first X plannedItems.
		List<FXPlannedItem> attachedItems = plannedItemDao.find(patient, Arrays.asList(StatusLifecycleType.PLANNED, StatusLifecycleType.PENDING), toDate, PaginationHelper.getPageSize());
		return detach(attachedItems);
	}

	@Override
	public List<FXPlannedItem> findByTitleAndStatus(FXPatient patient, TitleCodeType titleCodeType, String titleCode, StatusLifecycleType status) {
		assert patient != null;

		List<FXPlannedItem> attachedItems = plannedItemDao.findByTitleAndStatus(patient, titleCodeType, titleCode, status);
		return detach(attachedItems);
	}

	@Override
	public List<FXPlannedItem> findByTypeCodeAndStatus(FXPatient patient, String typeCode, StatusLifecycleType status) {
		assert patient != null;

		List<FXPlannedItem> attachedItems = plannedItemDao.findByTypeCodeAndStatus(patient, typeCode, status);
		return detach(attachedItems);
	}

	@Override
	public FXPlannedItem findCurrent(FXPatient patient, FXPlannedItem plannedItem) {
		// The detached item is first matched to its stored entity, which findCurrent needs. When
		// no current revision is found, null is returned without detaching.
		FXPlannedItem attachedPlannedItem = plannedItemDao.getAttached(plannedItem);
		FXPlannedItem mostRecentPlannedItem = plannedItemDao.findCurrent(attachedPlannedItem);
		if (mostRecentPlannedItem != null) {
			return detach(mostRecentPlannedItem);
		}

		return null;
	}

	@Override
	public Map<String, List<FXPlannedItem>> find(FXPatient patient, SearchPlannedItemsRequest searchPlannedItemsRequest) {
		// The detached search results are grouped into a map by FXPlannedItemUtility; the keys
		// depend on that utility.
		return FXPlannedItemUtility.convertToMap(detach(plannedItemDao.find(patient, searchPlannedItemsRequest)));
	}
}
