/*
 * Renders XML data to PDF files by running an XSLT stylesheet whose XSL-FO output is streamed into
 * Apache FOP. Input arrives as JAXB-marshalled bytes or as a DOM Document. Each build creates a
 * temp file, compiles a fresh Transformer from the shared TransformerFactory, builds a Fop from
 * the shared FopFactory, and then pipes the transform into FOP's SAX handler, which writes the
 * PDF. Both factories are created lazily, once, under the class lock, and reused afterwards;
 * init() only forces that creation early.
 */
package be.seldetor.emr.common.utils;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.EnvironmentalProfileFactory;
import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopConfParser;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;
import org.apache.fop.apps.io.ResourceResolverFactory;
import org.apache.fop.events.model.EventSeverity;
import org.apache.xmlgraphics.io.Resource;
import org.apache.xmlgraphics.io.ResourceResolver;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class PDFCreationHelper {

	private static final Logger LOG = Logger.getLogger(PDFCreationHelper.class.getName());
	/**
	 * Set once by getTransformerFactory and then shared by every build.
	 */
	private static TransformerFactory transformerFactory;
	/**
	 * Falls back to a default factory without the FOP configuration if that configuration fails
	 * to load.
	 */
	private static FopFactory fopFactory;

	private PDFCreationHelper() {
	}

	/**
	 * Optional, since the getters create the factories lazily; calling it surfaces transformer
	 * configuration errors at startup instead of on the first PDF.
	 */
	public static void init() throws TransformerException {

		getTransformerFactory();
		getFopFactory();
	}

	public static File buildAndReturnFile(final ByteArrayOutputStream xmlSource, final StreamSource transformSource)
			throws IOException, FOPException, TransformerException {
		return buildPDFFile(xmlSource, transformSource);
	}

	public static File buildAndReturnFile(final byte[] bytes, final StreamSource transformSource) throws IOException, FOPException, TransformerException {
		return buildPDFFile(bytes, transformSource);
	}

	private static File buildPDFFile(final byte[] bytes, final StreamSource transformSource) throws IOException, FOPException, TransformerException {

		// A random UUID prefix gives concurrent builds distinct file names.
		File pdfFile = FileUtils.createTmpFile(UUID.randomUUID().toString(), ".pdf", true);
		LOG.info("creating file at [%s]".formatted(pdfFile.getPath()));
		// Closing the buffered stream flushes the last PDF bytes, so the file is complete only
		// after this block exits.
		try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(pdfFile))) {

			StreamSource source = new StreamSource(new ByteArrayInputStream(bytes));
			// A new Transformer is compiled on every call because Transformer instances are not
			// thread-safe, while the factory is shared.
			Transformer transformer = getTransformerFactory().newTransformer(transformSource);

			Fop fop = buildFopInstance(MimeConstants.MIME_PDF, outputStream);
			// The stylesheet must emit XSL-FO; its SAX events go straight into FOP, so no
			// intermediate FO document is ever held.
			Result res = new SAXResult(fop.getDefaultHandler());

			transformer.transform(source, res);
		}
		return pdfFile;
	}

	public static File buildAndReturnFile(final Document data, final InputStream transformationStream)
			throws IOException, FOPException, TransformerException {
		return buildPDFFile(data, transformationStream, null);
	}

	public static <T> ByteArrayOutputStream getXMLSource(final T object, final Class<T> tClass) throws IOException, JAXBException {
		// Closing a ByteArrayOutputStream has no effect, so the returned stream stays readable
		// after this block.
		try (ByteArrayOutputStream outStream = new ByteArrayOutputStream()) {
			JAXBContext context = JAXBContext.newInstance(tClass);
			Marshaller m = context.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			m.marshal(object, outStream);
			return outStream;
		}
	}

	public static <T> Document getAsDocument(final T object, final Class<T> tClass) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		dbf.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		DocumentBuilder db = dbf.newDocumentBuilder();
		// Marshals into an empty DOM rather than bytes, so the Document overload can feed it
		// through a DOMSource.
		Document document = db.newDocument();

		JAXBContext context = JAXBContext.newInstance(tClass);
		Marshaller marshaller = context.createMarshaller();
		marshaller.marshal(object, document);
		return document;
	}

	private static File buildPDFFile(final Document data, final InputStream transformation, File pdfFile)
			throws IOException, FOPException, TransformerException {
		if (pdfFile == null)
			pdfFile = FileUtils.createTmpFile("" + System.currentTimeMillis(), ".pdf", true);
		try (OutputStream outputStream = FileUtils.openOutputStream(pdfFile)) {

			Transformer transformer = getTransformer(transformation);

			Fop fop = buildFopInstance(MimeConstants.MIME_PDF, outputStream);
			Source src = new DOMSource(data);
			Result res = new SAXResult(fop.getDefaultHandler());

			transformer.transform(src, res);
		}
		return pdfFile;
	}

	/**
	 * Always closes the stylesheet stream, even when compilation fails, so callers must not reuse
	 * it.
	 */
	private static Transformer getTransformer(final InputStream transformation) throws TransformerException {
		try {
			StreamSource transformSource = new StreamSource(transformation);
			return getTransformerFactory().newTransformer(transformSource);
		} finally {
			org.apache.commons.io.IOUtils.closeQuietly(transformation);
		}
	}

	private static File buildPDFFile(final ByteArrayOutputStream xmlSource, final StreamSource transformSource)
			throws IOException, FOPException, TransformerException {
		return buildPDFFile(xmlSource.toByteArray(), transformSource);
	}

	private static synchronized TransformerFactory getTransformerFactory() throws TransformerFactoryConfigurationError, TransformerConfigurationException {
		if (transformerFactory == null) {
			TransformerFactory transformerFact = TransformerFactory.newInstance();
			// Secure processing is set before the factory is published, so every Transformer built
			// from it inherits this setting.
			transformerFact.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			// Hrefs in xsl:include, xsl:import and document() are loaded from the classpath /xsl/
			// folder.
			transformerFact.setURIResolver(new ClasspathResourceURIResolver());
			transformerFactory = transformerFact;
		}
		return transformerFactory;
	}

	private static synchronized FopFactory getFopFactory() {
		if (fopFactory == null) {
			try {
				// FOP resources with a classpath scheme are read from the classpath by URI path,
				// so classpath:/fonts/a.ttf reads /fonts/a.ttf; any other URI goes to FOP's
				// default resolver.
				final var resourceResolver = new ResourceResolver() {
					final ResourceResolver delegate = ResourceResolverFactory.createDefaultResourceResolver();

					@Override
					public Resource getResource(final URI uri) throws IOException {
						if (isClasspathUri(uri)) {
							return new Resource(this.getClass().getResourceAsStream(uri.getPath()));
						}
						return delegate.getResource(uri);
					}

					@Override
					public OutputStream getOutputStream(URI uri) throws IOException {
						// Writes are never redirected to the classpath; the default resolver
						// handles them.
						return delegate.getOutputStream(uri);
					}

					private boolean isClasspathUri(URI uri) {
						return "classpath".equalsIgnoreCase(uri.getScheme());
					}
				};

				// Reads the font and renderer configuration from the classpath; restricted IO with
				// base URI "." makes relative resource URIs resolve against it through the
				// resolver above.
				fopFactory = new FopConfParser(PDFCreationHelper.class.getResourceAsStream("/extensions/fop/cfg/fop.config"),
						EnvironmentalProfileFactory.createRestrictedIO(new URI("."), resourceResolver)).getFopFactoryBuilder().build();
			} catch (URISyntaxException | SAXException | IOException e) {
				LOG.log(Level.WARNING, "fop config failed to load, fonts will not work", e);
				fopFactory = FopFactory.newInstance(new File(".").toURI());
			}
		}
		return fopFactory;
	}

	private static synchronized Fop buildFopInstance(final String mimeType, final OutputStream outputStream) throws FOPException {
		// A new user agent per document keeps event listeners from piling up on the shared
		// factory.
		FOUserAgent foUserAgent = getFopFactory().newFOUserAgent();
		// In production, fatal invalid-property events are lowered to ERROR, so FOP keeps
		// rendering instead of aborting on a bad FO property.
		if (Environment.getCurrentEnvironment() == Environment.PRODUCTION) {
			foUserAgent.getEventBroadcaster().addEventListener(event -> {
				if (event.getSeverity() == EventSeverity.FATAL && "org.apache.fop.fo.FOValidationEventProducer.invalidProperty".equals(event.getEventID())) {
					event.setSeverity(EventSeverity.ERROR);
				}
			});
		}
		return getFopFactory().newFop(mimeType, foUserAgent, outputStream);
	}

	/**
	 * Copies whatever the URL returns into a temp file without checking that it is a PDF; the file
	 * is removed when the JVM exits.
	 */
	public static File createPdf(final String pdfUrl) throws IOException {
		URL url = new URL(pdfUrl);
		File pdfFile = FileUtils.createTmpFile("" + System.currentTimeMillis(), ".pdf", true);
		pdfFile.deleteOnExit();
		try (InputStream inputStream = url.openStream(); OutputStream outputStream = new FileOutputStream(pdfFile)) {
			org.apache.commons.io.IOUtils.copy(inputStream, outputStream);
		}
		return pdfFile;
	}

	static class ClasspathResourceURIResolver implements URIResolver {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Source resolve(String href, String base) {
			// The base URI is ignored, so every href is taken relative to /xsl/, whichever
			// stylesheet includes it.
			return new StreamSource(PDFCreationHelper.class.getResourceAsStream("/xsl/" + href));
		}
	}
}
