/*
 * A singleton JavaFX popup that tracks an export run: it shows the enrollment title, the patient's
 * name and a progress bar, hosts an embedded form in its centre, and turns button presses into
 * listener callbacks. Widgets are built lazily by private getters, and init installs the content
 * pane only once. attach registers the single supported child location and the keyboard defaults,
 * and detach undoes them in reverse order. Closing the window fires the cancel button, so
 * listeners get onCancel whether the user clicks Cancel or closes the dialog.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.ExportHealthApproachPopupView;
import be.seldetor.emr.client.view.ExportHealthApproachPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.LinkedHashSet;
import java.util.Set;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXExportHealthApproachPopupView extends FXPopupStageView implements ExportHealthApproachPopupView {

    /**
     * A LinkedHashSet notifies listeners in the order they registered and ignores a listener added
     * twice, so each one gets one call per click.
     */
    private final Set<ExportHealthApproachPopupViewListener> listeners = new LinkedHashSet<>();

    private final ViewManager viewManager;
    private final Context context;

    private BorderPane contentPane;
    private Label titleLabel;
    private Label patientLabel;
    private ProgressBar progressBar;
    private Label progressLabel;
    private Button cancelButton;
    private Button skipButton;
    private Button sendButton;

    @Inject
    public FXExportHealthApproachPopupView(@Root final Stage owner,
                                           final ViewManager viewManager,
                                           final Context context) {
        super(owner, 100, 80, LengthUnit.EM);
        this.viewManager = viewManager;
        this.context = context;
        setCloseVisible(true);
        // fire() runs the cancel button's action handler and builds the button first if needed, so
        // closing the window and clicking Cancel take the same path.
        setOnDialogClosed(closeEvent -> getCancelButton().fire());
    }

    @Override
    public void attach() {
        super.attach();
        // EFORM_TEMPLATE_VIEW is the only location attachChild accepts, so it is the only one
        // registered here.
        this.viewManager.registerLocations(this, ViewLocation.EFORM_TEMPLATE_VIEW);
        // As cancel button it answers the Escape key, and as default button the send button
        // answers Enter.
        getCancelButton().setCancelButton(true);
        getSendButton().setDefaultButton(true);
    }

    @Override
    public void detach() {
        // Unregistering comes before super.detach, the reverse of attach, so the view manager
        // never holds a detached view.
        this.viewManager.unregisterLocations(this);
        getCancelButton().setCancelButton(false);
        getSendButton().setDefaultButton(false);
        super.detach();
    }

    @Override
    public void attachChild(final Object subView,
                            final ViewLocation location) {
        // Anything that is not a Node is rejected before the location is checked.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        switch (location) {
            // setCenter replaces whatever child was shown before, so only one embedded view is
            // visible at a time.
            case EFORM_TEMPLATE_VIEW -> getContentPane().setCenter((Node) subView);
            default -> throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        final BorderPane contentPane = getContentPane();

        // The check is by identity, so detaching a view that has already been replaced leaves the
        // current centre in place.
        if (contentPane.getCenter() == subView) {
            contentPane.setCenter(null);
        }
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // A null patient leaves the previous name shown, and the name is written as last name, a
        // space, then first name.
        if (patient != null) {
            FXPerson person = patient.getPerson();
            getPatientLabel().setText(person.getLastName() + " " + person.getFirstName());
        }
    }

    @Override
    public void setProgress(final double progress) {
        // 0 shows an empty bar and 1 a full one, while a negative value makes the bar
        // indeterminate, which is also the state of a newly built bar.
        getProgressBar().setProgress(progress);
    }

    @Override
    public void setProgressText(final String progressText) {
        getProgressLabel().setText(progressText);
    }

    @Override
    public void hideSkipButton(final boolean hideSkipButton) {
        // The send button gets no text when it is built, so it stays blank until this method is
        // called.
        getSkipButton().setVisible(!hideSkipButton);
        // With Skip hidden, Send is the last step and gets the plain send label, otherwise it gets
        // the send-and-next label.
        if (hideSkipButton) {
            getSendButton().setText(I18NUtility.getMessage("statistics.export.healthapproach.send"));
        } else {
            getSendButton().setText(I18NUtility.getMessage("statistics.export.healthapproach.send.next"));
        }
    }

    @Override
    public void setEnrollmentType(final EnrollmentType enrollmentType) {
        if (enrollmentType != null) {
            // The enrollment title is fetched in the context's user language and placed into the
            // title message, and a null type keeps the old title.
            getTitleLabel().setText(I18NUtility.getMessage("statistics.export.healthapproach.title", enrollmentType.getTitle(context.getUserLanguage())));
        }
    }

    @Override
    public void addListener(final ExportHealthApproachPopupViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final ExportHealthApproachPopupViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    protected void init() {
        // The content pane is installed only when no contents are set yet, so calling init again
        // reuses the same widgets.
        if (getContents() == null) {
            setContents(getContentPane());
        }
    }

    /**
     * Building the pane calls every widget getter, so after the first call all labels, the bar and
     * the buttons exist and are cached.
     */
    private BorderPane getContentPane() {
        if (this.contentPane == null) {
            final BorderPane contentPane = new BorderPane();
            // The padding is only horizontal, so the title row starts at the top edge.
            contentPane.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10));

            HBox titleBox = new HBox(FXConstants.PIXELS_2);
            titleBox.getChildren().addAll(getTitleLabel(), getPatientLabel());

            HBox progressBox = new HBox(FXConstants.PIXELS_5);
            progressBox.setAlignment(Pos.CENTER_LEFT);
            progressBox.getChildren().addAll(getProgressBar(), getProgressLabel());

            VBox topBox = new VBox(FXConstants.PIXELS_10);
            topBox.getChildren().addAll(titleBox, progressBox);
            // Title and progress rows stack at the top, the centre is left for attachChild, and
            // the buttons sit at the bottom.
            contentPane.setTop(topBox);

            HBox buttonBox = new HBox(FXConstants.PIXELS_5);
            buttonBox.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_5));
            buttonBox.setAlignment(Pos.CENTER_RIGHT);
            // Buttons are right-aligned in the order Cancel, Skip, Send, so Send is at the far
            // right.
            buttonBox.getChildren().addAll(getCancelButton(), getSkipButton(), getSendButton());
            contentPane.setBottom(buttonBox);

            this.contentPane = contentPane;
        }
        return this.contentPane;
    }

    private Label getTitleLabel() {
        if (this.titleLabel == null) {
            final Label titleLabel = new Label();
            titleLabel.getStyleClass().addAll("font25", "font-dark-grey");
            this.titleLabel = titleLabel;
        }
        return this.titleLabel;
    }

    private Label getPatientLabel() {
        if (this.patientLabel == null) {
            final Label patientLabel = new Label();
            patientLabel.getStyleClass().addAll("bold-text", "font25", "font-dark-grey");
            this.patientLabel = patientLabel;
        }
        return this.patientLabel;
    }

    private ProgressBar getProgressBar() {
        if (this.progressBar == null) {
            final ProgressBar progressBar = new ProgressBar();
            progressBar.getStyleClass().addAll("green-progress-bar");
            // The bar is scaled to 95 em, just under the popup's 100 em width minus the side
            // padding.
            progressBar.setPrefWidth(FXTools.scaleEmsToScreen(95));
            this.progressBar = progressBar;
        }
        return this.progressBar;
    }

    private Label getProgressLabel() {
        if (this.progressLabel == null) {
            this.progressLabel = new Label();
        }
        return this.progressLabel;
    }

    private Button getCancelButton() {
        if (this.cancelButton == null) {
            final Button cancelButton = new Button(I18NUtility.getMessage("statistics.export.healthapproach.cancel"));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            // Each click calls onCancel on every registered listener in registration order, and
            // this also happens when the dialog is closed.
            cancelButton.setOnAction(event -> this.listeners.forEach(ExportHealthApproachPopupViewListener::onCancel));
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    private Button getSendButton() {
        if (this.sendButton == null) {
            final Button sendButton = new Button();
            sendButton.getStyleClass().addAll("emr-button");
            sendButton.setGraphic(FXTools.getLabel("ui-icon-send"));
            // Send is the default button, so pressing Enter also notifies every listener through
            // onSend.
            sendButton.setOnAction(event -> this.listeners.forEach(ExportHealthApproachPopupViewListener::onSend));
            this.sendButton = sendButton;
        }
        return this.sendButton;
    }

    private Button getSkipButton() {
        if (this.skipButton == null) {
            final Button skipButton = new Button(I18NUtility.getMessage("statistics.export.healthapproach.skip"));
            skipButton.getStyleClass().addAll("emr-button", "pref-width-8p5");
            // A hidden skip button takes no space in the button bar
            skipButton.managedProperty().bind(skipButton.visibleProperty());
            // Skip notifies listeners only while visible, because hideSkipButton hides the button
            // and so removes it from the layout.
            skipButton.setOnAction(event -> this.listeners.forEach(ExportHealthApproachPopupViewListener::onSkip));
            this.skipButton = skipButton;
        }
        return this.skipButton;
    }
}
