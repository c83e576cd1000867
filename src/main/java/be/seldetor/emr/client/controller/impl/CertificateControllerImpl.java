/*
 * Backs the eHealth certificate and mandate screen: on activation it fetches the user
 * configuration, actor id, tenant configuration (medical houses only) and mandate entries, caches
 * them in fields and pushes each to the view. The view calls back through the listener methods to
 * save configurations, delete certificates or edit mandates, and every save is followed by a
 * session and STS refresh and a reload so the view shows the server's state. Each service call
 * goes through doAsync or doAsyncOnline: the first lambda produces a value and the second receives
 * it, while the optional third handles failure.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CertificateController;
import be.seldetor.emr.client.controller.CertificateControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CredentialService;
import be.seldetor.emr.client.service.EHealthSession;
import be.seldetor.emr.client.service.MandateService;
import be.seldetor.emr.client.service.STSService;
import be.seldetor.emr.client.service.TenantConfigurationService;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.service.UserRoleService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.CertificateView;
import be.seldetor.emr.client.view.CertificateViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.data.certificate.MandateCreateData;
import be.seldetor.emr.client.view.data.certificate.MandateEditData;
import be.seldetor.emr.common.dto.mandate.MandateEntry;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserRole;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.Validate;

/**
 * Registers itself as the view's listener in the constructor, so the view's save, delete and
 * mandate actions come back to the on* methods below.
 */
public class CertificateControllerImpl extends ControllerWithListenersImpl<CertificateControllerListener> implements CertificateController, CertificateViewListener {

    private final CertificateView certificateView;

    /**
     * Each cached field is set only through its setter, which also pushes the value to the view
     * while the controller is active.
     */
    private Optional<String> actorId;
    private FXUserConfiguration userConfiguration;
    private FXTenantConfiguration tenantConfiguration;
    private List<MandateEntry> mandateEntries;

    @Inject
    public CertificateControllerImpl(final CertificateView certificateView, final Injector injector, LocalContext context, Dialogs dialogs) {
        super(injector, context, dialogs, certificateView);
        this.certificateView = certificateView;
        this.certificateView.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // The view is attached before any load starts, so results that arrive later find an
        // attached view.
        certificateView.attach();
        loadUserConfiguration();
        loadActorId();
        // Only medical houses load the tenant configuration, so tenantConfiguration stays null for
        // other tenants.
        if (context.isMedicalHouse()) {
            loadTenantConfiguration();
        }
        // Physio tenants get a disabled mandate pane, and loadMandateEntries skips their fetch as
        // well.
        certificateView.setEnabledMandatePane(!context.isPhysioTenant());
        loadMandateEntries();

        injector.getInstance(MatomoTrackingService.class).trackEhealthConfigOpened();
    }

    @Override
    public void deactivate() {
        certificateView.detach();
        super.deactivate();
    }

    // region UserConfiguration
    @Override
    public void onSaveUserConfiguration() {
        updateUserConfiguration();
        injector.getInstance(MatomoTrackingService.class).trackEhealthPersonalCertificateSaved();
    }
    // endregion

    // region TenantConfiguration
    @Override
    public void onSaveTenantConfiguration() {
        updateTenantConfiguration();
    }
    // endregion

    // region Mandate
    @Override
    public void onAddMandate() {
        doAsyncOnline(() -> {
            // Collects users holding the ADMINISTRATIVE or ASSISTANT role, then loads each user's
            // roles onto it before handing the list to the create form.
            List<FXUser> users = injector.getInstance(UserService.class).findByRole(List.of(RoleType.ADMINISTRATIVE, RoleType.ASSISTANT));
            return users.stream().map(user -> {
                List<FXUserRole> userRoles = injector.getInstance(UserRoleService.class).findUserRolesByUser(user);
                user.setRoles(userRoles);
                return user;
            }).toList();
        }, users -> {
            // The fetch may finish after the screen was left, so the form is only opened while the
            // controller is still active.
            if (isActive()) {
                certificateView.setUsers(users);
                certificateView.activateCreate(true);
            }
        });
    }

    @Override
    public void onEditMandate() {
        certificateView.activateEdit(true);
    }

    @Override
    public void onDeleteMandate(final MandateEntry mandateEntry) {
        // The view stays disabled while the confirm dialog is open; both the OK path and the
        // cancel path end in view.done().
        view.disable();
        dialogs.message(I18NUtility.getMessage("usermanagement.certificates.mandate.delete.confirm"), null, true, dialogResult -> {
            if (dialogResult == Dialogs.DialogResult.OK) {
                doAsyncOnline(() -> {
                    injector.getInstance(MandateService.class).delete(mandateEntry);
                    return null;
                }, nothing -> {
                    view.done();
                    // Reloads from the service instead of removing the entry locally, so the list
                    // matches what the server holds.
                    loadMandateEntries();
                });
            } else {
                view.done();
            }
        });
    }

