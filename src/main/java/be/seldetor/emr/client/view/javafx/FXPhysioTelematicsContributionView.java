/*
 * Builds a singleton JavaFX pane with a title, localized step-by-step instructions and a button
 * that opens a localized link through the host services delegate. It also keeps lazily created
 * user and year combo boxes and a PDF button. Each widget is created on the first call to its
 * getter and cached in a field, so every method works on the same instance. attach builds the
 * layout once and hands the pane to the view manager. Callers fill the combo boxes with
 * setUsers/setYears, seed defaults with initUser/initYear, and switch the busy state with disable
 * and done; a PDF click notifies every registered listener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.PhysioTelematicsContributionView;
import be.seldetor.emr.client.view.PhysioTelematicsContributionViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXPhysioTelematicsContributionView extends StackPane implements PhysioTelematicsContributionView {


    protected final ViewManager viewManager;

    protected final Context context;
    protected final HostServicesDelegate hostServicesDelegate;

    /**
     * A LinkedHashSet keeps listeners in registration order and ignores a listener that is added
     * twice, so each one is notified once per click, in the order it was added.
     */
    protected final Collection<PhysioTelematicsContributionViewListener> listeners = new LinkedHashSet<>();

    /**
     * Created by getLoadingMask on first use and stacked above the content in init, so showMask
     * covers the whole view.
     */
    protected LoadingMask loadingMask;

    private AutoFillComboBox<FXUser> userComboBox;
    private AutoFillComboBox<Integer> yearComboBox;
    private Button generatePdfButton;

    private GridPane telematicsContributionGridPane;

    @Inject
    public FXPhysioTelematicsContributionView(final ViewManager viewManager, final Context context, final HostServicesDelegate hostServicesDelegate) {
        this.viewManager = viewManager;
        this.context = context;
        this.hostServicesDelegate = hostServicesDelegate;
        // Padding is 10 at the top, 20 on both sides and none at the bottom.
        setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, 0, FXConstants.PIXELS_20));
    }

    /**
     * Returns "first last" when the user has a person and the username when it does not. A null
     * user gives null. The same text is shown in the combo box and matched by the converter's
     * fromString.
     */
    private static String getUserDisplayName(final FXUser user) {
        if (user == null) {
            return null;
        }
        if (user.getPerson() != null) {
            return user.getPerson().getFirstName() + " " + user.getPerson().getLastName();
        }

        return user.getUsername();
    }

    /**
     * This view offers no child locations, so any attach or detach of a sub-view is rejected.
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
     * The content is built before the view manager places the pane, so it is never shown empty.
     * The help key is then recorded as the active screen on the shared context.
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
     * Reverses disable. It is also the only shown path that re-enables the PDF button after that
     * button disables itself on click.
     */
    @Override
    public void done() {
        getLoadingMask().hideMask();
        setComboBoxesDisabled(false);

        getGeneratePdfButton().setDisable(false);
    }

    /**
     * Shows the loading mask and locks both combo boxes and the PDF button until done is called.
     */
    @Override
    public void disable() {
        getLoadingMask().showMask();
        setComboBoxesDisabled(true);

        getGeneratePdfButton().setDisable(true);
    }

    @Override
    public void addListener(final PhysioTelematicsContributionViewListener listener) {
        // A listener that is already registered is not added again, because listeners is a set.
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PhysioTelematicsContributionViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setUsers(final List<FXUser> users) {
        AutoFillComboBox<FXUser> comboBox = getUserComboBox();

        // The selection is read before setRecords replaces the items, because replacing them can
        // clear it.
        final FXUser selectedItem = comboBox.getSelectionModel().getSelectedItem();

        // keep the current selection when the records are replaced
        final ObservableList<FXUser> userList = (users == null) ? null : FXCollections.observableArrayList(users);
        comboBox.setRecords(userList);
        comboBox.getSelectionModel().select(selectedItem);
    }

    @Override
    public void setYears(final Set<Integer> years) {
        final Integer selectedItem = getYearComboBox().getSelectionModel().getSelectedItem();

        // keep the current selection when the records are replaced
        final ObservableList<Integer> yearList = (years == null) ? null : FXCollections.observableArrayList(years);
        getYearComboBox().setRecords(yearList);
        getYearComboBox().getSelectionModel().select(selectedItem);
    }

    @Override
    public void initUser(final FXUser user) {
        // Applies the default only when nothing is chosen yet. With an empty box the given user is
        // selected; if a user is already chosen, the call is ignored, so a later init does not
        // overwrite that choice.
        if (getUserComboBox().getValue() == null) {
            getUserComboBox().getSelectionModel().select(user);
        }
    }

    @Override
    public void initYear(final Integer year) {
        // Same rule as initUser: a year already chosen is kept, and the given year is applied only
        // to an empty box.
        if (getYearComboBox().getValue() == null) {
            getYearComboBox().getSelectionModel().select(year);
        }
    }

    private void init() {
        // initialize view only if necessary
        if (getChildren().isEmpty()) {
            Label titleLabel = buildLabel("tab.title.integratedbonus", "tab.title.integratedbonus", "module-title");
            getChildren().addAll(
                    new VBox(titleLabel, getTelematicsContributionPane()),
                    getLoadingMask()
            );
        }
        // Focus is requested on every attach, not only the first.
        focusOnUser();
    }

    private void focusOnUser() {
        // runLater defers the request until the current event has finished, after the view manager
        // has placed the pane.
        Platform.runLater(() -> getUserComboBox().requestFocus());
    }

    private LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            LoadingMask loadingMask = new LoadingMask();
            loadingMask.setMaskMessage(I18NUtility.getMessage("application.message.loading"));
            this.loadingMask = loadingMask;
        }
        return loadingMask;
    }

    /**
     * Built once and cached. It has two columns, right and left aligned, and row 0 holds the
     * instructions pane; the vertical gap is 2.083 ems scaled to the screen.
     */
    private GridPane getTelematicsContributionPane() {
        if (telematicsContributionGridPane == null) {
            // first column right aligned, second column left aligned
            ColumnConstraints column1 = new ColumnConstraints();
            column1.setHalignment(HPos.RIGHT);
            ColumnConstraints column2 = new ColumnConstraints();
            column2.setHalignment(HPos.LEFT);

            telematicsContributionGridPane = new GridPane();
            telematicsContributionGridPane.setAlignment(Pos.TOP_LEFT);
            telematicsContributionGridPane.getColumnConstraints().addAll(column1, column2);

            telematicsContributionGridPane.addRow(0, buildInstructionsPane());

            telematicsContributionGridPane.setVgap(FXTools.scaleEmsToScreen(2.083));
            telematicsContributionGridPane.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, 0));
        }
        return telematicsContributionGridPane;
    }

    /**
     * The order of the children below is the order they appear on screen. Labels get a null
     * tooltip key, so none of them get a tooltip.
     */
    private VBox buildInstructionsPane() {
        VBox instructionsPane = new VBox();
        instructionsPane.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_20));
        instructionsPane.setSpacing(FXConstants.PIXELS_15);
        instructionsPane.setPrefWidth(FXConstants.PIXELS_1150);

        Button button = new Button(I18NUtility.getMessage("physio.telematicscontribution.button"));
        button.getStyleClass().addAll(new String[] {"emr-button"});
        // The link is a message key, resolved only when the button is clicked.
        button.setOnMouseClicked(event -> hostServicesDelegate.showDocument(I18NUtility.getMessage("physio.telematicscontribution.link")));

        instructionsPane.getChildren().addAll(
                buildLabel("physio.telematicscontribution.stepsintro", null, "bold-text"),
                buildHtmlInfoText("physio.telematicscontribution.step1"),
                buildLabel("physio.telematicscontribution.step2.part1",  null),
                buildLabel("physio.telematicscontribution.step2.part2",  null),
                buildLabel("physio.telematicscontribution.step3",  null),
                buildLabel("physio.telematicscontribution.how.title", null, "bold-text"),
                buildLabel("physio.telematicscontribution.how.explanation",  null),
                button,
                new HBox(FXConstants.PIXELS_10, getUserComboBox(), getYearComboBox(), getGeneratePdfButton()),
                buildLabel("physio.telematicscontribution.when.title", null, "bold-text"),
                buildHtmlInfoText("physio.telematicscontribution.when.explanation.part1"),
                buildLabel("physio.telematicscontribution.when.explanation.part2",  null));

        return instructionsPane;
    }

    private AutoFillComboBox<FXUser> getUserComboBox() {
        if (userComboBox == null) {
            final AutoFillComboBox<FXUser> comboBox = new AutoFillComboBox<>();
            // set combobox height via min height
            comboBox.setMinHeight(FXTools.scaleEmsToScreen(1.83));
            comboBox.setPrefWidth(FXTools.scaleEmsToScreen(16.66));
            comboBox.setMaxWidth(FXTools.scaleEmsToScreen(16.66));

            final StringConverter<FXUser> stringConverter = new StringConverter<FXUser>() {
                @Override
                public FXUser fromString(final String paramString) {
                    if (StringUtils.isNotBlank(paramString)) {
                        // Blank text gives null. Any other text returns the first item whose
                        // display name equals it exactly, or null when none does. For example,
                        // "Ann Lee" picks the first item shown as "Ann Lee", while "ann lee"
                        // matches nothing.
                        return comboBox.getItems().stream().filter(user -> paramString.equals(toString(user))).findFirst().orElse(null);
                    }
                    else {
                        return null;
                    }
                }

                @Override
                public String toString(final FXUser user) {
                    return getUserDisplayName(user);
                }
            };
            // The raw converter is kept in stringConverter so the cell factory below can reuse it
            // directly.
            comboBox.setConverter(new NullSafeStringConverter<>(stringConverter));
            // custom cell factory showing display names and styling inactive users
            comboBox.setCellFactory(listView -> new ListCellBase<FXUser>() {
                @Override
                protected void updateNonEmpty(final FXUser item) {
                    setText(stringConverter.toString(item));
                    // a reused cell may still carry the styling of a previous inactive user
                    getStyleClass().removeAll("grey-label", "italic-text");

                    // Inactive users get the grey and italic style classes, which set them apart
                    // from active users in the drop-down list.
                    if (!item.getActive()) {
                        // inactive users are styled
                        getStyleClass().addAll("grey-label", "italic-text");
                    }
                }
            });
            userComboBox = comboBox;
        }
        return userComboBox;
    }

    private AutoFillComboBox<Integer> getYearComboBox() {
        if (yearComboBox == null) {
            final AutoFillComboBox<Integer> comboBox = new AutoFillComboBox<>();
            // set combobox height via min height
            comboBox.setMinHeight(FXTools.scaleEmsToScreen(1.83));
            comboBox.setPrefWidth(FXTools.scaleEmsToScreen(16.66));
            comboBox.setMaxWidth(FXTools.scaleEmsToScreen(16.66));
            comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Integer>() {
                @Override
                public Integer fromString(final String paramString) {
                    // Blank text gives null. Non-numeric text such as "20x4" also gives null.
                    try {
                        return (StringUtils.isNotBlank(paramString)) ? Integer.valueOf(paramString) : null;
                    }
                    catch (final NumberFormatException e) {
                        return null;
                    }
                }

                @Override
                public String toString(final Integer value) {
                    // A null year is shown as an empty string.
                    return (value != null) ? value.toString() : "";
                }
            }));
            yearComboBox = comboBox;
        }
        return yearComboBox;
    }

    /**
     * Unboxes the selected Integer to int, so a year must be selected before this is called or a
     * NullPointerException is thrown.
     */
    private int getSelectedYear() {
        return getYearComboBox().getSelectionModel().getSelectedItem();
    }

    private FXUser getSelectedUser() {
        return getUserComboBox().getSelectionModel().getSelectedItem();
    }

    private Button getGeneratePdfButton() {
        if (generatePdfButton == null) {
            final Button generatePdfButton = new Button();
            generatePdfButton.setText(I18NUtility.getMessage("telematicscontribution.generatepdf"));
            generatePdfButton.getStyleClass().add("emr-button");
            // The button disables itself before notifying, so repeated clicks cannot start another
            // request until done re-enables it. The user and year are read once and passed to
            // every listener.
            generatePdfButton.setOnAction((actionEvent) -> {
                if (getYearComboBox().getSelectionModel().getSelectedItem() == null) {
                    return;
                }
                generatePdfButton.setDisable(true);

                FXUser user = getSelectedUser();
                Integer year = getSelectedYear();
                listeners.forEach((l) -> l.onGeneratePdf(user, year));
            });

            this.generatePdfButton = generatePdfButton;
        }

        return generatePdfButton;
    }

    private void setComboBoxesDisabled(final boolean disable) {
        getUserComboBox().setDisable(disable);
        getYearComboBox().setDisable(disable);
    }

    /**
     * key and tooltip are message keys, and blank ones are skipped. Text wraps, and style classes
     * are added only when any are given.
     */
    private Label buildLabel(final String key, final String tooltip, final String... styleClasses) {
        Label label = new Label();
        label.setWrapText(true);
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
     * Converts the localized message from HTML into Text nodes with FXTools.htmlToText. Each node
     * gets the text-label style, and the nodes are placed in a TextFlow so they wrap as one
     * paragraph.
     */
    private TextFlow buildHtmlInfoText(final String key) {
        TextFlow htmlText = new TextFlow();

        List<Text> texts = FXTools.htmlToText(I18NUtility.getMessage(key));
        texts.forEach(text -> {
            text.getStyleClass().add("text-label");
            htmlText.getChildren().add(text);
        });

        return htmlText;
    }

}
