/*
 * Turns the held keys into a plus-joined string of key names and matches it as a prefix against
 * the registered shortcut strings. Each shortcut that can still be reached shows its next key on
 * its container's label, and a fully typed one fires its target. getActiveKey works out the next
 * key, and the highlight methods write or blank the labels. isShortcutMatched accepts a shortcut
 * only if an earlier step left its label non-empty, and TRIGGER_NODE_SWITCH then chooses the
 * action by the target's node type.
 */
package be.seldetor.emr.client.view;

import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.ShortCutContainer;
import be.seldetor.javafx.util.FXSwitch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;

public class AbstractKeyboardShortcutHandler {

    protected static final TriggerNodeSwitch TRIGGER_NODE_SWITCH = new TriggerNodeSwitch();

    /**
     * Maps each container to its key string, such as two key names joined by a plus sign. The keys
     * are weak, so a container that nothing else references drops out, and registering a container
     * again replaces its string.
     */
    protected final Map<ShortCutContainer, String> nodeAccessKeyMap = new WeakHashMap<>();
    /**
     * Held keys in press order, which is also the order of names in the built string, so it must
     * match the order used at registration.
     */
    protected final List<KeyCode> keysPressed = new ArrayList<>();

    public void registerShortCutKey(final ShortCutContainer target, final String keys) {
        nodeAccessKeyMap.put(target, keys);
    }

    /**
     * Example with a shortcut registered as Alt+S: holding Alt gives the string Alt, getActiveKey
     * yields S and the label shows S. Adding S gives Alt+S, nothing remains, and the match
     * succeeds because the label still reads S.
     */
    protected void toggleActiveKeys() {
        final String currentKeyString = buildKeyString();
        final boolean isCurrentKeyStringEmpty = StringUtils.isEmpty(currentKeyString);
        ShortCutContainer matchedShortCut = null;

        for (final Map.Entry<ShortCutContainer, String> entry : nodeAccessKeyMap.entrySet()) {
            final ShortCutContainer shortCutContainer = entry.getKey();
            final String keys = entry.getValue();

            // An empty string matches nothing, so when no keys are held every highlight is
            // cleared.
            if (!isCurrentKeyStringEmpty && startsWithKeys(keys, currentKeyString)) {
                final String activeKey = getActiveKey(keys);
                if (!StringUtils.isEmpty(activeKey)) {
                    if ("ENTER".equalsIgnoreCase(activeKey)) {
                        shortCutContainer.getTarget().requestFocus();
                    }

                    hilightShortcut(shortCutContainer, activeKey);

                } else {
                    // Fully typed: accepted only if some registered string equals the typed one
                    // and its label is non-empty. That needs a hint to have been shown on an
                    // earlier step for an enabled, visible target.
                    if (isShortcutMatched()) {
                        matchedShortCut = shortCutContainer;
                        // Re-runs highlighting over all entries: longer shortcuts that start with
                        // the typed string show their next key, exact matches get an empty label,
                        // and the rest are cleared.
                        checkForOtherMatchingShortcuts(currentKeyString);
                    } else {
                        removeShortcutHilight(shortCutContainer);
                    }
                }
            } else {
                removeShortcutHilight(shortCutContainer);
            }
        }

        // If several entries qualify, the last one visited is triggered. It is queued with
        // runLater to run later on the FX thread, after this pass.
        if (matchedShortCut != null) {
            final ShortCutContainer finalMatchedShortCut = matchedShortCut;
            Platform.runLater(() -> {
                TRIGGER_NODE_SWITCH.doSwitch(finalMatchedShortCut.getTriggerTarget());
            });
        }
    }

    protected void checkForOtherMatchingShortcuts(final String currentKeyString) {

        for (final Map.Entry<ShortCutContainer, String> entry : nodeAccessKeyMap.entrySet()) {
            final String shortCutKey = entry.getValue();
            if (startsWithKeys(shortCutKey, currentKeyString)) {
                final String activeKey = getActiveKey(shortCutKey);
                hilightShortcut(entry.getKey(), activeKey);
            } else {
                removeShortcutHilight(entry.getKey());
            }
        }
    }

