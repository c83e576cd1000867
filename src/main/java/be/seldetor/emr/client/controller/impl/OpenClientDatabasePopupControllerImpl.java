/*
 * Controls a popup that opens the local H2 client database in a browser. It registers as the
 * view's listener once, in the constructor. Each activation fetches the database passkey in the
 * background and shows it in the view. Opening starts the H2 web console on port 8182 in the
 * background, points the host browser at that address and shows a result message. Acknowledging
 * the message closes the popup the same way the close action does.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.OpenClientDatabasePopupController;
import be.seldetor.emr.client.controller.OpenClientDatabasePopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.OpenClientDatabasePopupView;
import be.seldetor.emr.client.view.OpenClientDatabasePopupViewListener;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.sql.SQLException;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.h2.tools.Server;

public class OpenClientDatabasePopupControllerImpl extends ControllerWithListenersImpl<OpenClientDatabasePopupControllerListener> implements OpenClientDatabasePopupViewListener,
		OpenClientDatabasePopupController {
	protected static final Logger LOG = Logger.getLogger(OpenClientDatabasePopupControllerImpl.class.getName());
	protected final OpenClientDatabasePopupView view;

	@Inject
	public OpenClientDatabasePopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final OpenClientDatabasePopupView view) {
		super(injector, context, dialogs, view);
		this.view = view;
		view.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		this.view.attach();
		// The passkey is fetched off the UI thread and written into the view in the response
		// callback.
		doAsync(() -> injector.getInstance(EntityManagerProvider.class).getPassKey(), passKey -> OpenClientDatabasePopupControllerImpl.this.view.setPassKey(passKey));
	}

	@Override
	public void deactivate() {
		this.view.detach();
		super.deactivate();
	}

	@Override
	public void onClose() {
		for (OpenClientDatabasePopupControllerListener listener : listeners) {
			listener.onOpenClientDatabasePopupClose();
		}
		view.done();
	}

	@Override
	public void onOpenClientDatabase() {
		view.showLoadingMask();
		doAsync(new Callable<Void>() {
			@Override
			public Void call() throws SQLException {
				Server.createWebServer("-web", "-webPort", "8182").start();
				return null;
			}
		}, new CallResponse<Void>() {
			@Override
			public void response(final Void value) {
				EMRApp.getInstance().getHostServices().showDocument("http://localhost:8182");
				LOG.info("Client database opened");
				showMessage("Client h2 database opened");
			}
		}, new CallResponse<Throwable>() {
			@Override
			public void response(final Throwable value) {
				EMRApp.getInstance().getHostServices().showDocument("http://localhost:8182");
				logException(value, Level.SEVERE);
				showMessage("Client h2 database opening failed!");
			}
		});
	}

	/**
	 * When the message is dismissed, listeners are told the popup closed and view.done is called,
	 * the same steps onClose takes.
	 */
	private void showMessage(final String message) {
		dialogs.message(message, "Open client database", false, new CallResponse<Dialogs.DialogResult>() {
			@Override
			public void response(final Dialogs.DialogResult value) {
				for (OpenClientDatabasePopupControllerListener listener : listeners) {
					listener.onOpenClientDatabasePopupClose();
				}
				view.done();
			}
		});
	}
}
