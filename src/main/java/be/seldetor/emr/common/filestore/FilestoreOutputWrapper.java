/*
 * Bundles a filestore path, binary data and a separate flag, so a null binaryData can be told
 * apart from data that was never set.
 */
package be.seldetor.emr.common.filestore;

public class FilestoreOutputWrapper {
	private FilestorePath path;
	private byte[] binaryData;
	private boolean binaryDataSet;

	public FilestorePath getPath() {
		// The path is created lazily on first access, so getPath never returns null and
		// filestore.basedir is read only at that point.
		if (path == null) {
			path = new FilestorePath();
		}
		return path;
	}

	public byte[] getBinaryData() {
		return binaryData;
	}

	public void setBinaryData(byte[] binaryData) {
		this.binaryData = binaryData;
	}

	public boolean isBinaryDataSet() {
		return binaryDataSet;
	}

	public void setBinaryDataSet(boolean binaryDataSet) {
		this.binaryDataSet = binaryDataSet;
	}
}
