/*
 * Shared keyboard shortcut definitions for the client's JavaFX scenes, kept as constants so
 * handlers compare events against the same instances.
 */
package be.seldetor.emr.client.utils;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;

/**
 * Has only static constants and is final, so it is never subclassed.
 */
public final class KeyCombinationConstant {

	public static final KeyCombination TAB_SHIFT_COMBO = new KeyCodeCombination(KeyCode.TAB, KeyCombination.SHIFT_DOWN);
	
	/**
	 * Modifiers left unset must be released, so Shift+Tab does not match this combination.
	 */
	public static final KeyCombination TAB = new KeyCodeCombination(KeyCode.TAB);
	
	/**
	 * CONTROL_DOWN means the Ctrl key on every platform, unlike SHORTCUT_DOWN.
	 */
	public static final KeyCombination P_CONTROL_DOWN_COMBO = new KeyCodeCombination(KeyCode.P, KeyCombination.CONTROL_DOWN);
	
	public static final KeyCombination E_CONTROL_DOWN_COMBO = new KeyCodeCombination(KeyCode.E, KeyCombination.CONTROL_DOWN);
	
	public static final KeyCombination F5 = new KeyCodeCombination(KeyCode.F5);
	
	public static final KeyCombination S_CONTROL_DOWN_COMBO = new KeyCodeCombination(KeyCode.S, KeyCombination.CONTROL_DOWN);
	
	public static final KeyCombination D_CONTROL_DOWN_COMBO = new KeyCodeCombination(KeyCode.D, KeyCombination.CONTROL_DOWN);
	
	public static final KeyCombination N_CONTROL_DOWN_COMBO = new KeyCodeCombination(KeyCode.N, KeyCombination.CONTROL_DOWN);
}
