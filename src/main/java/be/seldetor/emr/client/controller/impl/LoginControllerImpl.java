/*
 * Drives the client's login screen: it listens to the login view, its popups and dialogs, and runs
 * each login variant (username/password, eID card, e-mail plus PIN with an optional SMS code, eID
 * card number) as an asynchronous task. On success every variant meets in afterLoginActions, which
 * records the session, settles the on-behalf-of caregiver and only then notifies the
 * LoginControllerListener instances. Online logins switch to the offline login service when the
 * failure is a connection exception, and failures end in handleException or handleMFAException,
 * which pick a dialog, a retry or onFailure. Remembered practice, username, e-mail, last session
 * and the MFA toggle share one Properties object, which activate loads from disk and deactivate
 * writes back. The view mirrors this state only while the controller is active, so setters touch
 * the view only when isActive() is true.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.config.OpenTelemetryClientConfig;
import be.seldetor.emr.client.controller.HelpController;
import be.seldetor.emr.client.controller.HelpControllerListener;
import be.seldetor.emr.client.controller.HelpOptionsController;
import be.seldetor.emr.client.controller.HelpOptionsControllerListener;
import be.seldetor.emr.client.controller.LoginController;
import be.seldetor.emr.client.controller.LoginControllerListener;
import be.seldetor.emr.client.controller.MFAConfirmSMSCodePopupController;
import be.seldetor.emr.client.controller.MFAConfirmSMSCodePopupControllerListener;
import be.seldetor.emr.client.controller.MFAResetPINPopupController;
import be.seldetor.emr.client.controller.MFAResetPINPopupControllerListener;
import be.seldetor.emr.client.controller.PasswordChangePopupController;
import be.seldetor.emr.client.controller.PasswordChangePopupControllerListener;
import be.seldetor.emr.client.controller.ResponsibleCaregiverPopupController;
import be.seldetor.emr.client.controller.ResponsibleCaregiverPopupControllerListener;
import be.seldetor.emr.client.dao.record.LetterTemplateFutureRecord;
import be.seldetor.emr.client.dao.record.MedicationTemplatesFutureRecord;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.di.providers.MonitorableFlyway;
import be.seldetor.emr.client.eid.EIDCancelledException;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.eid.EIDException;
import be.seldetor.emr.client.eid.EIDHelper;
import be.seldetor.emr.client.eid.EIDMissingException;
import be.seldetor.emr.client.enums.HelpModule;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AgendaService;
import be.seldetor.emr.client.service.CrashDetectionService;
import be.seldetor.emr.client.service.CustomMedicationTemplateService;
import be.seldetor.emr.client.service.DbLockedException;
import be.seldetor.emr.client.service.FaqDocumentedException;
import be.seldetor.emr.client.service.LetterTemplateService;
import be.seldetor.emr.client.service.LocalDatabaseService;
import be.seldetor.emr.client.service.LoginFailedException;
import be.seldetor.emr.client.service.MFASMSCodeRequiredException;
import be.seldetor.emr.client.service.MFAService;
import be.seldetor.emr.client.service.OnBehalfOfConfigurationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.StatusPageListener;
import be.seldetor.emr.client.service.UpgradeClientException;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.impl.statuspage.pagerduty.PagerDutyStatusPageService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.service.offline.LoginServiceOffline;
import be.seldetor.emr.client.service.online.LoginServiceOnline;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.DatabaseConnectionDialog;
import be.seldetor.emr.client.view.DatabaseConnectionDialogListener;
import be.seldetor.emr.client.view.DatabaseMigrationProgressView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EIDCardNumberLoginPopupView;
import be.seldetor.emr.client.view.EIDCardNumberLoginPopupViewListener;
import be.seldetor.emr.client.view.LoginView;
import be.seldetor.emr.client.view.LoginViewListener;
import be.seldetor.emr.client.ws.MFAToken;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.LetterTemplateType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.exceptions.LocalDatabaseException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXDatabaseMigrationInfo;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXLoginMFAData;
import be.seldetor.emr.dto.javafx.FXLoginPracticeData;
import be.seldetor.emr.dto.javafx.FXLoginUsernamePasswordData;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateData;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.beans.property.SyncProperties;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Future;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Singleton, so the remembered login data, the pending caregiver task and the isFirstLogin flag
 * survive repeated activate/deactivate cycles of the login screen.
 */
