/*
 * Shows a patient's GMR record inside a titled member-data box. getContent builds the layout once
 * and creates the labels that every later setter writes to, and buildBottomPane adds only the
 * action buttons the access manager allows. setGMR binds the detail labels to a contact person's
 * properties so they follow later edits, and setMCNGMR does the same for a second response shown
 * in its own pane below. Each set call first unbinds and blanks the previous bindings, so one box
 * can be reused as the shown record changes. Rows with an empty value are hidden, and because
 * their managed flag follows visibility, they take no layout space.
 */
package be.seldetor.emr.client.view.javafx.reimbursement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.MemberDataBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import org.apache.commons.lang3.StringUtils;

/**
 * Extends MemberDataBox, which supplies the title key, context, access manager, buttonBox and the
 * last-updated display; the overrides near the end of the class feed it content, buttons and the
 * bottom pane.
 */
public class FXGMRMemberDataBox extends MemberDataBox {
    /**
     * Starts false and is changed only through setLabelPrinterConfigured.
     */
    private final BooleanProperty labelPrinterConfigured = new SimpleBooleanProperty(false);
    /**
     * Last response passed to setMCNGMR; when it is non-null, the next call knows there are MCN
     * bindings to remove first.
     */
    private FXGMRResponse mcnResponse;
    /**
     * The error widgets are created in getContent, so setGMRError and showErrorContactInformation
     * can only be called after the content has been built.
     */
    private VBox errorContactInformationVBox;
    private TextFlow errorGMRTextFlow;
    private GridPane periodPane;
    private GridPane prolongedDatePane;
    private GridPane paymentPane;
    private Label noTitular;
    private Label titular;
    private Label gmrPeriod;
    private Label gmrProlongedDate;
    private Label payment;
    private TextFlow extraInformationTextFlow;
    private Button createGMRButton;
    private Button prolongGMRButton;
    private Button stopGMRButton;
    private Label gmrCreationSuccessPayment;
    private BorderPane mcnBorderPane;
    private Label mcnTitular;
    private Label mcnNihii;
    private Label mcnDate;
    private Label GMDNihii;
    private Label noGMDNihii;
    private Label country;
    private Label postalCode;
    private Label municipality;
    private Label street;
    private Label busLabel;
    private Label houseNumberLabel;
    private Label landLine;
    private Label gsm;
    private Label fax;
    private Label email;
    private GridPane countryPane;
    private GridPane postalCodePane;
    private GridPane municipalityPane;
    private GridPane streetPane;
    private GridPane landLinePane;
    private GridPane gsmPane;
    private GridPane faxPane;
    private GridPane emailPane;
    private GridPane gmdNihiiPane;
    private Button takeOverButton;
    private VBox gmrCreationSuccessBox;
    private VBox gmrAutomaticProlongMessageBox;
    /**
     * Both are built lazily by their getters and then cached, so getButtons can test access on
     * every call without rebuilding them.
     */
    private AccessAttributes createAccessAttributesForGMR;
    private AccessAttributes updateAccessAttributesForGMR;
    private Label GMDNihiiKeyLabel;
    private Label titularKeyLabel;
    private Button editGMRButton;

    /**
     * No nodes are built here; every label and pane field stays null until getContent runs.
     */
    public FXGMRMemberDataBox(final AccessManager accessManager, final Context context) {
        super("gmr.title", accessManager, context);
    }

    /**
     * Shows the given response in the upper pane and sets the edit button, payment row and
     * placeholder labels. isNotify hides the payment row even when the response carries a payment
     * flag. A null response skips the unbinding, but setGMDVisibilities still hides the titular
     * and period rows and shows the no-GMR label.
     */
    public void setGMR(final FXGMRResponse gmrResponse, final boolean isNotify) {
        if (gmrResponse != null) {
            // Old bindings are dropped before new ones are made, and any success message from an
            // earlier creation is hidden.
            unbindGMRProperties();
            getGmrCreationSuccessBox().setVisible(false);
            payment.setVisible(true);
        }

        final FXContactPerson gmr = gmrResponse != null ? gmrResponse.getContactPerson() : null;
        final FXUserConfiguration userConfiguration = context.getUserConfiguration();
        // The edit button shows only when a contact person exists and the user configuration says
        // the user is not registered to MyCareNet GMR.
        getEditGMRButton().setVisible(gmr != null && !userConfiguration.getRegisteredToMyCareNetGMR());
        if (gmr != null) {
            bindGMRProperties(gmr);
        }
        // The payment row shows yes/no text only on a non-notify call with a known payment flag; a
        // notify call or a null flag hides it. Example: isNotify false with payment false gives
        // the "no" text, and isNotify true hides the row whatever the flag is.
        if (!isNotify && gmrResponse != null && gmrResponse.getPayment() != null) {
            payment.setVisible(true);
            if (gmrResponse.getPayment()) {
                I18NControlDecorator.I18N(payment, "reimbursement.gmr.payment.yes", this.recordLanguageProperty());
            } else {
                I18NControlDecorator.I18N(payment, "reimbursement.gmr.payment.no", this.recordLanguageProperty());
            }
        } else {
            payment.setVisible(false);
        }
        setGMDVisibilities(gmr);
    }

