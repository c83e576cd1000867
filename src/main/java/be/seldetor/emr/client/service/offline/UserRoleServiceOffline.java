/*
 * Reads a user's roles from the local UserRoleDao and detaches each one against that user, while
 * bulk updates throw UnsupportedOfflineException. The class is context-scoped and needs only the
 * sync strategy, which goes to the base class, and the DAO.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.UserRoleDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.impl.UserRoleServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

@ContextScoped
public class UserRoleServiceOffline extends UserRoleServiceBase {

    protected final UserRoleDao userRoleDao;

    @Inject
    public UserRoleServiceOffline(final SyncAndDetachStrategy<FXUserRole> syncAndDetachStrategy, final UserRoleDao userRoleDao) {
        super(syncAndDetachStrategy);
        this.userRoleDao = userRoleDao;
    }

    @Override
    public List<FXUserRole> findUserRolesByUser(final FXUser user) {
        // Each role is detached on its own with the user passed along, keeping the order the DAO
        // returns. The list is sized to the result count up front, and an empty DAO result gives
        // an empty list.
        final List<FXUserRole> attachedUserRoles = userRoleDao.findByUser(user);

        List<FXUserRole> detachedUserRoles = new ArrayList<>(attachedUserRoles.size());
        for (FXUserRole attachedUserRole : attachedUserRoles) {
            detachedUserRoles.add(detach(attachedUserRole, user));
        }

        return detachedUserRoles;
    }

    @Override
    public List<FXUserRole> updateAll(final FXUser user, final List<FXUserRole> roles) {
        // Role changes cannot be saved offline; none of the given roles is written.
        throw new UnsupportedOfflineException();
    }

}
