/*
 * Shows the details of one prescription in a JavaFX pane: a title with a confidentiality icon,
 * author, date and status rows, recipe and notification sections, a scrollable posology column
 * with one block per entry, and a row of action buttons. setModel drives everything. It releases
 * the previous model's bindings and clears the dynamic boxes, binds the new model's properties
 * into the labels through StringBinding and BooleanBinding objects, and then fills the feedback,
 * notification and posology boxes through updateDetailsPane. Every button and the print control
 * report user actions to the registered listeners, passing the current model where the callback
 * needs one. All translated texts follow one shared language property, so calling setLanguage
 * relabels the decorated controls. Many controls are created lazily by their getters and cached,
 * and the constructor calls those getters so they exist before any model is set.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.PrintControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.PrescriptionStatus;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.NumberTranslator;
import be.seldetor.emr.client.view.PrescriptionOverviewDetailsPaneListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrintPreferenceType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.PrescriptionStatusType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.emr.dto.javafx.FXPrescriptionFeedback;
import be.seldetor.emr.dto.javafx.FXPrescriptionNotification;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PermanentTooltipButton;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.stage.DirectoryChooser;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The pane is laid out as three regions: the top holds the title with the confidentiality icon at
 * its right, the centre holds the detail rows above the posology column, and the bottom holds
 * print, download and action buttons. Listeners registered through HasListeners receive every user
 * action.
 */
