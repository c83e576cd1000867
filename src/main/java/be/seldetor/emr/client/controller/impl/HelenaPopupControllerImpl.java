/*
 * Drives the browser popup in which a patient is registered with Helena. On activate it fetches
 * the patient's registration link in the background and loads it into the view. It then watches
 * the browser's location: a success or cancel URL closes the popup through listeners'
 * onCloseHelena. A success URL also fetches the registration result, opens any returned PDF, and
 * finally reports onSuccessfulRegistration.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.HelenaPopupController;
import be.seldetor.emr.client.controller.HelenaPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HelenaException;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.view.BrowserPopupView;
import be.seldetor.emr.client.view.BrowserPopupViewListenerBrowser;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.helena.response.HelenaRegistrationFinishedResponse;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.Base64;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

public class HelenaPopupControllerImpl
    extends ControllerWithListenersImpl<HelenaPopupControllerListener>
    implements HelenaPopupController, BrowserPopupViewListenerBrowser {
  private final HostServicesDelegate hostServicesDelegate;
  private final BrowserPopupView browserPopupView;
  private FXPatient patient;

  @Inject
  public HelenaPopupControllerImpl(
      final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final BrowserPopupView view,
      final HostServicesDelegate hostServicesDelegate) {
    super(injector, context, dialogs, view);
    this.hostServicesDelegate = hostServicesDelegate;
    this.browserPopupView     = view;
  }

  @Override
  public void activate() {
    super.activate();
    // The link is requested before the view attaches. Because loadUrl only runs when the
    // background call completes, the popup may show briefly with no page loaded.
    retrieveHelenaRegistrationLink();
    browserPopupView.attach();
    browserPopupView.addListener(this);
  }

  @Override
  public void deactivate() {
    browserPopupView.removeListener(this);
    browserPopupView.detach();
    super.deactivate();
  }

  @Override
  public void onWebViewLocationChanged(String newLocation) {
    // The match is a case-insensitive substring test, so a location like
    // ".../Registration/Success?id=1" counts as success.
    if (StringUtils.containsIgnoreCase(newLocation, "registration/success")) {
      // The popup is closed before the result is fetched, and the patient is captured now, so the
      // background work does not depend on the popup staying open.
      onPopupClose();
      FXPatient patient = getPatient();
      doAsync(() -> {
        HelenaRegistrationFinishedResponse helenaResponse = injector
            .getInstance(HelenaService.class)
            .retrievePatientData(patient);
        String pdfString = helenaResponse.getPdf();
        if (pdfString != null) {
          // The base64 PDF is decoded into a temporary ".pdf" file and opened through host
          // services. A null pdf skips this step, and the response is still returned.
          File pdf = FileUtils.createTmpFileWithExtension(".pdf", Base64.getDecoder()
              .decode(pdfString), true);
          hostServicesDelegate.showDocument(pdf);
        }
        return helenaResponse;
      }, helenaRegistrationFinishedResponse -> listeners
          .forEach(l -> l.onSuccessfulRegistration()));
    } else if (StringUtils.containsIgnoreCase(newLocation, "registration/cancel")) {
      onPopupClose();
    }
  }

  @Override
  public void onFileDownloaded(File file) {
  }

  @Override
  public FXPatient getPatient() {
    return patient;
  }

  @Override
  public void setPatient(final FXPatient patient) {
    this.patient = patient;
  }

  @Override
  public void onPopupClose() {
    listeners.forEach(l -> l.onCloseHelena());
  }

  private void retrieveHelenaRegistrationLink() {
    FXPatient patient = getPatient();
    // With no patient or a blank INSS, no link is requested and the attached popup stays empty.
    if (patient != null && StringUtils.isNotBlank(patient.getPerson().getInss())) {

      doAsync(() -> {
        HelenaService helenaService = injector.getInstance(HelenaService.class);
        return helenaService.retrieveRegistrationLink(patient);
      }, registrationLink -> {
        // Gives the view a predicate that is true for the same two URL fragments that
        // onWebViewLocationChanged handles.
        browserPopupView.setURLCallback(url -> StringUtils
            .containsIgnoreCase(url, "registration/success") || StringUtils
            .containsIgnoreCase(url, "registration/cancel"));
        browserPopupView.loadUrl(registrationLink);
      }, exception -> {
        // Every failure is logged as a warning. An offline exception gets its own message, and
        // dismissing either dialog sends onCloseHelena, so the parent deactivates this popup.
        logException(exception, Level.WARNING);
        if (exception instanceof UnsupportedOfflineException) {
          dialogs.error(new HelenaException(I18NUtility
              .getMessage("Medical.privacyMgt.helena.error.offline")), () -> listeners
                  .forEach(l -> l.onCloseHelena()));
        } else {
          dialogs.error(new HelenaException(I18NUtility.getMessage("Medical.privacyMgt.helena.error")), () -> listeners
              .forEach(l -> l.onCloseHelena()));
        }
      });

    }
  }
}
