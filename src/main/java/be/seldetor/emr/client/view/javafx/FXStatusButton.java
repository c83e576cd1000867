/*
 * Renders connection and sync status as an icon button and, on hover, as a pop-over of status
 * lines. setStatus swaps the icon between an online and an offline image, blinks the offline one
 * during sync, and splits a localized status text across the first two labels. The remaining
 * labels are bound to sync-status properties of the Context and recompute their text whenever
 * those change. Two hover flags, shared by the button and pop-over handlers, decide when the
 * pop-over opens after a delay and when a short pause closes it.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.MemoryLeakDetector;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.animation.BlinkTransition;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PopOver;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.text.SimpleDateFormat;
import java.util.concurrent.ScheduledExecutorService;

import javafx.animation.PauseTransition;
import javafx.beans.binding.StringBinding;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.Duration;

import org.apache.commons.lang3.StringUtils;

public class FXStatusButton extends Button 
{

    /**
     * Field initialisers run in declaration order before the constructor body, so offline exists
     * when fadeTransition is built on it, and every label exists before the constructor adds it to
     * the pane.
     */
    protected final ImageView online = FXTools.scalePixelImageToScreen(new ImageView(new Image(FXTools.getResource(Status.ONLINE.getIconFile()))));
    protected final ImageView offline = FXTools.scalePixelImageToScreen(new ImageView(new Image(FXTools.getResource(Status.OFFLINE.getIconFile()))));
    protected final StackPane statusIcon = new StackPane();
    protected final PopOver statusMessage = buildPopOver();
    protected final BlinkTransition fadeTransition = new BlinkTransition(offline);
    protected final Label firstLine = buildPopUpStatusLabel();
    protected final Label secondLine = buildPopUpStatusLabel();
    protected final Label lastSyncDownCompleted = buildPopUpStatusLabel();
    protected final Label syncStartTime = buildPopUpStatusLabel();
    protected final Label syncDetails = buildPopUpStatusLabel();
    protected final Label syncThrottling = buildPopUpStatusLabel();
    protected final Label prcs = buildPopUpStatusLabel();
    protected final Label syncFrozen = buildPopUpStatusLabel();
    protected final VBox statusMessagePane;
    protected final Context context;
    protected final MemoryLeakDetector memoryLeakDetector;

    /**
     * Written by the mouse handlers and read by the deferred show and hide callbacks; together
     * they keep the pop-over open while the pointer is over either the button or the pop-over.
     */
    private boolean isHoveringButton = false;
    private boolean isHoveringPopover = false;

    public FXStatusButton(final Context context, final MemoryLeakDetector memoryLeakDetector, final ScheduledExecutorService scheduledExecutorService) 
    {

        setFocusTraversable(false);

        this.context = context;
        this.memoryLeakDetector = memoryLeakDetector;
        getStyleClass().add("navigation-user-action-button");
        setGraphic(statusIcon);
        setPrefWidth(FXConstants.PIXELS_40);

        statusMessagePane = new VBox();
        statusMessagePane.getStyleClass().add("text-bold");
        statusMessagePane.setAlignment(Pos.CENTER);
        // Child order fixes the top-to-bottom order of lines in the pop-over; labels whose text is
        // empty still stay in the list.
        statusMessagePane.getChildren().addAll(firstLine, secondLine, prcs, lastSyncDownCompleted, syncStartTime, syncDetails, syncThrottling, syncFrozen);
        statusMessagePane.setPadding(new Insets(10));
        statusMessage.setContentNode(statusMessagePane);

        // Each binding below registers its dependency in an instance initialiser and rereads the
        // value from context.getSyncStatus() in computeValue, so the label follows the property
        // rather than the value seen at construction.
        lastSyncDownCompleted.textProperty().bind(new StringBinding() 
        {
            {
                bind(SyncProperties.sync(context.getSyncStatus().lastSyncDownCompletedProperty()));
            }

            @Override
            protected String computeValue() 
            {
                if (context.getSyncStatus().getLastSyncDownCompleted() == null) 
                {
                    // A missing completion time shows a dash, whereas the other sync lines below
                    // go blank instead.
                    return "Last sync completed: -";
                }
                else 
                {
                    // The pattern gives day/month and the time to the second, with no year; a new
                    // formatter is created on each computation.
                    return "Last sync completed: " + new SimpleDateFormat("dd/MM HH:mm:ss").format(context.getSyncStatus().getLastSyncDownCompleted());
                }
            }
        });

        syncStartTime.textProperty().bind(new StringBinding() 
        {
            {
                bind(SyncProperties.sync(context.getSyncStatus().syncDownStartDateProperty()));
            }

            @Override
            protected String computeValue() 
            {
                if (context.getSyncStatus().getSyncDownStartDate() == null) 
                {
                    return "";
                }
                else 
                {
                    return "Sync start time: " + new SimpleDateFormat("dd/MM HH:mm:ss").format(context.getSyncStatus().getSyncDownStartDate());
                }
            }
        });

        syncDetails.textProperty().bind(new StringBinding() 
        {
            {
                bind(SyncProperties.sync(context.getSyncStatus().details()));
                // The binding depends on details and progressDetails only; the step number is read
                // whenever either of them changes.
                bind(SyncProperties.sync(context.getSyncStatus().progressDetails()));
            }

            @Override
            protected String computeValue() 
            {
                if (StringUtils.isEmpty(context.getSyncStatus().getDetails())) 
                {
                    return "";
                }
                else 
                {
                    // Example: details "Loading", progress details "10/40" and step 3 give "Step
                    // 3: Loading (10/40)". With empty progress details the bracketed part is
                    // dropped, and with empty details the whole line is blank.
                    String progressDetails = StringUtils.isEmpty(context.getSyncStatus().getProgressDetails()) ? "" :
                            " (" + context.getSyncStatus().getProgressDetails() + ")";
                    return "Step " + context.getSyncStatus().getSyncDetailsNb() + ": " + context.getSyncStatus().getDetails() + progressDetails;
                }
            }
        });

        syncThrottling.textProperty().bind(new StringBinding() 
        {
            {
                bind(SyncProperties.sync(context.getSyncStatus().currentThrottlingProperty()));
            }

            @Override
            protected String computeValue() 
            {
                if (context.getSyncStatus().getCurrentThrottling() == null) 
                {
                    return "";
                }
                else 
                {
                    return "Sync throttling: " + context.getSyncStatus().getCurrentThrottling();
                }
            }
        });

        syncFrozen.textProperty().bind(new StringBinding() 
        {
            {
                bind(SyncProperties.sync(context.syncFrozenProperty()));
            }

            @Override
            protected String computeValue() 
            {
                if (context.isSyncFrozen()) 
                {
                    return "Sync frozen";
                }
                else 
                {
                    return "";
                }
            }
        });

        setOnMouseEntered(event -> 
        {
            isHoveringButton = true;
            // Showing is deferred through FXUtils.runLater with the executor and a 1000L delay;
            // showStatusMessage rechecks isHoveringButton, so a pointer that has already left the
            // button gets no pop-over.
            FXUtils.runLater(scheduledExecutorService, 1000L, this::showStatusMessage);
        });

        setOnMouseExited(event -> 
        {
            isHoveringButton = false;
            // Hiding is not immediate, so the pointer can cross from the button to the pop-over
            // without it closing.
            scheduleHideStatusMessage();
        });

        // Entering the pop-over sets its flag, so a pending hide started by leaving the button
        // finds it set and keeps the pop-over open.
        statusMessagePane.setOnMouseEntered(event -> isHoveringPopover = true);

        statusMessagePane.setOnMouseExited(event -> 
        {
            isHoveringPopover = false;
            scheduleHideStatusMessage();
        });

    }

    /**
     * Marked for injection so the container can call it with a status; each call clears the icon
     * stack and rebuilds it.
     */
    @Inject
    public void setStatus(final Status status) 
    {
        statusIcon.getChildren().clear();
        switch (status) 
        {
            case OFFLINE -> 
            {
                // offline is the node the blink transition was built on, so full opacity is
                // restored before it is shown on its own.
                offline.setOpacity(1.0);
                statusIcon.getChildren().add(offline);
                fadeTransition.stop();
                setStatusText(I18NUtility.getMessage("Status.offline"));
            }
            case ONLINE -> 
            {
                statusIcon.getChildren().add(online);
                fadeTransition.stop();
                setStatusText(I18NUtility.getMessage("Status.online"));
            }
            case SYNC_UP, SYNC_DOWN -> 
            {
                // offline is stacked above online and blinked, so the icon alternates between the
                // two while syncing.
                statusIcon.getChildren().addAll(online, offline);
                fadeTransition.play();
                setStatusText(I18NUtility.getMessage("Status.synchronising"));
            }
            // Any other status leaves the icon stack empty and the status text unchanged.
            default -> fadeTransition.stop();
        }
    }

    protected void showStatusMessage() 
    {
        if (!isHoveringButton) return;
        // The PRC count is refreshed each time the pop-over opens, not continuously.
        if (context.isMemoryLeakDetectionEnabled()) 
        {
            prcs.setText("PRCs: " + memoryLeakDetector.nbPatientRecordControllersInMemory());
        }
        else 
        {
            prcs.setText("");
        }

        statusMessage.show(this);
    }

    protected void scheduleHideStatusMessage() 
    {
        // A 300 ms grace period: each exit starts its own pause, and every pause rechecks both
        // flags when it finishes, so the pop-over closes only if the pointer is over neither the
        // button nor the pop-over.
        PauseTransition pause = new PauseTransition(Duration.millis(300));
        pause.setOnFinished(event -> 
        {
            if (!isHoveringButton && !isHoveringPopover) {
                statusMessage.hide();
            }
        });
        pause.play();
    }

    protected void setStatusText(final String statusText) 
    {
        // The last space-separated word goes to the second line, and all earlier words, each
        // followed by a space, go to the first. Example: "Now fully synced" gives "Now fully " and
        // "synced"; a single word leaves the first line empty.
        String[] messages = statusText.split(" ");
        StringBuilder firstLineText = new StringBuilder();
        String secondLineText = messages[messages.length - 1];

        for (int i = 0; i < messages.length - 1; i++) 
        {
            firstLineText.append(messages[i]);
            firstLineText.append(" ");
        }

        firstLine.setText(firstLineText.toString());
        secondLine.setText(secondLineText);
    }

    private Label buildPopUpStatusLabel() 
    {
        Label popUpStatusLabel = new Label();
        popUpStatusLabel.getStyleClass().add("popup-status-info");

        return popUpStatusLabel;
    }

    private PopOver buildPopOver() 
    {

        PopOver popOver = new PopOver();
        // The arrow sits at the top right, and Escape also closes the pop-over, regardless of the
        // hover flags.
        popOver.setArrowLocation(PopOver.ArrowLocation.TOP_RIGHT);
        popOver.setHideOnEscape(true);

        return popOver;
    }
}