    /**
     * Lazily builds the CREATE permission for the GMR module; getButtons adds the create button
     * only when the access manager grants it.
     */
    public AccessAttributes getCreateAccessAttributesForGMR() {
        if (createAccessAttributesForGMR == null) {
            createAccessAttributesForGMR = new AccessAttributesBuilder()
                    .moduleDomain(ModuleDomainEnum.MEDICAL_GMR)
                    .crudTypes(CRUDType.CREATE).build();
        }
        return createAccessAttributesForGMR;
    }

    /**
     * Lazily builds the UPDATE permission for the GMR module; getButtons uses it to decide whether
     * the prolong and stop buttons are added.
     */
    public AccessAttributes getUpdateAccessAttributesForGMR() {
        if (updateAccessAttributesForGMR == null) {
            updateAccessAttributesForGMR = new AccessAttributesBuilder()
                    .moduleDomain(ModuleDomainEnum.MEDICAL_GMR)
                    .crudTypes(CRUDType.UPDATE).build();
        }
        return updateAccessAttributesForGMR;
    }

    /**
     * Built on first call. It places the payment label in the grid, so that label must already
     * exist; getContent creates it before buildGMRDetailPane reaches this getter.
     */
    public GridPane getPaymentPane() {
        if (this.paymentPane == null) {
            final GridPane paymentPane = buildGridPane();
            final Label paymentKeyLabel = I18NControlDecorator.I18N(new Label(), "statistics.searchpatient.table.payment", this.recordLanguageProperty());
            paymentKeyLabel.getStyleClass().addAll("overview-details-label");
            paymentPane.add(paymentKeyLabel, 0, 0);
            paymentPane.add(payment, 1, 0);
            this.paymentPane = paymentPane;
        }
        return this.paymentPane;
    }

