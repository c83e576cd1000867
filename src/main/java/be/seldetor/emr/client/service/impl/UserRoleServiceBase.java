/*
 * Holds the strategy that turns attached user roles into detached ones, and subclasses detach
 * roles through it.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.UserRoleService;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

public abstract class UserRoleServiceBase extends ServiceBase implements UserRoleService {

    protected final SyncAndDetachStrategy<FXUserRole> syncAndDetachStrategy;

    public UserRoleServiceBase(
            final SyncAndDetachStrategy<FXUserRole> syncAndDetachStrategy) {
        this.syncAndDetachStrategy = syncAndDetachStrategy;
    }

    /**
     * The result comes straight from syncAndDetachStrategy.detach, so any copying or mapping rules
     * are those of the strategy.
     */
    protected FXUserRole detach(final FXUserRole attachedUserRole, final FXUser user) {
        return syncAndDetachStrategy.detach(attachedUserRole);
    }

}
