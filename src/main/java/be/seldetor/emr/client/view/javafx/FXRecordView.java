/*
 * Builds and runs the home screen shown when no patient record is open: a patient quick-search
 * dropup, an eID button, create-patient controls and an IAM status button, with a loading mask
 * stacked above them. attach() must run first, because it builds the widget tree once through
 * init() and then registers the view's locations with the ViewManager. Typed text flows from the
 * dropup through doQuickSearch() to every RecordViewListener, and results come back through
 * setPatientSearchResult(). Sub-views either float over the dropup as an advanced-search popup or
 * replace the centre with a split screen. Every user action is passed to the listeners and never
 * handled here.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_246;
import static be.seldetor.javafx.util.FXConstants.PIXELS_330;
import static be.seldetor.javafx.util.FXConstants.PIXELS_40;
import static be.seldetor.javafx.util.FXTools.buildNewPatientGreyGraphic;

import be.seldetor.emr.client.controls.CreatePatientControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.FXIamUtil;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.RecordView;
import be.seldetor.emr.client.view.RecordViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.eagreement.Helpers;
import be.seldetor.emr.common.enums.CreatePatientPreferenceType;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.PermanentTooltipButton;
import be.seldetor.javafx.controls.ShortCutContainer;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.logging.Logger;

import javafx.beans.binding.BooleanBinding;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

/**
 * The StackPane stacks the home content with the loading mask, which init() adds last so it is
 * drawn on top.
 */
public class FXRecordView extends StackPane implements RecordView, NodeID {
    
    private static final Logger LOG = Logger.getLogger(FXRecordView.class.getName());
    protected final ViewManager viewManager;
    protected final Stage root;
    /**
     * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
     * added.
     */
    protected final Collection<RecordViewListener> listeners = new LinkedHashSet<>();
    protected final FXKeyboardShortcutHandler keyboardShortcutHandler;
    private final Context context;
    /**
     * Set only inside buildContents(); init() checks it for null to learn whether the widget tree
     * already exists.
     */
    private BorderPane homeContent;
    /**
     * Holds the heading and the search row, so detachChild() can put it back after the split
     * screen replaced it.
     */
    private VBox searchContent;
    private Dropup<FXSearchPatientResponseItem> dropup;
    private LoadingMask loadingMask;
    private HBox createPatientContainer;
    private Button iamLoginButton;
    
    @Inject
    public FXRecordView(final ViewManager viewManager, @Root final Stage root, final Context context, final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.root = root;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
        setAlignment(Pos.CENTER);
    }
    
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        
        // Only the two locations that attach() registers are accepted; any other location throws.
        if (location == ViewLocation.ADVANCED_SEARCH) {
            
            if (subView instanceof Popup) {
                
                //Add advanced search dropup window
                FXUtils.showPopup(getDropup(), (Popup) subView);
                
            } else {
                // A wrong type for the advanced-search location is only logged, while a wrong type
                // for the physio location throws below.
                LOG.severe("subView must be an instance of popup, but is " + subView.getClass());
            }
            
        } else if (location == ViewLocation.PHYSIO_ACTIVE_PATIENTS_VIEW) {
            // Needs homeContent and searchContent from buildContents(), so this must not run
            // before attach() has called init().
            if (subView instanceof FXPhysioActivePatientsView) {
                
                //Replace center screen by a split screen: with Physio active patients view on the left and the search on the right
                homeContent.setCenter(splitScreen((FXPhysioActivePatientsView) subView, searchContent));
            } else {
                throw new IllegalArgumentException("subView must be an instance of " + FXPhysioActivePatientsView.class.getName());
            }
        } else {
            throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }
    
    @Override
    public void detachChild(final Object subView) {
        // Any Popup is hidden, whether or not it was shown through this view.
        if (subView instanceof Popup popup) {
            // Hide the popup
            popup.hide();
        } else if (subView instanceof FXPhysioActivePatientsView) {
            //Replace the split screen by the initial search screen
            homeContent.setCenter(searchContent);
            
            
        } else {
            throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
        }
    }
    
