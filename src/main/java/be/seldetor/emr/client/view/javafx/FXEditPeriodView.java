/*
 * Shows the period edit form at ViewLocation.PERIOD_EDIT, building its content through the base
 * class on the first attach. It ties the save button's disabled state to the dirty flag of the
 * period being edited.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.EditPeriodView;
import be.seldetor.emr.client.view.EditPeriodViewListener;
import be.seldetor.emr.client.view.PeriodDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.dto.javafx.FXPeriod;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.stage.Stage;

@Singleton
public class FXEditPeriodView extends FXAbstractPeriodView<EditPeriodViewListener> implements EditPeriodView, PeriodDetailsPaneListener {

    @Inject
    public FXEditPeriodView(final ViewManager viewManager,
                            final Context context,
                            @Root final Stage root) {
        super(viewManager, context, root);
    }

    @Override
    public void attach() {
        if (!isInitialised()) {
            buildContents();
        }
        getPeriodDetailsPane().focusOnNode();
        viewManager.attach(this, ViewLocation.PERIOD_EDIT);
    }

    @Override
    public void detach() {
        getPeriodDetailsPane().hideCalendarPopups();
        viewManager.detach(this, ViewLocation.PERIOD_EDIT);
    }

    @Override
    public void setModel(final FXPeriod period) {
        // Edit mode is set before the model. The old binding is always dropped first, and a null
        // period leaves the save button unbound in whatever state it had.
        getPeriodDetailsPane().setEditMode(true);
        getPeriodDetailsPane().setModel(period);
        getSaveButton().disableProperty().unbind();
        if (period != null) {
            getSaveButton().disableProperty().bind(period.dirtyProperty().not());
        }
    }

}
