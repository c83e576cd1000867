/*
 * Loads the user configuration, client configuration, agenda settings and GMR registration status
 * into the interfaces panel, and saves edits back to the server. Loading is a chain of
 * asynchronous calls: user configuration, then client configuration, then users, agendas and
 * online agenda settings, then GMR registration responses, whose handler finally calls
 * view.done(). Saving mirrors it: user configuration, then client configuration, then the online
 * agenda configuration is updated or deleted, and every path ends by reloading the whole chain.
 * The controller listens to its view and to three popup controllers, and passes offline and
 * eHealth errors on to its own listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.DeviceCouplingDetailsPopupController;
import be.seldetor.emr.client.controller.DeviceCouplingDetailsPopupControllerListener;
import be.seldetor.emr.client.controller.GMRSubscriptionPopupController;
import be.seldetor.emr.client.controller.GMRSubscriptionPopupControllerListener;
import be.seldetor.emr.client.controller.InterfacesConfigurationController;
import be.seldetor.emr.client.controller.InterfacesConfigurationControllerListener;
import be.seldetor.emr.client.controller.WebBasedLabRequestDetailsPopupController;
import be.seldetor.emr.client.controller.WebBasedLabRequestDetailsPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgendaService;
import be.seldetor.emr.client.service.ClientConfigurationService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MyCareNetGMDService;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.InterfacesConfigurationView;
import be.seldetor.emr.client.view.InterfacesConfigurationViewListener;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Environment;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationResponse;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;

/**
 * Application interfaces configuration panel.
 */
