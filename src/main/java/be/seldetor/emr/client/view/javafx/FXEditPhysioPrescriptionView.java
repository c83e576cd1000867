/*
 * The edit variant of the physiotherapy prescription screen. It is an injected singleton that only
 * supplies its collaborators, the PHYSIO_PRESCRIPTION_EDIT location and a true flag to
 * FXAbstractPhysioPrescriptionView.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.EditPhysioPrescriptionView;
import be.seldetor.emr.client.view.EditPhysioPrescriptionViewListener;
import be.seldetor.emr.client.view.PhysioPrescriptionDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.stage.Stage;

@Singleton
public class FXEditPhysioPrescriptionView extends FXAbstractPhysioPrescriptionView<EditPhysioPrescriptionViewListener> implements EditPhysioPrescriptionView, PhysioPrescriptionDetailsPaneListener {

    @Inject
    public FXEditPhysioPrescriptionView(final ViewManager viewManager,
                                        final Context context,
                                        @Root final Stage root) {
        // All behaviour, including the details-pane listener callbacks, comes from the parent. The
        // argument order here differs from the physio approach view, with the view manager before
        // the context.
        super(viewManager, context, root, ViewLocation.PHYSIO_PRESCRIPTION_EDIT, true);
    }
}
