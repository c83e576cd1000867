/*
 * Prepares tenant configurations for sync by filling in the auto-integrate user from its ID, after
 * the inherited preprocessing has run.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.TenantConfigurationService;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

public abstract class TenantConfigurationServiceBase extends
        VersionableEntityServiceBase<FXTenantConfiguration> implements TenantConfigurationService {

    protected final LocalContext context;

    public TenantConfigurationServiceBase(final Injector injector,
            final SyncAndDetachStrategy<FXTenantConfiguration> syncAndDetachStrategy, final LocalContext context) {
        super(injector, syncAndDetachStrategy);
        this.context = context;
    }

    @Override
    protected FXTenantConfiguration processBeforeSync(final FXTenantConfiguration entity) {
        // Super runs first, so the lookup below acts on the entity that the parent chain returns
        // rather than directly on the argument.
        final FXTenantConfiguration fxTenantConfiguration = super.processBeforeSync(entity);
        // With no ID, the current autoIntegrateUser value is left as it is; with an ID, it is
        // replaced by whatever prefetchUser returns for that ID.
        if (fxTenantConfiguration.getAutoIntegrateUserID() != null) {
            fxTenantConfiguration.setAutoIntegrateUser(prefetchUser(fxTenantConfiguration.getAutoIntegrateUserID()));
        }
        return fxTenantConfiguration;
    }

}
