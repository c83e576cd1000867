/*
 * Drives a paginated list of exam student tenants. It loads the first page together with the user
 * configuration and the export-availability status, then keeps fetching further pages while the
 * view says it needs more. Each view event (CSV upload, delete all, CSV export, planning and
 * downloading exported data) runs an ExamStudentTenantService call through doAsync, then either
 * reloads the list or just releases the view with done(). Two pending flags stop a second refresh
 * or page load from starting while one is running. The current PaginatedRequest is the paging
 * state shared by refresh and later page loads, and every failure goes through
 * onFailureWithOffline.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.UserManagementExaminationController;
import be.seldetor.emr.client.controller.UserManagementExaminationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ExamStudentTenantService;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.UserManagementExaminationView;
import be.seldetor.emr.client.view.UserManagementExaminationViewListener;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXExamStudentTenant;
import be.seldetor.emr.dto.javafx.FXExamStudentTenantDataResponse;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;

import javafx.util.Pair;

/**
 * Controller for the {@link UserManagementExaminationView}.
 */
public class UserManagementExaminationControllerImpl extends ControllerWithListenersImpl<UserManagementExaminationControllerListener> implements UserManagementExaminationController, UserManagementExaminationViewListener {

    protected final UserManagementExaminationView userManagementExaminationView;
    /**
     * Shared failure callback, built in the constructor and passed as the error handler of every
     * doAsync call below.
     */
    protected final CallResponse<Throwable> onFailureWithOffline;
    /**
     * Paging state for the current list; each refresh replaces it and each onRequestMoreData call
     * reuses it.
     */
    private PaginatedRequest paginatedRequest;
    /**
     * Set while refresh is loading, and cleared on its success and in onFailureWithOffline.
     */
    private boolean refreshPending;
    private boolean loadMoreDataPending;

