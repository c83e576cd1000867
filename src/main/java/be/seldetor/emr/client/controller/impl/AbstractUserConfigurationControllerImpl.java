/*
 * Loads, edits and saves a user's general configuration together with a vault configuration, and
 * shows both in an attached view. loadConfiguration starts two background fetches and joins them
 * in a third task, which hands a copy of the user configuration to the view and the originals to
 * the shared context. onSave sends both updates in parallel, then applies the returned session
 * timeout. It then runs clearSession, which may clear the eHealth session and always ends by
 * calling loadConfiguration to refresh. Offline failures are reported to the listeners, and any
 * other failure goes to onFailure.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.UserConfigurationController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EHealthSession;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.OnBehalfOfConfigurationService;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.service.VaultUserConfigurationService;
import be.seldetor.emr.client.view.AbstractUserConfigurationView;
import be.seldetor.emr.client.view.AbstractUserConfigurationViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.UserConfigurationControllerListener;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;

import com.google.inject.Injector;

import java.util.Optional;
import java.util.concurrent.Future;
import java.util.logging.Level;

import lombok.Getter;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Subclasses get the save/load cycle and view lifecycle, and reach lookupService directly.
 */
public abstract class AbstractUserConfigurationControllerImpl
        extends ControllerWithListenersImpl<UserConfigurationControllerListener>
        implements UserConfigurationController, AbstractUserConfigurationViewListener {
    protected final LookupService lookupService;
    private final TimeoutCounter timeoutCounter;
    private final AbstractUserConfigurationView<? extends AbstractUserConfigurationViewListener> view;
    private final HostServicesDelegate hostServicesDelegate;

    /**
     * Holds the clone installed by loadConfiguration, so edits made in the view touch this copy
     * and not the instance kept in the context; isDirty reads its flag.
     */
    @Getter private FXUserConfiguration userConfiguration;
    @Getter private FXVaultUserConfiguration vaultConfiguration;

    public AbstractUserConfigurationControllerImpl(
            final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final AbstractUserConfigurationView<? extends AbstractUserConfigurationViewListener> view,
            final TimeoutCounter timeoutCounter,
            final HostServicesDelegate hostServicesDelegate,
            final LookupService lookupService
    ) {
        super(injector, context, dialogs, view);
        this.timeoutCounter = timeoutCounter;
        this.view = view;
        this.hostServicesDelegate = hostServicesDelegate;
        this.lookupService = lookupService;
    }

    @Override
    public void activate() {
        super.activate();
        // The view is attached only after the parent activation and detached before the parent
        // deactivation, so it is bound only while the controller is active.
        view.attach();
    }

    @Override
    public void deactivate() {
        view.detach();
        super.deactivate();
    }

    @Override
    public void onHyperlinkClicked(final String url) {
        hostServicesDelegate.showDocument(url);
    }

    @Override
    public void onSave() {
        final FXUser user = context.getUser();

        Future<FXUserConfiguration> userConfigurationFuture = doAsync(
                () -> injector.getInstance(UserConfigurationService.class).updateUserConfiguration(user, userConfiguration),
                false
        );

        // The vault update is sent only for a GP in training, a caregiver or a physio tenant; for
        // anyone else the current vault configuration is returned unchanged.
        Future<FXVaultUserConfiguration> vaultConfigurationFuture = doAsync(() -> {
            if (context.isGPInTraining() || context.isCaregiver() || context.isPhysioTenant()) {
                return injector.getInstance(VaultUserConfigurationService.class)
                        .updateVaultConfiguration(user, vaultConfiguration);
            }
            return vaultConfiguration;
        }, false);

        // Blocks on both futures, so the success callback runs only when both saves finished, and
        // an exception from either reaches the failure callback.
        doAsync(
                () -> Pair.of(userConfigurationFuture.get(), vaultConfigurationFuture.get()),
                configurationPair -> {
                    final FXUserConfiguration updatedUserConfiguration = configurationPair.getLeft();
                    // The timeout is treated as minutes, for example 15 becomes 15 * 60 * 1000 =
                    // 900000 ms; a null or non-positive value leaves the counter as it was.
                    if (updatedUserConfiguration.getSessionTimeout() != null && updatedUserConfiguration.getSessionTimeout() > 0) {
                        timeoutCounter.setTimeout(updatedUserConfiguration.getSessionTimeout() * 60 * 1000);
                    }
                    // Reloads after saving, so the view and context end up with the server's
                    // current state.
                    clearSession(updatedUserConfiguration);
                    context.setVaultConfiguration(configurationPair.getRight() );
                },
                exception -> {
                    if (exception instanceof UnsupportedOfflineException) {
                        listeners.forEach(l -> l.onOperationPerformedInOfflineMode());
                    } else {
                        onFailure.response(exception);
                    }
                }
        );
    }

    @Override
    public boolean isDirty() {
        final FXUserConfiguration userConfiguration = getUserConfiguration();
        // Before any configuration is loaded the field is null, which counts as not dirty.
        return userConfiguration != null && userConfiguration.getDirty();
    }

    @Override
    public void save() {
        view.save();
    }

    public void setConfiguration(final FXUserConfiguration userConfiguration, final FXVaultUserConfiguration vaultConfiguration) {
        this.userConfiguration = userConfiguration;
        this.vaultConfiguration = vaultConfiguration;

        // When the controller is inactive only the fields are updated and the view is left
        // untouched.
        if (this.isActive()) {
            view.setModel(userConfiguration, vaultConfiguration);
        }
    }

    protected void loadConfiguration() {
        FXUser user = this.context.getUser();
        // External users skip loading entirely, so the fields keep their previous values.
        if (user.getType() == UserType.EXTERNAL) {
            return;
        }

        Future<FXUserConfiguration> userConfigurationFuture = doAsync(() -> {
            final FXUserConfiguration configuration = injector.getInstance(UserConfigurationService.class).getUserConfiguration(user);
            injector.getInstance(OnBehalfOfConfigurationService.class).reloadOnBehalfOfConfigurations();

            // A null result throws here, failing this future and thus the joining task below.
            Validate.notNull(configuration, "Userconfiguration can not be null");
            return configuration;
        }, false);

        Future<FXVaultUserConfiguration> vaultConfigurationFuture = doAsync(() -> {
            Optional<FXVaultUserConfiguration> configuration;
            // As in onSave, physio tenants are in this check, so their vault configuration is
            // looked up under the user.
            if (context.isGPInTraining() || context.isCaregiver() || context.isPhysioTenant()) {
                configuration = injector.getInstance(VaultUserConfigurationService.class).getVaultConfiguration(user);
            } else {
                configuration = injector.getInstance(VaultUserConfigurationService.class).getVaultConfiguration(context.getOnBehalfof());
            }
            // An empty result becomes a default vault configuration built with true; a present one
            // has its hub name updated by the lookup service.
            return configuration.map(lookupService::updateHubName).orElse(new FXVaultUserConfiguration(true));
        }, false);

        doAsync(() -> {
                    final FXUserConfiguration userConfiguration = userConfigurationFuture.get();
                    FXVaultUserConfiguration vaultConfiguration;

                    // Only the vault fetch is tolerated: its failure is logged and replaced by a
                    // default, whereas a failed user configuration propagates to the failure
                    // callback.
                    try {
                        vaultConfiguration = vaultConfigurationFuture.get();
                    } catch (Exception e) {
                        LOG.log(Level.WARNING, "Unable to retrieve vault configuration for user " + context.getUser().getId(), e);
                        vaultConfiguration = new FXVaultUserConfiguration(true);
                    }

                    return Pair.of(userConfiguration, vaultConfiguration);
                },
                pair -> {
                    setConfiguration(pair.getLeft().clone(), pair.getRight());
                    context.setUserConfiguration(pair.getLeft());
                    // The context's vault configuration is replaced only when there is none or it
                    // is flagged as not existing; otherwise the context keeps its current one.
                    if (pair.getRight() == null || pair.getRight().getNoExistingVaultConfiguration()) {
                        context.setVaultConfiguration(pair.getRight());
                    }

                    view.done();
                },
                exception -> {
                    // Re-enables the view on failure so the user is not left with a disabled
                    // screen.
                    setViewDisable(false);
                    if (exception instanceof UnsupportedOfflineException) {
                        listeners.forEach(l -> l.onOperationPerformedInOfflineMode());
                    } else {
                        LOG.log(Level.WARNING, "Unable to retrieve configuration for user " + context.getUser()
                                .getId(), exception);
                        onFailure.response(exception);
                    }
                }
        );
    }

    private void clearSession(final FXUserConfiguration updatedConfiguration) {
        doAsync(() -> {
            // Clears the stored eHealth session when the saved configuration no longer has a
            // keystore.
            if (updatedConfiguration != null && updatedConfiguration.getEHealthKeyStore() == null) {
                injector.getInstance(EHealthSession.class).write(null, false);
            }
            return null;
        }, emptyResponse -> loadConfiguration());
    }

}
