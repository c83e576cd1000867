/*
 * Asks for a reason when a prescription proposal is refused, in a singleton popup. setModel binds
 * the Refuse button's disabled state to the reason text and registers the text area with the
 * FormValidator for the new entry. init sets the title, builds the contents and empties the text.
 * Pressing Refuse writes the text into the entry as its message to the sender and hands the entry
 * to every listener, while closing the dialog sends onPopupCancel instead. The text area and
 * button are created lazily once and reused for every entry.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.PrescriptionProposalRejectedPopupView;
import be.seldetor.emr.client.view.PrescriptionProposalRejectedPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.binding.BooleanBinding;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXPrescriptionProposalRejectedPopupView extends FXPopupView implements PrescriptionProposalRejectedPopupView {
    private final Collection<PrescriptionProposalRejectedPopupViewListener> listeners = new LinkedHashSet<>();

    /**
     * Validation messages are shown as tooltips and resolved through the application resource
     * bundle.
     */
    private final FormValidator<FXProposalDetailEntry> formValidator;
    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    private FXProposalDetailEntry model;
    private TextArea reason;
    private Button refuseButton;

    @Inject
    public FXPrescriptionProposalRejectedPopupView(@Root final Stage root) {
        super(root, 50, 20, LengthUnit.EM);
        setTitleAlignment(Pos.CENTER_LEFT);
        setTitleVisible(true);
        setCloseVisible(true);

        formValidator = new FormValidator<>();
        formValidator.setResourceBundle(I18NUtility.getResourceBundle());
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

        setOnDialogClosed(dialogEvent -> listeners.forEach(l -> l.onPopupCancel()));
    }

    public FXProposalDetailEntry getModel() {
        return model;
    }

    @Override
    public void setModel(FXProposalDetailEntry prescriptionProposalItem) {
        // The previous entry's state is torn down first: the disable binding is removed, the
        // validator is cleared and auto-validation is turned off. After unbind the button keeps
        // its last disabled value, so setting null leaves it as it was.
        FXProposalDetailEntry oldPrescription = this.model;
        if (oldPrescription != null) {
            unbindProperties();
            this.formValidator.clear();
            this.formValidator.setAutoValidating(false);
        }

        this.model = prescriptionProposalItem;
        if (prescriptionProposalItem != null) {
            bindProperties();

            this.formValidator.setModel(prescriptionProposalItem);
            // The reason field is registered again on every non-null model, after clear() has run
            // for the previous one.
            this.formValidator.registerFormField("reason", formFieldContainerHelper.get(getReason()));
        }
    }

    @Override
    public void addListener(PrescriptionProposalRejectedPopupViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(PrescriptionProposalRejectedPopupViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    protected void init() {
        setTitle(I18NUtility.getMessage("messages.inbox.details.rejected.reason"));
        setContents(buildContents());
        // An empty text disables Refuse through the binding from bindProperties, so the user must
        // type again after each init.
        getReason().clear();
    }

    private void unbindProperties() {
        getRefuseButton().disableProperty().unbind();
    }

    // The refuse button stays disabled while no reason has been entered
    private void bindProperties() {
        // The binding is invalidated through SyncProperties.sync of the text property. Only an
        // empty string counts as missing, so a reason of just spaces enables the button.
        getRefuseButton().disableProperty().bind(new BooleanBinding() {
            {
                bind(SyncProperties.sync(getReason().textProperty()));
            }
            @Override
            protected boolean computeValue() {
                return getReason().getText().isEmpty();
            }
        });
    }

    private Node buildContents() {
        HBox buttonsBox = new HBox(getRefuseButton());
        buttonsBox.setAlignment(Pos.BOTTOM_RIGHT);
        buttonsBox.setSpacing(FXConstants.PIXELS_10);
        buttonsBox.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, 0));

        // The scroll pane stretches the text area to its own size, with a 9-em minimum height
        // against the text area's 5 ems.
        ScrollPane scrollPane = new ScrollPane(getReason());
        scrollPane.getStyleClass().add("scroll-pane-transparentbg");
        scrollPane.setFitToHeight(true);
        scrollPane.setFitToWidth(true);
        scrollPane.setMinHeight(FXTools.scaleEmsToScreen(9));

        VBox contents = new VBox();
        contents.getChildren().addAll(scrollPane, buttonsBox);
        // The bottom padding is 0 because the buttons box already adds 10 pixels above the button.
        contents.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10));

        return contents;
    }

    private Node getRefuseButton() {
        if (refuseButton == null) {
            // This local shadows the field until it is stored below, which is why the button is
            // built only once.
            Button refuseButton = new Button(I18NUtility.getMessage("general.refuse"));
            refuseButton.getStyleClass().addAll("emr-button");
            refuseButton.setGraphic(FXTools.buildCancelGraphic());
            refuseButton.setCursor(Cursor.HAND);
            refuseButton.setMinWidth(FXConstants.PIXELS_100);
            refuseButton.setMaxWidth(FXConstants.PIXELS_120);
            refuseButton.setMinHeight(FXConstants.PIXELS_30);
            refuseButton.setTooltip(new Tooltip(refuseButton.getText()));
            // The model update sits inside the per-listener loop, so with two listeners the same
            // text is written twice, once before each callback.
            refuseButton.setOnAction(actionEvent -> listeners.forEach(l -> {
                getModel().setMessageToSender(getReason().getText());
                l.onPrescriptionProposalReasonGiven(getModel());
            }));
            this.refuseButton = refuseButton;
        }

        return this.refuseButton;
    }

    private TextArea getReason() {
        if (reason == null) {
            TextArea reason = new TextArea();
            reason.setMinHeight(FXTools.scaleEmsToScreen(5));
            reason.setWrapText(true);
            this.reason = reason;
        }
        return this.reason;
    }
}
