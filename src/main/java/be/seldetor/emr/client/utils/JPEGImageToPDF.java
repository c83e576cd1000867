/*
 * Wraps a JPEG stream as a one-page A4 PDF, placing the image at the top-left margin and shrinking
 * it only if it would not fit.
 */
package be.seldetor.emr.client.utils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

public class JPEGImageToPDF {

	private static final int PAGE_MARGIN = 20;

	public JPEGImageToPDF() {
	}

	public PDDocument imageToPdf(final InputStream in) throws IOException {

		PDDocument doc = new PDDocument();
		try {
		PDPage page = new PDPage(PDRectangle.A4);
		final float width = page.getMediaBox().getWidth();
		final float height = page.getMediaBox().getHeight();
		doc.addPage(page);
		// Reads the whole JPEG into the document; a non-JPEG stream fails here with the
		// IOException.
		PDImageXObject jpeg = JPEGFactory.createFromStream(doc, in);
		try (PDPageContentStream contentStream = new PDPageContentStream(doc, page)) {
			float iWidth = jpeg.getWidth();
			float iHeight = jpeg.getHeight();
			// Never enlarges: a 1000x500 image gives (1000+80)/595.28 ≈ 1.81 and 580/841.89 ≈
			// 0.69, so scaling is 1.81.
			float scaling = Math.max(1, Math.max((iWidth + (PAGE_MARGIN * 4)) / width, ((iHeight + (PAGE_MARGIN * 4)) / height)));
			// PDF origin is bottom-left, so subtracting the scaled height and margin from page
			// height pins the image top to the margin.
			contentStream.drawImage(jpeg, PAGE_MARGIN, height - (iHeight / scaling) - PAGE_MARGIN, iWidth / scaling, iHeight
					/ scaling);
		}
		// The caller owns the returned document and must close it.
		return doc;
		} catch (IOException | RuntimeException e) {
			try {
				doc.close();
			} catch (IOException closeFailure) {
				e.addSuppressed(closeFailure);
			}
			throw e;
		}
	}

}
