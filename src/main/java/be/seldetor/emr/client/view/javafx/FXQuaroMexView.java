/*
 * Acts as the root view of the main stage: a StackPane that holds a BorderPane, where login and
 * navigation views take the centre. attach creates the scene with the application stylesheets,
 * registers the LOGIN and NAVIGATION locations with the ViewManager, hooks keyboard shortcuts, and
 * reports every key typed or mouse click on the stage to listeners as activity. Closing the window
 * is intercepted and left to the listeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.view.QuaroMexView;
import be.seldetor.emr.client.view.QuaroMexViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class FXQuaroMexView extends StackPane implements QuaroMexView {

    protected final ViewManager viewManager;
    protected final Stage stage;
    protected final FXKeyboardShortcutHandler keyboardShortcutHandler;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores duplicates.
     */
    protected final Collection<QuaroMexViewListener> listeners = new LinkedHashSet<>();
    protected final BorderPane contentPane;

    private final String CSS = FXTools.getResource("/be/seldetor/emr/client/style.css");
    private final String controlsCSS = FXTools.getResource("be/seldetor/javafx/controls/controls.css");

    @Inject
    public FXQuaroMexView(ViewManager viewManager, @Root Stage stage, FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.stage = stage;
        this.keyboardShortcutHandler = keyboardShortcutHandler;

        contentPane = new BorderPane();
        getChildren().add(contentPane);

        double screenHeight = Screen.getPrimary().getVisualBounds().getHeight();

        contentPane.setPrefWidth(FXTools.scaleEmsToScreen(84));
        // The preferred height is capped at the primary screen's usable height, so when the scaled
        // 58.333 em exceeds the screen, the screen height is used.
        contentPane.setPrefHeight(Math.min(FXTools.scaleEmsToScreen(58.333), screenHeight));

        stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent event) {
                // Consuming the event keeps the window open, and the listeners decide whether and
                // how the application closes.
                event.consume();
                for (QuaroMexViewListener quaroMexViewListener : listeners) {
                    quaroMexViewListener.onApplicationClose();
                }
            }
        });
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // A subview that is not a Node cannot be placed in the pane.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        // Both locations replace the centre, so attaching one swaps out the other; a null location
        // throws NullPointerException from the switch.
        switch (location) {
            case LOGIN :
                contentPane.setCenter((Node) subView);
                break;
            case NAVIGATION :
                contentPane.setCenter((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Matching is by identity; a subview in neither slot is removed from the stack's children,
        // and nothing changes if it is not there either.
        if (contentPane.getCenter() == subView) {
            contentPane.setCenter(null);
        } else if (contentPane.getBottom() == subView) {
            contentPane.setBottom(null);
        } else {
            getChildren().remove(subView);
        }
    }

    @Override
    public void attach() {
        Scene scene = new Scene(this);
        // Stylesheets are added to the scene, so they apply to every subview placed under this
        // root.
        scene.getStylesheets().addAll(CSS, controlsCSS);

        stage.setScene(scene);
        viewManager.registerLocations(this, ViewLocation.LOGIN, ViewLocation.NAVIGATION);

        keyboardShortcutHandler.attachToscene(scene);

        // Event filters see the events before their target nodes, so any key typed or click
        // anywhere in the stage counts as activity.
        stage.addEventFilter(KeyEvent.KEY_TYPED, event -> listeners.forEach(QuaroMexViewListener::onStageEventHandled));
        stage.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> listeners.forEach(QuaroMexViewListener::onStageEventHandled));
    }

    @Override
    public void detach() {
        throw new UnsupportedOperationException("Cannot detach root view");
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void addListener(QuaroMexViewListener quaroMexViewListener) {
        listeners.add(quaroMexViewListener);
    }

    @Override
    public void updateApplicationTitle(String fullName) {
        // The title becomes the application title and version, followed by " - " and the name when
        // one is given. It is set on EMRApp's stage rather than the injected one.
        String version = Configuration.getProperty("version");

        if (fullName == null) {
            EMRApp.getInstance().getStage().setTitle(Configuration.getProperty("application.title") + " " + version);
        }
        else {
            EMRApp.getInstance().getStage().setTitle(Configuration.getProperty("application.title") + " " + version + " - " + fullName);
        }
    }
}
