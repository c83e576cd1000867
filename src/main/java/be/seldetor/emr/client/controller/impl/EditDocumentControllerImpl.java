/*
 * Hosts document editing by handing each document to one of two child controllers, one for letters
 * and one for absence certificates. setModel dispatches the item through
 * EditDocumentControllerVisitor, which picks the child, gives it a copy and marks it active in a
 * shared ActiveControllerHelper. activate and deactivate then start and stop only that active
 * child. Child edit events, eform edits included, reach this controller's listeners as
 * onDocumentEdited and reset the helper, while refresh and save go to whichever child is active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditAbsenceCertificateController;
import be.seldetor.emr.client.controller.EditAbsenceCertificateControllerListener;
import be.seldetor.emr.client.controller.EditDocumentController;
import be.seldetor.emr.client.controller.EditDocumentControllerListener;
import be.seldetor.emr.client.controller.EditEformControllerListener;
import be.seldetor.emr.client.controller.EditLetterController;
import be.seldetor.emr.client.controller.EditLetterControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditDocumentView;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class EditDocumentControllerImpl extends ControllerWithListenersImpl<EditDocumentControllerListener> implements EditDocumentController, EditLetterControllerListener, EditAbsenceCertificateControllerListener, EditEformControllerListener {

    protected final EditDocumentView editDocumentView;
    protected final EditLetterController editLetterController;
    protected final EditAbsenceCertificateController editAbsenceCertificateController;
    protected final EditDocumentControllerVisitor editDocumentControllerVisitor;
    protected final ActiveControllerHelper activeControllerHelper;

    /**
     * Read by the visitor each time it dispatches, so it must be set before setModel to reach the
     * child controller.
     */
    private boolean isFromContactScreen;
    private boolean hideLinkApproaches;


    @Inject
    public EditDocumentControllerImpl(final Injector injector,
                                      LocalContext context,
                                      EditDocumentView editDocumentView,
                                      EditLetterController editLetterController,
                                      EditAbsenceCertificateController editAbsenceCertificateController,
                                      EditDocumentControllerVisitor editDocumentControllerVisitor,
                                      Dialogs dialogs) {
        super(injector, context, dialogs, editDocumentView);
        this.editDocumentView = editDocumentView;
        this.editLetterController = editLetterController;
        this.editAbsenceCertificateController = editAbsenceCertificateController;
        this.editDocumentControllerVisitor = editDocumentControllerVisitor;
        // The visitor is wired to both children and to this controller, because it reads
        // isFromContactScreen and isHideLinkApproaches from this controller during setModel.
        this.editDocumentControllerVisitor.setEditLetterController(this.editLetterController);
        this.editDocumentControllerVisitor.setEditAbsenceCertificateController(this.editAbsenceCertificateController);
        this.editDocumentControllerVisitor.setEditDocumentController(this);
        // This controller registers as listener of both children so their edit events are relayed
        // to its own listeners.
        this.editLetterController.addListener(this);
        this.editAbsenceCertificateController.addListener(this);

        // The helper is shared: the visitor chooses which child is active, and this controller
        // activates and deactivates that choice.
        this.activeControllerHelper = new ActiveControllerHelper(this);
        this.editDocumentControllerVisitor.setActiveControllerHelper(activeControllerHelper);
    }

    @Override
    public void activate() {
        super.activate();

        // Reapplies the current disabled state on activate, while deactivate forces it to false,
        // so the view is not left disabled between activations.
        this.updateViewDisable(this.isViewDisable());
        this.editDocumentView.attach();
        // Runs after the view is attached and starts only the child chosen by the last setModel;
        // deactivate stops it before the view is detached.
        this.activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        this.activeControllerHelper.deactivateActiveController();
        this.editDocumentView.detach();
        this.updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setPatient(FXPatient patient) {
        // The patient is not stored here; it is only passed on to both children.
        editLetterController.setPatient(patient);
        editAbsenceCertificateController.setPatient(patient);
    }

    @Override
    public boolean isDirty() {
        // True if either child has unsaved edits, whether or not that child is the active one.
        return editLetterController.isDirty() || editAbsenceCertificateController.isDirty();
    }

    @Override
    public void onCancel() {
        setViewDisable(false);
        listeners.forEach(EditDocumentControllerListener::onCancel);
    }

    @Override
    public void onLetterEdited(FXLetter letter) {
        // Listeners are told first, then the shared helper is reset.
        listeners.forEach(l -> l.onDocumentEdited(letter));
        this.activeControllerHelper.reset();
    }

    @Override
    public void setModel(FXSubContactItem item) {
        // Dispatch goes by the item's type; types the visitor routes to visitAbstractEntity make
        // it throw IllegalArgumentException.
        item.accept(editDocumentControllerVisitor);
    }

    @Override
    public void onAbsenceCertificateEdited(FXSickLeave sickLeave) {
        listeners.forEach(l -> l.onDocumentEdited(sickLeave));
        this.activeControllerHelper.reset();
    }

    @Override
    public void onEformEdited(FXLetter letter) {
        listeners.forEach(l -> l.onDocumentEdited(letter));
        this.activeControllerHelper.reset();
    }

    @Override
    public boolean isFromContactScreen() {
        return isFromContactScreen;
    }

    @Override
    public void setFromContactScreen(boolean fromContactScreen) {
        isFromContactScreen = fromContactScreen;
    }

    @Override
    public void refresh() {
        // If the letter controller is active it takes precedence; if neither child is active,
        // nothing happens. save follows the same rule.
        if (editLetterController.isActive()) {
            editLetterController.refresh();
        } else if (editAbsenceCertificateController.isActive()) {
            editAbsenceCertificateController.refresh();
        }
    }

    @Override
    public void save() {
        if (editLetterController.isActive()) {
            editLetterController.save();
        } else if (editAbsenceCertificateController.isActive()) {
            editAbsenceCertificateController.save();
        }
    }

    @Override
    public void setOKIDOType(OKIDOType okidoType) {
        // Only the letter controller receives this setting, along with attachment deletion and the
        // save permission below.
        this.editLetterController.setOKIDOType(okidoType);
    }

    @Override
    public List<FXLetterDocument> getAttachmentsToDelete() {
        return this.editLetterController.getAttachmentsToDelete();
    }

    @Override
    public void setSaveAllowed(boolean saveAllowed) {
        this.editLetterController.setSaveAllowed(saveAllowed);
    }

    @Override
    public boolean isHideLinkApproaches() {
        return hideLinkApproaches;
    }

    @Override
    public void hideLinkApproaches(final boolean hideLinkApproaches) {
        // Like the contact screen flag, this is read by the visitor during setModel and only
        // passed to the letter controller.
        this.hideLinkApproaches = hideLinkApproaches;
    }
}
