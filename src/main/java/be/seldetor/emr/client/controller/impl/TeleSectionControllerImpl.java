/*
 * Controls the tele-consultation section of a patient contact. On activate it listens to and
 * attaches its view, and on deactivate it detaches it again. When the view reports a tele start,
 * listeners are told first. Then a video consult link for the current patient is fetched in the
 * background from HelenaService and opened through the host services delegate.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.TeleSectionController;
import be.seldetor.emr.client.controller.TeleSectionControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.TeleSectionView;
import be.seldetor.emr.client.view.TeleSectionViewListener;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class TeleSectionControllerImpl extends AbstractSubContactSectionControllerImpl<TeleSectionControllerListener>
    implements TeleSectionController, TeleSectionViewListener {

  protected final TeleSectionView view;

  private final HostServicesDelegate hostServicesDelegate;

  private final ActiveControllerHelper activeControllerHelper;

  @Inject
  public TeleSectionControllerImpl(
      final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final TeleSectionView view,
      final HostServicesDelegate hostServicesDelegate) {

    super(injector, context, dialogs, view);

    this.view = view;
    this.hostServicesDelegate = hostServicesDelegate;
    this.activeControllerHelper = new ActiveControllerHelper(this);
  }

  @Override
  public void activate() {
    super.activate();
    view.addListener(this);
    view.attach();
    activeControllerHelper.activateActiveController();
  }

  @Override
  public void deactivate() {
    view.detach();
    view.removeListener(this);
    super.deactivate();
  }

  @Override
  public void setPatient(final FXPatient patient) {
    // Only delegates to the superclass.
    super.setPatient(patient);
  }

// -- implementation of TeleSectionViewListener
  @Override
  public void onTeleStart() {
    // The patient is captured before the background call, so the link is for the patient current
    // at the click even if setPatient runs before the task does.
    final FXPatient patient = getPatient();
    listeners.forEach(l -> l.onTeleStart());
    doAsync(() -> injector.getInstance(HelenaService.class).getVideoConsultLink(patient), url -> {
      // Runs in the success callback, once the link has arrived.
      hostServicesDelegate.showDocument(url);
    });
  }

}
