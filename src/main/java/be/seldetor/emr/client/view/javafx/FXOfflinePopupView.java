/*
 * Shows a popup of localized message lines, a bulleted list of suggestions, a banner web view and
 * one button whose press tells every registered listener to close the application. init builds
 * this node tree only once, because getContents stays non-null after the first build. Listeners
 * are kept in registration order and are notified in that order. The popup never hides itself;
 * what happens on close is left to the listeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.BannerWebView;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.OfflinePopupView;
import be.seldetor.emr.client.view.OfflinePopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.LinkedHashSet;
import java.util.Set;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

/**
 * The injector hands out one shared instance, so listeners stay registered across showings until
 * removeListener is called.
 */
@Singleton
public class FXOfflinePopupView extends FXPopupView implements OfflinePopupView {

    /**
     * The set ignores duplicate registrations and keeps insertion order, so notification order
     * matches the order of addListener calls.
     */
    private final Set<OfflinePopupViewListener> listeners = new LinkedHashSet<>();

    private final Context context;

    @Inject
    public FXOfflinePopupView(@Root final Stage root, final Context context) {
        super(root, 100, 50, LengthUnit.EM);

        this.context = context;

        setTitleVisible(true);
        setTitle(I18NUtility.getMessage("physio.offline.title"));
        setTitleAlignment(Pos.CENTER_LEFT);
    }

    @Override
    public void addListener(final OfflinePopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final OfflinePopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void init() {
        // This guard makes repeated init calls reuse the existing tree instead of creating a
        // second banner web view and button.
        if (getContents() == null) {
            VBox content = new VBox(FXConstants.PIXELS_30);
            // Insets run top, right, bottom, left, here 20, 50, 0 and 100 pixels.
            content.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_50, 0, FXConstants.PIXELS_100));

            /* Content */
            content.getChildren().add(buildTextContent());

            Button closeQuaroMexButton = new Button(I18NUtility.getMessage("physio.offline.close"));
            closeQuaroMexButton.getStyleClass().add("emr-button");
            closeQuaroMexButton.setOnAction(event -> {
                // Every listener receives onApplicationClose.
                listeners.forEach(OfflinePopupViewListener::onApplicationClose);
            });
            HBox btnContainer = new HBox(closeQuaroMexButton);
            btnContainer.setPadding(new Insets(0, 0, FXConstants.PIXELS_50, 0));
            btnContainer.setAlignment(Pos.BOTTOM_CENTER);
            // The banner and the button container sit side by side, and both are aligned to the
            // bottom edge.
            HBox hBox = new HBox(FXConstants.PIXELS_20,
                    new BannerWebView(context, true, FXConstants.PIXELS_640, FXConstants.PIXELS_150), btnContainer);
            hBox.setAlignment(Pos.BOTTOM_CENTER);
            HBox.setHgrow(closeQuaroMexButton, Priority.ALWAYS);
            content.getChildren().add(hBox);

            setContents(content);
        }
    }

    private Node buildTextContent() {
        VBox textContent = new VBox(FXConstants.PIXELS_30);
        textContent.getChildren().add(buildLabel("physio.offline.text.line1"));
        textContent.getChildren().add(buildLabel("physio.offline.text.line2"));

        VBox suggestions = new VBox(FXConstants.PIXELS_2);
        suggestions.getChildren().add(buildLabel("physio.offline.text.suggestion"));
        suggestions.getChildren().add(buildPointLabel("physio.offline.text.suggestion1"));
        suggestions.getChildren().add(buildPointLabel("physio.offline.text.suggestion2"));
        suggestions.getChildren().add(buildPointLabel("physio.offline.text.suggestion3"));
        suggestions.getChildren().add(buildPointLabel("physio.offline.text.suggestion4"));
        textContent.getChildren().add(suggestions);

        textContent.getChildren().add(buildLabel("physio.offline.text.line3"));

        VBox lastLine = new VBox(FXConstants.PIXELS_2);
        lastLine.getChildren().add(buildLabel("physio.offline.text.line4"));
        lastLine.getChildren().add(buildLabel("physio.offline.text.line5"));
        textContent.getChildren().add(lastLine);
        return textContent;
    }

    private Node buildPointLabel(final String key) {
        Label pointLabel = new Label("\u25CF ");
        // A minimum width on the marker keeps the text of every bullet starting at the same x
        // position.
        pointLabel.setMinWidth(FXConstants.PIXELS_15);
        return new HBox(FXConstants.PIXELS_2, pointLabel, buildLabel(key));
    }

    private Node buildLabel(final String key) {
        return newLabel(I18NUtility.getMessage(key));
    }

    /**
     * The text is wrapped in a TextFlow so that long messages wrap across lines rather than being
     * cut off. The "label" style class lets stylesheet rules for labels also match this Text node.
     */
    private Node newLabel(final String text) {
        Text label = new Text(text);
        label.getStyleClass().addAll("label", "font14");
        return new TextFlow(label);
    }
}
