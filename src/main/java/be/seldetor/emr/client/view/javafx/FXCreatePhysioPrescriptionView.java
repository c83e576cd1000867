/*
 * Creation variant of the physio prescription view, with all behaviour inherited from the shared
 * base. The constructor only fixes its location as PHYSIO_PRESCRIPTION_NEW and passes a false
 * flag. That is the single location FXCreatePhysioPrescriptionPopupView registers and accepts in
 * attachChild.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CreatePhysioPrescriptionView;
import be.seldetor.emr.client.view.CreatePhysioPrescriptionViewListener;
import be.seldetor.emr.client.view.PhysioPrescriptionDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.stage.Stage;

@Singleton
public class FXCreatePhysioPrescriptionView extends FXAbstractPhysioPrescriptionView<CreatePhysioPrescriptionViewListener>
		implements
			CreatePhysioPrescriptionView,
			PhysioPrescriptionDetailsPaneListener {

	@Inject
	public FXCreatePhysioPrescriptionView(ViewManager viewManager, Context context, @Root Stage root) {
		// The false flag and the location are its only differences from other subclasses of the
		// shared base.
		super(viewManager, context, root, ViewLocation.PHYSIO_PRESCRIPTION_NEW, false);
	}
}