    @Override
    public void attach() {
        // init() must come first so the content exists before the ViewManager can attach sub-views
        // into the registered locations.
        init();
        viewManager.attach(this, ViewLocation.NORECORD);
        viewManager.registerLocations(this, ViewLocation.ADVANCED_SEARCH);
        // The physio split screen is offered only to physio tenants, so attachChild() gets that
        // location only for them.
        if (context.isPhysioTenant()) {
            viewManager.registerLocations(this, ViewLocation.PHYSIO_ACTIVE_PATIENTS_VIEW);
        }
        context.setActiveScreen("help.records.link");
        // The last-accessed-records arrow is shown only while online; the binding is removed in
        // detach(), so attach and detach must be called in pairs.
        getDropup().getArrowDownButton().visibleProperty().bind(SyncProperties.sync(context.onlineProperty()));
        getDropup().requestFocus();
    }
    
    @Override
    public void detach() {
        getDropup().getArrowDownButton().visibleProperty().unbind();
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.NORECORD);
    }
    
    @Override
    public void addListener(final RecordViewListener listener) {
        this.listeners.add(listener);
    }
    
    @Override
    public void removeListener(final RecordViewListener listener) {
        this.listeners.remove(listener);
    }
    
    @Override
    public void disable() {
        // Disabling the pane blocks input while the mask shows that work is running; done() undoes
        // both in reverse order.
        setDisable(true);
        getLoadingMask().showMask();
    }
    
    @Override
    public void done() {
        getLoadingMask().hideMask();
        setDisable(false);
    }
    
    @Override
    public void setPatientSearchResult(final FXSearchPatientResponse searchResult, final boolean isQuickSearch) {
        
        Dropup<FXSearchPatientResponseItem> dropup = getDropup();
        // Results that arrive while the dropup is hidden are dropped.
        if (dropup.isVisible()) {
            ObservableList<FXSearchPatientResponseItem> data
                    = FXCollections.observableArrayList(searchResult.getPatients() != null ? searchResult.getPatients() : new ArrayList());
            if (searchResult.getPatients() == null || searchResult.getPatients().size() == 0) {
                dropup.setNoResultsAvailable(true);
                // The no-results text depends on which search produced the result.
                dropup.setNoResultsAvailableText(isQuickSearch ? I18NUtility.getMessage("quickSearch.noresults") : I18NUtility.getMessage("advancedSearch.noresults"));
            } else {
                dropup.setNoResultsAvailable(false);
                int maxSearchResults = searchResult.getMaxSearchResults();
                // A negative maximum turns the hint off. For example, with a maximum of 50, a page
                // of 50 patients sets the more-results flag and a page of 49 does not.
                dropup.setMoreResultsAvailable(maxSearchResults > -1 && searchResult.getPatients().size() >= maxSearchResults);
                // Quick-search results use the one-argument setData, and advanced-search results
                // pass true as the extra argument.
                if (isQuickSearch) {
                    dropup.setData(data);
                } else {
                    dropup.setData(data, true);
                }
            }
        }
    }
    
    protected LoadingMask getLoadingMask() {
        // Created on first use, so disable() works even before init() has added the mask to the
        // scene.
        if (this.loadingMask == null) {
            this.loadingMask = new LoadingMask();
        }
        
        return this.loadingMask;
    }
    
    protected void init() {
        // A second attach() finds homeContent already set and skips building, so no children are
        // added twice.
        if (this.homeContent == null) {
            getChildren().addAll(buildContents(), getLoadingMask());
        }
    }
    
    protected Parent buildContents() {
        
        ShortCutContainer searchField = new ShortCutContainer(getDropup());
        keyboardShortcutHandler.registerShortCutKey(searchField, EMRShortcuts.CURSOR_ON_SEARCH.toString());
        HBox createPatientContainer = getCreatePatientContainer();
        Label orLabel = new Label(I18NUtility.getMessage("home.or"));
        orLabel.setPrefHeight(PIXELS_40);
        orLabel.getStyleClass().add("or-label");
        // The create-patient container and its preceding "or" label use the same access
        // attributes, so a user without create rights never sees a dangling "or".
        viewManager.applyAccessAttributes(createPatientContainer, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.HIDE);
        viewManager.applyAccessAttributes(orLabel, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.HIDE);
        Button eidButton = new Button("eID");
        eidButton.getStyleClass().add("new-patient-button");
        eidButton.setPrefHeight(PIXELS_40);
        eidButton.setGraphic(FXTools.getLabel("ui-icon-user"));
        // The eID click is passed to every listener; reading the card is not done here.
        eidButton.setOnAction(event -> {
            listeners.forEach(l -> l.onClickEid());
        });
        // Disabled while an eID card is being processed, which blocks a second read from starting.
        eidButton.disableProperty().bind(context.processingEidCardProperty());
        
        ShortCutContainer eidPatient = new ShortCutContainer(eidButton);
        keyboardShortcutHandler.registerShortCutKey(eidPatient, EMRShortcuts.EID_PATIENT.toString());
        
        Label hboxLabel = new Label(I18NUtility.getMessage("home.or"));
        hboxLabel.setPrefHeight(PIXELS_40);
        hboxLabel.getStyleClass().add("or-label");
        
        HBox patientHbox = new HBox();
        patientHbox.setAlignment(Pos.TOP_CENTER);
        patientHbox.setFillHeight(false);
        patientHbox.setSpacing(FXTools.scaleEmsToScreen(0.8333333333333334));
        
        // The row reads: search field, "or", eID button, "or", create-patient controls.
        patientHbox.getChildren().addAll(searchField, hboxLabel, eidPatient, orLabel, createPatientContainer);
        
        // The IAM button sits alone in the top-right corner of the border pane.
        HBox iamHbox = new HBox(getIamLoginButton());
        iamHbox.setAlignment(Pos.TOP_RIGHT);
        iamHbox.setFillHeight(false);
        
        Label topLabel = new Label(I18NUtility.getMessage("patientRecord.nopatients"));
        topLabel.getStyleClass().add("medical-record-label");
        StackPane top = new StackPane(topLabel);
        // The large top padding pushes the heading, and the search row under it, down toward the
        // middle of the screen.
        top.setPadding(new Insets(PIXELS_246, 0, PIXELS_40, 0));
        top.setAlignment(Pos.BOTTOM_CENTER);
        StackPane center = new StackPane(patientHbox);
        center.setAlignment(Pos.TOP_CENTER);
        
        homeContent = new BorderPane();
        HBox topHbox = new HBox(iamHbox);
        topHbox.setAlignment(Pos.TOP_RIGHT);
        topHbox.setPadding(new Insets(0, 0, 0, 0));
        
        homeContent.setTop(topHbox);
        searchContent = new VBox(top, center);
        homeContent.setCenter(searchContent);
        return homeContent;
    }
    
    protected Dropup<FXSearchPatientResponseItem> getDropup() {
        
        // Built once and cached; attach(), detach(), init() and the result handling all use this
        // same instance.
        if (this.dropup == null) {
            
            final PatientDropup dropup = new PatientDropup(this.root);
            dropup.setId("homerecord_quicksearch");
            dropup.setOrientation(DropupOrientation.BOTTOM);
            // Limits the dropup to 10 items.
            dropup.setLimit(10);
            dropup.setPrefHeight(PIXELS_40);
            dropup.setPrefWidth(PIXELS_330);
            dropup.setStyleClass("homeview-dropup");
            dropup.setSearchFieldClass("dropup-search-field", "font16");
            dropup.setSearchPromptText(I18NUtility.getMessage("quicksearch.emptyfill"));
            dropup.setMoreResultsAvailableText(I18NUtility.getMessage("quickSearch.moreresults"));
            dropup.setStringConverter(FXApplicationUtility.getPatientQuickSearchConverter());
            dropup.setOnAction(event -> doQuickSearch()
            );
            
            // Run the quick search on every text change
            dropup.textProperty().addListener(observable -> doQuickSearch());
            
            // Choosing a patient clears the field before listeners open the record; the null
            // return only satisfies the callback type.
            dropup.setOnSelectedAction(patient -> {
                dropup.clear();
                listeners.forEach(l -> l.onPatientSelected(patient));
                return null;
            }
            );
            // Confirming the field clears it and asks listeners for the full search.
            dropup.onActionProperty().set(event -> {
                dropup.clear();
                listeners.forEach(l -> l.onClickSearch());
            }
            );
            
            // The arrow clears the field and asks listeners for recently opened patient records.
            dropup.getArrowDownButton().setOnAction(event -> {
                dropup.clear();
                listeners.forEach(l -> l.onShowLastAccessedPatientRecords());
            }
            );
            this.dropup = dropup;
        }
        return this.dropup;
    }
    
    private void doQuickSearch() {
        final String key = getDropup().getText();
        // Blank text clears the dropup; otherwise at least two characters are needed. For example,
        // "a" sends nothing, while "ab" and " a" each notify every listener, because the key is
        // not trimmed.
        if (StringUtils.isNotBlank(key)) {
            if (key.length() >= 2) {
                for (RecordViewListener l : listeners) {
                    l.onPatientQuickSearch(key);
                }
            }
        } else {
            getDropup().clear();
        }
        
    }
    
    private Button getIamLoginButton() {
        // Created once; later calls return the cached button.
        if (iamLoginButton != null) {
            return iamLoginButton;
        }
        PermanentTooltipButton iamButton = new PermanentTooltipButton(I18NUtility.getMessage("homeview.iam.check.button"));
        iamButton.getStyleClass().addAll("emr-button", "iam-button");
        iamButton.setGraphic(FXTools.getLabel("ui-icon-vaccination-w"));
        iamButton.setPrefHeight(PIXELS_10);
        iamButton.setOnAction(event -> listeners.forEach(l -> l.onCheckIamStatus()));
        iamButton.setPermanentTooltip(new Tooltip(I18NUtility.getMessage("homeview.iam.login.button.tooltip")));
        // Managed follows visible, so a hidden button takes up no layout space.
        iamButton.managedProperty().bind(iamButton.visibleProperty());
        // Visibility follows whatever FXIamUtil.showIamButton derives from the context.
        iamButton.visibleProperty().bind(SyncProperties.sync(FXIamUtil.showIamButton(context)));
        iamLoginButton = iamButton;
        return iamLoginButton;
    }
    
    //To display 2 views side by side: left: active patients, right: search
    private GridPane splitScreen(final FXPhysioActivePatientsView FXActivePatientsView, final VBox center) {
        GridPane gridPane = new GridPane();
        // The columns split the width 25 to 75 between the active-patients list and the search
        // column.
        gridPane.getColumnConstraints().add(Helpers.createColumnConstraint(25, HPos.RIGHT));
        gridPane.getColumnConstraints().add(Helpers.createColumnConstraint(75, HPos.LEFT));
        gridPane.addRow(0, FXActivePatientsView, center);
        // Both cells may grow vertically, so the two views fill the height of the row.
        GridPane.setVgrow(FXActivePatientsView, Priority.ALWAYS);
        GridPane.setVgrow(center, Priority.ALWAYS);
        return gridPane;
    }
    
    private HBox getCreatePatientContainer() {
        // Built once and cached, so buildContents() and the access rules always refer to the same
        // container.
        if (createPatientContainer == null) {
            Button createPatientButton = new Button(I18NUtility.getMessage("home.createpatient"));
            createPatientButton.getStyleClass().add("new-patient-button");
            createPatientButton.setGraphic(buildNewPatientGreyGraphic());
            createPatientButton.setPrefHeight(PIXELS_40);
            createPatientButton.setOnAction(event -> listeners.forEach(l -> l.onClickCreatePatient()));
            createPatientButton.setId("new_patient_button");
            CreatePatientControl createPatientControl = new CreatePatientControl(false);
            createPatientControl.languageProperty().bind(context.userLanguageProperty());
            // The selected preference picks the listener callback; any other value of the enum is
            // ignored.
            createPatientControl.setOnAction((event) -> {
                CreatePatientPreferenceType selectedValue = createPatientControl.getSelectedValue();
                switch (selectedValue) {
                    case CREATE_BY_SSIN:
                        listeners.forEach(recordViewListener -> recordViewListener.onClickCreatePatientBySsin());
                        break;
                    case CREATE_MANUAL:
                        listeners.forEach(recordViewListener -> recordViewListener.onClickCreatePatientByConsultRn());
                        break;
                    default:
                        //do nothing
                }
            });
            createPatientControl.setPrefHeight(PIXELS_40);
            // The binding depends only on the online property, so the role and eHealth checks are
            // read again only when that property changes.
            createPatientControl.visibleProperty().bind(new BooleanBinding() {
                {
                    bind(SyncProperties.sync(context.onlineProperty()));
                }
                
                @Override
                protected boolean computeValue() {
                    // The choice control appears only for a GP in training or a caregiver, while
                    // online and when the eHealth preconditions pass without an exception.
                    return (context.getMainLocalContext().isGPInTraining() || context.getMainLocalContext().isCaregiver())
                            && context.isOnline()
                            && context.getMainLocalContext().checkEHealthPreconditionsWithoutException();
                }
            });
            createPatientControl.managedProperty().bind(createPatientControl.visibleProperty());
            // The plain button and the choice control are never visible at the same time: the
            // button shows exactly when the control is hidden.
            createPatientButton.visibleProperty().bind(createPatientControl.visibleProperty().not());
            // Managed follows visible on both controls, so the hidden one takes up no space in the
            // container.
            createPatientButton.managedProperty().bind(createPatientButton.visibleProperty());
            createPatientContainer = new HBox(createPatientButton, createPatientControl);
        }
        return createPatientContainer;
    }
}
