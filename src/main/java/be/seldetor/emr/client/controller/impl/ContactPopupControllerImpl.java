/*
 * Shows and hides a contact popup, registering this controller as the view's listener only while
 * active. The view's disabled state follows the stored flag on activate and is reset on
 * deactivate. Cancel clears the flag and closes the popup by deactivating this controller.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ContactPopupController;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.ContactPopUpView;
import be.seldetor.emr.client.view.ContactPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.logging.Logger;

@SuppressWarnings("PMD.AtLeastOneConstructor")
public class ContactPopupControllerImpl extends MainControllerWithListenersImpl<ContactPopupViewListener>
		implements ContactPopupViewListener, ContactPopupController {
	protected static final Logger LOG = Logger.getLogger(ContactPopupControllerImpl.class.getName());
	protected final ContactPopUpView view;

	@Inject
	public ContactPopupControllerImpl(final Injector injector, final Context context, final Dialogs dialogs, final ContactPopUpView view) {
		super(injector, context, dialogs, view);
		this.view = view;
	}

	@Override
	public void activate() {
		super.activate();
		// Applies the stored disable flag to the view, which may have been set while inactive.
		updateViewDisable(isViewDisable());
		view.addListener(this);
		view.attach();
	}

	@Override
	public void deactivate() {
		view.detach();
		view.removeListener(this);
		// The view is always enabled again when the popup closes.
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onCancel() {
		setViewDisable(false);
		deactivate();
	}

	@Override
	public void setPhysio(final boolean physio) {
		// Forwarded to the view immediately, whether or not the popup is active.
		this.view.setPhysio(physio);
	}
}
