/*
 * Builds the vaccinations overview panel: a StackPane whose header box holds a last-update label
 * above a row with a switch button, the indication and vaccination labels and a show-deleted
 * checkbox. Two sub-view locations place their views behind that header. attach() builds the
 * controls once through init() and the lazy getters, then attaches and registers with the
 * ViewManager; detach() reverses the registration. Button presses and checkbox changes go to every
 * registered listener. The record language property feeds the translated texts, and callers drive
 * visibility, sync text and the loading mask through the interface methods.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.VaccinationsOverview;
import be.seldetor.emr.client.view.VaccinationsOverviewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

/**
 * The injector shares one instance, so listeners, built controls and the record language survive
 * detach and a later attach.
 */
@Singleton
public class FXVaccinationOverview extends StackPane implements VaccinationsOverview {
    protected final ViewManager viewManager;
    /**
     * A LinkedHashSet notifies listeners in the order they were added and ignores a second add of
     * the same listener.
     */
    protected final Collection<VaccinationsOverviewListener> listeners = new LinkedHashSet<>();
    /**
     * Created eagerly, not lazily like the other controls, so setPatientSync and
     * setVitalinkSyncMessage can write to it before init has built the header.
     */
    private final PermanentTooltipLabel lastUpdateLabel = new PermanentTooltipLabel();
    /**
     * Null until setRecordLanguage is called; read by setPatientSync and handed to the I18N
     * decorators of the labels and checkbox.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private LoadingMask loadingMask;
    private TransparentButton vaccinationIndicationSwitchButton;
    private TransparentButton vaccinationButton;
    private TransparentButton indicationButton;
    private HBox lastUpdatedBox;
    private HBox deletedVaccinationControl;
    private CheckBox deletedVaccinationCheckbox;

    @Inject
    public FXVaccinationOverview(final ViewManager viewManager) {
        this.viewManager = viewManager;
        setAlignment(Pos.TOP_CENTER);

        lastUpdateLabel.setWrapText(true);
        lastUpdateLabel.setId("VACCINATIONS_LAST_UPDATE_LABEL");

        // The tooltip is set here so setPatientSync can call getTooltip().setText without a null
        // check.
        lastUpdateLabel.setTooltip(new Tooltip());
    }

    @Override
    public void done() {
        // Undoes disable(): the panel is enabled again and the shared loading mask is hidden.
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void disable() {
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        if (!(subView instanceof Node)) throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());

        switch (location) {
            // Index 0 puts the sub-view first in the StackPane's child list, so it is drawn
            // beneath the header box that init added. Any other location is rejected.
            case VACCINATIONS_OVERVIEW_INDICATIONS, VACCINATIONS_OVERVIEW_VACCINATIONS -> getChildren().add(0, (Node) subView);
            default -> throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Matches by identity and stops right after removing, so the child list is not iterated
        // further once it has changed. An unknown subView is ignored.
        for (final Node node : getChildren()) {
            if (node == subView) {
                getChildren().remove(node);
                break;
            }
        }
    }

    @Override
    public void attach() {
        // init must run before any sub-view is attached. It builds the header only when there are
        // no children, so a sub-view added first would stop the header from ever being built.
        init();
        viewManager.attach(this, ViewLocation.VACCINATIONS_OVERVIEW);
        viewManager.registerLocations(this, ViewLocation.VACCINATIONS_OVERVIEW_INDICATIONS, ViewLocation.VACCINATIONS_OVERVIEW_VACCINATIONS);
    }

    @Override
    public void detach() {
        // Children are left in place, so on a later attach init sees a non-empty list and keeps
        // the header already built.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.VACCINATIONS_OVERVIEW);
    }

    @Override
    public void addListener(final VaccinationsOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final VaccinationsOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    @Override
    public void setPatientSync(final FXPatientSync patientSync) {
        if (patientSync != null) {
            final Date date = patientSync.getLastSyncDate();
            if (date != null) {
                // Formats as day/month/year with 24-hour hours and minutes; a new formatter is
                // made on every call.
                final SimpleDateFormat ddmmyyyy = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                lastUpdateLabel.setText(I18NUtility.getMessageForLanguage("vaccinations.overview.lastupdated", getRecordLanguage()) + ": " + ddmmyyyy.format(date));
            }
            // Unlike the label, the tooltip uses the default-language lookup, with the external
            // version appended directly after the message.
            lastUpdateLabel.getTooltip().setText(I18NUtility.getMessage("about.popup.version") + patientSync.getExternalVersion());
        } else
            lastUpdateLabel.setText(I18NUtility.getMessageForLanguage("vaccinations.overview.updatefailed", getRecordLanguage()));
    }

    @Override
    public void setLastUpdateVisible(final boolean visible) {
        getLastUpdateBox().setVisible(visible);
    }

    @Override
    public void setVitalinkDataLoading(final boolean loading) {
        setLastUpdateVisible(true);
    }

    @Override
    public void setVitalinkSyncMessage(final String message) {
        lastUpdateLabel.setText(message);
    }

    /**
     * showIndicationsLabel and showVaccinationLabel are the two sides of a toggle: exactly one of
     * the two labels is visible. The show-deleted checkbox is visible only together with the
     * indications label.
     */
    @Override
    public void showIndicationsLabel() {
        getIndicationButton().setVisible(true);
        getVaccinationButton().setVisible(false);
        getDeletedVaccinationControl().setVisible(true);
    }

