/*
 * The outcome of a Schematron validation: the SVRL report document.
 */
package be.seldetor.emr.client.utils.ehvalidator.schematron;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class SchematronResult {

	private final Document svrl;

	public SchematronResult(final Document svrl) {
		this.svrl = svrl;
	}

	public Document getSVRL() {
		return svrl;
	}

	/**
	 * The SVRL report as XML text.
	 *
	 * @param documentName name of the validated document, used as the report's system id
	 */
	public String getSVRLAsString(final String documentName) throws TransformerException {
		final Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		final StringWriter writer = new StringWriter();
		final DOMSource source = new DOMSource(svrl, documentName);
		transformer.transform(source, new StreamResult(writer));
		return writer.toString();
	}
}
