/*
 * Loads, creates, updates and deletes mandate entries over REST, and asks whether a proposal
 * mandate exists. Every path is resolved from a configuration key with the id of the context's
 * on-behalf-of user, not a user passed in. Create and update turn form data into an immutable
 * MandateEntry, send it as JSON, and return the entry the server sends back. Each response goes
 * through the ServiceBase status check that matches its verb before the body is read.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MandateService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.view.data.certificate.MandateCreateData;
import be.seldetor.emr.client.view.data.certificate.MandateEditData;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.mandate.ImmutableCorilusPerson;
import be.seldetor.emr.common.dto.mandate.ImmutableMandateEntry;
import be.seldetor.emr.common.dto.mandate.ImmutableMandateReceiver;
import be.seldetor.emr.common.dto.mandate.MandateEntry;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXUser;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.Optional;

@ContextScoped
public class MandateServiceOnline extends ServiceBase implements MandateService {

    /**
     * The anonymous subclass keeps List<MandateEntry> at runtime, so find can read a typed list.
     */
    private static final GenericType<List<MandateEntry>> MandateListType = new GenericType<List<MandateEntry>>() {
    };

    private final RestClient restClient;
    /**
     * Supplies the on-behalf-of user whose id goes into every mandate path.
     */
    private final LocalContext context;


    @Inject
    public MandateServiceOnline(final RestClient restClient, final LocalContext context) {
        this.restClient = restClient;
        this.context = context;
    }


    @Override
    public List<MandateEntry> find() {
        // Lists the mandates of the user being represented, whoever is logged in.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mandate", context.getOnBehalfof().getId());
        final Response response = restClient.resource()
            .path(wsPath)
            .request(restClient.getDefaultMediaType())
            .get();
        checkGetOK(response);
        return response.readEntity(MandateListType);
    }

    @Override
    public MandateEntry create(final MandateCreateData mandateCreateData) {
        // The receiver is built from the chosen user's person id and a display label. A null end
        // date becomes Optional.empty(), so the entry has no validUntil; otherwise both dates go
        // through DateTimeUtils.toLocalDate.
        final MandateEntry mandateEntry = ImmutableMandateEntry.builder()
            .receiver(
                ImmutableMandateReceiver.builder()
                    .person(ImmutableCorilusPerson.builder()
                        .id(mandateCreateData.getUser().getCorilusPersonId())
                        .label(getUserDisplayName(mandateCreateData.getUser()))
                        .build()
                    )
                    .build()
            )
            .validFrom(DateTimeUtils.toLocalDate(mandateCreateData.getStartDate()))
            .validUntil(mandateCreateData.getEndDate() != null ? Optional.of(DateTimeUtils.toLocalDate(mandateCreateData.getEndDate())) : Optional.empty())
            .addAllMandateAccessTypes(mandateCreateData.getAccessTypes())
            .build();
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mandate", context.getOnBehalfof().getId());
        // POSTs the entry as JSON and returns the server's copy rather than the locally built one.
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(mandateEntry, MediaType.APPLICATION_JSON_TYPE));
        checkPostOK(response);
        return response.readEntity(MandateEntry.class);
    }

    @Override
    public MandateEntry update(final MandateEditData mandateEditData) {
        // Keeps the existing entry's id and receiver, so an edit can change only the dates and
        // access types.
        final MandateEntry mandateEntry = ImmutableMandateEntry.builder()
            .id(mandateEditData.getMandateEntry().getId())
            .receiver(mandateEditData.getMandateEntry().getReceiver())
            .validFrom(DateTimeUtils.toLocalDate(mandateEditData.getStartDate()))
            .validUntil(mandateEditData.getEndDate() != null ? Optional.of(DateTimeUtils.toLocalDate(mandateEditData.getEndDate())) : Optional.empty())
            .addAllMandateAccessTypes(mandateEditData.getAccessTypes())
            .build();

        // Same collection path as create; the entry's id travels in the body of the PUT, not in
        // the path.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mandate", context.getOnBehalfof().getId());

        final Response response = restClient.resource()
            .path(wsPath)
            .request(restClient.getDefaultMediaType())
            .put(Entity.entity(mandateEntry, MediaType.APPLICATION_JSON_TYPE));
        // The PUT response goes through the same check that create uses for its POST.
        checkPostOK(response);
        return response.readEntity(MandateEntry.class);
    }

    @Override
    public void delete(final MandateEntry mandateEntry) {
        // Deletion targets one entry by putting its id into the path after the on-behalf-of id.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mandate.id", context.getOnBehalfof().getId(), mandateEntry.getId());
        final Response response = restClient.resource()
            .path(wsPath)
            .request(restClient.getDefaultMediaType())
            .delete();
        checkDeleteOK(response);
    }

    @Override
    public boolean hasProposalMandate() {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mandate.has.proposal.mandate", context.getOnBehalfof().getId());
        final Response response = restClient.resource()
            .path(wsPath)
            .request(restClient.getDefaultMediaType())
            .get();
        checkGetOK(response);
        // The body is read as a Boolean and then unboxed to the primitive return type.
        return response.readEntity(Boolean.class);
    }

    /**
     * Builds the receiver label: a null user gives a null label; with a person attached, first
     * name "A" and last name "B" give "A B".
     */
    private String getUserDisplayName(final FXUser user) {
        if (user == null) {
            return null;
        }
        if (user.getPerson() != null) {
            return user.getPerson().getFirstName() + " " + user.getPerson().getLastName();
        }
        // Without a person record, the username is used as the label.
        return user.getUsername();
    }
}
