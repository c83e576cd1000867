/*
 * Declares the string node IDs of the message dialog's OK and cancel controls as compile-time
 * constants.
 */
package be.seldetor.javafx.util;

/**
 * Node IDs of controls.
 */
public interface ControlsNodeID {

	/* messagedialog */
	
	public static final String MESSAGEDIALOG_OK = "messagedialog_ok";

	public static final String MESSAGEDIALOG_CANCEL = "messagedialog_cancel";
	
}
