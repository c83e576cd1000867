/*
 * Singleton that maps each editable table action to its icon, loading a new Image from the
 * classpath resource on every call.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import javafx.scene.image.Image;

public class EditableTableActionImageProvider extends ImageProvider<EditableTableAction> {

	/** The singleton. */
	private static EditableTableActionImageProvider instance = new EditableTableActionImageProvider();

	/**
	 * Constructor.
	 */
	private EditableTableActionImageProvider() {
	}

	public static EditableTableActionImageProvider getInstance() {
		return instance;
	}

	@Override
	protected Image getImage(final EditableTableAction value) {
		// Switching on a null action throws NullPointerException; the default branch is reached
		// only by a constant without its own case.
		switch (value) {
		case ADD:
			return new Image(FXTools.getResource("/images/add.png"));
		case EDIT:
			return new Image(FXTools.getResource("/images/edit.png"));
		case DELETE:
			return new Image(FXTools.getResource("/images/delete.png"));
		default:
			return null;
		}
	}

}
