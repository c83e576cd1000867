/*
 * Client-side user service that fetches and changes users over a REST backend. Each method
 * resolves an endpoint path from Configuration, sends the request through restClient, checks the
 * response status, reads the body with a GenericType, and usually passes returned users through
 * syncAndDetach before handing them out. The cache methods ask syncAndDetachStrategy first and
 * only go to the network for ids it does not hold. The overview and user-data queries unpack
 * wrapper responses, sync the users they carry as one batch, then put the detached users back into
 * their wrappers by user id. Creating a user without a work address, and deleting a user, are not
 * supported and throw.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.service.impl.UserServiceBase;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.dto.request.MailMessageRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.dto.request.PasswordRequest;
import be.seldetor.emr.common.dto.request.SearchUserRequest;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.CryptoUtils;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXDigitalSignature;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchUserResponse;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserOverviewResponse;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;
import be.seldetor.emr.dto.javafx.user.FXUserCreateRequest;
import be.seldetor.emr.dto.javafx.user.FXUserDataResponse;
import be.seldetor.emr.dto.javafx.user.FxUserData;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * One instance per context scope, so the LocalContext it receives (on-behalf-of user, logged-in
 * user) belongs to that scope.
 */
@ContextScoped
public class UserServiceOnline extends UserServiceBase {
    private static final Logger LOG = Logger.getLogger(UserServiceOnline.class.getName());


    /**
     * The anonymous GenericType subclasses keep their type arguments at runtime, which lets
     * readEntity decode generic bodies such as List<FXUser> despite erasure; they are built once
     * and shared by every call.
     */
    private static final GenericType<FXSearchUserResponse> FXSearchUserResponseType = new GenericType<FXSearchUserResponse>() {};
    private static final GenericType<FXUser> FXUserType = new GenericType<FXUser>() {
    };
    private static final GenericType<List<FXUser>> FXUserListType = new GenericType<List<FXUser>>() {
    };
    private static final GenericType<List<FXUserOverviewResponse>> FXUserOverviewResponseListType = new GenericType<List<FXUserOverviewResponse>>() {
    };
    private static final GenericType<List<FXUserDataResponse>> FXUserDataResponseListType = new GenericType<List<FXUserDataResponse>>() {
    };
    /**
     * Every request is built from restClient.resource() and uses its default media type for both
     * the Accept header and the request body.
     */
    protected final RestClient restClient;
    protected final PersonService personService;