    @Override
    public void onCancelMandate() {
        certificateView.activateCreate(false);
        certificateView.activateEdit(false);
        // Restores the list from the cached entries, discarding any change shown by the create or
        // edit form.
        certificateView.setMandateEntries(getMandateEntries());
    }

    @Override
    public void onSaveMandate(final MandateCreateData mandateCreateData) {
        doAsyncOnline(() -> injector.getInstance(MandateService.class).create(mandateCreateData), response -> {
            loadMandateEntries();
            certificateView.activateCreate(false);
            certificateView.done();
        });
    }

    @Override
    public void onUpdateMandate(final MandateEditData mandateEditData) {
        doAsyncOnline(() -> injector.getInstance(MandateService.class).update(mandateEditData), response -> {
            certificateView.done();
            loadMandateEntries();
            certificateView.activateEdit(false);
        });
    }
    // endregion

    // region Certificate
    @Override
    public void onDeletePersonalCertificate() {
        // On OK the current cached configuration is saved through deleteCertificate; on cancel it
        // is reloaded, which replaces the cached copy and the view with the stored configuration.
        dialogs.messageKey("usermanagement.personal.ehealthcertificate.delete", null, context.getUserLanguage(), true, dialogResult -> {
            if (Dialogs.DialogResult.OK == dialogResult) {
                deleteCertificate();
                injector.getInstance(MatomoTrackingService.class).trackEhealthPersonalCertificateDeleted();
            } else {
                loadUserConfiguration();
            }
        });
    }

    @Override
    public void onDeleteTenantCertificate() {
        dialogs.messageKey("usermanagement.group.ehealthcertificate.delete", null, context.getUserLanguage(), true, dialogResult -> {
            if (Dialogs.DialogResult.OK == dialogResult) {
                // Removing the practice certificate is done by saving the cached tenant
                // configuration; cancel reloads it from the service.
                updateTenantConfiguration();
            } else {
                loadTenantConfiguration();
            }
        });
    }
    // endregion

    public Optional<String> getActorId() {
        return actorId;
    }

    /**
     * The Optional is stored as given, while loadActorId writes an empty string to the context for
     * the same case.
     */
    public void setActorId(final Optional<String> actorId) {
        this.actorId = actorId;
        if (isActive()) {
            certificateView.setActorId(actorId);
        }
    }

    /**
     * Used after deleting a personal certificate: the session is written with null and false only
     * when the saved configuration has no keystore, and unlike clearSessionAndReloadSts no STS
     * token is reloaded.
     */
    private void clearSession(final FXUserConfiguration updatedConfiguration) {
        doAsync(() -> {
            if (updatedConfiguration != null && updatedConfiguration.getEHealthKeyStore() == null) {
                injector.getInstance(EHealthSession.class).write(null, false);
            }
            return null;
        }, emptyResponse -> loadUserConfiguration());
    }

    /**
     * Used after saving a personal configuration: same conditional session clear as clearSession,
     * then the user STS token is always reloaded, and the configuration is fetched again
     * afterwards.
     */
    private void clearSessionAndReloadSts(final FXUserConfiguration updatedConfiguration) {
        doAsync(() -> {
            if (updatedConfiguration != null && updatedConfiguration.getEHealthKeyStore() == null) {
                injector.getInstance(EHealthSession.class).write(null, false);
            }
            injector.getInstance(STSService.class).loadUserSTSTokenIntoContext();
            return null;
        }, emptyResponse -> loadUserConfiguration());
    }

    /**
     * Tenant variant: writes the session with true instead of false when the practice keystore is
     * gone, always reloads the practice STS token, then reloads the tenant configuration.
     */
    private void clearSession(final FXTenantConfiguration updatedConfiguration) {
        doAsync(() -> {
            if (updatedConfiguration != null && updatedConfiguration.getEHealthPracticeKeyStore() == null) {
                injector.getInstance(EHealthSession.class).write(null, true);
            }
            injector.getInstance(STSService.class).loadPracticeSTSTokenIntoContext();
            return null;
        }, emptyResponse -> loadTenantConfiguration());
    }

    private void loadUserConfiguration() {
        FXUser user = context.getUser();
        // External users never load a configuration, so userConfiguration stays null for them.
        if (user.getType() != UserType.EXTERNAL) {
            doAsync(() -> {
                FXUserConfiguration configuration = injector.getInstance(UserConfigurationService.class).getUserConfiguration(user);
                // A null result makes Validate.notNull throw inside the async block, so the
                // success lambda never sees null.
                Validate.notNull(configuration, "Userconfiguration can not be null");
                return configuration;
            }, configuration -> {
                // The controller and view get a clone while the context keeps the fetched
                // instance, so edits in the view do not reach the context until a save reloads it.
                setUserConfiguration(configuration.clone());
                context.setUserConfiguration(configuration);
                view.done();
            });
        }
    }

    private void loadActorId() {
        doAsyncOnline(injector.getInstance(CredentialService.class)::getActorId, loadedActorId -> {
            // The context needs a plain string, so an absent actor id is stored there as an empty
            // string.
            context.setActorId(loadedActorId.orElse(""));
            setActorId(loadedActorId);
        });
    }

