/*
 * Stream helpers of the eHealth validator: resources are looked up on the classpath first and then
 * as files.
 */
package be.seldetor.emr.client.utils.ehvalidator.schematron.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class DocumentUtils {

	private DocumentUtils() {
	}

	/**
	 * Opens a classpath resource of that name, or else the file with that path.
	 *
	 * @throws FileNotFoundException when neither exists
	 */
	public static InputStream getResourceAsStream(final String name) throws FileNotFoundException {
		final InputStream resource = DocumentUtils.class.getResourceAsStream(name);
		if (resource != null) {
			return resource;
		}
		return new FileInputStream(name);
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] convertInputStreamToByteArray(final InputStream inputStream) throws IOException {
		try (InputStream in = inputStream) {
			return in.readAllBytes();
		}
	}
}