    public TextFlow getExtraInformationTextFlow() {
        if (extraInformationTextFlow == null) {
            final TextFlow extraInformationTextFlow = new TextFlow();
            extraInformationTextFlow.setPadding(new Insets(FXConstants.PIXELS_30, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
            // Managed follows visible, so hiding the flow also frees its space in the surrounding
            // VBox.
            extraInformationTextFlow.managedProperty().bind(extraInformationTextFlow.visibleProperty());
            this.extraInformationTextFlow = extraInformationTextFlow;
        }
        return extraInformationTextFlow;
    }

    /**
     * Replaces the advisory text below the panes with one message chosen from the GMD holder and
     * the current user; currentUser must be non-null whenever gmd is. Persons are compared by
     * object identity. Example: the current user holds the link and it ends in the current year,
     * giving the not-automatic warning; it ends in a later year, giving the automatic-prolong
     * text; it ended in an earlier year or has no end date, leaving the flow empty.
     */
    public void setExtraInformationLabel(final FXContactPerson gmd, final FXUser currentUser) {
        getExtraInformationTextFlow().getChildren().clear();
        // The same Calendar is used twice: first it is read for the current year, then it is reset
        // to the link's end date to read that year.
        final Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);
        // Stays 0 when there is no end date, so neither year test further down can match and no
        // prolong message is added.
        int endOfGMDYear = 0;
        if (gmd != null && gmd.getTherapeuticLinkEndDate() != null) {
            calendar.setTime(gmd.getTherapeuticLinkEndDate());
            endOfGMDYear = calendar.get(Calendar.YEAR);
        }
        if (gmd == null) {
            final Text extraInformationText = I18NControlDecorator.I18N(new Text(), "reimbursement.overview.gmr.warning.newGMR", recordLanguageProperty());
            extraInformationText.getStyleClass().add("text");
            getExtraInformationTextFlow().getChildren().add(extraInformationText);
        } else if (gmd.getPerson() != currentUser.getPerson()) {
            final Text extraInformationText = I18NControlDecorator.I18N(new Text(), "reimbursement.overview.gmr.warning.takeoverGMR", recordLanguageProperty());
            extraInformationText.getStyleClass().add("text");
            getExtraInformationTextFlow().getChildren().add(extraInformationText);
        } else if (gmd.getPerson() == currentUser.getPerson() && currentYear == endOfGMDYear) {
            final Text attentionText = I18NControlDecorator.I18N(new Text(), "reimbursement.overview.gmr.warning.prolongNOTautomatic1", this.recordLanguageProperty());
            final Text extraInformationText = I18NControlDecorator.I18N(new Text(), "reimbursement.overview.gmr.warning.prolongNOTautomatic2", this.recordLanguageProperty());
            extraInformationText.getStyleClass().add("text");
            attentionText.getStyleClass().add("attention-text");
            getExtraInformationTextFlow().getChildren().addAll(attentionText, extraInformationText);
        } else if (gmd.getPerson() == currentUser.getPerson() && currentYear < endOfGMDYear) {
            final Text extraInformationText = I18NControlDecorator.I18N(new Text(), "reimbursement.overview.gmr.warning.prolongautomatic", this.recordLanguageProperty());
            extraInformationText.getStyleClass().add("text");
            getExtraInformationTextFlow().getChildren().add(extraInformationText);
        }
    }

    /**
     * The create, prolong and stop buttons are each built once with the same add graphic and a
     * fixed id, so repeated getButtons calls return the same instances.
     */
    public Button getCreateGMRButton() {
        if (this.createGMRButton == null) {
            final Button createGMRButton = createButton("gmr.create");
            createGMRButton.setGraphic(FXTools.buildAddDarkGraphic());
            createGMRButton.setId("CREATE_GMR_BUTTON");
            this.createGMRButton = createGMRButton;
        }
        return this.createGMRButton;
    }

    /**
     * A narrow transparent icon button; setGMR decides its visibility and buildBottomPane puts it
     * alone at the right of the bottom pane.
     */
    public Button getEditGMRButton() {
        if (editGMRButton == null) {
            final Button button = new TransparentButton();
            button.getStyleClass().add("edit-button");
            button.setPrefWidth(FXConstants.PIXELS_24);
            button.setMinWidth(FXConstants.PIXELS_24);
            editGMRButton = button;
        }
        return editGMRButton;
    }

    public Button getProlongGMRButton() {
        if (this.prolongGMRButton == null) {
            final Button prolongGMRButton = createButton("gmr.prolong");
            prolongGMRButton.setGraphic(FXTools.buildAddDarkGraphic());
            prolongGMRButton.setId("PROLONG_GMR_BUTTON");
            this.prolongGMRButton = prolongGMRButton;
        }
        return this.prolongGMRButton;
    }

    public Button getStopGMRButton() {
        if (this.stopGMRButton == null) {
            final Button stopGMRButton = createButton("gmr.quit");
            stopGMRButton.setGraphic(FXTools.buildAddDarkGraphic());
            stopGMRButton.setId("STOP_GMR_BUTTON");
            this.stopGMRButton = stopGMRButton;
        }
        return this.stopGMRButton;
    }

    /**
     * Shows the green success box. Its second line states whether the creation is paid and is
     * hidden when payment is null. The next setGMR call with a non-null response hides the box
     * again.
     */
    public void showGMRSuccessfulCreationMessage(final Boolean payment) {
        this.getGmrCreationSuccessBox().setVisible(true);
        if (payment != null) {
            gmrCreationSuccessPayment.setVisible(true);
            if (payment) {
                I18NControlDecorator.I18N(this.gmrCreationSuccessPayment, "reimbursement.create.gmr.payment.yes", this.recordLanguageProperty());
            } else {
                I18NControlDecorator.I18N(this.gmrCreationSuccessPayment, "reimbursement.create.gmr.payment.no", this.recordLanguageProperty());
            }
        } else {
            gmrCreationSuccessPayment.setVisible(false);
        }
    }

    public void setLabelPrinterConfigured(final boolean configured) {
        labelPrinterConfigured.set(configured);
    }

    /**
     * Hands the sync date, or null when no sync record exists, to the parent's last-updated
     * display; isLastUpdatedDisplayed decides whether that display is shown.
     */
    public void setPatientSyncGMD(final FXPatientSync patientSync) {
        if (patientSync != null) {
            setLastUpdated(patientSync.getLastSyncDate());
        } else {
            setLastUpdated(null);
        }
    }

    /**
     * Built hidden, with one message label; callers decide when to show it.
     */
    public VBox getGmrAutomaticProlongMessageBox() {
        if (gmrAutomaticProlongMessageBox == null) {
            final Label label = I18NControlDecorator.I18N(new Label(), "reimbursement.overview.gmr.automaticprolong", this.recordLanguageProperty());
            final VBox gmrAutomaticProlongMessageBox = new VBox();
            gmrAutomaticProlongMessageBox.getStyleClass().add("gmr-automaticprolong-box");
            gmrAutomaticProlongMessageBox.setVisible(false);
            gmrAutomaticProlongMessageBox.getChildren().add(label);
            this.gmrAutomaticProlongMessageBox = gmrAutomaticProlongMessageBox;
        }
        return gmrAutomaticProlongMessageBox;
    }

    /**
     * gmrCreationSuccessPayment is added as the second child, so it must already exist; getContent
     * creates it before its first call to this getter.
     */
    public VBox getGmrCreationSuccessBox() {
        if (gmrCreationSuccessBox == null) {
            final Label label = I18NControlDecorator.I18N(new Label(), "reimbursement.create.gmr.succesfull", this.recordLanguageProperty());
            label.setStyle("-fx-text-fill: green");
            final VBox gmrCreationSuccessBox = new VBox();
            gmrCreationSuccessBox.setVisible(false);
            gmrCreationSuccessBox.getChildren().add(label);
            gmrCreationSuccessBox.getChildren().add(gmrCreationSuccessPayment);
            this.gmrCreationSuccessBox = gmrCreationSuccessBox;
        }
        return gmrCreationSuccessBox;
    }

    /**
     * Built once with an arrow graphic; buildMCNDetailPane places it beside the MCN holder name
     * only when the update permission is granted.
     */
    public Button getTakeOverButton() {
        if (takeOverButton == null) {
            final Button takeOverButton = createButton("mycarenet.gmr.takeover");
            takeOverButton.setGraphic(FXTools.buildSmallArrowUpGraphic());
            this.takeOverButton = takeOverButton;
        }
        return this.takeOverButton;
    }

    public FXGMRResponse getMCNGMR() {
        return mcnResponse;
    }

    /**
     * Shows a second response in the MCN pane. Old MCN bindings are removed only if a previous
     * response was stored. The pane becomes visible only when the new response has a contact
     * person, and a null response hides it.
     */
    public void setMCNGMR(final FXGMRResponse gmr) {
        if (mcnResponse != null) {
            unbindMCNProperties();
        }
        this.mcnResponse = gmr;
        final FXContactPerson gmrPerson = gmr == null ? null : gmr.getContactPerson();
        if (gmrPerson != null) {
            bindMCNProperties(gmrPerson);
        }
        getMcnBorderPane().setVisible(gmrPerson != null);
    }

    /**
     * A non-blank message is appended as a new Text after whatever the flow already holds, and the
     * error area is shown. A null or blank message clears the flow and hides both parts.
     */
    public void setGMRError(final String errorMessage) {

        if (StringUtils.isNotBlank(errorMessage)) {
            errorGMRTextFlow.setVisible(true);
            Text text = new Text(errorMessage);
            text.getStyleClass().add("text");
            errorGMRTextFlow.getChildren().add(text);
            // The outer error box's managed flag follows this box's visibility, so toggling it
            // here also adds or removes the whole error area from the layout.
            errorContactInformationVBox.setVisible(true);
        } else {
            errorGMRTextFlow.getChildren().clear();
            errorGMRTextFlow.setVisible(false);
            errorContactInformationVBox.setVisible(false);
        }
    }

    /**
     * Replaces the previous contact information rather than adding to it; it stays hidden until
     * setGMRError receives a non-blank message.
     */
    public void showErrorContactInformation(final TextFlow contactInfoText) {
        errorContactInformationVBox.getChildren().clear();
        errorContactInformationVBox.getChildren().add(contactInfoText);
    }

    /**
     * Builds the body once. Order matters: payment, noTitular, noGMDNihii and
     * gmrCreationSuccessPayment are created first because buildGMRDetailPane, getPaymentPane and
     * getGmrCreationSuccessBox read these fields and place them in grids and boxes.
     */
    @Override
    protected Node getContent() {
        BorderPane contentPane = new BorderPane();

        Tooltip paymentTooltip = new Tooltip();
        payment = new Label();
        // The tooltip's text follows the label, so it changes whenever setGMR sets the payment
        // text.
        paymentTooltip.textProperty().bind(payment.textProperty());
        payment.setTooltip(paymentTooltip);
        errorContactInformationVBox = new VBox();
        errorGMRTextFlow = new TextFlow();
        final VBox errorGMRBox = new VBox(FXConstants.PIXELS_2, errorGMRTextFlow, errorContactInformationVBox);
        errorGMRBox.setPadding(new Insets(FXConstants.PIXELS_5));
        errorGMRBox.getStyleClass().add("reimbursement-query-error-pane");
        // The error box takes layout space only while the contact box is visible; setGMRError
        // shows and hides both together.
        errorGMRBox.managedProperty().bind(errorContactInformationVBox.visibleProperty());

        final HBox errorGMREncapsulatingBox = new HBox(errorGMRBox);
        contentPane.setTop(errorGMREncapsulatingBox);
        errorGMRTextFlow.setVisible(false);
        errorGMRTextFlow.getStyleClass().addAll("reimbursement-query-error-textPane", "error-label-without-icon");
        noTitular = I18NControlDecorator.I18N(new Label(), "reimbursement.overview.no.gmr", this.recordLanguageProperty());
        noTitular.setVisible(false);

        noGMDNihii = I18NControlDecorator.I18N(new Label(), "gmr.table.no.nihii", this.recordLanguageProperty());
        noGMDNihii.setVisible(false);

        gmrCreationSuccessPayment = new Label();
        gmrCreationSuccessPayment.setStyle("-fx-text-fill: green");
        gmrCreationSuccessPayment.setWrapText(true);
        VBox gmrMessageBoxes = new VBox();
        gmrMessageBoxes.setSpacing(FXConstants.PIXELS_15);
        gmrMessageBoxes.getChildren().add(new ClipContainer(getGmrCreationSuccessBox()));

        final BorderPane mcnGridPane = getMcnBorderPane();
        // Stacked from top to bottom: GMR details with the success message under them, the MCN
        // pane, then the advisory text.
        BorderPane gmrTemplate = buildTemplate(buildGMRDetailPane());
        gmrTemplate.setBottom(gmrMessageBoxes);
        VBox vBox = new VBox();
        vBox.getChildren().add(gmrTemplate);
        vBox.getChildren().add(mcnGridPane);
        vBox.getChildren().add(getExtraInformationTextFlow());
        contentPane.setCenter(vBox);
        return contentPane;
    }

    /**
     * Permissions are checked on every call. CREATE access adds the create button; UPDATE access
     * adds prolong and stop. A user with neither gets an empty list.
     */
    @Override
    protected List<Button> getButtons() {
        final List<Button> buttons = new ArrayList<>();
        if (accessManager.hasAccess(getCreateAccessAttributesForGMR())) {
            buttons.add(getCreateGMRButton());
        }
        if (accessManager.hasAccess(getUpdateAccessAttributesForGMR())) {
            buttons.add(getProlongGMRButton());
            buttons.add(getStopGMRButton());
        }
        return buttons;

    }

    @Override
    protected boolean isLastUpdatedDisplayed() {
        // Whether the parent shows the last-updated date depends only on the context's
        // auto-integrate flag.
        return context.getAutoIntegrateMyCareNetGMR();
    }

    /**
     * buttonBox is inherited. The permitted buttons go on the left and the edit button goes on the
     * right. Access is checked here, when the bottom pane is built.
     */
    @Override
    protected BorderPane buildBottomPane() {
        final BorderPane bottomPane = new BorderPane();
        buttonBox.setAlignment(Pos.CENTER_RIGHT);
        buttonBox.setSpacing(FXConstants.PIXELS_5);
        final List<Button> buttons = getButtons();
        buttonBox.getChildren().addAll(buttons);
        bottomPane.setLeft(buttonBox);

        final HBox editBox = new HBox();
        editBox.setAlignment(Pos.CENTER_RIGHT);
        editBox.getChildren().add(getEditGMRButton());
        bottomPane.setRight(editBox);

        bottomPane.setPadding(new Insets(0, 0, FXConstants.PIXELS_5, 0));
        return bottomPane;
    }

    /**
     * Switches between the value rows and their placeholder labels. The prolonged-date row also
     * stays hidden for physio tenants and specialists, because bindGMRProperties never binds that
     * label for them.
     */
    private void setGMDVisibilities(final FXContactPerson gmr) {
        final boolean nullGMR = (gmr == null);

        getPeriodPane().setVisible(!nullGMR);
        getProlongedDatePane().setVisible(!nullGMR && !context.isPhysioTenant() && !context.isSpecialist());

        titular.setVisible(!nullGMR);
        titularKeyLabel.setVisible(!nullGMR);
        noTitular.setVisible(nullGMR);

        // The NIHII labels are changed only when a contact person exists; for a null one they keep
        // their previous visibility.
        if (gmr != null) {
            // A null NIHII swaps the number label for the placeholder label.
            final boolean nihiiNull = gmr.getPerson().getNihii() == null;
            GMDNihii.setVisible(!nihiiNull);
            GMDNihiiKeyLabel.setVisible(!nihiiNull);
            noGMDNihii.setVisible(nihiiNull);
        }
    }

    /**
     * Binds every detail label to the contact person so later edits to the person, address or
     * dates appear without another setGMR call. It expects unbindGMRProperties to have run first.
     * Address rows are bound only when a latest work address exists; without one, they keep the
     * hidden, empty state the unbind left.
     */
    private void bindGMRProperties(final FXContactPerson gmr) {
        // titular
        titular.textProperty().bind(new StringBinding() {
            {
                this.bind(SyncProperties.sync(gmr.personProperty()));
            }

            @Override
            protected String computeValue() {
                return buildTitularLabel(gmr);
            }
        });
        // The tooltip is computed once here and does not follow later changes to the person.
        titular.setTooltip(new Tooltip(buildTitularLabel(gmr)));

        GMDNihii.textProperty().bind(new StringBinding() {
            {
                this.bind(gmr.getPerson().nihiiProperty());
            }

            @Override
            protected String computeValue() {
                final FXPerson person = gmr.getPerson();
                return StringUtils.trimToEmpty(person.getNihii());
            }
        });
        // The NIHII row is hidden while the number is empty.
        gmdNihiiPane.visibleProperty().bind(gmr.getPerson().nihiiProperty().isNotEmpty());

        // address
        final FXAddress address = FXAddressUtility.getLatestWorkAddress(gmr.getPerson().getAddresses());
        // The address comes from FXAddressUtility.getLatestWorkAddress over the person's
        // addresses; when it returns null, every address and contact row stays hidden.
        if (address != null) {

            country.textProperty().bind(new StringBinding() {
                {
                    // Also depends on the record language, so the country description is re-read
                    // in the new language when it changes; a missing localized country gives an
                    // empty string.
                    this.bind(SyncProperties.sync(recordLanguageProperty()), SyncProperties.sync(address.countryProperty()));
                }

                @Override
                protected String computeValue() {
                    if (address.getLocalizedCountry() != null) {
                        return address.getLocalizedCountry().getDescription(recordLanguageProperty().get());
                    }
                    return "";
                }
            });
            countryPane.visibleProperty().bind(address.countryProperty().isNotEmpty());

            postalCode.textProperty().bind(address.zipProperty());
            postalCodePane.visibleProperty().bind(address.zipProperty().isNotEmpty());
            municipality.textProperty().bind(address.municipalityProperty());
            municipalityPane.visibleProperty().bind(address.municipalityProperty().isNotEmpty());

            street.textProperty().bind(address.streetProperty());
            busLabel.textProperty().bind(address.boxProperty());
            // Street, number and box share one row, shown in that order; only the street decides
            // whether the row is visible.
            houseNumberLabel.textProperty().bind(address.numberProperty());
            streetPane.visibleProperty().bind(address.streetProperty().isNotEmpty());

            landLine.textProperty().bind(address.fixedNumberProperty());
            landLinePane.visibleProperty().bind(address.fixedNumberProperty().isNotEmpty());
            gsm.textProperty().bind(address.cellPhoneNumberProperty());
            gsmPane.visibleProperty().bind(address.cellPhoneNumberProperty().isNotEmpty());
            fax.textProperty().bind(address.faxNumberProperty());
            faxPane.visibleProperty().bind(address.faxNumberProperty().isNotEmpty());

            email.textProperty().bind(address.emailProperty());
            emailPane.visibleProperty().bind(address.emailProperty().isNotEmpty());
        }

        // period
        gmrPeriod.textProperty().bind(new StringBinding() {
            {
                // Recomputed whenever either the start date or the end date changes.
                this.bind(SyncProperties.sync(gmr.actionDateProperty()));
                this.bind(SyncProperties.sync(gmr.therapeuticLinkEndDateProperty()));
            }

            @Override
            protected String computeValue() {
                final String startDate = DateTimeUtils.toEuropeanDate(gmr.getActionDate(), gmr.getActionDateMask());
                final String endDate = DateTimeUtils.toEuropeanDate(gmr.getTherapeuticLinkEndDate(), null);

                // Shows "start - end" unless the end is blank or formats to the same text as the
                // start, in which case only the start is shown. Example: a link that starts and
                // ends on the same day shows that single date.
                if (!startDate.equals(endDate) && !StringUtils.isBlank(endDate)) {
                    return startDate + " - " + endDate;
                } else {
                    return startDate;
                }
            }
        });

        // prolonged on date
        if (!context.isPhysioTenant() && !context.isSpecialist()) {
            // Bound only for tenants that are neither physio nor specialist; setGMDVisibilities
            // hides this row for the others.
            gmrProlongedDate.textProperty().bind(new StringBinding() {
                {
                    this.bind(SyncProperties.sync(gmr.gmdExtensionDateProperty()));
                }

                @Override
                protected String computeValue() {
                    return DateTimeUtils.toEuropeanDate(gmr.getGmdExtensionDate(), gmr.getGmdExtensionDateMask());
                }
            });
        }
    }

    /**
     * Builds the titular text shown in the upper pane and in its tooltip.
     */
    private String buildTitularLabel(final FXContactPerson gmr) {
        final FXPerson person = gmr.getPerson();
        final StringBuilder sb = new StringBuilder();
        if (person != null) {
            // A blank last name, or "Unknown" in any letter case, gives the first name alone;
            // otherwise first and last name are joined with one space. A null person gives an
            // empty string.
            if ("Unknown".equalsIgnoreCase(person.getLastName()) || StringUtils.isBlank(person.getLastName())) {
                sb.append(person.getFirstName());
            } else {
                sb.append(person.getFirstName()).append(" ").append(person.getLastName());
            }
        }
        return sb.toString();
    }

    /**
     * JavaFX rejects setting a bound property, so each label is unbound before it is blanked and
     * each pane is unbound before it is hidden. The panes stay hidden until a new visibility
     * binding shows them.
     */
    private void unbindGMRProperties() {
        titular.textProperty().unbind();
        titular.setText("");
        gmrPeriod.textProperty().unbind();
        gmrPeriod.setText("");
        gmrProlongedDate.textProperty().unbind();
        gmrProlongedDate.setText("");
        payment.textProperty().unbind();
        payment.setText("");
        country.textProperty().unbind();
        country.setText("");
        countryPane.visibleProperty().unbind();
        countryPane.setVisible(false);
        gmdNihiiPane.visibleProperty().unbind();
        gmdNihiiPane.setVisible(false);
        postalCode.textProperty().unbind();
        postalCode.setText("");
        postalCodePane.visibleProperty().unbind();
        postalCodePane.setVisible(false);
        municipality.textProperty().unbind();
        municipality.setText("");
        municipalityPane.visibleProperty().unbind();
        municipalityPane.setVisible(false);
        street.textProperty().unbind();
        street.setText("");
        houseNumberLabel.textProperty().unbind();
        houseNumberLabel.setText("");
        busLabel.textProperty().unbind();
        busLabel.setText("");
        streetPane.visibleProperty().unbind();
        streetPane.setVisible(false);
        landLine.textProperty().unbind();
        landLine.setText("");
        landLinePane.visibleProperty().unbind();
        landLinePane.setVisible(false);
        gsm.textProperty().unbind();
        gsm.setText("");
        gsmPane.visibleProperty().unbind();
        gsmPane.setVisible(false);
        fax.textProperty().unbind();
        fax.setText("");
        faxPane.visibleProperty().unbind();
        faxPane.setVisible(false);
        email.textProperty().unbind();
        email.setText("");
        emailPane.visibleProperty().unbind();
        emailPane.setVisible(false);

    }

    /**
     * Built once and hidden until setMCNGMR receives a contact person; managed follows visible, so
     * the hidden pane takes no space.
     */
    private BorderPane getMcnBorderPane() {
        if (mcnBorderPane == null) {
            final BorderPane mcnBorderPane = new BorderPane();
            final Label mcnGmrTitleLabel = I18NControlDecorator.I18N(new Label(), "mycarenet.gmr.title", this.recordLanguageProperty());
            mcnGmrTitleLabel.getStyleClass().add("insurance-overview-template-title-label");
            BorderPane.setMargin(mcnGmrTitleLabel, new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_30, 0, FXConstants.PIXELS_30));
            mcnBorderPane.setTop(mcnGmrTitleLabel);
            mcnBorderPane.setCenter(buildMCNDetailPane());
            mcnBorderPane.managedProperty().bind(mcnBorderPane.visibleProperty());
            mcnBorderPane.setVisible(false);
            this.mcnBorderPane = mcnBorderPane;
        }
        return this.mcnBorderPane;
    }

