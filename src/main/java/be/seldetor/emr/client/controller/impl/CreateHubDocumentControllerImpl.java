/*
 * Specializes the shared hub-document editing controller for creating a new document. It passes
 * all of its dependencies unchanged to the superclass and supplies only the starting model.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateHubDocumentController;
import be.seldetor.emr.client.controller.CreateHubDocumentControllerListener;
import be.seldetor.emr.client.controller.CreateVaultHubDocumentAttachmentPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.view.CreateHubDocumentView;
import be.seldetor.emr.client.view.CreateHubDocumentViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.data.HubDocumentData;
import be.seldetor.emr.dto.HubDocumentType;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class CreateHubDocumentControllerImpl
		extends AbstractEditHubDocumentControllerImpl<CreateHubDocumentControllerListener, CreateHubDocumentView>
		implements CreateHubDocumentController, CreateHubDocumentViewListener {

	/**
	 * Creates a new controller
	 */
	@Inject
	public CreateHubDocumentControllerImpl(Injector injector, LocalContext context, Dialogs dialogs,
			CreateHubDocumentView createHubDocumentView, 
			CreateVaultHubDocumentAttachmentPopupController createVaultHubDocumentAttachmentPopupController, 
			HostServicesDelegate hostServicesDelegate) {

		super(injector, context, dialogs, createHubDocumentView, createVaultHubDocumentAttachmentPopupController, 
				hostServicesDelegate);
	}
	
	/**
	 * Lazily creates an empty HubDocumentData of type DIARY_NOTE on the first call. Later calls
	 * return the same instance until the model field is set back to null, so every new document
	 * starts as a diary note.
	 */
	@Override
	protected HubDocumentData getModel() {
		if (model == null) {
			model = new HubDocumentData();
			model.setType(HubDocumentType.DIARY_NOTE);
		}

		return model;
	}
}
