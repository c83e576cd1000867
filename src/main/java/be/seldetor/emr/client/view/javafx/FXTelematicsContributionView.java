/*
 * Builds and drives the integrated-bonus telematics screen. It shows a scrollable page of ten
 * fixed requirement rows, each with a label, the requirement, an action or info link and a status.
 * It also has user and year pickers, two statistics panes, and a loading mask layered over
 * everything. Almost every node is created lazily by its own getter and cached in a field, so each
 * getter returns the same node on every call. User actions (link clicks, eGMR subscribe, CEBAM
 * preference, choosing a user in the on-behalf-of picker) are forwarded to the registered
 * listeners, and results come back through the interface setters. attach() must run first, because
 * it calls init() to assemble the scene graph once before the view manager places it.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.TelematicsContributionView;
import be.seldetor.emr.client.view.TelematicsContributionViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPrimotoStatistics;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * Extends StackPane so the loading mask, added last in init(), is drawn above the scrolled
 * content; this pane itself is the node handed to the view manager.
 */
public class FXTelematicsContributionView extends StackPane implements TelematicsContributionView {

    /**
     * Orders users case-insensitively by display name: first and last name when a person is
     * linked, otherwise the username. For example, "anne Peeters" sorts before "Bart Claes"
     * because case is ignored.
     */
    private static final Comparator<? super FXUser> USER_COMPARATOR = (a, b) -> {
        // When b yields no display name, a is placed before it.
        if (getUserDisplayName(b) == null) {
            return -1;
        }

        return getUserDisplayName(a).compareToIgnoreCase(getUserDisplayName(b));
    };

    /**
     * Minimum Sumehr coverage, in percent of patients with a GMR, for the Sumehr statistic to get
     * the valid graphic; 25 or more passes.
     */
    private static final int SUMEHR_THRESHOLD = 25;
    /**
     * Serves both as the denominator of the medication-scheme percentage and as the patient count
     * needed for the valid graphic.
     */
    private static final int MEDICATION_SCHEME_THRESHOLD = 5;

    protected final ViewManager viewManager;
    protected final LocalContext context;
    /**
     * Receives every user action from this view; a LinkedHashSet ignores duplicate registrations
     * and notifies in registration order.
     */
    protected final Collection<be.seldetor.emr.client.view.TelematicsContributionViewListener> listeners = new LinkedHashSet<>();
    /**
     * Decides whether the eGMR subscribe button and the CEBAM checkbox start enabled; it is
     * consulted once, when each control is first built.
     */
    private final AccessManager accessManager;
    /**
     * Created lazily by getLoadingMask() and added last to the root stack so it covers the content
     * when shown.
     */
    protected LoadingMask loadingMask;
    // Combo boxes and "generate statistics" button
    private AutoFillComboBox<FXUser> userComboBox;
    /**
     * Main user and year pickers; any change of their value clears both statistics panes.
     */
    private AutoFillComboBox<Integer> yearComboBox;
    private Button generateStatisticsButton;
    // Statistics panels
    private FXPrimotoStatisticsPane userStatisticsSummary;
    /**
     * Statistics for the selected user and for the whole practice; the main pickers are re-enabled
     * only once neither pane is in progress.
     */
    private FXPrimotoStatisticsPane practiceStatisticsSummary;
    // Integrated Bonus
    private VBox mainContent;
    private BorderPane integratedBonusPane;
    //Integrated Bonus Combobox
    private AutoFillComboBox<FXUser> userComboBoxIntegratedBonus;
    private GridPane recipePane;
    //GridPane
    private GridPane civicsPane;
    private GridPane eFactPane;
    private GridPane informedConsentPane;
    private GridPane sumehrPane;
    private GridPane eGMRPane;
    private GridPane medicationSchemePane;
    private GridPane CEBAMPane;
    private GridPane eAttestPane;
    private GridPane myHandicapPane;
    // First column
    private Label recipeLabel;
    private Label recipeRequirement;
    private Label recipeTiming;
    // Begin recipeUseBox
    private HBox recipeUseBox;
    private CheckBox recipeUseCheckBox;
    private Hyperlink recipeUse;
    private Label recipeUseLogin;
    // End recipeUseBox
    private HBox recipeUsedOrNot;
    private Label recipeNotUsed;
    private Label recipeRizivInfo;
    private Label civicsLabel;
    private Label civicsRequirement;
    private Label civicsTiming;
    private Hyperlink civicsMoreInfo;
    private Label eFactLabel;
    private Label eFactRequirement;
    private Label eFactTiming;
    private Hyperlink eFactMoreInfo;
    private Label informedConsentLabel;
    private Label informedConsentRequirement;
    private Label informedConsentTiming;
    private Hyperlink informedConsentMoreInfo;
    private Label sumehrLabel;
    private Label sumehrRequirement;
    private Label sumehrTiming;
    private Hyperlink sumehrMoreInfo;
    private Label sumehrStatisticsCaregiver;
    private Label sumehrStatisticsPractice;
    private Label eGMRLabel;
    private Label eGMRRequirement;
    private HBox eGMRSubscribeBox;
    private Button eGMRSubscribeButton;
    private Hyperlink eGMRMoreInfo;
    private HBox eGMRSubscribedOrNot;
    private Label eGMRNotSubscribed;
    private Label eGMRSubscribed;
    private Label eGMRLogin;
    private Label medicationSchemeLabel;
    private Label medicationSchemeRequirement;
    private Label medicationSchemeTiming;
    private Label medicationSchemeStatistics;
    private Hyperlink medicationSchemeMoreInfo;
    private Label CEBAMLabel;
    private Label CEBAMRequirement;
    private Label CEBAMTiming;
    // Begin CEBAMUseBox
    private HBox CEBAMUseBox;
    private CheckBox CEBAMUseCheckBox;
    private Hyperlink CEBAMUse;
    private Label CEBAMUseLogin;
    // End CEBAMUseBox
    private HBox CEBAMUsedOrNot;
    private Label CEBAMNotUsed;
    private Label CEBAMRizivInfo;
    private Label eAttestLabel;
    private Label eAttestRequirement;
    private Label eAttestTiming;
    private Hyperlink eAttestMoreInfo;
    private Label myHandicapLabel;
    private Label myHandicapRequirement;
    private Label myHandicapTiming;
    private Hyperlink myHandicapMoreInfo;