    /**
     * The injector, sync strategy, context and lookup service are passed to the base class; only
     * the REST client and person service are kept here.
     */
    @Inject
    public UserServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXUser> syncAndDetachStrategy, final LocalContext context, final RestClient restClient, final LookupService lookupService, final PersonService personService) {
        super(injector, syncAndDetachStrategy, context, lookupService);
        this.restClient = restClient;
        this.personService = personService;
    }

    @Override
    public FXUser findById(final Long id) {
        // The id is passed to getPropertyWithContext as a context argument, so the path is
        // resolved per user rather than read as a fixed endpoint; update and updatePassword
        // resolve the same property.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user", id);
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        // The status is checked before the body is read, so an error response is handled by
        // checkGetOK and never decoded as an FXUser.
        checkGetOK(response);
        FXUser user = response.readEntity(FXUserType);
        // The server copy goes through syncAndDetach, which is what lets cacheById and cacheByIds
        // warm the cache by calling this method and discarding the result.
        return syncAndDetach(user);
    }

    @Override
    public List<FXUser> findPrescribersByPatientId(final Long patientId) {
        // Unlike findById, the patient id is sent as a query parameter and the path property takes
        // no context argument.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.prescriptions.authors.findByPatientId");
        Response response = restClient.resource()
                .path(wsPath)
                .queryParam("patientId", patientId)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        List<FXUser> users = response.readEntity(FXUserListType);
        return syncAndDetach(users);
    }

    @Override
    public List<FXUser> findByIds(final Collection<Long> ids) {
        // The path is built from the id of context.getOnBehalfof(), so an on-behalf-of user must
        // be set before this call. The assert only runs when assertions are enabled.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.findByIds", context.getOnBehalfof().getId());
        assert wsPath != null;

        // The ids are copied into an ArrayList and wrapped in a JaxbList so any Collection,
        // including a Set, is sent as one list body in a single POST.
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(new JaxbList<>(new ArrayList<>(ids)), restClient.getDefaultMediaType()));
        checkPostOK(response);
        List<FXUser> users = response.readEntity(FXUserListType);
        return syncAndDetach(users);
    }


    @Override
    public FXUser findCachedById(final Long id) {
        // A cache hit is detached before it is returned and makes no request; a miss falls through
        // to findById, which fetches the user and passes it through syncAndDetach.
        FXUser user = syncAndDetachStrategy.findCachedById(id);
        if (user != null) {
            return detach(user);
        }
        return findById(id);
    }

    @Override
    public void cacheById(final Long id) {
        // findById is called only for its side effect; its return value is discarded. An id the
        // strategy already holds causes no request.
        if (!syncAndDetachStrategy.existsId(id)) {
            findById(id);
        }
    }

    @Override
    public void cacheByIds(final Set<Long> ids) {
        // Only ids the strategy does not hold are fetched. Example: ids {1, 2, 3} with {2} cached
        // gives remainingIds {1, 3}, fetched in one findByIds call. A copy is made so the caller's
        // set is not changed by removeAll.
        Set<Long> existingIds = syncAndDetachStrategy.existingIds(ids);
        Set<Long> remainingIds = new HashSet<>(ids);
        remainingIds.removeAll(existingIds);

        // When every id is cached, no request is sent.
        if (!remainingIds.isEmpty()) {
            try {
                findByIds(remainingIds);
            } catch (HTTPClientException e) {
                LOG.warning("%s: Cannot cache entities with IDs %s: %s"
                        .formatted(getClass().getSimpleName(), remainingIds, e.getLocalizedMessage()));
            }
        }
    }

    @Override
    public FXSearchUserResponse findUser(SearchUserRequest request) {
        // Uses getProperty, not getPropertyWithContext, and returns the search response as read,
        // without syncing or detaching anything inside it.
        Response response = restClient.resource()
                .path(Configuration.getProperty("rest.endpoint.user.find"))
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPostOK(response);
        return response.readEntity(FXSearchUserResponseType);
    }

    @Override
    public FXUser findByINSS(final String inss) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.find.inss");
        Response response = restClient.resource()
                .path(wsPath)
                .queryParam("inss", inss)
                .request(restClient.getDefaultMediaType())
                .get();
        // A 204 No Content means no user matches; it is turned into null before checkGetOK runs,
        // so the caller must handle a null result.
        if (Response.Status.fromStatusCode(response.getStatus()).equals(Response.Status.NO_CONTENT)) {
            return null;
        }
        checkGetOK(response);
        FXUser userResponse = response.readEntity(FXUserType);
        return syncAndDetach(userResponse);
    }

    @Override
    public FXUser findByPerson(final FXPerson person) {
        // Only the person's id is sent, as the "person" query parameter; person must not be null.
        // As with findByINSS, 204 maps to null.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.find.person");
        Response response = restClient.resource()
                .path(wsPath)
                .queryParam("person", person.getId())
                .request(restClient.getDefaultMediaType())
                .get();
        if (Response.Status.fromStatusCode(response.getStatus()).equals(Response.Status.NO_CONTENT)) {
            return null;
        }
        checkGetOK(response);
        FXUser userResponse = response.readEntity(FXUserType);
        return syncAndDetach(userResponse);
    }

    @Override
    public FXUser findByNIHII(final String nihii) {
        // Exact NIHII lookup: 204 yields null, any other status goes through checkGetOK before the
        // body is read.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.find.nihii");
        Response response = restClient.resource()
                .path(wsPath)
                .queryParam("nihii", nihii)
                .request(restClient.getDefaultMediaType())
                .get();
        if (Response.Status.fromStatusCode(response.getStatus()).equals(Response.Status.NO_CONTENT)) {
            return null;
        }
        checkGetOK(response);
        FXUser userResponse = response.readEntity(FXUserType);
        return syncAndDetach(userResponse);
    }

    @Override
    public List<FXUser> findByType(final UserType userType) {
        // The enum constant's name() is the query value, so the server must accept the same
        // constant names.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.find.type");
        Response response = restClient.resource()
                .path(wsPath)
                .queryParam("type", userType.name())
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        List<FXUser> users = response.readEntity(FXUserListType);
        return syncAndDetach(users);
    }

    @Override
    public List<FXUser> findByRole(final List<RoleType> roles) {
        // roles.toArray() goes to the varargs queryParam, so each role becomes its own repeated
        // "type" parameter; two roles produce type=…&type=…, each value taken from the role's
        // string form.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.find.role");
        Response response = restClient.resource()
                .path(wsPath)
                .queryParam("type", roles.toArray())
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        List<FXUser> users = response.readEntity(FXUserListType);
        return syncAndDetach(users);
    }

    @Override
    public List<FXUser> findCaregivers() {
        // The caregiver, GP-in-training, coworker and physiotherapist lookups below all follow one
        // pattern: a GET to a fixed endpoint, a status check, then the whole list synced and
        // detached in one call.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.find.caregivers");
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        List<FXUser> users = response.readEntity(FXUserListType);
        return syncAndDetach(users);
    }

    @Override
    public List<FXUser> findGPInTraining() {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.find.gpintraining");
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        List<FXUser> users = response.readEntity(FXUserListType);
        return syncAndDetach(users);
    }

    @Override
    public List<FXUser> findCoworkers() {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.find.coworkers");
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        List<FXUser> users = response.readEntity(FXUserListType);
        return syncAndDetach(users);
    }

    @Override
    public List<FXUser> findPhysiotherapists() {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.find.physiotherapists");
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        List<FXUser> users = response.readEntity(FXUserListType);
        return syncAndDetach(users);
    }

    @Override
    public FXUser create(final FXUser entity) {
        // A user cannot be created without a work address; callers must use create(FXUser,
        // FXAddress).
        throw new UnsupportedOperationException();
    }


    @Override
    public FXUser create(final FXUser entity, final FXAddress workAddress) {
        // processBeforeAttach runs first, so both the CRUD log entry and the request body use the
        // processed entity rather than the caller's object.
        FXUser processedEntity = processBeforeAttach(entity);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.index");
        // Log creation
        CRUDLogger.getInstance().logCreate(this, processedEntity);

        // User and work address travel together in one FXUserCreateRequest, and the status goes
        // through checkCreateOK rather than checkPostOK.
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(new FXUserCreateRequest(processedEntity, workAddress), restClient.getDefaultMediaType()));
        checkCreateOK(response);
        FXUser user = response.readEntity(FXUserType);
        // The returned user is the server's version (for example with its assigned id), synced and
        // detached; the entity passed in is not updated.
        return syncAndDetach(user);
    }

    @Override
    public FXDigitalSignature getDigitalSignature(final FXUser user) {
        // External users never have a signature here: null is returned without sending a request.
        if (UserType.EXTERNAL == user.getType()) return null;
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.digitalSignature", user.getId());
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        // TODO synchronize context and detach
        checkGetOK(response);
        return response.getStatus() != Response.Status.NO_CONTENT.getStatusCode() ? response.readEntity(FXDigitalSignature.class) : null;
    }

    @Override
    public FXUser update(final FXUser entity) {
        // As in create, the processed entity is logged and sent; its id chooses the path, so it
        // must be set.
        FXUser processedEntity = processBeforeAttach(entity);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user", processedEntity.getId());
        // Log update
        CRUDLogger.getInstance().logUpdate(this, processedEntity);

        // PUT to the same per-user endpoint that findById reads with GET.
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .put(Entity.entity(processedEntity, restClient.getDefaultMediaType()));
        checkPutOK(response);
        FXUser user = response.readEntity(FXUserType);
        return syncAndDetach(user);
    }

    @Override
    public FXUser updatePassword(final FXUser entity) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user", entity.getId());
        // The hash is PBKDF2 with HMAC-SHA1, using the username as the salt argument, so changing
        // the username alone gives a different hash for the same password.
        String passwordHash = CryptoUtils.PBKDF2WithHmacSHA1(entity.getPassword(), entity.getUsername());
        PasswordRequest passwordRequest = new PasswordRequest();
        passwordRequest.setPassword(entity.getPassword());
        passwordRequest.setEncryptedPassword(passwordHash);
        Response response = restClient.resource()
                .path(wsPath)
                .queryParam("oneTimePassword", Boolean.toString(entity.getOneTimePassword()))
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(passwordRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
        // Returns the same entity it was given, not a server response, so it is not synced or
        // detached again.
        return entity;
    }

    @Override
    public FXUser delete(final FXUser entity) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendEmail(final MailMessageRequest mailMessageRequest, final FXUser user) {
        // Posts the mail request to a per-user path built from the recipient user's id; only the
        // status is checked, there is no result.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.email", user.getId());

        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(mailMessageRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    @Override
    public void updatePasswordAndResetOneTimePassword() {
        // Works on the logged-in user from the context, not on an argument, so that user must
        // already hold the new password in getPassword.
        FXUser user = context.getUser();
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.updatePasswordAndOneTimePassword", user.getId());
        // Same hashing and PasswordRequest as updatePassword, but sent to a separate endpoint and
        // without the oneTimePassword query parameter.
        String passwordHash = CryptoUtils.PBKDF2WithHmacSHA1(user.getPassword(), user.getUsername());
        PasswordRequest passwordRequest = new PasswordRequest();
        passwordRequest.setPassword(user.getPassword());
        passwordRequest.setEncryptedPassword(passwordHash);
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(passwordRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    @Override
    public FXUser findByUsername(String username) {
        // Uses getProperty, not getPropertyWithContext. Unlike the other single-user finders there
        // is no 204 check, so every status goes through checkGetOK.
        Response response = restClient.resource()
                .path(Configuration.getProperty("rest.endpoint.user.find.username"))
                .queryParam("username", username)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        FXUser user = response.readEntity(FXUserType);
        return syncAndDetach(user);
    }

    @Override
    public List<FXUserOverviewResponse> findUserOverview(final PaginatedRequest paginatedRequest) {
        // The overview wrappers are read first, their users are collected for one batch
        // syncAndDetach, and each detached user is then put back into its wrapper.
        Response response = restClient.resource()
                .path(Configuration.getProperty("rest.endpoint.user.overview"))
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        List<FXUserOverviewResponse> responses = response.readEntity(FXUserOverviewResponseListType);

        // TODO user and person should be merged
        List<FXUser> users = new ArrayList<>();
        // Keyed by user id; if two wrappers carry the same user id, the later one wins and the
        // earlier one keeps its undetached user.
        Map<Long, FXUserOverviewResponse> responseByUserId = new HashMap<>();
        for (FXUserOverviewResponse overviewResponse : responses) {
            users.add(overviewResponse.getUser());
            responseByUserId.put(overviewResponse.getUser().getId(), overviewResponse);
        }

        List<FXUser> detachedUsers = syncAndDetach(users);
        for (FXUser detachedUser : detachedUsers) {
            responseByUserId.get(detachedUser.getId()).setUser(detachedUser);
        }
        // The original list is returned, so the server's order and paging are kept; only the user
        // inside each wrapper is replaced.
        return responses;
    }

    @Override
    public List<FXUserOverviewResponse> findUserOverviewWithAddresses(final PaginatedRequest paginatedRequest) {
        // Same endpoint and request as findUserOverview; the only difference is that each person
        // is given its address book entries before syncing.
        Response response = restClient.resource()
                .path(Configuration.getProperty("rest.endpoint.user.overview"))
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        List<FXUserOverviewResponse> responses = response.readEntity(FXUserOverviewResponseListType);

        // TODO user and person should be merged
        List<FXUser> users = new ArrayList<>();
        // Map to retrieve the overview response that contains the synced user
        Map<Long, FXUserOverviewResponse> responseByUserId = new HashMap<>();
        for (FXUserOverviewResponse overviewResponse : responses) {
            users.add(overviewResponse.getUser());
            // We must synchronize the addresses of the users user
            enhanceWithAddress(overviewResponse.getUser().getPerson());
            responseByUserId.put(overviewResponse.getUser().getId(), overviewResponse);
        }

        // Sync the user
        List<FXUser> detachedUsers = syncAndDetach(users);
        // Insert the synced user in the overview response
        for (FXUser detachedUser : detachedUsers) {
            responseByUserId.get(detachedUser.getId()).setUser(detachedUser);
        }
        return responses;
    }

    /**
     * Loads a person's address book entries from an AddressService got from the injector on each
     * call, attaches them to the person, and sets each address's party back to that person so both
     * sides of the link agree.
     */
    private void enhanceWithAddress(FXPerson personFromDB) {
        // Person
        Set<FXAddress> personAddressBookEntries = injector.getInstance(AddressService.class)
                .getPersonAddressBookEntries(personFromDB);

        personFromDB.setAddresses(personAddressBookEntries);
        for (FXAddress address : personAddressBookEntries) {
            address.setParty(personFromDB);
        }
    }

    @Override
    public List<FxUserData> findUserData(final PaginatedRequest paginatedRequest) {
        // Same unpack, batch sync and reinsert steps as findUserOverview, but the result is
        // wrapped in FxUserData objects.
        Response response = restClient.resource()
                .path(Configuration.getProperty("rest.endpoint.user.data"))
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        List<FXUserDataResponse> responses = response.readEntity(FXUserDataResponseListType);

        // the dto objects sent from the backend have to be detached
        List<FXUser> users = new ArrayList<>();
        Map<Long, FXUserDataResponse> responseByUserId = new HashMap<>();
        for (FXUserDataResponse userData : responses) {
            users.add(userData.getUser());
            responseByUserId.put(userData.getUser().getId(), userData);
        }

        List<FXUser> detachedUsers = syncAndDetach(users);
        for (FXUser detachedUser : detachedUsers) {
            responseByUserId.get(detachedUser.getId()).setUser(detachedUser);
        }

        // The result is built from the original list, so the server's order is kept and wrappers
        // sharing a user id each keep their own entry.
        return responses.stream()
                .map(FxUserData::new)
                .toList();
    }

    @Override
    public FxUserData findUserData(final Long userId) {
        // The user's id is a context argument for the path. The body is decoded straight into
        // FxUserData and returned without syncing or detaching.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.data.id", userId);

        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);

        // TODO: also synchronize and detach
        return response.readEntity(new GenericType<FxUserData>() {
        });
    }
    
    @Override
    public List<FXUser> findByPartialNIHII(final String nihii) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.find.partialNihii");
        Response response = restClient.resource()
                .path(wsPath)
                .queryParam("nihii", nihii)
                .request(restClient.getDefaultMediaType())
                .get();
        if (Response.Status.fromStatusCode(response.getStatus()).equals(Response.Status.NO_CONTENT)) {
            return null;
        }
        checkGetOK(response);
        List<FXUser> userResponse = response.readEntity(FXUserListType);
        return syncAndDetach(userResponse);
    }

    @Override
    public boolean isActiveInMultipleTenants(final FXUser user) {
        // Asks the server about this user's id and returns the decoded Boolean, unboxed to a
        // primitive.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.find.activeMultipleTenants", user.getId());
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        return response.readEntity(new GenericType<Boolean>() {
        });
    }

    @Override
    public void rectifyUserState(final FXUser user) {
        // POSTs with no entity, so no body is sent; only the status matters and nothing is read
        // back.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.rectifystate", user.getId());
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(null);
        checkPostOK(response);
        response.close();
    }
}
