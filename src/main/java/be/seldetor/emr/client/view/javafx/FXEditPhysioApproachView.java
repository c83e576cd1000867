/*
 * The edit variant of the physiotherapy approach screen, built on FXAbstractPhysioApproachView as
 * an injected singleton. The constructor fixes the screen's location to HEALTH_APPROACH_EDIT.
 * Every other method forwards a value from the presenter unchanged to the inherited details pane,
 * so this class holds no state of its own.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.EditPhysioApproachView;
import be.seldetor.emr.client.view.EditPhysioApproachViewListener;
import be.seldetor.emr.client.view.PhysioApproachDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;

import javafx.stage.Stage;

@Singleton
public class FXEditPhysioApproachView extends FXAbstractPhysioApproachView<EditPhysioApproachViewListener> implements EditPhysioApproachView, PhysioApproachDetailsPaneListener {


    @Inject
    public FXEditPhysioApproachView(final Context context,
                                    final ViewManager viewManager,
                                    @Root final Stage root) {
        // The location decides where the view manager places this screen. The two boolean flags
        // are passed on to the parent as they are.
        super(context, viewManager, root, ViewLocation.HEALTH_APPROACH_EDIT, true, true);
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        // The inherited pane keeps the confidentiality choices, so they must be read back from the
        // pane.
        getPhysioApproachDetailsPane().setConfidentialities(confidentialities);
    }

    @Override
    public void setConsultativeExamination(final boolean consultativeExamination) {
        getPhysioApproachDetailsPane().setConsultativeExamination(consultativeExamination);
    }

    @Override
    public void setPaymentOptionsLoadingHasFailed(final boolean hasFailed) {
        getPhysioApproachDetailsPane().setPaymentOptionsLoadingHasFailed(hasFailed);
    }

    @Override
    public void setIsEditMode(final boolean isEditMode) {
        // The argument is ignored: whatever the caller passes, the pane is switched into edit
        // mode.
        getPhysioApproachDetailsPane().setIsEditMode(true);//always true
    }
}
