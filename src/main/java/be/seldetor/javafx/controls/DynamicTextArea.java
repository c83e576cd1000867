/*
 * A wrapping text area that uses its own skin so its height can follow its content.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.controls.skin.DynamicTextAreaSkin;

import javafx.geometry.Orientation;
import javafx.scene.control.Skin;
import javafx.scene.control.TextArea;

public class DynamicTextArea extends TextArea {

	public DynamicTextArea() {
		setWrapText(true);
	}

	/**
	 * A horizontal bias makes the layout ask for a height at a given width, which lets wrapped
	 * lines set the height.
	 */
	@Override
	public Orientation getContentBias() {
		return Orientation.HORIZONTAL;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new DynamicTextAreaSkin(this);
	}

}