    /**
     * Only stores the injected collaborators and sets the outer padding (10 top, 20 left and
     * right); the scene graph is built later by init() during attach().
     */
    @Inject
    public FXTelematicsContributionView(final ViewManager viewManager, final LocalContext context,
                                        final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.context = context;
        this.accessManager = accessManager;
        setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, 0, FXConstants.PIXELS_20));
    }

    /**
     * Returns null for a null user, "first last" when a person is linked, and the username
     * otherwise. The pickers' converters, their cells and the comparator all use this one rule, so
     * displayed text and text lookups always match.
     */
    private static String getUserDisplayName(final FXUser user) {
        if (user == null) {
            return null;
        }
        if (user.getPerson() != null) {
            return user.getPerson().getFirstName() +
                    " " + user.getPerson().getLastName();
        }

        return user.getUsername();
    }

    /**
     * The view has no child slots, so both child operations always throw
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

    /**
     * init() runs before the view manager attach so the children exist when the view is placed;
     * the active screen is then set to the telematics help key.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.TELEMATICS_CONTRIBUTION);

        context.setActiveScreen("help.telematics.link");
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.TELEMATICS_CONTRIBUTION);
    }

    /**
     * Undoes both disable() and disableScreenContents() in one call. It re-enables the whole view,
     * hides the mask, stops every spinner in both panes and unlocks the pickers. Unlike
     * setUserModel it leaves the models and the generate-statistics button untouched.
     */
    @Override
    public void done() {

        setDisable(false);
        getLoadingMask().hideMask();

        getUserStatisticsSummary().done();
        getPracticeStatisticsSummary().done();
        setComboBoxesDisabled(false);
    }

    /**
     * Disabling the root pane disables every child node as well; the mask is shown on top without
     * a message.
     */
    @Override
    public void disable() {
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void addListener(final be.seldetor.emr.client.view.TelematicsContributionViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final be.seldetor.emr.client.view.TelematicsContributionViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Shows the mask with the given message but, unlike disable(), leaves the controls enabled.
     */
    @Override
    public void showLoadingMask(final String string) {
        getLoadingMask().showMask(string);
    }

    /**
     * The same user set feeds both the main picker and the on-behalf-of picker, and each copy is
     * sorted separately.
     */
    @Override
    public void setUsers(final Set<FXUser> users) {
        setUsers(getUserComboBox(), users);
        setUsers(getUserComboBoxIntegratedBonus(), users);
    }

    @Override
    public void setYears(final Set<Integer> years) {
        // The current selection is read before the records are replaced and selected again
        // afterwards, so refreshing the list keeps the chosen year. If the value still changes,
        // the value listener clears the statistics.
        Integer selectedItem = getYearComboBox().getSelectionModel().getSelectedItem();
        getYearComboBox().setRecords(FXCollections.observableArrayList(years));
        getYearComboBox().getSelectionModel().select(selectedItem);
    }

    /**
     * Only fills pickers that have no value yet, so a choice already made is never overridden.
     * Selecting in the on-behalf-of picker makes listeners load Sumehr statistics for that user,
     * and selecting in the main picker clears the statistics panes.
     */
    @Override
    public void initUser(final FXUser user) {
        if (getUserComboBoxIntegratedBonus().getValue() == null) {
            getUserComboBoxIntegratedBonus().getSelectionModel().select(user);
        }
        if (getUserComboBox().getValue() == null) {
            getUserComboBox().getSelectionModel().select(user);
        }
    }

    /**
     * Same rule as initUser: an existing year choice always wins.
     */
    @Override
    public void initYear(final Integer year) {
        if (getYearComboBox().getValue() == null) {
            getYearComboBox().getSelectionModel().select(year);
        }
    }

    /**
     * Unboxes the selected Integer, so a NullPointerException is thrown when no year is selected;
     * callers need a year chosen through initYear or the picker first.
     */
    @Override
    public int getSelectedYear() {
        return getYearComboBox().getSelectionModel().getSelectedItem();
    }

    /**
     * Reads the main picker only; the on-behalf-of picker's choice is not reflected here.
     */
    @Override
    public FXUser getSelectedUser() {
        return getUserComboBox().getSelectionModel().getSelectedItem();
    }

    /**
     * Setting the checkbox fires its selected listener whenever the value actually changes, so
     * listeners also receive onCEBAMPrefChange for this programmatic update. The status cell is
     * then swapped: true shows the RIZIV info label, and false shows the not-used label with the
     * invalid graphic.
     */
    @Override
    public void setCEBAMPref(final boolean CEBAMPref) {
        getCEBAMUseCheckBox().setSelected(CEBAMPref);
        // The cell is cleared first because JavaFX rejects adding a node that is already a child
        // of the same parent, and both labels are cached instances.
        getCEBAMUsedOrNot().getChildren().clear();
        getCEBAMUsedOrNot().getChildren().add(CEBAMPref ? getCEBAMRizivInfo() : getCEBAMNotUsed());
    }

    /**
     * The caregiver label gets an empty suffix; the practice variant below appends a localized
     * practice text.
     */
    @Override
    public void setSumehrStatisticsForUser(final int numberPatientsWithSumehr, final int numberPatientsWithGMR) {
        setSumehrStatistics(getSumehrStatisticsCaregiver(), numberPatientsWithSumehr, numberPatientsWithGMR, "");
    }

    @Override
    public void setSumehrStatisticsForPractice(final int numberPatientsWithSumehr, final int numberPatientsWithGMR) {
        setSumehrStatistics(getSumehrStatisticsPractice(), numberPatientsWithSumehr, numberPatientsWithGMR, I18NUtility.getMessage("integratedbonus.Sumehr.practice"));
    }

    /**
     * Rebuilds the eGMR action cell on every call. When not registered, the subscribe button goes
     * first and the box gets 5 px left padding; otherwise the padding stays at zero. The more-info
     * link is always added last. This adds the button whenever registration is false, whatever the
     * user's role; the initial build in getEGMRSubscribeBox() is the only place that checks the
     * role.
     */
    @Override
    public void setRegisteredToMyCareNetGMR(final boolean registeredToMyCareNetGMR) {
        // Clearing is needed before re-adding because the cached button and link may already be
        // children of this box, and JavaFX refuses duplicate children.
        getEGMRSubscribeBox().getChildren().clear();
        getEGMRSubscribeBox().setPadding(new Insets(0, 0, 0, 0));

        if (!registeredToMyCareNetGMR) {
            getEGMRSubscribeBox().getChildren().add(getEGMRSubscribeButton());
            getEGMRSubscribeBox().setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_5));
        }
        getEGMRSubscribeBox().getChildren().add(getEGMRMoreInfo());

        getEGMRSubscribedOrNot().getChildren().clear();
        // The status cell shows the not-subscribed label when unregistered and the subscribed
        // label otherwise, using the same cached instances each time.
        getEGMRSubscribedOrNot().getChildren().add(!registeredToMyCareNetGMR ? getEGMRNotSubscribed() : getEGMRSubscribed());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disableScreenContents() {
        // Starts a statistics run: both panes lose their numbers and show spinners, and the
        // pickers stay locked until both setUserModel and setPracticeModel have arrived.
        getUserStatisticsSummary().setModel(null);
        getUserStatisticsSummary().setInProgress(true);
        getPracticeStatisticsSummary().setModel(null);
        getPracticeStatisticsSummary().setInProgress(true);
        setComboBoxesDisabled(true);
    }

    /**
     * Marks the user pane finished and re-enables the pickers and the generate button only if the
     * practice pane is also done. Results can therefore arrive in either order, and the controls
     * unlock after the second one. A null model empties the labels, which is how clearStats()
     * resets the pane.
     */
    @Override
    public void setUserModel(final FXPrimotoStatistics userStatistics) {
        getUserStatisticsSummary().setModel(userStatistics);
        getUserStatisticsSummary().done();

        // If the practice pane still shows a spinner, the controls stay locked and
        // setPracticeModel unlocks them later.
        if (!getPracticeStatisticsSummary().isInProgress()) {
            setComboBoxesDisabled(false);
            getGenerateStatisticsButton().setDisable(false);
        }
    }

    /**
     * Mirror of setUserModel for the practice pane; whichever of the two arrives last re-enables
     * the pickers.
     */
    @Override
    public void setPracticeModel(final FXPrimotoStatistics practiceStatistics) {
        getPracticeStatisticsSummary().setModel(practiceStatistics);
        getPracticeStatisticsSummary().done();

        if (!getUserStatisticsSummary().isInProgress()) {
            setComboBoxesDisabled(false);
            getGenerateStatisticsButton().setDisable(false);
        }
    }

    /**
     * Created lazily; the FXPrimotoStatisticsPane constructor builds its grid at once, so its
     * labels exist as soon as this returns.
     */
    public FXPrimotoStatisticsPane getUserStatisticsSummary() {
        if (userStatisticsSummary == null) {
            userStatisticsSummary = new FXPrimotoStatisticsPane();
        }

        return userStatisticsSummary;
    }

    public FXPrimotoStatisticsPane getPracticeStatisticsSummary() {
        if (practiceStatisticsSummary == null) {
            practiceStatisticsSummary = new FXPrimotoStatisticsPane();
        }

        return practiceStatisticsSummary;
    }

    /**
     * Builds the scene graph only while the root is still empty, so repeated attach calls reuse
     * the existing nodes; focus is requested on every call.
     */
    protected void init() {
        if (getChildren().isEmpty()) {
            ScrollPane scrollPane = new ScrollPane();
            scrollPane.getStyleClass().add("scroll-pane-transparentbg");
            scrollPane.setFitToWidth(true);
            scrollPane.setContent(getMainContent());
            // The scroll pane's preferred height follows the view's height, so it resizes with the
            // window.
            scrollPane.prefHeightProperty().bind(this.heightProperty());

            getIntegratedBonusPane().setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));

            final Label titleLabel = buildLabel("tab.title.integratedbonus", "tab.title.integratedbonus", "module-title");

            // The title sits above the scroll pane in a VBox, and the mask is added after it so
            // the StackPane draws the mask on top.
            getChildren().addAll(new VBox(titleLabel, scrollPane), getLoadingMask());
        }
        focusOnUser();
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }

        return loadingMask;
    }

    /**
     * Main user picker; every value change clears both statistics panes through clearStats()
     * without reloading them.
     */
    protected AutoFillComboBox<FXUser> getUserComboBox() {
        if (userComboBox == null) {
            AutoFillComboBox<FXUser> comboBox = new AutoFillComboBox<>();
            comboBox.setMinHeight(FXTools.scaleEmsToScreen(1.83));
            comboBox.setPrefWidth(FXTools.scaleEmsToScreen(16.66));
            comboBox.setMaxWidth(FXTools.scaleEmsToScreen(16.66));

            final StringConverter<FXUser> stringConverter = new StringConverter<FXUser>() {
                @Override
                public FXUser fromString(final String text) {
                    // Maps typed text back to the first item whose display name equals it exactly.
                    // Blank or unmatched text gives null, and duplicate names resolve to the
                    // earliest entry in the sorted list.
                    if (StringUtils.isNotBlank(text)) {
                        return comboBox.getItems().stream().filter(user -> text.equals(this.toString(user))).findFirst().orElse(null);
                    }
                    return null;
                }

                @Override
                public String toString(final FXUser user) {
                    return getUserDisplayName(user);
                }
            };

            comboBox.setConverter(new NullSafeStringConverter<>(stringConverter));

            // Cells show the display name, and inactive users get the grey and italic style
            // classes.
            comboBox.setCellFactory(listView -> new ListCellBase<FXUser>() {

                @Override
                protected void updateNonEmpty(final FXUser item) {
                    setText(stringConverter.toString(item));
                    getStyleClass().removeAll("grey-label", "italic-text");
                    if (!item.getActive()) {
                        getStyleClass().addAll("grey-label", "italic-text");
                    }
                }
            });
            comboBox.valueProperty().addListener((observable, oldValue, newValue) -> clearStats());
            userComboBox = comboBox;
        }

        return userComboBox;
    }

    /**
     * Year picker with the same sizing as the user pickers; its value changes also clear the
     * statistics.
     */
    protected AutoFillComboBox<Integer> getYearComboBox() {
        if (yearComboBox == null) {
            AutoFillComboBox<Integer> comboBox = new AutoFillComboBox<>();
            comboBox.setMinHeight(FXTools.scaleEmsToScreen(1.83));
            comboBox.setPrefWidth(FXTools.scaleEmsToScreen(16.66));
            comboBox.setMaxWidth(FXTools.scaleEmsToScreen(16.66));
            comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Integer>() {
                @Override
                public Integer fromString(final String text) {
                    // Blank text gives null; non-blank text that is not a whole number makes
                    // Integer.valueOf throw NumberFormatException.
                    if (StringUtils.isNotBlank(text)) {
                        return Integer.valueOf(text);
                    }
                    return null;
                }

                @Override
                public String toString(final Integer value) {
                    // A null year renders as an empty string.
                    return value != null ? value.toString() : "";
                }
            }));
            comboBox.valueProperty().addListener((observable, oldValue, newValue) -> clearStats());
            yearComboBox = comboBox;
        }

        return yearComboBox;
    }

    /**
     * Wraps the integrated-bonus pane with 10 px spacing and serves as the scroll pane's content.
     */
    private VBox getMainContent() {
        if (mainContent == null) {
            mainContent = new VBox(FXConstants.PIXELS_10, getIntegratedBonusPane());
        }

        return mainContent;
    }

    /**
     * Built once, so the role checks on context (GP in training, medical assistant) are read only
     * on the first build. GPs in training get just an information text. Everyone else gets the
     * steps, the intro, an optional on-behalf-of picker, and the table of ten requirement rows.
     * The request-info line with its RIZIV link is appended to the center box in both cases.
     */
    private BorderPane getIntegratedBonusPane() {
        if (integratedBonusPane == null) {
            VBox topBox = new VBox(FXConstants.PIXELS_15);
            topBox.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
            VBox centerBox = new VBox();
            BorderPane integratedBonusPane = new BorderPane();
            integratedBonusPane.setTop(topBox);
            integratedBonusPane.setCenter(centerBox);
            if (context.isGPInTraining()) {
                Text introTextHaio = new Text(I18NUtility.getMessage("integratedbonus.Haio.information"));
                // The wrapping width follows the view width minus 50 px, so the text reflows on
                // resize.
                introTextHaio.wrappingWidthProperty().bind(widthProperty().subtract(FXConstants.PIXELS_50));
                introTextHaio.getStyleClass().add("text");

                topBox.getChildren().add(introTextHaio);
            } else {
                TextFlow steps = createSteps();
                TextFlow intro = createIntro();
                topBox.getChildren().addAll(steps, intro);
                if (context.isMedicalAssistant()) {
                    // Medical assistants never get an enabled eGMR subscribe button, whatever
                    // their access rights.
                    getEGMRSubscribeButton().setDisable(true);
                    Label onBehalfOfLabel = buildLabel("telematicscontribution.user", "telematicscontribution.user");
                    HBox onBehalfOfBox = new HBox(FXConstants.PIXELS_10, onBehalfOfLabel, getUserComboBoxIntegratedBonus());
                    onBehalfOfBox.setAlignment(Pos.CENTER_LEFT);
                    topBox.getChildren().add(onBehalfOfBox);
                }

                Label dependsOn = buildLabel("integratedbonus.dependson", "integratedbonus.dependson");
                dependsOn.maxWidthProperty().bind(widthProperty());
                dependsOn.setWrapText(true);

                // The order of the rows added below is the order on screen. Each row is a
                // four-column grid from buildGridPane(), so the columns line up across rows.
                VBox centerTable = new VBox(FXConstants.PIXELS_10);
                centerTable.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_20, FXConstants.PIXELS_20));
                centerTable.getChildren().add(getRecipePane());
                centerTable.getChildren().add(getCivicsPane());
                centerTable.getChildren().add(getEFactPane());
                centerTable.getChildren().add(getInformedConsentPane());
                centerTable.getChildren().add(getSumehrPane());
                centerTable.getChildren().add(getEGMRPane());
                centerTable.getChildren().add(getMedicationSchemePane());
                centerTable.getChildren().add(getCEBAMPane());
                centerTable.getChildren().add(getEAttestPane());
                centerTable.getChildren().add(getMyHandicapPane());

                centerBox.getChildren().addAll(dependsOn, centerTable);

            }
            Label requestInfoLabel = buildLabel("integratedbonus.requestinfo", "integratedbonus.requestinfo");
            Hyperlink requestInfoRizivLink = buildHyperlink("integratedbonus.riziv", "integratedbonus.rizivlink");
            TextFlow requestInfo = new TextFlow(requestInfoLabel, requestInfoRizivLink);
            centerBox.getChildren().add(requestInfo);

            centerBox.setPadding(new Insets(FXConstants.PIXELS_20, 0, FXConstants.PIXELS_20, 0));

            // The field is assigned only after the pane is fully assembled.
            this.integratedBonusPane = integratedBonusPane;
        }

        return this.integratedBonusPane;
    }

    /**
     * Steps text followed by a link whose URL key is resolved only when clicked.
     */
    private TextFlow createSteps() {
        Text stepsText = new Text(I18NUtility.getMessage("telematicscontribution.steps"));
        stepsText.getStyleClass().add("text");
        Hyperlink introLink = buildHyperlink("telematicscontribution.steps.link.text", "telematicscontribution.steps.link.url");
        return new TextFlow(stepsText, introLink);
    }

    /**
     * Intro text followed by a more-info link built the same way as the steps link.
     */
    private TextFlow createIntro() {
        Text introText = new Text(I18NUtility.getMessage("integratedbonus.information"));
        introText.getStyleClass().add("text");
        Hyperlink introLink = buildHyperlink("integratedbonus.information.moreinfo", "integratedbonus.information.moreinfo.link");
        return new TextFlow(introText, introLink);
    }

    /**
     * Deferred with runLater so the focus request runs on a later pass of the FX thread, after the
     * attach call has placed the view.
     */
    private void focusOnUser() {
        Platform.runLater(() -> getUserComboBox().requestFocus());
    }

    /**
     * Keeps the previous selection across a record replacement. The selection is captured first,
     * the new list is sorted with USER_COMPARATOR, and that same user is then selected again.
     */
    private void setUsers(final AutoFillComboBox<FXUser> comboBox, final Set<FXUser> users) {
        FXUser selectedItem = comboBox.getSelectionModel().getSelectedItem();
        ObservableList<FXUser> userList = FXCollections.observableArrayList(users);
        userList.sort(USER_COMPARATOR);
        comboBox.setRecords(userList);
        comboBox.getSelectionModel().select(selectedItem);
    }

    /**
     * The percentage is Sumehr patients divided by GMR patients, times 100, truncated by the int
     * cast. For example, 30 and 100 give "30% (30/100)" with the valid graphic because 30 >= 25.
     * Inputs 2 and 3 give 66.67, shown as "66% (2/3)" and also valid. With 0 GMR patients the
     * ratio is forced to 0, which avoids dividing by zero and shows the invalid graphic.
     */
    private void setSumehrStatistics(final Label label, final int numberPatientsWithSumehr,
                                     final int numberPatientsWithGMR, final String additionalText) {
        double ratio = (numberPatientsWithGMR == 0) ? 0 :
                ((double) numberPatientsWithSumehr) / numberPatientsWithGMR * 100;
        // %% prints a literal percent sign; the first %d receives the truncated ratio.
        String text = "%d%% (%d/%d)".formatted((int) ratio, numberPatientsWithSumehr, numberPatientsWithGMR);
        final String graphicClass = ratio >= SUMEHR_THRESHOLD ? "valid-graphic-label" : "invalid-graphic-label";
        // A text-less label is used purely as the coloured status graphic.
        Label graphic = buildLabel(null, null, graphicClass, "graphic-label-padding");

        // The tooltip repeats the full text, so it can be read on hover.
        label.setText(text + " " + additionalText);
        label.setTooltip(new Tooltip(text + " " + additionalText));
        label.setGraphic(graphic);
    }

    /**
     * Its action only disables itself; setUserModel and setPracticeModel re-enable it once neither
     * pane is in progress.
     */
    private Button getGenerateStatisticsButton() {
        if (generateStatisticsButton == null) {
            Button generateStatisticsButton = new Button();
            generateStatisticsButton.setText(I18NUtility.getMessage("telematicscontribution.generatestatistics"));
            generateStatisticsButton.getStyleClass().add("emr-button");
            generateStatisticsButton.setOnAction(event -> generateStatisticsButton.setDisable(true));
            this.generateStatisticsButton = generateStatisticsButton;
        }

        return generateStatisticsButton;
    }

    /**
     * Only the main user and year pickers are affected; the on-behalf-of picker is left enabled.
     */
    private void setComboBoxesDisabled(final boolean disable) {
        getUserComboBox().setDisable(disable);
        getYearComboBox().setDisable(disable);
    }

    /**
     * Uses the same converter rule as the main picker, but its value changes go to listeners
     * instead of clearing the statistics.
     */
    private AutoFillComboBox<FXUser> getUserComboBoxIntegratedBonus() {
        if (userComboBoxIntegratedBonus == null) {
            AutoFillComboBox<FXUser> userComboBoxIntegratedBonus = new AutoFillComboBox<>();
            userComboBoxIntegratedBonus.setMinHeight(FXTools.scaleEmsToScreen(1.83));
            userComboBoxIntegratedBonus.setPrefWidth(FXTools.scaleEmsToScreen(16.66));
            userComboBoxIntegratedBonus.setMaxWidth(FXTools.scaleEmsToScreen(16.66));
            userComboBoxIntegratedBonus.setConverter(new NullSafeStringConverter<>(new StringConverter<FXUser>() {
                @Override
                public FXUser fromString(final String text) {
                    if (StringUtils.isNotBlank(text)) {
                        return userComboBoxIntegratedBonus.getItems().stream().filter(user -> text.equals(this.toString(user))).findFirst().orElse(null);
                    }
                    return null;
                }

                @Override
                public String toString(final FXUser user) {
                    return getUserDisplayName(user);
                }
            }));
            userComboBoxIntegratedBonus.valueProperty().addListener((observable, oldValue, newValue) -> {
                // Clearing the selection sends nothing; only an actual user triggers
                // loadSumehrStatistics.
                if (newValue != null) {
                    listeners.forEach(l -> l.loadSumehrStatistics(newValue));
                }
            });

            this.userComboBoxIntegratedBonus = userComboBoxIntegratedBonus;
        }

        return this.userComboBoxIntegratedBonus;
    }

    /**
     * Row 0 holds the label, the requirement, the use action and the status; row 1 places the
     * timing under the requirement column.
     */
    private GridPane getRecipePane() {
        if (recipePane == null) {
            GridPane recipePane = buildGridPane();
            recipePane.addRow(0, getRecipeLabel(), getRecipeRequirement(), getRecipeUseBox(), getRecipeUsedOrNot());
            recipePane.add(getRecipeTiming(), 1, 1);

            this.recipePane = recipePane;
        }

        return this.recipePane;
    }

    private GridPane getCivicsPane() {
        if (civicsPane == null) {
            GridPane civicsPane = buildGridPane();
            // The fourth cell is a RIZIV info label built fresh here rather than cached in a
            // field.
            civicsPane.addRow(0, getCivicsLabel(), getCivicsRequirement(), getCivicsMoreInfo(),
                    buildLabel("integratedbonus.CHIV.rizivinfo", "integratedbonus.CHIV.rizivinfo"));
            civicsPane.add(getCivicsTiming(), 1, 1);

            this.civicsPane = civicsPane;
        }

        return this.civicsPane;
    }

    private GridPane getEFactPane() {
        if (eFactPane == null) {
            GridPane eFactPane = buildGridPane();
            eFactPane.addRow(0, getEFactLabel(), getEFactRequirement(), getEFactMoreInfo(),
                    buildLabel("integratedbonus.eFact.rizivinfo", "integratedbonus.eFact.rizivinfo"));
            eFactPane.add(getEFactTiming(), 1, 1);

            this.eFactPane = eFactPane;
        }

        return this.eFactPane;
    }

    private GridPane getInformedConsentPane() {
        if (informedConsentPane == null) {
            GridPane informedConsentPane = buildGridPane();
            informedConsentPane.addRow(0, getInformedConsentLabel(), getInformedConsentRequirement(), getInformedConsentMoreInfo(),
                    buildLabel("integratedbonus.IC.rizivinfo", "integratedbonus.IC.rizivinfo"));
            informedConsentPane.add(getInformedConsentTiming(), 1, 1);

            this.informedConsentPane = informedConsentPane;
        }

        return this.informedConsentPane;
    }

    /**
     * The caregiver statistic fills the status column of row 0, and the practice statistic sits
     * beneath it in row 1, beside the timing.
     */
    private GridPane getSumehrPane() {
        if (sumehrPane == null) {
            GridPane sumehrPane = buildGridPane();
            sumehrPane.addRow(0, getSumehrLabel(), getSumehrRequirement(), getSumehrMoreInfo(),
                    getSumehrStatisticsCaregiver());
            sumehrPane.add(getSumehrTiming(), 1, 1);
            sumehrPane.add(getSumehrStatisticsPractice(), 3, 1);

            this.sumehrPane = sumehrPane;
        }

        return this.sumehrPane;
    }

    /**
     * This row has no timing line; its action and status cells are swapped by
     * setRegisteredToMyCareNetGMR.
     */
    private GridPane getEGMRPane() {
        if (eGMRPane == null) {
            GridPane eGMRPane = buildGridPane();
            eGMRPane.addRow(0, getEGMRLabel(), getEGMRRequirement(), getEGMRSubscribeBox(), getEGMRSubscribedOrNot());

            this.eGMRPane = eGMRPane;
        }

        return this.eGMRPane;
    }

    private GridPane getMedicationSchemePane() {
        if (medicationSchemePane == null) {
            GridPane medicationSchemePane = buildGridPane();
            medicationSchemePane
                    .addRow(0, getMedicationSchemeLabel(), getMedicationSchemeRequirement(), getMedicationSchemeMoreInfo(),
                            buildLabel("integratedbonus.medicationScheme.rizivinfo", "integratedbonus.medicationScheme.rizivinfo"));
            medicationSchemePane.add(getMedicationSchemeTiming(), 1, 1);

            this.medicationSchemePane = medicationSchemePane;
        }

        return this.medicationSchemePane;
    }

    /**
     * The status cell starts with the RIZIV info label and is later swapped by setCEBAMPref.
     */
    private GridPane getCEBAMPane() {
        if (CEBAMPane == null) {
            GridPane CEBAMPane = buildGridPane();
            CEBAMPane.addRow(0, getCEBAMLabel(), getCEBAMRequirement(), getCEBAMUseBox(), getCEBAMUsedOrNot());

            CEBAMPane.add(getCEBAMTiming(), 1, 1);
            this.CEBAMPane = CEBAMPane;
        }

        return this.CEBAMPane;
    }

    private GridPane getEAttestPane() {
        if (eAttestPane == null) {
            GridPane eAttestPane = buildGridPane();
            // Uses the same CHIV RIZIV info key as the civics and MyHandicap rows.
            eAttestPane.addRow(0, getEAttestLabel(), getEAttestRequirement(), getEAttestMoreInfo(),
                    buildLabel("integratedbonus.CHIV.rizivinfo", "integratedbonus.CHIV.rizivinfo"));
            eAttestPane.add(getEAttestTiming(), 1, 1);

            this.eAttestPane = eAttestPane;
        }

        return this.eAttestPane;
    }

    private GridPane getMyHandicapPane() {
        if (myHandicapPane == null) {
            GridPane myHandicapPane = buildGridPane();
            myHandicapPane.addRow(0, getMyHandicapLabel(), getMyHandicapRequirement(), getMyHandicapMoreInfo(),
                    buildLabel("integratedbonus.CHIV.rizivinfo", "integratedbonus.CHIV.rizivinfo"));
            myHandicapPane.add(getMyHandicapTiming(), 1, 1);

            this.myHandicapPane = myHandicapPane;
        }

        return this.myHandicapPane;
    }

    private Label getRecipeLabel() {
        if (recipeLabel == null) {
            recipeLabel = buildLabel("integratedbonus.recip-e", "integratedbonus.recip-e");
        }
        return recipeLabel;
    }

    private Label getRecipeRequirement() {
        if (recipeRequirement == null) {
            recipeRequirement = buildLabel("integratedbonus.recip-e.requirement", "integratedbonus.recip-e.requirement");
        }
        return recipeRequirement;
    }

    private Label getRecipeTiming() {
        if (recipeTiming == null) {
            recipeTiming = buildLabel("integratedbonus.recip-e.timing", "integratedbonus.recip-e.timing");
        }
        return recipeTiming;
    }

    /**
     * Caregivers get the link to start using the service. Other users get a login label whose
     * tooltip comes from the mouseover key.
     */
    private HBox getRecipeUseBox() {
        if (recipeUseBox == null) {
            HBox recipeUseBox = new HBox();
            recipeUseBox.setAlignment(Pos.CENTER_LEFT);
            recipeUseBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_5));
            if (context.isLoggedUserCaregiver()) {
                recipeUseBox.getChildren().addAll(getRecipeUse());
            } else {
                recipeUseBox.getChildren().addAll(getRecipeUseLogin());
            }
            this.recipeUseBox = recipeUseBox;
        }
        return recipeUseBox;
    }

    private Hyperlink getRecipeUse() {
        if (recipeUse == null) {
            Hyperlink recipeUse = buildHyperlink("integratedbonus.recip-e.use", "integratedbonus.recip-e.use.link");
            this.recipeUse = recipeUse;
        }
        return recipeUse;
    }

    private Label getRecipeUseLogin() {
        if (recipeUseLogin == null) {
            recipeUseLogin = buildLabel("integratedbonus.recip-e.use.login", "integratedbonus.recip-e.use.login.mouseover");
        }
        return recipeUseLogin;
    }

    /**
     * Holds a single RIZIV info label; nothing in this view replaces it.
     */
    private HBox getRecipeUsedOrNot() {
        if (recipeUsedOrNot == null) {
            HBox recipeUsedOrNot = new HBox(buildLabel("integratedbonus.recip-e.rizivinfo", "integratedbonus.recip-e.rizivinfo"));
            recipeUsedOrNot.setAlignment(Pos.CENTER_LEFT);
            this.recipeUsedOrNot = recipeUsedOrNot;
        }
        return recipeUsedOrNot;
    }

    private Label getCivicsLabel() {
        if (civicsLabel == null) {
            civicsLabel = buildLabel("integratedbonus.CHIV", "integratedbonus.CHIV");
        }
        return civicsLabel;
    }

    private Label getCivicsRequirement() {
        if (civicsRequirement == null) {
            civicsRequirement = buildLabel("integratedbonus.CHIV.requirement", "integratedbonus.CHIV.requirement");
        }
        return civicsRequirement;
    }

    private Label getCivicsTiming() {
        if (civicsTiming == null) {
            civicsTiming = buildLabel("integratedbonus.CHIV.timing", "integratedbonus.CHIV.timing");
        }
        return civicsTiming;
    }

    private Hyperlink getCivicsMoreInfo() {
        if (civicsMoreInfo == null) {
            civicsMoreInfo =
                    buildHyperlink("integratedbonus.CHIV.additionalinfo", "integratedbonus.CHIV.additionalinfo.link");
        }
        return civicsMoreInfo;
    }

    private Label getEFactLabel() {
        if (eFactLabel == null) {
            eFactLabel = buildLabel("integratedbonus.eFact", "integratedbonus.eFact");
        }
        return eFactLabel;
    }

    private Label getEFactRequirement() {
        if (eFactRequirement == null) {
            eFactRequirement = buildLabel("integratedbonus.eFact.requirement", "integratedbonus.eFact.requirement");
        }
        return eFactRequirement;
    }

    private Label getEFactTiming() {
        if (eFactTiming == null) {
            eFactTiming = buildLabel("integratedbonus.eFact.timing", "integratedbonus.eFact.timing");
        }
        return eFactTiming;
    }

    private Hyperlink getEFactMoreInfo() {
        if (eFactMoreInfo == null) {
            eFactMoreInfo = buildHyperlink("integratedbonus.eFact.additionalinfo", "integratedbonus.eFact.additionalinfo.link");
        }
        return eFactMoreInfo;
    }

    private Label getInformedConsentLabel() {
        if (informedConsentLabel == null) {
            informedConsentLabel = buildLabel("integratedbonus.IC", "integratedbonus.IC");
        }
        return informedConsentLabel;
    }

    private Label getInformedConsentRequirement() {
        if (informedConsentRequirement == null) {
            informedConsentRequirement = buildLabel("integratedbonus.IC.requirement", "integratedbonus.IC.requirement");
        }
        return informedConsentRequirement;
    }

    private Label getInformedConsentTiming() {
        if (informedConsentTiming == null) {
            informedConsentTiming = buildLabel("integratedbonus.IC.timing", "integratedbonus.IC.timing");
        }
        return informedConsentTiming;
    }

    private Hyperlink getInformedConsentMoreInfo() {
        if (informedConsentMoreInfo == null) {
            informedConsentMoreInfo =
                    buildHyperlink("integratedbonus.IC.additionalinfo", "integratedbonus.IC.additionalinfo.link");
        }
        return informedConsentMoreInfo;
    }

    private Label getSumehrLabel() {
        if (sumehrLabel == null) {
            sumehrLabel = buildLabel("integratedbonus.Sumehr", "integratedbonus.Sumehr");
        }
        return sumehrLabel;
    }

    private Label getSumehrRequirement() {
        if (sumehrRequirement == null) {
            sumehrRequirement = buildLabel("integratedbonus.Sumehr.requirement", "integratedbonus.Sumehr.requirement");
        }
        return sumehrRequirement;
    }

    private Label getSumehrTiming() {
        if (sumehrTiming == null) {
            sumehrTiming = buildLabel("integratedbonus.Sumehr.timing", "integratedbonus.Sumehr.timing");
        }
        return sumehrTiming;
    }

    private Hyperlink getSumehrMoreInfo() {
        if (sumehrMoreInfo == null) {
            sumehrMoreInfo = buildHyperlink("integratedbonus.Sumehr.additionalinfo", "integratedbonus.Sumehr.additionalinfo.link");
        }
        return sumehrMoreInfo;
    }

    /**
     * Empty until setSumehrStatisticsForUser fills its text, tooltip and graphic.
     */
    private Label getSumehrStatisticsCaregiver() {
        if (sumehrStatisticsCaregiver == null) {
            sumehrStatisticsCaregiver = new Label();
        }
        return sumehrStatisticsCaregiver;
    }

    /**
     * Empty until setSumehrStatisticsForPractice fills it, including the localized practice
     * suffix.
     */
    private Label getSumehrStatisticsPractice() {
        if (sumehrStatisticsPractice == null) {
            sumehrStatisticsPractice = new Label();
        }
        return sumehrStatisticsPractice;
    }

    private Label getEGMRLabel() {
        if (eGMRLabel == null) {
            eGMRLabel = buildLabel("integratedbonus.eGMR", "integratedbonus.eGMR");
        }
        return eGMRLabel;
    }

    private Label getEGMRRequirement() {
        if (eGMRRequirement == null) {
            eGMRRequirement = buildLabel("integratedbonus.eGMR.requirement", "integratedbonus.eGMR.requirement");
        }

        return eGMRRequirement;
    }


    /**
     * The initial content depends on the role at first build: caregivers get the subscribe button
     * before the more-info link, and others get only the link. setRegisteredToMyCareNetGMR later
     * rebuilds it.
     */
    private HBox getEGMRSubscribeBox() {
        if (eGMRSubscribeBox == null) {
            HBox eGMRSubscribeBox = new HBox();
            eGMRSubscribeBox.setSpacing(FXConstants.PIXELS_5);
            if (context.isLoggedUserCaregiver()) {
                eGMRSubscribeBox.getChildren().add(getEGMRSubscribeButton());
            }
            eGMRSubscribeBox.getChildren().add(getEGMRMoreInfo());

            this.eGMRSubscribeBox = eGMRSubscribeBox;
        }
        return eGMRSubscribeBox;
    }

    /**
     * A click notifies every listener through onSubscribeEGMR. The button starts disabled unless
     * the access manager grants read and update on user configuration, and that check runs only
     * once, when the button is built.
     */
    private Button getEGMRSubscribeButton() {
        if (eGMRSubscribeButton == null) {
            Button button = new Button(I18NUtility.getMessage("integratedbonus.eGMR.subscribe"));
            button.getStyleClass().addAll("emr-button", "max-height-1em");
            button.setOnAction(event -> listeners.forEach(TelematicsContributionViewListener::onSubscribeEGMR));
            button.setDisable(!accessManager.hasAccess(new AccessAttributesBuilder()
                    .moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION)
                    .crudTypes(CRUDType.READ, CRUDType.UPDATE).build()));

            eGMRSubscribeButton = button;
        }

        return eGMRSubscribeButton;
    }

    private Hyperlink getEGMRMoreInfo() {
        if (eGMRMoreInfo == null) {
            Hyperlink eGMRMoreInfo =
                    buildHyperlink("integratedbonus.eGMR.additionalinfo", "integratedbonus.eGMR.additionalinfo.link");

            this.eGMRMoreInfo = eGMRMoreInfo;
        }
        return eGMRMoreInfo;
    }

    /**
     * Caregivers start with the not-subscribed status until setRegisteredToMyCareNetGMR reports
     * otherwise; other users see a login label instead.
     */
    private HBox getEGMRSubscribedOrNot() {
        if (eGMRSubscribedOrNot == null) {
            HBox eGMRSubscribedOrNot = new HBox();
            eGMRSubscribedOrNot.setSpacing(FXConstants.PIXELS_5);
            eGMRSubscribedOrNot.setAlignment(Pos.CENTER_LEFT);
            if (context.isLoggedUserCaregiver()) {
                eGMRSubscribedOrNot.getChildren().add(getEGMRNotSubscribed());
            } else {
                eGMRSubscribedOrNot.getChildren().add(getEGMRLogin());
            }

            this.eGMRSubscribedOrNot = eGMRSubscribedOrNot;
        }
        return eGMRSubscribedOrNot;
    }

    /**
     * Cached so setRegisteredToMyCareNetGMR can swap the same instance in and out; its graphic is
     * an invalid-style label.
     */
    private Label getEGMRNotSubscribed() {
        if (eGMRNotSubscribed == null) {
            Label eGMRNotSubscribed = buildLabel("integratedbonus.eGMR.redcross", "integratedbonus.eGMR.redcross");
            eGMRNotSubscribed.setGraphic(buildLabel(null, null, "invalid-graphic-label", "graphic-label-padding"));

            this.eGMRNotSubscribed = eGMRNotSubscribed;
        }
        return eGMRNotSubscribed;
    }

    /**
     * Counterpart of the not-subscribed label, carrying the valid-style graphic.
     */
    private Label getEGMRSubscribed() {
        if (eGMRSubscribed == null) {
            Label eGMRSubscribed = buildLabel("integratedbonus.eGMR.greentick", "integratedbonus.eGMR.greentick");
            eGMRSubscribed.setGraphic(buildLabel(null, null, "valid-graphic-label", "graphic-label-padding"));

            this.eGMRSubscribed = eGMRSubscribed;
        }
        return eGMRSubscribed;
    }

    private Label getEGMRLogin() {
        if (eGMRLogin == null) {
            eGMRLogin = buildLabel("integratedbonus.eGMR.login", "integratedbonus.eGMR.login.mouseover");
        }
        return eGMRLogin;
    }

    private Label getMedicationSchemeLabel() {
        if (medicationSchemeLabel == null) {
            medicationSchemeLabel =
                    buildLabel("integratedbonus.medicationScheme", "integratedbonus.medicationScheme");
        }
        return medicationSchemeLabel;
    }

    private Label getMedicationSchemeRequirement() {
        if (medicationSchemeRequirement == null) {
            medicationSchemeRequirement = buildLabel(
                    "integratedbonus.medicationScheme.requirement",
                    "integratedbonus.medicationScheme.requirement");
        }
        return medicationSchemeRequirement;
    }

    /**
     * Filled only by setMedicationSchemeStatistics.
     */
    private Label getMedicationSchemeStatistics() {
        if (medicationSchemeStatistics == null) {
            medicationSchemeStatistics = new Label();
        }
        return medicationSchemeStatistics;
    }

    /**
     * The percentage is the patient count divided by MEDICATION_SCHEME_THRESHOLD, times 100,
     * truncated. For example, 3 gives "60% (3/5)" with the invalid graphic, and 7 gives "140%
     * (7/5)" and is valid. Validity compares the raw count with 5, not the percentage, so anything
     * at or above 5 passes. Zero gives "0% (0/5)".
     */
    @Override
    public void setMedicationSchemeStatistics(final int numberPatientsWithMedicationScheme) {
        double ratio = (numberPatientsWithMedicationScheme == 0) ? 0 : ((double) numberPatientsWithMedicationScheme)
                / MEDICATION_SCHEME_THRESHOLD * 100;
        String text = "%d%% (%d/%d)".formatted((int) ratio, numberPatientsWithMedicationScheme, MEDICATION_SCHEME_THRESHOLD);
        final String graphicClass = (numberPatientsWithMedicationScheme < MEDICATION_SCHEME_THRESHOLD) ?
                "invalid-graphic-label" : "valid-graphic-label";
        Label graphic = buildLabel(null, null, graphicClass, "graphic-label-padding");
        // The tooltip and the graphic are replaced on every call, so the latest figure always
        // wins.
        getMedicationSchemeStatistics().setText(text);
        getMedicationSchemeStatistics().setTooltip(new Tooltip(text));
        getMedicationSchemeStatistics().setGraphic(graphic);

    }

    private Label getMedicationSchemeTiming() {
        if (medicationSchemeTiming == null) {
            medicationSchemeTiming =
                    buildLabel(
                            "integratedbonus.medicationScheme.timing",
                            "integratedbonus.medicationScheme.timing");
        }
        return medicationSchemeTiming;
    }

    private Hyperlink getMedicationSchemeMoreInfo() {
        if (medicationSchemeMoreInfo == null) {
            medicationSchemeMoreInfo =
                    buildHyperlink(
                            "integratedbonus.medicationScheme.additionalinfo",
                            "integratedbonus.medicationScheme.additionalinfo.link");
        }
        return medicationSchemeMoreInfo;
    }

    private Label getCEBAMLabel() {
        if (CEBAMLabel == null) {
            CEBAMLabel = buildLabel("integratedbonus.CEBAM", "integratedbonus.CEBAM");
        }
        return CEBAMLabel;
    }

    private Label getCEBAMRequirement() {
        if (CEBAMRequirement == null) {
            CEBAMRequirement = buildLabel("integratedbonus.CEBAM.requirement", "integratedbonus.CEBAM.requirement");
        }
        return CEBAMRequirement;
    }

    private Label getCEBAMTiming() {
        if (CEBAMTiming == null) {
            CEBAMTiming = buildLabel("integratedbonus.CEBAM.timing", "integratedbonus.CEBAM.timing");
        }
        return CEBAMTiming;
    }

    /**
     * Caregivers get the preference checkbox and the CEBAM link. Other users get only a login
     * label, so no preference change can be sent from their session.
     */
    private HBox getCEBAMUseBox() {
        if (CEBAMUseBox == null) {
            HBox CEBAMUseBox = new HBox();
            CEBAMUseBox.setAlignment(Pos.CENTER_LEFT);
            CEBAMUseBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_5));
            if (context.isLoggedUserCaregiver()) {
                CEBAMUseBox.getChildren().addAll(getCEBAMUseCheckBox(), getCEBAMUse());
            } else {
                CEBAMUseBox.getChildren().addAll(getCEBAMUseLogin());
            }
            this.CEBAMUseBox = CEBAMUseBox;
        }
        return CEBAMUseBox;
    }

    /**
     * Changes of the selected state, whether from the user or from setCEBAMPref, are forwarded to
     * listeners as onCEBAMPrefChange. The checkbox is disabled unless the access manager grants
     * read and update on user configuration, checked once at build time.
     */
    private CheckBox getCEBAMUseCheckBox() {
        if (CEBAMUseCheckBox == null) {
            CheckBox CEBAMUseCheckBox = new CheckBox();
            CEBAMUseCheckBox.getStyleClass().add("graphic-label-padding");
            CEBAMUseCheckBox.selectedProperty().addListener(
                    (observable, oldValue, newValue) -> listeners.forEach(l -> l.onCEBAMPrefChange(newValue)));       // Here update user's CEBAM registration.
            CEBAMUseCheckBox.setDisable(!accessManager.hasAccess(new AccessAttributesBuilder()
                    .moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION)
                    .crudTypes(CRUDType.READ, CRUDType.UPDATE).build()));
            this.CEBAMUseCheckBox = CEBAMUseCheckBox;
        }
        return CEBAMUseCheckBox;
    }

    private Hyperlink getCEBAMUse() {
        if (CEBAMUse == null) {
            Hyperlink CEBAMUse = buildHyperlink("integratedbonus.CEBAM.use", "integratedbonus.CEBAM.use.link");
            this.CEBAMUse = CEBAMUse;
        }
        return CEBAMUse;
    }

    private Label getCEBAMUseLogin() {
        if (CEBAMUseLogin == null) {
            CEBAMUseLogin = buildLabel("integratedbonus.CEBAM.use.login", "integratedbonus.CEBAM.use.login.mouseover");
        }
        return CEBAMUseLogin;
    }

    /**
     * Starts with the RIZIV info label; setCEBAMPref swaps between it and the not-used label.
     */
    private HBox getCEBAMUsedOrNot() {
        if (CEBAMUsedOrNot == null) {
            HBox CEBAMUsedOrNot = new HBox(getCEBAMRizivInfo());
            CEBAMUsedOrNot.setAlignment(Pos.CENTER_LEFT);
            this.CEBAMUsedOrNot = CEBAMUsedOrNot;
        }
        return CEBAMUsedOrNot;
    }

    /**
     * Cached so setCEBAMPref can reinsert the same instance; its graphic is an invalid-style
     * label.
     */
    private Label getCEBAMNotUsed() {
        if (CEBAMNotUsed == null) {
            Label CEBAMNotUsed = buildLabel("integratedbonus.CEBAM.redcross", "integratedbonus.CEBAM.redcross");
            CEBAMNotUsed.setGraphic(buildLabel(null, null, "invalid-graphic-label", "graphic-label-padding"));
            this.CEBAMNotUsed = CEBAMNotUsed;
        }
        return CEBAMNotUsed;
    }

    private Label getCEBAMRizivInfo() {
        if (CEBAMRizivInfo == null) {
            Label CEBAMRizivInfo = buildLabel("integratedbonus.CEBAM.rizivinfo", "integratedbonus.CEBAM.rizivinfo");
            this.CEBAMRizivInfo = CEBAMRizivInfo;
        }
        return CEBAMRizivInfo;
    }

    private Label getEAttestLabel() {
        if (eAttestLabel == null) {
            eAttestLabel = buildLabel("integratedbonus.eAttest", "integratedbonus.eAttest");
        }
        return eAttestLabel;
    }

    private Label getEAttestRequirement() {
        if (eAttestRequirement == null) {
            eAttestRequirement =
                    buildLabel("integratedbonus.eAttest.requirement", "integratedbonus.eAttest.requirement");
        }
        return eAttestRequirement;
    }

    private Label getEAttestTiming() {
        if (eAttestTiming == null) {
            eAttestTiming = buildLabel("integratedbonus.eAttest.timing", "integratedbonus.eAttest.timing");
        }
        return eAttestTiming;
    }

    private Hyperlink getEAttestMoreInfo() {
        if (eAttestMoreInfo == null) {
            eAttestMoreInfo =
                    buildHyperlink("integratedbonus.eAttest.additionalinfo", "integratedbonus.eAttest.additionalinfo.link");
        }
        return eAttestMoreInfo;
    }

    private Label getMyHandicapLabel() {
        if (myHandicapLabel == null) {
            myHandicapLabel = buildLabel("integratedbonus.myHandicap", "integratedbonus.myHandicap");
        }
        return myHandicapLabel;
    }

    private Label getMyHandicapRequirement() {
        if (myHandicapRequirement == null) {
            myHandicapRequirement =
                    buildLabel("integratedbonus.myHandicap.requirement", "integratedbonus.myHandicap.requirement");
        }
        return myHandicapRequirement;
    }

    private Label getMyHandicapTiming() {
        if (myHandicapTiming == null) {
            myHandicapTiming = buildLabel("integratedbonus.myHandicap.timing", "integratedbonus.myHandicap.timing");
        }
        return myHandicapTiming;
    }

    private Hyperlink getMyHandicapMoreInfo() {
        if (myHandicapMoreInfo == null) {
            myHandicapMoreInfo =
                    buildHyperlink("integratedbonus.myHandicap.additionalinfo", "integratedbonus.myHandicap.additionalinfo.link");
        }
        return myHandicapMoreInfo;
    }

    /**
     * Passing null through both model setters empties both panes and stops their spinners. Because
     * neither pane is then in progress, it also re-enables the pickers and the generate button.
     */
    private void clearStats() {
        setUserModel(null);
        setPracticeModel(null);
    }

    /**
     * Each grid gets fresh constraints of 20, 37, 25 and 18 percent, which sum to 100. Every
     * requirement row therefore shares the same column split of label, requirement, action and
     * status, whatever its content.
     */
    private GridPane buildGridPane() {
        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(20);
        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(37);
        ColumnConstraints columnConstraints3 = new ColumnConstraints();
        columnConstraints3.setPercentWidth(25);
        ColumnConstraints columnConstraints4 = new ColumnConstraints();
        columnConstraints4.setPercentWidth(18);
        GridPane pane = new GridPane();

        pane.getColumnConstraints().addAll(
                columnConstraints1,
                columnConstraints2,
                columnConstraints3,
                columnConstraints4);

        pane.setHgap(FXConstants.PIXELS_5);

        return pane;
    }

    /**
     * A null or blank key or tooltip key is skipped, which lets callers build graphic-only labels
     * from style classes alone.
     */
    private Label buildLabel(final String key, final String tooltip, final String... styleClasses) {
        Label label = new Label();
        if (StringUtils.isNotBlank(key)) {
            label.setText(I18NUtility.getMessage(key));
        }
        if (StringUtils.isNotBlank(tooltip)) {
            label.setTooltip(new Tooltip(I18NUtility.getMessage(tooltip)));
        }
        if (styleClasses.length > 0) {
            label.getStyleClass().addAll(styleClasses);
        }
        return label;
    }

    /**
     * The link text is resolved now, but the URL key is looked up again on every mouse click, and
     * the resolved string goes to each listener's onLinkClicked. The view opens nothing itself.
     */
    private Hyperlink buildHyperlink(final String text, final String url, final String... styleClasses) {
        Hyperlink hyperlink = new Hyperlink(I18NUtility.getMessage(text));
        hyperlink.setOnMouseClicked(event -> listeners.forEach(l -> l.onLinkClicked(I18NUtility.getMessage(url))));

        if (styleClasses.length > 0) {
            hyperlink.getStyleClass().addAll(styleClasses);
        }

        return hyperlink;
    }

    /**
     * Inner class, so it reads the enclosing view's year picker. It shows four
     * statistic rows, each with a spinner and a value label. The spinners' visibility is the
     * pane's whole in-progress state.
     */
    private class FXPrimotoStatisticsPane extends StackPane {

        protected GridPane contentPane;
        // Content
        private Label yearlyContactGroupLabel;
        private FXProgressIndicator yearlyContactGroupProgressIndicator;
        private Label percentageSumehrLabel;
        private FXProgressIndicator percentageSumehrProgressIndicator;
        private Label percentageNewMedicineLabel;
        private FXProgressIndicator percentageNewMedicineProgressIndicator;
        private Label averageNewDiagnosticLabel;
        private FXProgressIndicator averageNewDiagnosticProgressIndicator;

        /**
         * Builds the grid at once, so the value-label fields are non-null before setModel can run.
         */
        public FXPrimotoStatisticsPane() {
            getChildren().addAll(getContentPane());
        }

        public void done() {
            setInProgress(false);
        }

        /**
         * True while any of the four spinners is visible; the outer view uses this to tell whether
         * the other pane is still loading.
         */
        public boolean isInProgress() {
            return (getYearlyContactGroupProgressIndicator().isVisible() ||
                    getAverageNewDiagnosticProgressIndicator().isVisible() ||
                    getPercentageNewMedicineProgressIndicator().isVisible() ||
                    getPercentageSumehrProgressIndicator().isVisible());
        }

        /**
         * Toggles all four spinners together. Only the yearly contact group label is hidden and
         * shown with them; the other value labels stay visible throughout.
         */
        public void setInProgress(final boolean inProgress) {
            getYearlyContactGroupLabel().setVisible(!inProgress);
            getYearlyContactGroupProgressIndicator().setVisible(inProgress);

            getAverageNewDiagnosticProgressIndicator().setVisible(inProgress);

            getPercentageNewMedicineProgressIndicator().setVisible(inProgress);

            getPercentageSumehrProgressIndicator().setVisible(inProgress);

        }

        /**
         * A null model empties the four value labels. Otherwise numbers are formatted with English
         * separators and exactly two decimals; for example, 12.5 becomes "12.50".
         */
        public void setModel(final FXPrimotoStatistics primotoStatistics) {
            if (primotoStatistics == null) {
                yearlyContactGroupLabel.setText("");
                percentageSumehrLabel.setText("");
                percentageNewMedicineLabel.setText("");
                averageNewDiagnosticLabel.setText("");
            } else {
                NumberFormat formatter = NumberFormat.getInstance(Locale.ENGLISH);
                formatter.setMinimumFractionDigits(2);
                formatter.setMaximumFractionDigits(2);
                // Boxed so that the year is selected by value, not by index
                getYearComboBox().getSelectionModel().select(Integer.valueOf(primotoStatistics.getYearConcerned()));

                // The year is selected before the labels are filled, so any clearing started by
                // the year picker's listener runs first and cannot wipe the text set below.
                yearlyContactGroupLabel.setText(primotoStatistics.getYearlyContactGroup() + " " + I18NUtility.getMessage("telematicscontribution.patients"));

                StringBuilder percentageSumehrBuilder = new StringBuilder(formatter.format(primotoStatistics.getPercentageSumehr()));
                percentageSumehrBuilder.append(" ").append(I18NUtility.getMessage(("telematicscontribution.percentage")));
                // The "(with/total)" suffix is appended straight after the percentage word, and
                // only when the contact group is non-empty, which avoids "(0/0)". For example,
                // 12.5 with 3 of 24 patients gives "12.50 <percentage word>(3/24)".
                if (primotoStatistics.getYearlyContactGroup() > 0) {
                    percentageSumehrBuilder.append("(").append(primotoStatistics.getYearlyContactGroupWithSumehr()).append("/").append(primotoStatistics.getYearlyContactGroup()).append(")");
                }

                percentageSumehrLabel.setText(percentageSumehrBuilder.toString());

                StringBuilder percentageNewMedicineBuilder = new StringBuilder(formatter.format(primotoStatistics.getPercentageNewMedicine()));
                percentageNewMedicineBuilder.append(" ").append(I18NUtility.getMessage(("telematicscontribution.percentage")));
                // Same rule for coded posology: the count suffix appears only when there are
                // structured medication entries.
                if (primotoStatistics.getStructuredMedicationEntries() > 0) {
                    percentageNewMedicineBuilder.append("(").append(primotoStatistics.getStructuredMedicationEntriesWithCodedPosology()).append("/").append(primotoStatistics.getStructuredMedicationEntries()).append(")");
                }
                percentageNewMedicineLabel.setText(percentageNewMedicineBuilder.toString());

                // The average is shown as a bare two-decimal number with no unit text.
                averageNewDiagnosticLabel.setText(formatter.format(primotoStatistics.getAverageNewDiagnostic()));
            }
        }

        /**
         * Two columns: right-aligned captions at a fixed 250 px and left-aligned values at 200 px.
         * Each value cell pairs a clipped spinner with its label.
         */
        private GridPane getContentPane() {
            if (contentPane == null) {
                GridPane gridPane = new GridPane();
                gridPane.setAlignment(Pos.CENTER);
                gridPane.setHgap(FXConstants.PIXELS_15);
                gridPane.setVgap(FXConstants.PIXELS_10);
                ColumnConstraints column1 = new ColumnConstraints();
                column1.setHalignment(HPos.RIGHT);
                column1.setPrefWidth(FXConstants.PIXELS_250);
                column1.setMinWidth(FXConstants.PIXELS_250);

                ColumnConstraints column2 = new ColumnConstraints();
                column2.setHalignment(HPos.LEFT);
                column2.setPrefWidth(FXConstants.PIXELS_200);
                column2.setMinWidth(FXConstants.PIXELS_200);

                gridPane.getColumnConstraints().addAll(column1, column2);
                gridPane.setPadding(new Insets(0, 0, 0, 0));

                gridPane.addRow(0,
                        buildLabel("telematicscontribution.yearlycontactgroup", "telematicscontribution.yearlycontactgroup.mouseover"),
                        new HBox(new ClipContainer(getYearlyContactGroupProgressIndicator()), getYearlyContactGroupLabel())
                );

                gridPane.addRow(1,
                        buildLabel("telematicscontribution.patientswithasumehr", "telematicscontribution.patientswithasumehr.mouseover"),
                        new HBox(new ClipContainer(getPercentageSumehrProgressIndicator()), getPercentageSumehrLabel())
                );

                gridPane.addRow(2,
                        buildLabel("telematicscontribution.structuredposology", "telematicscontribution.structuredposology.mouseover"),
                        new HBox(new ClipContainer(getPercentageNewMedicineProgressIndicator()), getPercentageNewMedicineLabel())
                );

                gridPane.addRow(3,
                        buildLabel("telematicscontribution.structureddiagnosesandcareelements", "telematicscontribution.structureddiagnosesandcareelements.mouseover"),
                        new HBox(new ClipContainer(getAverageNewDiagnosticProgressIndicator()), getAverageNewDiagnosticLabel())
                );

                contentPane = gridPane;
            }

            return contentPane;
        }

        private Label getYearlyContactGroupLabel() {
            if (yearlyContactGroupLabel == null) {
                yearlyContactGroupLabel = new Label();
            }
            return yearlyContactGroupLabel;
        }

        private FXProgressIndicator getYearlyContactGroupProgressIndicator() {
            if (yearlyContactGroupProgressIndicator == null) {
                yearlyContactGroupProgressIndicator = buildProgressIndicator();
            }
            return yearlyContactGroupProgressIndicator;
        }

        /**
         * All four spinners share the same 1.5 em square size.
         */
        private FXProgressIndicator buildProgressIndicator() {
            FXProgressIndicator progressIndicator = new FXProgressIndicator();
            progressIndicator.setPrefHeight(FXTools.scaleEmsToScreen(1.5));
            progressIndicator.setPrefWidth(FXTools.scaleEmsToScreen(1.5));
            return progressIndicator;
        }

        private Label getPercentageSumehrLabel() {
            if (percentageSumehrLabel == null) {
                percentageSumehrLabel = new Label();
            }
            return percentageSumehrLabel;
        }

        private FXProgressIndicator getPercentageSumehrProgressIndicator() {
            if (percentageSumehrProgressIndicator == null) {
                percentageSumehrProgressIndicator = buildProgressIndicator();
            }
            return percentageSumehrProgressIndicator;
        }

        private Label getPercentageNewMedicineLabel() {
            if (percentageNewMedicineLabel == null) {
                percentageNewMedicineLabel = new Label();
            }
            return percentageNewMedicineLabel;
        }

        private FXProgressIndicator getPercentageNewMedicineProgressIndicator() {
            if (percentageNewMedicineProgressIndicator == null) {
                percentageNewMedicineProgressIndicator = buildProgressIndicator();
            }
            return percentageNewMedicineProgressIndicator;
        }

        private Label getAverageNewDiagnosticLabel() {
            if (averageNewDiagnosticLabel == null) {
                averageNewDiagnosticLabel = new Label();
            }
            return averageNewDiagnosticLabel;
        }

        private FXProgressIndicator getAverageNewDiagnosticProgressIndicator() {
            if (averageNewDiagnosticProgressIndicator == null) {
                averageNewDiagnosticProgressIndicator = buildProgressIndicator();
            }
            return averageNewDiagnosticProgressIndicator;
        }
    }
}
