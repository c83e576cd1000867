/*
 * Runs the telematics contribution screen. It fills the year and caregiver selectors and loads
 * statistics asynchronously from PrimotoService. Results reach the view only while the controller
 * is active. CEBAM and GMR registration changes are saved through UserConfigurationService. Sumehr
 * figures load as a chain of four calls (user sumehr, user GMR, practice sumehr, practice GMR),
 * each started from the previous success callback, and a pending flag lets only one chain run at a
 * time. Medication scheme figures use their own flag. Offline failures become listener
 * notifications through OfflineFailureCallResponse.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.GMRSubscriptionPopupController;
import be.seldetor.emr.client.controller.GMRSubscriptionPopupControllerListener;
import be.seldetor.emr.client.controller.TelematicsContributionController;
import be.seldetor.emr.client.controller.TelematicsContributionControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PrimotoService;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.utils.PrimotoStatisticsUtil;
import be.seldetor.emr.client.utils.ProcessQueue;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.TelematicsContributionView;
import be.seldetor.emr.client.view.TelematicsContributionViewListener;
import be.seldetor.emr.common.enums.statistics.QueryType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXPrimotoStatistics;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.time.Month;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TelematicsContributionControllerImpl extends ControllerWithListenersImpl<TelematicsContributionControllerListener> implements
    TelematicsContributionController,
    TelematicsContributionViewListener, GMRSubscriptionPopupControllerListener, ShortcutHandler {

    protected static final Logger LOG = Logger.getLogger(TelematicsContributionControllerImpl.class.getName());
    /**
     * Computed once when the class is initialised: 31 December of the previous year. For a class
     * loaded during year Y this holds 31 December of Y-1, and it stays fixed for as long as the
     * class is loaded.
     */
    private static final Date SUMEHR_STATISTICS_DATE = DateTimeUtils
        .addYearToDate(DateTimeUtils.getSpecificDateInCurrentYear(Month.DECEMBER, 31), -1);
    /**
     * Also fixed at class initialisation: 1 July of the previous year, so 1 July of Y-1 when
     * loaded during year Y.
     */
    private static final Date MEDICATION_SCHEME_STATISTICS_DATE = DateTimeUtils
        .addYearToDate(DateTimeUtils.getSpecificDateInCurrentYear(Month.JULY, 1), -1);

    protected final TelematicsContributionView view;
    protected final HostServicesDelegate hostServicesDelegate;
    protected final GMRSubscriptionPopupController gmrSubscriptionPopupController;
    /**
     * Keeps CEBAM preference updates in order. Each entry's update resumes the queue with
     * continueProcessing from the server success or failure callback in updateUserConfiguration.
     */
    private final ProcessQueue userConfigQueue = new ProcessQueue();

    protected FXPrimotoStatistics userStatistics;
    protected FXPrimotoStatistics practiceStatistics;

    protected FXUser caregiver;
    /**
     * Starts true, so the first activation fills years and caregivers. It is then cleared, and
     * later activations only reload sumehr statistics. onRefresh reloads without touching this
     * flag.
     */
    protected boolean mustReload;
    /**
     * Set when a statistics load starts and cleared on its final success or on any failure. While
     * it is set, new load requests are dropped, not queued.
     */
    protected boolean sumehrStatisticsPending;
    protected boolean medicationSchemeStatisticsPending;

    @Inject
    public TelematicsContributionControllerImpl(final Injector injector,
                                                final LocalContext context,
                                                final Dialogs dialogs,
                                                final TelematicsContributionView view,
                                                final HostServicesDelegate hostServicesDelegate,
                                                final GMRSubscriptionPopupController gmrSubscriptionPopupController) {
        super(injector, context, dialogs, view);
        this.view = view;
        // Registers this controller as the view listener so that UI events reach the on* callbacks
        // below.
        this.view.addListener(this);
        this.mustReload = true;
        this.sumehrStatisticsPending = false;

        this.hostServicesDelegate = hostServicesDelegate;
        this.gmrSubscriptionPopupController = gmrSubscriptionPopupController;
        this.gmrSubscriptionPopupController.addListener(this);
    }

    @Override
    public void activateExtraSubModule(ExtraSubModule extraSubModule) {

        throw new UnsupportedOperationException();

    }

    @Override
    public void activate() {
        super.activate();
        this.view.attach();
        // Reapplies the controller's current disable state to the view that was just attached.
        updateViewDisable(isViewDisable());
        // Only a logged-in caregiver has the GMR registration and CEBAM preference pushed into the
        // view.
        if (context.isLoggedUserCaregiver()) {
            setUserConfiguration(context.getUserConfiguration());
        }

        if (mustReload) {
            initYears();
            initCaregivers();
            mustReload = false;
        } else {
            // On later activations, sumehr figures are refreshed for the caregiver already
            // selected. The call does nothing if a chain is still pending.
            loadSumehrStatistics(getCaregiver());
        }
    }

    @Override
    public void deactivate() {
        view.detach();
        // Leaves the view enabled when the screen is left, so it is not stuck disabled on its next
        // attach.
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onPrintOverview() {
    }

    @Override
    public void onEditShortcutPressed() {
    }

    @Override
    public void onRefresh() {
        initYears();
        initCaregivers();
    }

    @Override
    public void onSaveShortCutPressed() {
    }

    @Override
    public void onDeleteShortcutPressed() {
    }

    @Override
    public void onLinkClicked(String url) {
        hostServicesDelegate.showDocument(url);
    }

    @Override
    public void onCEBAMPrefChange(boolean CEBAMPref) {
        // Disables the view until the server answers. The success or failure callback in
        // updateUserConfiguration enables it again.
        this.setViewDisable(true);
        QueueEntry queueEntry = new QueueEntry();

        queueEntry.setOnProcess(() -> {
            // The clone is made when the entry runs, not when the toggle fires. An earlier queued
            // update has therefore already stored its server response in context. The context copy
            // stays unchanged until the server confirms.
            FXUserConfiguration userConfig = context.getUserConfiguration().clone();
            userConfig.setCebamSubscription(CEBAMPref);

            updateUserConfiguration(userConfig);
        });
        this.userConfigQueue.add(queueEntry);

        this.userConfigQueue.process();
    }

    @Override
    public void onSubscribeEGMR() {
        this.gmrSubscriptionPopupController.activate();
    }

    @Override
    public void loadSumehrStatistics(FXUser user) {
        FXStatisticsQuery query = new FXStatisticsQuery();
        query.setType(QueryType.INTERNAL);
        query.setQueryDate(SUMEHR_STATISTICS_DATE);
        // The query is built on every call, but it is only used when no sumehr chain is in flight.
        if (!this.sumehrStatisticsPending) {
            this.sumehrStatisticsPending = true;
            loadSumehrStatisticsForUser(user, query);
        }
    }

    @Override
    public void loadMedicationSchemeStatistics(FXUser user) {
        FXStatisticsQuery query = new FXStatisticsQuery();
        query.setType(QueryType.INTERNAL);
        query.setQueryDate(MEDICATION_SCHEME_STATISTICS_DATE);
        // Same drop-if-busy guard as the sumehr load, using a separate flag so the two loads can
        // overlap.
        if (!this.medicationSchemeStatisticsPending) {
            this.medicationSchemeStatisticsPending = true;
            loadMedicationSchemeStatistics(user, query);
        }
    }

    @Override
    public void onCancel(boolean hideSubscriptionButton) {
        this.gmrSubscriptionPopupController.deactivate();
        // The popup can close after this screen was deactivated, so the view is only touched while
        // active.
        if (isActive()) {
            this.view.setRegisteredToMyCareNetGMR(hideSubscriptionButton);
        }
    }

    @Override
    public void onOperationPerformedInOfflineMode() {
        listeners.forEach(TelematicsContributionControllerListener::onOperationPerformedInOfflineMode);
    }

    @Override
    public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
        listeners.forEach(l -> l.onEHealthCommunicationException(exception));
        // The popup is closed after the listeners were told about the failure.
        this.gmrSubscriptionPopupController.deactivate();
    }

    @Override
    public void onSubscribed() {
        this.gmrSubscriptionPopupController.deactivate();

        // Unlike the CEBAM path, this update neither disables the view nor goes through
        // userConfigQueue. The result is written to context and then shown.
        FXUserConfiguration userConfig = context.getUserConfiguration().clone();
        userConfig.setRegisteredToMyCareNetGMR(true);

        doAsync(() -> injector.getInstance(UserConfigurationService.class).updateUserConfiguration(context.getOnBehalfof(), userConfig),
                response -> {
                    context.setUserConfiguration(response);
                    setUserConfiguration(response);
                }
        );
    }

    /**
     * Merges caregivers and GPs in training into a HashSet. A user returned by both calls
     * therefore appears once, by FXUser equality, and no order is kept.
     */
    protected void initCaregivers() {
        setViewDisable(true);
        doAsync(() -> {
                    Set<FXUser> users = new HashSet<>();
                    users.addAll(injector.getInstance(UserService.class).findCaregivers());
                    users.addAll(injector.getInstance(UserService.class).findGPInTraining());
                    return users;
                },
                users -> {
                    // The view is enabled again before the active check, so the disable state is
                    // reset even if the screen closed during the call.
                    setViewDisable(false);
                    if (isActive()) {
                        view.setUsers(users);
                        // Preselects the user on whose behalf the session is acting.
                        setCaregiver(context.getOnBehalfof());
                        view.initUser(caregiver);
                    }
                }, new OfflineFailureCallResponse());
    }

    protected void initYears() {
        // LinkedHashSet keeps insertion order. With current year Y the selector lists Y-10 up to
        // Y+10 in ascending order, 21 entries.
        Set<Integer> years = new LinkedHashSet<>();

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = currentYear - 10; i <= currentYear + 10; i++) {
            years.add(i);
        }
        if (isActive()) {
            view.setYears(years);
            // The initial selection comes from PrimotoStatisticsUtil, not from the current year
            // directly.
            view.initYear(PrimotoStatisticsUtil.getPrimotoDataYear(Calendar.getInstance()));
        }
    }

    protected FXPrimotoStatistics getUserStatistics() {
        return userStatistics;
    }

    protected void setUserStatistics(FXPrimotoStatistics userStatistics) {
        this.userStatistics = userStatistics;
    }

    protected FXUser getCaregiver() {
        return caregiver;
    }

    protected void setCaregiver(FXUser caregiver) {
        this.caregiver = caregiver;
    }

    protected FXPrimotoStatistics getPracticeStatistics() {
        return practiceStatistics;
    }

    protected void setPracticeStatistics(FXPrimotoStatistics practiceStatistics) {
        this.practiceStatistics = practiceStatistics;
    }

    protected void setUserConfiguration(final FXUserConfiguration userConfiguration) {
        if (userConfiguration != null && isActive()) {
            view.setRegisteredToMyCareNetGMR(userConfiguration.getRegisteredToMyCareNetGMR());
            view.setCEBAMPref(userConfiguration.getCebamSubscription());
        }
    }

    private void loadUserStatistics(final FXUser user, final int requestYear) {
        doAsync(
                () -> injector.getInstance(PrimotoService.class).getPrimotoStatistics(user, requestYear),
                statistics -> {
                    setUserStatistics(statistics);
                    if (isActive()) {
                        view.setUserModel(statistics);
                    }
                },
                new OfflineFailureCallResponse(exception -> {
                    logException(exception, Level.SEVERE);
                    // The view model is cleared in the dialog callback, so only after the error
                    // dialog is handled, and only if the screen is still active.
                    dialogs.error(exception, () -> {
                        if (isActive()) {
                            view.setUserModel(null);
                        }
                    });
                })
        );
    }

    private void loadPracticeStatistics(final int requestYear) {
        doAsync(
                () -> injector.getInstance(PrimotoService.class).getPracticePrimotoStatistics(requestYear),
                statistics -> {
                    setPracticeStatistics(statistics);
                    if (isActive()) {
                        view.setPracticeModel(statistics);
                    }
                },
                new OfflineFailureCallResponse(exception -> {
                    logException(exception, Level.SEVERE);
                    // Same error handling as the user statistics: log, show the dialog, then clear
                    // the practice model if still active.
                    dialogs.error(exception, () -> {
                        if (isActive()) {
                            view.setPracticeModel(null);
                        }
                    });
                })
        );
    }

    /**
     * First step of the sumehr chain: the user's sumehr count. The view is disabled only for this
     * step.
     */
    private void loadSumehrStatisticsForUser(final FXUser user, final FXStatisticsQuery query) {
        this.setViewDisable(true);
        doAsync(
                () -> injector.getInstance(PrimotoService.class).getPrimotoSumehrStatisticsForUser(user, query),
                numberSumehr -> {
                    // The view is enabled as soon as the user's sumehr count arrives. The
                    // remaining three steps run with the view enabled.
                    this.setViewDisable(false);
                    loadGmrStatisticsForUser(user, query, numberSumehr);
                },
                exception -> {
                    // Every failure path in the chain clears the pending flag so that a later
                    // loadSumehrStatistics call can start again. The error is then handed to the
                    // inherited onFailure handler.
                    this.sumehrStatisticsPending = false;
                    onFailure.response(exception);
                }
        );
    }

    /**
     * Second step: the user's GMR count is shown together with the sumehr count from step one,
     * then the practice figures are requested.
     */
    private void loadGmrStatisticsForUser(final FXUser user, final FXStatisticsQuery query, final int numberSumehr) {
        doAsync(
                () -> injector.getInstance(PrimotoService.class).getPrimotoGMRStatisticsForUser(user, query),
                numberGMR -> {
                    if (isActive()) {
                        view.setSumehrStatisticsForUser(numberSumehr, numberGMR);
                    }

                    // The chain continues even when the view is inactive, so the pending flag is
                    // still cleared at the end.
                    loadSumehrStatisticsForPractice(user, query);
                },
                exception -> {
                    this.sumehrStatisticsPending = false;
                    onFailure.response(exception);
                }
        );
    }

    /**
     * Third step: the practice sumehr count, queried with the same user and query, is carried into
     * the last step.
     */
    private void loadSumehrStatisticsForPractice(final FXUser user, final FXStatisticsQuery query) {
        doAsync(
                () -> injector.getInstance(PrimotoService.class).getPrimotoSumehrStatisticsForPractice(user, query),
                numberSumehr -> {
                    loadGmrStatisticsForPractice(query, numberSumehr);
                },
                exception -> {
                    this.sumehrStatisticsPending = false;
                    onFailure.response(exception);
                }
        );
    }

    private void loadGmrStatisticsForPractice(final FXStatisticsQuery query, final int numberSumehr) {
        doAsync(
                () -> injector.getInstance(PrimotoService.class).getPrimotoGMRStatisticsForPractice(query),
                numberGMR -> {
                    if (isActive()) {
                        view.setSumehrStatisticsForPractice(numberSumehr, numberGMR);
                    }
                    // The only success path that ends the sumehr chain and allows the next load.
                    this.sumehrStatisticsPending = false;
                },
                exception -> {
                    this.sumehrStatisticsPending = false;
                    onFailure.response(exception);
                }
        );
    }

    /**
     * One call, with no chain. The flag is cleared after success or failure.
     */
    private void loadMedicationSchemeStatistics(FXUser user, FXStatisticsQuery query) {
        doAsync(
                () -> injector.getInstance(PrimotoService.class).getPrimotoMedicationSchemeStatistics(user, query),
                numberMedicationSchemes -> {

                    if (isActive()) {
                        view.setMedicationSchemeStatistics(numberMedicationSchemes);
                    }
                    this.medicationSchemeStatisticsPending = false;
                },
                exception -> {
                    this.medicationSchemeStatisticsPending = false;
                    onFailure.response(exception);
                }
        );
    }

    /**
     * The success and failure callbacks both enable the view again and resume userConfigQueue.
     */
    private void updateUserConfiguration(final FXUserConfiguration userConfiguration) {
        doAsync(
                () -> injector.getInstance(UserConfigurationService.class).updateUserConfiguration(context.getOnBehalfof(), userConfiguration),
                response -> {
                    setViewDisable(false);
                    context.setUserConfiguration(response);
                    setUserConfiguration(response);

                    // The queue resumes after the response is stored in context, so the next
                    // queued entry clones the updated configuration.
                    userConfigQueue.continueProcessing();
                },
                exception -> {
                    setViewDisable(false);
                    userConfigQueue.continueProcessing();
                    onFailure.response(exception);
                }
        );
    }

    /**
     * While active, sends UnsupportedOfflineException to the offline notification. Every other
     * error, and offline errors after deactivation, goes to the wrapped handler. The no-argument
     * form wraps the inherited onFailure as it was at construction.
     */
    class OfflineFailureCallResponse implements CallResponse<Throwable> {
        final CallResponse<Throwable> defaultCallResponse;

        public OfflineFailureCallResponse() {
            this.defaultCallResponse = onFailure;
        }

        public OfflineFailureCallResponse(CallResponse<Throwable> defaultCallResponse) {
            this.defaultCallResponse = defaultCallResponse;
        }

        @Override
        public void response(final Throwable exception) {
            if (isActive() && exception instanceof UnsupportedOfflineException) {
                onOperationPerformedInOfflineMode();
            } else {
                defaultCallResponse.response(exception);
            }
        }
    }
}