    private FXUserConfiguration getUserConfiguration() {
        return userConfiguration;
    }

    private void setUserConfiguration(final FXUserConfiguration userConfiguration) {
        this.userConfiguration = userConfiguration;
        if (isActive()) {
            certificateView.setUserConfiguration(userConfiguration);
        }
    }

    /**
     * Sends the cached configuration as it stands to updateUserConfiguration; the deletion only
     * reaches the session if the returned configuration has no keystore.
     */
    private void deleteCertificate() {
        FXUserConfiguration configuration = getUserConfiguration();
        FXUser user = context.getUser();
        doAsyncOnline(() -> injector.getInstance(UserConfigurationService.class).updateUserConfiguration(user, configuration), updatedConfiguration -> {
            clearSession(updatedConfiguration);
            loadMandateEntries();
            loadActorId();
            certificateView.done();
        }, exception -> {
            // Offline failures go to the listeners as an offline notice instead of the generic
            // failure handler; in both cases the configuration and mandates are reloaded so the
            // view drops the unsaved edit.
            if (exception instanceof UnsupportedOfflineException) {
                listeners.forEach(l -> l.onOperationPerformedInOfflineMode());
            } else {
                onFailure.response(exception);
            }
            loadUserConfiguration();
            loadMandateEntries();
        });
    }

    /**
     * Same save path as deleteCertificate, but success goes through clearSessionAndReloadSts so
     * the user STS token is refreshed with the new certificate.
     */
    private void updateUserConfiguration() {
        FXUserConfiguration configuration = getUserConfiguration();
        FXUser user = context.getUser();
        doAsyncOnline(() -> injector.getInstance(UserConfigurationService.class).updateUserConfiguration(user, configuration), updatedConfiguration -> {
            clearSessionAndReloadSts(updatedConfiguration);
            // Mandates and actor id depend on the certificate, so both are reloaded after every
            // successful save.
            loadMandateEntries();
            loadActorId();
            certificateView.done();
        }, exception -> {
            if (exception instanceof UnsupportedOfflineException) {
                listeners.forEach(l -> l.onOperationPerformedInOfflineMode());
            } else {
                onFailure.response(exception);
            }
            loadUserConfiguration();
            loadMandateEntries();
        });
    }

    private void loadTenantConfiguration() {
        FXUser user = context.getUser();
        if (user.getType() != UserType.EXTERNAL) {
            doAsync(() -> {
                FXTenantConfiguration configuration = injector.getInstance(TenantConfigurationService.class).getTenantConfiguration(user);
                // A null tenant configuration makes Validate.notNull throw before the success
                // lambda runs.
                Validate.notNull(configuration, "Tenantconfiguration can not be null");
                return configuration;
            }, configuration -> {
                // As for the user configuration, the controller keeps a clone and the context
                // keeps the fetched instance.
                setTenantConfiguration(configuration.clone());
                context.setTenantConfiguration(configuration);
                view.done();
            });
        }
    }

    private void loadMandateEntries() {
        // Physio tenants skip the mandate service entirely but still call view.done(), so a view
        // disabled earlier is re-enabled either way.
        if (!context.isPhysioTenant()) {
            doAsyncOnline(() -> injector.getInstance(MandateService.class).find(), entries -> {
                setMandateEntries(entries);
                view.done();
            });
        } else {
            view.done();
        }
    }

    private FXTenantConfiguration getTenantConfiguration() {
        return tenantConfiguration;
    }

    private void setTenantConfiguration(final FXTenantConfiguration tenantConfiguration) {
        this.tenantConfiguration = tenantConfiguration;
        if (isActive()) {
            certificateView.setTenantConfiguration(tenantConfiguration);
        }
    }

    /**
     * Saves the cached tenant configuration; a failure reloads it from the service so the view
     * drops the unsaved edit.
     */
    private void updateTenantConfiguration() {
        FXTenantConfiguration configuration = getTenantConfiguration();
        FXUser user = context.getUser();
        doAsyncOnline(() -> injector.getInstance(TenantConfigurationService.class).updateTenantConfiguration(user, configuration), updatedConfiguration -> {
            clearSession(updatedConfiguration);
            // Unlike the user save, mandates and actor id are not reloaded after a tenant save.
            view.done();
        }, exception -> {
            if (exception instanceof UnsupportedOfflineException) {
                listeners.forEach(l -> l.onOperationPerformedInOfflineMode());
            } else {
                onFailure.response(exception);
            }
            loadTenantConfiguration();
        });
    }

    private List<MandateEntry> getMandateEntries() {
        return mandateEntries;
    }

    /**
     * The list is cached even while inactive, so onCancelMandate can restore it later.
     */
    private void setMandateEntries(final List<MandateEntry> mandateEntries) {
        this.mandateEntries = mandateEntries;
        if (isActive()) {
            certificateView.setMandateEntries(mandateEntries);
        }
    }
}
