/*
 * Singleton modal dialog that hosts the new-treatment and edit-treatment sub-views in one padded
 * StackPane. On attach, it installs the content and translated title on first use, sizes the body
 * against the root stage, registers both view locations with the ViewManager and opens. Sub-views
 * are then added through attachChild. A user close disables the dialog and sends onTreatmentCancel
 * to every listener. detach hides the dialog, re-enables it and unregisters the locations.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.TreatmentPopupView;
import be.seldetor.emr.client.view.TreatmentPopupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.Dialog;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

@Singleton
public class FXTreatmentPopupView extends ModalDialog implements TreatmentPopupView {

    protected final Stage root;
    protected final ViewManager viewManager;

    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a second add of the
     * same listener.
     */
    protected final Collection<TreatmentPopupViewListener> listeners = new LinkedHashSet<TreatmentPopupViewListener>();

    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();

    private final StackPane contentPane = buildStackPane();

    @Inject
    public FXTreatmentPopupView(@Root final Stage root, final ViewManager viewManager) {
        super(root);
        this.root = root;
        this.viewManager = viewManager;

        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);

        setOnDialogClosed(new EventHandler<Dialog.DialogEvent>() {
            @Override
            public void handle(Dialog.DialogEvent event) {
                // The dialog stays disabled after a close until done or detach re-enables it.
                setDisable(true);
                for (TreatmentPopupViewListener listener : listeners) {
                    listener.onTreatmentCancel();
                }
            }
        });
    }

    /* Interface method implementations */

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // Only JavaFX nodes can go into the StackPane, so any other object is rejected before the
        // location is checked.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        // Both supported locations add to the same StackPane, so the node is stacked on top of any
        // child already there.
        switch (location) {
            case TREATMENT_NEW:
            case TREATMENT_EDIT:
                contentPane.getChildren().add((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(Object subView) {
        // Removing a node that is not a child leaves the pane unchanged.
        contentPane.getChildren().remove(subView);
    }

    @Override
    public void attach() {
        init();
        // The width is the smaller of PIXELS_650 and the root width minus PIXELS_200, so on a
        // narrow window the body keeps that margin. The height is the smaller of PIXELS_530 and
        // the full root height.
        setBodyMinWidth(Math.min(FXConstants.PIXELS_650, root.getWidth() - FXConstants.PIXELS_200), LengthUnit.PX);
        setBodyMinHeight(Math.min(FXConstants.PIXELS_530, root.getHeight()), LengthUnit.PX);
        viewManager.registerLocations(this, ViewLocation.TREATMENT_NEW, ViewLocation.TREATMENT_EDIT);
        open();
    }

    @Override
    public void detach() {
        hide();
        // done is called only to re-enable the dialog, which a user close or disable may have left
        // disabled.
        done();
        viewManager.unregisterLocations(this);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void addListener(TreatmentPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(TreatmentPopupViewListener listener) {
        listeners.remove(listener);
    }

    /* Properties */

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    /* Internal */

    protected void init() {
        // The null check makes this setup run only on the first attach, so the title decoration
        // and content are applied once.
        if (getContents() == null) {
            I18NControlDecorator.I18N(titleLabel, "tab.title.treatments", recordLanguageProperty());
            setContents(contentPane);
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private StackPane buildStackPane() {
        final StackPane stackPane = new StackPane();
        // The padding leaves PIXELS_10 above and below the hosted sub-view and PIXELS_20 on each
        // side.
        stackPane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));
        return stackPane;
    }
}
