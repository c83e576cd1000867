/*
 * Shows the details of one license in a bordered pane: a title with tooltip, name, start and end
 * dates, a module section, a grace-period notice, and unlink and stop buttons. setModel swaps the
 * bound FXLicense: it unbinds the old one, then binds the labels to the new one and works out once
 * which buttons and notices are visible. setUserData fills the module grid separately, and
 * setModel clears that grid, so the caller should call setUserData after setModel. The unlink and
 * stop buttons hand the current model to every registered listener, and the loading mask lies over
 * the body while data loads.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.LicensesOverviewDetailsPaneListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.user.FxUserData;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.time.temporal.ChronoUnit;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;

import javafx.beans.binding.StringBinding;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class FXLicenseOverviewDetailsPane extends BorderPane implements HasListeners<LicensesOverviewDetailsPaneListener> {

    /**
     * Kept in a LinkedHashSet, so a listener added twice is notified only once, and listeners are
     * notified in the order they were added.
     */
    protected final Collection<LicensesOverviewDetailsPaneListener> listeners;

    private final ViewManager viewManager;
    private final Tooltip titleTooltip = new Tooltip();
    private final Label title = new Label();
    /**
     * Built in the field initializer, before the constructor body runs; buildBodyScrollPane reads
     * no other fields, so this order is fine.
     */
    private final ScrollPane bodyScrollPane = buildBodyScrollPane();
    private final LocalContext context;

    private FXLicense model;
    private Button unlinkLicenseButton;
    private Button stopLicenseButton;
    private HBox graceInformationBox;
    private LoadingMask loadingMask;
    private Label endDateLabel;
    private Label startDateLabel;
    private Label nameLabel;
    private Label moduleNameLabel;
    private GridPane modulePane;

    public FXLicenseOverviewDetailsPane(final ViewManager viewManager, final LocalContext context) {
        listeners = new LinkedHashSet<>();
        this.viewManager = viewManager;
        this.context = context;
        this.setTop(new BorderPane(title));
        title.getStyleClass().add("module-title");
        title.setTooltip(titleTooltip);
        title.setAlignment(Pos.CENTER_LEFT);

        HBox buttonBox = new HBox(FXConstants.PIXELS_5);
        buttonBox.setAlignment(Pos.BOTTOM_RIGHT);
        buttonBox.getChildren().addAll(getUnlinkLicenseButton(), getStopLicenseButton());

        VBox bottomBox = new VBox(12d, getGraceInformationBox(), buttonBox);
        setBottom(bottomBox);
        // The StackPane puts the loading mask on top of the detail grid, so showing the mask
        // covers the fields without changing the layout.
        bodyScrollPane.setContent(new StackPane(buildCenter(), getLoadingMask()));
        setCenter(bodyScrollPane);
    }

    @Override
    public void addListener(final LicensesOverviewDetailsPaneListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final LicensesOverviewDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    /**
     * Always starts by emptying and hiding the module grid, so a null user or null userData leaves
     * the module section hidden. Through the bindings made in buildCenter, this also hides the
     * "modules" caption and the separator.
     */
    public void setUserData(final FxUserData userData) {
        GridPane modulePane = getModulePane();
        modulePane.getChildren().clear();
        modulePane.setVisible(false);

        if (userData != null && userData.getUser() != null) {
            FXUser user = userData.getUser();
            modulePane.setVisible(true);

            // Each row has a valid or invalid state icon in column 0 and a caption in column 1;
            // rowCounter is increased only after the caption is added, so both cells land on the
            // same row.
            int rowCounter = 0;
            boolean hasTheramidLicense = user.getTheramidLicense();
            modulePane.add(buildLicenseStateLabel(hasTheramidLicense), 0, rowCounter);
            modulePane.add(new Label(I18NUtility.getMessage("usermanagement.overview.details.theramidlicense")), 1, rowCounter++);

            boolean hasTarifPlusLicense = user.getTarifPlusLicense();
            modulePane.add(buildLicenseStateLabel(hasTarifPlusLicense), 0, rowCounter);
            modulePane.add(new Label("Tarif+"), 1, rowCounter++);

            boolean hasMobileLicense = user.getMobileLicense();
            modulePane.add(buildLicenseStateLabel(hasMobileLicense), 0, rowCounter);
            modulePane.add(new Label("CC Mobile"), 1, rowCounter++);

            // The AI Pro row is added only while the context is online, so an offline client shows
            // three rows instead of four.
            if (context.isOnline()) {
                boolean hasAiProLicense = userData.getAiProLicense();
                modulePane.add(buildLicenseStateLabel(hasAiProLicense), 0, rowCounter);
                modulePane.add(new Label(I18NUtility.getMessage("usermanagement.overview.details.aiProLicense")), 1, rowCounter++);
            }
        }
    }

    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    public void hideLoadingMask() {
        getLoadingMask().hideMask();
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    /**
     * Three columns of 35%, 5% and 60% hold the right-aligned caption, the separator and the
     * left-aligned value. Every row is added through addRow, so the three cells stay in the same
     * column order.
     */
    private GridPane buildCenter() {
        ColumnConstraints left = new ColumnConstraints();
        left.setPercentWidth(35);
        left.setHalignment(HPos.RIGHT);
        ColumnConstraints middle = new ColumnConstraints();
        middle.setPercentWidth(5);
        middle.setHalignment(HPos.CENTER);
        ColumnConstraints right = new ColumnConstraints();
        right.setPercentWidth(60);
        right.setHalignment(HPos.LEFT);

        GridPane gridPane = new GridPane();
        gridPane.setPadding(new Insets(FXConstants.PIXELS_5,0,0,FXConstants.PIXELS_5));
        gridPane.getStyleClass().add("overview-details-gridpane");
        gridPane.getColumnConstraints().addAll(left, middle, right);
        gridPane.setHgap(12d);
        gridPane.setVgap(12d);

        int rowIndex = 0;
        gridPane.addRow(rowIndex++, buildLabel("usermanagement.licenses.overview.name"), FXApplicationUtility.buildHorizontalSeparator(1,10), getNameLabel());
        gridPane.addRow(rowIndex++, buildLabel("usermanagement.licenses.overview.start"), FXApplicationUtility.buildHorizontalSeparator(1,10), getStartDateLabel());
        gridPane.addRow(rowIndex++, buildLabel("usermanagement.licenses.overview.end"), FXApplicationUtility.buildHorizontalSeparator(1,10), getEndDateLabel());

        // Module name row
        VBox moduleLabelBox = new VBox(12d, buildLabel("usermanagement.licenses.overview.modules"), getModuleNameLabel());
        moduleLabelBox.setAlignment(Pos.CENTER_RIGHT);
        GridPane modulePane = getModulePane();
        // This separator's height follows the module grid's height, so it grows as setUserData
        // adds rows.
        Region horizontalSeparator = FXApplicationUtility.buildHorizontalSeparator(1, 34);
        // only show the labels while the module pane is visible
        moduleLabelBox.visibleProperty().bind(modulePane.visibleProperty());
        horizontalSeparator.visibleProperty().bind(modulePane.visibleProperty());
        horizontalSeparator.prefHeightProperty().bind(modulePane.heightProperty());
        gridPane.addRow(rowIndex++, moduleLabelBox, horizontalSeparator, modulePane);

        return gridPane;
    }

    private Label buildLabel(final String textKey) {
        Label label = new Label(I18NUtility.getMessage(textKey));
        label.getStyleClass().add("overview-details-label");
        label.setAlignment(Pos.CENTER);
        return label;
    }

    /**
     * Created lazily and cached, so buildCenter and setUserData always work on the same grid
     * instance. Only the first row gets the 14-pixel preferred height, because row constraints
     * apply by index.
     */
    private GridPane getModulePane() {
        if (this.modulePane == null) {
            ColumnConstraints left = new ColumnConstraints();
            left.setPrefWidth(14);
            left.setHalignment(HPos.CENTER);
            left.setHgrow(Priority.NEVER);
            ColumnConstraints right = new ColumnConstraints();
            right.setHalignment(HPos.LEFT);
            right.setHgrow(Priority.ALWAYS);

            RowConstraints rowConstraints = new RowConstraints();
            rowConstraints.setPrefHeight(14d);

            GridPane modulePane = new GridPane();
            modulePane.setVgap(12d);
            modulePane.setHgap(12d);
            modulePane.getColumnConstraints().addAll(left, right);
            modulePane.getRowConstraints().add(rowConstraints);
            this.modulePane = modulePane;
        }
        return this.modulePane;
    }

    private Label getModuleNameLabel() {
        if (moduleNameLabel == null) {
            Label label = new Label();
            label.getStyleClass().add("overview-details-label");
            label.setAlignment(Pos.CENTER);
            moduleNameLabel = label;
        }
        return moduleNameLabel;
    }

    private Label getNameLabel() {
        if (nameLabel == null) {
            nameLabel = new Label();
        }
        return nameLabel;
    }

    private Label getStartDateLabel() {
        if (startDateLabel == null) {
            startDateLabel = new Label();
        }
        return startDateLabel;
    }

    private Label getEndDateLabel() {
        if (endDateLabel == null) {
            endDateLabel = new Label();
        }
        return endDateLabel;
    }

    private Button getUnlinkLicenseButton() {
        if (unlinkLicenseButton == null) {
            Button unlinkLicenseButton = new Button(I18NUtility.getMessage("usermanagement.licenses.overview.unlink"));
            unlinkLicenseButton.setGraphic(FXTools.buildUnlinkLicenseGraphic());
            unlinkLicenseButton.getStyleClass().addAll("emr-button");
            // The model is read when the button is clicked, not when it is built, so listeners get
            // whatever setModel last stored, which can be null.
            unlinkLicenseButton.setOnAction(event -> listeners.forEach(l -> l.onUnlinkLicense(getModel())));

            // Access is controlled by the UPDATE right on ADMINISTRATOR_USER_MGT with the HIDE
            // action. Binding managed to visible means a hidden button also gives up its space in
            // the button row.
            viewManager.applyAccessAttributes(unlinkLicenseButton,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.HIDE);
            unlinkLicenseButton.managedProperty().bind(unlinkLicenseButton.visibleProperty());

            this.unlinkLicenseButton = unlinkLicenseButton;
        }
        return unlinkLicenseButton;
    }

    private Button getStopLicenseButton() {
        if (stopLicenseButton == null) {
            Button stopLicenseButton = new Button(I18NUtility.getMessage("usermanagement.licenses.overview.stop"));
            stopLicenseButton.setGraphic(FXTools.buildCloseGraphic());
            stopLicenseButton.getStyleClass().addAll("emr-button");
            // Same pattern as the unlink button: the current model is passed to onStopLicense on
            // every listener.
            stopLicenseButton.setOnAction(event -> listeners.forEach(l -> l.onStopLicense(getModel())));

            viewManager.applyAccessAttributes(stopLicenseButton,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.HIDE);
            stopLicenseButton.managedProperty().bind(stopLicenseButton.visibleProperty());

            this.stopLicenseButton = stopLicenseButton;
        }
        return stopLicenseButton;
    }

    private HBox getGraceInformationBox() {
        if (graceInformationBox == null) {
            // Starts visible and stays that way until setModel decides otherwise, so before any
            // model is set the notice is shown.
            Label graceInformationLabel = new Label(I18NUtility.getMessage("usermanagement.licenses.overview.permanent.info"));
            graceInformationLabel.setWrapText(true);
            HBox graceInformationBox = new HBox(graceInformationLabel);
            this.graceInformationBox = graceInformationBox;
        }
        return graceInformationBox;
    }

    private ScrollPane buildBodyScrollPane() {
        ScrollPane scrollPane = new ScrollPane();
        scrollPane.getStyleClass().addAll("scroll-pane-transparentbg", "padding-top-3");
        scrollPane.setFitToHeight(true);
        scrollPane.setFitToWidth(true);
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        return scrollPane;
    }

    private FXLicense getModel() {
        return model;
    }

    /**
     * The old model's bindings are removed before the new ones are made. Passing null leaves the
     * labels unbound but still holding their last text, because JavaFX unbind keeps the current
     * value.
     */
    public void setModel(final FXLicense model) {
        if (this.model != null) {
            unbindProperties(this.model);
        }

        this.model = model;

        if (model != null) {
            bindProperties(model);
        }
    }

    /**
     * The text bindings follow later property changes. The visibility of the stop button, unlink
     * button and grace notice is decided only once, here, from the values present at bind time.
     */
    private void bindProperties(final FXLicense model) {
        UserLicenseType licenseType = model.getLicenseType();

        title.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.licenseTypeProperty()));
            }
            @Override
            protected String computeValue() {
                // The title is the translated "license" label, a space, then the translated
                // license type. For example, the two messages "License" and "Permanent" give
                // "License Permanent".
                return StringUtils.join(new String[] { I18NUtility.getMessage("usermanagement.licenses.overview.license"), " ", I18NUtility.getMessage(model.getLicenseType())});
            }
        });
        titleTooltip.textProperty().bind(title.textProperty());
        getNameLabel().textProperty().bind(SyncProperties.sync(model.displayNameProperty()));

        getStartDateLabel().textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.startDateProperty()));
            }
            @Override
            protected String computeValue() {
                return DateTimeUtils.toEuropeanDate(model.getStartDate(), null);
            }
        });

        getEndDateLabel().textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.endDateProperty()));
            }
            @Override
            protected String computeValue() {
                return DateTimeUtils.toEuropeanDate(model.getEndDate(), null);
            }
        });

        if (licenseType.isPermanentLicense()) {
            // The grace notice is shown for permanent licenses except when the type reports a GP
            // in training.
            getGraceInformationBox().setVisible(!licenseType.isGpInTraining());
            if(model.getEndDate() != null) {
                // if there is an enddate, then the license cannot be stopped (it is already terminated)
                getStopLicenseButton().setVisible(false);
            } else {
                getStopLicenseButton().setVisible(true);
            }
        } else {
            // term license are not allowed to be stopped within 28 days!
            if((model.getEndDate() != null &&
                    ChronoUnit.DAYS.between(model.getStartDate().toInstant(), new Date().toInstant()) < 28) ||
                    DateTimeUtils.isPast(model.getEndDate())) {
                // if there is an enddate & already active < 28 days OR it is an expired license
                getStopLicenseButton().setVisible(false);
            } else {
                getStopLicenseButton().setVisible(true);
            }
            getGraceInformationBox().setVisible(false);
        }

        getModuleNameLabel().textProperty().bind(SyncProperties.sync(model.displayNameProperty()));

        // Unlinking only makes sense when the license is tied to a user, so the button is shown
        // only when a user id is present.
        if (model.getUserId() == null) {
            getUnlinkLicenseButton().setVisible(false);
        } else {
            getUnlinkLicenseButton().setVisible(true);
        }
    }

    private void unbindProperties(final FXLicense model) {
        title.textProperty().unbind();
        titleTooltip.textProperty().unbind();
        getNameLabel().textProperty().unbind();
        getStartDateLabel().textProperty().unbind();
        getEndDateLabel().textProperty().unbind();

        // The notice is hidden here and shown again by bindProperties only when the next model is
        // a permanent license.
        getGraceInformationBox().setVisible(false);
        getModuleNameLabel().textProperty().unbind();

        // Clears and hides the module grid, so stale module rows never remain under a different
        // license.
        setUserData(null);
    }

    /**
     * Only the style class differs between the two states; the label has no text, so the icon
     * comes entirely from the stylesheet.
     */
    private Label buildLicenseStateLabel(final boolean hasLicense) {
        Label label = new Label();
        label.getStyleClass().add(hasLicense ? "valid-graphic-label" : "invalid-graphic-label");
        return label;
    }
}
