/*
 * Provides the agreement form as a singleton edit view that reuses the FXAbstractAgreementView
 * base and reports AGREEMENT_EDIT as its view location.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.EditAgreementView;
import be.seldetor.emr.client.view.EditAgreementViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.stage.Stage;

@Singleton
public class FXEditAgreementView extends FXAbstractAgreementView<EditAgreementViewListener> implements EditAgreementView {

	/**
	 * Constructor
	 *
	 * @param context which provides access to service impls
	 * @param viewManager the {@link ViewManager} to register
	 * @param root the {@link Stage}
	 */
	@Inject
	public FXEditAgreementView(final Context context, final ViewManager viewManager, @Root final Stage root) {
		super(context, viewManager, root);
		// Confidentiality is allowed on the details pane as soon as the base constructor returns;
		// as a singleton, this constructor runs only once.
		getAgreementDetailsPane().setConfidentialityAllowed(true);
	}


	@Override
	protected ViewLocation getViewLocation() {
		return ViewLocation.AGREEMENT_EDIT;
	}
}
