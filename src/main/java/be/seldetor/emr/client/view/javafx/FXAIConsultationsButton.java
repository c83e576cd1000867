/*
 * A compact navigation button that shows the recording state of the shared AI browser context and
 * offers controls for the current audio stream. A coloured dot in the button's graphic follows the
 * state. Hovering shows a pop-over with a status line and delete, pause, resume and stop buttons
 * that call back into the context. A listener on the context's recording-state property drives the
 * dot, the label and button visibility, while a second listener on the streaming patient id
 * refreshes the label. Two hover flags shared by the button and pop-over handlers, plus a short
 * delayed hide, keep the pop-over open while the pointer moves between them.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.PopOver;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.UUID;

import javafx.animation.PauseTransition;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.SVGPath;
import javafx.util.Duration;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class FXAIConsultationsButton extends Button {

    protected final StackPane statusIcon = new StackPane();
    /**
     * Field initializers run before the constructor body, so the pop-over, label and control
     * buttons already exist when the constructor wires them together.
     */
    protected final PopOver statusMessage = buildPopOver();
    protected final Label statusLabel = buildPopUpStatusLabel();
    protected final VBox statusMessagePane;
    protected final HBox buttonBar;

    private final FXAIAssistantBrowserContext aiAssistantBrowserContext;
    private final Circle recordingIndicator;

    /**
     * The button actions are lambdas that read aiAssistantBrowserContext only when clicked, by
     * which time the constructor has assigned it.
     */
    private final Button stopRecordingButton = buildStopRecordingButton();
    private final Button pauseStreamingButton = buildPauzeButton();
    private final Button resumeStreamingButton = buildResumeStreamingButton();
    private final Button deleteButton = buildDeleteButton();

    /**
     * Set by the enter and exit handlers of the button and of the pop-over content;
     * scheduleHideStatusMessage reads both to decide whether to hide.
     */
    private boolean isHoveringButton = false;
    private boolean isHoveringPopover = false;

    /**
     * Null until setOnOpenDevTools is called; secondary clicks then do nothing.
     */
    private Runnable onOpenDevToolsCallback;

    @Inject
    public FXAIConsultationsButton(final FXAIAssistantBrowserContext aiAssistantBrowserContext) {
        this.aiAssistantBrowserContext = aiAssistantBrowserContext;
        setFocusTraversable(false);
        getStyleClass().add("navigation-module-button");

        // A radius-4 dot that starts transparent; updateRecordingIndicator recolours it on each
        // state change.
        recordingIndicator = new Circle(4);
        recordingIndicator.setFill(Color.TRANSPARENT);
        statusIcon.getChildren().add(recordingIndicator);
        setGraphic(statusIcon);

        // Width is capped at the constant with no minimum, so the button may shrink in a tight
        // layout.
        setPrefWidth(FXConstants.PIXELS_30);
        setMinWidth(0);
        setMaxWidth(FXConstants.PIXELS_30);

        statusMessagePane = new VBox();
        statusMessagePane.getStyleClass().add("text-bold");
        statusMessagePane.setAlignment(Pos.CENTER);
        statusMessagePane.getChildren().add(statusLabel);

        buttonBar = new HBox();
        buttonBar.getStyleClass().add("button-bar");
        buttonBar.setAlignment(Pos.CENTER);
        buttonBar.setSpacing(10);
        buttonBar.setPadding(new Insets(10));
        // Order in the bar is delete, pause, resume, stop; because managed follows visible, hidden
        // ones collapse and the visible ones stay centred.
        buttonBar.getChildren().addAll(deleteButton, pauseStreamingButton, resumeStreamingButton, stopRecordingButton);

        resumeStreamingButton.setVisible(false);
        stopRecordingButton.setVisible(false);
        deleteButton.setVisible(false);

        statusMessagePane.getChildren().add(buttonBar);

        // Hidden buttons take no space in the layout
        pauseStreamingButton.managedProperty().bind(pauseStreamingButton.visibleProperty());
        resumeStreamingButton.managedProperty().bind(resumeStreamingButton.visibleProperty());
        deleteButton.managedProperty().bind(deleteButton.visibleProperty());
        // The whole bar shows only in Recording or Paused, on top of the per-button visibility set
        // by the state listener.
        buttonBar.visibleProperty().bind(
            aiAssistantBrowserContext.recordingStateProperty().isEqualTo(AudioRecordingState.Recording)
            .or(aiAssistantBrowserContext.recordingStateProperty().isEqualTo(AudioRecordingState.Paused))
        );
        buttonBar.managedProperty().bind(buttonBar.visibleProperty());


        // Initial state - stop and pause buttons hidden
        stopRecordingButton.setVisible(false);
        pauseStreamingButton.setVisible(false);

        statusMessagePane.setPadding(new Insets(10));
        statusMessage.setContentNode(statusMessagePane);

        // Hover behavior on the main button
        setOnMouseEntered(event -> {
            isHoveringButton = true;
            // showStatusMessage checks hover and the current state itself, so entering while idle
            // opens nothing.
            showStatusMessage();
        });

        setOnMouseExited(event -> {
            isHoveringButton = false;
            // Hiding is delayed rather than immediate, so the pointer can cross from the button to
            // the pop-over.
            scheduleHideStatusMessage();
        });

        // Hover behavior on the popup itself
        statusMessagePane.setOnMouseEntered(event -> {
            // Entering the pop-over only sets the flag; any pending delayed hide sees it and
            // leaves the pop-over open.
            isHoveringPopover = true;
        });

        statusMessagePane.setOnMouseExited(event -> {
            isHoveringPopover = false;
            scheduleHideStatusMessage();
        });

        // update UI when state changes.
        aiAssistantBrowserContext.recordingStateProperty().addListener((obs, oldVal, newVal) -> applyRecordingState(newVal));

        // Apply the state the context already holds when the button is created.
        applyRecordingState(aiAssistantBrowserContext.recordingStateProperty().get());

        // Patient changes only refresh the label text; they neither open nor close the pop-over.
        aiAssistantBrowserContext.streamingForPatientIdProperty().addListener((obs, oldVal, newVal) -> {
            updateStatusMessage();
        });

        setOnMouseClicked(event -> {
            // A primary click toggles between Recording and Paused; in any other state it does
            // nothing.
            if (event.getButton() == MouseButton.PRIMARY) {
                if (aiAssistantBrowserContext.recordingStateProperty().get() == AudioRecordingState.Recording) {
                    aiAssistantBrowserContext.pauseAudioStream();
                } else if (aiAssistantBrowserContext.recordingStateProperty().get() == AudioRecordingState.Paused) {
                    aiAssistantBrowserContext.resumeAudioStream();
                }
            }
            if (event.getButton() == MouseButton.SECONDARY && onOpenDevToolsCallback != null) {
                onOpenDevToolsCallback.run();
                // Consuming the event keeps the secondary click from reaching other handlers.
                event.consume();
            }
        });

    }

    public void setOnOpenDevTools(final Runnable callback) {
        onOpenDevToolsCallback = callback;
    }

    private void applyRecordingState(final AudioRecordingState state) {
        updateStatusMessage();
        updateRecordingIndicator(state);
        // Update button visibility based on state
        pauseStreamingButton.setVisible(state == AudioRecordingState.Recording);
        resumeStreamingButton.setVisible(state == AudioRecordingState.Paused);
        stopRecordingButton.setVisible(state == AudioRecordingState.Recording || state == AudioRecordingState.Paused);
        deleteButton.setVisible(state == AudioRecordingState.Recording || state == AudioRecordingState.Paused);
    }


    /**
     * Red for Recording, orange for Paused and Processing, and transparent for every other state,
     * including null.
     */
    private void updateRecordingIndicator(final AudioRecordingState state) {
        if (state == AudioRecordingState.Recording) {
            recordingIndicator.setFill(Color.RED);
        } else if (state == AudioRecordingState.Paused
                || state == AudioRecordingState.Processing) {
            recordingIndicator.setFill(Color.ORANGE);
        } else {
            recordingIndicator.setFill(Color.TRANSPARENT);
        }
    }

    private void updateStatusMessage() {
        final var patientId = aiAssistantBrowserContext.streamingForPatientIdProperty().get();
        final var message = new StringBuilder();

        // A missing or empty translation is skipped, so the label can hold just the patient name.
        final var aiRecording = I18NUtility.getMessage("Medical.Contact.ai.recording");
        if (aiRecording != null && !aiRecording.isEmpty()) {
            message.append(aiRecording);
        }

        if (StringUtils.isNotBlank(patientId)) {
            // The id must be a UUID string; otherwise UUID.fromString throws
            // IllegalArgumentException before setText, and the label keeps its previous text.
            var name = aiAssistantBrowserContext.getNameForPatientResourceId(UUID.fromString(patientId));
            if (StringUtils.isNotBlank(name)) {
                // Example: translation "T" and name "N" give "T N"; with no translation the result
                // is just "N", with no leading space.
                if (message.length() > 0) {
                    message.append(" ");
                }
                message.append(name);
            }
        }
        // With neither part present, the label is set to the empty string.
        statusLabel.setText(message.toString());
    }

    protected void showStatusMessage() {
        // Returns without showing unless the button currently reports hover.
        if (!isHover()) {
            return;
        }


        var currentState = aiAssistantBrowserContext.recordingStateProperty().get();
        if (currentState == null || currentState == AudioRecordingState.Idle) {
            // Nothing to show while idle
            return;
        }

        // The pop-over anchors to this button with its arrow at the top right, as set in
        // buildPopOver.
        statusMessage.show(this);

    }

    private Label buildPopUpStatusLabel() {
        var popUpStatusLabel = new Label();
        popUpStatusLabel.getStyleClass().add("popup-status-info");
        return popUpStatusLabel;
    }

    private PopOver buildPopOver() {
        var popOver = new PopOver();
        popOver.setArrowLocation(PopOver.ArrowLocation.TOP_RIGHT);
        // Escape closes the pop-over regardless of the hover flags.
        popOver.setHideOnEscape(true);
        return popOver;
    }


    /**
     * Wraps the path in a fixed 20 by 20 pane with 4 px padding, so every icon takes the same
     * space whatever its path size; scaling applies to the path only.
     */
    private Node buildSvgIcon(final String svgPath, final Color fill, final double scaleX, final double scaleY) {
        var svg = new SVGPath();
        svg.setContent(svgPath);
        svg.setFill(fill);
        svg.setScaleX(scaleX);
        svg.setScaleY(scaleY);

        var pane = new StackPane(svg);
        pane.setPadding(new Insets(4));
        pane.setPrefSize(20, 20);
        pane.setMinSize(20, 20);
        pane.setMaxSize(20, 20);

        return pane;
    }

    private Node buildAiIcon() {
        return buildSvgIcon(
                "M9.813 15.904 9 18.75l-.813-2.846a4.5 4.5 0 0 0-3.09-3.09L2.25 12l2.846-.813a4.5 4.5 0 0 0 3.09-3.09L9 5.25l.813 2.846a4.5 4.5 0 0 0 3.09 3.09L15.75 12l-2.846.813a4.5 4.5 0 0 0-3.09 3.09ZM18.259 8.715 18 9.75l-.259-1.035a3.375 3.375 0 0 0-2.455-2.456L14.25 6l1.036-.259a3.375 3.375 0 0 0 2.455-2.456L18 2.25l.259 1.035a3.375 3.375 0 0 0 2.456 2.456L21.75 6l-1.035.259a3.375 3.375 0 0 0-2.456 2.456ZM16.894 20.567 16.5 21.75l-.394-1.183a2.25 2.25 0 0 0-1.423-1.423L13.5 18.75l1.183-.394a2.25 2.25 0 0 0 1.423-1.423l.394-1.183.394 1.183a2.25 2.25 0 0 0 1.423 1.423l1.183.394-1.183.394a2.25 2.25 0 0 0-1.423 1.423Z",
                Color.WHITE,
                0.8, 0.8
        );
    }

    private Node buildPlayIcon() {
        return buildSvgIcon(
                "M6 4l12 8-12 8z",
                Color.WHITE,
                0.75, 0.75
        );
    }

    private Node buildPauseIcon() {
        return buildSvgIcon(
                "M6 4h3v10h-3zM11 4h3v10h-3z",
                Color.WHITE,
                1.0, 1.0
        );
    }

    private Node buildDeleteIcon() {
        // Uses a styled label from FXTools instead of an SVG path, but sizes its pane the same way
        // as buildSvgIcon.
        final Label icon = FXTools.getLabel("delete-button-white");
        icon.setScaleX(0.75);
        icon.setScaleY(0.75);

        var pane = new StackPane(icon);
        pane.setPadding(new Insets(4));
        pane.setPrefSize(20, 20);
        pane.setMinSize(20, 20);
        pane.setMaxSize(20, 20);
        return pane;
    }

    /**
     * Builds a fixed 28 by 28 round button; the inline style sets the colour and rounding, and any
     * style classes are added on top. A call with no style classes passes an empty array, so the
     * null check only matters for an explicit null.
     */
    private Button buildIconButton(final Node icon, final String bgColor, final Runnable action, final String... styleClasses) {
        var button = new Button();
        button.setGraphic(icon);
        button.setPrefSize(28, 28);
        button.setMinSize(28, 28);
        button.setMaxSize(28, 28);
        // The action runs on every action event of the button, including keyboard activation.
        button.setOnAction(e -> action.run());
        button.setStyle("-fx-background-color: " + bgColor + "; -fx-background-radius: 50%; -fx-padding: 4; -fx-alignment: center;");

        if (styleClasses != null) {
            button.getStyleClass().addAll(styleClasses);
        }

        return button;

    }

    /**
     * Only the stop button receives extra style classes; the other buttons rely on the inline
     * style alone.
     */
    private Button buildStopRecordingButton() {
        return buildIconButton(
                buildAiIcon(),
                "#3D8BA6",
                () -> this.aiAssistantBrowserContext.stopStreaming(),
                "stop-recording-button", "bg-primary", "text-white", "rounded-circle"
        );
    }

    private Button buildResumeStreamingButton() {
        return buildIconButton(
                buildPlayIcon(),
                "#198754",
                () -> this.aiAssistantBrowserContext.resumeAudioStream()
        );
    }

    private Button buildPauzeButton() {
        return buildIconButton(
                buildPauseIcon(),
                "#FFCD4A",
                () -> this.aiAssistantBrowserContext.pauseAudioStream()
        );
    }

    /**
     * Delete calls resetStreamingUi on the context rather than stopStreaming.
     */
    private Button buildDeleteButton() {
        return buildIconButton(
                buildDeleteIcon(),
                "#CB2B1E",
                () -> this.aiAssistantBrowserContext.resetStreamingUi()
        );

    }

    private void scheduleHideStatusMessage() {
        // Each exit starts its own 300 ms pause, and every pending pause checks the flags when it
        // ends. Re-entering either the button or the pop-over within that window therefore keeps
        // the pop-over open.
        var pause = new PauseTransition(Duration.millis(300));
        pause.setOnFinished(e -> {
            // Only hide if still not hovering button or popup
            if (!isHoveringButton && !isHoveringPopover) {
                statusMessage.hide();
            }
        });
        pause.play();
    }

}
