/*
 * Builds a row of five clickable stars inside a toast and turns a click into a toast action for
 * the listeners. getComponent creates the nodes, keeps them in a position-keyed map, and wires
 * click and hover handlers that look up sibling stars in that map; highlightStar relies on the
 * StackPane holding an SVGPath that createStar produces. The listener set is the one held by the
 * owning toast pane, stored by reference, so listeners added after the component is built still
 * receive ratings.
 */
package be.seldetor.emr.client.view.javafx.pushnotification;

import be.seldetor.emr.common.dto.pushnotification.ActionMetaDataKey;
import be.seldetor.emr.common.dto.pushnotification.ImmutableToastAction;
import be.seldetor.emr.common.dto.pushnotification.ToastAction;
import be.seldetor.javafx.util.FXConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.SVGPath;

public class FxStarRating {

    private static final double BUTTON_SPACING = FXConstants.PIXELS_10;
    
    private final ToastAction action;
    private final Set<ToastPaneListener> listeners;
    private final String toastId;
    /**
     * Keys 1 to 5 map to the star nodes made by the latest getComponent call; the hover handlers
     * read neighbouring stars from here.
     */
    private final Map<Integer, Node> stars = new HashMap<>();

    public FxStarRating(final ToastAction action, final Set<ToastPaneListener> listeners, final String toastId) {
        this.action = action;
        this.listeners = listeners;
        this.toastId = toastId;
    }

    public Node getComponent() {
        final VBox starRatingBox = new VBox(BUTTON_SPACING / 2);
        starRatingBox.setAlignment(Pos.CENTER);
        final HBox starsBox = new HBox(BUTTON_SPACING / 2);
        starsBox.setAlignment(Pos.CENTER);
        for (int i = 1; i <= 5; i++) {
            final Node star = createStar(i);
            stars.put(i, star);
            starsBox.getChildren().add(star);
        }

        for (int i = 1; i <= 5; i++) {
            final int rating = i;
            // The action's metadata is copied before RATING_VALUE is added, so the original action
            // stays unchanged; clicking the fourth star sends the original type with RATING_VALUE
            // "4".
            stars.get(i).setOnMouseClicked(event -> {
                final Map<ActionMetaDataKey, String> metaData = new HashMap<>(action.getMetaData());
                metaData.put(ActionMetaDataKey.RATING_VALUE, String.valueOf(rating));
                listeners.forEach(l -> l.onAction(toastId, ImmutableToastAction.builder()
                        .type(action.getType())
                        .metaData(metaData)
                        .build()));
            });

            // Hovering star 3 colours stars 1 to 3 gold and resets stars 4 and 5, so moving from
            // star to star needs no exit handler per star.
            stars.get(i).setOnMouseEntered(event -> {
                for (int j = 1; j <= rating; j++) {
                    highlightStar(stars.get(j), true);
                }
                for (int j = rating + 1; j <= 5; j++) {
                    highlightStar(stars.get(j), false);
                }
            });
        }
        // Leaving the whole row, not a single star, clears all highlighting.
        starsBox.setOnMouseExited(event -> {
            for (int i = 1; i <= 5; i++) {
                highlightStar(stars.get(i), false);
            }
        });
        starRatingBox.getChildren().add(starsBox);
        return starRatingBox;
    }

    private Node createStar(int position) {
        SVGPath starPath = new SVGPath();
        starPath.setContent("M9,2l2.163,4.279L16,6.969,12.5,10.3l0.826,4.7L9,12.779,4.674,15,5.5,10.3,2,6.969l4.837-0.69Z");
        starPath.setFill(Color.LIGHTGRAY);
        starPath.setStroke(Color.GRAY);
        starPath.setStrokeWidth(0.5);
        StackPane starContainer = new StackPane(starPath);
        starContainer.setPrefSize(FXConstants.PIXELS_25, FXConstants.PIXELS_25);
        starContainer.setUserData(position); // Store rating position
        return starContainer;
    }

    private void highlightStar(Node star, boolean highlight) {
        SVGPath starPath = (SVGPath) ((StackPane) star).getChildren().get(0);
        if (highlight) {
            starPath.setFill(Color.GOLD);
            starPath.setStroke(Color.ORANGE);
        } else {
            starPath.setFill(Color.LIGHTGRAY);
            starPath.setStroke(Color.GRAY);
        }
    }
}
