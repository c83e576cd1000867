/*
 * Uses the allergy and medical intolerance creation form as an edit view. It differs in the
 * ViewManager location, CONTRA_INDICATION_EDIT, in closing the calendar popup before it detaches,
 * and in how done() restores the form. Linked health approaches pass both ways:
 * setLinkedHealthApproaches fills the pane, and onLinkHealthApproaches forwards a chosen list to
 * every listener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.EditAllergyMedicalIntoleranceView;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.dto.javafx.FXHealthApproach;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.List;

import javafx.stage.Stage;

/**
 * Displays the AllergyMedicalIntolerance edit form.
 *
 */
@Singleton
public class FXEditAllergyMedicalIntoleranceView extends FXAbstractCreateAllergyMedicalIntoleranceView implements EditAllergyMedicalIntoleranceView {

	/**
	 * Constructor
	 *
	 * @param viewManager the {@link ViewManager} to register with
	 * @param context the {@link Context}
	 * @param root the {@link Stage}
	 */
	@Inject
	public FXEditAllergyMedicalIntoleranceView(final ViewManager viewManager, final Context context, @Root final Stage root) {
		super(viewManager, context, root);
	}

	@Override
	public void attach() {
		init();
		// register to ViewManager only after initializing UI
		this.viewManager.attach(this, ViewLocation.CONTRA_INDICATION_EDIT);
	}

	@Override
	public void detach() {
		// The calendar popup is hidden before unregistering, so no popup stays open after the view
		// is removed.
		getContraIndicationDetailsPane().hideCalendarPopup();
		this.viewManager.detach(this, ViewLocation.CONTRA_INDICATION_EDIT);
	}

	@Override
	public void done() {
		// hide the progressIndicator and focus on the associated node
		getContraIndicationDetailsPane().progressIndicator.setVisible(false);
		getContraIndicationDetailsPane().focusOnNode();
		// Re-enables the view after focus is placed; the loading mask is then hidden last.
		setDisable(false);
		getLoadingMask().hideMask();
	}

	@Override
	public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
		getContraIndicationDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
	}

	/** {@inheritDoc} */
	@Override
	public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		// Every listener receives the same list instance.
		this.listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
	}

	@Override
	protected FXContraIndicationDetailsPane getContraIndicationDetailsPane() {
		// Every call in this class, including those from detach and done, uses the base overload
		// with true.
		return getContraIndicationDetailsPane(true);
	}
}
