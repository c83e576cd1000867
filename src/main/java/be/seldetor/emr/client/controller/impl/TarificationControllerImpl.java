/*
 * Drives the embedded TarifPlus browser view. Navigation requests are stored as a relative
 * location and sent to the view with goTo once an application session key exists; without a key, a
 * session is created first. Pages the browser visits are remembered in url so reactivation can
 * reload them. Links containing /OpenPatient are turned into a patient lookup for listeners.
 * Errors are shown once as an error page and kept until activation when the controller is
 * inactive. The try-and-buy flow opens an external page and restarts the session when the window
 * is activated again.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.TarificationController;
import be.seldetor.emr.client.controller.TarificationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.TarificationView;
import be.seldetor.emr.client.view.TarificationViewListener;
import be.seldetor.emr.common.dto.response.TarifPlusFileJobResponse;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class TarificationControllerImpl extends AbstractTarificationControllerImpl<TarificationControllerListener> implements TarificationController, TarificationViewListener {

    final protected TarificationView tarificationView;

    /**
     * Set when the try-and-buy page is opened externally and consumed by the next
     * onWindowActivated.
     */
    private boolean tryAndBuyInProgress = false;

    /**
     * Pending navigation target. An empty string means the default page, and null means the last
     * target was already sent to the view.
     */
    private String location = "";
    private String errorMessage;
    /**
     * Cleared to an empty string whenever an error message is set, so a failed page is not
     * reloaded.
     */
    private String url; // Storage URL of the visualization.

    @Inject
    public TarificationControllerImpl(
            final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final TarificationView view,
            final AccessManager accessManager,
            final HostServicesDelegate hostServicesDelegate,
            final PrinterService printerService) {
        super(injector, context, dialogs, view, accessManager, hostServicesDelegate, printerService);
        tarificationView = view;
    }

    //region Overriden Methods
    @Override
    public void activate() {
        super.activate();

        tarificationView.addListener(this);
        tarificationView.attach();

        // Precedence on activation: a pending location first, then the remembered browser url if a
        // session key exists, otherwise the default page.
        var location = getLocation();

        if (location != null) {
            setLocationToView(location);
        } else if (StringUtils.isNotBlank(url) && context.getTarifPlusApplicationSessionKey() != null) {
            tarificationView.loadUrl(url);
        } else {
            setLocationToView("");
        }

        // Applied last, so a pending error page replaces whatever navigation was just started.
        setErrorMessageToView(getErrorMessage());
    }

    @Override
    public void deactivate() {
        tarificationView.removeListener(this);
        tarificationView.detach();
        super.deactivate();
    }
    //endregion

    @Override
    public void openPatientOverview(final FXPatient patient) {
        // For patient id 42 the location becomes /overview/patient?id=42.
        setLocation("/overview/patient?id=%d".formatted(patient.getId()));
    }

    @Override
    public void openDefaultTarificationPage() {
        setLocation("");
    }

    @Override
    public void openCounterCorrection(final FXPatient patient, final FXPhysioApproach physioApproach) {
        // For patient 42 and approach origId 7 the query is id=42&selectedtab=counter&careplanid=7
        // with null prescription and agreement ids.
        var url = "/overview/patient?id=%d&selectedtab=counter&careplanid=%d&prescriptionid=null&agreementid=null".formatted(patient.getId(), physioApproach.getOrigId());
        LOG.debug("Navigating to counter correction : " + url);
        setLocation(url);
    }

    @Override
    public void openSessionOverview(final FXPatient patient, final FXPhysioPrescription physioPrescription) {
        setLocation("/overview/patient?id=%d&selectedtab=overview&careplanid=%d&prescriptionid=%d&agreementid=null".formatted(patient.getId(), physioPrescription.getPhysioApproach().getOrigId(), physioPrescription.getOrigId()));
    }

    @Override
    public void openSessionOverview(final FXPatient patient, final FXPhysioApproach physioApproach) {
        setLocation("/overview/patient?id=%d&selectedtab=overview&careplanid=%d&prescriptionid=null&agreementid=null".formatted(patient.getId(), physioApproach.getOrigId()));
    }

    @Override
    public void openStatistics(final FXPatient patient) {
        setLocation("/Report/SessionsMissingDocumentsForPatient?patientid=%s".formatted(patient.getId()));
    }

    @Override
    public void openToReceive(final FXPatient patient) {
        // The search key is the trimmed last name, a space, then the trimmed first name.
        setLocation("/overview/remainingSaldo?searchkey=%s&attheexpenseof=patient".formatted(patient.getPerson().getLastName().trim() + " " + patient.getPerson().getFirstName().trim()));
    }

    @Override
    public void createApplicationSession() {
        super.createApplicationSession();
    }

    @Override
    public void onTryAndBuy() {
        // Opens the try-and-buy page in the host browser; the flag makes the next window
        // activation start a new session.
        var tryAndBuyURL = context.getTarifPlusApplicationSessionKey().getTryAndBuyURL();
        if (StringUtils.isNotBlank(tryAndBuyURL)) {
            hostServicesDelegate.showDocument(tryAndBuyURL);
            setTryAndBuyInProgress(true);
        }
    }

    @Override
    public void onWindowActivated() {
        if (isTryAndBuyInProgress()) {
            // The flag is cleared first, so only the first activation after try-and-buy creates a
            // session.
            setTryAndBuyInProgress(false);
            createApplicationSession();
        }
    }

    @Override
    public void onBrowserLocationChanged(final String newLocation) {
        // OpenPatient links are handled by loading the patient dashboard and are not remembered as
        // the url to restore.
        if (StringUtils.containsIgnoreCase(newLocation, "/OpenPatient")) {
            loadPatientDashboard(extractPatientId(newLocation));
        } else {
            // Storing the URL to support the case of re-rendering
            // the view without changing its internal state from the
            // original settings.
            setUrl(newLocation);
        }

        // The base class sees every location change, including intercepted OpenPatient ones.
        super.onBrowserLocationChanged(newLocation);
    }

    String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onTarifPlusApplicationSessionStarting() {
        // The view stays disabled until printing finishes, the application closes or an exception
        // arrives; each of those re-enables it.
        setViewDisable(true);
    }

    @Override
    protected void printTarifPlusFileJob(final String fileJobId) {
        if (isActive()) {
            tarificationView.showPrintingMask();
        }
        super.printTarifPlusFileJob(fileJobId);
    }

    @Override
    protected void onTarifPlusPrintingFinished(final TarifPlusFileJobResponse tarifPlusPrintJobResponse) {
        setViewDisable(false);
        // After printing, the browser goes to the follow-up URL from the print job response.
        setLocation(tarifPlusPrintJobResponse.getFollowUpUrl());
    }

    @Override
    protected void onTarifPlusCloseApplication(final boolean cancel) {
        setViewDisable(false);
        setLocation("");
    }

    @Override
    protected void onTarifPlusException(final Throwable exception) {

        super.onTarifPlusException(exception);

        if (exception instanceof UnsupportedOfflineException) {
            LOG.info("Tarification not availaible offline");
        } else {
            LOG.error("Error during interaction with Tarification", exception);
        }

        // trimToEmpty turns a null message into an empty string, which setErrorMessageToView still
        // treats as non-null, so an error page is always shown.
        setErrorMessage(StringUtils.trimToEmpty(exception.getLocalizedMessage()));
        setViewDisable(false);
    }

    @Override
    protected void openDefaultTarification() {
        setLocation("");
    }

    //region Protected Methods
    protected long extractPatientId(String newLocation) {
        // The query is dropped and the path lowercased, so for "/app/OpenPatient/42?tab=1" the
        // split is ["", "app", "openpatient", "42"]; openpatient is at index 2, so index 3 gives 42.
        var splittedUrl = StringUtils.substringBefore(newLocation, "?").toLowerCase(Locale.ROOT).split("/");
        var indexOfPatientId = ArrayUtils.indexOf(splittedUrl, "openpatient") + 1;
        return Long.parseLong(splittedUrl[indexOfPatientId]);
    }

    protected void loadPatientDashboard(final long patientId) {
        doAsync(
                () -> injector.getInstance(PatientService.class).findById(patientId),
                (patient) -> listeners.forEach(l -> l.onPatientSelected(patient)));
    }

    protected boolean isTryAndBuyInProgress() {
        return tryAndBuyInProgress;
    }

    protected void setTryAndBuyInProgress(final boolean tryAndBuyInProgress) {
        this.tryAndBuyInProgress = tryAndBuyInProgress;
    }
    //endregion

    //region Private Methods
    private String getLocation() {
        return location;
    }

    private void setLocation(final String location) {
        // Stored first so activate can pick it up; when active it is sent to the view at once,
        // which may null it again.
        this.location = location;

        if (isActive()) {
            setLocationToView(location);
        } else {
            this.location = location;
        }
    }

    private void setLocationToView(final String location) {
        if (location != null) {
            // Without a session key the location stays stored and a session is requested instead
            // of navigating.
            if (context.getTarifPlusApplicationSessionKey() == null) {
                createApplicationSession(true);
            } else {
                // Nulling the location marks it as consumed, so the next activate falls back to
                // the remembered url.
                this.location = null;
                tarificationView.goTo(location);
            }
        }
    }

    private String getErrorMessage() {
        return errorMessage;
    }

    private void setErrorMessage(final String errorMessage) {
        // Dropping the url stops activate from reloading the page that failed.
        setUrl("");

        if (isActive()) {
            setErrorMessageToView(errorMessage);
        } else {
            this.errorMessage = errorMessage;
        }
    }

    private void setErrorMessageToView(final String errorMessage) {
        if (errorMessage != null) {
            tarificationView.showErrorPage(errorMessage);
            // The error is shown only once: clearing it after display keeps activate from showing
            // it again.
            this.errorMessage = null;
        }
    }
    //endregion
}