    /**
     * Creates the detail labels and assigns them to fields, so bindGMRProperties and
     * unbindGMRProperties only work after this has run. The rows go in a fixed order: titular,
     * NIHII, address, phones, email, period, prolonged date and payment.
     */
    private Node buildGMRDetailPane() {
        final VBox vBox = new VBox();

        titular = new Label();

        titularKeyLabel = I18NControlDecorator.I18N(new Label(), "gmr.table.titular", this.recordLanguageProperty());
        // Value and placeholder share one row; setGMDVisibilities shows one of the two.
        final GridPane titularPane = buildLabelAndValueGMDPane(titular, noTitular, titularKeyLabel);

        vBox.getChildren().add(titularPane);

        GMDNihii = new Label();

        GMDNihiiKeyLabel = I18NControlDecorator.I18N(new Label(), "gmr.table.nihii", this.recordLanguageProperty());
        gmdNihiiPane = buildLabelAndValueGMDPane(GMDNihii, noGMDNihii, GMDNihiiKeyLabel);
        vBox.getChildren().add(gmdNihiiPane);

        country = new Label();
        final Label countryKeyLabel = I18NControlDecorator.I18N(new Label(), "gmr.table.country", this.recordLanguageProperty());
        countryPane = buildLabelAndValueGMDPane(country, null, countryKeyLabel);
        vBox.getChildren().add(countryPane);

        postalCode = new Label();
        final Label postalCodeKeyLabel = I18NControlDecorator.I18N(new Label(), "gmr.table.postal.code", this.recordLanguageProperty());
        postalCodePane = buildLabelAndValueGMDPane(postalCode, null, postalCodeKeyLabel);
        vBox.getChildren().add(postalCodePane);
        municipality = new Label();
        final Label municipalityKeyLabel = I18NControlDecorator.I18N(new Label(), "gmr.table.municipality", this.recordLanguageProperty());
        municipalityPane = buildLabelAndValueGMDPane(municipality, null, municipalityKeyLabel);
        vBox.getChildren().add(municipalityPane);

        street = new Label();
        busLabel = new Label();
        houseNumberLabel = new Label();
        final HBox box = new HBox();
        box.getChildren().addAll(street, houseNumberLabel, busLabel);
        box.setSpacing(FXConstants.PIXELS_5);
        final Label streetKeyLabel = I18NControlDecorator.I18N(new Label(), "gmr.table.street", this.recordLanguageProperty());
        // Built by hand, not with buildLabelAndValueGMDPane, because this row holds three value
        // labels.
        streetPane = buildGridPane();
        streetKeyLabel.getStyleClass().add("overview-details-label");
        streetPane.add(streetKeyLabel, 0, 0);
        streetPane.add(box, 1, 0);
        // The number and box labels give up their space together with the street row.
        houseNumberLabel.managedProperty().bind(streetPane.visibleProperty());
        busLabel.managedProperty().bind(streetPane.visibleProperty());
        streetPane.managedProperty().bind(streetPane.visibleProperty());
        vBox.getChildren().add(streetPane);

        landLine = new Label();
        final Label landLineKeyLabel = I18NControlDecorator.I18N(new Label(), "gmr.table.landline", this.recordLanguageProperty());
        landLinePane = buildLabelAndValueGMDPane(landLine, null, landLineKeyLabel);
        vBox.getChildren().add(landLinePane);

        gsm = new Label();
        final Label gsmKeyLabel = I18NControlDecorator.I18N(new Label(), "gmr.table.mobile.phone", this.recordLanguageProperty());
        gsmPane = buildLabelAndValueGMDPane(gsm, null, gsmKeyLabel);
        vBox.getChildren().add(gsmPane);

        fax = new Label();
        final Label faxKeyLabel = I18NControlDecorator.I18N(new Label(), "gmr.table.fax", this.recordLanguageProperty());
        faxPane = buildLabelAndValueGMDPane(fax, null, faxKeyLabel);
        vBox.getChildren().add(faxPane);

        email = new Label();
        final Label emailKeyLabel = I18NControlDecorator.I18N(new Label(), "gmr.table.mail", this.recordLanguageProperty());
        emailPane = buildLabelAndValueGMDPane(email, null, emailKeyLabel);
        vBox.getChildren().add(emailPane);

        vBox.getChildren().add(getPeriodPane());
        vBox.getChildren().add(getProlongedDatePane());

        final GridPane paymentPane = getPaymentPane();
        paymentPane.managedProperty().bind(paymentPane.visibleProperty());
        vBox.getChildren().add(paymentPane);
        return vBox;
    }

