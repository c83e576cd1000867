/*
 * Drives the About popup. On activation it attaches the view and, when the client is online and
 * the user may read tarification data, fetches the tarification version asynchronously and shows
 * its title. Closing hides the view and tells listeners, and the instructions action opens a
 * localized manual link through the host services delegate. Deactivation detaches the view and
 * clears the shown version.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AboutPopupController;
import be.seldetor.emr.client.controller.AboutPopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.view.AboutPopUpView;
import be.seldetor.emr.client.view.AboutPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class AboutPopupControllerImpl extends MainControllerWithListenersImpl<AboutPopupControllerListener>
		implements AboutPopupViewListener, AboutPopupController { 
	/**
	 * Read-only access on the tarification module, checked on every activation before the version
	 * is requested.
	 */
	protected static final AccessAttributes TARIFICATION_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();
	
	private final AboutPopUpView view;
	private final AccessManager accessManager;
	private final HostServicesDelegate hostServicesDelegate;

	@Inject
	public AboutPopupControllerImpl(final Injector injector, final Context context, final Dialogs dialogs, 
			final AboutPopUpView view, final AccessManager accessManager,
			final HostServicesDelegate hostServicesDelegate) {
		super(injector, context, dialogs, view);
		this.view = view;
		this.accessManager = accessManager;
		this.hostServicesDelegate = hostServicesDelegate;
		this.view.addListener(this);
	}
	
	@Override
	public void activate() {
		super.activate();
		view.attach();
		loadTarificationVersion();
	}
	
	@Override
	public void deactivate() {
		view.detach();
		super.deactivate();
		// Clearing after detach means a later activation starts with no stale version until the
		// new fetch returns.
		view.setTarificationVersion(null);
	}
	
	@Override
	public void onCancel() {
		view.done();
		listeners.forEach(l -> l.onAboutPopupControllerClosed());
	}

	@Override
	public void onConsultInstructions() {
		String url = I18NUtility.getMessage("user.help.manuallink.link"); //$NON-NLS-1$
		hostServicesDelegate.showDocument(url);
	}
	
	private void loadTarificationVersion() {
		if(isTarificationEnabled()) {
			// The loading flag is set before the call and cleared in both the success and the
			// error callback, so it is reset whichever way the fetch ends; on error the version is
			// set to null.
			view.setTarificationVersionLoading(true);
			doAsync(
					() -> mainInjector.getInstance(TarificationService.class).getVersion(),
					response -> {
						view.setTarificationVersion(response.getTitle());
						view.setTarificationVersionLoading(false);
					},
					e -> {
						view.setTarificationVersion(null);
						view.setTarificationVersionLoading(false);
					});
		}
	}
	
	private boolean isTarificationEnabled() {
		return context.isOnline() && accessManager.hasAccess(TARIFICATION_ACCESS_ATTRIBUTES);
	}
}
