/*
 * A scrollable form for creating an address book entry: an edit details pane sits above a
 * right-aligned row with cancel and save buttons, and user actions go out to the registered
 * listeners. attach() builds the layout through init() before it registers the view with the
 * ViewManager at ADDRESSBOOK_NEW. The details pane and both buttons are created lazily by their
 * getters. That lets setModel and the lookup setters run before or after attach() while still
 * reaching the same instances that end up on screen. Save is enabled only while the bound model
 * reports itself dirty, and it reaches listeners only after the form validates.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.CreateAddressBookEntryView;
import be.seldetor.emr.client.view.CreateAddressBookEntryViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class FXCreateAddressBookEntryView extends ScrollPane implements CreateAddressBookEntryView {

    /**
     * A LinkedHashSet notifies listeners in the order they registered and ignores a listener that
     * is added twice.
     */
    protected final Collection<CreateAddressBookEntryViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    private final Context context;

    /**
     * These stay null until their getters first run, and they are reused on every later call.
     */
    private FXAddressBookEntryEditDetailsPane addressBookEntryDetailsPane;
    private Button saveButton;
    private Button cancelButton;


    @Inject
    public FXCreateAddressBookEntryView(final ViewManager viewManager, final Context context) {
        this.context = context;
        this.viewManager = viewManager;
    }


    /**
     * This view hosts no sub-views, so any attempt to attach or detach one throws
     * UnsupportedOperationException.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.ADDRESSBOOK_NEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.ADDRESSBOOK_NEW);
    }

    /**
     * disable() and done() form a pair: the whole view is greyed out while work is pending, and
     * done() makes it usable again, including after a cancel.
     */
    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void addListener(final CreateAddressBookEntryViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateAddressBookEntryViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * The callback carries no data. Listeners are told only that a save was requested, and only
     * when validateForm() on the details pane returns true.
     */
    @Override
    public void save() {
        final FXAddressBookEntryEditDetailsPane addressBookEntryDetailsPane = getAddressBookEntryDetailsPane();
        if (addressBookEntryDetailsPane.validateForm()) {
            listeners.forEach(l -> l.onAddressBookEntrySave());
        }
    }

    @Override
    public void setModel(final FXAddressBookEntry addressBookEntry) {
        getAddressBookEntryDetailsPane().setModel(addressBookEntry);
        // Unbinding first matters when the model is null. The disable state is released and keeps
        // its last value instead of tracking the previous entry's dirty flag.
        getSaveButton().disableProperty().unbind();
        if (addressBookEntry != null) {
            // For a fresh entry, dirty is false, so the button is disabled. After the first edit,
            // dirty becomes true and the button is enabled.
            getSaveButton().disableProperty().bind(addressBookEntry.dirtyProperty().not());
        }
    }

    @Override
    public void resetFocus() {

    }

    @Override
    public void setSpecialityList(List<LookupSpeciality> specialities) {
        getAddressBookEntryDetailsPane().setSpecialityList(specialities);
    }

    @Override
    public void addBelgiumDesc(final CountryNationality value) {
        getAddressBookEntryDetailsPane().addBelgiumDesc(value);
    }

    @Override
    public void addZipCityHints(final List<ZipCity> zipCities) {
        getAddressBookEntryDetailsPane().addZipCityHints(zipCities);
    }

    @Override
    public void addCountryHints(final List<CountryNationality> value) {
        getAddressBookEntryDetailsPane().addCountryHints(value);
    }

    /**
     * The layout is built only while the pane has no children, so repeated attach() calls do not
     * stack a second copy of the content.
     */
    protected void init() {
        if (getChildren().isEmpty()) {
            buildContents();
        }
    }

    /**
     * The pane receives the injected context, and every delegating setter above reaches this
     * single instance.
     */
    protected FXAddressBookEntryEditDetailsPane getAddressBookEntryDetailsPane() {
        if (addressBookEntryDetailsPane == null) {
            addressBookEntryDetailsPane = new FXAddressBookEntryEditDetailsPane(context);
        }
        return addressBookEntryDetailsPane;
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            final Button cancelButton = new Button(I18NUtility.getMessage("addressbook.create.button.cancel"));
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // The view disables itself before listeners hear onCancel. It stays disabled until
            // done() is called.
            cancelButton.setOnAction(event -> {
                setDisable(true);
                listeners.forEach(l -> l.onCancel());
            });

            cancelButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            // When the cancel button loses focus while save is disabled, resetFocus() is called
            // instead of leaving focus to normal traversal.
            cancelButton.focusedProperty().addListener((observable, oldValue, newValue) -> {
                if (!newValue && getSaveButton().isDisabled()) {
                    resetFocus();
                }
            });

            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    protected Button getSaveButton() {
        if (saveButton == null) {
            final Button saveButton = new Button(I18NUtility.getMessage("addressbook.create.button.save"));
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // The button starts disabled and only becomes active through the dirty binding set up
            // in setModel.
            saveButton.setDisable(true);

            saveButton.setOnAction(event -> save());

            saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            // Tab from save calls resetFocus(), and Shift+Tab sends focus back to the cancel
            // button.
            saveButton.setOnKeyPressed(keyEvent -> {
                if (KeyCombinationConstant.TAB.match(keyEvent)) {
                    resetFocus();
                } else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(keyEvent)) {
                    getCancelButton().requestFocus();
                }
            });

            this.saveButton = saveButton;
        }
        return saveButton;
    }

    private void buildContents() {
        // Add style class
        getStyleClass().add("scrollpane-box");

        // Fitting to both dimensions makes the content fill the viewport instead of keeping its
        // preferred size.
        setFitToHeight(true);
        setFitToWidth(true);

        final FXAddressBookEntryEditDetailsPane addressBookEntryDetailsPane = getAddressBookEntryDetailsPane();

        final Button saveButton = getSaveButton();
        final Button cancelButton = getCancelButton();

        HBox actionBox = new HBox(cancelButton, saveButton);
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        // The padding is 10 px on top and left, and 0.42 em (scaled to the screen) on right and
        // bottom.
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.42), FXTools.scaleEmsToScreen(0.42), FXConstants.PIXELS_10));
        actionBox.setSpacing(FXConstants.PIXELS_10);

        // With Vgrow ALWAYS, the details pane takes all spare height, which keeps the button row
        // at the bottom.
        VBox.setVgrow(addressBookEntryDetailsPane, Priority.ALWAYS);
        VBox contentBox = new VBox(addressBookEntryDetailsPane, actionBox);
        contentBox.setPadding(new Insets(10));
        contentBox.setAlignment(Pos.TOP_CENTER);

        setContent(contentBox);
    }
}
