/*
 * Configures online agenda interfaces. It holds the online agenda configuration model, passes save
 * to the view, and adds, removes or resets synced agendas through AgendaService, running the
 * service work in doAsync and handling the results in its callbacks. Every agenda action ends by
 * calling view.done(). Adding and removing also notify listeners with the current configuration
 * and push the refreshed agenda list to the view.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.InterfacesConfigurationController;
import be.seldetor.emr.client.controller.InterfacesConfigurationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgendaService;
import be.seldetor.emr.client.view.AbstractInterfacesConfigurationView;
import be.seldetor.emr.client.view.AbstractInterfacesConfigurationViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.javatuples.Pair;

public abstract class AbstractInterfacesConfigurationControllerImpl
		extends ControllerWithListenersImpl<InterfacesConfigurationControllerListener>
		implements InterfacesConfigurationController, AbstractInterfacesConfigurationViewListener {

	protected final AbstractInterfacesConfigurationView<? extends AbstractInterfacesConfigurationViewListener> view;

	// Model
	protected FXOnlineAgendaInformation agendaConfiguration;

	public AbstractInterfacesConfigurationControllerImpl(
			final Injector injector,
			final LocalContext context,
			final Dialogs dialogs,
			final AbstractInterfacesConfigurationView<? extends AbstractInterfacesConfigurationViewListener> view) {
		super(injector, context, dialogs, view);
		this.view = view;
	}

	@Override
	public void activate() {
		super.activate();
		this.view.attach();
	}

	@Override
	public void deactivate() {
		this.view.detach();
		super.deactivate();
	}

	@Override
	public void save() {
		this.view.save();
	}

	/**
	 * Loads all agendas and checks whether one already belongs to the user, using equals on the
	 * user. Only if none exists is a new agenda created, with surrounding whitespace stripped from
	 * the remote id. It is appended to the loaded list, which therefore must be modifiable, so no
	 * second findAll is needed. In the pair, value0 says whether the agenda existed and value1
	 * holds the list.
	 */
	@Override
	public void onAddAgenda(final FXUser user, final String remoteId) {
		this.view.disable();
		doAsync(() -> {
			List<FXAgenda> agendas = this.injector.getInstance(AgendaService.class).findAll();

			boolean agendaExists = agendas.stream().anyMatch(a -> a.getUser().equals(user));

			if (!agendaExists) {
				FXAgenda agenda = new FXAgenda();
				agenda.setUser(user);
				agenda.setRemoteId(StringUtils.strip(remoteId));
				FXAgenda createdAgenda = this.injector.getInstance(AgendaService.class).create(agenda);
				agendas.add(createdAgenda);
			}

			return new Pair<>(agendaExists, agendas);
		},
				tuple -> {
					// When the agenda already exists, only the flag is set, and the view's list
					// and the listeners are left untouched.
					if (tuple.getValue0()) {
						// Sync user already exists
						this.view.setAgendaAlreadyExists(true);
					} else {
						this.view.setAgendaAlreadyExists(false);

						this.listeners.forEach(l -> l.onOnlineAgendaConfigurationUpdated(getAgendaConfiguration()));
						this.view.setAgendas(tuple.getValue1());
					}
					this.view.done();
				});
	}

	@Override
	public void onRemoveAgenda(final FXAgenda agenda) {
		// Deleting and reloading run in the same background task, so the view receives the list as
		// stored after the delete.
		doAsync(() -> {
			this.injector.getInstance(AgendaService.class).delete(agenda);
			return this.injector.getInstance(AgendaService.class).findAll();
		},
				agendas -> {
					this.listeners.forEach(l -> l.onOnlineAgendaConfigurationUpdated(getAgendaConfiguration()));
					this.view.setAgendas(agendas);
					this.view.done();
				});
	}

	@Override
	public void onResetOnlineAgendaSync() {
		doAsync(() -> {
			this.injector.getInstance(AgendaService.class).reset();
			// Returns null only because doAsync expects a result; the callback ignores it.
			return null;
		},
				nothing -> this.view.done());
	}

	@Override
	public void onConfigureProgenda(final boolean reset) {
		FXOnlineAgendaInformation agendaConfiguration = getAgendaConfiguration();
		if (agendaConfiguration != null) {
			if (reset) {
				agendaConfiguration.setSyncThrottling(15);
				agendaConfiguration.setSyncUrl("");
				agendaConfiguration.setWebUrl("");
			} else {
				agendaConfiguration.setSyncThrottling(2);
				agendaConfiguration.setSyncUrl(Configuration.getProperty("progenda.url.sync"));
				agendaConfiguration.setWebUrl(Configuration.getProperty("progenda.url.web"));
			}
		}
	}

	protected FXOnlineAgendaInformation getAgendaConfiguration() {
		return this.agendaConfiguration;
	}

	protected void setAgendaConfiguration(final FXOnlineAgendaInformation agendaConfiguration) {
		this.agendaConfiguration = agendaConfiguration;
	}

}
