/*
 * Builds a dashboard card summarising one physio care approach from an FXPhysioApproachSummary. It
 * has a title row with an eAgreement icon and a close button, then three blocks: contact dates and
 * last invoice; contact and agreement counts; and prescription, un-invoiced session and payer
 * information. Every control is created lazily by its getter and cached in a field, so render, the
 * access rules in the constructor and the public setOn methods all reach the same instances,
 * whatever their order. Texts are built by I18NControlDecorator from a message key or a
 * Language-taking function together with languageProperty, which the constructor binds to the
 * record language.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.bindings.corilus.tarifplus.AtTheExpenseOf;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContactInfo;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.function.Function;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class PhysioApproachDashboardPane extends VBox {
    private final ObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");
    private final FXPhysioApproachSummary physioApproachSummary;
    /**
     * Contact count shown by the contact-count text; it is supplied by the caller rather than read
     * from the summary.
     */
    private final long amountOfContactsForSummary;
    private Button closeButton;
    private Label titleLabel;
    private Button openContactButton;
    private Label contactCountLabel;
    private Button addPrescriptionButton;
    private Label prescriptionCountLabel;
    private Label unInvoicedSessionsLabel;
    private Label atTheExpenseOfLabel;
    private Button addAgreementButton;
    private Label agreementCountLabel;
    private Label lastInvoicePaidLabel;
    /**
     * Used only to read the eAgreement feature flag when deciding whether the add buttons are
     * disabled.
     */
    private Context context;

    public PhysioApproachDashboardPane(final FXPhysioApproachSummary physioApproachSummary, final long amountOfContactsForSummary, final ViewManager viewManager, final ObjectProperty<Language> recordLanguage, final Context context) {
        this.physioApproachSummary = physioApproachSummary;
        this.amountOfContactsForSummary = amountOfContactsForSummary;
        this.context = context;
        // Binding the language before render means the property already holds the record language
        // when the translated controls are created.
        languageProperty().bind(recordLanguage);

        setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_10, FXConstants.PIXELS_5));
        getStyleClass().addAll("bright-grey-background");
        // Render must run before the access rules so that each rule targets the same cached
        // controls that were just placed in the layout.
        render(physioApproachSummary);

        final AccessAttributes
            contactReadAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT).crudTypes(CRUDType.READ).build(),
            prescriptionCreateAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PHYSIO_PRESCRIPTION).crudTypes(CRUDType.CREATE).build(),
            agreementCreateAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_AGREEMENT).crudTypes(CRUDType.CREATE).build(),
            tarifPlusAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();
        
        // With HIDE, each control is hidden when the current user lacks the right: reading
        // contacts, creating prescriptions or agreements, and reading tarification for the unpaid
        // marker. The agreement button and the marker get their rule here even when render left
        // them out of the layout.
        viewManager.applyAccessAttributes(getOpenContactButton(), contactReadAttributes, ViewAccessAction.HIDE);
        viewManager.applyAccessAttributes(getAddPrescriptionButton(), prescriptionCreateAttributes, ViewAccessAction.HIDE);
        viewManager.applyAccessAttributes(getAddAgreementButton(), agreementCreateAttributes, ViewAccessAction.HIDE);
        viewManager.applyAccessAttributes(getLastInvoicePaidLabel(), tarifPlusAttributes, ViewAccessAction.HIDE);

        // Prescriptions cannot be added for an approach with the "other" pathology
        final BooleanBinding isNotCareApproachOther = Bindings.createBooleanBinding(() -> physioApproachSummary.getPhysioApproach().getPhysioPathology().getCode().equals("other"))
                .not();
        getAddPrescriptionButton().visibleProperty()
                .bind(isNotCareApproachOther);
    }

    /**
     * The handler goes on the lazily created close button, so it can be set before or after the
     * pane is shown; a later call replaces the earlier handler.
     */
    public void setOnClose(final EventHandler<ActionEvent> onClose) {
        getCloseButton().setOnAction(onClose);
    }

    /**
     * Created on first call and cached. The constructor already calls it, so callers always
     * receive the instance that sits in the layout and falls under the contact-read rule.
     */
    public Button getOpenContactButton() {
        if (openContactButton == null) {
            final Button openContactButton = I18NControlDecorator.I18N(new Button(), "physio.dashboard.healthapproach.opencontact", languageProperty());
            openContactButton.setPrefWidth(FXConstants.PIXELS_100);
            openContactButton.getStyleClass()
                    .add("emr-small-button");
            this.openContactButton = openContactButton;
        }
        return openContactButton;
    }

    public void setOnOpenContact(final EventHandler<ActionEvent> onOpenContact) {
        getOpenContactButton().setOnAction(onOpenContact);
    }

    public void setOnAddPrescription(final EventHandler<ActionEvent> onAddPrescription) {
        getAddPrescriptionButton().setOnAction(onAddPrescription);
    }

    /**
     * The contact, prescription and agreement count labels are underlined texts that act as links
     * through these mouse-click handlers.
     */
    public void setOnContactCountClicked(final EventHandler<MouseEvent> onContactCountClicked) {
        getContactCountLabel().setOnMouseClicked(onContactCountClicked);
    }

    public void setOnPrescriptionCountClicked(final EventHandler<MouseEvent> onPrescriptionCountClicked) {
        getPrescriptionCountLabel().setOnMouseClicked(onPrescriptionCountClicked);
    }

    public void setOnAddAgreement(final EventHandler<ActionEvent> onAddAgreement) {
        getAddAgreementButton().setOnAction(onAddAgreement);
    }

    public void setOnAgreementCountClicked(final EventHandler<MouseEvent> onAgreementCountClicked) {
        getAgreementCountLabel().setOnMouseClicked(onAgreementCountClicked);
    }

    /**
     * The handler can only fire while the marker is in the layout, which render arranges only for
     * an unpaid last invoice.
     */
    public void setOnLastInvoicePaidClicked(final EventHandler<MouseEvent> onLastInvoicePaidClicked) { getLastInvoicePaidLabel().setOnMouseClicked(onLastInvoicePaidClicked); }

    public ObjectProperty<Language> languageProperty() {
        return language;
    }

    public Language getLanguage() {
        return language.get();
    }

    /**
     * The constructor binds this property, so calling set here throws while that binding is in
     * place.
     */
    public void setLanguage(final Language language) {
        this.language.set(language);
    }

    /**
     * Appends three children to this VBox in order: the top row, a separator and the centre grid.
     * It is called once from the constructor; calling it again would add duplicates.
     */
    private void render(final FXPhysioApproachSummary physioApproachSummary) {
        final Image image = new Image(FXTools.getResource("/images/laptop-medical.fw.png"));
        final Label imageLabel = new Label();
        imageLabel.setGraphic(new StackPane(new Label("", new ImageView(image))));
        // This sets visibility only, not the managed flag, so the icon keeps its space in the
        // title row even when the approach does not use eAgreement.
        imageLabel.setVisible(physioApproachSummary.getPhysioApproach().getUsesEAgreement());

        final HBox titleBox = new HBox(getTitleLabel(), imageLabel);
            titleBox.setSpacing(FXConstants.PIXELS_5);
            titleBox.setPadding(new Insets(FXConstants.PIXELS_5));

        final HBox closeBox = new HBox(getCloseButton());
            closeBox.setAlignment(Pos.TOP_CENTER);

        final BorderPane top = new BorderPane();
            top.setLeft(titleBox);
            top.setRight(closeBox);
            top.setPadding(new Insets(0d, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_5));
        getChildren().add(top);

        final Separator separator = new Separator();
            separator.setOrientation(Orientation.HORIZONTAL);
            separator.setHalignment(HPos.CENTER);
            separator.getStyleClass().add("grey-separator");
        getChildren().add(separator);

        final GridPane centerGrid = new GridPane();
            // The percent widths 28 + 2 + 33 + 2 + 35 add up to 100. The two 2% columns hold the
            // vertical separators between the three blocks.
            centerGrid.getColumnConstraints().addAll(
                    buildColumnConstraints(28d),
                    buildColumnConstraints(2d),
                    buildColumnConstraints(33d),
                    buildColumnConstraints(2d),
                    buildColumnConstraints(35d));
            centerGrid.addRow(0,
                    buildContactDateInfo(physioApproachSummary),
                    buildHorizontalSeparator(),
                    buildContactCountInfo(),
                    buildHorizontalSeparator(),
                    buildPrescriptionsInfo());
        getChildren().add(centerGrid);
    }

    /**
     * Two-column grid with captions right-aligned in the 60% column and values left-aligned in the
     * 40% column. The rows are first contact, last contact and last invoiced date.
     */
    private Node buildContactDateInfo(final FXPhysioApproachSummary summary) {
        final GridPane gridPane = buildGridPane(
                buildColumnConstraints(60d),
                buildColumnConstraints(40d));
            gridPane.setPadding(new Insets(FXConstants.PIXELS_20, 0d, 0d, 0d));
        final FXContactInfo contactInfo = summary.getContactInfo();
        gridPane.addRow(0,
            buildI18NLabelBox("physio.dashboard.healthapproach.firstcontact"),
            buildLabelBox(DateTimeUtils.toEuropeanDate(contactInfo.getFirstContactDate(), null)));
        gridPane.addRow(1,
            buildI18NLabelBox("physio.dashboard.healthapproach.lastcontact"),
            buildLabelBox(DateTimeUtils.toEuropeanDate(contactInfo.getLastContactDate(), null)));

        // The value box is kept in a variable because the unpaid marker may be appended beside the
        // date.
        HBox lastInvoice = buildLabelBox(DateTimeUtils.toEuropeanDate(summary.getPhysioApproach().getLastInvoicedDate(), null));
        // Show a warning marker when the last invoice has not been paid yet
        if (summary.getPhysioApproach().getLastInvoicedDate() != null && !summary.getPhysioApproach().getLastInvoicePaid()) {
            lastInvoice.setSpacing(FXConstants.PIXELS_5);
            // The marker is one cached label, so it can sit only in this box; render builds this
            // block once.
            lastInvoice.getChildren().add(getLastInvoicePaidLabel());
        }

        gridPane.addRow(2,
            buildI18NLabelBox("physio.dashboard.healthapproach.lastinvoiced"),
            lastInvoice);
        return gridPane;
    }

    /**
     * The agreement row is optional. When it is absent, the agreement button still exists because
     * the constructor applies its access rule, but the button never enters the layout.
     */
    private Node buildContactCountInfo() {
        final GridPane gridPane = buildGridPane(
                buildColumnConstraints(60d),
                buildColumnConstraints(40d));
            gridPane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_15, 0d, 0d));
            // Overrides the 5 px vertical gap set by buildGridPane, spacing the contact and
            // agreement rows further apart.
            gridPane.setVgap(FXConstants.PIXELS_15);

        gridPane.addRow(0,
                buildContainer(getContactCountLabel(), Pos.CENTER_RIGHT),
                getOpenContactButton());
        if (physioApproachSummary.getAgreementsInfo() != null && physioApproachSummary.getAgreementsInfo().getVisible()){
            gridPane.addRow(1,
                    buildContainer(getAgreementCountLabel(), Pos.CENTER_RIGHT),
                    addInfoWhenDisabled(getAddAgreementButton()));
        }
        return gridPane;
    }

    /**
     * Rows 1 and 2 each fill a single right-aligned cell in the 60% column, below the prescription
     * count and its add button.
     */
    private Node buildPrescriptionsInfo() {
        final GridPane gridPane = buildGridPane(
                buildColumnConstraints(60d),
                buildColumnConstraints(40d));
            gridPane.setPadding(new Insets(FXConstants.PIXELS_10, 0d, 0d, 0d));
        gridPane.addRow(0,
            buildContainer(getPrescriptionCountLabel(), Pos.CENTER_RIGHT),
                addInfoWhenDisabled(getAddPrescriptionButton()));
        gridPane.addRow(1,
                buildContainer(getUnInvoicedSessionsLabel(), Pos.CENTER_RIGHT));
        gridPane.addRow(2,
                buildContainer(getAtTheExpenseOfLabel(), Pos.CENTER_RIGHT));
        return gridPane;
    }

    /**
     * Produces a vertical separator for the narrow columns of the centre grid, pushed 7 px down by
     * a top margin.
     */
    private Node buildHorizontalSeparator() {
        final Separator separator = new Separator();
            separator.setOrientation(Orientation.VERTICAL);
            separator.setHalignment(HPos.CENTER);
            separator.getStyleClass().add("grey-separator");
            GridPane.setMargin(separator, new Insets(FXConstants.PIXELS_7, 0d, 0d, 0d));
        return separator;
    }

    /**
     * Shared base for the three blocks: 5 px vertical and 10 px horizontal gaps, an 80 px minimum
     * height, and the given column widths in order.
     */
    private GridPane buildGridPane(final ColumnConstraints... columnConstraints) {
        final GridPane gridPane = new GridPane();
            gridPane.setVgap(FXConstants.PIXELS_5);
            gridPane.setHgap(FXConstants.PIXELS_10);
            gridPane.setMinHeight(FXConstants.PIXELS_80);
            gridPane.getColumnConstraints().addAll(columnConstraints);
        return gridPane;
    }

    /**
     * The translated caption is right-aligned so it sits against its value in the next column.
     */
    private Node buildI18NLabelBox(final String textKey) {
        return buildContainer(I18NControlDecorator.I18N(new Label(), textKey, languageProperty()), Pos.CENTER_RIGHT);
    }

    private HBox buildLabelBox(final String text) {
        return buildContainer(new Label(text), Pos.CENTER_LEFT);
    }

    private HBox buildContainer(final Node node, final Pos alignment) {
        final HBox container = new HBox(node);
        container.setAlignment(alignment);
        return container;
    }

    /**
     * In a GridPane a percent width takes priority over preferred widths, so columns split the
     * available width by these ratios.
     */
    private ColumnConstraints buildColumnConstraints(final double percentWidth) {
        final ColumnConstraints columnConstraints = new ColumnConstraints();
            columnConstraints.setPercentWidth(percentWidth);
        return columnConstraints;
    }

    /**
     * Private, so outside code reaches this button only through setOnClose.
     */
    private Button getCloseButton() {
        if (closeButton == null) {
            final Button closeButton = new TransparentButton();
                closeButton.getStyleClass().add("close-button");
            this.closeButton = closeButton;
        }
        return closeButton;
    }

    /**
     * The disable rule is attached at creation, so the button is disabled from the start whenever
     * the approach uses eAgreement and the action flag is off.
     */
    private Button getAddPrescriptionButton() {
        if (addPrescriptionButton == null) {
            final Button addPrescriptionButton = I18NControlDecorator.I18N(new Button(), "physio.dashboard.healthapproach.addprescription", languageProperty());
                addPrescriptionButton.setPrefWidth(FXConstants.PIXELS_100);
                addPrescriptionButton.getStyleClass().add("emr-small-button");
            disableIfEAgreementActionsNotEnabled(addPrescriptionButton);
            this.addPrescriptionButton = addPrescriptionButton;
        }
        return addPrescriptionButton;
    }

    private Label getTitleLabel() {
        if (titleLabel == null) {
            // Yields an empty title while the language, the summary or its contact info is
            // missing. Otherwise FXHealthApproachUtility composes the title from the approach and
            // episode in that language.
            final Function<Language, String> textFunction = language -> {
                final FXPhysioApproachSummary summary = getPhysioApproachSummary();
                return language != null && summary != null && summary.getContactInfo() != null
                        ? FXHealthApproachUtility.getHealthApproachTitle(summary.getPhysioApproach(), summary.getEpisode(), language)
                        : "";
            };
            final Label titleLabel = I18NControlDecorator.I18N(new Label(), textFunction, languageProperty());
                titleLabel.getStyleClass().addAll("module-sub-title", "bold-text", "font15");
                titleLabel.setMaxWidth(FXConstants.PIXELS_750);
            this.titleLabel = titleLabel;
        }
        return titleLabel;
    }

    private Label getContactCountLabel() {
        if (contactCountLabel == null) {
            // The count comes from amountOfContactsForSummary, not from the summary; the summary
            // only has to carry contact info for the text to appear. For example, 4 is passed as
            // the sole argument of the contactcount message.
            final Function<Language, String> textFunction = language -> {
                final FXPhysioApproachSummary summary = getPhysioApproachSummary();
                return language != null && summary != null && summary.getContactInfo() != null
                        ? I18NUtility.getMessageForLanguage("physio.dashboard.healthapproach.contactcount", language, amountOfContactsForSummary)
                        : "";
            };
            final Label link = I18NControlDecorator.I18N(new Label(), textFunction, languageProperty());
                link.getStyleClass().add("underline");
            contactCountLabel = link;
        }
        return contactCountLabel;
    }

    private Label getPrescriptionCountLabel() {
        if (prescriptionCountLabel == null) {
            final Function<Language, String> textFunction = language -> {
                final FXPhysioApproachSummary summary = getPhysioApproachSummary();
                // Requires approach details; the number of prescriptions is the sole message
                // argument.
                return language != null && summary != null && summary.getPhysioApproachDetails() != null
                        ? I18NUtility.getMessageForLanguage("physio.dashboard.healthapproach.prescriptioncount", language, summary.getPhysioApproachDetails().getNumberOfPrescriptions())
                        : "";
            };
            final Label link = I18NControlDecorator.I18N(new Label(), textFunction, languageProperty());
                link.getStyleClass().add("underline");
            prescriptionCountLabel = link;
        }
        return prescriptionCountLabel;
    }

    private Label getUnInvoicedSessionsLabel() {
        if (unInvoicedSessionsLabel == null) {
            final Function<Language, String> textFunction = language -> {
                final FXPhysioApproachSummary summary = getPhysioApproachSummary();
                // The approach's unattested sessions are what this label reports as un-invoiced.
                return language != null && summary != null && summary.getPhysioApproach() != null
                        ? I18NUtility.getMessageForLanguage("physio.dashboard.healthapproach.uninvoicedsessions", language, summary.getPhysioApproach().getUnattestedSessions())
                        : "";
            };
            unInvoicedSessionsLabel = I18NControlDecorator.I18N(new Label(), textFunction, languageProperty());
        }
        return unInvoicedSessionsLabel;
    }

    private Label getAtTheExpenseOfLabel() {
        if (atTheExpenseOfLabel == null) {
            final Function<Language, String> textFunction = language -> {
                final FXPhysioApproachSummary summary = getPhysioApproachSummary();
                // Translation happens in two steps: asString first translates the payer, and that
                // text then becomes the argument of the attheexpenseof message.
                return language != null && summary != null && summary.getPaymentOptions() != null
                        ? I18NUtility.getMessageForLanguage("physio.dashboard.healthapproach.attheexpenseof", language, asString(summary.getPaymentOptions().getAtTheExpenseOf(), language))
                        : "";
            };
            atTheExpenseOfLabel = I18NControlDecorator.I18N(new Label(), textFunction, languageProperty());
        }
        return atTheExpenseOfLabel;
    }

    /**
     * Maps PATIENT to the patient text, THIRD_PAYER to the mutuality text, and every other
     * constant to the other text, all in the given language.
     */
    private String asString(final AtTheExpenseOf atTheExpenseOf, final Language language) {
        switch (atTheExpenseOf) {
            case PATIENT:
                return I18NUtility.getMessageForLanguage("physio.dashboard.healthapproach.attheexpenseof.patient", language);
            case THIRD_PAYER:
                return I18NUtility.getMessageForLanguage("physio.dashboard.healthapproach.attheexpenseof.mutuality", language);
            default:
                return I18NUtility.getMessageForLanguage("physio.dashboard.healthapproach.attheexpenseof.other", language);
        }
    }

    private Button getAddAgreementButton() {
        if (addAgreementButton == null) {
            final Button addAgreementButton = I18NControlDecorator.I18N(new Button(), "physio.dashboard.healthapproach.addagreement", languageProperty());
            addAgreementButton.setPrefWidth(FXConstants.PIXELS_100);
            addAgreementButton.getStyleClass().add("emr-small-button");
            disableIfEAgreementActionsNotEnabled(addAgreementButton);
            this.addAgreementButton = addAgreementButton;
        }
        return this.addAgreementButton;
    }

    // Disabled when the approach uses eAgreement but eAgreement actions are not enabled by feature flag
    private void disableIfEAgreementActionsNotEnabled(final Button button) {
        // This anonymous binding has no dependencies, so its value is computed once on first read
        // and never invalidated; a flag switched on later does not re-enable the button. For
        // example, an approach that uses eAgreement with the flag off gives true, so the button is
        // disabled.
        button.disableProperty().bind(new BooleanBinding() {
            @Override
            protected boolean computeValue() {
                return physioApproachSummary.getPhysioApproach().getUsesEAgreement() && !context.getMainLocalContext()
                    .isFeatureFlagEnabled("emrserver.physio.eagreement.enableActions");
            }
        });
    }

    // Wraps the button with an info icon that is only visible while the button is disabled
    private HBox addInfoWhenDisabled(final Button button) {
        final Label info = new Label();
        info.getStyleClass().add("information-button");
        final Tooltip tooltip = I18NControlDecorator.I18N(new Tooltip(), "physio.availableInCCPWeb", languageProperty());
        tooltip.setAutoHide(true);

        info.setTooltip(tooltip);
        // A click shows the tooltip at the pointer position, in addition to the usual hover
        // display; autoHide closes it once focus moves away.
        info.setOnMouseClicked(event -> tooltip.show(info, event.getScreenX(), event.getScreenY()));
        // The icon's visibility follows the button's disabled state, so it appears exactly when
        // the eAgreement rule blocks the action.
        info.visibleProperty().bind(button.disableProperty());

        final HBox hBox = new HBox(button, info);
        hBox.setSpacing(FXConstants.PIXELS_5);
        return hBox;
    }

    /**
     * Reached by render only when agreements info is visible, or else through
     * setOnAgreementCountClicked. The text needs non-null agreements info and shows its count.
     */
    private Label getAgreementCountLabel() {
        if (agreementCountLabel == null) {
            final Function<Language, String> textFunction = language -> {
                final FXPhysioApproachSummary summary = getPhysioApproachSummary();
                return language != null && summary != null && summary.getAgreementsInfo() != null
                        ? I18NUtility.getMessageForLanguage("physio.dashboard.healthapproach.agreementcount", language, summary.getAgreementsInfo().getCount())
                        : "";
            };
            final Label link = I18NControlDecorator.I18N(new Label(), textFunction, languageProperty());
            link.getStyleClass().add("underline");
            agreementCountLabel = link;
        }
        return agreementCountLabel;
    }

    /**
     * Icon-only marker with no text, styled as a clickable exclamation, carrying a translated
     * tooltip from the lastInvoicePaid key.
     */
    private Label getLastInvoicePaidLabel() {
        if (lastInvoicePaidLabel == null) {
            final Label lastInvoicePaidLabel = new Label();
            lastInvoicePaidLabel.getStyleClass().addAll("sessions-exclamation", "clickable");
            final Tooltip lastInvoicePaidTooltip = I18NControlDecorator.I18N(new Tooltip(), "physio.dashboard.healthapproach.lastInvoicePaid", languageProperty());
            lastInvoicePaidLabel.setTooltip(lastInvoicePaidTooltip);
            this.lastInvoicePaidLabel = lastInvoicePaidLabel;
        }
        return lastInvoicePaidLabel;
    }

    /**
     * Returns the final field, so the null checks in the text functions matter only when the
     * constructor received null.
     */
    private FXPhysioApproachSummary getPhysioApproachSummary() {
        return physioApproachSummary;
    }
}