    @Override
    public void showVaccinationLabel() {
        getVaccinationButton().setVisible(true);
        getIndicationButton().setVisible(false);
        getDeletedVaccinationControl().setVisible(false);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    @Override
    public void setShowDeleted(final boolean showDeleted) {
        // selectedProperty fires only on a real change. Setting a new value therefore also
        // notifies listeners through onShowDeletedVaccinations, while setting the current value
        // sends nothing.
        getDeletedVaccinationCheckbox().setSelected(showDeleted);
    }

    /**
     * Only the first call with an empty child list builds the header. The labels are wrapped in
     * ClipContainer, while the switch button and checkbox box are added directly.
     */
    protected void init() {
        if (getChildren()
                .isEmpty()) {
            final HBox vaccinationIndicationSwitchBox = new HBox();
            vaccinationIndicationSwitchBox.getStyleClass()
                    .add("vaccination-indication-switch-box");
            vaccinationIndicationSwitchBox.getChildren()
                    .addAll(
                            getVaccinationIndicationSwitchButton(),
                            new ClipContainer(getIndicationButton()),
                            new ClipContainer(getVaccinationButton()),
                            getDeletedVaccinationControl());
            final VBox vaccinationIndicationSwitchAndLastUpdateBox = new VBox();
            vaccinationIndicationSwitchAndLastUpdateBox.getStyleClass()
                    .add("vaccination-indication-switch-and-last-update-box");
            vaccinationIndicationSwitchAndLastUpdateBox.getChildren()
                    .addAll(getLastUpdateBox(), vaccinationIndicationSwitchBox);

            // the header keeps its own size in the top left corner, so the table beneath it takes the clicks elsewhere
            vaccinationIndicationSwitchAndLastUpdateBox.setMaxSize(USE_PREF_SIZE, USE_PREF_SIZE);
            StackPane.setAlignment(vaccinationIndicationSwitchAndLastUpdateBox, Pos.TOP_LEFT);
            getChildren().addAll(vaccinationIndicationSwitchAndLastUpdateBox);
        }
    }

    /**
     * Created on first use; done, disable and showLoadingMask all share the same instance.
     */
    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) loadingMask = new LoadingMask();
        return loadingMask;
    }

    /**
     * Shared with I18NControlDecorator so the decorated controls get their texts from the same
     * language property.
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private TransparentButton getVaccinationIndicationSwitchButton() {
        if (vaccinationIndicationSwitchButton == null) {
            final TransparentButton vaccinationIndicationSwitchButton = new TransparentButton();
            vaccinationIndicationSwitchButton.getStyleClass()
                    .addAll("emr-button");

            vaccinationIndicationSwitchButton.setGraphic(FXTools.getLabel("ui-icon-switch"));
            // The switch button and both labels fire the same onVaccinationIndicationSwitch
            // callback, so any of them toggles the view.
            vaccinationIndicationSwitchButton.setOnAction(event -> listeners.forEach(VaccinationsOverviewListener::onVaccinationIndicationSwitch));

            this.vaccinationIndicationSwitchButton = vaccinationIndicationSwitchButton;
        }

        return this.vaccinationIndicationSwitchButton;
    }

    private TransparentButton getVaccinationButton() {
        if (this.vaccinationButton == null) {
            final TransparentButton vaccinationButton = I18NControlDecorator.I18N(new TransparentButton(), "vaccinations.details.table.vaccination", recordLanguageProperty());
            // Hidden until showIndicationsLabel or showVaccinationLabel picks which label shows.
            vaccinationButton.setVisible(false);

            vaccinationButton.setOnAction(event -> listeners.forEach(VaccinationsOverviewListener::onVaccinationIndicationSwitch));

            this.vaccinationButton = vaccinationButton;
        }

        return this.vaccinationButton;
    }

    private TransparentButton getIndicationButton() {
        if (this.indicationButton == null) {
            final TransparentButton indicationButton = I18NControlDecorator.I18N(new TransparentButton(), "vaccinations.overview.indication", recordLanguageProperty());
            indicationButton.setVisible(false);

            indicationButton.setOnAction(event -> listeners.forEach(VaccinationsOverviewListener::onVaccinationIndicationSwitch));

            this.indicationButton = indicationButton;
        }

        return this.indicationButton;
    }

    private HBox getLastUpdateBox() {
        if (this.lastUpdatedBox == null) {
            final HBox lastUpdatedBox = new HBox();
            lastUpdatedBox.getStyleClass().add("vaccination-last-update-box");
            lastUpdatedBox.getChildren().add(lastUpdateLabel);

            // Stays hidden until setLastUpdateVisible or setVitalinkDataLoading makes it visible.
            lastUpdatedBox.setVisible(false);
            lastUpdatedBox.setAlignment(Pos.TOP_RIGHT);

            this.lastUpdatedBox = lastUpdatedBox;
        }
        return this.lastUpdatedBox;
    }

    private HBox getDeletedVaccinationControl() {
        if (deletedVaccinationControl == null) {
            deletedVaccinationControl = new HBox();
            deletedVaccinationControl.getChildren().add(getDeletedVaccinationCheckbox());
            // Visible from the start, before either show method runs.
            deletedVaccinationControl.setVisible(true);
            deletedVaccinationControl.setAlignment(Pos.CENTER_RIGHT);
        }
        return deletedVaccinationControl;
    }

    private CheckBox getDeletedVaccinationCheckbox() {
        if (deletedVaccinationCheckbox == null) {
            final CheckBox checkBox = I18NControlDecorator.I18N(new CheckBox(), "vaccinations.overview.showdeleted", recordLanguageProperty());
            // Sends each new selected value to every listener, whether the user clicked or
            // setShowDeleted changed it.
            checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> listeners.forEach(l -> l.onShowDeletedVaccinations(newValue)));
            deletedVaccinationCheckbox = checkBox;
        }
        return deletedVaccinationCheckbox;
    }
}
