/*
 * Installs scene-wide keyboard and mouse hooks that drive the inherited shortcut state kept in
 * keysPressed. Shortcuts count as enabled while COMMAND or CONTROL is among the pressed keys.
 * While they are enabled, the key filters consume key events so focused controls receive no typed
 * input. Each key press updates keysPressed and then calls toggleActiveKeys. A mouse click or a
 * loss of window focus resets the state through clearShortcuts.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.AbstractKeyboardShortcutHandler;
import be.seldetor.javafx.controls.ShortCutContainer;

import com.google.inject.Singleton;

import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

@Singleton
public class FXKeyboardShortcutHandler extends AbstractKeyboardShortcutHandler {

    /**
     * Event filters run before the target node's own handlers, which is why consuming the event
     * here keeps the keys from reaching text fields. The scene must already belong to a window,
     * because the focus listener is added to scene.getWindow().
     */
    public void attachToscene(final Scene scene) {
        // make sure there is no input when shortcuts are active
        scene.addEventFilter(KeyEvent.KEY_RELEASED, event -> {
            if (isShortcutEnabled()) {
                event.consume();
            }
        });

        // make sure there is no input when shortcuts are active
        scene.addEventFilter(KeyEvent.KEY_TYPED, event -> {
            if (isShortcutEnabled()) {
                event.consume();
            }
        });

        scene.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(final KeyEvent event) {
                // The enabled state is read before keysPressed changes, so the whole handler acts
                // on the state as it was when the key went down.
                final boolean shortcutsEnabled = isShortcutEnabled();
                final KeyCode keyCode = event.getCode();
                if (shortcutsEnabled) {
                    event.consume();
                }
                if (keyCode == KeyCode.SHIFT && shortcutsEnabled) {
                    return;
                }
                // Pressing COMMAND or CONTROL while shortcuts are already enabled resets the state
                // instead of adding the key.
                if ((keyCode == KeyCode.COMMAND || keyCode == KeyCode.CONTROL) && shortcutsEnabled) {
                    clearShortcuts();
                    return;
                }
                if (checkIfActiveKey(keyCode)) {
                    keysPressed.add(keyCode);
                } else {
                    keysPressed.clear();
                    if (keyCode == KeyCode.ALT && shortcutsEnabled) {
                        keysPressed.add(keyCode);

                    }
                }

                toggleActiveKeys();
            }
        });

        // A plain handler rather than a filter is used, so the click still reaches its target
        // before the state is cleared.
        scene.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
            @Override
            public void handle(final MouseEvent event) {
                clearShortcuts();
            }
        });

        // clear when the window loses focus
        scene.getWindow().focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
                // Only a change to unfocused clears the state; regaining focus does nothing.
                if (Boolean.FALSE.equals(newValue)) {
                    clearShortcuts();
                }
            }
        });
    }

    /**
     * The state is reset through toggleActiveKeys, so any display tied to keysPressed is refreshed
     * to match.
     */
    public void clearShortcuts() {
        keysPressed.clear();
        toggleActiveKeys();
    }

    /**
     * This removes the highlight from every node in nodeAccessKeyMap and empties keysPressed, but
     * unlike clearShortcuts it does not call toggleActiveKeys.
     */
    public void clearActiveKeys() {
        for (final Map.Entry<ShortCutContainer, String> entry : nodeAccessKeyMap.entrySet()) {
            removeShortcutHilight(entry.getKey());
        }
        keysPressed.clear();
    }

    private boolean isShortcutEnabled() {
        return keysPressed.contains(KeyCode.COMMAND) || keysPressed.contains(KeyCode.CONTROL);
    }

}
