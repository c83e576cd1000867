/*
 * Carries the generated PDF as raw bytes; the array is stored and returned without copying.
 */
package be.seldetor.emr.bindings.corilus.documentgeneration;

public class GenerateDocumentResponse {

	private byte[] pdf;

	public byte[] getPdf() {
		return pdf;
	}

	public void setPdf(final byte[] pdf) {
		this.pdf = pdf;
	}

}
