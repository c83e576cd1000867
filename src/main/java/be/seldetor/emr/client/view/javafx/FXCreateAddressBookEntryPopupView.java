/*
 * Shows a popup stage for creating an address book entry: an edit-details pane inside a scroll
 * pane, with cancel and save buttons along the bottom. The model, the lists, the hints and the
 * language are all passed on to the same lazily created pane. Save is bound to the entry's dirty
 * flag, and clicking it fires onSave only when the pane's form validates. Cancel and closing the
 * window both fire onCancel, while disable and done switch the whole view off and on.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.CreateAddressBookEntryPopupView;
import be.seldetor.emr.client.view.CreateAddressBookEntryPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

public class FXCreateAddressBookEntryPopupView extends FXPopupStageView implements CreateAddressBookEntryPopupView {
    protected final ViewManager                          viewManager;
    protected final Context                              context;
    protected final Stage                                root;
    /**
     * A LinkedHashSet notifies listeners in the order they were added and ignores a listener added
     * twice.
     */
    protected final Collection<CreateAddressBookEntryPopupViewListener> listeners              = new LinkedHashSet<>();
    private final ObjectProperty<Language>               recordLanguageProperty = new SimpleObjectProperty<Language>();
    private FXAddressBookEntryEditDetailsPane            addressBookEntryDetailsPane;
    private Button                                       cancelButton;
    private Button                                       saveButton;

    @Inject
    public FXCreateAddressBookEntryPopupView(final ViewManager viewManager, final Context context, final @Root Stage root) {
        // Passes a body size of 56 by 56 in EM units to FXPopupStageView.
        super(root, 56, 56, LengthUnit.EM);
        this.root = root;
        this.context = context;
        this.viewManager = viewManager;
        setTitleAlignment(Pos.CENTER_LEFT);
        setCloseVisible(true);
        // Closing the window reports onCancel to every listener, just like the cancel button.
        setOnDialogClosed(event -> {
            listeners.forEach(CreateAddressBookEntryPopupViewListener::onCancel);
        });
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new java.lang.UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new java.lang.UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // The base attach runs first, and the Enter and Escape roles are cleared before the base
        // detach, so they apply only while the popup is attached.
        super.attach();
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        super.detach();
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
    public void addListener(final CreateAddressBookEntryPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateAddressBookEntryPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final FXAddressBookEntry fxAddressBookEntry) {
        getAddressBookEntryDetailsPane().setModel(fxAddressBookEntry);
        // The old binding is dropped first, so a null model leaves save tied to no previous entry;
        // it then keeps whatever disabled state it last had.
        getSaveButton().disableProperty().unbind();
        if(fxAddressBookEntry != null){
            // Save is enabled only while the entry is dirty and is disabled again once it is
            // clean.
            getSaveButton().disableProperty().bind(fxAddressBookEntry.dirtyProperty().not());
        }
    }

    @Override
    public void setSpecialityList(final List<LookupSpeciality> specialities) {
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

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        // The pane gets the language explicitly, because it is not bound to
        // recordLanguageProperty.
        getAddressBookEntryDetailsPane().setLanguage(recordLanguage);
    }

    @Override
    protected void init() {
        // The contents are built only the first time, and later attaches reuse them.
        if (getContents() == null) {
            buildContents();
        }
    }

    protected FXAddressBookEntryEditDetailsPane getAddressBookEntryDetailsPane() {
        if (addressBookEntryDetailsPane == null) {
            addressBookEntryDetailsPane = new FXAddressBookEntryEditDetailsPane(context);
        }
        return addressBookEntryDetailsPane;
    }

    protected Button getCancelButton() {
        if(this.cancelButton == null){
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "addressbook.create.button.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(event -> {
                listeners.forEach(CreateAddressBookEntryPopupViewListener::onCancel);
            });
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    protected Button getSaveButton() {
        if(this.saveButton == null){
            final Button saveButton = I18NControlDecorator.I18N(new Button(), "addressbook.create.button.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Save starts disabled until setModel binds it to a model's dirty flag.
            saveButton.setDisable(true);
            saveButton.setOnAction(event -> save());
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            // Shift+Tab moves the focus back to the cancel button
            saveButton.setOnKeyPressed( key -> {
                if(KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)){
                    getCancelButton().requestFocus();
                }
            });
            this.saveButton = saveButton;
        }
        return saveButton;
    }

    protected void save() {
        final FXAddressBookEntryEditDetailsPane addressBookEntryDetailsPane = getAddressBookEntryDetailsPane();
        // When validation fails, no listener is called. The listeners receive no argument, only
        // the notice that a save was requested.
        if (addressBookEntryDetailsPane.validateForm()) {
            listeners.forEach(CreateAddressBookEntryPopupViewListener::onSave);
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void buildContents() {
        setContents(buildCenter());
        // The button row goes straight into the inherited body's bottom area, apart from the
        // scrolling contents, so it stays visible while the form scrolls.
        body.setBottom(buildBottom());
    }

    private Node buildCenter(){
        final HBox addressBookEntryContainer = new HBox(getAddressBookEntryDetailsPane());
        addressBookEntryContainer.setAlignment(Pos.TOP_CENTER);
        final ScrollPane scrollPane = new ScrollPane(addressBookEntryContainer);
        // There is no horizontal scroll bar, and the form is stretched to the viewport width, so
        // only vertical scrolling is possible.
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scrollPane.setFitToHeight(true);
        scrollPane.setFitToWidth(true);
        scrollPane.getStyleClass().add("letter-attachment-popup");
        return scrollPane;
    }

    private Node buildBottom(){
        final Button saveButton = getSaveButton();
        final Button cancelButton = getCancelButton();

        // Cancel sits to the left of save, and the row is centred along the bottom.
        final HBox saveRow = new HBox(cancelButton, saveButton);
        saveRow.setAlignment(Pos.BOTTOM_CENTER);
        saveRow.setSpacing(FXConstants.PIXELS_10);
        return saveRow;
    }
}
