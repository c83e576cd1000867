/*
 * Validates documents against the configured Schematron with Saxon: the schema is first compiled
 * to an XSLT stylesheet by the SchXslt pipeline (a classpath resource of the schxslt library), and
 * that stylesheet then turns each document into its SVRL report.
 */
package be.seldetor.emr.client.utils.ehvalidator.schematron.impl;

import be.seldetor.emr.client.utils.ehvalidator.schematron.SchematronResult;
import be.seldetor.emr.client.utils.ehvalidator.schematron.SchematronSession;
import be.seldetor.emr.client.utils.ehvalidator.schematron.domain.SchematronConfig;
import be.seldetor.emr.client.utils.ehvalidator.schematron.exception.InitialisationException;

import java.io.InputStream;
import java.net.URL;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.TransformerFactoryImpl;

import org.w3c.dom.Document;

public class SchematronSessionImpl implements SchematronSession {

	/** The SchXslt XSLT 2.0 pipeline that compiles a Schematron into an SVRL-producing stylesheet. */
	static final String SCHXSLT_PIPELINE = "/xslt/2.0/pipeline-for-svrl.xsl";

	private final SchematronConfig config;
	private final TransformerFactory transformerFactory = new TransformerFactoryImpl();
	private Templates compiledSchema;

	public SchematronSessionImpl(final SchematronConfig config) {
		this.config = config;
	}

	@Override
	public SchematronResult validate(final InputStream is) throws Exception {
		final Transformer validator = getCompiledSchema().newTransformer();
		final DOMResult svrl = new DOMResult();
		validator.transform(new StreamSource(is), svrl);
		return new SchematronResult((Document) svrl.getNode());
	}

	/** The schema is read from its stream once, on first use. */
	private synchronized Templates getCompiledSchema() throws Exception {
		if (compiledSchema == null) {
			final URL pipeline = SchematronSessionImpl.class.getResource(SCHXSLT_PIPELINE);
			if (pipeline == null) {
				throw new InitialisationException("Schematron compiler " + SCHXSLT_PIPELINE + " is not on the classpath");
			}
			final Transformer compiler = transformerFactory.newTransformer(new StreamSource(pipeline.toExternalForm()));
			if (config.getPhase() != null) {
				compiler.setParameter("phase", config.getPhase());
			}
			final DOMResult stylesheet = new DOMResult();
			compiler.transform(new StreamSource(config.getSchema()), stylesheet);
			compiledSchema = transformerFactory.newTemplates(new DOMSource(stylesheet.getNode()));
		}
		return compiledSchema;
	}
}
