/*
 * Base dialog that asks the user whether to start a search for a patient invitation or to cancel.
 * When getContents() returns null, init builds a padded vertical stack of title, message and
 * button row, separated by growing spacers, and puts it in the center of body. Subclasses supply
 * only the message through getMessageText. The two buttons send onCancel or onStartSearch to every
 * registered listener, in registration order.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.HelenaPatientInvitationPopupView;
import be.seldetor.emr.client.view.HelenaPatientInvitationPopupViewListener;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

/**
 * Opens a dialog to ask what to do regarding a patient invitation : 
 * - start search
 * - cancel
 */
public abstract class FXAbstractHelenaInvitationPopupView extends FXPopupView implements HelenaPatientInvitationPopupView {

    /** Listeners. */
    private final Collection<HelenaPatientInvitationPopupViewListener> listeners = new LinkedHashSet<>();

    /**
     * Public constructor.
     * @param owner the owner stage
     */
    public FXAbstractHelenaInvitationPopupView(final Stage owner) {
        super(owner);
    }

    @Override
    public void addListener(final HelenaPatientInvitationPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final HelenaPatientInvitationPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void init() {
        // The stack is built only while getContents() returns null; the result is placed with
        // body.setCenter.
        if (getContents() == null) {
            VBox contents = new VBox(FXConstants.PIXELS_15);
            contents.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));
            // Both spacers have Vgrow ALWAYS, so any extra height is split equally between them
            // and the message stays midway between title and buttons.
            contents.getChildren().addAll(buildTitleBox(), createNewSpacer(), buildMessageBox(), createNewSpacer(), buildButtonBox());
            body.setCenter(contents);
        }
    }
    
    protected abstract String getMessageText();

    /**
     * Creates a label containing the popup title.
     * @return a box containing the title
     */
    private Node buildTitleBox() {
        HBox box = new HBox();
        box.getChildren().add(new Label(I18NUtility.getMessage("helenaPopup.title.patientInvitation")));
        box.getStyleClass().add("font18");
        box.setAlignment(Pos.CENTER);
        return box;
    }

    /**
     * Creates a label containing the message to show.
     * @return a box containing the message
     */
    private HBox buildMessageBox() {
        HBox box = new HBox();
        // getMessageText is called while init runs, so the subclass must be able to answer at that
        // point.
        Text text = new Text(getMessageText());
        text.getStyleClass().add("label");
        box.setAlignment(Pos.CENTER);
        TextFlow textFlow = new TextFlow(text);
        // Centers every line of a message that wraps, not just the box holding it.
        textFlow.setTextAlignment(TextAlignment.CENTER);
        box.getChildren().add(textFlow);
        return box;
    }

    /**
     * Build the buttons to show at the bottom of the dialog.
     * @return the node containing the buttons
     */
    private Node buildButtonBox() {
        HBox box = new HBox(FXConstants.PIXELS_15);
        box.setAlignment(Pos.TOP_CENTER);
        // The cancel entry is taller than the start-search button because it carries a
        // sub-message, so TOP_CENTER lines the two buttons up along their tops.
        box.getChildren().addAll(buildCancelButtonNode(), buildStartSearchButton());
        return box;
    }

    /**
     * @return the button node
     */
    private Node buildCancelButtonNode() {

        Button button = new Button();
        button.setText(I18NUtility.getMessage("helenaPopup.button.cancel"));
        button.getStyleClass().addAll("emr-button");
        button.setOnAction(e -> listeners.forEach(HelenaPatientInvitationPopupViewListener::onCancel));

        // add the button and a label
        VBox buttonVBox = new VBox(FXConstants.PIXELS_10);
        buttonVBox.getChildren().add(button);
        Label label = new Label(I18NUtility.getMessage("helenaPopup.patientInvitation.cancel.submessage"));
        label.getStyleClass().add("label");
        label.setWrapText(true);
        buttonVBox.getChildren().add(label);
        buttonVBox.setAlignment(Pos.CENTER);        

        return buttonVBox;
    }

    /**
     * @return the button node
     */
    private Button buildStartSearchButton() {

        Button button = new Button();
        button.setText(I18NUtility.getMessage("helenaPopup.button.patientInvitation.startSearch"));
        button.getStyleClass().addAll("emr-button");
        button.setOnAction(e -> listeners.forEach(HelenaPatientInvitationPopupViewListener::onStartSearch));

        return button;
    }

    /**
     * A new Region is returned on each call because a JavaFX node can have only one parent;
     * reusing one spacer would move it rather than add a second gap.
     */
    private Node createNewSpacer() {
        Region spacer = new Region();
        VBox.setVgrow(spacer, Priority.ALWAYS);
        return spacer;
    }
}
