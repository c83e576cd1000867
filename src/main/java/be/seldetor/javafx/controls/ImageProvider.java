/*
 * Turns a value into an ImageView for use as a graphic factory. Each call builds a new view that
 * keeps its aspect ratio and scales smoothly. A null value yields an empty view, so getImage only
 * ever receives non-null values. The view is then scaled for the screen whether or not it holds an
 * image.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.util.Callback;

/**
 * A Callback that creates Nodes out of some generic data.
 *
 * @param <T> The input type of data.
 */
public abstract class ImageProvider<T> implements Callback<T, Node> {

	@Override
	public Node call(final T param) {
		return getImageView(param);
	}

	/**
	 * Get an Image from the generic data type.
	 *
	 * @param value The input value, never {@code null}.
	 * @return The Image.
	 */
	protected abstract Image getImage(T value);

	private ImageView getImageView(final T value) {
		final ImageView imageView = new ImageView();
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		if (value != null) {
			imageView.setImage(getImage(value));
		}
		FXTools.scalePixelImageToScreen(imageView);
		return imageView;
	}
}
