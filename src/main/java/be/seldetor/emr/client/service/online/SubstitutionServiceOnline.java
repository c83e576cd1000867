/*
 * Calls the substitution REST endpoints to search tenants, list a tenant's users, read and write
 * substitution access records, and delete them. Every request checks its status before the body is
 * read. Each access record that find, create or update returns goes through processAfterDetach,
 * which sets its type to TEMPORARY.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.SubstitutionService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.management.SubstitutionType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;
import be.seldetor.emr.dto.javafx.FXTenantSearchResponse;
import be.seldetor.emr.dto.javafx.FXTenantUser;

import com.google.inject.Inject;

import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.stream.Collectors;

public class SubstitutionServiceOnline extends ServiceBase implements SubstitutionService {

    /**
     * Static anonymous GenericType subclasses keep the list element types at runtime for
     * readEntity.
     */
    private static final GenericType<List<FXTenantSearchResponse>> FXTenantSearchResponseListType = new GenericType<List<FXTenantSearchResponse>>() {
    };
    private static final GenericType<List<FXTenantUser>> FXTenantUserListType = new GenericType<List<FXTenantUser>>() {
    };
    private static final GenericType<List<FXSubstitutionAccess>> FXSubstitutionAccessListType = new GenericType<List<FXSubstitutionAccess>>() {
    };

    protected final LocalContext context;
    private final RestClient restClient;


    @Inject
    public SubstitutionServiceOnline(final RestClient restClient, final LocalContext context) {
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public List<FXTenantSearchResponse> search(final String searchKey) {
        // The search path is keyed by the current user's ID from context.getUser(), not an
        // on-behalf-of ID.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.substitutions.search", context.getUser().getId());

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(searchKey, restClient.getDefaultMediaType()));

        checkPostOK(response);
        return response.readEntity(FXTenantSearchResponseListType);
    }

    @Override
    public List<FXTenantUser> findUsersForTenant(final FXBasicTenantInformation information) {
        if (information == null) {
            // A null tenant gives null, not an empty list, and no request is sent.
            return null;
        }
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.substitutions.findusers", information.getId());

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);
        return response.readEntity(FXTenantUserListType);
    }

    @Override
    public List<FXSubstitutionAccess> findByAccessTo() {
        // This key is resolved with no arguments.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.substitutions.accessto");

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);
        // Every returned record is mapped through processAfterDetach before the list is collected.
        return response.readEntity(FXSubstitutionAccessListType).stream().map(this::processAfterDetach).collect(Collectors.toList());
    }

    @Override
    public List<FXSubstitutionAccess> findByAccessedBy(final boolean onlyActive) {
        // When onlyActive is false, null is passed as the value of the "active" query parameter.
        final String active = onlyActive ? "active" : null;
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.substitutions.accessedby");

        final Response response = restClient.resource()
                .path(wsPath)
                .queryParam("active", active)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);
        return response.readEntity(FXSubstitutionAccessListType).stream().map(this::processAfterDetach).collect(Collectors.toList());
    }

    @Override
    public FXSubstitutionAccess create(final FXSubstitutionAccess access) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.substitutions");

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(access, restClient.getDefaultMediaType()));

        checkPostOK(response);
        // The created record from the server is post-processed like the find results.
        return processAfterDetach(response.readEntity(FXSubstitutionAccess.class));
    }

    @Override
    public FXSubstitutionAccess update(final FXSubstitutionAccess access) {
        // Update and delete share the same ID-based key, filled with the record's ID.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.substitutions.id", access.getId());

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .put(Entity.entity(access, restClient.getDefaultMediaType()));

        checkPutOK(response);
        return processAfterDetach(response.readEntity(FXSubstitutionAccess.class));
    }

    @Override
    public void delete(final FXSubstitutionAccess access) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.substitutions.id", access.getId());

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .delete();

        // After the status check, no body is read and nothing is returned.
        checkDeleteOK(response);
    }

    // HELPER

    protected FXSubstitutionAccess processAfterDetach(final FXSubstitutionAccess access) {
        // Set to temporary anyway ...
        access.setSubstitutionType(SubstitutionType.TEMPORARY);

        // Mutates the record passed in and returns that same instance, so each record from find,
        // create and update reports TEMPORARY, whatever type the server sent.
        return access;
    }
}
