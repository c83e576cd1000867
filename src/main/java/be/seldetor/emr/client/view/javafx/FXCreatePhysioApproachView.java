/*
 * Creation variant of the physio approach view. The constructor fixes its location as
 * HEALTH_APPROACH_NEW and passes two false flags to the shared base. The two setters forward
 * visibility and edit mode straight to the details pane. The class keeps no state of its own, so
 * the pane remains the only holder of these settings.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CreatePhysioApproachView;
import be.seldetor.emr.client.view.CreatePhysioApproachViewListener;
import be.seldetor.emr.client.view.PhysioApproachDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.stage.Stage;

@Singleton
public class FXCreatePhysioApproachView extends FXAbstractPhysioApproachView<CreatePhysioApproachViewListener>
		implements CreatePhysioApproachView, PhysioApproachDetailsPaneListener {

	@Inject
	public FXCreatePhysioApproachView(Context context, ViewManager viewManager, @Root Stage root) {
		super(context, viewManager, root, ViewLocation.HEALTH_APPROACH_NEW, false, false);
	}

	@Override
	public void setFirstCertificateDateVisible(boolean visible) {
		// Simply forwards to the pane, which decides how the first-certificate field is shown.
		getPhysioApproachDetailsPane().setFirstCertificateVisible(visible);
	}

	@Override
	public void setIsEditMode(boolean isEditMode) {
		getPhysioApproachDetailsPane().setIsEditMode(isEditMode);
	}
}
