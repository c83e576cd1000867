/*
 * Displays a read-only summary of one prescription template. A title sits on top, a scrollable
 * three-column grid of caption, separator and value rows fills the centre, and copy, edit and
 * delete buttons sit at the bottom right. The value labels are created once and rebound each time
 * setModel supplies a template, so one pane instance can show many templates in turn. The buttons
 * get no handlers here; callers fetch them through the getters and attach their own actions.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.FXPrescriptionTemplateUtility;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;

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

public class FXPrescriptionTemplateOverviewDetailsPane extends BorderPane {

    /**
     * Shares the title text with titleLabel, so hovering the header shows the same title.
     */
    private final Tooltip titleTooltip = new Tooltip();
    private final Label titleLabel = new Label();
    private final Label medicationLabel = new Label();
    private final Label posologyLabel = new Label();
    private final Label statusLabel = new Label();
    private final Label packagesLabel = new Label();
    private final Label subtituteLabel = new Label();
    private final Label patientInfoLabel = new Label();
    private final Label startConditionLabel = new Label();
    private final Label endConditionLabel = new Label();
    private final Label medicationUseLabel = new Label();

    private final Label administrationRouteLabel = new Label();
    private final Label reimbursementLabel = new Label();

    /**
     * Built once in the constructor with eleven fixed rows; only the value labels change
     * afterwards.
     */
    private final GridPane layoutPane;

    /**
     * Template currently shown, or null when none is. The bindings' computeValue methods read this
     * field directly, so it must be non-null whenever bindProperties runs.
     */
    private FXPrescriptionTemplate model;

    private Button copyButton;
    private Button editButton;
    private Button deleteButton;

    public FXPrescriptionTemplateOverviewDetailsPane() {
        setTop(titleLabel);

        layoutPane = buildGridPane();
        // Row index that each addRow call increments, giving rows 0 to 10 in the order written
        // below. A new row only needs a new addRow line at the wanted position.
        int i = 0;

        titleLabel.getStyleClass().add("module-title");
        titleLabel.setTooltip(titleTooltip);

        // Lets a long posology text grow in height inside the 65% value column instead of being
        // cut off at the label's width.
        posologyLabel.setWrapText(true);

        // Each row holds three cells: a localized caption in column 0, a separator in column 1 and
        // the value label in column 2, which match the three column constraints.
        layoutPane.addRow(i++, buildOverviewPaneLabel("config.mycareconnect.prescriptions.overview.medication"),
                FXApplicationUtility.buildHorizontalSeparator(1D, 18D), medicationLabel);
        layoutPane.addRow(i++, buildOverviewPaneLabel("config.mycareconnect.prescriptions.overview.posology"),
                FXApplicationUtility.buildHorizontalSeparator(1D, 18D), posologyLabel);
        layoutPane.addRow(i++, buildOverviewPaneLabel("config.mycareconnect.prescriptions.overview.status"),
                FXApplicationUtility.buildHorizontalSeparator(1D, 18D), statusLabel);
        layoutPane.addRow(i++, buildOverviewPaneLabel("config.mycareconnect.prescriptions.overview.packages"),
                FXApplicationUtility.buildHorizontalSeparator(1D, 18D), packagesLabel);
        layoutPane.addRow(i++, buildOverviewPaneLabel("config.mycareconnect.prescriptions.overview.substitute"),
                FXApplicationUtility.buildHorizontalSeparator(1D, 18D), subtituteLabel);
        layoutPane.addRow(i++, buildOverviewPaneLabel("config.mycareconnect.prescriptions.overview.info"),
                FXApplicationUtility.buildHorizontalSeparator(1D, 18D), patientInfoLabel);
        // This row's value is set once in bindProperties rather than bound, unlike the other rows.
        layoutPane.addRow(i++, buildOverviewPaneLabel("medication.posology.more.adminroute"),
                FXApplicationUtility.buildHorizontalSeparator(1D, 18D), administrationRouteLabel);
        layoutPane.addRow(i++, buildOverviewPaneLabel("config.mycareconnect.prescriptions.overview.reimbursement"),
                FXApplicationUtility.buildHorizontalSeparator(1D, 18D), reimbursementLabel);
        layoutPane.addRow(i++, buildOverviewPaneLabel("config.mycareconnect.prescriptions.overview.begincondition"),
                FXApplicationUtility.buildHorizontalSeparator(1D, 18D), startConditionLabel);
        layoutPane.addRow(i++, buildOverviewPaneLabel("config.mycareconnect.prescriptions.overview.endcondition"),
                FXApplicationUtility.buildHorizontalSeparator(1D, 18D), endConditionLabel);
        layoutPane.addRow(i++, buildOverviewPaneLabel("config.mycareconnect.prescriptions.overview.indication"),
                FXApplicationUtility.buildHorizontalSeparator(1D, 18D), medicationUseLabel);


        // Keeps all eleven rows reachable when the pane is shorter than the grid.
        final ScrollPane centerPane = new ScrollPane(layoutPane);
        centerPane.getStyleClass().add("overview-details-scrollpane");

        // Calling the lazy getters here means the three button fields are non-null once
        // construction ends. Edit and delete are wrapped in ClipContainer, while copy is added
        // bare.
        final HBox bottomBox = new HBox(getCopyButton(), new ClipContainer(getEditButton()), new ClipContainer(getDeleteButton()));
        bottomBox.setSpacing(FXConstants.PIXELS_10);
        bottomBox.setAlignment(Pos.BOTTOM_RIGHT);

        setCenter(centerPane);
        setBottom(bottomBox);
    }

    /**
     * Creates the button on the first call and returns that same instance afterwards, so handlers
     * a caller attaches stay on the button shown in the bottom box.
     */
    public Button getEditButton() {
        if (this.editButton == null) {
            final Button editButton = new Button();
            editButton.getStyleClass().addAll("overview-action-button", "edit-button");
            editButton.setPrefWidth(FXConstants.PIXELS_30);
            editButton.setPrefHeight(FXConstants.PIXELS_30);
            editButton.setTooltip(new Tooltip(be.seldetor.emr.common.utils.I18NUtility.getMessage("prescriptionTemplates.overview.edit.mouseover")));
            this.editButton = editButton;
        }
        return this.editButton;
    }

    public Button getCopyButton() {
        if (this.copyButton == null) {
            final Button copyButton = new Button();
            copyButton.getStyleClass().addAll("overview-action-button", "copy-button");
            copyButton.setPrefWidth(FXConstants.PIXELS_30);
            copyButton.setPrefHeight(FXConstants.PIXELS_30);
            copyButton.setTooltip(new Tooltip(be.seldetor.emr.common.utils.I18NUtility.getMessage("prescriptionTemplates.overview.copy.mouseover")));
            this.copyButton = copyButton;
        }
        return this.copyButton;
    }

    public Button getDeleteButton() {
        if (this.deleteButton == null) {
            final Button deleteButton = new Button();
            // The fixed id lets other code find this button with a scene-graph lookup such as
            // lookup("#DELETE_BUTTON").
            deleteButton.setId("DELETE_BUTTON");
            deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
            deleteButton.setPrefWidth(FXConstants.PIXELS_30);
            deleteButton.setPrefHeight(FXConstants.PIXELS_30);
            deleteButton.setTooltip(new Tooltip(be.seldetor.emr.common.utils.I18NUtility.getMessage("prescriptionTemplates.overview.delete.mouseover")));
            this.deleteButton = deleteButton;
        }
        return this.deleteButton;
    }

    /**
     * The old bindings are removed before the field changes, so labels stop following the previous
     * template before they follow the new one. Passing null keeps the last text, because unbind
     * leaves a property's current value. The administration route label is the exception: it is
     * cleared.
     */
    public void setModel(final FXPrescriptionTemplate model) {
        if (this.model != null) {
            unbindProperties();
        }

        this.model = model;

        if (model != null) {
            bindProperties();
        }
    }

    private javafx.scene.layout.GridPane buildGridPane() {
        final javafx.scene.layout.GridPane gridpane = new javafx.scene.layout.GridPane();
        // Tracks this pane's width minus a fixed margin, so the grid resizes with the pane.
        gridpane.prefWidthProperty().bind(widthProperty().subtract(FXConstants.PIXELS_45));
        gridpane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, 0D, FXConstants.PIXELS_20));
        gridpane.getStyleClass().add("overview-details-gridpane");
        // The three percentages sum to 100, so the columns share the content width inside the
        // padding. For example, 600 px gives 180, 30 and 390 px.
        final ColumnConstraints first = new ColumnConstraints();
        first.setPercentWidth(30D);
        first.setHalignment(HPos.RIGHT);
        final ColumnConstraints second = new ColumnConstraints();
        second.setPercentWidth(5D);
        second.setHalignment(HPos.CENTER);
        final ColumnConstraints third = new ColumnConstraints();
        third.setPercentWidth(65D);
        third.setHalignment(HPos.LEFT);
        gridpane.getColumnConstraints().addAll(first, second, third);
        return gridpane;
    }

    private Label buildOverviewPaneLabel(final String labelText) {
        // The caption is resolved from its message key once, when the row is built.
        final Label label = new Label(I18NUtility.getMessage(labelText));
        label.getStyleClass().add("overview-details-label");
        label.setAlignment(Pos.CENTER);
        return label;
    }

    /**
     * Undoes every binding made in bindProperties. administrationRouteLabel was given plain text
     * rather than a binding, so it is blanked instead.
     */
    private void unbindProperties() {
        titleLabel.textProperty().unbind();
        titleTooltip.textProperty().unbind();
        medicationLabel.textProperty().unbind();
        posologyLabel.textProperty().unbind();
        statusLabel.textProperty().unbind();
        packagesLabel.textProperty().unbind();
        subtituteLabel.textProperty().unbind();
        patientInfoLabel.textProperty().unbind();
        startConditionLabel.textProperty().unbind();
        endConditionLabel.textProperty().unbind();
        medicationUseLabel.textProperty().unbind();
        administrationRouteLabel.setText("");
        reimbursementLabel.textProperty().unbind();
    }

    private void bindProperties() {
        // Title label and tooltip are bound to the same source property.
        titleLabel.textProperty().bind(SyncProperties.sync(model.titleProperty()));
        titleTooltip.textProperty().bind(SyncProperties.sync(model.titleProperty()));
        // The anonymous binding registers the model property as its dependency in its initializer.
        // Each invalidation then reruns computeValue, which reads the value through the model's
        // getter.
        medicationLabel.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.medicationNameProperty()));
            }

            @Override
            protected String computeValue() {
                return model.getMedicationName();
            }
        });
        posologyLabel.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.posologyProperty()));
            }

            @Override
            protected String computeValue() {
                // Formats the raw posology into its full display text using the UI language
                // current at computation time.
                return FXPrescriptionTemplateUtility.buildCompletePosologyTemplateText(model.getPosology(), I18NUtility.getLanguage());
            }
        });
        statusLabel.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.temporalityProperty()));
            }

            @Override
            protected String computeValue() {
                // A null temporality shows an empty cell; otherwise the temporality value itself
                // is used as the message key.
                if (model.getTemporality() == null) {
                    return "";
                }
                return I18NUtility.getMessage(model.getTemporality());
            }
        });
        packagesLabel.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.nbrPackagesProperty()));
            }

            @Override
            protected String computeValue() {
                // A null count shows as empty; otherwise the number is printed as is, so 2 becomes
                // "2".
                if (model.getNbrPackages() == null) {
                    return "";
                }
                return model.getNbrPackages().toString();
            }
        });
        subtituteLabel.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.substitutableProperty()));
            }

            @Override
            protected String computeValue() {
                // The flag chooses between the yes and no message keys, and the resolved message
                // is shown.
                final String i18nKey = model.getSubstitutable() ? "config.mycareconnect.prescriptions.overview.substitute.yes" : "config.mycareconnect.prescriptions.overview.substitute.no";
                return I18NUtility.getMessage(i18nKey);
            }
        });
        // These free-text fields need no conversion, so the labels bind straight to them.
        patientInfoLabel.textProperty().bind(SyncProperties.sync(model.instructionsPatientProperty()));
        startConditionLabel.textProperty().bind(SyncProperties.sync(model.beginConditionProperty()));
        endConditionLabel.textProperty().bind(SyncProperties.sync(model.endConditionProperty()));
        medicationUseLabel.textProperty().bind(SyncProperties.sync(model.medicationUseProperty()));

        // The route description is read once, in the current language. A later change to the
        // template's route shows only after the next setModel call.
        final AdministrationRoute administrationRoute = model.getAdministrationRoute();
        administrationRouteLabel.setText(administrationRoute != null ? administrationRoute.getDescription(I18NUtility.getLanguage()) : ""); // TODO no binding
        reimbursementLabel.textProperty().bind(SyncProperties.sync(model.instructionsReimbursementProperty()));
    }
}
