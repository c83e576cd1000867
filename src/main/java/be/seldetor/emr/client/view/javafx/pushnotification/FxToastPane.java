/*
 * Renders one toast as a card: an optional close row on top, a row of status icon, wrapped message
 * and a column of action buttons, then one star-rating row per STAR_RATING action. All controls
 * report to the same listener set with the toast's id: buttons pass their action unchanged, the
 * close control sends a new CLOSE action, and star ratings add a rating value. The layout is fixed
 * at construction from the Toast model and only the listeners change afterwards; since the star
 * ratings share this set, listeners added after construction reach them too.
 */
package be.seldetor.emr.client.view.javafx.pushnotification;

import be.seldetor.emr.common.dto.pushnotification.ActionType;
import be.seldetor.emr.common.dto.pushnotification.ImmutableToastAction;
import be.seldetor.emr.common.dto.pushnotification.PushNotificationType;
import be.seldetor.emr.common.dto.pushnotification.Toast;
import be.seldetor.emr.common.dto.pushnotification.ToastAction;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.HashSet;
import java.util.Set;

import javafx.beans.property.ObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.SVGPath;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class FxToastPane extends StackPane implements ToastPane {
    private static final double SPACING = FXConstants.PIXELS_10;
    private static final double TOAST_HEIGHT = FXConstants.PIXELS_50;
    private static final double ICON_HEIGHT = FXConstants.PIXELS_10;
    private static final double ICON_WIDTH = FXConstants.PIXELS_10;
    private static final double PROGRESS_INDICATOR_HEIGHT = FXConstants.PIXELS_25;
    private static final double PROGRESS_INDICATOR_WIDTH = FXConstants.PIXELS_25;
    private static final double TEXT_WIDTH = FXConstants.PIXELS_170;
    private static final double BUTTON_WIDTH = FXConstants.PIXELS_100;
    private static final double BUTTON_HEIGHT = FXConstants.PIXELS_30;
    private static final Insets BUTTON_INSETS = new Insets(FXConstants.PIXELS_8,
            FXConstants.PIXELS_8, FXConstants.PIXELS_8, FXConstants.PIXELS_11);
    private static final double BUTTON_SPACING = FXConstants.PIXELS_10;

    /**
     * Shared by reference with every FxStarRating built here.
     */
    private final Set<ToastPaneListener> listeners = new HashSet<>();
    private final Toast model;
    private final ObjectProperty<Language> languageProperty;

    public FxToastPane(final Toast toast, final ObjectProperty<Language> languageProperty) {
        model = toast;
        this.languageProperty = languageProperty;
        setAlignment(Pos.BOTTOM_RIGHT);
        final VBox vContentBox = new VBox();
        final HBox contentBox = new HBox(SPACING);
        contentBox.setPrefHeight(TOAST_HEIGHT);
        // LOADING toasts get the toast-loading style class on both boxes; every other type gets
        // toast.
        contentBox.getStyleClass().add(toast.getType() == PushNotificationType.LOADING ? "toast-loading" : "toast");
        contentBox.getChildren().addAll(getIcon(), getMessage(), getButtons());
        if (model.isCloseable()) {
            final StackPane closeButton = createClosePane();
            StackPane.setAlignment(closeButton, Pos.TOP_RIGHT);
            StackPane.setMargin(closeButton, new Insets(2, 2, 0, 0));
            final HBox hBox = new HBox(closeButton);
            hBox.setAlignment(Pos.TOP_RIGHT);
            vContentBox.getChildren().add(hBox);
        }
        vContentBox.getChildren().add(contentBox);
        vContentBox.getStyleClass().add(toast.getType() == PushNotificationType.LOADING ? "toast-loading" : "toast");
        // STAR_RATING actions become rating rows below the content, while getButtons makes buttons
        // from all other actions, so each action appears once.
        model.getActions().forEach(action -> {
            if ("STAR_RATING".equals(action.getType())) {
                vContentBox.getChildren().add(getStarRatingComponent(action));
            }
        });
        getChildren().add(vContentBox);
        // Keeps the toast out of keyboard focus traversal, like its buttons.
        setFocusTraversable(false);
    }

    @Override
    public void addListener(final ToastPaneListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ToastPaneListener listener) {
        listeners.remove(listener);
    }

    private Text getMessage() {
        final Text text = new Text();
        text.setTextAlignment(TextAlignment.LEFT);
        text.getStyleClass().add("toast-message");
        // With no actions the message also takes the width the button column and its spacing would
        // use; any action, star rating included, keeps the narrower width.
        if (model.getActions().isEmpty()) {
            text.setWrappingWidth(TEXT_WIDTH + SPACING + BUTTON_WIDTH);
        } else {
            text.setWrappingWidth(TEXT_WIDTH);
        }
        text.setText(model.getMessage());
        return text;
    }

    private Node getIcon() {
        // Any type not listed here, such as the INFO type used for local toasts, falls through to
        // the check-mark icon; NONE gets an empty label with no graphic.
        switch (model.getType()) {
            case ERROR -> {
                return transformToIcon(FXTools.buildExclamationGraphic());
            }
            case WARNING -> {
                return transformToIcon(FXTools.buildWarningLabel());
            }
            case LOADING -> {
                return getProgressIndicator();
            }
            case NONE -> {
                return new Label();
            }
        }
        return transformToIcon(FXTools.buildCheckMarkGraphic());
    }

    /**
     * Min and max are pinned to the same values so the indicator keeps a fixed size instead of
     * growing with the row.
     */
    private ProgressIndicator getProgressIndicator() {
        final ProgressIndicator progressIndicator = new ProgressIndicator();
        progressIndicator.setMinHeight(PROGRESS_INDICATOR_HEIGHT);
        progressIndicator.setMaxHeight(PROGRESS_INDICATOR_HEIGHT);
        progressIndicator.setMinWidth(PROGRESS_INDICATOR_WIDTH);
        progressIndicator.setMaxWidth(PROGRESS_INDICATOR_WIDTH);
        return progressIndicator;
    }

    private VBox getButtons() {
        final VBox vBox = new VBox(BUTTON_SPACING);
        model.getActions().forEach(action -> {
            if (!"STAR_RATING".equals(action.getType())) {
                vBox.getChildren().add(getButton(action));
            }
        });
        return vBox;
    }

    /**
     * Each call builds a new rating row bound to this toast's id and this pane's listener set.
     */
    private Node getStarRatingComponent(final ToastAction action) {
        return new FxStarRating(action, listeners, model.getId()).getComponent();
    }
    
    /**
     * The close control starts grey, turns gold and thicker on hover, and white and thinner on
     * exit; a click sends a CLOSE action carrying only the toast's id.
     */
    private StackPane createClosePane() {
        SVGPath closePath = new SVGPath();
        closePath.setContent("M0,0 L10,10 M0,10 L10,0");
        closePath.setStroke(Color.GRAY);
        closePath.setStrokeWidth(1.5);
        StackPane closeContainer = new StackPane(closePath);
        closeContainer.setPrefSize(10, 10);
        closeContainer.setCursor(Cursor.HAND);
        closeContainer.setOnMouseEntered(event -> {
            closePath.setStroke(Color.GOLD);
            closePath.setStrokeWidth(2.0);
        });
        closeContainer.setOnMouseExited(event -> {
            closePath.setStroke(Color.WHITE);
            closePath.setStrokeWidth(1.0);
        });
        closeContainer.setOnMouseClicked(event -> listeners.forEach(l -> l.onAction(model.getId(), ImmutableToastAction.builder().type("CLOSE").build())));
        return closeContainer;
    }

    private Button getButton(final ToastAction action) {
        final Button button = new Button();
        // The label is looked up once in the language current at build time, so a later language
        // change does not relabel existing buttons.
        button.setText(I18NUtility.getMessageForLanguage(ActionType.getLabelKey(action.getType()), languageProperty.get()));
        button.setMinHeight(BUTTON_HEIGHT);
        button.setMinWidth(BUTTON_WIDTH);
        button.setMaxWidth(BUTTON_WIDTH);
        button.setPadding(BUTTON_INSETS);
        button.setWrapText(true);
        button.setTextAlignment(TextAlignment.CENTER);
        button.getStyleClass().add(ActionType.getStyleClass(action.getType()));
        // The action is passed as is, so its metadata reaches the listeners untouched.
        button.setOnAction(event -> listeners.forEach(l -> l.onAction(model.getId(), action)));
        button.setFocusTraversable(false);
        return button;
    }

    private Label transformToIcon(final Label label) {
        label.setMinHeight(ICON_HEIGHT);
        label.setMinWidth(ICON_WIDTH);
        // Binding managed to visible makes a hidden icon release its layout space instead of
        // leaving a gap.
        label.managedProperty().bind(label.visibleProperty());
        return label;
    }
}