public class InterfacesConfigurationControllerImpl extends AbstractInterfacesConfigurationControllerImpl
		implements InterfacesConfigurationController, InterfacesConfigurationViewListener,
		GMRSubscriptionPopupControllerListener, WebBasedLabRequestDetailsPopupControllerListener,
		DeviceCouplingDetailsPopupControllerListener {
	/**
	 * Receives the session timeout in milliseconds after a successful save.
	 */
	protected final TimeoutCounter timeoutCounter;
	protected final GMRSubscriptionPopupController gmrSubscriptionPopupController;
	protected final WebBasedLabRequestDetailsPopupController webBasedLabRequestDetailsPopupController;
	protected final DeviceCouplingDetailsPopupController deviceCouplingDetailsPopupController;
	/**
	 * Tracks which popup controller is active so device coupling OK and Cancel can close it
	 * without naming it.
	 */
	protected final ActiveControllerHelper activeControllerHelper;
	private final HostServicesDelegate hostServicesDelegate;
	/**
	 * view
	 */
	private final InterfacesConfigurationView view;
	/**
	 * user configuration
	 */
	private FXUserConfiguration userConfiguration;
	/**
	 * client configuration
	 */
	private FXClientConfigurationData clientConfiguration;
	
	/**
	 * Lab request row whose details popup is open; the popup edits a clone, and OK copies that
	 * clone back into this object.
	 */
	private FXWebBasedLabRequestConfiguration selectedWebBasedLabRequestConfiguration;
	
	@Inject
	public InterfacesConfigurationControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final InterfacesConfigurationView view, final TimeoutCounter timeoutCounter, final GMRSubscriptionPopupController gmrSubscriptionPopupController, final WebBasedLabRequestDetailsPopupController webBasedLabRequestDetailsPopupController, final DeviceCouplingDetailsPopupController deviceCouplingDetailsPopupController, final HostServicesDelegate hostServicesDelegate) {
		super(injector, context, dialogs, view);
		
		this.view = view;
		this.timeoutCounter = timeoutCounter;
		this.gmrSubscriptionPopupController = gmrSubscriptionPopupController;
		this.webBasedLabRequestDetailsPopupController = webBasedLabRequestDetailsPopupController;
		this.deviceCouplingDetailsPopupController = deviceCouplingDetailsPopupController;
		
		this.activeControllerHelper = new ActiveControllerHelper(this);

		this.hostServicesDelegate = hostServicesDelegate;
		
		// Registering here routes the popups' OK, Cancel, subscription and delete callbacks to the
		// handlers below.
		this.gmrSubscriptionPopupController.addListener(this);
		this.webBasedLabRequestDetailsPopupController.addListener(this);
		this.deviceCouplingDetailsPopupController.addListener(this);
		
		// view
		this.view.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		// Every activation reloads from the server and replaces the edited copies held by this
		// controller.
		this.loadUserConfiguration();
	}

	
	
	@Override
	public void onSave() {
		// The view stays disabled for the whole save chain and is only re-enabled by view.done(),
		// either at the end of the reload or in the offline branch.
		this.view.disable();
		
		///////////////
		// userConfiguration //
		FXUserConfiguration userConfiguration = this.getUserConfiguration();
		// Copies the MSD export flag from the client configuration into the user configuration, so
		// the flag edited on the client side is also stored with the user.
		userConfiguration.setUseMSDExport(this.getClientConfiguration().getMsdExportEnabled());
		final FXUser user = this.context.getUser();
		
		this.doAsync(
				() -> this.injector.getInstance(UserConfigurationService.class)
					.updateUserConfiguration(user, userConfiguration),
				updatedUserConfiguration -> {
					// The context receives the configuration returned by the server, which
					// also provides the session timeout.
					this.context.setUserConfiguration(updatedUserConfiguration);
					Integer sessionTimeout = updatedUserConfiguration.getSessionTimeout();
					// The timeout is converted from minutes to milliseconds, so 30 becomes 30 * 60
					// * 1000 = 1,800,000; a null or non-positive value leaves the counter
					// unchanged.
					if (sessionTimeout != null && sessionTimeout > 0) this.timeoutCounter.setTimeout(sessionTimeout * 60 * 1000);
					
					// The client configuration is saved only after the user configuration save
					// succeeds.
					this.saveClientConfiguration();
				},
				exception -> {
					// In offline mode the listeners are told and the view is released, and the
					// client and agenda steps are skipped.
					if (exception instanceof UnsupportedOfflineException) {
						this.onOperationPerformedInOfflineMode();
						this.view.done();
					}
					else this.onFailure.response(exception);				
				});
	}

	@Override
	public void refresh() {
		this.loadUserConfiguration();
	}

	///////////
	// Getters / Setters //
	///////////

	public FXUserConfiguration getUserConfiguration() {
		return userConfiguration;
	}

	/**
	 * Accepts null and passes it to the view. A non-null configuration must have a mutable lab
	 * request list, because an empty list gets one blank entry linked back to it, so the view
	 * always has a row to edit.
	 */
	public void setUserConfiguration(final FXUserConfiguration userConfiguration) {
		if (userConfiguration != null) {
		    final List<FXWebBasedLabRequestConfiguration> labRequestConfigurations = userConfiguration.getWebBasedLabRequestConfigurations();

		    if (labRequestConfigurations.isEmpty()) {
		        final FXWebBasedLabRequestConfiguration labRequestConfiguration = new FXWebBasedLabRequestConfiguration();
		        labRequestConfiguration.setUserConfiguration(userConfiguration);
		        labRequestConfigurations.add(labRequestConfiguration);
		    }
		}

		this.userConfiguration = userConfiguration;
		this.view.setModel(userConfiguration);

	}

	@Override
	public void onSubscription() {
		this.gmrSubscriptionPopupController.activate();
	}

	@Override
	public void onCancel(final boolean hideSubscriptionButton) {
		// The popup decides whether the subscribe button should also disappear.
		this.gmrSubscriptionPopupController.deactivate();
		if(hideSubscriptionButton){
			this.view.hideSubscribeButton();
		}
	}

	@Override
	public void onSubscribed() {
		
		this.gmrSubscriptionPopupController.deactivate();
		FXUserConfiguration userConfig = this.getUserConfiguration();
		
		// The auto-integrate and registered flags are set only for users who are neither a medical
		// house nor a specialist; the others save the configuration unchanged.
		if(!this.context.isMedicalHouse() && !this.context.getContext().isSpecialist()) {
			userConfig.setAutoIntegrateMyCareNetGMR(true);
			userConfig.setRegisteredToMyCareNetGMR(true);
		}
		
		// Saves on behalf of context.getOnBehalfof() rather than the logged-in user, then
		// refresh() reruns the full load chain.
		this.doAsync(
				() -> this.injector.getInstance(UserConfigurationService.class)
						.updateUserConfiguration(this.context.getOnBehalfof(), userConfig),
						response -> this.refresh() );
		
	}

	@Override
	public void onOperationPerformedInOfflineMode() {
		for (final InterfacesConfigurationControllerListener listener : this.listeners) {
			listener.onOperationPerformedInOfflineMode();
		}
	}

	@Override
	public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
		for (final InterfacesConfigurationControllerListener listener : this.listeners) {
			listener.onEHealthCommunicationException(exception);
		}
		
		// The popup is closed only after every listener has been notified.
		this.gmrSubscriptionPopupController.deactivate();
	}

	public FXClientConfigurationData getClientConfiguration() {
		return this.clientConfiguration;
	}

	/**
	 * Stores the reference first, then makes sure the device coupling list has at least one entry
	 * by adding a blank one linked back to this configuration. The same object then goes to the
	 * view and the context, and the lab request executables are reloaded.
	 */
	public void setClientConfiguration(final FXClientConfigurationData clientConfiguration) {
		this.clientConfiguration = clientConfiguration;
		
		if (clientConfiguration != null) {
		    final List<FXDeviceCouplingConfigurationData> deviceCouplingConfigurations = clientConfiguration.getDeviceCouplingConfigurations();

		    if (CollectionUtils.isEmpty(deviceCouplingConfigurations)) {
		        final FXDeviceCouplingConfigurationData deviceCouplingConfiguration = new FXDeviceCouplingConfigurationData();
		        deviceCouplingConfiguration.setClientConfiguration(clientConfiguration);
		        deviceCouplingConfigurations.add(deviceCouplingConfiguration);
		    }
		}

		this.view.setClientConfigurationData(clientConfiguration);
		this.context.setClientConfigurationData(clientConfiguration);
		this.view.loadLabRequestExecutables();
	}
	
	@Override
	public void onWebBasedLabRequestOK() {
	    // Closes the popup first, then copies the popup's edited clone into the selected original
	    // through map(). The view is marked dirty even when either side is null and nothing is
	    // copied.
	    this.webBasedLabRequestDetailsPopupController.deactivate();

	    final FXWebBasedLabRequestConfiguration cfg = this.getSelectedWebBasedLabRequestConfiguration();
	    final FXWebBasedLabRequestConfiguration model = this.webBasedLabRequestDetailsPopupController.getModel();

	    if (cfg != null && model != null) {
	        cfg.map(model);
	    }

	    this.view.setDirty(true);
	}

	@Override
	public void onWebBasedLabRequestCancel() {
	    this.webBasedLabRequestDetailsPopupController.deactivate();
	}

	public FXWebBasedLabRequestConfiguration getSelectedWebBasedLabRequestConfiguration() {
		return this.selectedWebBasedLabRequestConfiguration;
	}

	public void setSelectedWebBasedLabRequestConfiguration(final FXWebBasedLabRequestConfiguration selectedWebBasedLabRequestConfiguration) {
		this.selectedWebBasedLabRequestConfiguration = selectedWebBasedLabRequestConfiguration;
	}

	@Override
	public void onWebBasedLabRequestConfigurationDetailsSelected(final FXWebBasedLabRequestConfiguration labRequestConfiguration) {
		this.setSelectedWebBasedLabRequestConfiguration(labRequestConfiguration);
		// The popup gets a clone, so Cancel discards its edits; only onWebBasedLabRequestOK copies
		// them back.
		this.webBasedLabRequestDetailsPopupController.setModel(labRequestConfiguration.clone());
		this.webBasedLabRequestDetailsPopupController.activate();
		this.view.done();
	}

	@Override
	public void onDeviceCouplingConfigurationDetailsSelected(final FXDeviceCouplingConfigurationData devicCouplingConfigurationData) {
	    // This popup receives the row's own object rather than a clone, so its edits apply to that
	    // object directly and OK only marks the view dirty.
	    this.deviceCouplingDetailsPopupController.setModel(devicCouplingConfigurationData);
	    this.activeControllerHelper.activateController(this.deviceCouplingDetailsPopupController);
	    this.view.done();
	}

	@Override
	public void onDeviceCouplingOK() {
	    this.activeControllerHelper.deactivateActiveController();
	    this.view.setDirty(true);
	}

	@Override
	public void onDeviceCouplingCancel() {
	    this.activeControllerHelper.deactivateActiveController();
	}

	@Override
	public void onDeviceCouplingDeleted(final FXDeviceCouplingConfigurationData deviceCouplingConfig) {
		// If the last row is removed, a blank linked row is added and shown, which keeps the same
		// one-row rule as setClientConfiguration.
		this.clientConfiguration.deviceCouplingConfigurationsProperty().remove(deviceCouplingConfig);

		// Add one empty configuration
		final List<FXDeviceCouplingConfigurationData> deviceCouplingConfigurations = this.clientConfiguration.getDeviceCouplingConfigurations();
		if (CollectionUtils.isEmpty(deviceCouplingConfigurations)) {
			final FXDeviceCouplingConfigurationData deviceCouplingConfiguration = new FXDeviceCouplingConfigurationData();
			deviceCouplingConfiguration.setClientConfiguration(this.clientConfiguration);
			deviceCouplingConfigurations.add(deviceCouplingConfiguration);
			
			this.view.addDeviceCouplingAppRow(deviceCouplingConfiguration);
		}
		
		this.view.setDirty(true);
	}

	@Override
	public void onDeviceCouplingAdded() {
		// The new row is linked back to the client configuration before it is added to both the
		// model list and the view.
		final FXDeviceCouplingConfigurationData newDeviceCouplingConfiguration = new FXDeviceCouplingConfigurationData();
		newDeviceCouplingConfiguration.setClientConfiguration(this.clientConfiguration);

		this.clientConfiguration.deviceCouplingConfigurationsProperty().add(newDeviceCouplingConfiguration);
		this.view.addDeviceCouplingAppRow(newDeviceCouplingConfiguration);

		this.view.setDirty(true);
	}

	@Override
	public void onHyperlinkClicked(final String url) {
		this.hostServicesDelegate.showDocument(url);
	}

	@Override
	public void onEMailAddressClicked(final String recipient) {
		// Only the recipient is given; subject and body are null.
		this.hostServicesDelegate.mailTo(recipient, null, null);
	}

	///////////
	// Helpers //
	///////////

	private void loadGMRRegistrationResponses(){
		// A non-empty response list hides the subscribe button and shows the per-entry status. The
		// fully-subscribed label needs every response to succeed and exactly 7 responses, or 5
		// outside production. Any failure shows the partial label with the success count, so 7
		// responses with 6 successes show partial 6. An empty list shows the subscribe button
		// instead.
		this.doAsync(
				() -> this.injector.getInstance(MyCareNetGMDService.class)
						.findAllRegistrationResponses(),
						value -> {
							if(CollectionUtils.isNotEmpty(value)){
								this.view.hideSubscribeButton();
								this.view.showViStatusMessage(buildStatusMessage(value));
								boolean fullySubscribed = true;
								int totalSucces = 0;
								for(final FXGMRRegistrationResponse response : value ) {
									if(!response.getSucces()) {
										fullySubscribed = false;								  
									} else {
										totalSucces++;
									}
								}
								// When all responses succeed but the count is some other number,
								// for example 6 in production, neither label is shown.
								if((fullySubscribed && totalSucces == 7) || (!Environment.PRODUCTION.equals(Environment.getCurrentEnvironment()) && (fullySubscribed && totalSucces == 5))) {
									this.view.showFullySubscribed();
								}
								if(!fullySubscribed) {
									this.view.showPartiallySubscribed(totalSucces);
								}
							}
							else{
								 this.view.showSubscribeButton();
								 this.view.hideSubscribedLabel();
							}
							// Marks the freshly loaded data as unchanged and releases the view,
							// which ends the load chain.
							this.view.setDirty(false);
							this.view.done();
						}, new CallResponse<Throwable>(){

							@Override
							public void response(Throwable exception) {
								if (exception instanceof UnsupportedOfflineException) {
									InterfacesConfigurationControllerImpl.this.onOperationPerformedInOfflineMode();
									InterfacesConfigurationControllerImpl.this.view.done();
								}
								else InterfacesConfigurationControllerImpl.this.onFailure.response(exception);						
							}});
	}

	/**
	 * Builds "vi: ok, " or "vi: nok, " for each response, strips line breaks, cuts at the last
	 * comma and wraps the text in parentheses. For A succeeded and B failed this gives "(A: ok, B:
	 * nok)". The only caller passes a non-empty list, so a trailing comma is always there to cut
	 * at.
	 */
	private String buildStatusMessage(List<FXGMRRegistrationResponse> values) {
		StringBuilder sb =  new StringBuilder();

		for (FXGMRRegistrationResponse response : values) {
			if(response.getSucces()){
				sb.append( response.getVi() + ": ok, ");
			}
			else {
				sb.append( response.getVi() + ": nok, ");
			}
		}
		String status = sb.toString();
		status = status.replaceAll("(\\r|\\n)", "");
		status = status.substring(0,status.lastIndexOf(","));

		status ="(" + status + ")";  

		return status;
	}

	/** \brief Load the user configuration. */
	private void loadUserConfiguration() {
		// For EXTERNAL users nothing is loaded after the view has been disabled.
		this.view.disable();
		
		//////////////
		// userConfiguration //
		final FXUser user = this.context.getUser();
		if (user.getType() != UserType.EXTERNAL) {
			this.doAsync(() -> this.injector.getInstance(UserConfigurationService.class)
					.getUserConfiguration(user),	
					userConfiguration -> {
						// The view edits a clone while the context keeps the server's instance, so
						// unsaved edits do not reach the context.
						final FXUserConfiguration clone = userConfiguration.clone();

						// The key store path is not shown in the editable copy
						if (clone.getEHealthKeyStorePath() != null) {
							clone.setEHealthKeyStorePath(null);
						}
						this.setUserConfiguration(clone);
						this.context.setUserConfiguration(userConfiguration);
						
						// The client configuration is loaded only after the user configuration has
						// been applied.
						this.loadClientConfiguration();
					});
		
		}
	}

	
	/** \brief Load the client configuration. */
	private void loadClientConfiguration() {
		this.doAsync(() -> this.injector.getInstance(ClientConfigurationService.class).get(),
				clientConfigurationData -> {
					assert clientConfigurationData != null;
					// The clone is also what setClientConfiguration passes to the context, so for
					// the client configuration the context and the view share the object being
					// edited.
					this.setClientConfiguration(clientConfigurationData.clone());
					this.loadAgendaConfiguration();
				});
		
	}
	
	/** \brief Load the users, agendas and online agenda configuration, then the GMR registration status */
	private void loadAgendaConfiguration() {
		// Three service calls run in one background task and are packed into nested pairs: the key
		// holds (users, agendas) and the value holds the online agenda configuration.
		this.doAsync(() -> {
			final List<FXUser> users = this.injector.getInstance(UserService.class).findByType(UserType.USER);
			final List<FXAgenda> agendas = this.injector.getInstance(AgendaService.class).findAll();

			final FXOnlineAgendaInformation configuration = this.injector.getInstance(AgendaService.class).getConfiguration();
			return new Pair<>(new Pair<>(users, agendas), configuration);
		}, result -> {
			// The view is updated only while the panel is active, but the agenda configuration is
			// stored either way so a later save can use it.
			if (this.isActive()) {
				this.view.setUsers(result.getKey().getKey());
				this.view.setAgendas(result.getKey().getValue());
			}

			final FXOnlineAgendaInformation fromServer = result.getValue();
			if (fromServer != null) {
				if (this.isActive()) {
					this.view.setAgendaConfiguration(fromServer);
					this.view.setAgendaConfigurationVisibility(true);
				}

				this.setAgendaConfiguration(fromServer);
			}
			else {
				// With no server configuration, defaults are built (sync on, batch size 10,
				// throttling 15) and the section is hidden. A hidden section makes
				// saveAgendaConfiguration delete rather than update.
				final FXOnlineAgendaInformation newAgendaConfiguration = new FXOnlineAgendaInformation();
				newAgendaConfiguration.setSyncEnabled(true);
				newAgendaConfiguration.setRequestBatchSize(10);
				newAgendaConfiguration.setSyncThrottling(15);

				if (this.isActive()) {
					this.view.setAgendaConfiguration(newAgendaConfiguration);
					this.view.setAgendaConfigurationVisibility(false);
				}

				this.setAgendaConfiguration(newAgendaConfiguration);
			}
			// The GMR status is loaded last, and its handler calls view.done().
			this.loadGMRRegistrationResponses();
		});
	}
	
	/** \brief Save the client configuration */
	private void saveClientConfiguration() {
		final FXClientConfigurationData clientConfigurationData = this.getClientConfiguration();
		this.doAsync(() -> this.injector.getInstance(ClientConfigurationService.class).update(clientConfigurationData),
				updatedClientConfigurationData -> {
					// Listeners receive the server's returned data, not the local copy.
					this.listeners.forEach(l -> l.onClientConfigurationDataUpdated(updatedClientConfigurationData));

					this.saveAgendaConfiguration();
				});
		
	}

	/**
	 * A visible section is updated and a hidden one is deleted; with no agenda configuration both
	 * are skipped. Every branch ends in loadUserConfiguration, which reloads everything and
	 * releases the view.
	 */
	private void saveAgendaConfiguration() {
		final FXOnlineAgendaInformation agendaConfiguration = this.getAgendaConfiguration();

		if (agendaConfiguration != null) {
			if (this.view.getAgendaConfigurationVisibility()) {
				this.doAsync(
						() -> this.injector.getInstance(AgendaService.class).updateConfiguration(agendaConfiguration),
						updatedAgendaConfiguration -> {
							this.listeners.forEach(l -> l.onOnlineAgendaConfigurationUpdated(updatedAgendaConfiguration));
							this.loadUserConfiguration();
						});
			}
			else {
				this.doAsync(
						() -> {
							this.injector.getInstance(AgendaService.class).deleteConfiguration();
							// Returns null only because doAsync expects a value from the task.
							return null;
						},
						nothing -> {
							this.listeners.forEach(l -> l.onOnlineAgendaConfigurationUpdated(null));
							this.loadUserConfiguration();
						});
			}
		}
		else this.loadUserConfiguration();
	}

}
