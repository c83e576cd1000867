/*
 * Runs a worklist view that hosts a browser page, and turns navigation inside that page into
 * actions: opening a patient dashboard, opening the attestation popup, or opening a
 * payment-registration page. The constructor registers this controller as a listener on both the
 * view and the tarification popup controller, so browser location changes and the popup's close
 * event arrive here. On activation the view is attached and given the user id and access token
 * from the context before it loads. The popup is activated through activeControllerHelper and
 * reset through it again when the popup closes.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.TarificationPopupControllerListenerV2;
import be.seldetor.emr.client.controller.TarificationPopupControllerV2;
import be.seldetor.emr.client.controller.WorkListController;
import be.seldetor.emr.client.controller.WorkListView;
import be.seldetor.emr.client.controller.WorklistControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.WorklistBrowserViewListener;
import be.seldetor.emr.common.utils.Configuration;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class WorkListControllerImpl extends ControllerWithListenersImpl<WorklistControllerListener>
        implements WorkListController, WorklistBrowserViewListener, TarificationPopupControllerListenerV2 {

    protected final WorkListView workListView;
    protected final ActiveControllerHelper activeControllerHelper;
    private final TarificationPopupControllerV2 tarificationPopupControllerV2;

    /**
     * Overwritten from the context on every activation by pushContextDataToWorklistView.
     */
    private Long userId;
    private String accessToken;


    @Inject
    public WorkListControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final WorkListView view,
                                  final TarificationPopupControllerV2 tarificationPopupControllerV2) {
        super(injector, context, dialogs, view);

        this.workListView = view;
        this.workListView.addListener(this);

        this.tarificationPopupControllerV2 = tarificationPopupControllerV2;
        this.tarificationPopupControllerV2.addListener(this);

        // Wraps this controller so that a child controller such as the tarification popup can be
        // activated on its behalf and later reset.
        activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        setActive(true);
        workListView.attach();
        pushContextDataToWorklistView();
    }

    @Override
    public void deactivate() {
        // The view is detached before the base deactivation, which is the reverse of the order
        // used in activate.
        workListView.detach();
        super.deactivate();
    }

    @Override
    public void onBrowserLocationChanged(final String newLocation) {
        // Markers are tested in this order, matching case-insensitively, and only the first match
        // acts. A location with none of the three markers is ignored.
        if (StringUtils.containsIgnoreCase(newLocation, "/openPatientDashboard")) {
            openPatientDashboard(extractPatientIdFromOpenPatientDashboardUrl(newLocation));
        } else if (StringUtils.containsIgnoreCase(newLocation, "/openAttestPopUp")) {
            openAttestPopUp(extractPatientIdFromOpenAttestPopUpUrl(newLocation));
        } else if (StringUtils.containsIgnoreCase(newLocation, "/patientbillingmonitoring")) {
            openPaymentRegistration(newLocation);
        }
    }

    @Override
    public void onTarificationPopupClose() {
        // Undoes the activation made in openAttestPopUp once the popup reports that it has closed.
        activeControllerHelper.deactivateAndResetActiveController();
    }

    protected void openPatientDashboard(final long patientId) {
        // The patient is fetched by id through doAsync, and the result is handed to every
        // registered listener's onPatientSelected.
        doAsync(() -> injector.getInstance(PatientService.class).findById(patientId),
                patient -> listeners.forEach(l -> l.onPatientSelected(patient)));
    }

    protected void openAttestPopUp(final long patientId) {
        doAsync(() -> injector.getInstance(PatientService.class).findById(patientId),
                patient -> {
                    // The patient is set before activation, so the popup starts with that patient.
                    tarificationPopupControllerV2.setPatient(patient);
                    activeControllerHelper.activateController(tarificationPopupControllerV2);
                }
        );
    }

    protected void openPaymentRegistration(final String url) {
        String tarificationUrl = Configuration.getProperty("tarification.individualflow.url");
        String relativeUrl = url.substring(url.indexOf("patientbillingmonitoring"));
        listeners.forEach(l -> l.onOpenPaymentRegistration(tarificationUrl + relativeUrl));
    }

    /**
     * Takes everything after the marker, so "/openPatientDashboard/42" gives 42. A missing marker
     * yields an empty string, and any trailing slash or query leaves a non-numeric string; in both
     * cases parseLong throws NumberFormatException.
     */
    protected long extractPatientIdFromOpenPatientDashboardUrl(final String url) {
        return Long.parseLong(StringUtils.substringAfter(url, "/openPatientDashboard/"));
    }

    /**
     * Parses the same way as the dashboard variant, with the same NumberFormatException on empty
     * or non-numeric text after the marker.
     */
    protected long extractPatientIdFromOpenAttestPopUpUrl(final String url) {
        return Long.parseLong(StringUtils.substringAfter(url, "/openAttestPopUp/"));
    }

    private void pushContextDataToWorklistView() {
        this.userId = context.getUser().getId();
        this.accessToken = context.getQuaroMexToken().getAccessToken();
        // The token and user id reach the view before goTo, so they are in place when the view
        // navigates.
        this.workListView.configureToken(accessToken, userId);
        this.workListView.goTo("");
    }

}
