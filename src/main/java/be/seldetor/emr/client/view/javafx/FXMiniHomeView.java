/*
 * Builds a compact home toolbar with a patient quick-search dropup, an eID button and a
 * create-patient area, and turns user actions into calls on the registered HomeViewListeners. The
 * dropup is created lazily by getDropup and shared by building, attach/detach and result handling.
 * attach() must run first: it builds the children, registers the view with the ViewManager for
 * MINI_HOME and ADVANCED_SEARCH, and binds the arrow button to the online state, which detach()
 * undoes. Search results come back through setPatientSearchResult, and popups handed to
 * attachChild are shown anchored to the dropup.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.CreatePatientControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.view.HomeViewListener;
import be.seldetor.emr.client.view.MiniHomeView;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.CreatePatientPreferenceType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.ShortCutContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.binding.BooleanBinding;
import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.stage.Popup;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

public class FXMiniHomeView extends HBox implements MiniHomeView, NodeID {

    protected final ViewManager viewManager;
    protected final Stage root;
    protected final FXKeyboardShortcutHandler keyboardShortcutHandler;
    /**
     * A LinkedHashSet keeps listeners in registration order and ignores a second add of the same
     * listener, so each callback reaches a listener once.
     */
    protected final Collection<HomeViewListener> listeners = new LinkedHashSet<>();
    private final Context context;
    /**
     * Created on first use by getDropup, so every caller must go through that method rather than
     * reading the field.
     */
    private Dropup<FXSearchPatientResponseItem> dropup;
    /**
     * Cached so that the create-patient container and its bindings are built at most once.
     */
    private HBox createPatientContainer;

    @Inject
    public FXMiniHomeView(ViewManager viewManager, @Root Stage root, Context context, FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.root = root;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
        getStyleClass().addAll("s-3", "px-3", "align-center");
    }

    @Override
    public void attachChild(final Object subView, ViewLocation location) {
        // Only Popup subviews are accepted; null also fails this instanceof test and throws
        // IllegalArgumentException.
        if (!(subView instanceof Popup)) {
            throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
        }
        // The popup is positioned against the dropup, which getDropup creates if it does not exist
        // yet.
        FXUtils.showPopup(getDropup(), (Popup) subView);
    }

    @Override
    public void detachChild(final Object subView) {
        if (!(subView instanceof Popup)) {
            throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
        }
        ((Popup) subView).hide();
    }

    @Override
    public void attach() {
        // init must come before the ViewManager attach so the children exist; calling attach again
        // does not duplicate them because init only adds to an empty box.
        init();
        viewManager.attach(this, ViewLocation.MINI_HOME);
        // Also makes this view the host for ADVANCED_SEARCH, so advanced-search popups arrive
        // through attachChild.
        viewManager.registerLocation(this, ViewLocation.ADVANCED_SEARCH);
        // The last-accessed-patients arrow is visible only while the context's online property is
        // true.
        getDropup().getArrowDownButton().visibleProperty().bind(SyncProperties.sync(context.onlineProperty()));
    }

    @Override
    public void detach() {
        // Unbinding first stops the arrow button from following the online flag once the view is
        // gone.
        getDropup().getArrowDownButton().visibleProperty().unbind();
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.MINI_HOME);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPatientSearchResult(FXSearchPatientResponse searchResult, boolean isQuickSearch) {
        Dropup<FXSearchPatientResponseItem> dropup = getDropup();
        // Results that arrive while the dropup is hidden are dropped without any change.
        if (dropup.isVisible()) {
            // A null or empty patient list shows a no-results text that depends on the kind of
            // search.
            if (searchResult.getPatients() == null || searchResult.getPatients().size() == 0) {
                dropup.setNoResultsAvailable(true);
                dropup.setNoResultsAvailableText(isQuickSearch ? I18NUtility.getMessage("quickSearch.noresults") : I18NUtility.getMessage("advancedSearch.noresults"));
            } else {
                dropup.setNoResultsAvailable(false);
                int maxSearchResults = searchResult.getMaxSearchResults();
                // A limit of -1 means no cap; with a limit of 10, ten returned patients set the
                // more-results flag and nine do not.
                dropup.setMoreResultsAvailable(maxSearchResults > -1 && searchResult.getPatients().size() >= maxSearchResults);
                // Quick searches call the one-argument setData, advanced searches pass true as a
                // second argument.
                if (isQuickSearch) {
                    if (searchResult.getPatients().size() > 1) {
                        dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()));
                    } else {
                        dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()));
                        dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()));
                    }
                } else {
                    if (searchResult.getPatients().size() > 1) {
                        dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()), true);
                    } else {
                        dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()), true);
                        dropup.setData(FXCollections.observableArrayList(searchResult.getPatients()), true);
                    }
                }
            }
        }
    }

    @Override
    public void addListener(HomeViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(HomeViewListener listener) {
        listeners.remove(listener);
    }

    protected void init() {
        // The empty check makes init idempotent across repeated attach calls.
        if (getChildren().isEmpty()) {
            getChildren().addAll(buildDropup(), buildEidPatient(), buildCreatePatientContainer());
        }
    }

    protected Node buildDropup() {
        ShortCutContainer dropupContainer = new ShortCutContainer(getDropup());
        dropupContainer.setMaxHeight(FXConstants.PIXELS_30);
        dropupContainer.setPrefHeight(FXConstants.PIXELS_30);
        // The container, not the dropup itself, carries the CURSOR_ON_SEARCH shortcut.
        keyboardShortcutHandler.registerShortCutKey(dropupContainer, EMRShortcuts.CURSOR_ON_SEARCH.toString());
        return dropupContainer;
    }

    protected Node buildEidPatient() {
        Button eidPatient = new Button(I18NUtility.getMessage("login.eid"));
        eidPatient.getStyleClass().addAll("emr-button", "emr-button-dark", "border-white");
        eidPatient.setGraphic(FXTools.buildPatientWhiteGraphic());
        eidPatient.setFocusTraversable(true);
        // Clicking notifies every listener; the button stays disabled while the context reports
        // that an eID card is being processed.
        eidPatient.setOnAction(actionEvent -> listeners.forEach(l -> l.onClickEid()));
        eidPatient.disableProperty().bind(context.processingEidCardProperty());

        ShortCutContainer eidPatientContainer = new ShortCutContainer(eidPatient);
        eidPatientContainer.setMaxHeight(FXConstants.PIXELS_32);
        eidPatientContainer.setPrefHeight(FXConstants.PIXELS_32);
        keyboardShortcutHandler.registerShortCutKey(eidPatientContainer, EMRShortcuts.EID_PATIENT.toString());
        return eidPatientContainer;
    }

    protected Dropup<FXSearchPatientResponseItem> getDropup() {
        if (dropup == null) {
            PatientDropup dropup = new PatientDropup(root);
            dropup.getTextInputField().setId("minihome_quicksearch");
            dropup.setOrientation(DropupOrientation.BOTTOM);
            // The dropup shows at most 10 entries.
            dropup.setLimit(10);
            dropup.setPrefHeight(FXConstants.PIXELS_30);
            dropup.setMaxHeight(FXConstants.PIXELS_30);
            dropup.setPrefWidth(FXTools.scaleEmsToScreen(15.833));
            dropup.setStyleClass("navigation-dropup");
            dropup.setSearchFieldClass("navigation-dropup-search-field");
            dropup.setSearchPromptText(I18NUtility.getMessage("quicksearch.emptyfill"));
            dropup.setMoreResultsAvailableText(I18NUtility.getMessage("quickSearch.moreresults"));
            dropup.getTextbox().setFocusTraversable(false);
            dropup.setStringConverter(FXApplicationUtility.getPatientQuickSearchConverter());
            dropup.setOnAction(actionEvent -> doQuickSearch());
            // Every text change, not only the action event, runs doQuickSearch, so typing drives
            // the search.
            dropup.textProperty().addListener(observable -> doQuickSearch());
            // A selection is forwarded only if it is part of the currently shown data; the dropup
            // is cleared in either case, and null is returned because the handler must return a
            // value.
            dropup.setOnSelectedAction(selectedPatient -> {
                if (dropup.getData().contains(selectedPatient)) {
                    listeners.forEach(l -> l.onPatientSelected(selectedPatient));
                }
                dropup.clear();
                return null;
            });
            // The action handler clears the dropup and asks listeners to open the full search.
            dropup.onActionProperty().set(actionEvent -> {
                dropup.clear();
                listeners.forEach(l -> l.onClickSearch());
            });

            // arrowdown button, to see my last accessed patients ...
            dropup.getArrowDownButton().getStyleClass().remove("arrowDown-button");
            dropup.getArrowDownButton().getStyleClass().add("arrowDown-button-white");
            // Clears the dropup before listeners load the last accessed patients.
            dropup.getArrowDownButton().setOnAction(actionEvent -> {
                dropup.clear();
                listeners.forEach(l -> l.onShowLastAccessedPatientRecords());
            });

            // Stored only after full configuration, so later calls reuse the same instance.
            this.dropup = dropup;
        }
        return this.dropup;
    }

    private void doQuickSearch() {
        String key = getDropup().getText();
        // Blank text clears the dropup; text of one non-blank character such as "a" triggers
        // nothing, while "ab" is sent to every listener.
        if (StringUtils.isNotBlank(key)) {
            if (key.length() >= 2) {
                for (HomeViewListener l : listeners) {
                    l.onPatientQuickSearch(key);
                }
            }
        } else {
            getDropup().clear();
        }
    }

    private HBox buildCreatePatientContainer() {
        if (createPatientContainer == null) {
            Button createPatientButton = new Button(I18NUtility.getMessage("home.createpatient"));
            createPatientButton.getStyleClass().addAll("emr-button", "emr-button-dark", "border-white");
            createPatientButton.setGraphic(FXTools.buildNewPatientWhiteGraphic());
            createPatientButton.setPrefHeight(FXConstants.PIXELS_32);
            // The plain button simply notifies onClickNewPatient.
            createPatientButton.setOnAction(actionEvent -> listeners.forEach(l -> l.onClickNewPatient()));
            createPatientButton.setId("new_patient_button");

            CreatePatientControl createPatientControl = new CreatePatientControl(true);
            createPatientControl.languageProperty().bind(context.userLanguageProperty());
            createPatientControl.setOnAction(actionEvent -> {
                CreatePatientPreferenceType selectedValue = createPatientControl.getSelectedValue();
                // CREATE_BY_SSIN and CREATE_MANUAL each notify one listener method; any other
                // value notifies nobody.
                switch (selectedValue) {
                    case CREATE_BY_SSIN:
                        listeners.forEach(recordViewListener -> recordViewListener.onClickCreatePatientBySsin());
                        break;
                    case CREATE_MANUAL:
                        listeners.forEach(recordViewListener -> recordViewListener.onClickCreatePatientByConsultRn());
                        break;
                }
            });
            createPatientControl.setPrefHeight(FXConstants.PIXELS_32);
            // The binding depends only on the online property, so the role and eHealth checks are
            // re-evaluated only when that property changes.
            createPatientControl.visibleProperty().bind(new BooleanBinding() {
                {
                    // visible for trainee GPs or caregivers when online and eHealth preconditions are met
                    bind(SyncProperties.sync(context.onlineProperty()));
                }

                @Override
                protected boolean computeValue() {
                    return (context.getMainLocalContext().isGPInTraining() || context.getMainLocalContext().isCaregiver()) && context.isOnline() && context.getMainLocalContext().checkEHealthPreconditionsWithoutException();
                }
            });
            // Exactly one of the control and the plain button is visible, and binding managed to
            // visible keeps the hidden one from taking layout space.
            createPatientControl.managedProperty().bind(createPatientControl.visibleProperty());
            createPatientButton.visibleProperty().bind(createPatientControl.visibleProperty().not());
            createPatientButton.managedProperty().bind(createPatientButton.visibleProperty());

            HBox createPatientContainer = new HBox(createPatientButton, createPatientControl);
            createPatientContainer.setPrefHeight(FXConstants.PIXELS_32);
            createPatientContainer.setMaxHeight(FXConstants.PIXELS_32);

            this.createPatientContainer = createPatientContainer;
        }
        // Later calls return the cached container unchanged.
        return createPatientContainer;
    }

}
