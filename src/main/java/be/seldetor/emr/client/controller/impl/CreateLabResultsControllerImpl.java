/*
 * Connects the lab-results screen to external lab request applications and starts a chosen one for
 * the current patient and health insurance. A configured path ending in ".url" is treated as a web
 * app: its request is built from a template and opened through the host services, optionally after
 * a popup asks for missing login details that are then saved to the user configuration. Any other
 * path is launched as a local process with a generated request file. The view and the details
 * popup are attached and detached in step with this controller's activate and deactivate, and long
 * work runs through doAsync with the view disabled meanwhile.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateLabResultsController;
import be.seldetor.emr.client.controller.WebBasedLabRequestDetailsPopupController;
import be.seldetor.emr.client.controller.WebBasedLabRequestDetailsPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.client.view.CreateLabResultsView;
import be.seldetor.emr.client.view.CreateLabResultsViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CreateLabResultsControllerImpl extends ControllerImpl
        implements CreateLabResultsController, CreateLabResultsViewListener, WebBasedLabRequestDetailsPopupControllerListener {
    protected final static Logger LOG = Logger.getLogger(CreateLabResultsControllerImpl.class.getName());

    protected final CreateLabResultsView createLabResultsView;
    protected final WebBasedLabRequestDetailsPopupController webBasedLabRequestDetailsPopupController;
    protected final HostServicesDelegate hostServicesDelegate;
    /**
     * Process launches go through this injected Runtime instead of a static lookup, so
     * runLabRequestExecutable uses whatever instance is supplied.
     */
    protected final Runtime runtime;

    /**
     * Patient whose data is sent with every lab request; it is read when a request starts, not
     * when it was set.
     */
    private FXPatient patient;

    private FXHealthInsurance healthInsurance;

    /**
     * The user's stored web app configuration that the details popup is editing;
     * onWebBasedLabRequestOK copies the popup's values into it and isDirty reads its flag.
     */
    private FXWebBasedLabRequestConfiguration selectedWebBasedLabRequestConfiguration;

    /**
     * Cached list of lab request apps from setLabRequestExecutables, pushed into the view on each
     * activate.
     */
    private List<String> allExecutables;

    private Language recordLanguage;

    private boolean popupActiveOnDeactivate;

    @Inject
    public CreateLabResultsControllerImpl(final Injector injector,
                                          final LocalContext context,
                                          final Dialogs dialogs,
                                          final CreateLabResultsView createLabResultsView,
                                          final WebBasedLabRequestDetailsPopupController webBasedLabRequestDetailsPopupController,
                                          final HostServicesDelegate hostServicesDelegate,
                                          final Runtime runtime) {
        super(injector, context, dialogs, createLabResultsView);
        this.createLabResultsView = createLabResultsView;
        this.webBasedLabRequestDetailsPopupController = webBasedLabRequestDetailsPopupController;
        this.hostServicesDelegate = hostServicesDelegate;
        this.runtime = runtime;
        // Registered once in the constructor, so the popup's OK and Cancel callbacks reach this
        // controller even while it is inactive.
        this.webBasedLabRequestDetailsPopupController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // The view gets the record language and disabled state before it is attached, so it is
        // never shown with stale values.
        this.createLabResultsView.setRecordLanguage(getRecordLanguage());
        updateViewDisable(isViewDisable());
        createLabResultsView.addListener(this);
        createLabResultsView.attach();
        createLabResultsView.setLabRequestExecutables(getAllExecutables());
        // A popup that was still open when this controller was deactivated is shown again on
        // reactivation.
        if (popupActiveOnDeactivate) {
            popupActiveOnDeactivate = false;
            webBasedLabRequestDetailsPopupController.activate();
        }
    }

    @Override
    public void deactivate() {
        popupActiveOnDeactivate = webBasedLabRequestDetailsPopupController.isActive();
        if (popupActiveOnDeactivate) {
            webBasedLabRequestDetailsPopupController.deactivate();
        }
        // The view's list is cleared before detaching; activate fills it again from the cached
        // allExecutables.
        createLabResultsView.setLabRequestExecutables(null);
        createLabResultsView.detach();
        createLabResultsView.removeListener(this);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public boolean isDirty() {
        FXWebBasedLabRequestConfiguration model = getModel();
        // With no web app configuration selected (no popup shown yet) the controller is never
        // dirty.
        return (model != null && model.getDirty());
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        // A null patient keeps the previous record language instead of clearing it.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    public FXHealthInsurance getHealthInsurance() {
        return healthInsurance;
    }

    @Override
    public void setHealthInsurance(final FXHealthInsurance healthInsurance) {
        this.healthInsurance = healthInsurance;
    }

    @Override
    public void runLabRequest() {
        LOG.fine("CreateLabResultsControllerImpl.runLabRequest");
        // Look up the lab request executables from the client configuration; exactly one is expected:
        FXClientConfigurationData config = context.getClientConfigurationData();
        // When lab requests are disabled or the folder setting is blank, null is passed as the
        // folder and the configured apps come only from the user configuration handling in
        // LabResultUtils.
        String labRequestExecutables = config.getLabRequestEnabled() && StringUtils.isNotBlank(config.getLabRequestExeFolder())
                ? config.getLabRequestExeFolder()
                : null;

        List<String> allExecutables = LabResultUtils.getAllLabRequestApps(labRequestExecutables, context.getUserConfiguration());
        // No app or several apps leave the choice ambiguous, so the exception message lists
        // whatever was found, for example an empty list.
        if (allExecutables.size() != 1) {
            throw new IllegalStateException("Expected exactly one lab request application to be configured, but was: " + allExecutables);
        } else {
            runLabRequest(allExecutables.get(0));
        }
    }

    @Override
    public void runLabRequest(final String executablePath) {
        // The argument must be non-null; both branches dereference it.
        LOG.fine("CreateLabResultsControllerImpl.runLabRequest (" + executablePath + ")");
        // Special case for WebApps:
        if (executablePath.endsWith(".url")) {
            // See if "additional details" are required for this app, otherwise run as normal:
            FXWebBasedLabRequestConfiguration labRequestConfiguration = additionalDetailsRequiredFor(executablePath);
            if (labRequestConfiguration != null) {
                // Store selected webapp configuration for later use:
                setSelectedWebBasedLabRequestConfiguration(labRequestConfiguration);
                // Show dialog first, next onWebBasedLabRequestOK will be called when user click OK
                webBasedLabRequestDetailsPopupController.setModel(labRequestConfiguration.clone());
                webBasedLabRequestDetailsPopupController.activate();
            } else {
                // The ".url" suffix is cut off to get the app name, for example "labmed.url"
                // becomes "labmed", which then names the template and the configuration
                // properties.
                runLabRequestWebApp(patient, executablePath.substring(0, executablePath.length() - 4));
            }
        } else {
            runLabRequestExecutable(executablePath);
        }
    }

    @Override
    public void setLabRequestExecutables(final String labRequestExecutables) {
        setAllExecutables(LabResultUtils.getAllLabRequestApps(labRequestExecutables, context.getUserConfiguration()));
    }

    /**
     * onSuccess is triggered from the webBasedLabRequestDetailsPopupController
     * When additional details are required, run this lab request
     *
     * @see WebBasedLabRequestDetailsPopupControllerListener#onWebBasedLabRequestOK()
     */
    @Override
    public void onWebBasedLabRequestOK() {
        // And hide the popup again
        webBasedLabRequestDetailsPopupController.deactivate();

        // The stored configuration may be null if OK arrives without a prior popup request; then
        // only the popup's model is used.
        FXWebBasedLabRequestConfiguration cfg = getModel();
        // Patch the selected one with the popup's model
        final FXWebBasedLabRequestConfiguration model = webBasedLabRequestDetailsPopupController.getModel();
        if (model != null) {
            if (null != cfg) {
                cfg.map(model);
            }
            // The user configuration is taken from the popup's model, so the saved version carries
            // the edited details.
            final FXUserConfiguration userConfiguration = model.getUserConfiguration();
            final FXUser user = context.getUser();
            final FXPatient patient = getPatient();

            // The view stays disabled through the save and the following web app launch;
            // runLabRequestWebApp re-enables it once the request is shown.
            setViewDisable(true);
            doAsync(
                    () -> {
                        // Need to update the user configuration with the saved details
                        // Filter the configurations without an app name out first
                        final Iterator<FXWebBasedLabRequestConfiguration> it = userConfiguration.getWebBasedLabRequestConfigurations().iterator();
                        while (it.hasNext()) {
                            final FXWebBasedLabRequestConfiguration labRequestConfiguration = it.next();
                            if (StringUtils.isBlank(labRequestConfiguration.getAppName())) {
                                // Entries without an app name are dropped from the list before
                                // saving, so this save also removes them from the user
                                // configuration.
                                it.remove();
                            }
                        }
                        return injector.getInstance(UserConfigurationService.class).updateUserConfiguration(user, userConfiguration);
                    },
                    updatedUserConfiguration -> {
                        // Now this succeeded, we should also update the context
                        context.setUserConfiguration(updatedUserConfiguration);
                        // The web app starts only after the save succeeded and the context holds
                        // the updated configuration, so the template sees the new credentials.
                        runLabRequestWebApp(patient, model.getAppName());
                    });
        }
    }

    @Override
    public void onWebBasedLabRequestCancel() {
        // Hide this popup
        webBasedLabRequestDetailsPopupController.deactivate();
    }

    public FXWebBasedLabRequestConfiguration getModel() {
        return selectedWebBasedLabRequestConfiguration;
    }

    /**
     * @param selectedWebBasedLabRequestConfiguration the selectedWebBasedLabRequestConfiguration to set
     */
    public void setSelectedWebBasedLabRequestConfiguration(final FXWebBasedLabRequestConfiguration selectedWebBasedLabRequestConfiguration) {
        this.selectedWebBasedLabRequestConfiguration = selectedWebBasedLabRequestConfiguration;
    }

    /**
     * @return the allExecutables
     */
    public List<String> getAllExecutables() {
        return allExecutables;
    }

    /**
     * @param allExecutables the allExecutables to set
     */
    public void setAllExecutables(final List<String> allExecutables) {
        this.allExecutables = allExecutables;
        // While inactive only the field changes; activate pushes it to the view later.
        if (isActive()) {
            createLabResultsView.setLabRequestExecutables(allExecutables);
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            createLabResultsView.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * Determines whether or not an executable name (like for example "labmed.url") has
     * "additional details required" configuration set
     *
     * @param appUrl the executable name, ending in ".url"
     * @return the WebBasedLabRequestConfiguration (if present and if we need additional details), otherwise null
     */
    private FXWebBasedLabRequestConfiguration additionalDetailsRequiredFor(final String appUrl) {
        // Check the property webbasedlabrequest.<app>.requiresDetails:
        final boolean requiresDetails =
                Configuration.getBooleanProperty("webbasedlabrequest." + appUrl.substring(0, appUrl.lastIndexOf(".url")) + ".requiresDetails", false);

        // The property defaults to false, so an app without it never gets the popup.
        if (requiresDetails) {
            // And only consider the data when it isn't filled in:
            final FXUserConfiguration userConfiguration = context.getUserConfiguration();
            if (userConfiguration != null) {
                for (final FXWebBasedLabRequestConfiguration labRequestConfiguration : userConfiguration.getWebBasedLabRequestConfigurations()) {
                    // appUrl is equal to .url appended getAppName()
                    if (appUrl.equals(labRequestConfiguration.getAppName() + ".url")) {
                        // And now also check whether it really has an empty configuration:
                        if (StringUtils.isBlank(labRequestConfiguration.getUserName())
                                || StringUtils.isBlank(labRequestConfiguration.getPassword())) {
                            // Only a missing user name or password triggers the popup; if both are
                            // filled, the method goes on and returns null.
                            return labRequestConfiguration;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void runLabRequestWebApp(final FXPatient patient, final String appName) {
        // A GP in training sends requests as the logged-in user; everyone else sends them as the
        // user acted on behalf of.
        final FXUser user = context.isGPInTraining() ? context.getUser() : context.getOnBehalfof();
        final FXHealthInsurance healthInsurance = getHealthInsurance();
        final FXUserConfiguration userConfiguration = context.getUserConfiguration();
        final FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();
        final Language userLanguage = context.getUserLanguage();

        // Need to check whether there's consent to transmit contact information externally:
        final SearchConsentsRequest request = new SearchConsentsRequest();
        request.setCodedContent("contactinformationexternal");
        request.setConsentType(ConsentValueType.DENIED);

        doAsync(
                () -> CollectionUtils.isEmpty(injector.getInstance(ConsentService.class).find(patient, request)),
                consentForPatientData -> {
                    final Map<String, Object> templateParameters = LabResultUtils.buildCreateLabRequestParameters(user,
                            userConfiguration,
                            clientConfigurationData,
                            consentForPatientData,
                            userLanguage,
                            patient,
                            healthInsurance,
                            appName);
                    // The template is chosen by app name, for example "labmed" reads
                    // "/templates/labrequest/labmed.url.mv".
                    final String templatePath = "/templates/labrequest/" + appName + ".url.mv";
                    final boolean requiresPOST = Configuration.getBooleanProperty("webbasedlabrequest." + appName + ".requiresPOST", false);

                    setViewDisable(true);
                    // A configured POST app gets a generated request file, any other app a GET
                    // URL; both are handed to showDocument and re-enable the view.
                    if (requiresPOST) {
                        doAsync(
                                () -> LabResultUtils.createLabPostRequestFile(templatePath, templateParameters),
                                requestFile -> {
                                    setViewDisable(false);
                                    hostServicesDelegate.showDocument(requestFile);
                                });
                    } else {
                        doAsync(
                                () -> LabResultUtils.createLabGetRequestUrl(templatePath, templateParameters),
                                requestFile -> {
                                    setViewDisable(false);
                                    hostServicesDelegate.showDocument(requestFile);
                                });
                    }
                });
    }

    private void runLabRequestExecutable(final String executablePath) {
        final FXPatient patient = getPatient();
        final FXUser doctor = context.isGPInTraining() ? context.getUser() : context.getOnBehalfof();
        final FXHealthInsurance healthInsurance = getHealthInsurance();
        final FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();

        final SearchConsentsRequest request = new SearchConsentsRequest();
        request.setCodedContent("contactinformationexternal");
        request.setConsentType(ConsentValueType.DENIED);

        setViewDisable(true);
        doAsync(
                () -> {
                    // First, fetch additional information:
                    final Set<FXAddress> doctorAddresses =
                            injector.getInstance(AddressService.class).getUserAddressBookEntries(doctor);
                    final Set<FXAddress> patientAddresses =
                            injector.getInstance(AddressService.class).getPatientAddressBookEntries(patient);

                    // Patient data may only be shared when no denied consent for external contact information exists
                    final boolean consentForPatientData = CollectionUtils.isEmpty(injector.getInstance(ConsentService.class).find(patient, request));
                    // Already "populate" the patient here with the retrieved addresses
                    patient.getPerson().setAddresses(patientAddresses);
                    final File iniFile = LabResultUtils.generateLabRequestFile(patient, healthInsurance,
                            doctor, doctorAddresses, clientConfigurationData, consentForPatientData);
                    // The app gets the absolute path of the generated file as its only argument;
                    // the callback does not wait for the process and only re-enables the view.
                    return runtime.exec(new String[]{executablePath, iniFile.getAbsolutePath()});
                },
                process -> setViewDisable(false));
    }
}
