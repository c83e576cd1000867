/*
 * Shows a small toolbar button that signals a client update and starts its download. It reads the
 * update state and version from LocalContext, and listeners on both properties rerun update on the
 * JavaFX thread whenever either changes, so the context may be changed from background threads.
 * The button is visible only while an update is available or downloading, and shows either a
 * download icon or a spinner to match. The callback passed to the constructor runs only on a click
 * in the AVAILABLE state.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ClientUpdateState;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.PermanentTooltipButton;
import be.seldetor.javafx.util.FXConstants;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.SVGPath;

public class FXUpdateAvailableButton extends PermanentTooltipButton {

    /**
     * SVG path data that buildIcon draws as an outline, with no fill.
     */
    private static final String DOWNLOAD_ICON = "M12 3v12m0 0-4-4m4 4 4-4M4 17v2a2 2 0 0 0 2 2h12a2 2 0 0 0 2-2v-2";

    private final LocalContext context;
    /**
     * Both graphics are built once as fields, before the constructor body calls update, and are
     * swapped rather than recreated on each state change.
     */
    private final StackPane downloadIcon = buildIcon(DOWNLOAD_ICON);
    private final ProgressIndicator progressIndicator = buildProgressIndicator();
    private final Tooltip tooltip = new Tooltip();

    public FXUpdateAvailableButton(LocalContext context, Runnable onDownload) {
        this.context = context;
        setFocusTraversable(false);
        getStyleClass().add("navigation-module-button");
        setPrefWidth(FXConstants.PIXELS_30);
        setMinWidth(0);
        setMaxWidth(FXConstants.PIXELS_30);
        setPermanentTooltip(tooltip);
        // While hidden, the button is also unmanaged, so it takes up no space in the parent
        // layout.
        managedProperty().bind(visibleProperty());
        setOnAction(event -> {
            // Clicks in any other state, including DOWNLOADING, are ignored, so this button cannot
            // start a second download.
            if (context.getClientUpdateState() == ClientUpdateState.AVAILABLE) {
                onDownload.run();
            }
        });

        context.clientUpdateStateProperty().addListener((observable, oldState, newState) -> updateOnFxThread());
        context.clientUpdateVersionProperty().addListener((observable, oldVersion, newVersion) -> updateOnFxThread());
        // Initial sync, so the button matches the current state before any change is observed.
        update();
    }

    private static StackPane buildIcon(String content) {
        SVGPath svg = new SVGPath();
        svg.setContent(content);
        // A transparent fill with a white stroke of width 2 turns the path into line art.
        svg.setFill(Color.TRANSPARENT);
        svg.setStroke(Color.WHITE);
        svg.setStrokeWidth(2);

        StackPane pane = new StackPane(svg);
        pane.setPadding(new Insets(4));
        // Fixed at 20 by 20 with padding of 4 on each side, which leaves 12 by 12 for the path.
        pane.setPrefSize(20, 20);
        pane.setMinSize(20, 20);
        pane.setMaxSize(20, 20);
        return pane;
    }

    private static ProgressIndicator buildProgressIndicator() {
        ProgressIndicator indicator = new ProgressIndicator();
        indicator.setPrefSize(FXConstants.PIXELS_16, FXConstants.PIXELS_16);
        indicator.setMaxSize(FXConstants.PIXELS_16, FXConstants.PIXELS_16);
        indicator.setMinSize(FXConstants.PIXELS_16, FXConstants.PIXELS_16);
        indicator.setStyle("-fx-progress-color: white;");
        return indicator;
    }

    private void updateOnFxThread() {
        // Runs at once when already on the FX thread. Otherwise it is queued with runLater,
        // because the scene graph may only be changed on that thread.
        if (Platform.isFxApplicationThread()) {
            update();
        } else {
            Platform.runLater(this::update);
        }
    }

    private void update() {
        ClientUpdateState state = context.getClientUpdateState();
        String version = context.getClientUpdateVersion();
        boolean downloading = state == ClientUpdateState.DOWNLOADING;

        // For example, DOWNLOADING shows the button with the spinner and the downloading message,
        // and AVAILABLE shows it with the download icon and the available message. Any other state
        // hides the button but still updates its graphic and tooltip.
        setVisible(state == ClientUpdateState.AVAILABLE || downloading);
        setGraphic(downloading ? progressIndicator : downloadIcon);
        // The version is passed as the message argument in both cases.
        tooltip.setText(I18NUtility.getMessage(downloading ? "application.message.update.downloading" : "application.message.update.available", version));
    }
}
