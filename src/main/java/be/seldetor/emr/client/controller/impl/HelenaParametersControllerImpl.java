/*
 * Hosts the Helena parameters page for one patient and the registration popup that may be launched
 * from it. setPatient must be called with a non-null patient before activate, which reads its
 * record language and then loads the parameters link. onRegisterHelena opens the child
 * HelenaPopupController through ActiveControllerHelper, but only if the user has a NIHII number.
 * The child reports back through onCloseHelena, which deactivates it, and through
 * onSuccessfulRegistration, which notifies this controller's listeners and reloads the link.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.HelenaParametersController;
import be.seldetor.emr.client.controller.HelenaParametersControllerListener;
import be.seldetor.emr.client.controller.HelenaPopupController;
import be.seldetor.emr.client.controller.HelenaPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HelenaParametersView;
import be.seldetor.emr.client.view.HelenaParametersViewListener;
import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

public class HelenaParametersControllerImpl
    extends ControllerWithListenersImpl<HelenaParametersControllerListener>
    implements HelenaParametersController, HelenaParametersViewListener, HelenaPopupControllerListener {
  /**
   * This field hides the listeners field inherited from ControllerWithListenersImpl. addListener,
   * removeListener and onSuccessfulRegistration all use this collection, not the inherited one.
   */
  protected final Collection<HelenaParametersControllerListener> listeners = new ArrayList<>();
  protected final ActiveControllerHelper                         activeControllerHelper;
  protected final HelenaParametersView                          helenaParametersView;
  protected final HelenaPopupController                     helenaPopupController;
  private FXPatient patient;

  @Inject
  public HelenaParametersControllerImpl(
      final Injector injector,
      final LocalContext context,
      final HelenaParametersView helenaParametersView,
      final Dialogs dialogs,
      final HelenaPopupController helenaPopupController) {
    super(injector, context, dialogs, helenaParametersView);
    this.helenaParametersView = helenaParametersView;
    // Tracks the one child controller currently active, here only the registration popup.
    this.activeControllerHelper = new ActiveControllerHelper(this);
    this.helenaPopupController             = helenaPopupController;
    // Registered in the constructor, so the popup's close and success callbacks reach this
    // controller for its whole lifetime, active or not.
    this.helenaPopupController.addListener(this);
  }

  @Override
  public void activate() {
    super.activate();
    helenaParametersView.addListener(this);
    helenaParametersView.attach();
    helenaParametersView.setPatient(patient);
    helenaParametersView.patientIsJustRegistered(false);
    // Throws NullPointerException if no patient was set, so setPatient has to come first.
    helenaParametersView.setRecordLanguage(patient.getRecordLanguage());
    activeControllerHelper.activateActiveController();
    // false makes the link load only when the patient's stored Helena status is active.
    retrieveApplicationLink(false);

  }

  @Override
  public void deactivate() {
    // The child popup is deactivated first, then every value pushed into the view is cleared, so a
    // later activate starts from an empty view.
    activeControllerHelper.deactivateActiveController();
    helenaParametersView.setPatient(null);
    helenaParametersView.patientIsJustRegistered(false);
    helenaParametersView.setHelenaParametersUrl(null);
    helenaParametersView.setRecordLanguage(null);
    helenaParametersView.detach();
    helenaParametersView.removeListener(this);
    super.deactivate();
  }

  @Override
  public void addListener(final HelenaParametersControllerListener listener) {
    this.listeners.add(listener);
  }

  @Override
  public void removeListener(final HelenaParametersControllerListener listener) {
    this.listeners.remove(listener);
  }

  public FXPatient getPatient() {
    return patient;
  }

  @Override
  public void setPatient(final FXPatient patient) {
    this.patient = patient;
    // Forwarded so the registration popup always works on the same patient as this page.
    helenaPopupController.setPatient(patient);
  }

  @Override
  public void onRegisterHelena() {
    // A null, empty or whitespace-only NIHII such as "  " shows the error dialog instead of
    // opening the popup.
    if(StringUtils.isNotBlank(context.getUser().getPerson().getNihii())){
      activeControllerHelper.activateController(helenaPopupController);
    }else{
      dialogs.messageKey("physio.helena.invalidNihii.errorMessage",
          "Medical.privacyMgt.helena.prescription.errorTitle",
          context.getUserLanguage(),
          true,
          null);
    }
  }

  @Override
  public void onCloseHelena() {
    activeControllerHelper.deactivateActiveController();
    // reset runs after deactivation so the helper holds no child until registration is started
    // again.
    activeControllerHelper.reset();
  }

  @Override
  public void onSuccessfulRegistration() {
    // The listeners are told before the view refreshes, so they can update configuration while the
    // link below is fetched.
    listeners.forEach(l -> l.onHelenaConfigUpdate());
    helenaParametersView.patientIsJustRegistered(true);
    helenaParametersView.setPatient(patient);
    retrieveApplicationLink(true);
  }

  /**
   * Fetches the "PARAMETER" application link for the current patient in the background. On success
   * the URL goes into the view, and on failure the view shows Helena as unavailable. When
   * isJustRegistered is true the stored status is not checked, so the link is requested right
   * after registration whatever the context holds.
   */
  private void retrieveApplicationLink(final boolean isJustRegistered) {
    FXPatient patient = getPatient();
    String helenaId = context.getHelenaIdFor(patient);
    HelenaStatus helenaStatus = getHelenaStatus();
    if (HelenaStatus.isActive(helenaStatus) || isJustRegistered) {
      doAsync(
          () -> injector
              .getInstance(HelenaService.class)
              .retrieveApplicationLink(patient, helenaId, "PARAMETER"),
          url -> helenaParametersView.setHelenaParametersUrl(url),
          error -> helenaParametersView.setErrorHelenaUnavailable());
    }
  }

  /**
   * Reads the status from the patient context's privacy configuration. Returns null when no
   * patient is set.
   */
  private HelenaStatus getHelenaStatus() {
    if (getPatient() != null) {
      return context.getPatientContext(getPatient()).getPrivacyConfiguration().getHelenaStatus();
    }
    return null;
  }
}
