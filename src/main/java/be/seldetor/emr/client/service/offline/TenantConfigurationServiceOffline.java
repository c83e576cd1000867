/*
 * Serves the tenant configuration from the local TenantConfigurationDao. getTenantConfiguration
 * reads the stored configuration and passes it through the inherited detach step before returning
 * it. Updating the configuration and validating the eHealth practice certificate both throw
 * UnsupportedOfflineException, so only the read is possible. The injector, sync strategy and
 * context go to the base class, and only the DAO is held here.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.TenantConfigurationDao;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.TenantConfigurationServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXError;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.logging.Logger;

public class TenantConfigurationServiceOffline extends TenantConfigurationServiceBase {

    private static final Logger LOG = Logger.getLogger(TenantConfigurationServiceOffline.class.getName());

    /**
     * The DAO is protected, so subclasses can run their own local queries through it.
     */
    protected final TenantConfigurationDao tenantConfigurationDao;

    @Inject
    public TenantConfigurationServiceOffline(final Injector injector,
                                             final SyncAndDetachStrategy<FXTenantConfiguration> syncAndDetachStrategy,
                                             final LocalContext context, final TenantConfigurationDao tenantConfigurationDao) {
        super(injector, syncAndDetachStrategy, context);
        this.tenantConfigurationDao = tenantConfigurationDao;
    }

    @Override
    public FXTenantConfiguration getTenantConfiguration(final FXUser user) {
        // The user argument is ignored: find() takes no criteria, so every user gets the same
        // locally stored configuration.
        var tenantConfiguration = tenantConfigurationDao.find();
        return detach(tenantConfiguration);
    }

    @Override
    public FXTenantConfiguration updateTenantConfiguration(final FXUser user, final FXTenantConfiguration tenantConfiguration) {
        // Changes cannot be saved offline; the given configuration is neither read nor stored.
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXError validateEHealthPracticeCertificate(final FXUser user) {
        throw new UnsupportedOfflineException();
    }

}
