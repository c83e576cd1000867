/*
 * An Image that keeps the URL it was loaded from, so callers can tell which source an instance
 * came from. The same string is passed to the Image constructor for loading.
 */
package be.seldetor.javafx.controls;

import javafx.scene.image.Image;

/**
 * An Image that includes the location string used to load it so that this specific instance can be uniquely
 * identified.
 */
public class LocatableImage extends Image {

	private final String url;

	public LocatableImage(
		final String url) {
		super(url);
		this.url = url;
	}

	/**
	 * Get the url location used to load this Image.
	 *
	 * @return The image location.
	 */
	public String getURL() {
		return url;
	}

}