    @Inject
    public UserManagementExaminationControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, UserManagementExaminationView view) {
        super(injector, context, dialogs, view);
        this.userManagementExaminationView = view;
        this.userManagementExaminationView.addListener(this);
        // Both pending flags are cleared first so a failed load does not block all later refreshes
        // and page loads. An UnsupportedOfflineException is not shown as an error: listeners are
        // told the operation is unsupported offline and the view is released with done(). Any
        // other throwable goes to the inherited onFailure handler.
        this.onFailureWithOffline = throwable -> {
            setRefreshPending(false);
            setLoadMoreDataPending(false);
            if (throwable instanceof UnsupportedOfflineException) {
                listeners.forEach(UserManagementExaminationControllerListener::onUnsupportedOperationInOfflineMode);
                userManagementExaminationView.done();
            } else {
                onFailure.response(throwable);
            }
        };
    }

    @Override
    public void activate() {
        super.activate();
        userManagementExaminationView.attach();
        // Every activation reloads the list from scratch.
        refresh();
    }

    @Override
    public void deactivate() {
        userManagementExaminationView.detach();
        super.deactivate();
    }

    @Override
    public void onInputCsvFileSelected(final File inputCsvFile) {
        doAsync(() -> {
            // The list is reloaded only after the upload call has returned, through the success
            // callback.
            injector.getInstance(ExamStudentTenantService.class).upload(inputCsvFile);
            return null;
        }, value -> refresh(), onFailureWithOffline);
    }

    @Override
    public void refresh() {
        // A refresh requested while one is running is dropped, not queued. For example, an upload
        // that finishes during a reload does not start a second reload.
        if (isRefreshPending()) {
            return;
        }
        setRefreshPending(true);
        userManagementExaminationView.showLoadingMask();

        // A new request restarts paging. It is stored so that later onRequestMoreData calls work
        // from the results of this load.
        final PaginatedRequest paginatedRequest = new PaginatedRequest();
        setPaginatedRequest(paginatedRequest);

        final FXUser user = context.getUser();
        // The three loads are started independently. The user is read from the context now, before
        // the tasks run.
        final Future<FXUserConfiguration> userConfigurationResponse = doAsync(() -> injector.getInstance(UserConfigurationService.class).getUserConfiguration(user));
        final Future<FXExamStudentTenantDataResponse> examStudentTenantDataResponse = doAsync(() -> injector.getInstance(ExamStudentTenantService.class).isExportDataAvailable());
        final Future<List<FXExamStudentTenant>> examStudentTenants = doAsync(() -> injector.getInstance(ExamStudentTenantService.class).find(paginatedRequest));

        // Wait for all three loads, then apply their results together
        doAsync(() -> new Pair(userConfigurationResponse.get(), new Pair(examStudentTenantDataResponse.get(), examStudentTenants.get())), pair -> {
            // The combining task blocks on all three futures, so this callback runs only when
            // every load has succeeded, and a failure in any of them goes to onFailureWithOffline.
            // The flag is cleared first so the onRequestMoreData call below and later refreshes
            // are not blocked.
            setRefreshPending(false);

            // The configuration loaded for the current user replaces the one held in the shared
            // context.
            context.setUserConfiguration((FXUserConfiguration) pair.getKey());

            userManagementExaminationView.setStudentTenantDataAvailable(((Pair<FXExamStudentTenantDataResponse, List<FXExamStudentTenant>>) pair.getValue()).getKey());
            // The request is updated with the first page before the view receives it, so a
            // follow-up onRequestMoreData works from a request that already holds these results.
            paginatedRequest.updateWithResults((Collection) ((Pair) pair.getValue()).getValue());
            userManagementExaminationView.setModel(((Pair<FXExamStudentTenantDataResponse, List<FXExamStudentTenant>>) pair.getValue()).getValue());

            userManagementExaminationView.done();

            // If the first page does not satisfy the view, the next page is fetched right away.
            if (userManagementExaminationView.needsMoreData()) {
                onRequestMoreData();
            }
        }, onFailureWithOffline);
    }

    @Override
    public void onRequestMoreData() {
        if (isLoadMoreDataPending()) {
            return;
        }
        setLoadMoreDataPending(true);

        // Captured once, so the callback can tell whether a refresh has replaced the field in the
        // meantime.
        final PaginatedRequest paginatedRequest = getPaginatedRequest();
        doAsync(() -> injector.getInstance(ExamStudentTenantService.class).find(paginatedRequest),
                examStudentTenants -> {
                    // Cleared before the recursive call below, because otherwise the guard at the
                    // top would stop it.
                    setLoadMoreDataPending(false);
                    // A page of a request that a refresh has since replaced is dropped, and paging
                    // continues from the current request.
                    if (paginatedRequest != getPaginatedRequest()) {
                        if (!isRefreshPending() && userManagementExaminationView.needsMoreData()) {
                            onRequestMoreData();
                        }
                        return;
                    }
                    paginatedRequest.updateWithResults(examStudentTenants);
                    userManagementExaminationView.addMoreData(examStudentTenants);
                    userManagementExaminationView.done();

                    // Keeps chaining page loads, one page per round, until the view stops asking
                    // for more data.
                    if (userManagementExaminationView.needsMoreData()) {
                        onRequestMoreData();
                    }
                }, onFailureWithOffline);
    }

    @Override
    public void onDeleteAll() {
        // Nothing is deleted unless the user confirms with OK. On any other result the view is
        // just released with done().
        dialogs.message(I18NUtility.getMessage("usermanagement.examination.delete.confirmation"), null, true, dialogResult -> {
            if (dialogResult == Dialogs.DialogResult.OK) {
                doAsync(() -> {
                    injector.getInstance(ExamStudentTenantService.class).deleteAll();
                    return null;
                }, value -> refresh(), onFailureWithOffline);
            } else {
                userManagementExaminationView.done();
            }
        });
    }

    @Override
    public void onExportCsv(final File outputDirectory) {
        doAsync(() -> {
            // Exporting does not change the list, so success only releases the view and does not
            // reload.
            injector.getInstance(ExamStudentTenantService.class).exportCsv(outputDirectory);
            return null;
        }, value -> userManagementExaminationView.done(), onFailureWithOffline);
    }

    @Override
    public void onPlanExportStudentTenantData(final boolean enable, final Date afterLastModificationDate) {
        doAsync(() -> {
            // Success triggers a full refresh, which also re-reads the export-data availability
            // shown by the view.
            injector.getInstance(ExamStudentTenantService.class).planExportStudentTenantData(enable, afterLastModificationDate);
            return null;
        }, value -> refresh(), onFailureWithOffline);
    }

    @Override
    public void onDownloadStudentTenantData(final File outputDirectory) {
        doAsync(() -> {
            injector.getInstance(ExamStudentTenantService.class).exportStudentTenantData(outputDirectory);
            return null;
        }, value -> userManagementExaminationView.done(), onFailureWithOffline);
    }

    /**
     * These accessors are protected, so subclasses can read and replace the paging state and the
     * pending flags.
     */
    protected PaginatedRequest getPaginatedRequest() {
        return paginatedRequest;
    }

    protected void setPaginatedRequest(PaginatedRequest paginatedRequest) {
        this.paginatedRequest = paginatedRequest;
    }

    protected boolean isRefreshPending() {
        return refreshPending;
    }

    protected void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    protected boolean isLoadMoreDataPending() {
        return loadMoreDataPending;
    }

    protected void setLoadMoreDataPending(boolean loadMoreDataPending) {
        this.loadMoreDataPending = loadMoreDataPending;
    }
}
