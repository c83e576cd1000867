/*
 * Runs the user management overview screen. On activation it loads the user list, first refreshing
 * the user configuration when one exists. It also counts users per role, checks tenant data to
 * decide whether username/password login is offered, and totals the licenses. The rest reacts to
 * view and dialog events: selecting a user, editing, resending a password, printing, toggling
 * active state and rectifying a user. Background work goes through doAsync or doAsyncOnline, whose
 * callbacks update the view, and failed online calls go through the offline handlers. The user
 * list, the selected user id and the selected user's license are shared between these paths.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.UserManagementOverviewController;
import be.seldetor.emr.client.controller.UserManagementOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LicenseService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.TenantDataService;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.service.UserRoleService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXLicenseUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ResendPasswordDialog;
import be.seldetor.emr.client.view.ResendPasswordDialogListener;
import be.seldetor.emr.client.view.UserManagementOverview;
import be.seldetor.emr.client.view.UserManagementOverviewListener;
import be.seldetor.emr.client.view.data.FXLicenseNumbers;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUpdateLicenseRequest;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.user.FxUserData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.collections.CollectionUtils;

public class UserManagementOverviewControllerImpl extends ControllerImpl implements UserManagementOverviewController, UserManagementOverviewListener, ResendPasswordDialogListener {
    protected final UserManagementOverview userManagementOverview;
    /**
     * A LinkedHashSet notifies listeners in the order they were registered, and registering the
     * same listener twice has no effect.
     */
    protected final Set<UserManagementOverviewControllerListener> listeners = new LinkedHashSet<>();
    protected final ResendPasswordDialog resendPasswordDialog;
    protected final PDFCreationService pdfCreationService;
    protected final HostServicesDelegate hostServicesDelegate;
    /**
     * This holds the last loaded list, and print reads it. It stays null until the first load
     * completes.
     */
    private List<FxUserData> userList;
    /**
     * This is kept so that each setUserList can re-select the same user after a reload.
     */
    private Long selectedUserId;
    /**
     * This is the license of the most recently selected user. It is set asynchronously after a
     * selection and cleared after some deactivations.
     */
    private FXLicense license;

    /**
     * Constructor.
     *
     * @param injector     Guice's dependency injector, cannot be {@code null}
     * @param context      application context, cannot be {@code null}
     * @param dialogs      cannot be {@code null}
     * @param userManagementOverview the userManagementOverview
     */
    @Inject
    public UserManagementOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ResendPasswordDialog resendPasswordDialog, final UserManagementOverview userManagementOverview, final PDFCreationService pdfCreationService, final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, userManagementOverview);
        this.userManagementOverview = userManagementOverview;
        this.resendPasswordDialog = resendPasswordDialog;
        this.pdfCreationService = pdfCreationService;
        this.hostServicesDelegate = hostServicesDelegate;
        // The controller registers on both views once, at construction, and nothing in this class
        // removes that registration, so deactivate does not stop their events.
        userManagementOverview.addListener(this);
        resendPasswordDialog.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        userManagementOverview.attach();
        // A context that already holds a user configuration has it reloaded first, and that reload
        // then loads the users. Otherwise the users are loaded directly.
        if(context.getUserConfiguration() != null) {
            loadUserData();
        } else {
            loadUsersAndTenantData();
        }
        // The tenant check and license totals start immediately and do not wait for the user load.
        checkIfMFAOnly();
        loadLicenses();
    }

    @Override
    public void onUserSelected(FxUserData userData) {
        FXUser user = userData.getUser();
        // The id is stored before the async load so that a reload of the list during or after the
        // load keeps this user selected.
        selectedUserId = user.getId();
        userManagementOverview.showDetailsPaneLoadingMask();

        // This runs in the background: it fetches the address book entries and stores the roles on
        // the user object. The assert only runs when assertions are enabled.
        doAsyncOnline(() -> {
            Set<FXAddress> addresses = injector.getInstance(AddressService.class).getUserAddressBookEntries(user);
            assert user.getPerson().getAddresses().containsAll(addresses);
            user.setRoles(injector.getInstance(UserRoleService.class).findUserRolesByUser(user));
            return addresses;
        }, value -> {
            // Details are shown and the mask is removed at once. The license is loaded separately
            // and reaches the view later through setLicense.
            userManagementOverview.setUserDetails(userData, value);
            loadLicense(user);
            userManagementOverview.done();
        }, exception -> {
            // If the context is offline, listeners are told the operation happened offline.
            // Otherwise the exception is classified by unsupportedOperationInOfflineMode.
            if (!context.isOnline()) {
                onOperationPerformedInOfflineMode();
            } else {
                unsupportedOperationInOfflineMode(exception);
            }
        });
    }

    @Override
    public void deactivate() {
        // The model, the counters and the license totals are reset before detaching, so a later
        // activation does not briefly show the previous data.
        userManagementOverview.setModel(null, null);
        userManagementOverview.setUserNumbers(0L, 0L, 0L);
        userManagementOverview.setLicenseNumbers(new FXLicenseNumbers());
        userManagementOverview.detach();
        super.deactivate();
    }


    @Override

    public void addListener(UserManagementOverviewControllerListener listener) {
        listeners.add(listener);
    }

    @Override

    public void removeListener(UserManagementOverviewControllerListener listener) {
        listeners.remove(listener);
    }

    public List<FxUserData> getUserList() {
        return userList;
    }

    public void setUserList(final List<FxUserData> userList) {
        this.userList = userList;
        // The view receives both the list and the stored selection, so the selection survives
        // reloads from refresh, rectify or activation.
        this.userManagementOverview.setModel(userList, selectedUserId);
    }

    @Override
    public void onUserEdit(final FXUser user) {
        listeners.forEach(l -> l.onUserEdit(user));
    }

    @Override
    public void onUserResendPassword(final FXUser user) {
        String email = null;
        // The email comes from the user's latest work address. It stays unset when the user has no
        // work address.
        FXAddress latestWorkAddress = FXAddressUtility.getLatestWorkAddress(user.getPerson().getAddresses());
        if (latestWorkAddress != null) {
            email = latestWorkAddress.getEmail();
        }
        // The message is built as line1, a space, the email, a period, a newline, then line2. A
        // third line is added only when the target is the logged-in user.
        StringBuilder message = new StringBuilder(I18NUtility.getMessage("usermanagement.overview.details.resendpw.message.line1"));
        message.append(" ")
               .append(email)
               .append(".\n")
               .append(I18NUtility.getMessage("usermanagement.overview.details.resendpw.message.line2"));
        FXUser loggedinUser = context.getUser();
        if(FXEntityUtils.isSameEntity(user, loggedinUser)) {
            message.append("\n")
                .append(I18NUtility.getMessage("usermanagement.overview.details.resendpw.message.line3"));
        }

        this.resendPasswordDialog.setMessage(message.toString());
        this.resendPasswordDialog.setUser(user);
        // The dialog only collects confirmation. Sending is delegated to listeners in
        // onResendPasswordDialogSend, and the dialog stays attached until cancel or
        // onResendPasswordEmailSent.
        this.resendPasswordDialog.attach();
    }

    @Override
    public void onResendPasswordDialogCancel() {
        this.resendPasswordDialog.detach();
        userManagementOverview.done();
    }

    @Override
    public void onResendPasswordDialogSend(FXUser user) {
        // The loading mask shown here is removed by done() in onResendPasswordEmailSent.
        this.userManagementOverview.showLoadingMask();
        listeners.forEach(l -> l.onResendPasswordSend(user));
    }

    @Override
    public void onResendPasswordEmailSent() {
        this.resendPasswordDialog.detach();
        userManagementOverview.done();
    }

    @Override
    public void onEditShortcutPressed() {
        // The shortcut is ignored when no record is selected. Otherwise every listener receives
        // the selected record.
        if(userManagementOverview.getSelectedRecord() != null) {
            for(UserManagementOverviewControllerListener listener : listeners) {
                listener.onUserEdit(userManagementOverview.getSelectedRecord());
            }
        }
    }

    @Override
    public void onPrintOverview() {
        userManagementOverview.showLoadingMask();
        // The list reference is captured on the calling thread before the background task. The
        // task creates the PDF and opens it through host services. Only a success callback is
        // given, which removes the mask.
        List<FxUserData> users = getUserList();
        doAsync(() -> {
            File file = pdfCreationService.createUsers(users);
            hostServicesDelegate.showDocument(file);
            return null;
        }, nothing -> {
            userManagementOverview.done();

        });
    }

    @Override
    public void refresh() {
        // Unlike activate, this always goes through loadUserData and does not re-check tenant
        // data.
        loadUserData();
        loadLicenses();
    }

    @Override
    public void onDeactivateUser(FXUser user) {
        // Active users go through a confirmed deactivation. Inactive users are reactivated at
        // once, without a dialog.
        if (user.getActive()) {
            deactivateUser(user);
        } else {
            activateUser(user);
        }
    }

    @Override
    public void onRectifyUserState(FXUser user) {
        rectifyUserState(user);
    }

    private void checkIfMFAOnly() {
        doAsync(() -> {
            return injector.getInstance(TenantDataService.class).findTenantData();
        }, tenantData -> {
            // Username/password login is allowed only when tenant data exists and permits it.
            // Missing tenant data is handled the same as not allowed.
            if (tenantData != null && tenantData.isUserNamePasswordAllowed()) {
                userManagementOverview.setUserNamePasswordAllowed(true);
            } else {
                userManagementOverview.setUserNamePasswordAllowed(false);
            }
        });
    }

    private void loadUsersAndTenantData() {
        userManagementOverview.showLoadingMask();
        doAsyncOnline(() -> {
            // A default PaginatedRequest is used, and the result becomes the whole list.
            return injector.getInstance(UserService.class).findUserData(new PaginatedRequest());
        }, users -> {
            userManagementOverview.done();
            setUserList(users);
            calculateUserNumbers(users);
        }, exception -> {
            if (!context.isOnline()) {
                onOperationPerformedInOfflineMode();
            } else {
                unsupportedOperationInOfflineMode(exception);
            }
        });
    }

    /**
     * This counts role occurrences, not distinct users: a user holding two counted roles adds to
     * both totals, and other roles are ignored. For example, users with roles [ADMINISTRATIVE],
     * [ASSISTANT, VOLUNTEER] and [] give (1, 1, 1). A null or empty list gives zeros, because
     * CollectionUtils.isNotEmpty covers both.
     */
    private void calculateUserNumbers(List<FxUserData> users) {
        long nbOfAssistants = 0;
        long nbOfMedicalAssistants = 0;
        long nbOfVolunteers = 0;
        if(CollectionUtils.isNotEmpty(users)) {
            for(FxUserData user : users) {
                for(RoleType roleType : user.getRoles()) {
                    if(roleType == RoleType.ADMINISTRATIVE) {
                        nbOfAssistants++;
                        continue;
                    } else if(roleType == RoleType.ASSISTANT) {
                        nbOfMedicalAssistants++;
                        continue;
                    } else if(roleType == RoleType.VOLUNTEER) {
                        nbOfVolunteers++;
                        continue;
                    }
                }
            }
        }
        userManagementOverview.setUserNumbers(nbOfAssistants, nbOfMedicalAssistants, nbOfVolunteers);
    }

    private void loadUserData() {
        FXUser user = context.getUser();
        // External users skip the configuration reload and go straight to loading users.
        if(user.getType() == UserType.EXTERNAL) {
            loadUsersAndTenantData();
        } else {
            userManagementOverview.showLoadingMask();
            // For other users the fetched configuration replaces the one in context. It first
            // receives the current configuration's eHealth keystore, so the keystore carries over
            // into the replacement. This path reads context.getUserConfiguration(), so that
            // configuration must already be set.
            doAsyncOnline(() -> injector.getInstance(UserConfigurationService.class).getUserConfiguration(user), userConfiguration -> {
                userManagementOverview.done();
                FXUserConfiguration currentUserConfig = context.getUserConfiguration();
                userConfiguration.setEHealthKeyStore(currentUserConfig.getEHealthKeyStore());
                context.setUserConfiguration(userConfiguration);
                // The users are loaded only after the new configuration is stored.
                loadUsersAndTenantData();
            }, exception -> {
                if (!context.isOnline()) {
                    onOperationPerformedInOfflineMode();
                } else {
                    unsupportedOperationInOfflineMode(exception);
                }
            });
        }
    }

    private void loadLicense(FXUser user) {
        doAsync(() -> injector.getInstance(LicenseService.class).findLicense(user), license -> {
            setLicense(license);
        });
    }

    /**
     * The mask is removed before listeners are notified, so the view is usable when they react.
     */
    private void onOperationPerformedInOfflineMode() {
        userManagementOverview.done();
        for (UserManagementOverviewControllerListener listener : listeners) {
            listener.onOperationPerformedInOfflineMode();
        }
    }

    /**
     * This matches by exact class, comparing Class.toString() values case-insensitively, so
     * subclasses do not match. The exception itself must be UnsupportedOfflineException or
     * IOException, or its cause must be UnsupportedOfflineException, ConnectException or
     * NoRouteToHostException. A match notifies listeners. Anything else is only logged at WARNING.
     */
    private void unsupportedOperationInOfflineMode(final Throwable exception) {
        Throwable cause = exception.getCause();
        if(UnsupportedOfflineException.class.toString().equalsIgnoreCase(exception.getClass().toString()) ||
                IOException.class.toString().equalsIgnoreCase(exception.getClass().toString()) ||
                (cause != null && (UnsupportedOfflineException.class.toString().equalsIgnoreCase(cause.getClass().toString()) ||
                        ConnectException.class.toString().equalsIgnoreCase(cause.getClass().toString()) ||
                        NoRouteToHostException.class.toString().equalsIgnoreCase(cause.getClass().toString())))) {
            for (UserManagementOverviewControllerListener listener : listeners) {
                listener.unsupportedOperationInOfflineMode();
            }
        } else {
            final Level level = Level.WARNING;
            LOG.log(level, "Exception", exception);
        }
    }

    private void loadLicenses() {
        // All licenses are fetched and reduced to totals by FXLicenseUtility.
        doAsync(() -> injector.getInstance(LicenseService.class).findAllLicenses(), licenses -> {
            calculateLicenseNumbers(licenses);
        });
    }

    private void calculateLicenseNumbers(final List<FXLicense> licenses) {
        userManagementOverview.setLicenseNumbers(FXLicenseUtility.calculateLicenseNumbers(licenses));
    }

    private void deactivateUser(FXUser user) {
        // The work continues only when the confirmation returns OK.
        dialogs.message(I18NUtility.getMessage("usermgmt.popup.deactivate.confirm.msg"), null, true, dialogResult -> {
            if (dialogResult == Dialogs.DialogResult.OK) {
                if(user != null) {
                    // The active flag is cleared on the user object before saving. The stored
                    // license is the one loaded for the last selected user.
                    user.setActive(false);
                    FXLicense license = getLicense();
                    FXUpdateLicenseRequest updateLicenseRequest;
                    updateViewDisable(true);
                    // A permanent license is freed by clearing its user id and display name, and
                    // an update request is prepared. Any other license leaves the request null, so
                    // no license update is sent.
                    if(license != null && license.getLicenseType().isPermanentLicense()) {
                        license.setUserId(null);
                        license.setDisplayName(null);
                        updateLicenseRequest = new FXUpdateLicenseRequest();
                        updateLicenseRequest.setLicense(license);
                    } else {
                        updateLicenseRequest = null;
                    }
                    doAsync(() -> injector.getInstance(UserService.class).update(user), updateUser -> {
                        if (updateLicenseRequest != null) {
                            // The license update starts only after the user update succeeds. It is
                            // not awaited, and its result is ignored.
                            doAsync(() -> injector.getInstance(LicenseService.class).update(updateLicenseRequest), updatedLicense -> {
                            });
                        }
                        // Listeners hear about it only when the saved user is the logged-in user
                        // and is now inactive.
                        if (context.getUser().getId() != null && context.getUser().getId().equals(updateUser.getId()) && !updateUser.getActive()) {
                                listeners.forEach(UserManagementOverviewControllerListener::currentUserDeactivated);
                        }
                        // The stored license is cleared when there was none or it was permanent. A
                        // non-permanent license stays set.
                        if (license == null || license.getLicenseType().isPermanentLicense()) {
                            setLicense(null);
                        }
                        updateViewDisable(false);
                        refresh();
                    }, exception -> {
                        // Success and failure both re-enable the view and refresh, so the list
                        // reflects the server state either way.
                        updateViewDisable(false);
                        refresh();
                    });
                }
            }
        });
    }

    private void rectifyUserState(FXUser user) {
        // The view stays disabled until the service call returns. The success callback then
        // reloads users and removes the mask.
        userManagementOverview.disable();
        doAsync(() -> {
            injector.getInstance(UserService.class).rectifyUserState(user);
            return null;
        }, nothing -> {
            loadUsersAndTenantData();
            userManagementOverview.done();
        });
    }

    private void activateUser(final FXUser user) {
        userManagementOverview.disable();
        // The active flag is set on the object before saving. Listeners receive the user the
        // server returns, and then the screen is refreshed.
        user.setActive(true);
        doAsync(() -> injector.getInstance(UserService.class).update(user), updatedUser -> {
            listeners.forEach(l -> l.onUserActivated(updatedUser));
            userManagementOverview.done();
            refresh();
        });
    }

    private FXLicense getLicense() {
        return license;
    }

    protected void setLicense(final FXLicense license) {
        this.license = license;
        // The license is always stored but pushed to the view only while active, so a late async
        // result does not touch a detached view.
        if (isActive()) {
            userManagementOverview.setLicense(license);
        }
    }
}
