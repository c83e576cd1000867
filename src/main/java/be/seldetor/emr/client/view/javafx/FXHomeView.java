/*
 * Builds the home screen and routes its user actions to registered listeners. The screen holds a
 * patient quick-search dropup, eID and create-patient controls, a logo, a banner, warning and IAM
 * controls, and an optional embedded feedback page, each shown or hidden by access rights and
 * online state. Every button, search and selection is forwarded to each HomeViewListener, and
 * results come back through setPatientSearchResult, showEhealthWarning and disable/done. attach
 * must run first, because it builds the node tree once and registers this view with the
 * ViewManager; detach undoes the registration. The feedback page is an embedded browser that is
 * created when shown and closed when hidden, and its script calls back into Java through
 * BrowserObject.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controls.BannerBrowser;
import be.seldetor.emr.client.controls.CreatePatientControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.FXIamUtil;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.HomeView;
import be.seldetor.emr.client.view.HomeViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.eagreement.Helpers;
import be.seldetor.emr.common.enums.CreatePatientPreferenceType;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.PermanentTooltipButton;
import be.seldetor.javafx.controls.ShortCutContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.DoubleProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FXHomeView extends StackPane implements HomeView, NodeID {
    private static final Logger LOG = LogManager.getLogger(FXHomeView.class);

    /**
     * Read once per instance from configuration and loaded every time the feedback browser is
     * created.
     */
    private final String FEEDBACK_URL = Configuration.getProperty("browser.careprovider.feedback.url");
    protected final ViewManager viewManager;
    protected final Stage root;
    /**
     * A LinkedHashSet notifies listeners in the order they were added, and adding the same
     * listener twice registers it once. BrowserObject receives this same collection, so listeners
     * added after the page loads are still notified.
     */
    protected final Collection<HomeViewListener> listeners = new LinkedHashSet<>();
    protected final FXKeyboardShortcutHandler keyboardShortcutHandler;
    protected final Context context;
    protected final PreviewBrowserEngine previewBrowserEngine;
    private final BannerBrowser homeBanner;
    /**
     * Set by buildContents and used by init as its "already built" flag, so it stays null until
     * the first attach.
     */
    private BorderPane homeContent;
    /**
     * Kept so the physio split screen can move it into a grid and detachChild can restore it as
     * the center.
     */
    private VBox searchContent;
    private Dropup<FXSearchPatientResponseItem> dropup;
    private LoadingMask loadingMask;
    private VBox ehealthWarningBox;
    private Label ehealthWarningLabel;

    private HBox createPatientContainer;
    private Button iamLoginButton;

    private VBox feedbackContainer;
    /**
     * Non-null only while a feedback browser is open; killFeedbackBrowser and a failed
     * initialization set it back to null.
     */
    private BrowserView feedbackBrowserView;

    @Inject
    public FXHomeView(final ViewManager viewManager, @Root final Stage root, final Context context, final FXKeyboardShortcutHandler keyboardShortcutHandler,
                      final FXAIAssistantBrowserContext browserContext, final PreviewBrowserEngine previewBrowserEngine) {
        this.viewManager = viewManager;
        this.root = root;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
        // The banner is given the preview engine's general browser and sized with PIXELS_640 by
        // PIXELS_200; its attach and detach follow this view's own.
        this.homeBanner = new BannerBrowser(context, previewBrowserEngine.getGeneralBrowser(), FXConstants.PIXELS_640, FXConstants.PIXELS_200);
        this.previewBrowserEngine = previewBrowserEngine;
        // The AI assistant is loaded at construction time, before attach has built any of this
        // view's nodes.
        browserContext.loadAIAssistant();
        setAlignment(Pos.CENTER);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Only two locations are accepted, and a wrong sub-view type is rejected before any layout
        // changes.
        if (location == ViewLocation.ADVANCED_SEARCH) {
            if (!(subView instanceof Popup)) {
                throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
            }
            // The popup is shown through FXUtils.showPopup with the search dropup as its reference
            // node.
            FXUtils.showPopup(getDropup(), (Popup) subView);
        } else if (location == ViewLocation.PHYSIO_ACTIVE_PATIENTS_VIEW) {
            if (!(subView instanceof FXPhysioActivePatientsView)) {
                throw new IllegalArgumentException("subView must be an instance of " + FXPhysioActivePatientsView.class.getName());
            }
            // Needs homeContent, so attach must already have run. searchContent is moved into the
            // grid, because a JavaFX node can have only one parent.
            homeContent.setCenter(splitScreen((FXPhysioActivePatientsView) subView, searchContent));
        } else {
            throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // The sub-view's type decides how it is removed: a popup is hidden, and the physio view is
        // removed by putting searchContent back as the center.
        if (subView instanceof Popup popup) {
            popup.hide();
        } else if (subView instanceof FXPhysioActivePatientsView) {
            homeContent.setCenter(searchContent);
        } else {
            throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
        }
    }

    @Override
    public void attach() {
        // Builds the content only the first time; a later attach reuses the same nodes.
        init();
        viewManager.attach(this, ViewLocation.HOME);
        viewManager.registerLocations(this, ViewLocation.ADVANCED_SEARCH);
        // The physio location is registered only for physio tenants, so attachChild receives that
        // sub-view only there.
        if (context.isPhysioTenant()) {
            viewManager.registerLocations(this, ViewLocation.PHYSIO_ACTIVE_PATIENTS_VIEW);
        }
        context.setActiveScreen("help.home.link");
        homeBanner.attach();
        // The history arrow is shown only while online. detach removes this binding so the context
        // property stops holding the button.
        getDropup().getArrowDownButton().visibleProperty().bind(SyncProperties.sync(context.onlineProperty()));
        // Puts keyboard focus in the search field, so the user can type right after the home
        // screen appears.
        getDropup().requestFocus();
    }

    /**
     * Shows or hides the feedback browser.
     *
     * @param show true to show the browser, false to hide
     */
    @Override
    public void showFeedbackBrowser(boolean show) {
        // The container's visibility is set first. Its managed property follows visibility, so
        // hiding it also frees its layout space.
        getFeedbackBrowserView().setVisible(show);

        if (show) {
            initializeFeedbackBrowser();
        } else {
            // Hiding closes the browser instead of keeping it, so the next show loads the feedback
            // page again in a new browser.
            killFeedbackBrowser();
        }
    }

    @Override
    public void detach() {
        homeBanner.detach();
        getDropup().getArrowDownButton().visibleProperty().unbind();
        // Unregisters every location this view registered in attach, including the physio one when
        // present.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.HOME);
    }

    @Override
    public void addListener(final HomeViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final HomeViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void disable() {
        // Paired with done. The whole view is disabled and the loading mask covers it until done
        // restores both in reverse order.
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
        // A result that arrives while the dropup is hidden is dropped without changing anything.
        if (dropup.isVisible()) {
            // An empty or null patient list shows a no-results text, chosen by which kind of
            // search produced it.
            if (CollectionUtils.isEmpty(searchResult.getPatients())) {
                dropup.setNoResultsAvailable(true);
                dropup.setNoResultsAvailableText(isQuickSearch ? I18NUtility.getMessage("quickSearch.noresults") : I18NUtility.getMessage("advancedSearch.noresults"));
            } else {
                ObservableList<FXSearchPatientResponseItem> data = FXCollections.observableArrayList(searchResult.getPatients());
                dropup.setNoResultsAvailable(false);
                int maxSearchResults = searchResult.getMaxSearchResults();

                // A maximum of -1 means no limit, so the flag stays off. Otherwise, with a maximum
                // of 50, 50 returned patients set "more results" and 49 do not.
                dropup.setMoreResultsAvailable(maxSearchResults > -1 && searchResult.getPatients().size() >= maxSearchResults);
                if (isQuickSearch) {
                    dropup.setData(data);
                } else {
                    // Advanced search passes the extra true flag to setData; quick search uses the
                    // one-argument form.
                    dropup.setData(data, true);
                }
            }
        }
    }

    @Override
    public void showEhealthWarning(final Long dayCount) {
        getEhealthWarningBox().setVisible(true);
        // The day count is inserted into the localized warning text. The box is hidden until this
        // is first called, and no shown code hides it again.
        getEhealthWarningLabel().setText(I18NUtility.getMessage("home.ehealth.certificate.warning", dayCount));
    }

    private Button getIamLoginButton() {
        // Built once and then cached, so the bindings below are created only once.
        if (iamLoginButton != null) {
            return iamLoginButton;
        }

        PermanentTooltipButton iamButton = new PermanentTooltipButton(I18NUtility.getMessage("homeview.iam.check.button"));
        iamButton.getStyleClass().addAll("emr-button", "iam-button");
        iamButton.setGraphic(FXTools.getLabel("ui-icon-vaccination-w"));
        iamButton.setPrefHeight(FXConstants.PIXELS_10);
        // A click only tells the listeners to check IAM status; this view does not check it
        // itself.
        iamButton.setOnAction(actionEvent -> listeners.forEach(listener -> listener.onCheckIamStatus()));
        iamButton.setPermanentTooltip(new Tooltip(I18NUtility.getMessage("homeview.iam.login.button.tooltip")));
        // With managed bound to visible, the hidden button takes no room in the top bar.
        iamButton.managedProperty().bind(iamButton.visibleProperty());
        // Visibility comes from FXIamUtil.showIamButton for the current context, wrapped by
        // SyncProperties.sync.
        iamButton.visibleProperty().bind(SyncProperties.sync(FXIamUtil.showIamButton(context)));
        this.iamLoginButton = iamButton;

        return iamButton;
    }

    protected LoadingMask getLoadingMask() {
        // Created on first use, so disable can show the mask even before init has added it to the
        // children.
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }

        return loadingMask;
    }

    protected void init() {
        // Content and mask are added together, once. The mask is added last, so it sits above the
        // content in this StackPane.
        if (homeContent == null) {
            getChildren().addAll(buildContents(), getLoadingMask());
        }
    }

    protected Parent buildContents() {

        // The dropup is wrapped so the CURSOR_ON_SEARCH shortcut can reach it. The wrapper is
        // hidden for users without READ rights on patient administration.
        ShortCutContainer searchField = new ShortCutContainer(getDropup());
        keyboardShortcutHandler.registerShortCutKey(searchField, EMRShortcuts.CURSOR_ON_SEARCH.toString());
        viewManager.applyAccessAttributes(searchField, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);

        // Hidden without CREATE rights on patient administration.
        HBox createPatientContainer = getCreatePatientContainer();

        Label orLabel = new Label(I18NUtility.getMessage("home.or"));
        orLabel.setPrefHeight(FXConstants.PIXELS_40);
        orLabel.getStyleClass().add("or-label");
        orLabel.setPadding(new Insets(0, FXTools.scaleEmsToScreen(0.5), 0, 0));

        // The second "or" separates the eID button from the create-patient controls and is hidden
        // without CREATE rights.
        Label orLabel2 = new Label(I18NUtility.getMessage("home.or"));
        orLabel2.setPrefHeight(FXConstants.PIXELS_40);
        orLabel2.setPadding(new Insets(0, FXTools.scaleEmsToScreen(0.5), 0, 0));
        orLabel2.getStyleClass().add("or-label");
        viewManager.applyAccessAttributes(createPatientContainer, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.HIDE);
        viewManager.applyAccessAttributes(orLabel, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);
        viewManager.applyAccessAttributes(orLabel2, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.HIDE);

        // EID pane & image
        final Button eidButton = new Button("eID");
        eidButton.getStyleClass().add("new-patient-button");
        eidButton.setGraphic(FXTools.buildUserDarkGraphic());
        eidButton.setPrefHeight(FXConstants.PIXELS_40);
        // A click only notifies listeners. The button is disabled while the context reports that
        // an eID card is being processed.
        eidButton.setOnAction(actionEvent -> listeners.forEach(HomeViewListener::onClickEid));
        eidButton.setTooltip(new Tooltip("EID"));
        eidButton.disableProperty().bind(context.processingEidCardProperty());

        viewManager.applyAccessAttributes(eidButton, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);
        viewManager.applyAccessAttributes(orLabel, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.HIDE);

        ShortCutContainer eidPatient = new ShortCutContainer(eidButton);
        keyboardShortcutHandler.registerShortCutKey(eidPatient, EMRShortcuts.EID_PATIENT.toString());

        HBox searchHbox = new HBox(searchField);
        searchHbox.setAlignment(Pos.CENTER);
        searchHbox.setFillHeight(false);

        // The eID wrapper, the eID button and the create-patient container all take their min,
        // pref and max height from the search field, so the whole row is exactly as tall as the
        // search field.
        eidPatient.minHeightProperty().bind(searchField.heightProperty());
        eidPatient.prefHeightProperty().bind(searchField.heightProperty());
        eidPatient.maxHeightProperty().bind(searchField.heightProperty());

        eidButton.minHeightProperty().bind(searchField.heightProperty());
        eidButton.prefHeightProperty().bind(searchField.heightProperty());
        eidButton.maxHeightProperty().bind(searchField.heightProperty());

        createPatientContainer.minHeightProperty().bind(searchField.heightProperty());
        createPatientContainer.prefHeightProperty().bind(searchField.heightProperty());
        createPatientContainer.maxHeightProperty().bind(searchField.heightProperty());

        // Children in row order: search, "or", eID, "or", create patient, spaced by PIXELS_10.
        HBox patientHbox = new HBox(FXConstants.PIXELS_10, searchHbox, orLabel, eidPatient, orLabel2, createPatientContainer);
        patientHbox.setAlignment(Pos.CENTER);
        patientHbox.setFillHeight(false);

        HBox iamHbox = new HBox(getIamLoginButton());
        iamHbox.setAlignment(Pos.TOP_RIGHT);
        iamHbox.setFillHeight(false);

        String logoUrl;
        // An external user gets the generic logo even on a physio tenant, because that check comes
        // first.
        if (context.isExternalUser()) {
            logoUrl = "/images/logo.png";
        } else if (context.isPhysioTenant()) {
            logoUrl = "/images/physiotherapist.png";
        } else {
            logoUrl = "/images/generalpractitioner.png";
        }

        HBox topHBox = new HBox(getEhealthWarningBox());
        // The certificate warning sits on the right above the IAM button in the top area of the
        // border pane.
        VBox topVBox = new VBox(topHBox, iamHbox);

        topHBox.setAlignment(Pos.CENTER_RIGHT);

        ImageView imageView = new ImageView(FXTools.getResource(logoUrl));
        Image image = imageView.getImage();
        // The fit size is set to the image's own size, so the logo is drawn at its natural
        // dimensions.
        imageView.setFitHeight(image.getHeight());
        imageView.setFitWidth(image.getWidth());

        // The feedback container sits above the banner. It takes no space while hidden, because
        // its managed property follows visibility.
        VBox browserContainer = new VBox(FXTools.scaleEmsToScreen(2), getFeedbackBrowserView(), homeBanner);
        browserContainer.setAlignment(Pos.CENTER);
        // The order of children matters: isFeedbackBrowserVisible reads the browser container at
        // index 2.
        searchContent = new VBox(FXTools.scaleEmsToScreen(5.33), imageView, patientHbox, browserContainer);
        searchContent.setAlignment(Pos.TOP_CENTER);
        searchContent.setPadding(new Insets(FXConstants.PIXELS_75, 0, 0, 0));
        searchContent.setBackground(Background.EMPTY);
        searchContent.setStyle("-fx-background-color: transparent;");

        // The search content scrolls vertically when the window is too short and is stretched to
        // the width of the pane.
        ScrollPane scrollPane = new ScrollPane(searchContent);
        scrollPane.setFitToWidth(true);
        scrollPane.setVbarPolicy(ScrollBarPolicy.AS_NEEDED);
        scrollPane.setHbarPolicy(ScrollBarPolicy.NEVER);
        scrollPane.setBackground(Background.EMPTY);
        scrollPane.setStyle("-fx-background-color: transparent; -fx-background-insets: 0; -fx-padding: 0;");

        // Assigning homeContent here marks the view as built for init.
        homeContent = new BorderPane();
        homeContent.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10));
        homeContent.setTop(topVBox);
        homeContent.setCenter(scrollPane);

        return homeContent;
    }

    protected Dropup<FXSearchPatientResponseItem> getDropup() {
        // Built lazily and cached, because attach, detach, the search callbacks and attachChild
        // all go through this getter.
        if (this.dropup == null) {
            PatientDropup dropup = new PatientDropup(root);
            dropup.setId("homerecord_quicksearch");
            dropup.setOrientation(DropupOrientation.BOTTOM);
            // setLimit(10) is applied to the dropup.
            dropup.setLimit(10);
            dropup.setPrefHeight(FXConstants.PIXELS_40);
            dropup.setPrefWidth(FXConstants.PIXELS_330);
            dropup.setStyleClass("homeview-dropup");
            dropup.setSearchFieldClass("dropup-search-field", "font16");
            dropup.setSearchPromptText(I18NUtility.getMessage("quicksearch.emptyfill"));
            dropup.setMoreResultsAvailableText(I18NUtility.getMessage("quickSearch.moreresults"));
            dropup.setStringConverter(FXApplicationUtility.getPatientQuickSearchConverter());

            dropup.setOnAction(event -> doQuickSearch());

            // Every text change triggers doQuickSearch, which applies the minimum-length rule.
            dropup.textProperty().addListener(observable -> doQuickSearch());

            // A selection is reported only if the item is still in the current result list, and
            // the field is then cleared in both cases. The callback returns null because its
            // functional type requires a return value.
            dropup.setOnSelectedAction(e -> {
                FXSearchPatientResponseItem selectedPatient = e;
                if (dropup.getData().contains(selectedPatient)) {
                    listeners.forEach(listener -> listener.onPatientSelected(selectedPatient));
                }
                dropup.clear();
                return null;
            });
            // The action clears the field and asks the listeners to run a search.
            dropup.onActionProperty().set(event -> {
                dropup.clear();
                listeners.forEach(l -> l.onClickSearch());
            });

            // The arrow button asks the listeners for recently accessed patient records instead of
            // searching.
            dropup.getArrowDownButton().setOnAction(event -> {
                dropup.clear();
                listeners.forEach(HomeViewListener::onShowLastAccessedPatientRecords);
            });

            this.dropup = dropup;
        }

        return this.dropup;
    }

    /**
     * Despite its name, this returns the container box that holds the browser, created once and
     * hidden at first. The browser view itself is added later by initializeFeedbackBrowser.
     */
    protected VBox getFeedbackBrowserView() {
        if (feedbackContainer == null) {
            VBox container = new VBox();
            container.setAlignment(Pos.TOP_CENTER);
            container.setPrefHeight(FXConstants.PIXELS_350);
            container.setMaxHeight(Double.MAX_VALUE);
            container.setMaxWidth(FXConstants.PIXELS_850);
            container.setPrefWidth(FXConstants.PIXELS_850);
            container.setVisible(false);
            container.managedProperty().bind(container.visibleProperty());
            feedbackContainer = container;
        }
        return feedbackContainer;
    }

    private void killFeedbackBrowser() {
        // Closes the native browser before dropping the reference, then empties the container so
        // no closed view stays in the scene.
        if (feedbackBrowserView != null) {
            feedbackBrowserView.getBrowser().close();

            feedbackBrowserView = null;

            getFeedbackBrowserView().getChildren().clear();
        }
    }

    private void initializeFeedbackBrowser() {
        // Does nothing if a browser already exists or there is no engine, so repeated shows do not
        // create a second browser.
        if (feedbackBrowserView == null && previewBrowserEngine != null) {
            LOG.info("Initializing feedback browser - lazy initialization triggered");
            try {
                feedbackBrowserView = previewBrowserEngine.getBrowserView(null);
                feedbackBrowserView.setPrefHeight(FXConstants.PIXELS_350);
                feedbackBrowserView.setMaxHeight(Double.MAX_VALUE);
                feedbackBrowserView.setMaxWidth(FXConstants.PIXELS_850);
                feedbackBrowserView.setPrefWidth(FXConstants.PIXELS_850);
                VBox container = getFeedbackBrowserView();
                VBox.setVgrow(feedbackBrowserView, Priority.ALWAYS);
                // The browser's heights are bound to the container's heights, so a height set by
                // the page on the container resizes the browser too.
                feedbackBrowserView.minHeightProperty().bind(container.minHeightProperty());
                feedbackBrowserView.prefHeightProperty().bind(container.prefHeightProperty());
                feedbackBrowserView.maxHeightProperty().bind(container.maxHeightProperty());

                // The callback runs each time a frame gets a new JavaScript context, before the
                // page's scripts run, so the page can always find window.feedback.
                feedbackBrowserView.getBrowser().set(InjectJsCallback.class, (InjectJsCallback.Params params) -> {
                    params.frame().executeJavaScript("window", (JsObject window) -> {
                        window.putProperty("feedback", new BrowserObject(
                                listeners,
                                this.feedbackContainer.minHeightProperty(),
                                this.feedbackContainer.maxHeightProperty(),
                                this.feedbackContainer.prefHeightProperty()
                        ));
                    });
                    return InjectJsCallback.Response.proceed();
                });

                // The page is loaded only after the callback is set, so the first document already
                // gets the injected object.
                feedbackBrowserView.getBrowser().navigation().loadUrl(FEEDBACK_URL);

                VBox feedbackContainer = getFeedbackBrowserView();
                // The container is emptied first so it holds exactly one browser view.
                feedbackContainer.getChildren().clear();
                feedbackContainer.getChildren().add(feedbackBrowserView);

                LOG.info("Feedback browser initialized successfully");
            } catch (Exception e) {
                LOG.error("Failed to initialize feedback browser", e);
                // On failure the reference is reset, so the next show tries again. The container
                // has already been made visible by showFeedbackBrowser.
                feedbackBrowserView = null;
            }
        }
    }

    public boolean isFeedbackBrowserInitialized() {
        return feedbackBrowserView != null;
    }

    public boolean isFeedbackBrowserVisible() {
        // the browser container is the third child of the search content
        if (searchContent != null && searchContent.getChildren().size() > 2) {
            // Index 2 is the browserContainer built in buildContents, which holds the feedback
            // container and the banner. Before the content is built this returns false.
            VBox browserContainer = (VBox) searchContent.getChildren().get(2);
            return browserContainer.isVisible();
        }
        return false;
    }

    private void doQuickSearch() {
        String key = getDropup().getText();
        // Blank text clears the dropup. Non-blank text searches only from two characters on: "a"
        // does nothing, while "ab" or " a" notify the listeners, since surrounding spaces count.
        if (StringUtils.isNotBlank(key)) {
            if (key.length() >= 2) {
                listeners.forEach(l -> l.onPatientQuickSearch(key));
            }
        } else {
            getDropup().clear();
        }
    }


    private GridPane splitScreen(final FXPhysioActivePatientsView FXActivePatientsView, final VBox center) {
        GridPane gridPane = new GridPane();
        // The two column constraints are given 25 and 75; the active-patients view takes the first
        // column and the search content the second.
        gridPane.getColumnConstraints().add(Helpers.createColumnConstraint(25, HPos.RIGHT));
        gridPane.getColumnConstraints().add(Helpers.createColumnConstraint(75, HPos.LEFT));
        gridPane.addRow(0, FXActivePatientsView, center);
        GridPane.setVgrow(FXActivePatientsView, Priority.ALWAYS);
        GridPane.setVgrow(center, Priority.ALWAYS);
        return gridPane;
    }

    private VBox getEhealthWarningBox() {
        if (ehealthWarningBox == null) {
            Hyperlink hyperlink = new Hyperlink(I18NUtility.getMessage("home.ehealth.certificate.warning.hyperlink"));
            hyperlink.setFocusTraversable(false);
            hyperlink.getStyleClass().add("linkText");
            // The link target is a localized message, with a separate message for physio tenants,
            // and it opens through the application's HostServices.
            hyperlink.setOnAction(action -> {
                if (context.isPhysioTenant()) {
                    EMRApp.getInstance().getHostServices().showDocument(I18NUtility.getMessage("home.ehealth.certificate.warning.physio.link"));
                } else {
                    EMRApp.getInstance().getHostServices().showDocument(I18NUtility.getMessage("home.ehealth.certificate.warning.link"));
                }
            });
            ehealthWarningBox = new VBox(getEhealthWarningLabel(), hyperlink);
            // Hidden and unmanaged until showEhealthWarning is called, so the top area stays
            // empty.
            ehealthWarningBox.managedProperty().bind(ehealthWarningBox.visibleProperty());
            ehealthWarningBox.setVisible(false);
        }
        return ehealthWarningBox;
    }

    private Label getEhealthWarningLabel() {
        if (ehealthWarningLabel == null) {
            ehealthWarningLabel = new Label();
            ehealthWarningLabel.setPadding(new Insets(0, 0, 0, FXTools.scaleEmsToScreen(0.25)));
        }
        return ehealthWarningLabel;
    }

    private HBox getCreatePatientContainer() {
        if (createPatientContainer == null) {

            Button createPatientButton = new Button(I18NUtility.getMessage("home.createpatient"));
            createPatientButton.getStyleClass().add("new-patient-button");
            createPatientButton.setGraphic(FXTools.buildNewPatientGreyGraphic());
            createPatientButton.setPrefHeight(FXConstants.PIXELS_40);
            createPatientButton.setOnAction(event -> listeners.forEach(HomeViewListener::onClickNewPatient));
            createPatientButton.setId("new_patient_button");

            // The dropdown control and the plain button fill the same slot. The control's
            // visibility decides which one of the two is shown.
            CreatePatientControl createPatientControl = new CreatePatientControl(false);
            createPatientControl.languageProperty().bind(context.userLanguageProperty());
            createPatientControl.setOnAction(event -> {
                CreatePatientPreferenceType selectedValue = createPatientControl.getSelectedValue();
                // CREATE_BY_SSIN and CREATE_MANUAL each map to a different listener callback; any
                // other value does nothing.
                switch (selectedValue) {
                    case CREATE_BY_SSIN:
                        listeners.forEach(recordViewListener -> recordViewListener.onClickCreatePatientBySsin());
                        break;
                    case CREATE_MANUAL:
                        listeners.forEach(recordViewListener -> recordViewListener.onClickCreatePatientByConsultRn());
                        break;
                    default:
                        break;
                }
            });
            createPatientControl.setPrefHeight(FXConstants.PIXELS_40);
            // Only the online property is registered as a dependency. The trainee/caregiver status
            // and the preconditions check are read again whenever that property changes.
            createPatientControl.visibleProperty().bind(new BooleanBinding() {
                {
                    bind(SyncProperties.sync(context.onlineProperty()));
                }

                @Override
                protected boolean computeValue() {
                    // The dropdown appears only for a GP in training or a caregiver who is online
                    // and passes checkEHealthPreconditionsWithoutException.
                    return (context.getMainLocalContext().isGPInTraining() || context.getMainLocalContext().isCaregiver()) && context.isOnline() && context.getMainLocalContext().checkEHealthPreconditionsWithoutException();
                }
            });
            createPatientControl.managedProperty().bind(createPatientControl.visibleProperty());
            // The plain button is the inverse of the dropdown, so exactly one of the two is
            // visible and takes up layout space.
            createPatientButton.visibleProperty().bind(createPatientControl.visibleProperty().not());
            createPatientButton.managedProperty().bind(createPatientButton.visibleProperty());

            createPatientContainer = new HBox(createPatientButton, createPatientControl);
            // Both controls take their height from the container, which itself follows the search
            // field's height.
            createPatientButton.minHeightProperty().bind(createPatientContainer.heightProperty());
            createPatientButton.prefHeightProperty().bind(createPatientContainer.heightProperty());
            createPatientButton.maxHeightProperty().bind(createPatientContainer.heightProperty());

            createPatientControl.minHeightProperty().bind(createPatientContainer.heightProperty());
            createPatientControl.prefHeightProperty().bind(createPatientContainer.heightProperty());
            createPatientControl.maxHeightProperty().bind(createPatientContainer.heightProperty());
        }

        return createPatientContainer;
    }

    /**
     * Inner class to handle JavaScript callbacks from the browser.
     * This allows the JavaScript to call methods on the Java side.
     */
    @JsAccessible
    public static class BrowserObject {

        /**
         * The same collection as the view's listener set, not a copy made here.
         */
        private final Collection<HomeViewListener> listeners;
        private final DoubleProperty minHeightProperty;
        private final DoubleProperty prefHeightProperty;
        private final DoubleProperty maxHeightProperty;

        /**
         * The argument order is min, max, pref, which matches the call in
         * initializeFeedbackBrowser.
         */
        public BrowserObject(final Collection<HomeViewListener> listeners, final DoubleProperty minHeightProperty, final DoubleProperty maxHeightProperty, final DoubleProperty prefHeightProperty) {
            this.listeners = listeners;
            this.minHeightProperty = minHeightProperty;
            this.maxHeightProperty = maxHeightProperty;
            this.prefHeightProperty = prefHeightProperty;
        }

        @JsAccessible
        public void feedbackGiven() {
            // Called from page script; every registered listener is told that feedback was
            // submitted.
            listeners.forEach(HomeViewListener::onFeedbackGiven);
        }

        @JsAccessible
        public void containerHeightChanged(final int height) {
            // Sets min, pref and max to the same value so the container is exactly that tall. For
            // example, 420 from the page makes both the container and the bound browser 420 high.
            // The page calls in on a thread of the browser, so the sizes are set on the JavaFX thread.
            Platform.runLater(() -> {
                minHeightProperty.set(height);
                prefHeightProperty.set(height);
                maxHeightProperty.set(height);
            });
        }
    }


}
