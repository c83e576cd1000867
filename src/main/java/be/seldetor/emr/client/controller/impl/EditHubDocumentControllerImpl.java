/*
 * Binds the generic hub-document edit controller to EditHubDocumentView and
 * EditHubDocumentControllerListener. It adds no behaviour of its own, and all editing, attachment
 * popup handling and host services use come from AbstractEditHubDocumentControllerImpl.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateVaultHubDocumentAttachmentPopupController;
import be.seldetor.emr.client.controller.EditHubDocumentController;
import be.seldetor.emr.client.controller.EditHubDocumentControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditHubDocumentView;
import be.seldetor.emr.client.view.EditHubDocumentViewListener;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class EditHubDocumentControllerImpl
    extends AbstractEditHubDocumentControllerImpl<EditHubDocumentControllerListener, EditHubDocumentView>
    implements EditHubDocumentController, EditHubDocumentViewListener
{
    @Inject
    public EditHubDocumentControllerImpl(final Injector injector,
                                         final LocalContext context,
                                         final Dialogs dialogs,
                                         final EditHubDocumentView editHubDocumentView,
                                         final CreateVaultHubDocumentAttachmentPopupController createVaultHubDocumentAttachmentPopupController,
                                         final HostServicesDelegate hostServicesDelegate) {
        // Every injected dependency is forwarded unchanged to the base constructor.
        super(injector, context, dialogs, editHubDocumentView, createVaultHubDocumentAttachmentPopupController, hostServicesDelegate);
    }
}
