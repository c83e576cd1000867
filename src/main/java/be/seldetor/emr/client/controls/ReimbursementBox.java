/*
 * Shows rich text in a styled box next to an arrow button that toggles an auto-hiding popup
 * listing selectable options. setContentInWebView turns simple markup into plain and bold Text
 * nodes. setOptions turns each option into a clickable label using the converter, and a click
 * passes that option to the callback and closes the popup. The converter must therefore be set
 * before setOptions, and the callback before the user clicks an option.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;

import java.util.List;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Popup;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * Box showing formatted reimbursement text, with an arrow button that opens a popup of selectable options.
 */
public class ReimbursementBox<T> extends StackPane {

    private final Popup popup;
    private final VBox optionsBox;
    private final HBox webViewContainer;
    private final TransparentButton arrowBtn;
    private final TextFlow contentText;
    /**
     * buildOptionLabel reads this immediately, so it must be set before setOptions is called.
     */
    private StringConverter<T> converter;
    /**
     * Called with the clicked option. The Void return value is ignored.
     */
    private Callback<T, Void> callBack;

    public ReimbursementBox() {
        this.getStyleClass().add("reimbursementBox");
        this.setAlignment(Pos.TOP_CENTER);

        optionsBox = new VBox(FXConstants.PIXELS_10);
        optionsBox.setPadding(new Insets(10.0));
        optionsBox.setSpacing(FXConstants.PIXELS_10);
        optionsBox.getStyleClass().add("reimbursement-optionbox");

        popup = new Popup();
        // autoFix keeps the popup on screen, autoHide closes it when focus moves away, and
        // hideOnEscape closes it on the Escape key.
        popup.setAutoFix(true);
        popup.setAutoHide(true);
        popup.setHideOnEscape(true);
        popup.getContent().add(optionsBox);

        final Region arrow = new Region();
        arrow.getStyleClass().add("reimbursement-arrow");
        arrow.setTranslateY(-FXConstants.PIXELS_1);
        arrowBtn = new TransparentButton();
        arrowBtn.setGraphic(arrow);
        arrowBtn.setAlignment(Pos.CENTER);
        // A click toggles the popup. It opens at the click's screen position, shifted right by
        // FXConstants.PIXELS_50 and down by FXConstants.PIXELS_8.
        arrowBtn.setOnMouseClicked(event -> {
            if (!popup.isShowing()) {
                popup.show(
                        arrowBtn,
                        event.getScreenX() + FXConstants.PIXELS_50,
                        event.getScreenY() + FXConstants.PIXELS_8
                );
            } else {
                popup.hide();
            }
        });

        contentText = new TextFlow();
        webViewContainer = new HBox(contentText, arrowBtn);
        webViewContainer.setPadding(new Insets(FXConstants.PIXELS_5, 0, FXConstants.PIXELS_5, FXConstants.PIXELS_25));
        webViewContainer.setAlignment(Pos.TOP_LEFT);
        final StackPane webViewBG = new StackPane();
        webViewBG.getStyleClass().add("reimbursementBox-bg");
        final StackPane contents = new StackPane();
        contents.getChildren().addAll(webViewBG, webViewContainer);

        getChildren().addAll(contents);
    }

    /**
     * Rebuilds all labels from scratch, so earlier options never remain. An empty list leaves the
     * popup with no options.
     */
    public void setOptions(final List<T> options) {
        optionsBox.getChildren().clear();
        for (final T t : options) {
            optionsBox.getChildren().add(buildOptionLabel(t));
        }
    }

    public void setConverter(final StringConverter<T> converter) {
        this.converter = converter;
    }

    public void setCallBack(final Callback<T, Void> callBack) {
        this.callBack = callBack;
    }

    public void setContentInWebView(final String content) {
        // The parsing runs later on the JavaFX application thread, so the new text appears after
        // this method returns.
        Platform.runLater(() -> {
            contentText.getChildren().clear();
            // Example: "Pay <b>50%</b> now" splits into "Pay " and "50%</b> now". The first piece
            // has no closing tag and is added as plain text. The second becomes a bold "50%"
            // followed by a plain " now". A closing tag written with a space is normalised first.
            // Only the first two parts after the closing split are kept.
            final String[] strings = content.split("<b>");
            for (String str : strings) {
                str = StringUtils.replace(str, "</ b>", "</b>");
                final String[] strings1 = StringUtils.splitByWholeSeparatorPreserveAllTokens(str, "</b>");
                if (strings1.length > 1) {
                    final Text text = new Text(strings1[0]);
                    text.getStyleClass().add("bold");
                    contentText.getChildren().addAll(text, new Text(strings1[1]));
                } else if (strings1.length == 1) {
                    contentText.getChildren().add(new Text(strings1[0]));
                } else {
                    // Reached only when the piece splits into nothing, such as the empty first
                    // piece produced when the content starts with "<b>".
                    contentText.getChildren().add(new Text(str));
                }
            }
        });
    }

    private Label buildOptionLabel(final T option) {
        final Label optionLabel = new Label();
        optionLabel.setText(converter.toString(option));
        optionLabel.setStyle("-fx-cursor:hand;");
        optionLabel.setMaxWidth(FXConstants.PIXELS_250);
        optionLabel.setWrapText(true);
        optionLabel.setOnMouseClicked(event -> {
            // The callback runs before the popup hides, so it sees the popup still showing.
            callBack.call(option);
            popup.hide();
        });
        return optionLabel;
    }
}