    protected void removeShortcutHilight(final ShortCutContainer shortcutContainer) {
        shortcutContainer.getActiveKey().setText("");
        shortcutContainer.toggleActiveKeyVisibility();
    }

    /**
     * True when the key is the next expected key of any shortcut. Names are compared
     * case-sensitively here, unlike in isShortcutMatched.
     */
    protected boolean checkIfActiveKey(final KeyCode keyCode) {
        final String keyName = keyCode.getName();
        for (final Map.Entry<ShortCutContainer, String> entry : nodeAccessKeyMap.entrySet()) {
            final String activeKey = getActiveKey(entry.getValue());
            if (keyName.equals(activeKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A disabled or hidden target gets an empty label, which also keeps isShortcutMatched from
     * accepting it.
     */
    protected void hilightShortcut(final ShortCutContainer shortCutContainer, final String activeKey) {
        if (!shortCutContainer.getTarget().isDisable() && shortCutContainer.getTarget().isVisible()) {
            shortCutContainer.getActiveKey().setText(activeKey);
        } else {
            shortCutContainer.getActiveKey().setText("");
        }
        shortCutContainer.toggleActiveKeyVisibility();
    }

    protected boolean isShortcutMatched() {
        final String currentKeysPressed = buildKeyString();
        if (StringUtils.isEmpty(currentKeysPressed)) {
            return false;
        }

        for (final Map.Entry<ShortCutContainer, String> entry : nodeAccessKeyMap.entrySet()) {
            if (currentKeysPressed.equalsIgnoreCase(entry.getValue())
                    && !entry.getKey().getActiveKey().getText().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the typed string and returns the first key name left. For Alt+S+D with Alt held, the
     * rest is +S+D, whose first split part is empty, so S is returned. A fully typed or
     * non-matching shortcut gives an empty result.
     */
    protected String getActiveKey(final String shortcutKey) {
        final String currentKeyString = buildKeyString();
        String activeKeyPart = "";
        if (startsWithKeys(shortcutKey, currentKeyString)) {
            activeKeyPart = shortcutKey.replace(currentKeyString, "");
            final String[] keys = activeKeyPart.split("\\+");
            if (keys[0] != null && !keys[0].isEmpty()) {
                activeKeyPart = keys[0];
            } else if (keys.length > 1) {
                activeKeyPart = keys[1];
            }
        }

        return activeKeyPart;
    }

    private boolean startsWithKeys(final String shortcutKey, final String currentKeyString) {
        return currentKeyString.isEmpty() || shortcutKey.equals(currentKeyString)
                || shortcutKey.startsWith(currentKeyString + "+");
    }

    protected String buildKeyString() {
        final StringBuilder currentKeyString = new StringBuilder();
        final Iterator<KeyCode> it = keysPressed.iterator();
        while (it.hasNext()) {
            currentKeyString.append(it.next().getName());
            if (it.hasNext()) {
                currentKeyString.append("+");
            }
        }
        return currentKeyString.toString();
    }

    /**
     * Actions by node type: a toggle button always fires, and a button fires only when enabled and
     * visible. A tab is selected if it has a pane, a Dropup focuses its text box, and other nodes
     * take focus.
     */
    public static class TriggerNodeSwitch extends FXSwitch<Object> {

        @Override
        public Object caseToggleButton(final ToggleButton object) {
            object.fire();
            return object;
        }

        @Override
        public Object caseButton(final Button object) {
            if (!object.isDisable() && object.isVisible()) {
                object.fire();
            }
            return object;
        }

        @Override
        public Object caseTab(final Tab object) {
            final TabPane tabPane = object.getTabPane();
            if (tabPane != null) {
                tabPane.getSelectionModel().select(object);
            }
            return object;
        }

        @Override
        public Object caseNode(final Node object) {
            object.requestFocus();
            return object;
        }

        @Override
        public Object caseHBox(final HBox object) {
            if (object instanceof Dropup<?> dropup) {
                dropup.getTextbox().requestFocus();
            } else {
                object.requestFocus();
            }
            return object;
        }
    }
}