@Singleton
public class LoginControllerImpl
        extends MainControllerWithListenersImpl<LoginControllerListener>
        implements LoginController,
                   LoginViewListener,
                   DatabaseConnectionDialogListener,
                   PasswordChangePopupControllerListener,
                   ResponsibleCaregiverPopupControllerListener,
                   HelpControllerListener,
                   HelpOptionsControllerListener,
                   MFAConfirmSMSCodePopupControllerListener,
                   MFAResetPINPopupControllerListener,
                   EIDCardNumberLoginPopupViewListener,
                   StatusPageListener {

    /**
     * Keys of the login.properties file; LAST_PRACTICE and LAST_LOGIN are also the keys under
     * which values read from the older lastPractice.txt and lastLogin.txt files are stored.
     */
    protected static final String LAST_PRACTICE = "lastPractice";
    protected static final String LAST_PRACTICE_TYPE = "lastPracticeType";
    protected static final String LAST_LOGIN = "lastLoginTimestamp";
    protected static final String LAST_USERNAME = "lastUsername";
    protected static final String LAST_EMAIL = "lastEmail";
    /**
     * Stored as the text "true" or "false"; when the key is absent, isMFAShown treats it as true.
     */
    protected static final String MFA_SHOWN = "mfaShown";

    protected final LoginView loginView;
    protected final DatabaseConnectionDialog databaseConnectionDialog;
    protected final LocalDatabaseService localDatabaseService;
    protected final PasswordChangePopupController passwordChangePopupController;
    protected final ResponsibleCaregiverPopupController responsibleCaregiverPopupController;
    protected final HelpController helpController;
    protected final HelpOptionsController helpOptionsController;
    protected final DatabaseMigrationProgressView databaseMigrationProgressView;
    protected final MFAConfirmSMSCodePopupController confirmSMSCodePopupController;
    protected final MFAResetPINPopupController resetPINPopupController;
    protected final EIDCardNumberLoginPopupView eidCardNumberLoginPopupView;
    protected final PagerDutyStatusPageService statusPageService;

    private final ActiveControllerHelper helpPopOverControllerHelper;
    private final AccessManager accessManager;

    /**
     * Work that is waiting until the user picks a caregiver in the responsible-caregiver popup;
     * set by loadCaregivers and consumed once by onCaregiverSelect.
     */
    private Runnable afterCaregiverSelected;

    private FXLoginPracticeData practiceData;
    /**
     * Created eagerly, unlike practiceData and loginMFAData, so the lazy branch in
     * getLoginUsernamePasswordData runs only after a caller has set this to null.
     */
    private FXLoginUsernamePasswordData loginUsernamePasswordData = new FXLoginUsernamePasswordData();
    private FXLoginMFAData loginMFAData;

    /**
     * Flags the view can't hold between activations; afterLoginActions turns both off after a
     * successful login, and activate pushes them back into the view.
     */
    private boolean usernameEnabled = true;
    private boolean emailEnabled = true;
    /**
     * Last value reported by the status page service, kept here so activate can show it even if it
     * arrived while the screen was not attached.
     */
    private boolean statusPageWarningState;

    /**
     * Created lazily and empty; activate uses emptiness as the signal that loadLoginProperties has
     * not yet filled it.
     */
    private Properties loginProperties;

    /**
     * Cleared at the end of the first afterLoginActions call, so the clean-shutdown check runs
     * only for the first login of this instance.
     */
    private boolean isFirstLogin = true;

    @Inject
    public LoginControllerImpl(final Injector injector,
                               final Context context,
                               final LoginView loginView,
                               final Dialogs dialogs,
                               final DatabaseConnectionDialog databaseConnectionDialog,
                               final LocalDatabaseService localDatabaseService,
                               final PasswordChangePopupController passwordChangePopupController,
                               final ResponsibleCaregiverPopupController responsibleCaregiverPopupController,
                               final HelpController helpController,
                               final HelpOptionsController helpOptionsController,
                               final DatabaseMigrationProgressView databaseMigrationProgressView,
                               final MFAConfirmSMSCodePopupController confirmSMSCodePopupController,
                               final MFAResetPINPopupController resetPINPopupController,
                               final EIDCardNumberLoginPopupView eidCardNumberLoginPopupView,
                               final AccessManager accessManager,
                               final PagerDutyStatusPageService statusPageService) {
        super(injector, context, dialogs, loginView);

        this.loginView = loginView;
        this.databaseConnectionDialog = databaseConnectionDialog;
        this.localDatabaseService = localDatabaseService;
        this.passwordChangePopupController = passwordChangePopupController;
        this.responsibleCaregiverPopupController = responsibleCaregiverPopupController;
        this.helpController = helpController;
        this.helpOptionsController = helpOptionsController;
        this.databaseMigrationProgressView = databaseMigrationProgressView;
        this.confirmSMSCodePopupController = confirmSMSCodePopupController;
        this.resetPINPopupController = resetPINPopupController;
        this.eidCardNumberLoginPopupView = eidCardNumberLoginPopupView;
        this.accessManager = accessManager;
        this.statusPageService = statusPageService;

        // Tracks which help popover controller is active so onHelpClosed can deactivate it without
        // knowing which one it was.
        this.helpPopOverControllerHelper = new ActiveControllerHelper(this);

        // Registering here rather than in activate means view and popup events reach this
        // controller even while it is inactive.
        addListeners();
    }

    @Override
    public void activate() {
        super.activate();
        // The status flag is pushed before attach, and the remembered data after it, so the view
        // is filled once it is on screen.
        loginView.setStatusPageWarningState(getStatusPageWarningState());
        loginView.attach();
        helpController.activate();

        loginView.setLastLoginSession(getLastLoginSession());
        loginView.setPracticeData(getPracticeData());
        loginView.setLoginMFAData(getLoginMFAData());
        loginView.setLoginUsernamePasswordData(getLoginUsernamePasswordData());
        loginView.setMFAShown(isMFAShown());
        loginView.setUsernameEnabled(isUsernameEnabled());
        loginView.setEmailEnabled(isEmailEnabled());
        // The first activation starts the file load; its result comes back later through
        // setLoginProperties, which refreshes the view because the controller is active by then.
        if (getLoginProperties().isEmpty()) {
            loadLoginProperties();
        }
    }

    @Override
    public void deactivate() {
        // Saving happens before the view is cleared, so whatever the last login stored in the
        // properties is written to disk.
        saveLoginProperties();
        // Resets every view field to its defaults so nothing from this session, such as a typed
        // password, stays bound to the detached view.
        loginView.setLastLoginSession("");
        loginView.setPracticeData(null);
        loginView.setLoginMFAData(null);
        loginView.setLoginUsernamePasswordData(null);
        loginView.setMFAShown(false);
        loginView.setEmailEnabled(true);
        loginView.setUsernameEnabled(true);
        helpController.deactivate();
        loginView.detach();
        super.deactivate();
    }

    @Override
    public void onLogin() {
        // Both values are read on the calling thread before the task starts, so a retry through
        // onLogin re-reads whatever the view holds at that time.
        final var practice = getPracticeData().getPractice();
        final var loginUsernamePasswordData = getLoginUsernamePasswordData();

        // Disabled until a success path finishes or an error dialog's callback calls
        // setViewDisable(false).
        setViewDisable(true);

        // Tries the online login first; the returned value is the Guice injector of the logged-in
        // session, which loginSucceeded then uses.
        doAsyncOnline(() -> {
                          context.triggerOnline();
                          return mainInjector.getInstance(LoginServiceOnline.class).login(loginUsernamePasswordData
                                                                                                  .getUsername(),
                                                                                          loginUsernamePasswordData
                                                                                                  .getPassword(),
                                                                                          practice);
                      },
                      this::loginSucceeded,
                      exception -> {
                          // Only connection failures may lead to the offline login; credential or
                          // database errors go straight to handleException.
                          if (Context.isConnectionException(exception)) {
                              // With onlineOnly set, a connection failure becomes a
                              // LoginFailedException, which handleException shows as an error
                              // dialog and re-enables the view.
                              if (!Configuration.getBooleanProperty("onlineOnly", false)) {
                                  logException(exception, Level.INFO);
                                  context.triggerOffline();
                                  // Records the client version the server expects before
                                  // continuing offline.
                                  if (exception instanceof final UpgradeClientException clientException) {
                                      context.setAvailableClientVersion(clientException.getExpectedVersion());
                                  }
                                  // The same credentials and practice captured before the online
                                  // attempt are reused for the offline login.
                                  loginOffline(loginUsernamePasswordData, practice);
                              } else {
                                  handleException(new LoginFailedException(I18NUtility.getMessage("error.login.newLoginOffline"),
                                                                           exception),
                                                  value -> onLogin());
                              }
                          } else {
                              // The retry handler is used only when handleException reaches
                              // handleDbLocked; after the database is unlocked the whole login,
                              // online part included, starts again.
                              handleException(exception, value -> onLogin());
                          }
                      },
                      false);
    }

    /**
     * Unlike onLogin, the online-to-offline switch happens inside the one task, so the success and
     * error handlers see only the final outcome.
     */
    @Override
    public void onEIDLogin() {
        final var practice = getPracticeData().getPractice();

        setViewDisable(true);

        // The first card found is used; a missing card reaches handleException through
        // selectEIDForLogin.
        selectEIDForLogin(beIDCard -> {
            loginView.setBeIDCardUI(beIDCard);
            // The callback receives the card reference chosen by selectEIDForLogin; the view shows
            // it before the login starts.
            doAsync(() -> {
                        try {
                            context.triggerOnline();
                            return mainInjector.getInstance(LoginServiceOnline.class).loginWithEID(practice, beIDCard);
                        } catch (final RuntimeException e) {
                            // Any other runtime exception is rethrown and reaches the error
                            // handler below; a connection failure is retried offline with the same
                            // card and practice.
                            if (Context.isConnectionException(e)) {
                                logException(e, Level.INFO);
                                context.triggerOffline();
                                if (e instanceof final UpgradeClientException exception) {
                                    context.setAvailableClientVersion(exception.getExpectedVersion());
                                }
                                return mainInjector.getInstance(LoginServiceOffline.class)
                                                   .loginWithEID(practice, beIDCard);
                            } else {
                                throw e;
                            }
                        }
                    },
                    injector -> {
                        // An eID login hides the MFA activation warning and notifies listeners
                        // through onEIDLoggedIn rather than onLoggedIn.
                        setMFAActivationWarningVisible(false);
                        // It is an MFA sign-in too: the e-mail of its token is kept as the e-mail
                        // and PIN sign-in keeps it (an offline one has no token).
                        setLastEmail(context.getMFAToken() != null ? context.getMFAToken().getEmail() : null);
                        afterLoginActions(injector, l -> l.onEIDLoggedIn(injector));
                    },
                    exception -> {
                        // A cancelled eID prompt only ends the busy state and logs a warning; it
                        // shows no error dialog and does not retry.
                        if (exception instanceof EIDCancelledException) {
                            loginView.done();
                            logException(exception, Level.WARNING);
                        } else {
                            handleException(exception, value -> onEIDLogin());
                        }
                    });
        });
    }

    /**
     * Called by the password change popup, which loginSucceeded opens when an online login used a
     * one-time password.
     */
    @Override
    public void onPasswordChangeSave(final String newPassword) {
        passwordChangePopupController.deactivate();
        // Context and main injector are read before the task, so the task works on the user that
        // was logged in when the popup was saved.
        final var currentUser = context.getMainLocalContext().getUser();
        final var mainInjector = context.getMainInjector();
        doAsync(() -> {
                    // The new password is set on the user in the context before the update service
                    // runs, and the fresh online login reuses it.
                    currentUser.setPassword(newPassword);
                    mainInjector.getInstance(UserService.class).updatePasswordAndResetOneTimePassword();
                    return mainInjector.getInstance(LoginServiceOnline.class)
                                       .login(currentUser.getUsername(),
                                              currentUser.getPassword(),
                                              context.getMainLocalContext().getPractice());
                },
                injector -> afterLoginActions(injector, l -> l.onLoggedIn(injector)),
                exception -> {
                    // On failure the half-finished session is torn down (user, user configuration
                    // and vault configuration) before the error is handled, and a retry restarts
                    // the ordinary login flow.
                    context.getMainLocalContext().setUser(null);
                    context.setUserConfiguration(null);
                    context.setVaultConfiguration(null);
                    handleException(exception, value -> onLogin());
                });
    }

    /**
     * Called from the database connection dialog that handleException opens for a
     * LocalDatabaseException; the reset runs only after the user confirms the warning.
     */
    @Override
    public void onResetSelected(final String practice, final String username) {
        setViewDisable(true);
        dialogs.message(I18NUtility.getMessage("login.database.reset.warning"),
                        "",
                        true,
                        dialogResult -> {
                            if (dialogResult == Dialogs.DialogResult.OK) {
                                doAsync(() -> {
                                            // The username is lower-cased before the reset, so the
                                            // local database is addressed the same way whatever
                                            // case the user typed.
                                            localDatabaseService.resetDb(username.toLowerCase(), practice);
                                            return null;
                                        },
                                        value -> {
                                            databaseConnectionDialog.detach();
                                            setViewDisable(false);
                                        },
                                        exception -> handleDbConnectionDialogError(exception));
                            } else {
                                // A declined confirmation re-enables the view but leaves the
                                // connection dialog attached.
                                setViewDisable(false);
                            }
                        });
    }

    /**
     * Closing the database dialog ends the login attempt without a retry.
     */
    @Override
    public void onCancelSelected() {
        databaseConnectionDialog.detach();
        loginView.done();
    }

    @Override
    public void onHelp() {
        helpPopOverControllerHelper.activateController(helpOptionsController);
    }

    @Override
    public void onHelpClosed() {
        helpPopOverControllerHelper.deactivateActiveController();
        helpPopOverControllerHelper.reset();
    }

    /**
     * Fallback login with e-mail and PIN; the values are read from the MFA data before the view is
     * disabled.
     */
    @Override
    public void onMFAFallbackLogin() {
        final var loginMFAData = getLoginMFAData();
        final var email = loginMFAData.getEmail();
        final var pin = loginMFAData.getPin();

        setViewDisable(true);
        LOG.info("Starting MFA fallback login using e-mail and pin code.");

        // On success the token goes to continueLoginUsingMFAToken; when the service needs a second
        // factor it signals this with MFASMSCodeRequiredException.
        doAsyncOnline(() -> mainInjector.getInstance(MFAService.class).authenticateUsingEMailPin(email, pin),
                      this::continueLoginUsingMFAToken,
                      exception -> {
                          // The SMS branch sends the code and opens the confirmation popup; every
                          // other failure is routed through handleMFAException.
                          if (exception instanceof MFASMSCodeRequiredException) {
                              LOG.log(Level.INFO, "SMS code is required.", exception);
                              startMFAFallbackUsingSMSFlow(email, pin);
                          } else {
                              handleMFAException(exception);
                          }
                      });
    }

    /**
     * The stored response is cleared on cancel and on confirm, so a later SMS flow can't reuse a
     * stale validation response.
     */
    @Override
    public void onConfirmSMSCodeCancel() {
        confirmSMSCodePopupController.deactivate();
        confirmSMSCodePopupController.setValidatePinResponse(null);
        loginView.done();
    }

    /**
     * Called when the SMS code popup has produced a token; login then proceeds exactly as when
     * e-mail and PIN alone were enough.
     */
    @Override
    public void onConfirmSMSCodeConfirmed(final MFAToken token) {
        confirmSMSCodePopupController.deactivate();
        confirmSMSCodePopupController.setValidatePinResponse(null);

        continueLoginUsingMFAToken(token);
    }

    /**
     * Cancelling the card-number popup only re-enables the login view; no login is attempted.
     */
    @Override
    public void onEIDCardNumberLoginCancel() {
        eidCardNumberLoginPopupView.detach();
        setViewDisable(false);
    }

    /**
     * Offline-only login with a typed eID card number; this popup is opened by handleMFAException
     * when MFA can't be done online.
     */
    @Override
    public void onEIDCardNumberLogin(final String cardNumber) {
        final var practice = getPracticeData().getPractice();

        // The popup is disabled while the login runs; on failure the dialog callback calls its
        // done method.
        eidCardNumberLoginPopupView.disable();

        // Success closes the popup first, then continues with the common afterLoginActions flow
        // and notifies listeners through onLoggedIn.
        doAsync(() -> mainInjector.getInstance(LoginServiceOffline.class).loginWithEIDCardNumber(practice, cardNumber),
                afterLoginInjector -> {
                    eidCardNumberLoginPopupView.done();
                    eidCardNumberLoginPopupView.detach();

                    afterLoginActions(afterLoginInjector, l -> l.onLoggedIn(afterLoginInjector));
                },
                exception -> {
                    logException(exception, Level.WARNING);
                    dialogs.error(exception, eidCardNumberLoginPopupView::done);
                });
    }

    @Override
    public void onForgottenPIN() {
        resetPINPopupController.activate();
    }

    /**
     * These two switch the visible login form; setMFAShown also writes the choice to the
     * properties, so it is remembered on the next start.
     */
    @Override
    public void onSwitchToUsernamePassword() {
        setMFAShown(false);
    }

    @Override
    public void onSwitchToMFAFallback() {
        setMFAShown(true);
    }

    @Override
    public void onFirstLoginCancel() {
        passwordChangePopupController.deactivate();
        loginView.done();
    }

    /**
     * Applies the caregiver picked in the popup: the context is updated at once, the choice is
     * stored for next time in the background, and the work that selectOnBehalfof deferred is
     * resumed.
     */
    @Override
    public void onCaregiverSelect(final FXUser caregiver) {
        assert caregiver != null;

        responsibleCaregiverPopupController.deactivate();
        context.getMainLocalContext().setOnBehalfof(caregiver);

        updateOnbehalfOf(caregiver);

        // The pending task is cleared before it runs, so it runs only once per caregiver prompt,
        // even if it causes another selection.
        final var task = getAfterCaregiverSelected();

        if (task != null) {
            setAfterCaregiverSelected(null);
            task.run();
        }
    }

    /**
     * Accessors for the task deferred until a caregiver is chosen; null means nothing is waiting.
     */
    public Runnable getAfterCaregiverSelected() {
        return afterCaregiverSelected;
    }

    public void setAfterCaregiverSelected(final Runnable afterCaregiverSelected) {
        this.afterCaregiverSelected = afterCaregiverSelected;
    }

    @Override
    public void onHelpModuleOptionSelected(final HelpModule helpModuleOptionEnum) {
        helpController.activateModule(helpModuleOptionEnum);
    }

    /**
     * Lazily created with the remembered e-mail, so the MFA form is prefilled; returns the same
     * instance until setLoginMFAData replaces it.
     */
    public FXLoginMFAData getLoginMFAData() {
        if (loginMFAData == null) {
            final var loginMFAData = new FXLoginMFAData();
            loginMFAData.setEmail(getLastEmail());
            this.loginMFAData = loginMFAData;
        }
        return loginMFAData;
    }

    /**
     * Replaces the MFA data and, while active, binds the new object to the view; when inactive the
     * view picks it up in activate.
     */
    public void setLoginMFAData(final FXLoginMFAData loginMFAData) {
        this.loginMFAData = loginMFAData;
        if (isActive()) {
            loginView.setLoginMFAData(loginMFAData);
        }
    }

    /**
     * Lazily recreated with only the remembered username after the field has been set to null; the
     * password is left empty.
     */
    public FXLoginUsernamePasswordData getLoginUsernamePasswordData() {
        if (loginUsernamePasswordData == null) {
            final var loginUsernamePasswordData = new FXLoginUsernamePasswordData();
            loginUsernamePasswordData.setUsername(getLastUsername());
            this.loginUsernamePasswordData = loginUsernamePasswordData;
        }
        return loginUsernamePasswordData;
    }

    public void setLoginUsernamePasswordData(final FXLoginUsernamePasswordData loginUsernamePasswordData) {
        this.loginUsernamePasswordData = loginUsernamePasswordData;
        if (isActive()) {
            loginView.setLoginUsernamePasswordData(loginUsernamePasswordData);
        }
    }

    /**
     * Lazily created with the remembered practice; onLogin, onEIDLogin, onEIDCardNumberLogin and
     * continueLoginUsingMFAToken read the practice from here.
     */
    public FXLoginPracticeData getPracticeData() {
        if (practiceData == null) {
            final var loginPracticeData = new FXLoginPracticeData();
            loginPracticeData.setPractice(getLastPractice());
            practiceData = loginPracticeData;
        }
        return practiceData;
    }

    /**
     * Only stores the data; the view gets it on the next activate.
     */
    public void setPracticeData(final FXLoginPracticeData practiceData) {
        this.practiceData = practiceData;
    }

    /**
     * Returns an empty string when no practice was remembered, never null.
     */
    public String getLastPractice() {
        return getLoginProperties().getProperty(LAST_PRACTICE, "");
    }

    /**
     * A null practice is ignored entirely, so neither the property nor the form value is cleared.
     */
    public void setLastPractice(final String lastPractice) {
        if (lastPractice != null) {
            getLoginProperties().setProperty(LAST_PRACTICE, lastPractice);
            getPracticeData().setPractice(lastPractice);
        }
    }

    /**
     * Never returns null; callers that arrive before loadLoginProperties completes get an empty
     * set.
     */
    public Properties getLoginProperties() {
        if (loginProperties == null) {
            loginProperties = new Properties();
        }

        return loginProperties;
    }

    /**
     * Receives the loaded properties; missing keys become empty strings in the form data, so
     * values typed earlier are overwritten.
     */
    public void setLoginProperties(final Properties loginProperties) {
        this.loginProperties = loginProperties;
        // The getters create any data object that does not exist yet, so this works even before
        // the first activate.
        getPracticeData().setPractice(loginProperties.getProperty(LAST_PRACTICE, ""));
        getPracticeData().setPracticeType(loginProperties.getProperty(LAST_PRACTICE_TYPE, ""));
        getLoginUsernamePasswordData().setUsername(loginProperties.getProperty(LAST_USERNAME, ""));
        getLoginMFAData().setEmail(loginProperties.getProperty(LAST_EMAIL, ""));

        // The last session text and the MFA toggle depend on the new properties and must be pushed
        // again while the view is showing.
        if (isActive()) {
            loginView.setLastLoginSession(getLastLoginSession());
            loginView.setMFAShown(isMFAShown());
        }
    }

    /**
     * Reads login.properties and folds in the older single-value files; the merged result is
     * handed to setLoginProperties.
     */
    public void loadLoginProperties() {
        // Load properties from previous storage methods and convert to login.properties
        doAsync(() -> {
            // Values read later overwrite those from login.properties, so the older
            // lastPractice.txt takes precedence for the practice.
            final var properties = new Properties();
            // The directory setting is joined to the file name without a separator, so it must end
            // with one for these paths to resolve.
            final var file = new File(Configuration.getProperty("database.directory") + "login.properties");
            if (file.exists()) {
                try (final var fos = new FileInputStream(file)) {
                    properties.load(fos);
                }
            }

            // Only the first line of the old file is used; an empty file leaves the property
            // unchanged.
            final var lastPracticeFile = new File(Configuration.getProperty("database.directory") + "lastPractice.txt");
            if (lastPracticeFile.exists()) {
                // Made writable here; saveLoginProperties keeps writing this file, so it is never
                // deleted.
                lastPracticeFile.setWritable(true);
                try (final var in = new BufferedReader(new FileReader(lastPracticeFile))) {
                    final var line = in.readLine();
                    if (line != null) {
                        properties.put(LAST_PRACTICE, line);
                    }
                }
            }

            // lastLogin.txt is read once: its value is merged, login.properties is rewritten, then
            // the old file is deleted so later loads skip this step.
            final var lastLoginFile = new File(Configuration.getProperty("database.directory") + "lastLogin.txt");
            if (lastLoginFile.exists()) {
                lastLoginFile.setWritable(true);
                try (final var in = new BufferedReader(new FileReader(lastLoginFile))) {
                    final var line = in.readLine();
                    if (line != null) {
                        properties.put(LAST_LOGIN, line);
                    }
                }

                // login.properties is rewritten only when lastLogin.txt existed; otherwise the
                // merged values exist only in memory until deactivate saves them.
                try (final var fos = new FileOutputStream(file)) {
                    properties.store(fos, null);
                }

                lastLoginFile.delete();
            }

            // Exceptions from the file reads escape the callable; this doAsync call passes no
            // error handler, so setLoginProperties runs only when the load succeeds.
            return properties;
        }, this::setLoginProperties);
    }

    /**
     * Called from deactivate and after MFA registration; the Properties object is updated on the
     * calling thread and written to disk in the background.
     */
    public void saveLoginProperties() {
        final var properties = getLoginProperties();
        // Records the tenant kind as "physio" or "gp" each time, so it reflects the session that
        // was active when saving.
        properties.put(LAST_PRACTICE_TYPE, context.isPhysioTenant() ? "physio" : "gp");

        doAsync(() -> {
                    // The whole Properties object is written, so every key set through the
                    // setters, including the MFA toggle, is persisted.
                    final var file = new File(Configuration.getProperty("database.directory") + "login.properties");
                    try (final var fos = new FileOutputStream(file)) {
                        properties.store(fos, null);
                    }

                    // Also store the last practice in the old file format
                    final var lastPracticeFile =
                            new File(Configuration.getProperty("database.directory") + "lastPractice.txt");
                    // The practice is also written to lastPractice.txt, which loadLoginProperties
                    // reads back and lets override login.properties.
                    lastPracticeFile.setWritable(true);
                    try (final var out = new BufferedWriter(new FileWriter(lastPracticeFile))) {
                        out.write(properties.getProperty(LAST_PRACTICE, ""));
                    }

                    return null;
                },
                result -> {
                });
    }

    /**
     * Builds the label from the localized prefix, the stored timestamp and the build suffix, or
     * returns "" when no login was recorded.
     */
    public String getLastLoginSession() {
        final var lastLogin = getLoginProperties().getProperty(LAST_LOGIN, "");
        if (StringUtils.isNotBlank(lastLogin)) {
            return I18NUtility.getMessage("login.lastsession") + lastLogin + getBuildNumberSuffix();
        }
        return "";
    }

    /**
     * With version "A" and revision "B" this gives " (A.B)"; if either is blank the suffix is
     * empty.
     */
    private static String getBuildNumberSuffix() {
        final var version = Configuration.getProperty("version");
        final var revision = Configuration.getProperty("revision");
        if (StringUtils.isAnyBlank(version, revision)) {
            return "";
        }
        return " (%s.%s)".formatted(version, revision);
    }

    /**
     * A null value leaves the stored timestamp as it was, but is still passed to the view.
     */
    public void setLastLoginSession(final String lastLoginSession) {
        if (lastLoginSession != null) {
            getLoginProperties().setProperty(LAST_LOGIN, lastLoginSession);
        }
        if (isActive()) {
            loginView.setLastLoginSession(lastLoginSession);
        }
    }

    /**
     * Defaults to true, so the MFA form is shown until the user switches to username and password.
     */
    public boolean isMFAShown() {
        return Boolean.parseBoolean(getLoginProperties().getProperty(MFA_SHOWN, "true"));
    }

    /**
     * The flag only becomes persistent when saveLoginProperties runs, from deactivate or
     * setMFARegistrationCompleted.
     */
    public void setMFAShown(final boolean mfaShown) {
        getLoginProperties().setProperty(MFA_SHOWN, Boolean.toString(mfaShown));
        if (isActive()) {
            loginView.setMFAShown(mfaShown);
        }
    }

    public boolean isEmailEnabled() {
        return emailEnabled;
    }

    public void setEmailEnabled(final boolean enabled) {
        emailEnabled = enabled;
        if (isActive()) {
            loginView.setEmailEnabled(enabled);
        }
    }

    /**
     * Shows the MFA form and saves at once, so the choice is on disk even if the application stops
     * before deactivate.
     */
    @Override
    public void setMFARegistrationCompleted() {
        setMFAShown(true);
        saveLoginProperties();
    }

    @Override
    public void onResetPINCancel() {
        resetPINPopupController.deactivate();
    }

    @Override
    public void onResetPINConfirmed() {
        resetPINPopupController.deactivate();
    }

    /**
     * Empty string when no username was remembered.
     */
    public String getLastUsername() {
        return getLoginProperties().getProperty(LAST_USERNAME, "");
    }

    /**
     * The username and password fields are updated even for null, and the password is always
     * cleared; only the stored property ignores null.
     */
    public void setLastUsername(final String lastUsername) {
        if (lastUsername != null) {
            getLoginProperties().setProperty(LAST_USERNAME, lastUsername);
        }
        getLoginUsernamePasswordData().setUsername(lastUsername);
        getLoginUsernamePasswordData().setPassword("");
    }

    public String getLastEmail() {
        return getLoginProperties().getProperty(LAST_EMAIL, "");
    }

    /**
     * Unlike setLastUsername, a null e-mail changes neither the property nor the form.
     */
    public void setLastEmail(final String lastEmail) {
        if (lastEmail != null) {
            getLoginProperties().setProperty(LAST_EMAIL, lastEmail);
            getLoginMFAData().setEmail(lastEmail);
        }
    }

    /**
     * Passed straight to the view, so it has effect only while the view is attached.
     */
    @Override
    public void setMFAActivationWarningVisible(final boolean visible) {
        loginView.setMFAActivationWarningVisible(visible);
    }

    /**
     * After re-enabling, the username field is set back to usernameEnabled, which stays false once
     * a login has succeeded.
     */
    @Override
    public void setViewDisable(final boolean viewDisable) {
        super.setViewDisable(viewDisable);
        if (isActive() && !viewDisable) {
            loginView.setUsernameEnabled(isUsernameEnabled());
        }
    }

    /**
     * Listener methods for the status page service; the flag is kept even while inactive so
     * activate can show it.
     */
    @Override
    public boolean getStatusPageWarningState() {
        return statusPageWarningState;
    }

    @Override
    public void setStatusPageWarningState(final boolean statusPageWarningState) {
        this.statusPageWarningState = statusPageWarningState;
        if (isActive()) {
            // The view update goes through doSync and reads the field when it runs, so the latest
            // reported state is shown.
            doSync(() -> loginView.setStatusPageWarningState(this.statusPageWarningState));
        }
    }

    /**
     * Stores the chosen caregiver as the user's last on-behalf-of choice, which selectOnBehalfof
     * looks up on the next login; failures are only logged.
     */
    protected void updateOnbehalfOf(final FXUser caregiver) {
        doAsync(() -> {
                    context.getMainInjector().getInstance(OnBehalfOfConfigurationService.class).updateLastOnBehalfOf(
                            context.getMainLocalContext().getUser(),
                            caregiver);
                    return null;
                },
                nothing -> {
                },
                expection -> logException(expection, Level.WARNING));
    }

    /**
     * Controls whether the username field can be edited; while active every change is reflected in
     * the view.
     */
    protected boolean isUsernameEnabled() {
        return usernameEnabled;
    }

    protected void setUsernameEnabled(final boolean enabled) {
        usernameEnabled = enabled;
        if (isActive()) {
            loginView.setUsernameEnabled(enabled);
        }
    }

    /**
     * Offline counterpart of the online login; its result goes to the same loginSucceeded, and a
     * retry restarts from onLogin, online attempt included.
     */
    private void loginOffline(final FXLoginUsernamePasswordData loginUsernamePasswordData, final String practice) {
        doAsync(() -> mainInjector.getInstance(LoginServiceOffline.class).login(
                           loginUsernamePasswordData.getUsername(),
                           loginUsernamePasswordData.getPassword(),
                           practice),
                   this::loginSucceeded,
                   exception -> handleException(exception, value -> onLogin()));
    }

    /**
     * The password change popup is opened only for online sessions whose user holds a one-time
     * password; afterLoginActions then runs from onPasswordChangeSave.
     */
    private void loginSucceeded(final Injector injector) {
        final var localContext = injector.getInstance(LocalContext.class);
        // Offline logins skip this check, so a one-time password is not forced to change while
        // offline.
        if (context.isOnline() && localContext.getUser().getOneTimePassword()) {
            passwordChangePopupController.activate();
        } else {
            afterLoginActions(injector, l -> l.onLoggedIn(injector));
        }
    }

    /**
     * Finds the eID cards, takes the first one and passes it to responseHandler; no cards ends in
     * an EIDMissingException.
     */
    private void selectEIDForLogin(final CallResponse<EIDCardReference> responseHandler) {
        doAsyncOnline(() -> {
                          final var eidCards = mainInjector.getInstance(EIDHelper.class).getAllBeIDCards();
                          // A null and an empty collection are treated the same way.
                          if (CollectionUtils.isEmpty(eidCards)) {
                              throw new EIDMissingException();
                          }
                          final EIDCardReference beIDCard = eidCards.iterator().next();
                          // The card is logged off before it is returned, so the login service
                          // gets a card reference with no open session.
                          mainInjector.getInstance(EIDHelper.class).logOff(beIDCard);
                          return beIDCard;
                      },
                      responseHandler,
                      exception -> handleException(exception, value -> onEIDLogin()));
    }

    /**
     * Common success path for every login variant: it sets up the session, records the remembered
     * login data, then notifies listeners through continueAfterOnBehalfSelection once the
     * on-behalf-of caregiver is settled.
     */
    private void afterLoginActions(final Injector injector,
                                   final Consumer<LoginControllerListener> continueAfterOnBehalfSelection) {
        final var localContext = injector.getInstance(LocalContext.class);

        // Telemetry is set up with the session injector before anything else in this method uses
        // it.
        OpenTelemetryClientConfig.initOpenTelemetry(injector);

        final var user = localContext.getUser();
        UserActionLogger.logActionMessageOn("User " + user.getUsername() + " logged in", user);

        // Printer setup runs in the background and its failure is only logged, so login completes
        // without printers.
        doAsync(() -> {
                    injector.getInstance(PrinterService.class).reInitializePrinters();
                    return null;
                },
                nothing -> {},
                exception -> LOG.log(Level.SEVERE, "Unable to re-initialize the printers", exception));

        // Remembers the practice and username the session actually used, and stamps the last
        // session time in dd/MM/yyyy HH:mm form with a leading space.
        setLastPractice(localContext.getPractice());
        setLastUsername(user.getUsername());
        setLastLoginSession(" " + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
        // Copies a stored e-mail into the MFA form but leaves the form unchanged when none is
        // stored.
        final String email = getLoginProperties().getProperty(LAST_EMAIL);
        if (StringUtils.isNotEmpty(email)) {
            getLoginMFAData().setEmail(email);
        }
        // The PIN is cleared after every login so it is not left in the form.
        getLoginMFAData().setPin("");
        // After a login the e-mail and username fields stay locked until the controller state
        // changes them.
        setEmailEnabled(false);
        context.setIsWorkingOfflineUntilNextLogin(false);
        setUsernameEnabled(false);

        final Boolean onlineOnly = Configuration.getBooleanProperty("onlineOnly", false);
        // Outside onlineOnly mode a logged-in user must have a non-zero local id; this holds only
        // when assertions are enabled.
        assert onlineOnly || user.getLocalId() != 0L;

        loadApplicationMetaData();
        // Listeners are notified and the view finished only inside this task, which may wait for
        // the caregiver popup through onCaregiverSelect.
        selectOnBehalfof(injector, () -> {
            loadOnBehalfOfConfiguration(injector);

            if (context.isOnline()) {
                loadOnlineAgendaConfiguration(injector);
            }

            loadTemplates(injector);

            // Each listener receives the callback passed in by the caller, for example onLoggedIn
            // or onEIDLoggedIn.
            listeners.forEach(continueAfterOnBehalfSelection::accept);

            loginView.done();
        });

        if (context.isPhysioTenant()) {
            injector.getInstance(MatomoTrackingService.class).trackLogin();
        }

        // The clean-shutdown check runs in the background and only for the first login in this
        // instance's lifetime.
        if (isFirstLogin) {
            doAsync(() -> {
                injector.getInstance(CrashDetectionService.class).checkCleanShutdown();
                return null;
            });
        }
        isFirstLogin = false;
    }

    /**
     * Reloads on-behalf-of configurations in the background; this doAsync call passes no
     * callbacks.
     */
    private void loadOnBehalfOfConfiguration(final Injector injector) {
        doAsync(() -> {
            injector.getInstance(OnBehalfOfConfigurationService.class).reloadOnBehalfOfConfigurations();
            return null;
        });
    }

    private void loadOnlineAgendaConfiguration(final Injector injector) {
        // Load the agenda configuration in the background
        doAsync(() -> {
            injector.getInstance(LocalContext.class)
                    .setOnlineAgendaConfiguration(injector.getInstance(AgendaService.class).getConfiguration());
            return null;
        });
    }

    /**
     * Metadata failures are only logged at warning level; the message says statistic queries will
     * not be visible.
     */
    private void loadApplicationMetaData() {
        doAsync(() -> {
                    context.fetchApplicationMetaData();
                    return null;
                },
                result -> {
                },
                exception -> LOG.log(Level.WARNING,
                                     "Failed to retrieve application metadata. Statistic queries will not be visible.",
                                     exception));
    }

    /**
     * Starts the four template loads in parallel, then a separate task waits for all of them and
     * publishes them to the context together.
     */
    private void loadTemplates(final Injector injector) {
        LOG.log(Level.INFO, "Start loading templates");
        // Each record holds futures, or nulls when the user lacks read access, so the waiting task
        // can treat both cases alike.
        final var letterTemplateFuturesRecord = loadLetterTemplates(injector);
        final var medicationTemplatesFuturesRecord = loadMedicationTemplates(injector);

        // If any get() fails, none of the four lists is stored in the context and only a warning
        // is logged.
        doAsync(() -> {
                    // A null future stands for missing access and becomes an empty list rather
                    // than an error.
                    final var letterTemplatesNL = letterTemplateFuturesRecord.letterTemplatesNL() != null
                            ? letterTemplateFuturesRecord.letterTemplatesNL().get()
                            : Collections.<FXLetterTemplate>emptyList();
                    LOG.info("letterTemplatesNL received");
                    final var letterTemplatesFR = letterTemplateFuturesRecord.letterTemplatesFR() != null
                            ? letterTemplateFuturesRecord.letterTemplatesFR().get()
                            : Collections.<FXLetterTemplate>emptyList();
                    LOG.info("letterTemplatesFR received");
                    final var medicationTemplateNL = medicationTemplatesFuturesRecord.medicationTemplatesNL() != null
                            ? medicationTemplatesFuturesRecord.medicationTemplatesNL().get()
                            : Collections.<FXSearchCustomMedicationTemplateResponseItem>emptyList();
                    LOG.info("medicationTemplatesNL received");
                    final var medicationTemplateFR = medicationTemplatesFuturesRecord.medicationTemplatesFR() != null
                            ? medicationTemplatesFuturesRecord.medicationTemplatesFR().get()
                            : Collections.<FXSearchCustomMedicationTemplateResponseItem>emptyList();
                    LOG.info("medicationTemplatesFR received");
                    // All four lists are set only after every future has completed, so callers
                    // never see NL templates without the FR ones.
                    context.setLetterTemplatesNL(letterTemplatesNL);
                    context.setLetterTemplatesFR(letterTemplatesFR);
                    context.setMedicationTemplateNL(medicationTemplateNL);
                    context.setMedicationTemplateFR(medicationTemplateFR);
                    return null;
                },
                result -> LOG.log(Level.INFO, "Templates are loaded"),
                exception -> LOG.log(Level.WARNING, "Problem retrieving medication templates", exception));
    }

    /**
     * Medication templates need read access to both the medication template management domain and
     * the medical medication domain; otherwise both futures are null.
     */
    private MedicationTemplatesFutureRecord loadMedicationTemplates(final Injector injector) {
        final Future<List<FXSearchCustomMedicationTemplateResponseItem>> medicationTemplatesNL;
        final Future<List<FXSearchCustomMedicationTemplateResponseItem>> medicationTemplatesFR;
        if (accessManager.hasAccess(new AccessAttributesBuilder()
                                            .moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE)
                                            .crudTypes(CRUDType.READ)
                                            .build()) &&
            accessManager.hasAccess(new AccessAttributesBuilder()
                                            .moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION)
                                            .crudTypes(CRUDType.READ)
                                            .build())) {

            final var templateService = injector.getInstance(CustomMedicationTemplateService.class);

            // The NL and FR searches run as separate tasks on the same service instance and differ
            // only in the request language.
            medicationTemplatesNL = doAsync(() -> {
                LOG.info("Start Loading medication templates NL");
                final var request = new FXSearchCustomMedicationTemplateData();
                request.setLanguage(Language.NL);
                final var items = templateService.find(request).getItems();
                LOG.info("Finished Loading medication templates NL");
                return items;
            });
            medicationTemplatesFR = doAsync(() -> {
                LOG.info("Start Loading medication templates FR");
                final var request = new FXSearchCustomMedicationTemplateData();
                request.setLanguage(Language.FR);
                final var items = templateService.find(request).getItems();
                LOG.info("Finished Loading medication templates FR");
                return items;
            });
        } else {
            medicationTemplatesNL = null;
            medicationTemplatesFR = null;
        }
        return new MedicationTemplatesFutureRecord(medicationTemplatesNL, medicationTemplatesFR);
    }

    /**
     * Letter templates of type LETTER in NL and FR are loaded only with read access to the letter
     * template management domain; otherwise both futures are null.
     */
    private LetterTemplateFutureRecord loadLetterTemplates(final Injector injector) {
        Future<List<FXLetterTemplate>> letterTemplatesNL;
        Future<List<FXLetterTemplate>> letterTemplatesFR;
        if (accessManager.hasAccess(new AccessAttributesBuilder()
                                            .moduleDomain(ModuleDomainEnum.MANAGEMENT_LETTER_TEMPLATE)
                                            .crudTypes(CRUDType.READ)
                                            .build())) {
            final var letterTemplateService = injector.getInstance(LetterTemplateService.class);
            letterTemplatesNL = doAsync(() -> {
                LOG.info("Start Loading letter templates NL");
                final var letterTemplates = letterTemplateService.getLetterTemplates(LetterTemplateType.LETTER,
                                                                                     Language.NL);
                LOG.info("Finished Loading letter templates NL");
                return letterTemplates;
            });
            letterTemplatesFR = doAsync(() -> {
                LOG.info("Start Loading letter templates FR");
                final var letterTemplates = letterTemplateService.getLetterTemplates(LetterTemplateType.LETTER,
                                                                                     Language.FR);
                LOG.info("Finished Loading letter templates FR");
                return letterTemplates;
            });
        } else {
            letterTemplatesNL = null;
            letterTemplatesFR = null;
        }
        return new LetterTemplateFutureRecord(letterTemplatesNL, letterTemplatesFR);
    }

    /**
     * Asks the service to send an SMS code for the e-mail and PIN, then stores the response in the
     * confirmation popup so it can validate the code the user types.
     */
    private void startMFAFallbackUsingSMSFlow(final String email, final String pin) {
        LOG.info("Continuing MFA fallback login using SMS code.");
        doAsyncOnline(() -> mainInjector.getInstance(MFAService.class).authenticateUsingEMailPin_sendSMSCode(email,
                                                                                                             pin),
                      response -> {
                          LOG.info("MFA confirmation SMS code sent, opening popup for validation.");
                          // The response is set before the popup is activated, so the popup has it
                          // from the start.
                          confirmSMSCodePopupController.setValidatePinResponse(response);
                          confirmSMSCodePopupController.activate();
                      },
                      exception -> handleMFAException(exception));
    }

    /**
     * Shared by the direct e-mail/PIN path and the SMS confirmation path; the practice is read
     * from the form each time the method runs, retries included.
     */
    private void continueLoginUsingMFAToken(final MFAToken mfaToken) {
        final var practice = getPracticeData().getPractice();
        // Same online-then-offline pattern as onEIDLogin: a connection failure during the online
        // MFA login is retried offline with the same token.
        doAsync(() -> {
                    try {
                        context.triggerOnline();
                        return mainInjector.getInstance(LoginServiceOnline.class).loginWithMFA(practice, mfaToken);
                    } catch (final RuntimeException e) {
                        // Only connection failures switch to offline; other runtime exceptions are
                        // rethrown to the error handler below.
                        if (Context.isConnectionException(e)) {
                            logException(e, Level.INFO);
                            context.triggerOffline();
                            if (e instanceof final UpgradeClientException exception) {
                                context.setAvailableClientVersion(exception.getExpectedVersion());
                            }
                            return mainInjector.getInstance(LoginServiceOffline.class).loginWithMFA(practice, mfaToken);
                        } else {
                            throw e;
                        }
                    }
                },
                injector -> {
                    // The e-mail is taken from the token, not from the form, before the common
                    // login steps run.
                    setLastEmail(mfaToken.getEmail());
                    afterLoginActions(injector, l -> l.onLoggedIn(injector));
                },
                exception -> {
                    // An offline MFA login that is not supported goes to handleMFAException, which
                    // may offer the eID card number popup; other failures retry this method with
                    // the same token.
                    if (exception instanceof UnsupportedOfflineException) {
                        handleMFAException(exception);
                    } else {
                        handleException(exception, value -> this.continueLoginUsingMFAToken(mfaToken));
                    }
                });
    }

    /**
     * Chooses how an MFA failure ends: an eID card number popup, an error dialog, or the generic
     * onFailure handler.
     */
    private void handleMFAException(final Throwable exception) {
        // Connection and unsupported-offline failures are grouped because both mean the online MFA
        // check can't be completed.
        if (Context.isConnectionException(exception) || exception instanceof UnsupportedOfflineException) {
            // The card-number popup is offered only when the main local context exists; otherwise
            // the failure is wrapped with a localized offline message.
            if (context.getMainLocalContext() != null) {
                logException(exception, Level.INFO);
                eidCardNumberLoginPopupView.attach();
            } else {
                onFailure.response(new UnsupportedOfflineException(I18NUtility.getMessage("mfa.error.loginOffline"),
                                                                   exception));
            }
        } else if (exception instanceof EIDException) {
            LOG.log(Level.WARNING, "Could not retrieve EID information: ", exception);
            dialogs.error(exception, () -> setViewDisable(false));
        } else {
            // Any other MFA error is not shown here but handed to onFailure.
            onFailure.response(exception);
        }
    }

    /**
     * Shows the lock message with an unlock prompt; on OK the database is unlocked for the
     * exception's username and practice and afterUnlock runs, usually the retry of the failed
     * login.
     */
    private void handleDbLocked(final DbLockedException exception, final CallResponse<Void> afterUnlock) {
        logException(exception, Level.WARNING);

        dialogs.message(exception.getLocalizedMessage() + "\n"
                        + I18NUtility.getMessage("login.popup.databaselocked.unlock"),
                        "Error",
                        true,
                        dialogResult -> {
                            if (dialogResult == Dialogs.DialogResult.OK) {
                                doAsync(() -> {
                                            // This doAsync call passes no error handler.
                                            localDatabaseService.unlockDb(exception.getUsername(),
                                                                          exception.getPractice());
                                            return null;
                                        },
                                        afterUnlock);
                            } else {
                                // Declining ends the attempt through loginView.done(); the view is
                                // not re-enabled with setViewDisable here.
                                loginView.done();
                            }
                        });
    }

    /**
     * Reports a failed database reset; the dialog callback calls the connection dialog's done
     * method so it can take input again.
     */
    private void handleDbConnectionDialogError(final Throwable exception) {
        logException(exception, Level.SEVERE);
        dialogs.error(exception, databaseConnectionDialog::done);
    }

    /**
     * Dispatches login failures by type; the first matching branch wins, and retryHandler is used
     * only for a locked database.
     */
    private void handleException(final Throwable exception, final CallResponse<Void> retryHandler) {
        // A local database problem opens the connection dialog for that practice and user, where
        // onResetSelected or onCancelSelected continue.
        if (exception instanceof final LocalDatabaseException localDatabaseException) {
            logException(exception, Level.WARNING);
            databaseConnectionDialog.setModel(localDatabaseException.getPractice(),
                                              localDatabaseException.getUsername());
            databaseConnectionDialog.attach();
        } else if (exception instanceof final DbLockedException lockedException) {
            // The lock branch is the only one that retries, through handleDbLocked.
            handleDbLocked(lockedException, retryHandler);
        } else if (exception instanceof EIDException) {
            logException(exception, Level.WARNING);
            dialogs.error(exception, () -> setViewDisable(false));
        } else if (exception instanceof LoginFailedException) {
            logException(exception, Level.WARNING);
            dialogs.error(exception, () -> setViewDisable(false));
        } else if (exception instanceof FaqDocumentedException) {
            logException(exception, Level.WARNING);
            dialogs.error(exception, () -> setViewDisable(false));
        } else {
            // Unrecognized failures go to the generic onFailure handler and this method does not
            // re-enable the view.
            onFailure.response(exception);
        }
    }

    /**
     * Decides whether the user must work on behalf of a caregiver, and runs task either at once or
     * once a caregiver is chosen.
     */
    private void selectOnBehalfof(final Injector injector, final Runnable task) {
        // Assistants and GPs in training always need a caregiver; administrative users need one
        // only outside physio tenants.
        final var requiresOnBehalfOf = context.getMainLocalContext().getUser().getRoles().stream()
                                              .anyMatch(role -> RoleType.ASSISTANT == role.getRoleType() ||
                                                                RoleType.GP_IN_TRAINING == role.getRoleType() ||
                                                                (RoleType.ADMINISTRATIVE == role.getRoleType() &&
                                                                 !context.isPhysioTenant()));

        // A stored last choice lets the task run without a prompt; no stored choice, or a failed
        // lookup, opens the caregiver popup.
        if (requiresOnBehalfOf) {
            doAsync(() -> injector.getInstance(OnBehalfOfConfigurationService.class).findLastOnBehalfOf(context
                                                                                                                .getMainLocalContext()
                                                                                                                .getUser()),
                    lastOnBehalfOf -> {
                        if (lastOnBehalfOf == null) {
                            loadCaregivers(task);
                        } else {
                            context.getMainLocalContext().setOnBehalfof(lastOnBehalfOf);
                            task.run();
                        }
                    },
                    e -> loadCaregivers(task));
        } else {
            // Users who need no caregiver act on their own behalf, so the on-behalf-of user is
            // never left unset for them.
            context.getMainLocalContext().setOnBehalfof(context.getMainLocalContext().getUser());
            task.run();
        }
    }

    /**
     * Converts the count of applied migrations into a fraction for the progress view; the update
     * goes through doSync.
     */
    private void updateDatabaseMigrationProgress(final FXDatabaseMigrationInfo databaseMigrationInfo,
                                                 final int progress) {
        // For example 3 applied out of 12 pending gives 3 / 12 = 0.25; the cast to double keeps
        // the fraction from becoming 0.
        doSync(() -> databaseMigrationInfo.setProgress((double) progress / databaseMigrationInfo.getNrOfMigrations()));
    }

    /**
     * Fetches the caregivers and offers only active ones; task is stored first, so
     * onCaregiverSelect can resume it.
     */
    private void loadCaregivers(final Runnable task) {
        doAsync(() -> context.getMainInjector().getInstance(UserService.class).findCaregivers(),
                userList -> {
                    setAfterCaregiverSelected(task);

                    responsibleCaregiverPopupController.activate();
                    // The model is set after the popup is activated; inactive users are filtered
                    // out.
                    responsibleCaregiverPopupController.setModel(userList.stream()
                                                                         .filter(FXUser::getActive)
                                                                         .collect(Collectors.toList()));
                });
    }

    /**
     * Subscribes this controller to its views, popups, help controllers and the status page
     * service, and binds the status and database migration state of the context to the login
     * screen.
     */
    private void addListeners() {
        loginView.addListener(this);
        eidCardNumberLoginPopupView.addListener(this);
        databaseConnectionDialog.addListener(this);
        passwordChangePopupController.addListener(this);
        responsibleCaregiverPopupController.addListener(this);
        helpController.addListener(this);
        helpOptionsController.addListener(this);
        confirmSMSCodePopupController.addListener(this);
        resetPINPopupController.addListener(this);
        statusPageService.addListener(this);

        // The current status is shown at once; later changes of the status property are pushed to
        // the view through doSync.
        loginView.setStatus(context.getStatus());
        context.statusProperty().addListener((InvalidationListener) property -> doSync(() -> loginView.setStatus(
                context.getStatus())));
        // Migration changes go through SyncProperties.sync before reaching
        // onRunningDatabaseMigrationChanged.
        SyncProperties.sync(context.runningDatabaseMigrationProperty())
                      .addListener((ChangeListener<MonitorableFlyway>) (property, oldValue, newValue) -> onRunningDatabaseMigrationChanged(
                              property,
                              oldValue,
                              newValue));
    }

    /**
     * Replaces the migration progress view whenever the running migration changes: the old one is
     * detached, and a new one is shown only when migrations are pending.
     */
    private void onRunningDatabaseMigrationChanged(final ObservableValue property,
                                                   final MonitorableFlyway oldValue,
                                                   final MonitorableFlyway newValue) {
        // Detached whenever there was a previous migration, whether or not its view had been
        // attached.
        if (oldValue != null) {
            databaseMigrationProgressView.detach();
        }
        // Zero pending migrations shows no progress view, which also keeps
        // updateDatabaseMigrationProgress from dividing by zero.
        if (newValue != null && newValue.getPendingMigrations() > 0) {
            final var databaseMigrationInfo = new FXDatabaseMigrationInfo();
            databaseMigrationInfo.setSlowMigration(!newValue.getSlowMigrations()
                                                            .isEmpty());
            // The total comes from the migration info service's pending list; progress is the
            // applied list's size measured against it.
            databaseMigrationInfo.setNrOfMigrations(newValue.getMigrationInfoService()
                                                            .pending().length);
            databaseMigrationProgressView.setModel(databaseMigrationInfo);
            databaseMigrationProgressView.attach();
            // Each change to the applied migrations list reports its new size as the progress.
            newValue.appliedMigrationsProperty()
                    .addListener((ListChangeListener) change -> updateDatabaseMigrationProgress(
                            databaseMigrationInfo,
                            change.getList()
                                  .size()));
        }
    }
}
