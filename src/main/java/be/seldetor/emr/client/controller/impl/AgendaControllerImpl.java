/*
 * Shows one waiting-room child controller per agenda and passes their patient-selection and
 * appointment events up to its own listeners. setAgendas tears down the previous children and
 * obtains new ones from the injector. They are sorted so the on-behalf-of user's agenda comes
 * first and the rest follow by display name, ignoring case. Children are activated and deactivated
 * along with this controller, and children swapped in or out while it is active are switched
 * immediately. Activation also fetches the agenda configuration in the background to warn about a
 * failed or disabled online sync.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AgendaController;
import be.seldetor.emr.client.controller.AgendaControllerListener;
import be.seldetor.emr.client.controller.AgendaWaitingRoomController;
import be.seldetor.emr.client.controller.AgendaWaitingRoomControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgendaService;
import be.seldetor.emr.client.view.AgendaView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

public class AgendaControllerImpl
    extends ControllerWithListenersImpl<AgendaControllerListener>
    implements AgendaController, AgendaWaitingRoomControllerListener {

  /**
   * LinkedHashMap keeps insertion order, so iteration follows the sorted order used in setAgendas.
   */
  private final Map<FXAgenda, AgendaWaitingRoomController> agendaWaitingRoomControllers = new LinkedHashMap<>();
  private final AgendaView agendaView;

  @Inject
  public AgendaControllerImpl(final Injector injector,
                              final LocalContext context,
                              final Dialogs dialogs,
                              final AgendaView view) {
    super(injector, context, dialogs, view);
    this.agendaView = view;
  }

  @Override
  public void activate() {
    super.activate();
    this.agendaView.attach();
    // Children are activated after the view is attached, and they are deactivated before the view
    // is detached.
    for (Map.Entry<FXAgenda, AgendaWaitingRoomController> entry : agendaWaitingRoomControllers.entrySet()) {
      entry.getValue().activate();
    }
    loadSyncStatusInformation();
  }

  @Override
  public void deactivate() {
    for (Map.Entry<FXAgenda, AgendaWaitingRoomController> entry : agendaWaitingRoomControllers.entrySet()) {
      entry.getValue().deactivate();
    }
    this.agendaView.detach();
    super.deactivate();
  }

  @Override
  public void setAgendas(final List<FXAgenda> agendas) {
    // Old children are always removed first. A null list therefore leaves the controller with no
    // waiting rooms.
    this.removeOldWaitingRoomControllers();
    if (agendas != null) {
      // The list is sorted on a copy, so the caller's list keeps its order.
      final List<FXAgenda> sortedAgendas = new ArrayList<>(agendas);
      Collections.sort(sortedAgendas, (o1, o2) -> {
        // The on-behalf-of user's agenda sorts ahead of any other. For example, an agenda whose
        // user's display name is "Zoe" and who is the on-behalf-of user comes before "anna".
        if (FXEntityUtils.isSameEntity(o1.getUser(), this.context.getOnBehalfof())) {
          return -1;
        }
        if (FXEntityUtils.isSameEntity(o2.getUser(), this.context.getOnBehalfof())) {
          return 1;
        }
        final String title1 = o1.getUser().getPerson().getDisplayName();
        final String title2 = o2.getUser().getPerson().getDisplayName();

        // Other agendas are ordered by display name ignoring case, so "anna" comes before "Bert".
        return title1.compareToIgnoreCase(title2);
      });
      this.addNewWaitingRoomControllers(sortedAgendas);
    }
  }

  @Override
  public void onPatientSelected(final FXPatient patient) {
    this.listeners.forEach(l -> l.onPatientFromAgenda(patient));
  }

  @Override
  public void onAppointmentsExecuted() {
    this.listeners.forEach(AgendaControllerListener::onAppointmentsExecuted);
  }

  private void removeOldWaitingRoomControllers() {
    for (Map.Entry<FXAgenda, AgendaWaitingRoomController> entry : this.agendaWaitingRoomControllers.entrySet()) {
      AgendaWaitingRoomController agendaWaitingRoomController = entry.getValue();
      // The listener is detached and the agenda cleared before deactivation, so a discarded child
      // can no longer send events here.
      agendaWaitingRoomController.removeListener(this);
      agendaWaitingRoomController.setAgenda(null);
      // Children are only activated while this controller is active, so only then do they need
      // deactivating.
      if (isActive()) {
        agendaWaitingRoomController.deactivate();
      }
    }
    this.agendaWaitingRoomControllers.clear();
  }

  private void addNewWaitingRoomControllers(final List<FXAgenda> agendas) {
    for (FXAgenda agenda : agendas) {
      final AgendaWaitingRoomController agendaWaitingRoomController = this.injector.getInstance(AgendaWaitingRoomController.class);
      agendaWaitingRoomController.setAgenda(agenda);
      agendaWaitingRoomController.addListener(this);
      // A child added while this controller is active is activated at once. Otherwise it waits for
      // activate.
      if (isActive()) {
        agendaWaitingRoomController.activate();
      }
      this.agendaWaitingRoomControllers.put(agenda, agendaWaitingRoomController);
    }
  }

  private void loadSyncStatusInformation() {
    doAsync(
        () -> this.injector.getInstance(AgendaService.class).getConfiguration(),
        agendaConfiguration -> {
          String lastError = agendaConfiguration.getLastSynchronisationError();
          // A recorded sync error is shown to the user, together with an extra warning if sync was
          // switched off. Without an error, only a disabled sync produces a warning.
          if (StringUtils.isNotBlank(lastError)) {
            LOG.warning("Online agenda sync is in error state caused by\n" + lastError);
            agendaView.showError(I18NUtility.getMessage("module.agenda.synchronisation.failed") + "\n" + lastError);
            if (!agendaConfiguration.getSyncEnabled()) {
              LOG.warning("Online agenda sync was disabled after error");
              agendaView.showWarning(I18NUtility.getMessage("module.agenda.synchronisation.disabledaftererror"));
            }
          } else if (!agendaConfiguration.getSyncEnabled()) {
            LOG.warning("Online agenda sync is disabled");
            agendaView.showWarning(I18NUtility.getMessage("module.agenda.synchronisation.disabled"));
          }
        },
        exception -> {
          // Failures caused by being offline are ignored silently. All other failures are logged
          // as warnings.
          if (!(exception instanceof UnsupportedOfflineException)) {
            logException(exception, Level.WARNING);
          }
        }
    );
  }
}
