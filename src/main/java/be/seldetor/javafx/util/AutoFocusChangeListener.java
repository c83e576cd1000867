/*
 * Remembers which node of a scene held focus so that focus can be handed back to it later. When
 * attached to a Boolean property, each change to true copies the scene's current focus owner into
 * focusedNode. requestFocus then queues a focus request on that stored node, falling back to
 * initNode when nothing is stored. reset points the listener back at initNode and requests focus
 * on it at once.
 */
package be.seldetor.javafx.util;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.Scene;

public class AutoFocusChangeListener implements ChangeListener<Boolean> {

	protected final Node initNode;
	protected final Scene scene;
	/**
	 * Starts as initNode, but becomes null when changed runs while the scene has no focus owner;
	 * getFocusedNode repairs that case on its next read.
	 */
	private Node focusedNode;
	
	/**
	 * @param initNode cannot be null.
	 * @param scene cannot be null.
	 * @throws IllegalArgumentException
	 */
	public AutoFocusChangeListener(final Node initNode, final Scene scene) {
		
		if(initNode == null) {
			throw new IllegalArgumentException("initNode cannot be null");
		}
		if(scene == null) {
			throw new IllegalArgumentException("scene cannot be null");
		}
		
		this.initNode = initNode;
		this.scene = scene;
		this.setFocusedNode(initNode);
	}

	/**
	 * @return The node this listener was instanstiated with at construction.
	 */
	public Node getInitNode() {
		return initNode;
	}
	
	/**
	 * @return The node the was in focus when the windows got focus (backed up), or the init node if the field wasn't set.
	 */
	public Node getFocusedNode() {
		if(focusedNode == null) {
			// focused node is null??? rescue focus for init node.
			focusedNode = initNode;
		}
		return focusedNode;
	}
	
	/**
	 * Set the focused node.
	 * @param node
	 */
	public void setFocusedNode(Node node) {
		this.focusedNode = node;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javafx.beans.value.ChangeListener#changed(javafx.beans.value.ObservableValue, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void changed(ObservableValue<? extends Boolean> property, Boolean oldValue, Boolean newValue) {
		
		// newValue is unboxed here, so a null value throws NullPointerException. A change to false
		// leaves the stored node alone, so the last backup survives until focus returns.
		if(newValue == true) {
			// window is focused.
			// back up the scene's current focus owner
			this.setFocusedNode( this.scene.getFocusOwner() );
		}
	}	
	
	/**
	 * Send focus to this listener's focused node.<br />
	 * Requests the change later (run later) in the next render pulse.<br />
	 * You can typically use this request when the scene/window fires a 
	 * "layout complete" event.
	 */
	public void requestFocus() {
		// Deferred with Platform.runLater, so the request runs later on the JavaFX application
		// thread. The node is looked up when the runnable runs, not when this method is called, so
		// a later setFocusedNode still wins.
		Platform.runLater(() -> { this.getFocusedNode().requestFocus(); });
	}
	
	/**
	 * Reset the focus of this listener to its init node.
	 * And make it so the next time the window re-gains focus, the init node will be focused.
	 */
	public void reset() {
		setFocusedNode( this.initNode );
		requestFocus();
	}
}
