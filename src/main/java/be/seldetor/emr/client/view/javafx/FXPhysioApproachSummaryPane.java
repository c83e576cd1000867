/*
 * Renders one clickable card per physiotherapy approach summary in a vertically scrolling list,
 * and forwards user actions on those cards to the registered PhysioApproachSummaryViewListener
 * instances. Each card has a header with the episode title and pathology description, and a
 * two-column grid. The grid holds a sessions row, a counter row (or a contact count for the
 * "other" pathology) and an agreement status row. It can also hold a sub-contact strip with a date
 * picker and confidentiality and delete buttons. The setters for record language, localisations,
 * confidentialities and the two per-summary maps must be called before the rebuild queued by
 * setPhysioApproachSummaries runs, because that rebuild reads them. Each rebuild first releases
 * every binding recorded by the previous one.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.EAgreementUtils;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.view.PhysioApproachSummaryViewListener;
import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAgreementsInfo;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactInfo;
import be.seldetor.emr.dto.javafx.eagreement.FXAgreementV2;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

import org.apache.commons.lang3.StringUtils;

public class FXPhysioApproachSummaryPane extends StackPane implements HasListeners<PhysioApproachSummaryViewListener> {

    /**
     * Read access to the TARIFICATION module; buildCounterNode checks it to decide whether the
     * counter correction button is added.
     */
    private static final AccessAttributes TARIFPLUS_ACCESS_ATTRIBUTES =
            new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();

    /**
     * WHITE_BG styles the strip of the current sub-contact, and LIGHT_GREY_BG styles any other
     * sub-contact; ORANGE_ARROW is the style of the empty arrow label at the left of each header.
     */
    private static final String WHITE_BG = "white-background";
    private static final String LIGHT_GREY_BG = "medium-grey-background";
    private static final String ORANGE_ARROW = "subcontact-arrow-closed";

    /**
     * Labels decorated by I18NControlDecorator are bound to this property and follow later
     * language changes. Texts built with getRecordLanguage() are resolved once and only change on
     * the next rebuild.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");

    /**
     * Insertion order is kept and duplicate registrations are ignored, so each listener is
     * notified once per event, in the order it was added.
     */
    private final Set<PhysioApproachSummaryViewListener> listeners = new LinkedHashSet<>();
    /**
     * One-way bindings created during a build; setPhysioApproachSummaries unbinds and clears them
     * before building new cards.
     */
    private final Set<Property<?>> propertiesToUnbind = new LinkedHashSet<>();
    /**
     * Keyed by the calendar property, with the contact as value, so that the rebuild can call
     * unbindBidirectional against that same contact's synced action date property.
     */
    private final Map<Property<Date>, FXContact> contactDatePropertiesToUnbind = new LinkedHashMap<>();
    private final Map<StringProperty, FXContact> contactDateFormatPropertiesToUnbind = new LinkedHashMap<>();

    private final AccessManager accessManager;
    private final BooleanProperty editMode = new SimpleBooleanProperty();
    /**
     * While true, every sub-contact calendar is disabled. Because it is a property, changing it
     * also affects calendars that are already built.
     */
    private final BooleanProperty executedTreatment = new SimpleBooleanProperty();

    /**
     * Must be set before a confidentiality menu is opened, since createConfidentialityMenu calls
     * toArray on it.
     */
    private List<ConfidentialityType> confidentialities;
    private List<Localisation> localisations;
    /**
     * Looked up by summary object, so a hit depends on FXPhysioApproachSummary equality with the
     * instances passed to setPhysioApproachSummaries.
     */
    private Map<FXPhysioApproachSummary, FXEAgreement> eAgreementsForPhysioApproachSummaries;
    private Map<FXPhysioApproachSummary, Long> amountOfContactsForPhysioApproachSummaries;

    private VBox summaryVBox;

    /**
     * The horizontal scrollbar is suppressed, and the summary box's width is tied to this pane's
     * width, so cards shrink to fit instead of scrolling sideways.
     */
    public FXPhysioApproachSummaryPane(final AccessManager accessManager) {
        this.accessManager = accessManager;
        final ScrollPane scrollPane = new ScrollPane();
        scrollPane.getStyleClass().add("scroll-pane-transparentbg");
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scrollPane.setFitToHeight(true);
        scrollPane.setContent(getSummaryVBox());
        getChildren().add(scrollPane);
    }

    /**
     * The work is queued with Platform.runLater, so this may be called from any thread and the
     * scene graph is only touched on the FX thread. Each call replaces all cards. A null list
     * leaves the pane empty, and summaries appear in list order.
     */
    public void setPhysioApproachSummaries(final List<FXPhysioApproachSummary> physioApproachSummaries) {
        Platform.runLater(() -> {
            getSummaryVBox().getChildren().clear();
            // Release the bindings of the previously built summaries before rebuilding
            propertiesToUnbind.forEach(property -> property.unbind());
            propertiesToUnbind.clear();
            // Unbinds each calendar property from the same contact property it was bound to in
            // buildSubContactInfoPane.
            contactDatePropertiesToUnbind.forEach((nodeProperty, contact) -> nodeProperty
                    .unbindBidirectional(SyncProperties.sync(contact.actionDateProperty())));
            contactDatePropertiesToUnbind.clear();
            contactDateFormatPropertiesToUnbind.forEach((nodeProperty, contact) -> nodeProperty
                    .unbindBidirectional(SyncProperties.sync(contact.actionDateMaskProperty())));
            contactDateFormatPropertiesToUnbind.clear();
            if (physioApproachSummaries != null) {
                physioApproachSummaries.forEach(summary -> buildSummaryContent(summary));
            }
        });
    }

    @Override
    public void addListener(final PhysioApproachSummaryViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PhysioApproachSummaryViewListener listener) {
        listeners.remove(listener);
    }

    public void setExecutedTreatment(final boolean executedTreatment) {
        executedTreatmentProperty().set(executedTreatment);
    }

    /**
     * Created on first use (from the constructor) and reused afterwards; its preferred width is 3
     * px less than this pane's width.
     */
    private VBox getSummaryVBox() {
        if (summaryVBox == null) {
            final VBox summaryVBox = new VBox(FXConstants.PIXELS_10);
            summaryVBox.setAlignment(Pos.TOP_LEFT);
            summaryVBox.prefWidthProperty().bind(widthProperty().subtract(FXConstants.PIXELS_3));
            this.summaryVBox = summaryVBox;
        }
        return summaryVBox;
    }

    /**
     * The grid is split 60/40, with captions right-aligned in column 0 and values left-aligned in
     * column 1. Row 0 shows sessions, row 1 the counter and row 2 the agreement. For the "other"
     * pathology, only rows 1 and 2 are filled.
     */
    private void buildSummaryContent(final FXPhysioApproachSummary summary) {
        final GridPane body = new GridPane();

        final ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setHalignment(HPos.RIGHT);
        columnConstraints1.setPercentWidth(60);

        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setHalignment(HPos.LEFT);
        columnConstraints2.setPercentWidth(40);

        body.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);

        body.setAlignment(Pos.CENTER);

        if (isPathologyOther(summary)) {
            buildOtherCounterNode(summary, body);
        } else {
            buildSessionsInfo(summary, body);
            buildCounterNode(summary, body);
        }
        buildAgreementsInfo(summary, body);

        final VBox vBox = new VBox(FXConstants.PIXELS_8, buildHeader(summary), body);
        if (summary.getSubContactInfo() != null) {
            vBox.getChildren().add(buildSubContactInfoPane(summary.getSubContactInfo()));
        }

        final StackPane stackPane = new StackPane(vBox);
        stackPane.setAlignment(Pos.CENTER_LEFT);
        stackPane.getStyleClass().addAll("physioapproach-summary-pane", "background-radius-5px", "clickable");
        stackPane.setPadding(new Insets(
                FXConstants.PIXELS_7, FXConstants.PIXELS_7,
                FXConstants.PIXELS_7, FXConstants.PIXELS_10));
        // Clicking anywhere on the card opens the contact. Inner labels that have their own
        // handlers consume their click, so it does not bubble up to this handler.
        stackPane.setOnMouseClicked(event ->
                listeners.forEach(listener -> listener.openContact(summary.getPhysioApproach())));

        getSummaryVBox().getChildren().add(stackPane);
    }

    /**
     * Compares the pathology code with the literal "other". The code must be non-null, because
     * equals is called on it.
     */
    private boolean isPathologyOther(final FXPhysioApproachSummary summary) {
        return summary.getPhysioApproach().getPhysioPathology().getCode().equals("other");
    }

    /**
     * Places the arrow label, the title/pathology column and an eAgreement icon in one row. The
     * middle column grows to take the spare width.
     */
    private HBox buildHeader(final FXPhysioApproachSummary summary) {
        final Label episodeLabel = buildLabel("small-bold-text");
        episodeLabel.setText(getEpisodeTitle(summary.getEpisode()));
        episodeLabel.setTooltip(new Tooltip(getEpisodeTitle(summary.getEpisode())));

        final Label healthApproachLabel = buildLabel("small-bold-text");
        healthApproachLabel.setText(summary.getPhysioApproach().getPhysioPathology().getDescription(getRecordLanguage()));

        final Image image = new Image(FXTools.getResource("/images/laptop-medical.fw.png"));
        final Label imageLabel = new Label();
        imageLabel.setGraphic(new StackPane(new Label("", new ImageView(image))));
        // An invisible icon still occupies its layout space, so headers stay aligned whether or
        // not the approach uses eAgreement.
        imageLabel.setVisible(summary.getPhysioApproach().getUsesEAgreement());
        imageLabel.setAlignment(Pos.TOP_RIGHT);

        final HBox labelBox = new HBox(buildLabel(ORANGE_ARROW));
        labelBox.setAlignment(Pos.TOP_LEFT);

        final VBox vBox = new VBox(episodeLabel, healthApproachLabel);
        HBox.setHgrow(vBox, Priority.ALWAYS);

        final HBox header = new HBox(labelBox, vBox, imageLabel);
        header.setSpacing(FXConstants.PIXELS_10);
        header.setAlignment(Pos.CENTER_LEFT);
        return header;
    }

    /**
     * The value turns orange when the details carry a treatments warning or when there are
     * sessions without a prescription. In the second case, an exclamation icon with a tooltip is
     * placed next to it.
     */
    private void buildSessionsInfo(final FXPhysioApproachSummary summary, final GridPane body) {
        final Label sessionsLabel = I18NControlDecorator.I18N(new Label(), "left-menu.sessions",
                recordLanguageProperty());
        final Label sessionsValueLabel = new Label(FXHealthApproachUtility.getPrescribedSessions(summary));
        sessionsValueLabel.getStyleClass().addAll("clickable", "label-hover");
        if (summary.getPhysioApproachDetails().getTreatmentsWarning()) {
            sessionsValueLabel.getStyleClass().add("orange-label");
        }
        sessionsValueLabel.setOnMouseClicked(event -> {
            // Consumed so the click does not also trigger the card's openContact handler.
            listeners.forEach(l -> l.onSessionsClicked(summary));
            event.consume();
        });
        if (summary.getPhysioApproach().getSessionsWithoutPrescription() > 0) {
            sessionsValueLabel.getStyleClass().add("orange-label");
            final HBox valueBox = new HBox(FXConstants.PIXELS_5,
                    sessionsValueLabel, buildSessionsExclamationLabel("physio.session.prescription.missing"));
            body.addRow(0, sessionsLabel, valueBox);
        } else {
            body.addRow(0, sessionsLabel, sessionsValueLabel);
        }
    }

    /**
     * Nothing is added when agreementsInfo is null. eAgreement approaches are handled by
     * renderEAgreementStatus. Otherwise, the end date is shown only when there is no
     * missing-agreement warning and no session lacks an agreement. For example, two sessions
     * without an agreement select the missing branch with an exclamation icon, even if there is no
     * warning.
     */
    private void buildAgreementsInfo(final FXPhysioApproachSummary summary, final GridPane body) {
        final FXAgreementsInfo agreementsInfo = summary.getAgreementsInfo();
        if (agreementsInfo != null) {
            if (summary.getPhysioApproach().getUsesEAgreement()) {
                // The cast requires every mapped value to be an FXAgreementV2. A summary with no
                // entry becomes an empty Optional and is rendered as missing.
                final Optional<FXAgreementV2> agreementForPhysioApproach = Optional
                        .ofNullable((FXAgreementV2) getEAgreementsForPhysioApproachSummaries().get(summary));
                renderEAgreementStatus(agreementForPhysioApproach, body, summary);
            } else if (!agreementsInfo.getAgreementMissingWarning()
                    && summary.getPhysioApproach().getSessionsWithoutAgreement() <= 0) {
                final Date endDate = agreementsInfo.getEndDate();
                final Label agreementsLabel = I18NControlDecorator.I18N(new Label(),
                        "left-menu.agreements",
                        recordLanguageProperty());
                final Label agreementsValueLabel = new Label(endDate != null ? DateTimeUtils.toEuropeanDate(endDate, null) :
                        "");
                agreementsValueLabel.getStyleClass().addAll("clickable", "label-hover");
                if (agreementsInfo.getExpirationWarning()) {
                    agreementsValueLabel.getStyleClass().add("orange-label");
                }
                agreementsValueLabel.setOnMouseClicked(event -> {
                    listeners.forEach(l -> l.onAgreementClicked(summary));
                    event.consume();
                });
                // Even in this branch, the row is added only when the info is marked visible and
                // an end date exists; otherwise row 2 stays empty.
                if (agreementsInfo.getVisible() && endDate != null) {
                    body.addRow(2, agreementsLabel, agreementsValueLabel);
                }
            } else {
                final Label agreementsValueLabel = I18NControlDecorator.I18N(new Label(),
                        "physio.agreement.missing", recordLanguageProperty());
                agreementsValueLabel.getStyleClass().addAll("orange-label", "clickable", "label-hover");
                final Label agreementsLabel = I18NControlDecorator.I18N(new Label(),
                        "left-menu.agreements.missing", recordLanguageProperty());
                agreementsValueLabel.setOnMouseClicked(event -> {
                    listeners.forEach(l -> l.onAgreementMissing(summary));
                    event.consume();
                });
                if (summary.getPhysioApproach().getSessionsWithoutAgreement() > 0) {
                    final HBox valueBox = new HBox(FXConstants.PIXELS_5,
                            agreementsValueLabel, buildSessionsExclamationLabel("physio.heavy.pathology.agreement.missing"));
                    body.addRow(2, agreementsLabel, valueBox);
                } else {
                    body.addRow(2, agreementsLabel, agreementsValueLabel);
                }
            }
        }
    }

    /**
     * An APPROVED agreement active today shows its end date. An APPROVED agreement not active
     * today shows as missing. IN_TREATMENT and WAITING_FOR_INFO_PRESCRIBER show an orange
     * in-treatment text, and WAITING_FOR_INFO_PHYSIO shows a red text. Any other status, or no
     * agreement, shows the red missing row.
     */
    private void renderEAgreementStatus(final Optional<FXAgreementV2> agreementForPhysioApproach, final GridPane body, final FXPhysioApproachSummary summary) {
        if (agreementForPhysioApproach.isPresent()) {
            FXAgreementV2 eAgreement = agreementForPhysioApproach.get();
            if (eAgreement.getStatus() == AgreementStatus.APPROVED) {
                if (EAgreementUtils.isActiveOn(eAgreement, LocalDate.now())) {
                    final Label agreementsLabel = I18NControlDecorator.I18N(new Label(),
                            "left-menu.agreements", recordLanguageProperty());
                    // getEndDate() returns an Optional, and get() requires an active approved
                    // agreement to carry an end date.
                    final Label agreementsValueLabel = new Label(DateTimeUtils.toEuropeanDate(eAgreement.getEndDate().get(), null));
                    agreementsValueLabel.getStyleClass().addAll("clickable");
                    body.addRow(2, agreementsLabel, agreementsValueLabel);
                } else {
                    renderEAgreementIsMissing(body);
                }
            } else if (eAgreement.getStatus() == AgreementStatus.IN_TREATMENT
                    || eAgreement.getStatus() == AgreementStatus.WAITING_FOR_INFO_PRESCRIBER) {
                final Label agreementsLabel = I18NControlDecorator.I18N(new Label(),
                        "left-menu.agreementTitle", recordLanguageProperty());
                final Label agreementsValueLabel = I18NControlDecorator.I18N(new Label(),
                        "left-menu.agreementInTreatment", recordLanguageProperty());
                agreementsValueLabel.getStyleClass().addAll("orange-label");
                body.addRow(2, agreementsLabel, agreementsValueLabel);
            } else if (eAgreement.getStatus() == AgreementStatus.WAITING_FOR_INFO_PHYSIO) {
                final Label agreementsLabel = I18NControlDecorator.I18N(new Label(),
                        "left-menu.agreementTitle", recordLanguageProperty());
                final Label agreementsValueLabel = I18NControlDecorator.I18N(new Label(),
                        "left-menu.agreementToArgue", recordLanguageProperty());
                agreementsValueLabel.getStyleClass().addAll("red-label");
                body.addRow(2, agreementsLabel, agreementsValueLabel);
            } else {
                renderEAgreementIsMissing(body);
            }
        } else {
            renderEAgreementIsMissing(body);
        }
    }

    /**
     * Unlike the missing row built in buildAgreementsInfo, this one is red and has no click
     * handler.
     */
    private void renderEAgreementIsMissing(final GridPane body) {
        final Label agreementsValueLabel = I18NControlDecorator.I18N(new Label(),
                "physio.agreement.missing", recordLanguageProperty());
        agreementsValueLabel.getStyleClass().addAll("red-label");
        final Label agreementsLabel = I18NControlDecorator.I18N(new Label(),
                "left-menu.agreements.missing", recordLanguageProperty());
        body.addRow(2, agreementsLabel, agreementsValueLabel);
    }

    /**
     * Newlines in the title become spaces so that it fits on one label line. When the episode has
     * a localisation code or free text, the matching localisation's description is appended in
     * parentheses; "Knee\npain" would become "Knee pain (…)" with that description inside.
     */
    private String getEpisodeTitle(final FXEpisode episode) {
        final StringBuilder title = new StringBuilder(episode.getTitle().replaceAll("\n", " "));
        if (StringUtils.isNotBlank(episode.getLocalisationCode())
                || StringUtils.isNotBlank(episode.getLocalisationFreeText())) {
            final Localisation localisation = FXEpisodeUtility.findLocalisation(getLocalisations(), episode);
            title.append(" ").append("(").append(localisation.getDescription(getRecordLanguage())).append(")");
        }
        return title.toString();
    }

    /**
     * The strip is white for the current sub-contact and grey otherwise. It shows a bulleted
     * caption, the action date text and a calendar whose text field is hidden, so only its picker
     * is used. The confidentiality button is added only for the current sub-contact, and the
     * delete button only when the sub-contact is removable.
     */
    private StackPane buildSubContactInfoPane(final FXSubContactInfo subContactInfo) {
        final StackPane stackPane = new StackPane();
        if (subContactInfo.getCurrent()) {
            stackPane.getStyleClass().addAll(WHITE_BG, "background-radius-5px");
        } else {
            stackPane.getStyleClass().addAll(LIGHT_GREY_BG, "background-radius-5px");
        }
        stackPane.setAlignment(Pos.CENTER);
        stackPane.setPrefHeight(FXConstants.PIXELS_30);

        final BorderPane borderPane = new BorderPane();
        borderPane.setPadding(new Insets(0, FXConstants.PIXELS_5, 0, FXConstants.PIXELS_5));
        final Label title = new Label("\u25CF " + I18NUtility.getMessage("physio.contact.summary.contactof",
                getRecordLanguage()));
        final Label dateLabel = new Label();
        final FXContact contact = subContactInfo.getSubContact().getContact();

        // The initializer block registers both the date and the mask as dependencies, so the text
        // is recomputed when either changes.
        dateLabel.textProperty().bind(new StringBinding() {
            {
                bind(contact.actionDateProperty());
                bind(contact.actionDateMaskProperty());
            }

            @Override
            protected String computeValue() {
                return DateTimeUtils.toEuropeanDate(contact.getActionDate(), contact.getActionDateMask());
            }
        });
        propertiesToUnbind.add(dateLabel.textProperty());

        final FXCalendar calendar = FXApplicationUtility.buildCalenderField(getRecordLanguage().getLocale(), 0);
        calendar.hideTextField();
        // Picking a date writes it back to the contact through the synced bidirectional binding.
        // The date label above then updates through its own binding.
        calendar.valueProperty().bindBidirectional(SyncProperties.sync(contact.actionDateProperty()));
        // DateMaskStringConverter converts between the calendar's string date format and the
        // contact's date mask.
        calendar.dateFormatProperty().bindBidirectional(SyncProperties.sync(contact.actionDateMaskProperty()),
                DateMaskStringConverter.getInstance());
        // The date cannot be changed for an executed treatment or a remote consultation
        calendar.disableProperty()
                .bind(executedTreatmentProperty()
                        .or(contact.locationTypeProperty().isEqualTo(ContactLocationType.VIDEO_CONSULTATION))
                        .or(contact.locationTypeProperty().isEqualTo(ContactLocationType.TELEPHONE_CONSULTATION)));
        // Recorded so that the next setPhysioApproachSummaries call can undo both bidirectional
        // bindings.
        contactDatePropertiesToUnbind.put(calendar.valueProperty(), contact);
        contactDateFormatPropertiesToUnbind.put(calendar.dateFormatProperty(), contact);

        final HBox box = new HBox(FXConstants.PIXELS_2, title, dateLabel, calendar);
        box.setAlignment(Pos.CENTER_LEFT);
        borderPane.setCenter(box);
        BorderPane.setAlignment(title, Pos.CENTER_LEFT);
        final HBox buttonBox = new HBox(FXConstants.PIXELS_5);
        buttonBox.setAlignment(Pos.CENTER);
        borderPane.setRight(buttonBox);
        BorderPane.setAlignment(buttonBox, Pos.CENTER_LEFT);

        final FXSubContact subContact = subContactInfo.getSubContact();
        if (subContactInfo.getCurrent()) {
            buttonBox.getChildren().add(buildConfidentialityButton(subContact));
        }
        if (subContactInfo.getRemovable()) {
            final Button button = new Button();
            button.getStyleClass().addAll("transparent-button", "delete-button");
            button.setOnAction(event -> listeners.forEach(l -> l.onSubContactDelete(subContact)));
            buttonBox.getChildren().add(button);
        }

        stackPane.getChildren().add(borderPane);
        return stackPane;
    }

    private BooleanProperty editModeProperty() {
        return this.editMode;
    }

    /**
     * Shows the approach's active counter. With TARIFICATION read access, a link-style button is
     * added that passes the physio approach to onCounterCorrectionButtonClicked.
     */
    private void buildCounterNode(final FXPhysioApproachSummary summary, final GridPane body) {
        final Label counterLabel = I18NControlDecorator.I18N(new Label(), "left-menu.counter",
                recordLanguageProperty());
        final Label counterValueLabel = new Label(String.valueOf(summary.getPhysioApproach().getActiveCounter()));
        counterValueLabel.setPadding(new Insets(FXConstants.PIXELS_2, 0, 0, 0));

        final HBox counterValueBox;
        if (accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES)) {
            final TransparentButton counterCorrectionButton = new TransparentButton();
            counterCorrectionButton.getStyleClass().add("link-button");
            counterCorrectionButton
                    .setOnAction(event -> listeners
                            .forEach(l -> l.onCounterCorrectionButtonClicked(summary.getPhysioApproach())));
            counterValueBox = new HBox(FXConstants.PIXELS_10,
                    counterValueLabel, counterCorrectionButton);
        } else {
            counterValueBox = new HBox(FXConstants.PIXELS_10,
                    counterValueLabel);
        }

        body.addRow(1, counterLabel, counterValueBox);
    }

    /**
     * Shows the number of contacts mapped to this summary. A missing entry, or a map that was
     * never set, gives 0, because the getter falls back to an empty map.
     */
    private void buildOtherCounterNode(final FXPhysioApproachSummary summary, final GridPane body) {
        final Label counterLabel = I18NControlDecorator.I18N(new Label(),
                "left-menu.counter.other", recordLanguageProperty());
        final Label counterValueLabel = new Label(String.valueOf(getAmountOfContactsForPhysioApproachSummaries()
                .getOrDefault(summary, 0L)));
        counterValueLabel.setPadding(new Insets(FXConstants.PIXELS_2, 0, 0, 0));

        final HBox counterValueBox = new HBox(FXConstants.PIXELS_10,
                counterValueLabel);
        body.addRow(1, counterLabel, counterValueBox);
    }

    /**
     * The tooltip and the icon are both recomputed from the sub-contact's confidentiality, so a
     * choice made in the menu updates the button in place. The binding reuses one Tooltip instance
     * and only changes its text.
     */
    private TransparentButton buildConfidentialityButton(final FXSubContact subContact) {
        final TransparentButton transparentButton = new TransparentButton();
        transparentButton.tooltipProperty().bind(new ObjectBinding<Tooltip>() {
            final Tooltip toolTip = new Tooltip();

            {
                bind(SyncProperties.sync(subContact.confidentialityProperty()));
            }

            @Override
            protected Tooltip computeValue() {
                toolTip.setText(I18NUtility.getMessageForLanguage(
                        subContact.getConfidentiality(), getRecordLanguage()));
                return toolTip;
            }
        });
        // Both bindings are recorded so that the next rebuild releases them.
        propertiesToUnbind.add(transparentButton.tooltipProperty());

        transparentButton.graphicProperty().bind(new ObjectBinding<Node>() {

            {
                bind(SyncProperties.sync(subContact.confidentialityProperty()));
            }

            @Override
            protected Node computeValue() {
                return FXApplicationUtility.getConfidentialityIcon(subContact.getConfidentiality());
            }
        });
        propertiesToUnbind.add(transparentButton.graphicProperty());

        transparentButton.setOnAction(event -> {
            // The menu opens 1.5 button widths right of and 1.5 button heights below the point
            // returned by FXUtils.getClickCoordinates; for a 20×20 button, that is 30 px right and
            // 30 px down.
            final Point2D point2D = FXUtils.getClickCoordinates(getScene(), transparentButton);
            createConfidentialityMenu(subContact)
                    .show(transparentButton,
                            point2D.getX() + (transparentButton.getWidth() + (transparentButton.getWidth() / 2)),
                            point2D.getY() + (transparentButton.getHeight() + (transparentButton.getHeight() / 2)));
            event.consume();
        });
        return transparentButton;
    }

    /**
     * A new menu is built on every click, listing the configured confidentialities with the
     * current value preselected. A non-null selection is stored on the sub-contact, which is
     * marked dirty before listeners are told it changed.
     */
    private ChoiceMenu<ConfidentialityType> createConfidentialityMenu(final FXSubContact subContact) {
        final ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[0]);
        final ChoiceMenu<ConfidentialityType> choiceMenu = new ChoiceMenu<>(
                confidentialityTypes,
                FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()),
                subContact.getConfidentiality());
        choiceMenu.selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                subContact.setConfidentiality(newValue);
                subContact.setDirty(true);
                listeners.forEach(PhysioApproachSummaryViewListener::onSubContactConfidentialityChanged);
            }
        });
        return choiceMenu;
    }

    /**
     * The 7 px minimum width keeps a label that has only a CSS style and no text, such as the
     * header arrow, from collapsing.
     */
    private Label buildLabel(final String... styleClass) {
        final Label label = new Label();
        label.setMinWidth(FXConstants.PIXELS_7);
        label.getStyleClass().addAll(styleClass);
        return label;
    }

    /**
     * Adds the base "text" style class before the given ones.
     */
    private Text buildText(final String... styleClass) {
        final Text text = new Text();
        text.getStyleClass().add("text");
        text.getStyleClass().addAll(styleClass);
        return text;
    }

    /**
     * The tooltip text is resolved once, in the record language current at build time. The click
     * is consumed so that it does not also open the card's contact.
     */
    private Label buildSessionsExclamationLabel(final String key) {
        final Label label = new Label();
        label.getStyleClass().add("sessions-exclamation");
        label.setTooltip(new Tooltip(I18NUtility.getMessageForLanguage(key, getRecordLanguage())));
        label.setOnMouseClicked(event -> {
            listeners.forEach(PhysioApproachSummaryViewListener::onSessionsExclamationClicked);
            event.consume();
        });
        return label;
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguage;
    }

    private Language getRecordLanguage() {
        return recordLanguage.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.setValue(recordLanguage);
    }

    private List<ConfidentialityType> getConfidentialities() {
        return confidentialities;
    }

    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        this.confidentialities = confidentialities;
    }

    /**
     * A null list is replaced by an empty one on access, so getEpisodeTitle always passes
     * FXEpisodeUtility.findLocalisation a list. setLocalisations(null) is handled the same way on
     * the next access.
     */
    private List<Localisation> getLocalisations() {
        if (localisations == null) {
            localisations = new ArrayList<>();
        }
        return localisations;
    }

    public void setLocalisations(final List<Localisation> localisations) {
        this.localisations = localisations;
    }

    private boolean isEditMode() {
        return this.editMode.get();
    }

    public void setEditMode(final boolean editMode) {
        this.editModeProperty().set(editMode);
    }

    private BooleanProperty executedTreatmentProperty() {
        return executedTreatment;
    }

    public void setEAgreementsForPhysioApproachSummaries(final Map<FXPhysioApproachSummary, FXEAgreement> eAgreementsForPhysioApproachSummaries) {
        this.eAgreementsForPhysioApproachSummaries = eAgreementsForPhysioApproachSummaries;
    }

    /**
     * Returns the caller's map when set, or an immutable empty map, so lookups yield null instead
     * of throwing.
     */
    public Map<FXPhysioApproachSummary, FXEAgreement> getEAgreementsForPhysioApproachSummaries() {
        return Objects.requireNonNullElseGet(eAgreementsForPhysioApproachSummaries, Map::of);
    }

    public void setAmountOfContactsForPhysioApproachSummaries(final Map<FXPhysioApproachSummary, Long> amountOfContactsForPhysioApproachSummaries) {
        this.amountOfContactsForPhysioApproachSummaries = amountOfContactsForPhysioApproachSummaries;
    }

    /**
     * Falls back to an immutable empty map, so buildOtherCounterNode's getOrDefault returns 0
     * until a map is provided.
     */
    public Map<FXPhysioApproachSummary, Long> getAmountOfContactsForPhysioApproachSummaries() {
        return Objects.requireNonNullElseGet(amountOfContactsForPhysioApproachSummaries, Map::of);
    }
}