    /**
     * Also creates gmrPeriod on its first call, so that label exists only after this getter has
     * run; getContent makes sure of that through buildGMRDetailPane.
     */
    private GridPane getPeriodPane() {
        if (periodPane == null) {
            final GridPane periodPane = buildGridPane();
            final Label periodKeyLabel = I18NControlDecorator.I18N(new Label(), "gmr.table.period", this.recordLanguageProperty());
            periodKeyLabel.getStyleClass().add("overview-details-label");
            periodPane.add(periodKeyLabel, 0, 0);
            gmrPeriod = new Label();
            periodPane.add(gmrPeriod, 1, 0);
            periodPane.managedProperty().bind(periodPane.visibleProperty());
            this.periodPane = periodPane;

        }
        return periodPane;
    }

    /**
     * Also creates gmrProlongedDate on its first call; unbindGMRProperties relies on that label
     * existing.
     */
    private GridPane getProlongedDatePane() {
        if (prolongedDatePane == null) {
            final GridPane prolongedDatePane = buildGridPane();
            final Label prolongedOnKeyLabel = I18NControlDecorator.I18N(new Label(), "gmr.prolonged.on", this.recordLanguageProperty());
            prolongedOnKeyLabel.getStyleClass().add("overview-details-label");
            prolongedDatePane.add(prolongedOnKeyLabel, 0, 0);
            gmrProlongedDate = new Label();
            prolongedDatePane.add(gmrProlongedDate, 1, 0);
            prolongedDatePane.managedProperty().bind(prolongedDatePane.visibleProperty());
            this.prolongedDatePane = prolongedDatePane;

        }
        return prolongedDatePane;
    }

