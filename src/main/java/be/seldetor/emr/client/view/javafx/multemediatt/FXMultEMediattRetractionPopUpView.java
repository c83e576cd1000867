/*
 * Shows a popup for retracting an attestation. It lists the attestation's resource id and its
 * digital attestations, shows a warning and the patient confirmation options, and offers Cancel
 * and Retract buttons that notify every registered listener. setModel drives the content: it
 * unbinds the previous model, hands the new one to the confirmation box, and binds the header
 * text, the attestation lines and the Retract button's disabled state to it. The confirmation
 * checkboxes and the Retract button share one model, so ticking eBox or print in the box enables
 * Retract. Controls are created lazily by their getters, so building the layout and binding reach
 * the same instances, and a loading mask is stacked over everything while work runs.
 */
package be.seldetor.emr.client.view.javafx.multemediatt;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static javafx.scene.text.TextAlignment.LEFT;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.MultEMediattRetractionPopUpView;
import be.seldetor.emr.client.view.MultEMediattRetractionPopUpViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.data.multemediatt.DigitalAttestation;
import be.seldetor.emr.client.view.data.multemediatt.RetractionOverview;
import be.seldetor.emr.client.view.javafx.FXPopupStageView;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class FXMultEMediattRetractionPopUpView extends FXPopupStageView implements MultEMediattRetractionPopUpView {
    public static final double SPACING = FXTools.calculatePixelSize(0.833, LengthUnit.EM);
    /**
     * A LinkedHashSet ignores a second registration of the same listener and calls listeners in
     * the order they were added.
     */
    protected final Collection<MultEMediattRetractionPopUpViewListener> listeners = new LinkedHashSet<>();
    private final Context context;
    private final Stage root;
    /**
     * Holds the language for every I18N text; bindProperties reads it only once, so the header and
     * attestation lines use the language set before setModel.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private Label digitalAttestationsHeaderLabel;
    private Button cancelButton;
    private Button retractButton;
    private VBox digitalAttestationsContainer;
    private Text warningLabel;
    private LoadingMask loadingMask;
    private FXMultEmediattConfirmationOptionsBox confirmationBox;
    private RetractionOverview model;

    @Inject
    public FXMultEMediattRetractionPopUpView(@Root final Stage root, final Context context) {
        super(root, 70, 50, LengthUnit.EM);
        this.root = root;
        this.context = context;

        I18N(titleLabel, "mult.emediatt.retraction.popup.title", recordLanguageProperty);
        setTitleAlignment(Pos.CENTER_LEFT);
        setCloseVisible(true);
        // Closing the window fires the Cancel button, so listeners get onCancel just as when
        // Cancel is clicked.
        setOnDialogClosed(event -> getCancelButton().fire());

    }

    /**
     * Builds one list line of the form "- <receiver> (<channel text>)", with the channel value
     * translated through I18NUtility into the given language.
     */
    private static Label buildDigitalAttestationLabel(final Language language, final DigitalAttestation digitalAttestation) {
        return new Label("- " + digitalAttestation.getReceiver() + " (" + I18NUtility.getMessage(digitalAttestation.getChannel(), language) + ")");
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void done() {
        // Ends a busy phase started with showLoadingMask by removing the mask and re-enabling the
        // whole popup.
        hideLoadingMask();
        setDisable(false);
    }

    @Override
    public void addListener(final MultEMediattRetractionPopUpViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MultEMediattRetractionPopUpViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final RetractionOverview retractionOverview) {
        // Unbinding first clears the previous header binding and attestation labels; without it,
        // labels from both models would pile up in the container.
        if (model != null) {
            unbindProperties();
        }
        model = retractionOverview;
        // The confirmation box gets the model even when it is null, so it drops its own bindings
        // as well.
        getConfirmationBox().setModel(model);
        if (model != null) {
            bindProperties(retractionOverview);
        }
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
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
    protected void init() {
        // Stacking the mask above the contents lets it cover the form and the buttons while it is
        // shown.
        setContents(new StackPane(buildContents(), getLoadingMask()));
    }

    private Node buildContents() {
        final BorderPane borderPane = new BorderPane();

        final ScrollPane scrollPane;
        {
            scrollPane = new ScrollPane();
            scrollPane.getStyleClass().add("scrollpane-bordered-box");
            // Horizontal scrolling is off and the content fits the width, so the form stays as
            // wide as the popup and only scrolls vertically.
            scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            scrollPane.setFitToWidth(true);
            scrollPane.setContent(getForm());
        }

        final BorderPane bottomBorderPane = new BorderPane();
        {
            bottomBorderPane.setRight(new HBox(SPACING, getCancelButton(), getRetractButton()));
            bottomBorderPane.setPadding(new Insets(2 * SPACING, 2 * SPACING, 1 * SPACING, 2 * SPACING));
        }
        borderPane.setCenter(scrollPane);
        borderPane.setBottom(bottomBorderPane);
        return borderPane;
    }

    private Node getForm() {
        // One column at 100% width, left aligned, so every row spans the whole form.
        final ColumnConstraints allWidthConstraint = new ColumnConstraints();
        {
            allWidthConstraint.setPercentWidth(100);
            allWidthConstraint.setHalignment(HPos.LEFT);
        }
        final GridPane form = new GridPane();
        {
            form.setPadding(new Insets(PIXELS_10, PIXELS_10, PIXELS_10, PIXELS_10));
            form.setVgap(FXTools.scaleEmsToScreen(1.5));
            form.getColumnConstraints().add(allWidthConstraint);
            form.addRow(0, getDigitalAttestationsHeader());
            form.addRow(1, getDigitalAttestationsContainer());
            form.addRow(3, getWarningLabel());
            form.addRow(4, getConfirmationBox());
        }
        return form;
    }

    private Text getWarningLabel() {
        if (warningLabel == null) {
            final Text text = I18N(new Text(), "mult.emediatt.retraction.warning.label", recordLanguageProperty);
            {
                text.getStyleClass().add("text-label");
                text.setTextAlignment(LEFT);
                // Wraps at the popup body width less PIXELS_30, so the warning breaks into lines
                // inside the padded form instead of widening it.
                text.setWrappingWidth(getBodyPrefWidth() - PIXELS_30);
            }
            warningLabel = text;
        }
        return warningLabel;
    }

    private VBox getDigitalAttestationsContainer() {
        if (digitalAttestationsContainer == null) {
            digitalAttestationsContainer = new VBox();
        }
        return digitalAttestationsContainer;
    }

    private Label getDigitalAttestationsHeader() {
        if (digitalAttestationsHeaderLabel == null) {
            digitalAttestationsHeaderLabel = new Label();
        }
        return digitalAttestationsHeaderLabel;
    }

    private LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private void bindProperties(final RetractionOverview model) {

        // Read once here, so a later setRecordLanguage re-translates the decorated controls but
        // not the header or attestation lines built below until a model is bound again.
        final Language language = recordLanguageProperty.get();

        // The header recomputes whenever the model's attestation resource id changes, formatting
        // that id into the translated message.
        getDigitalAttestationsHeader().textProperty().bind(new StringBinding() {
            {
                bind(model.attestationResourceIdProperty());
            }

            @Override
            protected String computeValue() {
                return I18NUtility.getMessageFromParamsWithLanguage("mult.emediatt.retraction.attestation.label", language, model.getAttestationResourceId());
            }
        });

        final List<Label> digitalAttestationLabels = model.getDigitalAttestations().stream().map(d -> buildDigitalAttestationLabel(language, d)).collect(Collectors.toList());

        // Labels are appended, not replaced; unbindProperties clears them before the next model is
        // bound.
        getDigitalAttestationsContainer().getChildren().addAll(digitalAttestationLabels);

        // Retraction requires at least one patient confirmation channel
        getRetractButton().disableProperty().bind(new BooleanBinding() {
            {
                // Depends on both flags, so toggling either checkbox in the confirmation box
                // re-evaluates the button. For example, eBox off and print off disables Retract,
                // and either one on enables it.
                bind(model.sendToPrintProperty());
                bind(model.sendToEboxProperty());
            }

            @Override
            protected boolean computeValue() {
                return !validPatientConfirmation();
            }
        });

    }

    /**
     * Reads the model field, not the parameter; setModel assigns the field before binding, so both
     * refer to the same object when the binding is created.
     */
    private boolean validPatientConfirmation() {
        return model.isSendToEbox() || model.isSendToPrint();
    }

    private void unbindProperties() {
        getDigitalAttestationsHeader().textProperty().unbind();
        getDigitalAttestationsContainer().getChildren().clear();
    }

    private HBox getButtons() {
        final HBox hBox;
        {
            hBox = new HBox(getCancelButton(), getRetractButton());
            hBox.setSpacing(PIXELS_10);
            hBox.setAlignment(Pos.CENTER_RIGHT);
        }
        return hBox;
    }

    private Button getRetractButton() {
        if (retractButton == null) {
            final Button button = I18N(new Button(), "mult.emediatt.button.retract", recordLanguageProperty);
            {
                button.setPrefHeight(PIXELS_30);
                button.setMaxHeight(PIXELS_30);
                // Clicking only notifies each listener's onRetract, in registration order.
                button.setOnAction(event -> listeners.forEach(l -> l.onRetract()));
                button.getStyleClass().addAll("emr-button");
                button.setGraphic(FXTools.buildRevokeGraphic());
            }
            retractButton = button;
        }
        return retractButton;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            final Button cancelBtn;
            cancelBtn = I18N(new Button(), "mult.emediatt.button.cancel", recordLanguageProperty);
            {
                cancelBtn.setPrefHeight(PIXELS_30);
                cancelBtn.setMaxHeight(PIXELS_30);
                cancelBtn.setOnAction(event -> listeners.forEach(l -> l.onCancel()));
                cancelBtn.getStyleClass().addAll("emr-button");
                cancelBtn.setGraphic(FXTools.buildCancelGraphic());
                // Tying managed to visible means a hidden Cancel button also gives up its space,
                // so no gap is left in the button row.
                cancelBtn.managedProperty().bind(cancelBtn.visibleProperty());
            }
            cancelButton = cancelBtn;
        }
        return cancelButton;
    }

    /**
     * Created once and reused, so the instance placed in the form is the one setModel feeds.
     */
    private FXMultEmediattConfirmationOptionsBox getConfirmationBox() {
        if (confirmationBox == null) {
            confirmationBox = new FXMultEmediattConfirmationOptionsBox();
        }
        return confirmationBox;
    }

}
