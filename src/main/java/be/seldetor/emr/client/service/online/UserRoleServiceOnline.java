/*
 * Reads and replaces a user's roles through one REST endpoint keyed by the user's id. After each
 * call, every returned role has its user set to the passed user. The syncAndDetach helper prepares
 * roles for local storage: it sets the user on each role and its access-matrix entries, deletes
 * the user's locally stored roles, and then hands the list to the sync strategy.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.impl.LocalStorageStrategy;
import be.seldetor.emr.client.service.impl.UserRoleServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@ContextScoped
public class UserRoleServiceOnline extends UserRoleServiceBase {

    private final static GenericType<List<FXUserRole>> FXUserRoleListType = new GenericType<List<FXUserRole>>() {
    };

    protected final RestClient restClient;
    protected final LocalStorageStrategy localStorageStrategy;

    @Inject
    public UserRoleServiceOnline(SyncAndDetachStrategy<FXUserRole> syncAndDetachStrategy, RestClient restClient, LocalStorageStrategy localStorageStrategy) {
        super(syncAndDetachStrategy);
        this.restClient = restClient;
        this.localStorageStrategy = localStorageStrategy;
    }

    @Override
    public List<FXUserRole> findUserRolesByUser(final FXUser user) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.roles.all", user.getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        List<FXUserRole> userRoles = response.readEntity(FXUserRoleListType);
        // Each deserialized role gets the passed user as its owner. The role's access-matrix
        // entries are not touched here, unlike in setUser.
        userRoles.forEach(r -> r.setUser(user));
        return userRoles;
    }

    @Override
    public List<FXUserRole> updateAll(FXUser user, List<FXUserRole> roles) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.roles.all", user.getId());
        // The anonymous GenericEntity subclass keeps the List<FXUserRole> element type so the list
        // can be serialized as the request body.
        GenericEntity<List<FXUserRole>> genericEntity = new GenericEntity<List<FXUserRole>>(roles) {
        };

        // The PUT sends the complete role list for the user. The list read back from the response
        // is what gets returned, not the list that was passed in.
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(genericEntity, restClient.getDefaultMediaType()));
        checkPutOK(response);
        List<FXUserRole> userRoles = response.readEntity(FXUserRoleListType);
        userRoles.forEach(r -> r.setUser(user));
        return userRoles;
    }

    List<FXUserRole> syncAndDetach(List<FXUserRole> userRoles, FXUser user) {
        userRoles.forEach(userRole -> setUser(userRole, user));
        // The user's stored roles are deleted before syncing, so roles missing from the new list
        // do not survive locally.
        localStorageStrategy.deleteAllUserRoles(user);
        // The supplier just returns the same list, so the strategy works on the roles whose owners
        // were set above.
        return syncAndDetachStrategy.syncAndDetach(userRoles, () -> userRoles);
    }

    private void setUser(final FXUserRole userRole, final FXUser user) {
        userRole.setUser(user);
        // getAccessMatrixs must not return null here, or forEach throws.
        userRole.getAccessMatrixs().forEach(accessMatrixEntry -> accessMatrixEntry.setUser(user));
    }
}