    /**
     * Wraps the body in a BorderPane so getContent can attach the message boxes at its bottom.
     */
    private BorderPane buildTemplate(final Node bodyNode) {
        final BorderPane template = new BorderPane();
        template.setCenter(bodyNode);
        return template;
    }

    /**
     * Grid rows start at index 1. The take-over button is added only if the update permission
     * check passes at build time, so later permission changes do not add or remove it.
     */
    private GridPane buildMCNDetailPane() {
        final HBox titularBox = new HBox();
        titularBox.setSpacing(FXConstants.PIXELS_5);
        mcnTitular = new Label();
        titularBox.getChildren().addAll(new ClipContainer(mcnTitular));
        if (accessManager.hasAccess(updateAccessAttributesForGMR)) {
            titularBox.getChildren().add(new ClipContainer(getTakeOverButton()));

        }
        final GridPane gridPane = buildGridPane();
        final Label gmrHolderKeyLabel = I18NControlDecorator.I18N(new Label(), "mycarenet.gmr.gmrholder", this.recordLanguageProperty());
        gmrHolderKeyLabel.getStyleClass().add("overview-details-label");
        gridPane.add(gmrHolderKeyLabel, 0, 1);
        gridPane.add(titularBox, 1, 1);
        final Label nihiiKeyLabel = I18NControlDecorator.I18N(new Label(), "mycarenet.gmr.nihii", this.recordLanguageProperty());
        nihiiKeyLabel.getStyleClass().add("overview-details-label");
        gridPane.add(nihiiKeyLabel, 0, 2);
        mcnNihii = new Label();
        gridPane.add(mcnNihii, 1, 2);
        final Label periodKeyLabel = I18NControlDecorator.I18N(new Label(), "gmr.table.period", this.recordLanguageProperty());
        periodKeyLabel.getStyleClass().add("overview-details-label");
        gridPane.add(periodKeyLabel, 0, 3);
        mcnDate = new Label();
        gridPane.add(mcnDate, 1, 3);
        return gridPane;
    }

