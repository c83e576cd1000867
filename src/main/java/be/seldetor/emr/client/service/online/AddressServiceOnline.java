/*
 * Performs REST-backed address operations for persons, patients, users, contact persons and
 * institutions, on top of AddressServiceBase and its sync-and-detach strategy. Each call first
 * runs fetchIdFromLocalIdVisitor over the owning objects, and over the address when its id goes
 * into the path, before reading their ids into a configured endpoint path. Outgoing addresses pass
 * through processBeforeAttach. Every address the server returns passes through syncAndDetach,
 * which links it to its party, runs it through the strategy and appends the detached result to
 * that party's addressesProperty. Deletes ask the strategy to remove the address only after the
 * server response has been checked.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.impl.AddressServiceBase;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXParty;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@ContextScoped
public class AddressServiceOnline extends AddressServiceBase {
    /**
     * Type tokens let readEntity build a typed List or a single FXAddress from the response body.
     */
    private final static GenericType<List<FXAddress>> FXAddressListType = new GenericType<List<FXAddress>>() {
    };
    private final static GenericType<FXAddress> FXAddressType = new GenericType<FXAddress>() {
    };
    protected final RestClient restClient;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    /**
     * Injector, strategy, context and lookup service go to AddressServiceBase. The
     * syncAndDetachStrategy and context fields used below come from there.
     */
    @Inject
    public AddressServiceOnline(final RestClient restClient, final Injector injector, final SyncAndDetachStrategy<FXAddress> syncAndDetachStrategy, final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor, final LookupService lookupService) {
        super(injector, syncAndDetachStrategy, context,lookupService);
        this.restClient = restClient;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    }

    /**
     * The visitor runs before getId, so the path holds whatever id it leaves on the person.
     * Results keep server order in a LinkedHashSet sized to the response, and an address equal to
     * an earlier one collapses into it.
     */
    @Override
    public Set<FXAddress> getPersonAddressBookEntries(final FXPerson person) {
        person.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.person.address.all", person.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        // The body is read only after checkGetOK has examined the response.
        final List<FXAddress> responseAddresses = response.readEntity(FXAddressListType);
        person.getAddresses().clear();
        final Set<FXAddress> addresses = new LinkedHashSet<>(responseAddresses.size());

        for (FXAddress address : responseAddresses) {
            addresses.add(syncAndDetach(address, person));
        }

        return addresses;
    }

    @Override
    public Set<FXAddress> getPatientAddressBookEntries(final FXPatient patient) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.address.all", patient.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        final FXPerson person = patient.getPerson();
        assert (person != null);
        // Emptied before the loop, because syncAndDetach appends each returned address to the
        // person's addressesProperty. The assert after the loop expects getAddresses() to hold
        // exactly those.
        person.getAddresses().clear();
        final List<FXAddress> responseAddresses = response.readEntity(FXAddressListType);
        final Set<FXAddress> addresses = new LinkedHashSet<>(responseAddresses.size());

        for (FXAddress address : responseAddresses) {
            addresses.add(syncAndDetach(address, person));
        }

        // With assertions enabled, this checks that every synced address ended up in the person's
        // address collection.
        assert (person.getAddresses().containsAll(addresses));

        return addresses;
    }

    @Override
    public FXAddress updatePatientAddress(final FXPatient patient, final FXAddress address) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // The visitor runs on the address that processBeforeAttach returns, not on the argument,
        // because that object's id goes into the path and the body.
        final FXAddress processedAddress = processBeforeAttach(address);
        processedAddress.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.address", patient.getId(),processedAddress.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(processedAddress, restClient.getDefaultMediaType()));
        checkPutOK(response);
        FXPerson person = patient.getPerson();
        assert (person != null);
        // The server's version of the address, not the one sent, is synced into the patient's
        // person and returned.
        FXAddress addressResponse = response.readEntity(FXAddressType);
        return syncAndDetach(addressResponse, person);
    }

    @Override
    public FXAddress createPatientAddress(final FXPatient patient, final FXAddress address) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // No visitor runs on the address here, because only the patient id is part of the create
        // path.
        FXAddress processedAddress = processBeforeAttach(address);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.address.index", patient.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(processedAddress, restClient.getDefaultMediaType()));
        checkCreateOK(response);
        FXPerson person = patient.getPerson();
        assert (person != null);
        // The created address as returned by the server is the one synced and returned, not the
        // argument.
        FXAddress addressResponse = response.readEntity(FXAddressType);
        return syncAndDetach(addressResponse, person);
    }

    @Override
    public void deletePatientAddress(FXPatient patient, final FXAddress address) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        address.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.address.version", patient.getId(), address.getId(), address.getVersion());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).delete();
        checkDeleteOK(response);
        // Local state is removed only after checkDeleteOK has seen the server's response, and it
        // is the caller's address instance that is removed.
        syncAndDetachStrategy.remove(address);
    }

    @Override
    public FXAddress refreshPatientAddress(FXPatient patient, final FXAddress address) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        address.acceptNested(fetchIdFromLocalIdVisitor);
        // With assertions enabled, the id must be above zero, so refresh applies to an address the
        // server already knows. The fetched copy then replaces local data through syncAndDetach.
        long id = address.getId();
        assert id > 0;
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.address", patient.getId(),address.getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        FXPerson person = patient.getPerson();
        assert (person != null);
        FXAddress addressResponse = response.readEntity(FXAddressType);
        return syncAndDetach(addressResponse, person);
    }

    @Override
    public Set<FXAddress> getUserAddressBookEntries(final FXUser user) {
        user.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.address.all", user.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        // user.getPerson() must be non-null. The assert checks this only when assertions are
        // enabled; otherwise a null person fails at clear().
        FXPerson person = user.getPerson();
        assert (person != null);
        // The response is read before the person's addresses are cleared, then each result is
        // re-added through syncAndDetach.
        List<FXAddress> responseAddresses = response.readEntity(FXAddressListType);
        person.getAddresses().clear();
        Set<FXAddress> addresses = new LinkedHashSet<>(responseAddresses.size());

        for (FXAddress address : responseAddresses) {
            addresses.add(syncAndDetach(address, person));
        }

        return addresses;
    }

    @Override
    public FXAddress updateUserAddress(final FXUser user, FXAddress address) {
        user.acceptNested(fetchIdFromLocalIdVisitor);
        FXAddress addressForServer = processBeforeAttach(address);
        // As for patients, the id in the path comes from the processed address after the visitor
        // has run on it, and the response copy is what gets synced.
        addressForServer.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.address", user.getId(),addressForServer.getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(addressForServer, restClient.getDefaultMediaType()));
        checkPutOK(response);
        FXPerson person = user.getPerson();
        assert (person != null);
        FXAddress addressResponse = response.readEntity(FXAddressType);
        return syncAndDetach(addressResponse, person);
    }

    @Override
    public FXAddress createUserAddress(final FXUser user, FXAddress address) {
        user.acceptNested(fetchIdFromLocalIdVisitor);
        // processBeforeAttach works on a clone here, so the object the caller holds is not the one
        // sent in the request body.
        FXAddress addressForServer = processBeforeAttach(address.clone());
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.address.index", user.getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(addressForServer, restClient.getDefaultMediaType()));
        checkCreateOK(response);
        FXPerson person = user.getPerson();
        assert (person != null);
        FXAddress addressResponse = response.readEntity(FXAddressType);
        return syncAndDetach(addressResponse, person);
    }

    @Override
    public Set<FXAddress> getContactPersonAddressBookEntries(FXContactPerson contactPerson) {
        // A contact person's paths need its patient, so getPatient() must be set. The visitor runs
        // on both before their ids and the on-behalf-of id fill the path.
        FXPatient fxPatient = contactPerson.getPatient();
        fxPatient.acceptNested(fetchIdFromLocalIdVisitor);
        contactPerson.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.contactperson.address.all", context.getOnBehalfof().getId(), fxPatient.getId(), contactPerson.getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        FXPerson person = contactPerson.getPerson();
        assert (person != null);
        List<FXAddress> responseAddresses = response.readEntity(FXAddressListType);
        person.getAddresses().clear();
        Set<FXAddress> addresses = new LinkedHashSet<>(responseAddresses.size());

        for (FXAddress address : responseAddresses) {
            addresses.add(syncAndDetach(address, person));
        }

        return addresses;
    }

    @Override
    public FXAddress createContactPersonAddress(FXContactPerson contactPerson, FXAddress address) {
        FXPatient fxPatient = contactPerson.getPatient();
        fxPatient.acceptNested(fetchIdFromLocalIdVisitor);
        contactPerson.acceptNested(fetchIdFromLocalIdVisitor);
        // The three owner ids go into the path. The address is sent without visiting it, since its
        // id is not part of the create path.
        FXAddress processedAddress = processBeforeAttach(address);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.contactperson.address.index", context.getOnBehalfof().getId(), fxPatient.getId(), contactPerson.getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(processedAddress, restClient.getDefaultMediaType()));
        checkCreateOK(response);
        FXPerson person = contactPerson.getPerson();
        assert (person != null);
        FXAddress addressResponse = response.readEntity(FXAddressType);
        return syncAndDetach(addressResponse, person);
    }

    @Override
    public void deleteContactPersonAddress(FXContactPerson contactPerson, FXAddress address) {
        FXPatient fxPatient = contactPerson.getPatient();
        fxPatient.acceptNested(fetchIdFromLocalIdVisitor);
        contactPerson.acceptNested(fetchIdFromLocalIdVisitor);
        address.acceptNested(fetchIdFromLocalIdVisitor);
        // The address id and version both go into the path, five values in all, after the visitor
        // has run on patient, contact person and address.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.contactperson.address.version", context.getOnBehalfof().getId(), fxPatient.getId(), contactPerson.getId(), address.getId(), address.getVersion());
        // delete(Response.class) yields the Response directly for checkDeleteOK, just as the plain
        // delete() used elsewhere does.
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).delete(Response.class);
        checkDeleteOK(response);
        syncAndDetachStrategy.remove(address);
    }

    @Override
    public FXAddress updateContactPersonAddress(FXContactPerson contactPerson, FXAddress address) {
        FXPatient fxPatient = contactPerson.getPatient();
        fxPatient.acceptNested(fetchIdFromLocalIdVisitor);
        contactPerson.acceptNested(fetchIdFromLocalIdVisitor);
        FXAddress processedAddress = processBeforeAttach(address);
        processedAddress.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.contactperson.address", context.getOnBehalfof().getId(), fxPatient.getId(), contactPerson.getId(),processedAddress.getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(processedAddress, restClient.getDefaultMediaType()));
        checkPutOK(response);
        // The returned address is synced into the contact person's person, not into the contact
        // person itself.
        FXPerson person = contactPerson.getPerson();
        assert (person != null);
        FXAddress addressResponse = response.readEntity(FXAddressType);
        return syncAndDetach(addressResponse, person);
    }

    @Override
    public FXAddress createInstitutionAddress(FXInstitution institution, FXAddress address) {
        institution.acceptNested(fetchIdFromLocalIdVisitor);
        FXAddress processedAddress = processBeforeAttach(address);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.institution.address.index", institution.getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(processedAddress, restClient.getDefaultMediaType()));
        checkCreateOK(response);
        FXAddress addressResponse = response.readEntity(FXAddressType);
        // Institutions own their addresses directly, so the institution itself is the party passed
        // to syncAndDetach, with no person in between.
        return syncAndDetach(addressResponse, institution);
    }

    @Override
    public FXAddress updateInstitutionAddress(FXInstitution institution, FXAddress address) {
        institution.acceptNested(fetchIdFromLocalIdVisitor);
        FXAddress processedAddress = processBeforeAttach(address);
        processedAddress.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.institution.address", institution.getId(), processedAddress.getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(processedAddress, restClient.getDefaultMediaType()));
        checkPutOK(response);
        FXAddress addressResponse = response.readEntity(FXAddressType);
        return syncAndDetach(addressResponse, institution);
    }

    @Override
    public Set<FXAddress> getInstitutionAddressBookEntries(FXInstitution institution) {
        institution.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.institution.address.all", institution.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkCreateOK(response);
        List<FXAddress> responseAddresses = response.readEntity(FXAddressListType);
        // Addresses are cleared on the institution itself before each server address is re-added
        // through syncAndDetach.
        institution.getAddresses().clear();
        Set<FXAddress> addresses = new LinkedHashSet<>(responseAddresses.size());

        for (FXAddress address : responseAddresses) {
            addresses.add(syncAndDetach(address, institution));
        }

        return addresses;
    }

    /**
     * Order matters here. The party is set on the incoming address before the strategy sees it,
     * and processBeforeSync is wrapped in a supplier, so it runs only if and when the strategy
     * calls it. processAfterDetach then runs on whatever the strategy returns. That detached
     * result, not the argument, is appended to addressesProperty and returned, so repeated calls
     * for the same party keep appending.
     */
    protected FXAddress syncAndDetach(final FXAddress address, final FXParty party) {
        address.setParty(party);
        FXAddress detachedAddress = processAfterDetach(syncAndDetachStrategy.syncAndDetach(address, () -> processBeforeSync(address)));
        party.addressesProperty().add(detachedAddress);

        return detachedAddress;
    }
}