public class FXPrescriptionOverviewDetailsPane extends BorderPane implements
        HasListeners<PrescriptionOverviewDetailsPaneListener> {

    /**
     * This is the single language source. Decorated labels and tooltips and the print control are
     * bound to it, and the label functions below fall back to I18NUtility.getMessage when it holds
     * null.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    private final Context context;
    /**
     * A LinkedHashSet, so adding the same listener twice has no effect and callbacks fire in
     * registration order.
     */
    private final Collection<PrescriptionOverviewDetailsPaneListener> listeners = new LinkedHashSet<>();
    /**
     * Used only by updatePosology, to rewrite numbers in the posology text of narcotic
     * medications.
     */
    private final NumberTranslator numberTranslationService;

    /**
     * It is built with an empty tooltip, and both the text and the tooltip text are bound to the
     * model's free text content. unbindProperties relies on that tooltip being non-null.
     */
    private final Label titleLabel = buildTitleLabel();
    private final Label lastModifierLabel = new Label();
    private final Label lastModifierValue = new Label();
    private final Label originalAuthorLabel = new Label();
    private final Label originalAuthorValue = new Label();
    private final Label prescribedOnValue = new Label();
    /**
     * The hideable labels have managed bound to visible, so when the value is hidden the grid row
     * collapses instead of leaving a blank gap.
     */
    private final Label deliveryDateLabel = buildLabelHideable();
    private final Label deliveryDateValue = buildLabelHideable();
    private final Label expirationValue = new Label();
    private final Label statusValue = new Label();
    /**
     * The visibility of helenaDateValue is driven by context.bindHelenaPropertyFor for the model's
     * patient, and the constructor makes the matching label follow it.
     */
    private final Label helenaDateLabel = buildLabelHideable();
    private final Label helenaDateValue = buildLabelHideable();
    private final Label recipeIDLabel = new Label();
    /**
     * Filled by updateDetailsPane and emptied by unbindProperties, so it only ever holds the
     * entries for the model currently shown.
     */
    private final VBox feedbackVBox = buildFeedbackVBox();
    private final Label notificationLabel = new Label();
    /**
     * Holds one label per notification. It is placed beside notificationLabel in the notification
     * fields grid.
     */
    private final VBox notificationVBox = buildNotificationVBox();
    /**
     * Receives one GridPane per non-null prescription entry, or a single empty grid when there are
     * none. Its maximum width follows the enclosing scroll pane.
     */
    private final VBox posologyContainer = buildPosologyContainer();
    private final VBox linkVBox = buildLinkVBox();

    /**
     * Bound by the context for the current patient. It is only read inside the print control's
     * helena binding, where it is combined with the original-author check.
     */
    private final BooleanProperty helenaProperty = new SimpleBooleanProperty();

    /**
     * These two lists are read once, when bindProperties builds the linked health approach boxes.
     * They must therefore be set before setModel, and later changes do not rebuild the links.
     */
    private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");
    private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<>(this, "healthApproaches");

    // All lazy evaluated

    private GridPane repeatMedicationFields;
    private Label repeatMedicationLabel;
    private CheckBox repeatMedicationCheckBox;
    private Label confidentialityIcon;
    private GridPane nonRecipeFields;
    private GridPane notificationFields;
    /**
     * Created once by getPrintControl; the constructor's local variable of the same name refers to
     * the same cached instance.
     */
    private PrintControl<PrintPreferenceType> printControl;
    private Button integrateButton;
    private Button downloadKmehrButton;
    private Button notificationButton;
    private Button editButton;
    private Button deleteButton;
    private Button visionButton;

    /**
     * The prescription on display. Only setModel changes it, and button actions read it at click
     * time, so they always act on the current prescription.
     */
    private FXPrescription model;

    /**
     * Builds the whole layout once. Each lazy getter called here creates and caches its control,
     * so later bindProperties and unbindProperties calls work on the very nodes already placed in
     * the scene graph.
     */
    public FXPrescriptionOverviewDetailsPane(Context context, final NumberTranslator numberTranslationService) {
        this.context = context;
        this.numberTranslationService = numberTranslationService;

        getStyleClass().add("overview-details-contentspane");

        setTop(new BorderPane(titleLabel, null, getConfidentialityIcon(), null, null));
        BorderPane.setAlignment(titleLabel, Pos.CENTER_LEFT);

        // When the language is null the default-language message is used; otherwise the explicit
        // language is used. Either way " :" is appended, so for example a translation "X" becomes
        // "X :".
        Function<Language, String> prescribedOnTextFunction = language -> {
            if (language == null) {
                return I18NUtility.getMessage("Medication.prescriptions.details.prescribedon") + " :";
            } else {
                return I18NUtility.getMessageForLanguage("Medication.prescriptions.details.prescribedon", language)
                        + " :";
            }
        };

        Function<Language, String> statusTextFunction = language -> {
            if (language == null) {
                return I18NUtility.getMessage("Medication.prescriptions.details.status") + " :";
            } else {
                return I18NUtility.getMessageForLanguage("Medication.prescriptions.details.status", language) + " :";
            }
        };

        // The row counter runs from 0 to 6 across the seven detail rows. Only two RowConstraints
        // are added, and GridPane gives the remaining rows default sizing.
        int i = 0;
        GridPane topGridPane = getGridPane();
        topGridPane.getRowConstraints().addAll(new RowConstraints(), new RowConstraints());
        topGridPane.addRow(i++,
                I18NControlDecorator.I18N(originalAuthorLabel, "medication.prescription.originalauthor",
                        languageProperty), originalAuthorValue);
        topGridPane.addRow(i++,
                I18NControlDecorator.I18N(lastModifierLabel, "medication.prescription.currentauthor", languageProperty),
                lastModifierValue);
        topGridPane.addRow(i++,
                I18NControlDecorator.I18N(new Label(), prescribedOnTextFunction, languageProperty), prescribedOnValue);
        topGridPane.addRow(i++,
                I18NControlDecorator.I18N(deliveryDateLabel, "Configuration.prescription.startdate", languageProperty),
                deliveryDateValue);
        topGridPane.addRow(i++,
                I18NControlDecorator.I18N(new Label(), "Configuration.prescription.expirationdate", languageProperty),
                expirationValue);
        topGridPane.addRow(i++, I18NControlDecorator.I18N(new Label(), statusTextFunction, languageProperty),
                statusValue);
        topGridPane.addRow(i++,
                I18NControlDecorator.I18N(helenaDateLabel, "Medical.privacyMgt.helena.prescription.date",
                        languageProperty), helenaDateValue);
        // The labels mirror their values' visibility, so bindProperties only has to drive the
        // value labels. The buildLabelHideable managed binding then collapses both cells together.
        helenaDateLabel.visibleProperty().bind(helenaDateValue.visibleProperty());
        deliveryDateLabel.visibleProperty().bind(deliveryDateValue.visibleProperty());

        GridPane linkPane = getGridPane();

        // The link row is placed at row index 1, so row 0 of this grid stays empty. Its content is
        // rebuilt by bindProperties for every model.
        linkPane.addRow(1,
                I18NControlDecorator.I18N(new Label(), "Medical.Medication.prescription.edit.link", languageProperty),
                getLinkBox());

        // The recipe, repeat-medication and notification grids are each wrapped in a
        // ClipContainer, because their visibility is switched per model by bindProperties and
        // updateDetailsPane.
        VBox topBox = new VBox(topGridPane, new ClipContainer(getNonRecipeFields()),
                new ClipContainer(getRepeatMedicationFields()), new ClipContainer(getNotificationFields()));
        topBox.getStyleClass().add("gridBottomBlueThinBorder");
        topBox.setPadding(new Insets(0, FXConstants.PIXELS_40, 0, 0));
        // The link pane is added after the three wrapped sections, so it always appears last in
        // the top box.
        topBox.getChildren().add(linkPane);

        ScrollPane centreScrollPane = new ScrollPane(posologyContainer);
        centreScrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        centreScrollPane.getStyleClass().addAll("scroll-pane-transparentbg", "gridleftDarkBlueBorder");
        // The posology content is kept 20 pixels narrower than the scroll pane, so its wrapping
        // labels fit without a horizontal bar, which is disabled here. For example, a
        // 300-pixel-wide scroll pane caps the content at 280 pixels.
        posologyContainer.maxWidthProperty().bind(centreScrollPane.widthProperty().subtract(20));

        // The scroll pane takes all spare vertical space in its VBox, so long posology lists
        // scroll while the rest of the pane keeps its size.
        VBox.setVgrow(centreScrollPane, Priority.ALWAYS);
        VBox rightPosologyBox = new VBox(centreScrollPane);
        rightPosologyBox.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_10));

        // The integrate button sits in a 40-pixel column to the left of the posology list. Its
        // visibility is set per model in bindProperties.
        HBox integrateContainer = new HBox((Node) getIntegrateButton());
        integrateContainer.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
        integrateContainer.setPrefWidth(FXConstants.PIXELS_40);

        HBox posologyBox = new HBox(integrateContainer, rightPosologyBox);
        posologyBox.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10));

        BorderPane centreBorderPane = new BorderPane();
        centreBorderPane.setTop(topBox);
        centreBorderPane.setCenter(posologyBox);

        PrintControl<PrintPreferenceType> printControl = getPrintControl();

        HBox bottomPaneLeftBox = new HBox(printControl, getDownloadKmehrButton());
        bottomPaneLeftBox.setSpacing(FXConstants.PIXELS_10);

        // The vision, edit and delete buttons are wrapped in ClipContainer, while the notification
        // button is added directly.
        HBox bottomPaneRightBox = new HBox(new ClipContainer(getVisionButton()), getNotificationButton(),
                new ClipContainer(getEditButton()), new ClipContainer(getDeleteButton()));
        bottomPaneRightBox.setSpacing(FXConstants.PIXELS_10);

        HBox bottomBorderPane = new HBox();
        bottomBorderPane.setSpacing(FXConstants.PIXELS_10);
        bottomBorderPane.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));
        bottomBorderPane.getChildren().addAll(bottomPaneLeftBox, bottomPaneRightBox);

        setCenter(centreBorderPane);
        setBottom(bottomBorderPane);
    }

    /**
     * Lazily creates the integrate button. Its action reads getModel() when clicked, so listeners
     * receive the prescription shown at that moment. Because managed follows visible, hiding the
     * button also frees its width.
     */
    public Button getIntegrateButton() {
        if (integrateButton == null) {
            Button btn = new PermanentTooltipButton();
            btn.getStyleClass().add("emr-button");
            btn.setGraphic(FXTools.buildIntegrateGraphic());
            btn.setOnAction(event -> listeners.forEach(l -> l.onPrepareIntegratePrescription(getModel())));
            btn.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
                    "Medication.prescriptions.details.integrate.mouseover", languageProperty()));
            btn.managedProperty().bind(btn.visibleProperty());
            btn.setMinWidth(FXConstants.PIXELS_50);
            btn.setPadding(new Insets(FXConstants.PIXELS_10));

            this.integrateButton = btn;
        }

        return this.integrateButton;
    }

    /**
     * On click, each registered listener in turn opens a directory chooser, so the chooser appears
     * once per listener. onDownloadKmher is called only when a directory is picked; cancelling
     * returns null and skips the call. The chooser is modal to this pane's window, so the pane
     * must be in a scene when clicked.
     */
    public Button getDownloadKmehrButton() {
        if (this.downloadKmehrButton == null) {
            Button downloadKmehrButton = new PermanentTooltipButton();
            downloadKmehrButton.getStyleClass().addAll("overview-action-button", "download-button");
            downloadKmehrButton.setOnAction(event -> listeners.forEach(l -> {
                DirectoryChooser directoryChooser = new DirectoryChooser();
                // The title uses getLanguage() at click time, so it reflects the language current
                // when the chooser opens.
                directoryChooser.setTitle(I18NUtility.getMessageForLanguage(
                        "Medication.prescriptions.details.download", this.getLanguage()));
                File selectedDirectory = directoryChooser.showDialog(this.getScene().getWindow());
                if (selectedDirectory != null) {
                    l.onDownloadKmher(selectedDirectory, getModel());
                }
            }));
            downloadKmehrButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
                    "Medication.prescriptions.details.download.mouseover", languageProperty()));
            downloadKmehrButton.setPrefHeight(FXConstants.PIXELS_30);
            downloadKmehrButton.setPrefWidth(FXConstants.PIXELS_30);
            this.downloadKmehrButton = downloadKmehrButton;
        }
        return this.downloadKmehrButton;
    }

    /**
     * The button text and the tooltip are both decorated for translation. The action calls
     * onNotification without passing the model; listeners must find the current prescription some
     * other way.
     */
    public Button getNotificationButton() {
        if (this.notificationButton == null) {
            Button notificationButton = I18NControlDecorator.I18N(new PermanentTooltipButton(),
                    "Medication.prescriptions.details.sendnotification", languageProperty());
            notificationButton.getStyleClass().add("emr-button");

            notificationButton.setGraphic(FXTools.buildEnvelopeGraphic());
            notificationButton.setOnAction(
                    event -> listeners.forEach(PrescriptionOverviewDetailsPaneListener::onNotification));
            notificationButton.setPrefHeight(FXConstants.PIXELS_30);
            notificationButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
                    "Medication.prescriptions.details.sendnotification.mouseover", languageProperty()));
            this.notificationButton = notificationButton;
        }
        return this.notificationButton;
    }

    /**
     * Appends feedback, notification and posology content without clearing the boxes first.
     * setModel keeps them current by clearing through unbindProperties before each new model, so
     * each direct call adds another copy. The prescription and its entry list must be non-null,
     * because both are dereferenced.
     */
    public void updateDetailsPane(final FXPrescription prescription) {
        List<FXPrescriptionFeedback> feedbacks = prescription.getFeedbacks();

        // When the feedback list is null or empty, a single wrapping "no feedback" label is added,
        // so the feedback row is never blank.
        if (CollectionUtils.isEmpty(feedbacks)) {
            Label label = I18NControlDecorator.I18N(new Label(),
                    "Medication.prescriptions.details.recipe.nofeedback", this.languageProperty());
            label.setWrapText(true);
            feedbackVBox.getChildren().add(label);
        } else {
            feedbacks.forEach(feedback -> {
                // Each feedback reads: content, the "sent on" text, the date formatted by
                // toEuropeanDate with no mask, the "by" text, then the pharmacist INSS. The text
                // is built in the current language and is not rebound when the language changes
                // later.
                String sentOnText = I18NUtility.getMessageForLanguage(
                        "Medication.prescriptions.details.recipe.feedbacksenton", this.getLanguage())
                        + " "
                        + DateTimeUtils.toEuropeanDate(feedback.getSentDate(), null)
                        + " "
                        + I18NUtility.getMessageForLanguage(
                        "Medication.prescriptions.details.recipe.feedbackby", this.getLanguage())
                        + " " + feedback.getPharmacistInss();
                Label label = new Label(feedback.getContent() + " " + sentOnText);
                label.setWrapText(true);
                // Unread feedback gets the highlight style class. Read feedback keeps the default
                // style.
                if (feedback.getUnread()) {
                    label.getStyleClass().add("prescription-record-highlight");
                }
                feedbackVBox.getChildren().add(label);
            });
        }

        List<FXPrescriptionNotification> notifications = prescription.getNotifications();

        // The notification section is shown only when at least one notification exists. Its
        // heading is set as plain text in the current language rather than bound, so it changes
        // only when a model is shown again.
        if (CollectionUtils.isNotEmpty(notifications)) {
            notificationLabel.setText(I18NUtility.getMessageForLanguage(
                    "Medication.prescriptions.details.notification", this.getLanguage())
                    + ":");
            notifications.forEach(notification -> {
                // The format mirrors the feedback line: content, the "sent on" text and formatted
                // date, then the "for" text and the pharmacy NIHII.
                String notificationText = notification.getContent()
                        + " "
                        + I18NUtility.getMessageForLanguage(
                        "Medication.prescriptions.details.recipe.notificationsenton", this.getLanguage())
                        + " "
                        + DateTimeUtils.toEuropeanDate(notification.getSentDate(), null)
                        + " "
                        + I18NUtility.getMessageForLanguage(
                        "Medication.prescriptions.details.recipe.notificationfor", this.getLanguage())
                        + " " + notification.getPharmacyNihii();
                Label notificationTextLabel = new Label(notificationText);
                notificationTextLabel.setWrapText(true);
                notificationVBox.getChildren().add(notificationTextLabel);
            });

            this.getNotificationFields().setVisible(true);
        } else {
            // With no notifications the heading is blanked and the grid hidden, so nothing from a
            // previous prescription remains in view.
            notificationLabel.setText("");
            this.getNotificationFields().setVisible(false);
        }

        List<FXPrescriptionEntry> prescriptionEntries = prescription.getPrescriptionEntries();
        // Null entries are dropped before building blocks, because updatePosology dereferences the
        // entry and its medication.
        List<FXPrescriptionEntry> validPrescriptionEntries = prescriptionEntries.stream().filter(Objects::nonNull)
                .collect(Collectors.toList());
        validPrescriptionEntries.forEach(this::updatePosology);

        // If every entry was null or the list was empty, an empty grid is added as the only child.
        if (validPrescriptionEntries.isEmpty()) {
            posologyContainer.getChildren().add(buildGridPane());
        }
    }

    public FXPrescription getModel() {
        return model;
    }

    /**
     * The comparison is by identity, so passing the instance already shown does nothing and does
     * not refresh the display. The old model is unbound first, the field is assigned before
     * bindProperties because disableVisionButton and the vision tooltip read getModel(), and
     * passing null leaves the pane cleared and unbound.
     */
    public void setModel(final FXPrescription prescription) {
        FXPrescription oldModel = this.model;

        if (oldModel != prescription) {
            if (oldModel != null) {
                this.unbindProperties();
            }

            this.model = prescription;

            if (prescription != null) {
                this.bindProperties(prescription);
                this.updateDetailsPane(prescription);
            }
        }
    }

    @Override
    public void addListener(final PrescriptionOverviewDetailsPaneListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final PrescriptionOverviewDetailsPaneListener listener) {
        this.listeners.remove(listener);
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    public void setLanguage(final Language language) {
        languageProperty.set(language);
    }

    public List<FXEpisode> getEpisodes() {
        return episodes.get();
    }

    /**
     * A non-null list is wrapped by FXCollections.observableList, which is backed by the caller's
     * list; null clears the property. bindProperties reads it through getEpisodes when it builds
     * the link boxes.
     */
    public void setEpisodes(final List<FXEpisode> episodes) {
        this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : null);
    }

    public ListProperty<FXEpisode> episodesProperty() {
        return this.episodes;
    }

    public List<FXHealthApproach> getHealthApproaches() {
        return healthApproaches.get();
    }

    /**
     * Same wrapping rule as setEpisodes. bindProperties reads this list once per model to find
     * matching health approaches.
     */
    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        this.healthApproaches.set(healthApproaches != null ? FXCollections.observableList(healthApproaches) : null);
    }

    public ListProperty<FXHealthApproach> healthApproachesProperty() {
        return this.healthApproaches;
    }

    /**
     * Lazily builds the print popup control offering every PrintPreferenceType. Its action reads
     * the selected value from the cached field and dispatches it through handlePrintControlAction.
     * Its helena flag is bound per model in bindProperties.
     */
    protected PrintControl<PrintPreferenceType> getPrintControl() {
        if (this.printControl == null) {
            PrintControl<PrintPreferenceType> printControl = new PrintControl<>("prescription-print-button-pop-up",
                    false);
            printControl.setOnAction(event -> {
                PrintPreferenceType preference = this.printControl.getSelectedValue();
                this.handlePrintControlAction(preference);
            });
            printControl.languageProperty().bind(languageProperty);

            printControl.setItems(Arrays.asList(PrintPreferenceType.values()));
            this.printControl = printControl;
        }
        return this.printControl;
    }

    /**
     * A plain Button without a tooltip. A click sends onEdit to every listener with no argument.
     */
    protected Button getEditButton() {
        if (this.editButton == null) {
            Button editButton = new Button();
            editButton.getStyleClass().addAll("overview-action-button", "edit-button");
            editButton.setOnAction(event -> listeners.forEach(PrescriptionOverviewDetailsPaneListener::onEdit));
            editButton.setPrefHeight(FXConstants.PIXELS_30);
            editButton.setPrefWidth(FXConstants.PIXELS_30);
            this.editButton = editButton;
        }
        return this.editButton;
    }

    /**
     * A click sends onDelete to every listener without the model. The tooltip reuses the delete
     * text key of the right-click menu.
     */
    protected Button getDeleteButton() {
        if (this.deleteButton == null) {
            Button deleteButton = new PermanentTooltipButton();
            deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
            deleteButton.setPrefWidth(FXConstants.PIXELS_30);
            deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
                    "Medication.prescriptions.rightclickmenu.delete", languageProperty()));
            deleteButton.setPrefHeight(FXConstants.PIXELS_30);
            deleteButton.setOnAction(
                    event -> listeners.forEach(PrescriptionOverviewDetailsPaneListener::onDelete));
            this.deleteButton = deleteButton;
        }
        return this.deleteButton;
    }

    /**
     * The button itself is built once, but a new tooltip is created on every call, and both
     * bindProperties and unbindProperties call this getter. The tooltip text is computed whenever
     * the language changes. With a model present it joins the base text, the feature-flag text and
     * a status text whose key ends in the name returned by getVisionOtherPrescriber(); without a
     * model only the base text is used.
     */
    protected Button getVisionButton() {
        if (this.visionButton == null) {
            Button visionButton = new Button();
            visionButton.getStyleClass().addAll("overview-action-button");
            visionButton.setPrefWidth(FXConstants.PIXELS_30);
            visionButton.setPrefHeight(FXConstants.PIXELS_30);
            visionButton.setOnAction(event ->
                    listeners.forEach(PrescriptionOverviewDetailsPaneListener::onChangeRecipeVision));
            visionButton.setGraphic(FXTools.getLabel("ui-icon-show"));
            // Managed follows visible, so a hidden vision button takes no space in the bottom row.
            visionButton.managedProperty().bind((visionButton.visibleProperty()));
            this.visionButton = visionButton;
        }

        Function<String, Function<Language, String>> textFunction = textKey -> language -> {
            if (getModel() != null) {
                return I18NUtility.getMessageForLanguage(textKey, language)
                        + I18NUtility.getMessageForLanguage(
                        "Configuration.prescription.visibility.tooltip.eyeicon.featureflag.enabled", language)
                        + I18NUtility.getMessageForLanguage("prescription.vision.other.prescriber.status."
                                + getModel().getVisionOtherPrescriber().getName(), language);
            } else {
                return I18NUtility.getMessageForLanguage(textKey, language);
            }
        };

        this.visionButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
                textFunction.apply("Configuration.prescription.visibility.tooltip.eyeicon"), languageProperty()));

        return this.visionButton;
    }

    /**
     * The icon starts with an empty tooltip. FXApplicationUtility.updateConfidentialityIcon fills
     * it in for each model in bindProperties.
     */
    protected Label getConfidentialityIcon() {
        if (this.confidentialityIcon == null) {
            Label confidentialityIcon = new Label();
            confidentialityIcon.setTooltip(new Tooltip());
            this.confidentialityIcon = confidentialityIcon;
        }
        return this.confidentialityIcon;
    }

    protected ObjectProperty<Language> languageProperty() {
        return this.languageProperty;
    }

    /**
     * Builds a two-row grid: the recipe ID in row 0 and the feedback list in row 1. bindProperties
     * shows the grid only when the model has a non-empty recipe ID.
     */
    private GridPane getNonRecipeFields() {
        if (nonRecipeFields == null) {
            Function<Language, String> recipeidTextFunction = language -> {
                if (language == null) {
                    return I18NUtility.getMessage("Medication.prescriptions.details.recipeid") + " :";
                } else {
                    return I18NUtility
                            .getMessageForLanguage("Medication.prescriptions.details.recipeid", language) + " :";
                }
            };

            Function<Language, String> feedbackTextFunction = language -> {
                if (language == null) {
                    return I18NUtility.getMessage("Medical.Medication.overview.feedback") + " :";
                } else {
                    return I18NUtility
                            .getMessageForLanguage("Medical.Medication.overview.feedback", language) + " :";
                }
            };
            GridPane gridPane = getGridPane();
            gridPane.getRowConstraints().addAll(new RowConstraints(), new RowConstraints());
            gridPane.add(I18NControlDecorator.I18N(new Label(), recipeidTextFunction, languageProperty()), 0, 0);
            gridPane.add(recipeIDLabel, 1, 0);
            gridPane.add(I18NControlDecorator.I18N(new Label(), feedbackTextFunction, languageProperty()), 0, 1);
            gridPane.add(feedbackVBox, 1, 1);

            nonRecipeFields = gridPane;
        }
        return nonRecipeFields;
    }

    /**
     * A single row that pairs notificationLabel with the notification box. updateDetailsPane
     * toggles its visibility.
     */
    private GridPane getNotificationFields() {
        if (notificationFields == null) {
            GridPane gridPane = getGridPane();
            gridPane.getRowConstraints().addAll(new RowConstraints());
            gridPane.add(notificationLabel, 0, 0);
            gridPane.add(notificationVBox, 1, 0);

            notificationFields = gridPane;
        }
        return notificationFields;
    }

    /**
     * A single row holding the repeat-medication label and check box. It is hidden by
     * unbindProperties and shown by bindProperties only when context.canUseHelenaFor returns true
     * for the patient. Managed follows visible, so the row collapses when hidden.
     */
    private GridPane getRepeatMedicationFields() {
        if (repeatMedicationFields == null) {
            GridPane gridPane = getGridPane();
            gridPane.getRowConstraints().addAll(new RowConstraints());
            gridPane.add(getRepeatMedicationLabel(), 0, 0);
            gridPane.add(getRepeatMedicationCheckBox(), 1, 0);
            gridPane.managedProperty().bind(gridPane.visibleProperty());

            repeatMedicationFields = gridPane;
        }
        return repeatMedicationFields;
    }

    private Label getRepeatMedicationLabel() {
        if (repeatMedicationLabel == null) {
            Label label = I18NControlDecorator.I18N(new Label(), "Medication.details.repeatmedication",
                    languageProperty);
            repeatMedicationLabel = label;
        }
        return repeatMedicationLabel;
    }

    /**
     * The check box is disabled, so it only displays the model's repeat-medication flag, which
     * bindProperties binds to its selected state.
     */
    private CheckBox getRepeatMedicationCheckBox() {
        if (repeatMedicationCheckBox == null) {
            CheckBox checkBox = new CheckBox();
            checkBox.setDisable(true);
            repeatMedicationCheckBox = checkBox;
        }
        return repeatMedicationCheckBox;
    }

    /**
     * Returns a new grid on each call, with a 40/60 percent column split, 10-pixel gaps and
     * 10-pixel bottom padding. The top, link, recipe, notification and repeat grids all use it, so
     * their label and value columns line up.
     */
    private GridPane getGridPane() {
        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(40);
        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(60);

        GridPane pane = new GridPane();
        pane.setGridLinesVisible(false);
        pane.setHgap(FXConstants.PIXELS_10);
        pane.setVgap(FXConstants.PIXELS_10);
        pane.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
        pane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
        return pane;
    }

    /**
     * A null selection raises a NullPointerException. Each supported preference notifies every
     * listener with the model field, and any enum constant not listed raises an
     * IllegalStateException.
     */
    private void handlePrintControlAction(final PrintPreferenceType preference) {
        if (preference == null) {
            throw new NullPointerException("Shouldn't be able to press the button without selecting a preference");
        }

        switch (preference) {
            case HELENA:
                listeners.forEach(l -> l.onHelenaExportRequest(model));
                break;
            case PRINT:
                listeners.forEach(l -> l.onPrintPrescription(model));
                break;
            case PDF:
                listeners.forEach(l -> l.onPdfClicked(model));
                break;
            default:
                throw new IllegalStateException("Unsupported preference selected : " + preference);
        }
    }

    /**
     * Builds one grid per entry and adds a row only when there is text for it, so the row index
     * stays contiguous. The rows are the medication line, then the posology line, therapeutic
     * begin date, reimbursement instructions, patient instructions and the not-substitutable note,
     * each when present. For example, an entry with only posology text and patient instructions
     * fills rows 0 to 2.
     */
    private void updatePosology(final FXPrescriptionEntry prescriptionEntry) {
        GridPane pane = buildGridPane();
        String medicationName = FXMedicationUtility.buildPrescriptionRLine(prescriptionEntry);
        if (StringUtils.isNotEmpty(medicationName)) {
            // The last character of the line from buildPrescriptionRLine is removed; a
            // 12-character line keeps its first 11 characters. A null or empty line becomes an
            // empty string.
            medicationName = medicationName.substring(0, medicationName.length() - 1);
        } else {
            medicationName = "";
        }

        // Every medication type except FREETEXT gets the translated R prefix and a space.
        // Free-text medications are shown without a prefix.
        if (prescriptionEntry.getMedication().getType() != MedicationType.FREETEXT) {
            medicationName = I18NUtility
                    .getMessageForLanguage("Medication.prescriptions.details.R", this.getLanguage())
                    + " " + medicationName;
        }

        int row = 0;
        Label labelMedicationName = new Label(medicationName);
        labelMedicationName.setWrapText(true);
        pane.add(labelMedicationName, 0, row++);

        String posologyText;
        // Non-blank free posology text takes precedence over structured posology. Otherwise the
        // structured posology is turned into text, and for narcotics that text is also passed
        // through translateNumbers. With neither, the text is empty and no line is added.
        if (StringUtils.isNotBlank(prescriptionEntry.getPosologyText())) {
            posologyText = prescriptionEntry.getPosologyText();
        } else if (prescriptionEntry.getPosology() != null) {
            if (Boolean.TRUE.equals(prescriptionEntry.getMedication().getNarcotic())) {
                String rawPosologyText = FXMedicationUtility.buildCompletePosologyText(prescriptionEntry.getPosology(), this.getLanguage());
                posologyText = this.numberTranslationService.translateNumbers(rawPosologyText, this.getLanguage());
            } else {
                posologyText = FXMedicationUtility.buildCompletePosologyText(prescriptionEntry.getPosology(), this.getLanguage());
            }
        } else {
            posologyText = "";
        }

        if (StringUtils.isNotEmpty(posologyText)) {
            // A translated S prefix and a space precede the posology text.
            String sPrefix = I18NUtility.getMessageForLanguage("Medication.prescriptions.details.S", this.getLanguage());
            Label labelPrescriptionDetails = new Label(sPrefix + " " + posologyText);
            labelPrescriptionDetails.setWrapText(true);
            pane.add(labelPrescriptionDetails, 0, row++);
        }

        // The begin moment comes from the parent prescription, so every entry block repeats the
        // same date, formatted with the DDMMYYYY mask.
        Date therapeuticalBeginMoment = prescriptionEntry.getPrescription().getTherapeuticalBeginMoment();

        if (therapeuticalBeginMoment != null) {
            Label labelTherapeuticalBeginMoment = new Label(I18NUtility.getMessageForLanguage("Medical.prescription.therapeuticalBeginMoment", this.getLanguage())
                    + " " + DateTimeUtils.toEuropeanDate(therapeuticalBeginMoment, DateMaskEnum.DDMMYYYY));
            labelTherapeuticalBeginMoment.setWrapText(true);
            pane.add(labelTherapeuticalBeginMoment, 0, row++);
        }

        String instructionsReimbursement = prescriptionEntry.getInstructionsReimbursement();

        if (StringUtils.isNotEmpty(instructionsReimbursement)) {
            Label labelInstructionsReimbursement = new Label(instructionsReimbursement);
            labelInstructionsReimbursement.setWrapText(true);
            pane.add(labelInstructionsReimbursement, 0, row++);
        }

        String instructionsForPatient = prescriptionEntry.getInstructionsPatient();

        if (StringUtils.isNotEmpty(instructionsForPatient)) {
            Label labelInstructionsForPatient = new Label(instructionsForPatient);
            labelInstructionsForPatient.setWrapText(true);
            pane.add(labelInstructionsForPatient, 0, row++);
        }

        Boolean substitutable = prescriptionEntry.getSubstitutable();

        // The note appears only when the flag is explicitly FALSE. Null and TRUE both add no row.
        if (Boolean.FALSE.equals(substitutable)) {
            Label labelFinishOrSubstitutable = new Label();
            StringBuilder text = new StringBuilder();

            if (!substitutable) {
                text.append(I18NUtility.getMessageForLanguage("medication.prescription.notsubstitutable",
                        this.getLanguage()));
            }

            labelFinishOrSubstitutable.setText(text.toString());
            labelFinishOrSubstitutable.setWrapText(true);
            // This is the final row, so the counter is not advanced.
            pane.add(labelFinishOrSubstitutable, 0, row);
        }
        posologyContainer.getChildren().add(pane);
    }

    /**
     * A single-column grid whose column grows to the full width, so the wrapping labels in
     * posology blocks use all the available space.
     */
    private GridPane buildGridPane() {
        ColumnConstraints columnConstraints = new ColumnConstraints();
        columnConstraints.setHgrow(Priority.ALWAYS);
        GridPane pane = new GridPane();
        pane.setGridLinesVisible(false);
        pane.getColumnConstraints().add(columnConstraints);
        return pane;
    }

    /**
     * Reverses bindProperties for the outgoing model. It releases text and visibility bindings,
     * passes a null patient to the context's helena bindings, drops the status graphic, hides the
     * repeat-medication row, clears the three content boxes and removes the vision button style
     * classes. setModel calls it while the old model is still assigned.
     */
    private void unbindProperties() {
        this.titleLabel.textProperty().unbind();
        this.titleLabel.getTooltip().textProperty().unbind();

        this.prescribedOnValue.textProperty().unbind();
        this.recipeIDLabel.textProperty().unbind();
        this.expirationValue.textProperty().unbind();
        this.deliveryDateValue.textProperty().unbind();
        this.deliveryDateValue.visibleProperty().unbind();
        this.lastModifierValue.textProperty().unbind();
        this.originalAuthorValue.textProperty().unbind();
        this.getPrintControl().helenaProperty().unbind();
        this.context.bindHelenaPropertyFor(this.helenaProperty, null);
        this.context.bindHelenaPropertyFor(this.helenaDateValue.visibleProperty(), null);
        this.helenaDateValue.textProperty().unbind();
        this.helenaDateValue.visibleProperty().unbind();

        this.statusValue.textProperty().unbind();
        // The graphic is removed because bindProperties creates a new status circle for each
        // model.
        this.statusValue.setGraphic(null);

        this.getNonRecipeFields().visibleProperty().unbind();

        getRepeatMedicationFields().setVisible(false);
        getRepeatMedicationCheckBox().selectedProperty().unbind();

        this.getIntegrateButton().visibleProperty().unbind();

        this.feedbackVBox.getChildren().clear();
        this.notificationVBox.getChildren().clear();
        this.posologyContainer.getChildren().clear();
        this.getVisionButton().getStyleClass().removeAll("emr-button", "emr-button-borderless-light");
    }

    /**
     * Binds every display field to the given model. Each binding declares its dependencies through
     * SyncProperties.sync on the model property, so the label recomputes when that property
     * changes. Visibility of the vision and integrate buttons, the link boxes and the repeat row
     * are computed once here rather than bound.
     */
    private void bindProperties(final FXPrescription model) {
        titleLabel.textProperty().bind(SyncProperties.sync(model.freeTextContentProperty()));
        titleLabel.getTooltip().textProperty().bind(SyncProperties.sync(model.freeTextContentProperty()));
        // The confidentiality icon is updated once with the current language, so it is not
        // refreshed on later language changes.
        FXApplicationUtility.updateConfidentialityIcon(getConfidentialityIcon(), model.getConfidentiality(),
                getLanguage());

        prescribedOnValue.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.actionDateProperty()));
            }

            @Override
            protected String computeValue() {
                return DateTimeUtils.toEuropeanDate(model.getActionDate(), null);
            }
        });

        // The context ties both the helena flag and the helena date's visibility to the model's
        // patient; unbindProperties releases them by passing null.
        this.context.bindHelenaPropertyFor(this.helenaProperty, model.getPatient());
        this.context.bindHelenaPropertyFor(this.helenaDateValue.visibleProperty(), model.getPatient());
        // The print control's helena option is enabled only when the helena flag is true, an
        // original author exists, and the logged-in user's id equals that author's id. It
        // recomputes when the flag or the original author changes, but not when the logged-in user
        // changes.
        this.getPrintControl().helenaProperty().bind(new BooleanBinding() {
            {
                bind(SyncProperties.sync(FXPrescriptionOverviewDetailsPane.this.helenaProperty));
                bind(SyncProperties.sync(model.originalAuthorProperty()));
            }

            @Override
            protected boolean computeValue() {
                return FXPrescriptionOverviewDetailsPane.this.helenaProperty.get() && model.getOriginalAuthor() != null
                        && Objects.equals(
                        FXPrescriptionOverviewDetailsPane.this.context.getMainLocalContext().getUser()
                                .getId(),
                        model.getOriginalAuthor().getId());
            }
        });

        // A missing helena date shows a translated "no date" text rather than an empty cell.
        this.helenaDateValue.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.helenaDateProperty()));
            }

            @Override
            protected String computeValue() {
                Date helenaDate = model.getHelenaDate();
                if (helenaDate != null) {
                    return DateTimeUtils.toEuropeanDate(helenaDate, null);
                } else {
                    return I18NUtility.getMessageForLanguage("Medical.privacyMgt.helena.prescription.noDate",
                            FXPrescriptionOverviewDetailsPane.this.getLanguage());
                }
            }
        });

        // A null expiration date yields an empty string, keeping the row but leaving its value
        // blank.
        expirationValue.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.expirationDateProperty()));
            }

            @Override
            protected String computeValue() {
                Date expirationDate = model.getExpirationDate();

                if (expirationDate != null) {
                    return DateTimeUtils.toEuropeanDate(expirationDate, null);
                } else {
                    return "";
                }
            }
        });

        // A null delivery date likewise yields an empty string. Whether the row is shown at all is
        // decided by the binding below.
        deliveryDateValue.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.deliveryDateProperty()));
            }

            @Override
            protected String computeValue() {
                Date deliveryDate = model.getDeliveryDate();

                if (deliveryDate != null) {
                    return DateTimeUtils.toEuropeanDate(deliveryDate, null);
                } else {
                    return "";
                }
            }
        });

        // The start date is only shown for prescriptions made before 1 November 2019
        deliveryDateValue.visibleProperty().bind(new BooleanBinding() {
            {
                // The binding recomputes when the action date changes. Hiding the value also hides
                // its label through the constructor binding, and the managed binding collapses the
                // row.
                bind(SyncProperties.sync(model.actionDateProperty()));
            }

            @Override
            protected boolean computeValue() {
                Date actionDate = model.getActionDate();
                Date date = new GregorianCalendar(2019, 10, 1).getTime();
                return actionDate.before(date);
            }
        });

        // Shows the display name of the last modifier, or an empty string when there is no author
        // or the author has no person.
        lastModifierValue.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.authorProperty()));
            }

            @Override
            protected String computeValue() {
                FXUser author = model.getAuthor();

                if ((author != null) && (author.getPerson() != null)) {
                    return author.getPerson().getDisplayName();
                } else {
                    return "";
                }
            }
        });

        // Both the label and the value are visible only when both authors exist and their ids
        // differ; a prescription never modified by someone else hides the row. These labels do not
        // have managed bound to visible, so the row keeps its space while hidden.
        BooleanBinding authorAndModifierDiffer = new BooleanBinding() {
            {
                bind(SyncProperties.sync(model.originalAuthorProperty()));
                bind(SyncProperties.sync(model.authorProperty()));
            }

            @Override
            protected boolean computeValue() {
                if ((model.getOriginalAuthor() != null) && (model.getAuthor() != null)) {
                    return !Objects.equals(model.getOriginalAuthor().getId(), model.getAuthor().getId());
                } else {
                    return false;
                }
            }
        };
        lastModifierLabel.visibleProperty().bind(authorAndModifierDiffer);
        lastModifierValue.visibleProperty().bind(authorAndModifierDiffer);

        // External users with both names equal to "unknown" are shown as NIHII followed by the
        // translated eHealth quality in parentheses. Other external users are shown as first name,
        // last name and quality. Internal users show their display name, and a missing author or
        // person gives an empty string. For example, an unknown external author with NIHII N and
        // quality Q displays as "N (Q)".
        originalAuthorValue.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.originalAuthorProperty()));
            }

            @Override
            protected String computeValue() {
                FXUser originalAuthor = model.getOriginalAuthor();

                if ((originalAuthor != null) && (originalAuthor.getPerson() != null)) {
                    FXPerson person = originalAuthor.getPerson();
                    if (originalAuthor.getType() == UserType.EXTERNAL) {
                        if ("unknown".equals(person.getFirstName()) && "unknown".equals(person.getLastName())) {
                            return "%s (%s)".formatted(person.getNihii(),
                                    I18NUtility.getMessageForLanguage(
                                            EhealthQualityName.forName(originalAuthor.getEhealthQualityType()),
                                            FXPrescriptionOverviewDetailsPane.this.getLanguage()));
                        } else {
                            return "%s %s (%s)".formatted(person.getFirstName(), person.getLastName(),
                                    I18NUtility.getMessageForLanguage(
                                            EhealthQualityName.forName(originalAuthor.getEhealthQualityType()),
                                            FXPrescriptionOverviewDetailsPane.this.getLanguage()));
                        }
                    } else {
                        return person.getDisplayName();
                    }
                } else {
                    return "";
                }
            }
        });

        // The model's recipe status is mapped onto PrescriptionStatus, which supplies the circle
        // colours and the text key. NOT_IN_RECIPE maps to NOT_THROUGH_RECIP_E.
        PrescriptionStatus status = null;

        switch (model.getRecipeStatus()) {
            case COLLECTED:
                status = PrescriptionStatus.COLLECTED;
                break;
            case NOT_COLLECTED:
                status = PrescriptionStatus.NOT_COLLECTED;
                break;
            case NOT_IN_RECIPE:
                status = PrescriptionStatus.NOT_THROUGH_RECIP_E;
                break;
            case REVOKED:
                status = PrescriptionStatus.REVOKED;
                break;
            case EXPIRED:
                status = PrescriptionStatus.EXPIRED;
        }

        PrescriptionStatus item = status;
        // A new circle, filled and stroked with the status colours, is placed in a transparent
        // button that serves as the status label's graphic.
        Circle circle = new Circle(FXConstants.PIXELS_6);
        circle.setFill(item.getColor());
        circle.setStroke(item.getBorderColor());
        circle.setStrokeWidth(1.0);

        TransparentButton btn = new TransparentButton();
        btn.setGraphic(circle);
        statusValue.setGraphic(btn);

        // The status text is rebuilt when the status's text-key property changes and is translated
        // with the pane's current language.
        statusValue.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(item.getTextKeyProperty()));
            }

            @Override
            protected String computeValue() {
                return I18NUtility.getMessageForLanguage(item.getTextKey(), FXPrescriptionOverviewDetailsPane.this.getLanguage());
            }
        });

        recipeIDLabel.textProperty().bind(SyncProperties.sync(model.recipeIdProperty()));

        // The recipe section uses isNotEmpty, while the vision button below uses isNotBlank. A
        // recipe ID made only of spaces therefore shows the recipe section but hides the vision
        // button.
        this.getNonRecipeFields().visibleProperty().bind(new BooleanBinding() {
            {
                bind(SyncProperties.sync(model.recipeIdProperty()));
            }

            @Override
            protected boolean computeValue() {
                return StringUtils.isNotEmpty(model.getRecipeId());
            }
        });
        // The button is visible only for a prescription with a non-blank recipe ID whose status is
        // NOT_COLLECTED. This is set once per model, not bound.
        this.getVisionButton().setVisible(StringUtils.isNotBlank(model.getRecipeId())
                && model.getRecipeStatus() == PrescriptionStatusType.NOT_COLLECTED);

        // The extra style classes are added when disableVisionButton returns true. That method
        // reads getModel(), which setModel has already pointed at this model.
        if (this.disableVisionButton()) {
            this.getVisionButton().getStyleClass().addAll("emr-button", "emr-button-borderless-light");
        }

        // Integration is offered only when isIntegratablePrescription accepts the model; otherwise
        // the button is hidden and, through its managed binding, takes no space.
        this.getIntegrateButton().setVisible(this.isIntegratablePrescription(model));
        // The link box is emptied and refilled. Each current revision of the sub-contacts
        // contributes a box for every matching health approach found in getHealthApproaches, built
        // with the current episodes and language.
        this.getLinkBox().getChildren().clear();

        for (FXSubContact subContact : Revisions.current(model.getSubContacts())) {
            for (FXHealthApproach healthApproach : Revisions.of(subContact.getHealthApproach()).in(this.getHealthApproaches())) {
                this.getLinkBox().getChildren().add(FXApplicationUtility.buildLinkedHealthApproachBox(
                        healthApproach, this.getEpisodes(), this.getLanguage()));
            }
        }

        // The repeat-medication row is shown only when the context allows helena for this patient,
        // and the disabled check box then mirrors the model's flag.
        this.getRepeatMedicationFields().setVisible(this.context.canUseHelenaFor(model.getPatient()));
        this.getRepeatMedicationCheckBox().selectedProperty().bind(model.repeatMedicationProperty());
    }

    /**
     * Returns true when there is no model or a blank recipe ID, when the status is not
     * NOT_COLLECTED, when there is no original author, or when the logged-in user is not that
     * author. In other words, it is false only when the current user authored an uncollected
     * prescription that has a recipe ID.
     */
    private boolean disableVisionButton() {
        FXPrescription prescription = this.getModel();
        return prescription == null
                || StringUtils.isBlank(prescription.getRecipeId())
                || prescription.getRecipeStatus() != PrescriptionStatusType.NOT_COLLECTED
                || prescription.getOriginalAuthor() == null
                || !Objects.equals(this.context.getMainLocalContext().getUser().getId(), prescription.getOriginalAuthor().getId());
    }

    /**
     * All three conditions must hold: a non-blank recipe ID, not yet integrated, and status
     * NOT_COLLECTED.
     */
    private boolean isIntegratablePrescription(final FXPrescription model) {
        return StringUtils.isNotBlank(model.getRecipeId())
                && !model.getIntegrated()
                && model.getRecipeStatus() == PrescriptionStatusType.NOT_COLLECTED;
    }

    private VBox getLinkBox() {
        return linkVBox;
    }

    private Label buildTitleLabel() {
        Label label = new Label();
        label.setTooltip(new Tooltip());
        label.getStyleClass().add("module-title");
        return label;
    }

    /**
     * Binds managed to visible, so hiding the label also removes it from layout. The delivery date
     * and helena rows use this.
     */
    private Label buildLabelHideable() {
        Label label = new Label();
        label.managedProperty().bind(label.visibleProperty());
        return label;
    }

    private VBox buildFeedbackVBox() {
        VBox vBox = new VBox();
        vBox.setSpacing(FXConstants.PIXELS_2);
        return vBox;
    }

    private VBox buildNotificationVBox() {
        VBox vBox = new VBox();
        vBox.setSpacing(FXConstants.PIXELS_2);
        return vBox;
    }

    /**
     * The spacing between posology blocks is computed from an em size by
     * FXTools.calculatePixelSize, so it scales with the font.
     */
    private VBox buildPosologyContainer() {
        VBox vBox = new VBox();
        vBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_10));
        vBox.getStyleClass().add("gridlefDarkBlueBorder");
        vBox.setSpacing(FXTools.calculatePixelSize(0.833, LengthUnit.EM));
        return vBox;
    }

    private VBox buildLinkVBox() {
        VBox vBox = new VBox();
        vBox.setSpacing(FXConstants.PIXELS_5);
        return vBox;
    }
}
