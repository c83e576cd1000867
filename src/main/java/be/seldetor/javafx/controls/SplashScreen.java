/*
 * An undecorated window, centred on screen, with a progress indicator in a styled StackPane sized
 * in ems scaled to the screen. The indicator is capped at a fixed size and shifted downwards by a
 * translate, which moves it without changing its layout slot.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import javafx.scene.Scene;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * A Screen covering the main application explaining that the application is
 * being loaded.
 *
 */
public class SplashScreen extends Stage {

    protected final ProgressIndicator progress = new ProgressIndicator();

    public SplashScreen() {
        super(StageStyle.UNDECORATED);
        progress.setTranslateY(FXConstants.PIXELS_100);
        progress.setPrefHeight(FXConstants.PIXELS_50);
        progress.setPrefWidth(FXConstants.PIXELS_50);
        progress.setMaxHeight(FXConstants.PIXELS_50);
        progress.setMaxWidth(FXConstants.PIXELS_50);

        buildScreen();
    }

    /**
     * Called from the constructor after the indicator is set up, so an override runs before a
     * subclass's own field initialisers.
     */
    protected void buildScreen() {
        StackPane root = new StackPane();
        root.setMinWidth(FXTools.scaleEmsToScreen(43.75));
        root.setMinHeight(FXTools.scaleEmsToScreen(25d));
        root.setPrefHeight(FXTools.scaleEmsToScreen(25d));
        root.getStylesheets().add("be/seldetor/javafx/controls/controls.css");
        root.getStyleClass().add("splash");
        root.getChildren().add(progress);
        setScene(new Scene(root));
        centerOnScreen();
    }
}
