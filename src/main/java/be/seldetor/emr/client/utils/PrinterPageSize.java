/*
 * One paper size a printer offers: its technical key, a readable name, and width and height in
 * millimetres as text.
 */
package be.seldetor.emr.client.utils;

public class PrinterPageSize {

	private String key;
	private String readableKey;
	private String width;
	private String height;

	public String getKey() {
		return key;
	}

	public void setKey(final String key) {
		this.key = key;
	}

	public String getReadableKey() {
		return readableKey;
	}

	public void setReadableKey(final String readableKey) {
		this.readableKey = readableKey;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(final String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(final String height) {
		this.height = height;
	}

	@Override
	public String toString() {
		return readableKey;
	}
}
