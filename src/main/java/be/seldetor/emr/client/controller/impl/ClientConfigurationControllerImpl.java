/*
 * Drives the client configuration screen: it loads settings, saves them, controls the message
 * polling agents and manages mailroom access. The constructor registers with the view and builds
 * four access checks: configuration update, and medical communication read, create and update.
 * `activate` shows a loading mask, sets the mailroom feature flags and starts two async loads: the
 * configuration and the mailroom ACLs. `setConfigurationData` keeps the context, the view and the
 * field on the same data. On save, each polling agent is started or stopped to match the saved
 * flags and the user's rights. Activating HelenaPro turns the mailroom on and Hector off. Revoking
 * an ACL can turn the mailroom off for the current practice.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ClientConfigurationController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.messages.agent.HectorAgent;
import be.seldetor.emr.client.messages.agent.MailroomNotificationPollingAgent;
import be.seldetor.emr.client.messages.agent.MediBridgeAgent;
import be.seldetor.emr.client.messages.agent.MexiMessageAgent;
import be.seldetor.emr.client.messages.agent.MexiMultimediaAgent;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ClientConfigurationService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MailroomService;
import be.seldetor.emr.client.service.TenantConfigurationService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.ClientConfigurationControllerListener;
import be.seldetor.emr.client.view.ClientConfigurationView;
import be.seldetor.emr.client.view.ClientConfigurationViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.Mailroom.MailroomAcl;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

public class ClientConfigurationControllerImpl extends ControllerWithListenersImpl<ClientConfigurationControllerListener>
        implements ClientConfigurationController, ClientConfigurationViewListener {

    protected final ClientConfigurationView view;
    private final HostServicesDelegate hostServicesDelegate;
    private final AccessManager accessManager;
    private final AccessAttributes configurationWriteAccessAttributes;
    private final AccessAttributes communicationReadAccessAttributes;
    private final AccessAttributes communicationCreateAccessAttributes;
    private final AccessAttributes communicationUpdateAccessAttributes;
    private FXClientConfigurationData clientConfigurationData;

    @Inject
    public ClientConfigurationControllerImpl(final Injector injector,
                                             final LocalContext context,
                                             final Dialogs dialogs,
                                             final ClientConfigurationView view,
                                             final HostServicesDelegate hostServicesDelegate,
                                             final AccessManager accessManager) {
        super(injector, context, dialogs, view);
        this.view = view;
        this.hostServicesDelegate = hostServicesDelegate;
        this.accessManager = accessManager;

        view.addListener(this);
        // Built once here; `hasAccess` is evaluated each time it is called, so later rights
        // changes are still seen.
        configurationWriteAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION)
                .crudTypes(CRUDType.UPDATE)
                .build();
        communicationReadAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
                .crudTypes(CRUDType.READ)
                .build();
        communicationCreateAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
                .crudTypes(CRUDType.CREATE)
                .build();
        communicationUpdateAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
                .crudTypes(CRUDType.UPDATE)
                .build();
    }

    @Override
    public void activate() {
        super.activate();
        // The mask stays until `view.done()` runs in the `loadConfigurations` callback.
        view.showLoadingMask();
        view.attach();

        // Recomputed on every activation from the current user's roles and the tenant
        // configuration.
        enableMailroomFeature();

        loadConfigurations();
        loadMailroomAcls();
    }

    @Override
    public void deactivate() {
        view.setModel(null, null);
        view.detach();
        super.deactivate();
    }

    @Override
    public void onSave() {

        // Recorded before any connectivity check, so a save made offline is tracked as well.
        injector.getInstance(MatomoTrackingService.class).trackConfigMessagesSaved();

        // Offline, listeners are told and the view is released here.
        if (!context.isOnline()) {
            for (ClientConfigurationControllerListener listener : listeners) {
                listener.onOperationPerformedInOfflineMode();
            }

            view.done();
        }

        doAsyncOnline(() -> {
            // Checked again inside the task because connectivity can change before it runs;
            // throwing sends control to the error callback below.
            if (!context.isOnline()) {
                throw new UnsupportedOfflineException();
            }

            // An agent is started only when its flag is on and the user holds all three
            // communication rights; otherwise it is stopped. Saving with a flag off, or without
            // those rights, therefore stops an agent that is already running.
            if (clientConfigurationData.getMediMailEnabled() && hasCommunicationWriteAccess()) {
                injector.getInstance(MediBridgeAgent.class)
                        .startPolling();
            } else {
                injector.getInstance(MediBridgeAgent.class)
                        .stopPolling();
            }
            // Hector also needs the mailroom to be inactive: with Hector enabled and an active
            // mailroom, Hector is stopped.
            if (clientConfigurationData.getHectorEnabled() && !context.getActiveMailroom() && hasCommunicationWriteAccess()) {
                injector.getInstance(HectorAgent.class)
                        .startPolling();
            } else {
                injector.getInstance(HectorAgent.class)
                        .stopPolling();
            }

            // Both Mexi agents share one flag and are always started or stopped together.
            if (clientConfigurationData.getMexiInterfaceEnabled() && hasCommunicationWriteAccess()) {
                injector.getInstance(MexiMessageAgent.class)
                        .startPolling();
                injector.getInstance(MexiMultimediaAgent.class)
                        .startPolling();
            } else {
                injector.getInstance(MexiMessageAgent.class)
                        .stopPolling();
                injector.getInstance(MexiMultimediaAgent.class)
                        .stopPolling();
            }

            // The parameter of the success callback shadows the field. Instead of using the
            // returned data, the callback reloads through `refresh`.
            return injector.getInstance(ClientConfigurationService.class).update(clientConfigurationData);
        }, clientConfigurationData -> {
            // `refresh` fetches again and resets the dirty state, so the view shows what the
            // service now holds.
            refresh();
            view.done();
        }, error -> {
            if (!context.isOnline()) {
                for (ClientConfigurationControllerListener listener : listeners) {
                    listener.onOperationPerformedInOfflineMode();
                }

                view.done();
            }

            logException(error, Level.SEVERE);
            // The error dialog calls `view.done` when it closes, so the view is released on
            // failure too.
            dialogs.error(error, view::done);
        });

    }

    @Override
    public boolean checkIfFolderIsAllowed(final File fileToCheck) {
        // A folder is refused if any direct child is a directory; deeper levels are not inspected.
        // The message needs no answer, so its callback is empty.
        if (hasSubDirectories(fileToCheck)) {
            dialogs.message(I18NUtility.getMessage("configuration.messages.error.nosubfolder"), null, false, dialogResult -> {
            });
            return false;
        }
        return true;
    }

    @Override
    public void onHelenaProBlogPostClicked() {
        // The blog URL comes from the message bundle, resolved in the user's language.
        var url = I18NUtility.getMessageForLanguage("Configuration.activation.helenapro.blog.url", context.getUserLanguage());
        hostServicesDelegate.showDocument(url);
    }

    @Override
    public void onActivateHelenaPro() {
        // Each key is resolved in the user's language. Only an `OK` result from the switch button
        // starts the activation.
        dialogs.messageKey(
                List.of(
                        "Configuration.activation.helenapro.popup.line1",
                        "",
                        "Configuration.activation.helenapro.popup.line2",
                        "Configuration.activation.helenapro.popup.line3",
                        "Configuration.activation.helenapro.popup.line4",
                        "",
                        "Configuration.activation.helenapro.popup.autointegrator.line1",
                        "",
                        "Configuration.activation.helenapro.popup.autointegrator.line2",
                        "",
                        "Configuration.activation.helenapro.popup.line5"
                ),
                "Configuration.activation.helenapro.popup.title",
                context.getUserLanguage(),
                true,
                dialogResult -> {
                    if (Dialogs.DialogResult.OK == dialogResult) {
                        // Each step starts only after the previous one succeeds: the mailroom is
                        // enabled on the server, then the context is flagged, then a clone of the
                        // configuration is saved with Hector switched off and its folders cleared.
                        // Using a clone leaves the field untouched until the service returns the
                        // saved data.
                        doAsyncOnline(() -> {
                            injector.getInstance(MailroomService.class).enable(context.getUser());
                            return null;
                        }, Void -> {
                            //activate mailroom in context
                            context.setActiveMailroom(true);

                            doAsync(() -> {
                                var clone = clientConfigurationData.clone();
                                clone.setHectorEnabled(false);
                                clone.setHectorOutgoingFolder(null);
                                clone.setHectorIncommingFolder(null);
                                return injector.getInstance(ClientConfigurationService.class).update(clone);
                            }, clientConfigurationData -> {
                                setConfigurationData(clientConfigurationData);

                                // Mailroom notification polling starts only after the
                                // configuration without Hector is stored. The switch page then
                                // opens and the ACL list is reloaded.
                                injector.getInstance(MailroomNotificationPollingAgent.class).startPolling();
                                var url = I18NUtility.getMessageForLanguage("Configuration.activation.helenapro.popup.switch.url", context.getUserLanguage());
                                hostServicesDelegate.showDocument(url);
                                loadMailroomAcls();
                            }, error -> dialogs.error(error, null));
                        }, error -> dialogs.error(error, null));

                        //reload the tenant configuration while activating HelenaPro
                        doAsync(() -> injector.getInstance(TenantConfigurationService.class).getTenantConfiguration(context.getUser()),
                                context::setTenantConfiguration, error -> dialogs.error(error, null));
                    }
                },
                "Configuration.activation.helenapro.popup.switch.button",
                "Configuration.activation.helenapro.popup.cancel.button",
                true
        );
    }

    @Override
    public void refresh() {
        // Only the configuration is reloaded; mailroom ACLs are reloaded only by `activate` and
        // the mailroom actions.
        loadConfigurations();
    }

    @Override
    public void save() {
        view.save();
    }

    @Override
    public void onMailroomAclRevoked(UUID authorizationId, String tenantName) {
        // The view stays disabled while the user decides; `view.done()` is called on cancel and
        // after a successful revoke.
        view.disable();
        dialogs.message(
                I18NUtility.getMessage("configuration.message.mailroom.acl.revoke.confirm"),
                null,
                true,
                dialogResult -> {
                    if (dialogResult == Dialogs.DialogResult.OK) {
                        doAsyncOnline(() -> {
                                    injector.getInstance(MailroomService.class).revokeAcl(context.getUser(), authorizationId);
                                    return null;
                                },
                                nothing -> {
                                    view.done();
                                    // The revoked tenant is compared with the practice of the main
                                    // local context, not this one. `StringUtils.equals` is
                                    // null-safe, so a missing practice simply does not match.
                                    var localContext = context.getContext().getMainLocalContext();
                                    var practice = localContext.getPractice();
                                    if (StringUtils.equals(practice, tenantName)) {
                                        localContext.setActiveMailroom(false);
                                    }
                                    loadMailroomAcls();
                                });
                    } else {
                        view.done();
                    }
                }
        );
    }

    private boolean hasCommunicationWriteAccess() {
        // Write access means all three of read, create and update; missing any one of them makes
        // this false.
        return accessManager.hasAccess(communicationReadAccessAttributes) &&
                accessManager.hasAccess(communicationCreateAccessAttributes) &&
                accessManager.hasAccess(communicationUpdateAccessAttributes);
    }

    private void enableMailroomFeature() {

        // Both role flags are true if any one of the user's roles matches.
        var isAdministrator = context.getUser()
                .getRoles()
                .stream()
                .anyMatch(role -> role.getRoleType() == RoleType.ADMINISTRATOR);

        var isRoleWithoutMailroom = context.getUser()
                .getRoles()
                .stream()
                .anyMatch(role -> isRoleWithoutMailroom(role.getRoleType()));

        // Only the presence of an auto-integrate user is passed on, not its value.
        var isAutoIntegrateUserFilledIn = context.getTenantConfiguration().getAutoIntegrateUser() != null;
        var canWriteConfiguration = accessManager.hasAccess(configurationWriteAccessAttributes);

        view.enableMailroomFeature(shouldEnableMailRoom(), isAutoIntegrateUserFilledIn, isAdministrator, isRoleWithoutMailroom, canWriteConfiguration);
    }

    private boolean isRoleWithoutMailroom(RoleType roleType) {
        return switch (roleType) {
            // `ASSISTANT` and `PRACTICE_NURSE` count as roles without a mailroom; every other role
            // type yields false.
            case ASSISTANT, PRACTICE_NURSE -> true;
            default -> false;
        };
    }

    private void loadMailroomAcls() {
        doAsyncOnline(() -> injector.getInstance(MailroomService.class).getAcls(context.getUser()),
                acls -> {
                    // A result that arrives after deactivation is dropped and not pushed into a
                    // detached view.
                    if (isActive()) {
                        // Sorted by tenant name so the list order does not depend on the order the
                        // service returns.
                        var sortedAcls = acls.stream()
                                .sorted(Comparator.comparing(MailroomAcl::getTenantName))
                                .toList();
                        view.setMailroomAcls(sortedAcls);
                    }
                }
        );
    }

    private boolean shouldEnableMailRoom() {
        // Depends only on whether eHealth is configured in the context.
        return context.isEHealthConfigured();
    }

    private void loadConfigurations() {
        // The service instance is looked up when the method reference is created, on the calling
        // thread; `get` itself runs in the async task.
        doAsync(injector.getInstance(ClientConfigurationService.class)::get, clientConfigurationData -> {
            setConfigurationData(clientConfigurationData);
            // The dirty flag is reset after the model is set, so freshly loaded data does not
            // count as unsaved changes.
            view.resetDirty();
            view.done();
        });
    }

    private void setConfigurationData(FXClientConfigurationData clientConfigurationData) {
        // The context is updated first, so the view model and the field both hold the same object
        // the context now holds.
        context.setClientConfigurationData(clientConfigurationData);
        view.setModel(clientConfigurationData, context.getUserConfiguration());
        this.clientConfigurationData = clientConfigurationData;
    }

    private boolean hasSubDirectories(final File fileToCheck) {
        // `listFiles` returns null when the path is not a readable directory; that case counts as
        // having no subdirectories, so the folder is allowed.
        final var files = fileToCheck.listFiles();
        if (files != null) {
            for (final var newFile : files) {
                if (newFile.isDirectory()) {
                    return true;
                }
            }
        }
        return false;
    }
}
