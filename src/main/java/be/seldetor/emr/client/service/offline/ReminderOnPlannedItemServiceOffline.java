/*
 * Stores and reads reminders attached to planned items locally, through the shared sub-contact
 * item base and ReminderOnPlannedItemDao. The constructor configures the base with the reminder
 * endpoint keys and item placeholder. findByPlannedItem queries the DAO for one planned item and
 * detaches the results.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.ReminderOnPlannedItemDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ReminderOnPlannedItemService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

/**
 * Provides a local implementation for the online {@link ReminderOnPlannedItemService}.
 */
@ContextScoped
public class ReminderOnPlannedItemServiceOffline extends SubContactItemServiceOffline<FXReminderOnPlannedItem>
		implements ReminderOnPlannedItemService {

	@Inject
	public ReminderOnPlannedItemServiceOffline(final Injector injector,
											   final SyncAndDetachStrategy<FXReminderOnPlannedItem> syncAndDetachStrategy,
											   final SynchronisationService synchronisationService,
											   final LocalContext context,
											   final ReminderOnPlannedItemDao reminderOnPlannedItemDao) {
		super(injector, syncAndDetachStrategy, synchronisationService, context, reminderOnPlannedItemDao);
		// The reminder keys sit under the planned item's key path, and "(reminderId)" is the item
		// placeholder.
		setIndexURI("rest.endpoint.patient.plannedItem.reminders.index");
		setItemURI("rest.endpoint.patient.plannedItem.reminders");
		setAllURI("rest.endpoint.patient.plannedItem.reminders.all");
		setAllRevisionsURI("rest.endpoint.patient.plannedItem.reminders.allRevisions");
		setSubContactURI("rest.endpoint.patient.plannedItem.reminders.subcontact");
		setFindByIdsURI("rest.endpoint.patient.plannedItem.reminders.findByIds");
		setItemPlaceholder("(reminderId)");
	}


	@Override
	public List<FXReminderOnPlannedItem> findByPlannedItem(final FXPlannedItem plannedItem) {
		final FXPatient patient = plannedItem.getPatient();
		// This check only runs when assertions are enabled; without them, a planned item with no
		// patient still reaches the DAO.
		assert(patient != null);

		// The cast holds because this constructor hands a ReminderOnPlannedItemDao to the base,
		// which stores it as subContactItemDao.
		List<FXReminderOnPlannedItem> attachedItems = ((ReminderOnPlannedItemDao)subContactItemDao).findByPlannedItem(plannedItem);
		return detach(attachedItems);
	}

}
