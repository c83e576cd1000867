/*
 * Creation view for a period, whose save and cancel buttons are driven by the FXPeriod passed to
 * setModel. One shared change listener on the model's type property shows both buttons only while
 * a type is set. Save also stays disabled until the model reports itself dirty. attach builds the
 * contents on first use, focuses the details pane and registers at PERIOD_NEW. detach closes the
 * calendar popups before deregistering.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CreatePeriodView;
import be.seldetor.emr.client.view.CreatePeriodViewListener;
import be.seldetor.emr.client.view.PeriodDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.dto.javafx.FXPeriod;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.stage.Stage;

@Singleton
public class FXCreatePeriodView extends FXAbstractPeriodView<CreatePeriodViewListener>
		implements CreatePeriodView, PeriodDetailsPaneListener {

	/**
	 * Held in a field so that setModel can remove this exact instance from the previous model; a
	 * null type hides both buttons.
	 */
	private final ChangeListener<PeriodType> periodTypeChangeListener = (observable, oldValue, newValue) -> {
		if (newValue != null) {
			getSaveButton().setVisible(true);
			getCancelButton().setVisible(true);
		}
		else {
			getSaveButton().setVisible(false);
			getCancelButton().setVisible(false);
		}
	};

	private FXPeriod model;

	@Inject
	public FXCreatePeriodView(ViewManager viewManager, Context context, @Root Stage root) {
		super(viewManager, context, root);
	}

	@Override
	public void attach() {
		// Contents are built only on the first attach; later attaches reuse the same nodes.
		if (!isInitialised())
			buildContents();

		// Give the focus
		getPeriodDetailsPane().focusOnNode();

		// Attach the view to the view manager
		viewManager.attach(this, ViewLocation.PERIOD_NEW);
	}

	@Override
	public void detach() {
		getPeriodDetailsPane().hideCalendarPopups();
		viewManager.detach(this, ViewLocation.PERIOD_NEW);
	}

	@Override
	public void setModel(FXPeriod model) {
		// Unhook the outgoing model first, so its type changes and dirty flag stop driving this
		// view's buttons.
		if (this.model != null) {
			this.model.typeProperty().removeListener(periodTypeChangeListener);
			getSaveButton().disableProperty().unbind();
		}

		this.model = model;

		if (model != null) {
			model.typeProperty().addListener(periodTypeChangeListener);
			// Change listeners fire only on later changes, so it is invoked once by hand to match
			// the current type; a model with a null type hides both buttons at once.
			periodTypeChangeListener.changed(null, null, model.getType());
			getSaveButton().disableProperty().bind(model.dirtyProperty().not());
		}

		// This runs even when model is null, so the pane is always reset to non-edit mode and
		// handed the same model as this view.
		getPeriodDetailsPane().setEditMode(false);
		getPeriodDetailsPane().setModel(model);
	}
}
