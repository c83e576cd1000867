/*
 * Loads and saves the online agenda configuration for the physio interfaces screen. When a
 * specific feature flag is enabled, the agenda section is marked unavailable and nothing is loaded
 * or saved. Loading fetches users, agendas and the stored configuration in the background; if no
 * configuration is stored, a default with sync enabled is used and the section is shown as hidden.
 * Saving either updates or deletes the stored configuration, depending on the view's visibility
 * toggle. It then notifies listeners and reloads, so the view always ends showing the server
 * state.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.InterfacesConfigurationController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgendaService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PhysioInterfacesConfigurationView;
import be.seldetor.emr.client.view.PhysioInterfacesConfigurationViewListener;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

import javafx.util.Pair;

public class PhysioInterfacesConfigurationControllerImpl extends AbstractInterfacesConfigurationControllerImpl implements
    InterfacesConfigurationController, PhysioInterfacesConfigurationViewListener {

    @Inject
    public PhysioInterfacesConfigurationControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                                      final PhysioInterfacesConfigurationView view) {
        super(injector, context, dialogs, view);
        // The listener is registered once, at construction, not on each activation.
        view.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        loadAgendaConfiguration();
    }

    @Override
    public void onSave() {
        saveAgendaConfiguration();
        injector.getInstance(MatomoTrackingService.class).trackConfigInterfacesSaved();
    }

    @Override
    public void refresh() {
        loadAgendaConfiguration();
    }

    private void loadAgendaConfiguration() {
        // With this flag enabled the agenda configuration is never fetched. The view is still
        // marked done and clean so it does not wait or report unsaved changes.
        if (context.isFeatureFlagEnabled("emrserver.helena.pro.api")) {
            if (isActive()) {
                view.setAgendaConfigurationAvailable(false);
            }
            view.done();
            view.setDirty(false);
            return;
        }

        doAsync(() -> {
            List<FXUser> users = injector.getInstance(UserService.class).findByType(UserType.USER);
            List<FXAgenda> agendas = injector.getInstance(AgendaService.class).findAll();
            FXOnlineAgendaInformation configuration = injector.getInstance(AgendaService.class).getConfiguration();
            // The nested pairs carry three results from one background task: key.key is the users,
            // key.value is the agendas, and value is the stored configuration, which may be null.
            return new Pair<>(new Pair<>(users, agendas), configuration);
        }, result -> {
            // Marked done whether or not the controller is still active; only the data pushes are
            // guarded.
            view.done();
            if (isActive()) {
                view.setUsers(result.getKey().getKey());
                view.setAgendas(result.getKey().getValue());
            }
            FXOnlineAgendaInformation fromServer = result.getValue();
            if (fromServer != null) {
                if (isActive()) {
                    view.setAgendaConfiguration(fromServer);
                    // A stored configuration means the agenda section is shown as enabled.
                    view.setAgendaConfigurationVisibility(true);
                }
                setAgendaConfiguration(fromServer);
            } else {
                // No stored configuration yet, so a default is prepared: sync enabled, request
                // batch size 10, sync throttling 15. The section stays hidden until the user turns
                // it on.
                FXOnlineAgendaInformation newAgendaConfiguration = new FXOnlineAgendaInformation();
                newAgendaConfiguration.setSyncEnabled(true);
                newAgendaConfiguration.setRequestBatchSize(10);
                newAgendaConfiguration.setSyncThrottling(15);
                if (isActive()) {
                    view.setAgendaConfiguration(newAgendaConfiguration);
                    view.setAgendaConfigurationVisibility(false);
                }
                setAgendaConfiguration(newAgendaConfiguration);
            }
            // Freshly loaded values match the server, so the view starts with no unsaved changes.
            view.setDirty(false);
        });
    }

    private void saveAgendaConfiguration() {
        if (context.isFeatureFlagEnabled("emrserver.helena.pro.api")) {
            return;
        }

        view.disable();

        FXOnlineAgendaInformation agendaConfiguration = getAgendaConfiguration();
        // Without a configuration there is nothing to send, and the view is simply reloaded.
        if (agendaConfiguration != null) {
            // A visible section means update; a hidden one means the stored configuration is
            // deleted. Either way, listeners are told the new value, which is null after a delete,
            // and the configuration is reloaded.
            if (view.getAgendaConfigurationVisibility()) {
                doAsync(() -> injector.getInstance(AgendaService.class).updateConfiguration(agendaConfiguration),
                    updatedAgendaConfiguration -> {
                        listeners.forEach(l -> l.onOnlineAgendaConfigurationUpdated(updatedAgendaConfiguration));
                        loadAgendaConfiguration();
                    });
            } else {
                doAsync(() -> {
                    injector.getInstance(AgendaService.class).deleteConfiguration();
                    return null;
                }, nothing -> {
                    listeners.forEach(l -> l.onOnlineAgendaConfigurationUpdated(null));
                    loadAgendaConfiguration();
                });
            }
        } else {
            loadAgendaConfiguration();
        }
    }

}
