/*
 * Shows the new and edit vaccination sub-views inside a modal dialog over the root stage. attach()
 * fills the dialog once with a padded content pane, sizes its body to fit inside the stage, opens
 * it, and then registers the two locations whose sub-views go into that pane. detach() unregisters
 * and hides the dialog. Closing the dialog notifies every listener, and the title text follows the
 * record language property.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.VaccinationPopupView;
import be.seldetor.emr.client.view.VaccinationPopupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

@Singleton
public class FXVaccinationPopupView extends ModalDialog implements VaccinationPopupView {
    protected final Stage root;
    protected final ViewManager viewManager;
    protected final Collection<VaccinationPopupViewListener> listeners = new LinkedHashSet<>();
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Built during construction, so attachChild can add to it even before init puts it into the
     * dialog.
     */
    private final StackPane contentPane = buildContentPane();

    @Inject
    public FXVaccinationPopupView(@Root final Stage root, final ViewManager viewManager) {
        super(root);

        this.root = root;
        this.viewManager = viewManager;

        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        setAutoFix(true);

        // Every listener gets onVaccinationPopupClose when the dialog reports it was closed.
        setOnDialogClosed(event -> listeners.forEach(VaccinationPopupViewListener::onVaccinationPopupClose));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        if (!(subView instanceof Node)) throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());

        switch (location) {
            // Both locations share one StackPane, so a later-added sub-view is drawn over an
            // earlier one until it is detached.
            case VACCINATIONS_NEW, VACCINATIONS_EDIT -> contentPane.getChildren().add((Node) subView);
            default -> throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Removes by equality; a subView that is not in the pane is ignored.
        contentPane.getChildren().remove(subView);
    }

    @Override
    public void attach() {
        init();
        // Each dimension is the smaller of a fixed cap and the stage size minus a margin, so on a
        // small stage the dialog shrinks to keep a gap around it. The size is read from the stage
        // on every attach.
        final double targetWidth = Math.min(FXConstants.PIXELS_900, root.getWidth() - FXConstants.PIXELS_100);
        final double targetHeight = Math.min(FXConstants.PIXELS_600, root.getHeight() - FXConstants.PIXELS_50);
        setBodyPrefWidth(targetWidth, LengthUnit.PX);
        setBodyPrefHeight(targetHeight, LengthUnit.PX);
        open();

        // Registered only after open(), and dropped in detach before hiding.
        viewManager.registerLocations(this, ViewLocation.VACCINATIONS_NEW, ViewLocation.VACCINATIONS_EDIT);
    }

    @Override
    public void detach() {
        viewManager.unregisterLocations(this);
        // Contents stay set after hiding, so the next init skips rebinding the title.
        hide();
    }

    @Override
    public void done() {
        // Only the enabled state toggles here; this dialog shows no loading mask.
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void addListener(final VaccinationPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final VaccinationPopupViewListener listener) {
        listeners.remove(listener);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // getContents is null only before the first attach, so the title is bound to the language
        // once.
        if (getContents() == null) {
            I18NControlDecorator.I18N(titleLabel, "tab.title.Vaccinations", recordLanguageProperty());
            setContents(contentPane);
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private StackPane buildContentPane() {
        final StackPane contentPane = new StackPane();
        // Insets run top, right, bottom, left: PIXELS_10 above and below, PIXELS_20 at the sides.
        contentPane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));
        return contentPane;
    }
}