    /**
     * Each label is unbound before it is blanked, because a bound text property cannot be set.
     */
    private void unbindMCNProperties() {
        mcnTitular.textProperty().unbind();
        mcnTitular.setText("");
        mcnNihii.textProperty().unbind();
        mcnNihii.setText("");
        mcnDate.textProperty().unbind();
        mcnDate.setText("");
    }

    /**
     * Unlike the upper pane's titular text, the MCN name joins first and last name without the
     * "Unknown" check, and a null person gives null text. The NIHII label is bound to the person
     * present at bind time. The period uses the same start/end rule as bindGMRProperties.
     */
    private void bindMCNProperties(final FXContactPerson gmr) {
        if (gmr != null) {
            mcnTitular.textProperty().bind(new StringBinding() {
                {
                    this.bind(SyncProperties.sync(gmr.personProperty()));
                }

                @Override
                protected String computeValue() {
                    final FXPerson person = gmr.getPerson();
                    return person != null ? person.getFirstName() + " " + person.getLastName() : null;
                }
            });
            mcnNihii.textProperty().bind(SyncProperties.sync(gmr.getPerson().nihiiProperty()));
            mcnDate.textProperty().bind(new StringBinding() {
                {
                    this.bind(SyncProperties.sync(gmr.actionDateProperty()));
                    this.bind(SyncProperties.sync(gmr.therapeuticLinkEndDateProperty()));
                }

                @Override
                protected String computeValue() {
                    final String startDate = DateTimeUtils.toEuropeanDate(gmr.getActionDate(), gmr.getActionDateMask());
                    final String endDate = DateTimeUtils.toEuropeanDate(gmr.getTherapeuticLinkEndDate(), null);
                    if (!startDate.equals(endDate) && !StringUtils.isBlank(endDate)) {
                        return startDate + " - " + endDate;
                    } else {
                        return startDate;
                    }
                }
            });
        }
    }

    /**
     * Puts the key label in column 0 and the value in column 1. When noLabel is given, it sits
     * beside the value so either one can be shown. Managed follows visible, so a hidden row takes
     * no space in the detail VBox.
     */
    private GridPane buildLabelAndValueGMDPane(final Label label, final Label noLabel, final Label keyLabel) {

        final HBox hbox = new HBox();
        if (noLabel != null) {
            hbox.getChildren().addAll(new ClipContainer(label), new ClipContainer(noLabel));
        } else {
            hbox.getChildren().add(new ClipContainer(label));
        }
        final GridPane gridPane = buildGridPane();
        keyLabel.getStyleClass().add("overview-details-label");
        gridPane.add(keyLabel, 0, 0);
        gridPane.add(hbox, 1, 0);
        gridPane.managedProperty().bind(gridPane.visibleProperty());
        return gridPane;
    }
}
