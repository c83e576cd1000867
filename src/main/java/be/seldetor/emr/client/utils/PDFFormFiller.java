/*
 * Fills an AcroForm PDF with PDFBox. Text values and image files are looked up by field name.
 * fillForm loads the file, registers a bold font in the form's default resources, and sets the
 * text fields. It then draws images into push buttons and flattens every non-button field, so the
 * returned document is no longer editable there. The caller owns the returned PDDocument and must
 * close it.
 */
package be.seldetor.emr.client.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

public class PDFFormFiller {

	/**
	 * Text-only fill; no button fields are touched.
	 */
	public PDDocument fillForm(File pdf, Map<String, String> textFields) throws IOException {
		return fillForm(pdf, textFields, null);
	}

	public PDDocument fillForm(File pdf, Map<String, String> textFields, Map<String, File> imageFields) throws IOException {
		PDDocument document = PDDocument.load(pdf);
		try {
		PDDocumentCatalog docCatalog = document.getDocumentCatalog();
		PDAcroForm acroForm = docCatalog.getAcroForm();
		// The font is registered only when the form has default resources, because the text
		// fields' appearance string refers to it by the name ArialBold.
		PDResources resources = acroForm != null ? acroForm.getDefaultResources() : null;
		if (resources != null) {
			try (InputStream in = this.getClass().getResourceAsStream("/extensions/fop/cfg/fonts/arialbd.ttf")) {
				COSName name = COSName.getPDFName("ArialBold");
				PDType0Font font = PDType0Font.load(document, in, false);
				resources.put(name, font);
			}
		}

		if (acroForm != null) {
			replaceTextFields(textFields, acroForm);
			if (imageFields != null) {
				replaceImageFields(imageFields, acroForm, document);
			}
			// Buttons are left out of the flattening so the image appearances stay on their
			// widgets. Passing false means the appearances built by setValue are used as they are.
			List<PDField> fields = acroForm.getFields().stream().filter(f -> !"Btn".equals(f.getFieldType())).collect(Collectors.toList());
			acroForm.flatten(fields, false);
		}
		}
		catch (IOException | RuntimeException e) {
			document.close();
			throw e;
		}

		return document;
	}

	/**
	 * Walks the form's fields and fills those whose partial name has a value. Names with no
	 * matching field are ignored, but a matching field that is not a text field throws.
	 */
	private void replaceTextFields(Map<String, String> textFields, PDAcroForm acroForm) throws IOException {
		for (PDField field : acroForm.getFields()) {
			String fieldValue = textFields.get(field.getPartialName());
			if (fieldValue == null) {
				continue;
			}

			if (field instanceof PDTextField textField) {
				// Font size 0 lets the PDF viewer auto-size the text to the field; "0 g" sets
				// black.
				textField.setDefaultAppearance("/ArialBold 0 Tf 0 g");
				textField.setValue(fieldValue);
			}
			else {
				throw new IllegalArgumentException("Field: " + field.getPartialName() + " is a not a text field!");
			}
		}
	}

	/**
	 * Every requested name must exist and be a button, or the whole fill stops with an exception.
	 */
	private void replaceImageFields(Map<String, File> imageFields, PDAcroForm acroForm, PDDocument document) throws IOException {
		for (String fieldName : imageFields.keySet()) {
			PDField field = acroForm.getField(fieldName);
			if (field == null) {
				throw new IllegalArgumentException("Field: " + fieldName + " does not exists");
			}
			else if (!"Btn".equals(field.getFieldType())) {
				throw new IllegalArgumentException("Field: " + fieldName + " is a not a image field!");
			}
			replaceBtnByImage(field, imageFields.get(fieldName), document);
		}
	}

	private void replaceBtnByImage(PDField field, File image, PDDocument document) throws IOException {
		PDPushButton pdPushButton = (PDPushButton) field;

		List<PDAnnotationWidget> widgets = pdPushButton.getWidgets();
		if (widgets == null || widgets.isEmpty()) {
			throw new IllegalArgumentException("Missconfiguration of placeholder: '" + field.getFieldType() + "' - no widgets(actions) found");
		}

		// Only the first widget gets the image appearance.
		PDAnnotationWidget annotationWidget = widgets.get(0);

		if (image.exists()) {

			PDImageXObject pdImageXObject = PDImageXObject.createFromFileByExtension(image, document);
			// The width is scaled to the button's height. A 200-wide, 100-high image gives a ratio
			// of 0.5, so a 40-high button gets an 80-wide image drawn at its lower-left corner.
			float imageScaleRatio = (float) pdImageXObject.getHeight() / pdImageXObject.getWidth();

			COSDictionary fieldDict = pdPushButton.getCOSObject();
			COSArray fieldAreaArray = (COSArray) fieldDict.getDictionaryObject(COSName.RECT);
			PDRectangle buttonPosition = fieldAreaArray != null ? new PDRectangle(fieldAreaArray) : annotationWidget.getRectangle();

			float height = buttonPosition.getHeight();
			float width = height / imageScaleRatio;
			float x = buttonPosition.getLowerLeftX();
			float y = buttonPosition.getLowerLeftY();

			PDAppearanceStream pdAppearanceStream = new PDAppearanceStream(document);
			pdAppearanceStream.setResources(new PDResources());

			try (PDPageContentStream pdPageContentStream = new PDPageContentStream(document, pdAppearanceStream)) {
				pdPageContentStream.drawImage(pdImageXObject, x, y, width, height);
			}

			pdAppearanceStream.setBBox(new PDRectangle(x, y, width, height));

			PDAppearanceDictionary pdAppearanceDictionary = annotationWidget.getAppearance();
			if (pdAppearanceDictionary == null) {
				pdAppearanceDictionary = new PDAppearanceDictionary();
				annotationWidget.setAppearance(pdAppearanceDictionary);
			}

			pdAppearanceDictionary.setNormalAppearance(pdAppearanceStream);
		}
		// The button is made read-only even when the image file is missing and no appearance was
		// drawn.
		pdPushButton.setReadOnly(true);
	}

}
