/*
 * Reads reminders attached to planned items from the REST backend, reusing the generic sub-contact
 * item support of its superclass for endpoints, syncing and detaching. The constructor registers
 * the configuration keys and the id placeholder the superclass works with. Every patient-wide,
 * sub-contact, revision, id-based or cache lookup is rejected, which leaves findByPlannedItem as
 * the only read in this class. Fetched reminders go through syncAndDetach with their patient. The
 * processBeforeSync overrides cache the planned item and letter each reminder refers to, then hand
 * over to the superclass. The static GenericType constants and getListGenericEntity give the
 * JAX-RS layer the element types that erasure would otherwise hide.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.service.ReminderOnPlannedItemService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Collection;
import java.util.List;
import java.util.Set;

@ContextScoped
public class ReminderOnPlannedItemServiceOnline extends SubContactItemServiceOnline<FXReminderOnPlannedItem>
        implements ReminderOnPlannedItemService {

    /**
     * An anonymous GenericType subclass records the full parameterised type at runtime. This lets
     * readEntity deserialise a list of reminders rather than a raw list, and one shared instance
     * serves every call.
     */
    private static final GenericType<List<FXReminderOnPlannedItem>> FXReminderOnPlannedItemListType =
            new GenericType<List<FXReminderOnPlannedItem>>() {};
    private static final GenericType<FXReminderOnPlannedItem> FXReminderOnPlannedItemType =
            new GenericType<FXReminderOnPlannedItem>() {};

    @Inject
    public ReminderOnPlannedItemServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXReminderOnPlannedItem> syncAndDetachStrategy,
                                              final RestClient restClient, final LocalContext context, final AccessManager accessManager,
                                              final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_PLANNING, accessManager, fetchIdFromLocalIdVisitor);

        // These are configuration property keys, not URLs, in the same form as the key that
        // findByPlannedItem resolves itself with Configuration.getPropertyWithContext and the
        // on-behalf-of id.
        this.setIndexURI("rest.endpoint.patient.plannedItem.reminders.index");
        this.setItemURI("rest.endpoint.patient.plannedItem.reminders");
        this.setAllURI("rest.endpoint.patient.plannedItem.reminders.all");
        this.setAllRevisionsURI("rest.endpoint.patient.plannedItem.reminders.allRevisions");
        this.setSubContactURI("rest.endpoint.patient.plannedItem.reminders.subcontact");
        this.setFindByIdsURI("rest.endpoint.patient.plannedItem.reminders.findByIds");
        this.setItemPlaceholder("(reminderId)");
    }

    @Override
    public FXReminderOnPlannedItem findById(FXPatient patient, Long id) {
        // This override always throws, and so do the cache, patient, sub-contact and revision
        // methods below. Reminders can only be read through findByPlannedItem.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<FXReminderOnPlannedItem> findByIds(FXPatient patient, Collection<Long> ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FXReminderOnPlannedItem findCachedById(FXPatient patient, Long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cacheById(FXPatient patient, Long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cacheByIds(FXPatient patient, Set<Long> ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<FXReminderOnPlannedItem> findByPatient(FXPatient patient) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<FXReminderOnPlannedItem> findBySubContact(FXSubContact subContact) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<FXReminderOnPlannedItem> findAllRevisionsByPatient(FXPatient patient) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<FXReminderOnPlannedItem> findByPlannedItem(FXPlannedItem plannedItem) {

        // The patient is taken from the planned item, so a planned item without a patient fails
        // here with a NullPointerException before any request is sent.
        FXPatient patient = plannedItem.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        // The patient and the planned item are both visited before their ids are read into the
        // path.
        plannedItem.acceptNested(fetchIdFromLocalIdVisitor);

        // The planned item is identified in the path by getOrigId, not getId, while the patient is
        // identified by getId.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.plannedItem.reminders.findByPlannedItem",
                context.getOnBehalfof().getId(), patient.getId(), plannedItem.getOrigId());
        assert wsPath != null;

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        // The status is checked before the body is read, so readEntity only runs on an accepted
        // response.
        checkGetOK(response);

        List<FXReminderOnPlannedItem> reminders = response.readEntity(getListType());

        return this.syncAndDetach(reminders, patient);
    }

    @Override
    public FXReminderOnPlannedItem processBeforeSync(final FXReminderOnPlannedItem reminder, final FXPatient patient) {
        // Before the superclass processing, the referenced planned item and letter are cached by
        // id for this patient. A null id skips that lookup. Both services are fetched from the
        // injector on every call.
        if (reminder.getPlannedItemID() != null) {
            injector.getInstance(PlannedItemService.class).cacheById(patient, reminder.getPlannedItemID());
        }
        if (reminder.getLetterID() != null) {
            injector.getInstance(LetterService.class).cacheById(patient, reminder.getLetterID());
        }
        return super.processBeforeSync(reminder, patient);
    }

    @Override

    public List<FXReminderOnPlannedItem> processBeforeSync(final List<FXReminderOnPlannedItem> reminders, final FXPatient patient) {
        // Each element gets the same caching as in the single-item overload before the whole list
        // goes to the superclass. An empty list goes straight to the superclass.
        for (FXReminderOnPlannedItem reminder : reminders) {
            if (reminder.getPlannedItemID() != null) {
                injector.getInstance(PlannedItemService.class).cacheById(patient, reminder.getPlannedItemID());
            }
            if (reminder.getLetterID() != null) {
                injector.getInstance(LetterService.class).cacheById(patient, reminder.getLetterID());
            }
        }
        return super.processBeforeSync(reminders, patient);
    }

    @Override
    protected GenericType<List<FXReminderOnPlannedItem>> getListType() {
        return FXReminderOnPlannedItemListType;
    }

    @Override
    protected GenericType<FXReminderOnPlannedItem> getItemType() {
        return FXReminderOnPlannedItemType;
    }

    @Override
    protected GenericEntity<List<FXReminderOnPlannedItem>> getListGenericEntity(final List<FXReminderOnPlannedItem> items) {
        // The anonymous subclass keeps List<FXReminderOnPlannedItem> as the entity's generic type,
        // so the writer sees the element type rather than only the erased List.
        return new GenericEntity<List<FXReminderOnPlannedItem>>(items) {
        };
    }
}
