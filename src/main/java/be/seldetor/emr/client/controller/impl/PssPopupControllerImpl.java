/*
 * Runs the PSS decision-support web page in a popup and relays messages between that page and the
 * rest of the client. openPss first checks the IAM token in the background. If the check returns
 * an activation URL, only that login page is opened. Otherwise the stored disclaimer preference is
 * pushed into the browser context, and then the controller activates and loads the configured URL
 * on the JavaFX thread. Actions sent back by the page go through onPssAction: closing, saving
 * disclaimer acceptance, forwarding a single prescribed medication to listeners, or answering
 * patient-data and access-token requests with sendCommand.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PssPopupController;
import be.seldetor.emr.client.controller.PssPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.IamService;
import be.seldetor.emr.client.service.PssService;
import be.seldetor.emr.client.service.UserPreferenceService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PssPopupView;
import be.seldetor.emr.client.view.javafx.FXPssBrowserContext;
import be.seldetor.emr.client.view.javafx.medication.MedicationData;
import be.seldetor.emr.client.view.javafx.pss.PssConclusionModel;
import be.seldetor.emr.common.dto.pss.PssSupportParameter;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.PssAction;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Injector;

import java.util.List;
import java.util.Map;

import javafx.application.Platform;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class PssPopupControllerImpl extends ControllerWithListenersImpl<PssPopupControllerListener>
  implements PssPopupController
{
  private final static Logger LOG = LogManager.getLogger(PssPopupControllerImpl.class);

  private final PssPopupView pssPopupView;
  private final FXPssBrowserContext pssBrowserContext;
  private final HostServicesDelegate hostServicesDelegate;
  /**
   * One mapper with default settings is used both to parse the conclusion JSON and to parse the
   * support-parameter list sent by the page.
   */
  private final ObjectMapper objectMapper = new ObjectMapper();

  /**
   * Read from configuration once, when the instance is built, and loaded again by every openPopup
   * call.
   */
  private final String PSS_URL = Configuration.getProperty("pss.integrated.url");

  /**
   * Instantiates a new {@link PssPopupControllerImpl} instance.
   *
   * @param injector the injector
   * @param context the context
   * @param dialogs the dialogs
   * @param pssPopupView the {@link PssPopupView} instance
   * @param pssBrowserContext the {@link FXPssBrowserContext} instance
   * @param hostServicesDelegate the {@link HostServicesDelegate} instance
   */
  @Inject
  public PssPopupControllerImpl(final Injector injector,
                                final LocalContext context,
                                final Dialogs dialogs,
                                final PssPopupView pssPopupView,
                                final FXPssBrowserContext pssBrowserContext,
                                final HostServicesDelegate hostServicesDelegate)
  {
    super(injector, context, dialogs, pssPopupView);
    this.pssPopupView = pssPopupView;
    this.pssBrowserContext = pssBrowserContext;
    this.hostServicesDelegate = hostServicesDelegate;
  }

  @Override
  public void activate()
  {
    super.activate();
    // The view is attached before this controller registers as its listener, and deactivate undoes
    // these steps in the reverse order.
    pssPopupView.attach();
    // Applies the controller's current disable state to the newly attached view.
    updateViewDisable(isViewDisable());
    pssPopupView.addListener(this);
  }

  @Override
  public void deactivate()
  {
    pssPopupView.removeListener(this);
    pssPopupView.detach();
    // Clears the disable state while leaving, so the view is not left disabled.
    updateViewDisable(false);
    super.deactivate();
  }

  @Override
  public boolean isActive()
  {
    return false;
  }

  /**
   * (non-Javadoc)
   *
   * @see be.seldetor.emr.client.controller.PssPopupController#openPss()
   */
  @Override
  public void openPss()
  {
    LOG.info("Opening PSS Professional - checking eHealth IAM status first");
    // The token check runs off the UI thread, and the callback decides between the login page and
    // the popup.
    doAsync(() ->
            {
              IamService iamService = injector.getInstance(IamService.class);
              return iamService.checkActiveEhealthIamToken();
            },
            iamResponse ->
            {
              String activateUrl = iamResponse.getActivateIamTokenUrl();
              // A non-blank activation URL means there is no active token. Only the login page is
              // shown and the popup stays closed, so openPss has to be called again after logging
              // in.
              if (StringUtils.isNotBlank(activateUrl))
              {
                LOG.info("User not logged in to eHealth IAM, opening login page");
                hostServicesDelegate.showDocument(activateUrl);
              }
              else
              {
                LOG.info("User is logged in to eHealth IAM, opening PSS popup");
                // User is already logged in - open PSS popup normally
                openPssPopup();
              }
            },
            exception ->
            {
              LOG.error("Error checking eHealth IAM status: {}", exception.getMessage(), exception);
              dialogs.error(exception, null);
            });
  }

  /**
   * Opens the PSS popup after checking eHealth IAM status
   */
  private void openPssPopup()
  {
    // Load the disclaimer preference from UserPreferenceService before loading PSS
    doAsync(() ->
            {
              UserPreferenceService service = injector.getInstance(UserPreferenceService.class);
              // This value is read back from the "true" string that handleDisclaimerAccepted
              // stores under the same key.
              return service.getValueAsBoolean("pssDisclaimerAccepted");
            },
            disclaimerAccepted ->
            {
              LOG.info("Loaded PSS disclaimer preference: {}", disclaimerAccepted);

              // Set the disclaimer flag in the browser context so the page can query it
              pssBrowserContext.setDisclaimerAccepted(disclaimerAccepted);

              // Now load the PSS page on the JavaFX Application Thread
              Platform.runLater(() ->
                                {
                                  // Activation and page loading both happen on the JavaFX thread,
                                  // because they touch the view.
                                  activate();
                                  pssPopupView.loadWebPage(PSS_URL);
                                });
            },
            exception ->
            {
              LOG.error("Error loading PSS disclaimer preference: {}", exception.getMessage(), exception);
              // Even if loading fails, still load the page (safer to show disclaimer)
              pssBrowserContext.setDisclaimerAccepted(false);

              // Still load the PSS page even if preference loading fails
              Platform.runLater(() ->
                                {
                                  activate();
                                  pssPopupView.loadWebPage(PSS_URL);
                                });
            });
  }

  /**
   * (non-Javadoc)
   *
   * @see be.seldetor.emr.client.controller.PssPopupController#onPopupClose()
   */
  @Override
  public void onPopupClose()
  {
    LOG.info("PSS popup closed by user");
    deactivate();
  }

  /**
   * (non-Javadoc)
   *
   * @see be.seldetor.emr.client.controller.PssPopupController#onPssAction(be.seldetor.emr.dto.javafx.PssAction)
   */
  @Override
  public void onPssAction(final PssAction pssAction)
  {
    LOG.info("Received PSS action [{}]", pssAction);
    // The raw data string is passed on only for PRESCRIBE_MEDICATION, REQUEST_PATIENT_DATA and
    // SAVE, and patientId is used only for REQUEST_PATIENT_DATA.
    switch (pssAction.action())
    {
      case CLOSE -> onPopupClose();
      case DISCLAIMER_ACCEPTED -> handleDisclaimerAccepted();
      case PRESCRIBE_MEDICATION -> handleUserConclusion(pssAction.data());
      case REQUEST_PATIENT_DATA -> handlePatientDataRequest(pssAction.patientId(), pssAction.data());
      case REQUEST_PSS_ACCESS_TOKEN -> handlePssAccessTokenRequest();
      case SAVE -> handleSaveAction(pssAction.data());
      // Reached by any action constant that has no case above; it is only logged.
      default -> LOG.warn("Unknown PSS action: {}", pssAction);
    }
  }

  /**
   * Stores the acceptance of the PSS disclaimer as a user preference.
   */
  private void handleDisclaimerAccepted()
  {
    LOG.info("Handling PSS disclaimer acceptance");
    doAsync(() ->
            {
              UserPreferenceService service = injector.getInstance(UserPreferenceService.class);
              // Stored as the text "true" so that the getValueAsBoolean call in openPssPopup
              // returns true the next time the popup opens.
              service.saveOrUpdateUserPreference("pssDisclaimerAccepted", "true");
              // The supplier has to return something, so null stands in as the result of this
              // write-only call.
              return null;
            },
            result -> LOG.info("PSS disclaimer acceptance saved successfully"),
            exception -> LOG.error("Error saving PSS disclaimer acceptance: {}", exception.getMessage(), exception));
  }

  /**
   * Handles the conclusion sent by PSS and prefills a prescription when exactly one medication is given.
   *
   * @param data the conclusion as JSON
   */
  private void handleUserConclusion(final String data)
  {
    LOG.info("[PSS] Handling user conclusion with data: {}", data);

    // User opted out: no data at all, or an explicit "null"
    if (StringUtils.isBlank(data) || "null".equals(data.trim()))
    {
      LOG.info("[PSS] User opted out (other reason / no support option) — closing without prefill");
      onPopupClose();
      return;
    }

    try
    {
      // Every branch below closes the popup, and the two "not possible" branches close it before
      // showing the message dialog.
      PssConclusionModel conclusionModel = objectMapper.readValue(data, PssConclusionModel.class);

      // Defensive: the parsed conclusion may be null
      if (conclusionModel == null)
      {
        LOG.info("[PSS] Conclusion is null — closing without prefill");
        onPopupClose();
        return;
      }

      // No medications selected → nothing to prefill
      if (!conclusionModel.hasMedications())
      {
        LOG.info("[PSS] Conclusion has no medications — closing without prefill");
        onPopupClose();
        return;
      }

      // Multiple medications → cannot prefill into a single prescription field
      if (conclusionModel.medications().size() > 1)
      {
        LOG.warn("[PSS] Multiple medications in conclusion — cannot prefill");
        onPopupClose();
        dialogs.messageKey("pss.prescribing.notpossible", /* owner */ null,
            pssBrowserContext.getLanguage(), /* fullSize */ false, /* onClose */ null);
        return;
      }

      // Exactly one medication
      MedicationData medication = conclusionModel.medications().get(0);
      // Prefilling needs a VMP group. A single medication with a blank vmpGroup gets the same "not
      // possible" message as the multi-medication case.
      if (StringUtils.isBlank(medication.vmpGroup()))
      {
        LOG.warn("[PSS] No VMP Group ID in conclusion medication — cannot prefill");
        onPopupClose();
        dialogs.messageKey("pss.prescribing.notpossible", null,
            pssBrowserContext.getLanguage(), false, null);
        return;
      }

      LOG.info("[PSS] Prefilling prescription from PSS conclusion (VMP {})", medication.vmpGroup());

      // Listeners receive the medication before the popup closes.
      listeners.forEach(l -> l.onMedicationData(medication));
      onPopupClose();
    }
    catch (Exception e)
    {
      // Any parse or mapping failure, such as malformed JSON, closes the popup and then shows the
      // exception in an error dialog.
      LOG.error("[PSS] Error parsing conclusion data: {}", e.getMessage(), e);
      onPopupClose();
      dialogs.error(e, null);
    }
  }

  private void handlePatientDataRequest(final Long patientId, final String data)
  {
    try
    {
      // The page's parameter list is parsed right here, before the service call runs through
      // doAsync.
      List<PssSupportParameter> parameters = objectMapper.readValue(data, new TypeReference<List<PssSupportParameter>>() {});
      doAsync(() ->
              {
                PssService service = injector.getInstance(PssService.class);
                return service.getPatientData(patientId, parameters);
              },
              response ->
              {
                // The service result is wrapped under "matchedCodes" and sent as the argument of
                // the page function "handlePatientSituationResponse". Map.of does not accept a
                // null value, so the response must not be null.
                Map<String, Object> responseObject = Map.of("matchedCodes", response);
                pssBrowserContext.sendCommand("handlePatientSituationResponse", responseObject);
              });
    }
    catch (Exception e)
    {
      LOG.error("[PSS] Error patient data request: {}", e.getMessage(), e);
      onPopupClose(); // close in case of a disaster
      dialogs.error(e, null);
    }
  }

  private void handlePssAccessTokenRequest()
  {
    try
    {
      doAsync(() ->
              {
                PssService service = injector.getInstance(PssService.class);
                return service.getAccessToken();
              },
              accessToken ->
              {
                // The token is sent under "accessToken" to "handleAccessTokenResponse". Map.of
                // requires the token to be non-null.
                Map<String, Object> responseObject = Map.of("accessToken", accessToken);
                pssBrowserContext.sendCommand("handleAccessTokenResponse", responseObject);
              });
    }
    catch (Exception e)
    {
      LOG.error("[PSS] Error access token data request: {}", e.getMessage(), e);
      onPopupClose(); // close in case of a disaster
      dialogs.error(e, null);
    }
  }

  private void handleSaveAction(final String data)
  {
    LOG.info("Handling save action: {}", data);
    // no further handling
  }

}
