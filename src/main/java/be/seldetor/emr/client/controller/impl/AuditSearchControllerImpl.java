/*
 * Backs the audit search form. It keeps one FXAuditSearchData model, created lazily with action
 * ACCESS and a window from this time yesterday until now, and it loads the list of distinct audit
 * users once, sorted by name. When the user searches, the date and optional HH:mm text fields are
 * merged into full start and end timestamps on the model before it is handed to listeners through
 * onSearch. Patient quick searches are serialized so at most one runs at a time. The result or
 * cancellation of an advanced search closes the active sub-controller through
 * ActiveControllerHelper.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AdvancedSearchControllerListener;
import be.seldetor.emr.client.controller.AuditSearchController;
import be.seldetor.emr.client.controller.AuditSearchControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AuditLogService;
import be.seldetor.emr.client.view.AuditSearchView;
import be.seldetor.emr.client.view.AuditSearchViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXAuditSearchData;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.security.LogAction;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAuditUser;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AuditSearchControllerImpl
extends ControllerWithListenersImpl<AuditSearchControllerListener>
implements AuditSearchController, AdvancedSearchControllerListener, AuditSearchViewListener {
    /**
     * Orders users by 'firstname lastname' ignoring case, so 'anna Peeters' comes before 'Bart
     * Aerts'.
     */
    private static final Comparator<FXAuditUser> USER_COMPARATOR = (a, b) -> {
        String aStr = a.getFirstname() + " " + a.getLastname();
        String bStr = b.getFirstname() + " " + b.getLastname();

        return aStr.compareToIgnoreCase(bStr);
    };

    protected final AuditSearchView auditSearchView;
    /**
     * Activated last in activate and deactivated first in deactivate; it is also closed and reset
     * when an advanced search ends.
     */
    protected final ActiveControllerHelper activeControllerHelper;

    /**
     * Created by getModel or replaced by refresh. onPatientSelected writes to it directly, so it
     * relies on activate or refresh having created it.
     */
    private FXAuditSearchData model;
    /**
     * Null means the list has not arrived yet. activate starts a load only then, so a second
     * activation while a load is still running starts another one.
     */
    private List<FXAuditUser> users;
    private boolean quickSearchInProgress;
    /**
     * While a quick search runs, only the most recent key is kept here; earlier waiting keys are
     * overwritten.
     */
    private String pendingPatientQuickSearchKey;


    @Inject
    public AuditSearchControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, AuditSearchView auditSearchView) {
        super(injector, context, dialogs, auditSearchView);
        this.auditSearchView = auditSearchView;
        auditSearchView.addListener(this);
        activeControllerHelper = new ActiveControllerHelper(this);
    }

    // ---------------------------------------------------------------------------------------------
    // LIFECYCLE
    // ---------------------------------------------------------------------------------------------

    @Override
    public void activate() {
        super.activate();

        // First load collections
        if(getUsers() == null) {
            // Asynchronous: the view gets the users later through setUsers, after it is already
            // attached.
            loadUsers();
        }

        // Then render the view
        auditSearchView.attach();
        auditSearchView.setModel(getModel());
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();
        auditSearchView.detach();
        super.deactivate();
    }



    // ---------------------------------------------------------------------------------------------
    // VIEW LISTENER
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onAuditSearch() {
        // Works on the model in place: its start and end dates are overwritten with the combined
        // timestamps, so the view's model holds them afterwards.
        FXAuditSearchData model = getModel();

        Date fromDate = model.getStartDate();
        Date tillDate = model.getEndDate();
        String fromTimeTxt = model.getStartDateTime(); // e.g. '06:00'
        String tillTimeTxt = model.getEndDateTime(); // e.g. '21:00'

        Date sUpdatedDate;
        // Time text is expected as HH:mm. For example, '06:00' gives 6 and 0, and the start
        // becomes that day at 06:00:00; without a time, the start falls back to midnight.
        if(fromTimeTxt != null && !fromTimeTxt.isEmpty()) {
            String[] arr = fromTimeTxt.split(":");
            assert(arr.length == 2);
            int hours = Integer.parseInt(arr[0]);
            int minutes = Integer.parseInt(arr[1]);
            sUpdatedDate = DateTimeUtils.formatDate(fromDate, hours, minutes, 0);
        }else {
            // reset to start of the day
            sUpdatedDate = DateTimeUtils.formatDate(fromDate, 0, 0, 0);
        }
        // default start date
        model.setStartDate(sUpdatedDate);

        Date eUpdatedDate;
        // The end time is parsed the same way. Without it, an end date of today becomes the
        // current instant so entries logged up to now are included, and any other day runs to
        // 23:59:59.
        if(tillTimeTxt != null && !tillTimeTxt.isEmpty()) {
            String[] arr = tillTimeTxt.split(":");
            assert(arr.length == 2);
            int hours = Integer.parseInt(arr[0]);
            int minutes = Integer.parseInt(arr[1]);
            eUpdatedDate = DateTimeUtils.formatDate(tillDate, hours, minutes, 0);
        }else if(DateTimeUtils.isToday(tillDate)) {
            // always take system date to ensure up-to-date
            eUpdatedDate = new Date();
        }else {
            // set to end of the day
            eUpdatedDate = DateTimeUtils.formatDate(tillDate, 23, 59, 59);
        }
        // default end date
        model.setEndDate(eUpdatedDate);

        listeners.forEach(l -> l.onSearch(model));
    }

    @Override
    public void onAdvancedSearchResultReceived(final FXSearchPatientResponse patients) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        // The false flag tells this result apart from a quick search result, which passes true.
        auditSearchView.setPatientQuickSearchResult(patients, false);
    }

    @Override
    public void onAdvancedSearchCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onPatientQuickSearch(final String key) {
        // Only 1 quick search active at the same time
        if(quickSearchInProgress) {
            pendingPatientQuickSearchKey = key;
            return;
        }else {
            quickSearchInProgress = true;
        }
        doPatientQuickSearch(key);
    }

    @Override
    public void onPatientSelected(final FXSearchPatientResponseItem patient) {
        model.setPatient(patient);
    }

    @Override
    public void refresh() {
        // Resets to the same defaults as getModel and shows them, dropping any selected patient;
        // the user list is kept and not reloaded.
        FXAuditSearchData data = new FXAuditSearchData();
        data.setAction(LogAction.ACCESS);
        data.setStartDate(DateTimeUtils.addDayToCurrentDateWithTime(-1));
        data.setEndDate(new Date());
        data.setStartDateMask(DateMaskEnum.DDMMYYYY);
        data.setEndDateMask(DateMaskEnum.DDMMYYYY);
        model = data;
        auditSearchView.setModel(model);
    }

    // ---------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    // ---------------------------------------------------------------------------------------------

    public List<FXAuditUser> getUsers() {
        return users;
    }

    public void setUsers(List<FXAuditUser> users) {
        this.users = users;
        // Also pushes the list to the view, so every assignment is shown at once.
        auditSearchView.setUsers(users);
    }

    private void loadUsers() {
        doAsync(() -> {
                    return injector.getInstance(AuditLogService.class).findDinstinctAuditUsers();
                },
                users -> {
                    // Sorted in place on the list returned by the service before it is stored.
                    Collections.sort(users, USER_COMPARATOR);
                    setUsers(users);
                },
                exception -> {
                    if(exception instanceof UnsupportedOfflineException) {
                        onOperationPerformedInOfflineMode();
                    }else {
                        // Non-offline failures go to the inherited onFailure handler.
                        onFailure.response(exception);
                    }
                });
    }

    private FXAuditSearchData getModel() {
        if(model == null) {
            FXAuditSearchData data = new FXAuditSearchData();
            data.setAction(LogAction.ACCESS);
            data.setStartDate(DateTimeUtils.addDayToCurrentDateWithTime(-1)); // one day before, same day same time
            data.setEndDate(new Date());
            data.setStartDateMask(DateMaskEnum.DDMMYYYY);
            data.setEndDateMask(DateMaskEnum.DDMMYYYY);
            model = data;
        }
        return model;
    }

    private void doPatientQuickSearch(final String key) {
        doAsync(() -> {
                    return injector.getInstance(AuditLogService.class).quickSearch(key);
                },
                value -> {
                    // After a result is shown, the parked key, if any, is searched next while the
                    // flag stays set. For example, typing 'ja', 'jan' and 'jans' during the first
                    // search queries only 'ja' and then 'jans'.
                    auditSearchView.setPatientQuickSearchResult(value, true);
                    String pendingKey = pendingPatientQuickSearchKey;
                    if(pendingKey != null) {
                        pendingPatientQuickSearchKey = null;
                        doPatientQuickSearch(pendingKey);
                    }else {
                        quickSearchInProgress = false;
                    }
                },
                exception -> {
                    // A failure drops any parked key and clears the flag, so the next keystroke
                    // starts a fresh search.
                    pendingPatientQuickSearchKey = null;
                    quickSearchInProgress = false;

                    if(exception instanceof UnsupportedOfflineException) {
                        onOperationPerformedInOfflineMode();
                    }else {
                        onFailure.response(exception);
                    }
                });
    }

    private void onOperationPerformedInOfflineMode() {
        listeners.forEach(l -> l.onOperationPerformedInOfflineMode());
    }

}
