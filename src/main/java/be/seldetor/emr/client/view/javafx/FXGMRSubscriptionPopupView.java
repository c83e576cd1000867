/*
 * Shows a modal dialog where the user enters payment details and subscribes to the mutualities
 * listed in it. Details can be one shared IBAN/BIC pair or one pair per mutuality row. Callers
 * drive it through the view interface: attach builds the dialog once, binds fresh models and opens
 * it, and detach unbinds them and resets the layout. IBAN focus-out events go to the registered
 * listeners, which answer through setBic, showInvalidIBANError, hideLoadingMask or done.
 * universalPaymentInfoMode and currentRow are shared by setBic, showOrHideError and the Subscribe
 * action, and decide which fields those calls act on. Subscribe validates the active fields and
 * passes the mode flag and the registration infos to the listeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.GMRSubscriptionPopupView;
import be.seldetor.emr.client.view.GMRSubscriptionPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationInfo;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationResponse;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

public class FXGMRSubscriptionPopupView extends ModalDialog implements GMRSubscriptionPopupView {

    protected final Dialogs dialogs;
    /**
     * LinkedHashSet keeps listeners in registration order and ignores a listener added twice, so
     * each is notified once per event.
     */
    protected final Collection<GMRSubscriptionPopupViewListener> listeners;
    protected final ViewManager viewManager;
    protected final Context context;
    private final Stage root;
    private final FormFieldContainerHelper formFieldContainerHelper;
    private final List<MutualityRow> mutualityRows;
    private final Label errorMessageLabel;
    private TextField universalIBANField;
    private TextField universalBICField;
    /**
     * Row whose IBAN lookup was started last; it is set only by a row's focus listener. It is read
     * by setBic and showOrHideError only when universalPaymentInfoMode is false.
     */
    private MutualityRow currentRow;
    private Button subscribeButton;
    private Button cancelButton;
    private Button buildIBANByMutualityButton;
    private LoadingMask loadingMask;
    private FXGMRRegistrationInfo universalRegistrationInfo;
    private VBox bankAccountsByMutualityBox;
    private GridPane universalPaymentInfoPane;
    private ScrollPane errorPane;
    /**
     * True while the single shared IBAN/BIC pane is shown; false after the per-mutuality button is
     * pressed. resetLayout sets it back to true on detach.
     */
    private boolean universalPaymentInfoMode;
    /**
     * Kept in a final field because the IBAN field holds it only through a WeakChangeListener;
     * without this strong reference the listener could be collected and focus-out lookups would
     * stop.
     */
    private final ChangeListener<Boolean> universalIBANFocusListener;
    /**
     * Only used to choose the argument of onCancel when the dialog's close control is used: true
     * once a non-null list has been set.
     */
    private List<FXGMRRegistrationResponse> model;

    @Inject
    public FXGMRSubscriptionPopupView(final ViewManager viewManager, final Dialogs dialogs, final Context context, @Root final Stage root) {
        super(root);
        listeners = new LinkedHashSet<>();
        mutualityRows = new ArrayList<>();
        universalPaymentInfoMode = true;
        // Upper-cases the IBAN and asks the listeners for the matching BIC when the field loses focus
        universalIBANFocusListener = (observable, oldValue, focused) -> {
            getUniversalIBANField().setText(getUniversalIBANField().getText().toUpperCase());
            if (!focused && StringUtils.isNotBlank(getUniversalIBANField().getText())) {
                // The old BIC is cleared before the lookup, so Subscribe cannot send a BIC that
                // belongs to a previous IBAN.
                getUniversalBICField().setText("");
                showOrHideError(false, null);
                // The mask stays up until hideLoadingMask or done is called for this view.
                showLoadingMask();
                listeners.forEach(l -> l.onIBANFocusedOut(getUniversalIBANField().getText()));
            }
        };
        this.root = root;
        this.dialogs = dialogs;
        this.context = context;
        this.viewManager = viewManager;
        formFieldContainerHelper = new FormFieldContainerHelper();
        errorMessageLabel = new Label();
        errorMessageLabel.setWrapText(true);
        errorMessageLabel.setStyle("-fx-text-fill: red");
        // Escape and the close control do not hide the dialog by themselves. Closing goes through
        // setOnDialogClosed below, so listeners decide when detach runs.
        setHideOnEscape(false);
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);
        setHideOnClose(false);
        setAutoFix(false);
        // Closing from the dialog frame reports whether a response model has been set, while the
        // Cancel button always reports false.
        setOnDialogClosed(event -> listeners.forEach(listener -> listener.onCancel(model != null)));
        // Raw ChangeListener cast; the handler ignores the values. Repositioning is deferred with
        // runLater so updateX and updateY run after the width change has been handled, not inside
        // the property notification.
        widthProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> {
            Platform.runLater(() -> {
                updateX();
                updateY();
            });
        });
    }

    @Override
    public void showSubscribeButton() {
        getSubscribeButton().setVisible(true);
    }

    @Override
    public void disableSubscribeButton() {
        getSubscribeButton().setDisable(true);
    }

    @Override
    public void enableSubscribeButton() {
        getSubscribeButton().setDisable(false);
    }

    @Override
    public void disableIBANByMutualityButton() {
        getIBANByMutualityButton().setDisable(true);
    }

    @Override
    public void enableIBANByMutualityButton() {
        getIBANByMutualityButton().setDisable(false);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This dialog builds its own content, so sub-view composition is refused.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init builds the content only on the first attach, but bindModel runs on every attach and
        // creates fresh rows. detach must therefore be called before the next attach, or rows
        // would be appended twice.
        init();
        bindModel();
        // Minimum width is the smaller of the PIXELS_785 constant and the root stage width less
        // PIXELS_100, so the dialog never demands more room than the owning stage offers.
        setBodyMinWidth(Math.min(FXConstants.PIXELS_785, root.getWidth() - FXConstants.PIXELS_100), LengthUnit.PX);
        setBodyMinHeight(Math.min(FXConstants.PIXELS_620, root.getHeight()), LengthUnit.PX);
        open();
        // Default and cancel roles are given only while the dialog is shown and are removed in
        // detach, so Enter and Escape do not reach these buttons while it is hidden.
        getSubscribeButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSubscribeButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        // Unbinding comes before resetLayout and hide so the shared fields are detached from the
        // discarded models before the layout switches back to universal mode.
        unbindModel();
        resetLayout();
        hide();
    }

    @Override
    public void done() {
        // Re-enables the whole dialog as well as hiding the mask, ending a busy state.
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void addListener(final GMRSubscriptionPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final GMRSubscriptionPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    @Override
    public void hideLoadingMask() {
        getLoadingMask().hideMask();
    }

    @Override
    public void showInvalidIBANError() {
        // The error goes on the IBAN field of the active mode, and in per-mutuality mode the
        // current row is also flagged. Subscribe stays disabled until setBic enables it again.
        showOrHideError(true, "Invalid IBAN");
        getSubscribeButton().setDisable(true);
    }

    @Override
    public void setBic(final String bic) {
        // In universal mode the BIC goes to the shared field; otherwise it goes to the row whose
        // IBAN focus-out started the lookup. That row must therefore have been set by its focus
        // listener before setBic is called in per-mutuality mode.
        TextField currentBICField = getUniversalBICField();
        if (!universalPaymentInfoMode) {
            currentBICField = currentRow.getBicField();
        }
        currentBICField.setText(bic);
        // Writing the BIC can only enable Subscribe; this never disables it.
        checkForErrorsAndEnableSubscribeButton();
    }

    @Override
    public void showErrors(final String errors) {
        errorMessageLabel.setText(errors);
        // The error box is hidden by clearAllErrors, at the start of every Subscribe click, and by
        // resetLayout.
        getErrorBox().setVisible(true);
    }

    @Override
    public void setGMRRegistrationResponses(final List<FXGMRRegistrationResponse> responses) {
        // Each response updates at most one row: the first whose vi equals the response's vi.
        // Responses with an unknown vi change nothing, and rows without a response keep their
        // status. Rows must already carry a model from bindModel, since getVi is called on it.
        for (final FXGMRRegistrationResponse response : responses) {
            for (final MutualityRow row : mutualityRows) {
                final FXGMRRegistrationInfo model = row.getModel();
                if (!model.getVi().equals(response.getVi())) continue;
                final TextField ibanTextField = (TextField) row.getIbanFormFieldContainer().getEditor();
                // A successful row is made read-only, which also stops that row's focus listener
                // from starting new lookups, because it checks isEditable.
                if (response.getSucces()) {
                    row.getBicField().setEditable(false);
                    ibanTextField.setEditable(false);
                    row.getStatus().setText("Subscribed");
                    row.getStatus().setStyle("-fx-text-fill: green");
                    break;
                }
                // A failed row keeps its fields editable so the user can correct them and
                // subscribe again.
                row.getStatus().setText("Not Subscribed");
                row.getStatus().setStyle("-fx-text-fill: red");
                break;
            }
        }
    }

    @Override
    public void disableIBANLabel() {
        getUniversalIBANField().setDisable(true);
    }

    @Override
    public void enableIBANLabel() {
        getUniversalIBANField().setDisable(false);
    }

    @Override
    public void disableMutualityRows() {
        mutualityRows.forEach(mutualityRow -> mutualityRow.setDisableFields(true));
    }

    @Override
    public void enableMutualityRows() {
        mutualityRows.forEach(mutualityRow -> mutualityRow.setDisableFields(false));
    }

    @Override
    public void setModel(final List<FXGMRRegistrationResponse> model) {
        // Identity check only: passing the same list again is a no-op, and an equal but different
        // list replaces the stored one.
        if (this.model == model) {
            return;
        }
        this.model = model;
    }

    protected void init() {
        // getContents returns null only before the first attach, so the widget tree and the date
        // text inside it are built once per view instance.
        if (getContents() == null) {
            setTitle(I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.title"));
            final StackPane stackPane = new StackPane();
            // The mask sits above the content in the same StackPane, so showing it covers the
            // whole form.
            stackPane.getChildren().addAll(buildContents(), getLoadingMask());
            setContents(stackPane);
        }
    }

    protected void showUnsavedInformationPopup() {
        // Listeners are notified only when the user confirms with OK; any other answer leaves the
        // dialog open.
        dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"), I18NUtility.getMessage("application.popup.close.confirm.title"), true, value -> {
            switch (value) {
                case OK:
                    listeners.forEach(listener -> listener.onCancel(false));
                    break;
                default:
                    break;
            }
        });
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    protected void showOrHideError(final boolean showError, final String errorMessage) {
        // The target field follows the mode: the shared IBAN container in universal mode,
        // otherwise the IBAN container of currentRow.
        FormFieldContainer currentFieldContainer = formFieldContainerHelper.get(getUniversalIBANField());
        if (!universalPaymentInfoMode) {
            currentFieldContainer = currentRow.getIbanFormFieldContainer();
            if (showError) {
                // The row's error flag is only ever set here; clearing the error does not reset
                // it. Resetting happens in the row's own focus listener.
                currentRow.setError(true);
            }
        }
        if (showError) {
            currentFieldContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP_WITHOUT_ICON);
            currentFieldContainer.setErrorMessage(errorMessage);
            // Setting 0 before 1 means the error value always goes through 0 before becoming 1,
            // even when an error was already flagged on this container.
            currentFieldContainer.setErrorExists(0);
            currentFieldContainer.setErrorExists(1);
        } else {
            // Clearing sets the error value to 0 and removes the message text.
            currentFieldContainer.setErrorExists(0);
            currentFieldContainer.setErrorMessage(null);
        }
    }

    private BorderPane buildContents() {
        final ScrollPane centerPane = new ScrollPane();
        centerPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        centerPane.setFitToHeight(true);
        centerPane.setFitToWidth(true);
        // The form is wrapped in a scroll pane that fits its width and height, so long translated
        // texts scroll instead of growing the dialog past the body size set in attach.
        centerPane.setContent(buildFormPane());
        centerPane.getStyleClass().add("scrollpane-box");
        final HBox bottomPane = new HBox();
        bottomPane.setAlignment(Pos.BOTTOM_RIGHT);
        bottomPane.setPadding(new Insets(FXConstants.PIXELS_15, 0.0, 0.0, 0.0));
        bottomPane.setSpacing(FXConstants.PIXELS_10);
        // Cancel comes before Subscribe in the right-aligned bar.
        bottomPane.getChildren().addAll(getCancelButton(), getSubscribeButton());
        final BorderPane contentPane = new BorderPane();
        contentPane.setPadding(new Insets(FXConstants.PIXELS_10));
        contentPane.setCenter(centerPane);
        contentPane.setBottom(bottomPane);
        contentPane.getStyleClass().add("gmr-subscription-content");
        return contentPane;
    }

    private VBox buildFormPane() {
        final String para1 = I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.text.line2") + "\n" + I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.text.line3") + "\n" + I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.text.line4") + "\n" + I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.text.line5") + "\n\n";
        final String para2 = I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.text.line7") + "\n" + I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.text.line8") + "\n" + I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.text.line9") + "\n" + I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.text.line10") + "\n" + I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.text.line11") + "\n\n";
        // The subscription date is today's date at build time. Because init builds the content
        // once, later attaches of the same instance show the date of the first build.
        final String text = I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.subscriptiondate") + DateTimeUtils.toEuropeanDate(new Date(), null) + "\n\n" + I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.payments") + "\n\n";
        final Label line1 = new Label(I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.text.line1"));
        line1.setWrapText(true);
        line1.setPrefHeight(FXConstants.PIXELS_25);
        line1.setMinHeight(FXConstants.PIXELS_25);
        final Label line2 = new Label(para1);
        line2.setWrapText(true);
        line2.setPrefHeight(FXConstants.PIXELS_90);
        line2.setMinHeight(FXConstants.PIXELS_90);
        line2.setPadding(new Insets(0.0, 0.0, 0.0, FXConstants.PIXELS_20));
        final Label line3 = new Label(I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.text.line6"));
        line3.setWrapText(true);
        final Label line4 = new Label(para2);
        line4.setPadding(new Insets(0.0, 0.0, 0.0, FXConstants.PIXELS_20));
        line4.setPrefHeight(FXConstants.PIXELS_140);
        line4.setMinHeight(FXConstants.PIXELS_140);
        line4.setWrapText(true);
        final Label line5 = new Label(text);
        line5.setWrapText(true);
        line5.setPrefHeight(FXConstants.PIXELS_90);
        line5.setMinHeight(FXConstants.PIXELS_90);
        final VBox vbox = new VBox(FXConstants.PIXELS_5);
        // The error box is wrapped last, below the payment fields, and stays hidden until
        // showErrors is called.
        vbox.getChildren().addAll(line1, line2, line3, line4, line5, buildPaymentInformationBox(), new ClipContainer(getErrorBox()));
        return vbox;
    }

    private ScrollPane getErrorBox() {
        if (errorPane == null) {
            // The local variable shadows the field; the field is assigned only after the pane is
            // fully configured.
            final ScrollPane errorPane = new ScrollPane(errorMessageLabel);
            errorPane.setMinHeight(FXConstants.PIXELS_55);
            errorPane.setPrefHeight(FXConstants.PIXELS_55);
            errorPane.setMinWidth(FXConstants.PIXELS_110);
            errorPane.setPrefWidth(FXConstants.PIXELS_110);
            errorPane.setVisible(false);
            errorPane.getStyleClass().add("scroll-pane-transparentbg");
            errorPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            errorPane.setFitToWidth(true);
            this.errorPane = errorPane;
        }
        return errorPane;
    }

    private Node buildPaymentInformationBox() {
        final VBox vbox = new VBox();
        vbox.setSpacing(FXConstants.PIXELS_5);
        // Both panes are always in the layout, and only their visibility is switched. The
        // universal pane starts visible, and the per-mutuality box starts hidden.
        vbox.getChildren().addAll(new ClipContainer(getUniversalPaymentInfoPane()), new ClipContainer(getBankAccountsByMutualityBox()));
        return vbox;
    }

    private VBox getBankAccountsByMutualityBox() {
        if (bankAccountsByMutualityBox == null) {
            final VBox vbox = new VBox(FXConstants.PIXELS_5);
            // Starts hidden; it is shown by the per-mutuality button and hidden again by
            // resetLayout.
            vbox.setVisible(false);
            bankAccountsByMutualityBox = vbox;
        }
        return bankAccountsByMutualityBox;
    }

    private TextField getUniversalIBANField() {
        if (universalIBANField == null) {
            final TextField ibanField = buildIbanBicField();
            // Registered through a WeakChangeListener; it stays active because
            // universalIBANFocusListener holds the strong reference.
            ibanField.focusedProperty().addListener(new WeakChangeListener(universalIBANFocusListener));
            universalIBANField = ibanField;
        }
        return universalIBANField;
    }

    private TextField getUniversalBICField() {
        if (universalBICField == null) {
            final TextField bicField = buildIbanBicField();
            // Read-only: the BIC is only filled through setBic after a lookup, or through the
            // bound model.
            bicField.setEditable(false);
            universalBICField = bicField;
        }
        return universalBICField;
    }

    /**
     * Shared by the universal fields and by every MutualityRow, so all IBAN and BIC inputs get the
     * same size limits.
     */
    private TextField buildIbanBicField() {
        final TextField textField = new TextField();
        textField.setMinHeight(FXConstants.PIXELS_22);
        textField.setMaxHeight(FXConstants.PIXELS_25);
        textField.setPrefWidth(FXConstants.PIXELS_140);
        textField.setMaxWidth(FXConstants.PIXELS_140);
        return textField;
    }

    private GridPane getUniversalPaymentInfoPane() {
        if (universalPaymentInfoPane == null) {
            final GridPane universalPaymentInfoPane = new GridPane();
            universalPaymentInfoPane.setHgap(FXConstants.PIXELS_30);
            universalPaymentInfoPane.setVgap(FXConstants.PIXELS_15);
            universalPaymentInfoPane.setPadding(new Insets(FXConstants.PIXELS_10, 0.0, 0.0, FXConstants.PIXELS_40));
            final ColumnConstraints columnConstraints1 = new ColumnConstraints();
            columnConstraints1.setHalignment(HPos.RIGHT);
            columnConstraints1.setPercentWidth(30.0);
            final ColumnConstraints columnConstraints2 = new ColumnConstraints();
            columnConstraints2.setPercentWidth(70.0);
            // Label column takes 30% of the width and is right-aligned; the field column takes the
            // remaining 70%.
            universalPaymentInfoPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
            universalPaymentInfoPane.add(new Label(I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.IBAN")), 0, 0);
            // The per-mutuality button sits beside the shared IBAN field, so it is hidden together
            // with the universal pane once pressed.
            universalPaymentInfoPane.add(new HBox(FXConstants.PIXELS_20, formFieldContainerHelper.get(getUniversalIBANField()), formFieldContainerHelper.get(getIBANByMutualityButton())), 1, 0);
            universalPaymentInfoPane.add(new Label(I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.BIC")), 0, 1);
            universalPaymentInfoPane.add(formFieldContainerHelper.get(getUniversalBICField()), 1, 1);
            this.universalPaymentInfoPane = universalPaymentInfoPane;
        }
        return universalPaymentInfoPane;
    }

    private Button getIBANByMutualityButton() {
        if (buildIBANByMutualityButton == null) {
            final Button button = new Button(I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.IBANbymutuality"));
            // This button is marked default even though attach later gives the default role to
            // Subscribe as well.
            button.setDefaultButton(true);
            button.getStyleClass().add("emr-button");
            // Switches to per-mutuality mode, pre-filling every row with the universal IBAN and BIC
            button.setOnAction(action -> {
                // Copying into the row models reaches the row fields through the bidirectional
                // bindings, so every row starts with the shared IBAN and BIC.
                mutualityRows.forEach(row -> {
                    row.getModel().setIban(universalIBANField.getText());
                    row.getModel().setBic(universalBICField.getText());
                });
                // Subscribe is disabled on switching and is only re-enabled by a later setBic call
                // that finds every row with a BIC.
                getSubscribeButton().setDisable(true);
                universalPaymentInfoMode = false;
                getBankAccountsByMutualityBox().setVisible(true);
                getUniversalPaymentInfoPane().setVisible(false);
            });
            buildIBANByMutualityButton = button;
        }
        return buildIBANByMutualityButton;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            final Button button = new Button();
            button.setText(I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.Cancel"));
            button.setGraphic(FXTools.buildCancelGraphic());
            button.getStyleClass().add("emr-button");
            // Cancel always reports false to onCancel, unlike closing from the dialog frame, which
            // reports whether a model was set.
            button.setOnAction(action -> listeners.forEach(l -> l.onCancel(false)));
            cancelButton = button;
        }
        return cancelButton;
    }

    private Button getSubscribeButton() {
        if (subscribeButton == null) {
            final Button button = new Button(I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.Subscribe"));
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setVisible(true);
            button.setMaxHeight(FXConstants.PIXELS_30);
            // Starts disabled and is enabled only by checkForErrorsAndEnableSubscribeButton after
            // a BIC arrives through setBic.
            button.setDisable(true);
            button.setOnAction(action -> {
                // Errors from earlier attempts are removed first, so only the problems of this
                // attempt remain visible.
                clearAllErrors();
                final List<FXGMRRegistrationInfo> registrationInfos = new ArrayList<>();
                if (universalPaymentInfoMode) {
                    // In universal mode one info object is sent, and its vi is never set by
                    // bindModel. In per-mutuality mode one info per row is sent, in the row order
                    // from bindModel.
                    registrationInfos.add(universalRegistrationInfo);
                } else {
                    mutualityRows.forEach(row -> registrationInfos.add(row.getModel()));
                }
                // Listeners are notified only if every active row has a non-blank IBAN and BIC;
                // otherwise the errors set by validateRow stay visible.
                if (validate()) {
                    listeners.forEach(l -> l.onSubscribe(universalPaymentInfoMode, registrationInfos));
                }
            });
            button.getStyleClass().add("emr-button");
            button.setGraphic(FXTools.buildSaveGraphic());
            subscribeButton = button;
        }
        return subscribeButton;
    }

    private void resetLayout() {
        // Returns to universal mode so the next attach starts with the shared IBAN/BIC pane,
        // whatever mode the dialog was closed in.
        universalPaymentInfoMode = true;
        getBankAccountsByMutualityBox().setVisible(false);
        getUniversalPaymentInfoPane().setVisible(true);
        errorMessageLabel.setText("");
        getErrorBox().setVisible(false);
    }

    private void checkForErrorsAndEnableSubscribeButton() {
        if (!universalPaymentInfoMode) {
            // Subscribe is only enabled once all seven mutuality rows have a BIC
            int counter = 0;
            // The count stops at the first row with an empty BIC. For example, if rows one to
            // three have a BIC and row four is empty, the counter is 3 and Subscribe stays as it
            // was.
            for (final MutualityRow row : mutualityRows) {
                if (isEmpty(row.getBicField().getText())) {
                    break;
                }
                ++counter;
            }
            // Seven matches the number of codes created in bindModel, so every row must be filled.
            if (counter == 7) {
                getSubscribeButton().setDisable(false);
            }
            return;
        }
        // In universal mode a non-blank shared BIC is enough to enable Subscribe.
        if (!isEmpty(getUniversalBICField().getText())) {
            getSubscribeButton().setDisable(false);
        }
    }

    /**
     * Null, empty and whitespace-only text all count as empty.
     */
    private boolean isEmpty(final String text) { return text == null || text.trim().isEmpty(); }

    private void bindModel() {
        // A fresh info object is bound on each attach, and the shared fields edit it through the
        // bidirectional bindings.
        universalRegistrationInfo = new FXGMRRegistrationInfo();
        getUniversalBICField().textProperty().bindBidirectional(universalRegistrationInfo.bicProperty());
        getUniversalIBANField().textProperty().bindBidirectional(universalRegistrationInfo.ibanProperty());
        // Fixed vi codes; the list order sets the row order, the order of infos sent on subscribe,
        // and the order used by the seven-row count.
        for (final String vi : Arrays.asList("100", "200", "300", "400", "500", "600", "900")) {
            final MutualityRow mutualityRow = new MutualityRow();
            final FXGMRRegistrationInfo registrationInfo = new FXGMRRegistrationInfo();
            registrationInfo.setVi(vi);
            mutualityRow.setModel(registrationInfo);
            mutualityRows.add(mutualityRow);
            // Rows are added both to the list used by the logic and to the visible box, and
            // unbindModel clears both.
            getBankAccountsByMutualityBox().getChildren().add(mutualityRow);
        }
    }

    private void unbindModel() {
        // Must be called after bindModel; universalRegistrationInfo is dereferenced here and set
        // to null afterwards.
        getUniversalBICField().textProperty().unbindBidirectional(universalRegistrationInfo.bicProperty());
        getUniversalIBANField().textProperty().unbindBidirectional(universalRegistrationInfo.ibanProperty());
        universalRegistrationInfo = null;
        // Setting a null model unbinds each row's fields from its old info before the rows are
        // dropped.
        mutualityRows.forEach(mutualityRow -> mutualityRow.setModel(null));
        getBankAccountsByMutualityBox().getChildren().clear();
        mutualityRows.clear();
    }

    private boolean validate() {
        boolean valid = true;
        if (universalPaymentInfoMode) {
            final FormFieldContainer ibanFormFieldContainer = formFieldContainerHelper.get(getUniversalIBANField());
            final FormFieldContainer bicFormFieldContainer = formFieldContainerHelper.get(getUniversalBICField());
            final FXGMRRegistrationInfo model = universalRegistrationInfo;
            valid = validateRow(model, ibanFormFieldContainer, bicFormFieldContainer);
        } else {
            for (final MutualityRow mutualityRow : mutualityRows) {
                // The &= keeps going after a failure, so every row is checked and every blank
                // field shows its error at once.
                valid &= validateRow(mutualityRow.getModel(), mutualityRow.getIbanFormFieldContainer(), mutualityRow.getBicFormFieldContainer());
            }
        }
        return valid;
    }

    private boolean validateRow(final FXGMRRegistrationInfo model, final FormFieldContainer IBANFormFieldContainer, final FormFieldContainer BICFormFieldContainer) {
        boolean valid = true;
        // Checks the model values, which mirror the field texts through the bindings, and flags
        // each blank value on its own container.
        if (StringUtils.isBlank(model.getIban())) {
            FXApplicationUtility.showOrHideValidationError(true, IBANFormFieldContainer, "validation.error.notempty");
            valid = false;
        }
        if (StringUtils.isBlank(model.getBic())) {
            FXApplicationUtility.showOrHideValidationError(true, BICFormFieldContainer, "validation.error.notempty");
            valid = false;
        }
        return valid;
    }

    private void clearAllErrors() {
        errorMessageLabel.setText("");
        getErrorBox().setVisible(false);
        // Both the universal fields and every row are cleared whatever the mode, so no error
        // survives a mode switch.
        FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(getUniversalIBANField()), null);
        FXApplicationUtility.showOrHideValidationError(false, formFieldContainerHelper.get(getUniversalBICField()), null);
        for (final MutualityRow mutualityRow : mutualityRows) {
            FXApplicationUtility.showOrHideValidationError(false, mutualityRow.getIbanFormFieldContainer(), null);
            FXApplicationUtility.showOrHideValidationError(false, mutualityRow.getBicFormFieldContainer(), null);
        }
    }

    /**
     * Inner class rather than static, so rows can set the dialog's currentRow and reach its
     * listeners, loading mask and form helper.
     */
    class MutualityRow extends VBox {
        private final Label title;
        private final Label status;
        private FXGMRRegistrationInfo model;
        private TextField ibanField;
        private TextField bicField;
        /**
         * Set by showOrHideError when an error is shown for this row, and reset by the row's focus
         * listener before a new lookup.
         */
        private boolean error;
        private final ChangeListener<Boolean> ibanFocusListener;

        public MutualityRow() {
            title = new Label();
            status = new Label();
            // Looks up the BIC for this row's IBAN when the still-editable field loses focus
            ibanFocusListener = (observable, oldValue, focused) -> {
                // Lookups start only on focus loss with non-blank text in an editable field, so
                // rows locked after a successful subscription never start one.
                if (!focused && StringUtils.isNotBlank(getIbanField().getText()) && getIbanField().isEditable()) {
                    // Marking this row as current makes setBic and showOrHideError act on this row
                    // until another row's lookup starts.
                    currentRow = this;
                    error = false;
                    getBicField().setText("");
                    // error is false at this point, so this clears any earlier error on this row's
                    // IBAN container.
                    FXGMRSubscriptionPopupView.this.showOrHideError(error, null);
                    showLoadingMask();
                    listeners.forEach(listener -> listener.onIBANFocusedOut(getIbanField().getText()));
                }
            };
            setPadding(new Insets(10.0));
            setSpacing(FXConstants.PIXELS_15);
            getChildren().addAll(new HBox(FXConstants.PIXELS_5, title, status), buildForm());
        }

        public boolean isError() {
            return error;
        }

        public void setError(final boolean error) {
            this.error = error;
        }

        public FormFieldContainer getIbanFormFieldContainer() {
            return formFieldContainerHelper.get(getIbanField());
        }

        public FormFieldContainer getBicFormFieldContainer() {
            return formFieldContainerHelper.get(getBicField());
        }

        public FXGMRRegistrationInfo getModel() {
            return model;
        }

        public void setModel(final FXGMRRegistrationInfo model) {
            // Identity check: setting the same info again is a no-op.
            if (this.model == model) {
                return;
            }
            if (this.model != null) {
                // The old info is unbound first, so its properties do not keep changing together
                // with fields that now belong to another model.
                getBicField().textProperty().unbindBidirectional(this.model.bicProperty());
                getIbanField().textProperty().unbindBidirectional(this.model.ibanProperty());
            }
            this.model = model;
            if (this.model != null) {
                // The title is looked up from the message key built from the vi code, so the info
                // needs its vi set before it is bound.
                title.setText(I18NUtility.getMessage("Insurance.Company." + model.getVi()));
                getBicField().textProperty().bindBidirectional(model.bicProperty());
                getIbanField().textProperty().bindBidirectional(model.ibanProperty());
            }
        }

        public Label getStatus() {
            return status;
        }

        public void setDisableFields(final boolean disabled) {
            // Only disables the inputs; the title and status labels stay as they are.
            getBicField().setDisable(disabled);
            getIbanField().setDisable(disabled);
        }

        private Node buildForm() {
            final GridPane pane = new GridPane();
            pane.setHgap(FXConstants.PIXELS_30);
            pane.setVgap(FXConstants.PIXELS_15);
            pane.setPadding(new Insets(0.0, 0.0, 0.0, FXConstants.PIXELS_40));
            final ColumnConstraints columnConstraints1 = new ColumnConstraints();
            columnConstraints1.setHalignment(HPos.RIGHT);
            columnConstraints1.setPercentWidth(30.0);
            final ColumnConstraints columnConstraints2 = new ColumnConstraints();
            columnConstraints2.setPercentWidth(70.0);
            pane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
            pane.add(new Label(I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.IBAN")), 0, 0);
            // Only the IBAN field is placed in this HBox; unlike the universal pane, there is no
            // per-mutuality button beside it.
            pane.add(new HBox(FXConstants.PIXELS_40, formFieldContainerHelper.get(getIbanField())), 1, 0);
            pane.add(new Label(I18NUtility.getMessage("Configuration.Configuration.GMRsubscription.pop-up.BIC")), 0, 1);
            pane.add(formFieldContainerHelper.get(getBicField()), 1, 1);
            return pane;
        }

        private TextField getBicField() {
            if (bicField == null) {
                final TextField textField = FXGMRSubscriptionPopupView.this.buildIbanBicField();
                // Read-only like the shared BIC field; it is filled by setBic when this row is
                // current, or through its bound model.
                textField.setEditable(false);
                bicField = textField;
            }
            return bicField;
        }

        private TextField getIbanField() {
            if (ibanField == null) {
                final TextField textField = FXGMRSubscriptionPopupView.this.buildIbanBicField();
                // Weak registration; ibanFocusListener stays reachable through this row's final
                // field as long as the row itself is referenced.
                textField.focusedProperty().addListener(new WeakChangeListener(ibanFocusListener));
                ibanField = textField;
            }
            return ibanField;
        }
    }
}
