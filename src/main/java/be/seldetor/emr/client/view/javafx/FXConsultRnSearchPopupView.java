/*
 * Shows a modal dialog that hosts whatever sub-view the view manager places at
 * CREATE_PATIENT_WIZARD while this dialog is attached. attach registers that location and then
 * opens the dialog. attachChild swaps the dialog's body. detach hides the dialog, re-enables it
 * and unregisters the location. Closing the dialog only disables it and tells listeners through
 * onClose, so the listener side has to call detach to actually take it down.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.ConsultRnSearchPopupView;
import be.seldetor.emr.client.view.ConsultRnSearchPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.HashSet;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.stage.Stage;

@Singleton
public class FXConsultRnSearchPopupView extends ModalDialog implements ConsultRnSearchPopupView {

    private final ViewManager viewManager;
    /**
     * A HashSet, so a listener added twice is notified only once, and the order in which listeners
     * are notified is not defined.
     */
    private final Collection<ConsultRnSearchPopupViewListener> listeners = new HashSet<>();

    @Inject
    public FXConsultRnSearchPopupView(@Root final Stage root, final ViewManager viewManager) {
        super(root);
        this.viewManager = viewManager;
        setCloseVisible(true);
        // With hide-on-close off, the close handler below only disables the dialog and notifies
        // listeners; hiding happens in detach.
        setHideOnClose(false);
        setTitleVisible(true);
        setTitle(I18NUtility.getMessage("popup.title.newpatient"));
        setTitleAlignment(Pos.CENTER_LEFT);
        setBodyPrefWidth(100, LengthUnit.EM);
        setBodyPrefHeight(60, LengthUnit.EM);
        setOnDialogClosed(event -> {
            setDisable(true);
            listeners.forEach(l -> l.onClose());
        });
    }

    @Override
    public void attach() {
        viewManager.registerLocations(this, ViewLocation.CREATE_PATIENT_WIZARD);
        open();
    }

    @Override
    public void detach() {
        hide();
        done();
        viewManager.unregisterLocations(this);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The location is ignored and any previous body is replaced, so the dialog holds one
        // sub-view at a time; a sub-view that is not a Node fails here with ClassCastException.
        setContents((Node) subView);
    }

    @Override
    public void detachChild(final Object subView) {
        setContents(null);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void addListener(final ConsultRnSearchPopupViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final ConsultRnSearchPopupViewListener listener) {
        this.listeners.remove(listener);
    }

}
