/*
 * SAX error handler that collects the warnings, errors and fatal errors of an XML validation
 * instead of stopping at the first one, each kept as a message under its type (WARNING, ERROR or
 * FATAL).
 */
package be.seldetor.emr.client.utils.ehvalidator.handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class ErrorValidationHandler implements ErrorHandler {

	private final List<Pair<String, String>> exceptions = new ArrayList<>();

	@Override
	public void warning(final SAXParseException exception) {
		add("WARNING", exception);
	}

	@Override
	public void error(final SAXParseException exception) {
		add("ERROR", exception);
	}

	@Override
	public void fatalError(final SAXParseException exception) {
		add("FATAL", exception);
	}

	private void add(final String type, final SAXParseException exception) {
		exceptions.add(Pair.of(type, type + " line " + exception.getLineNumber() + ", column " + exception.getColumnNumber()
				+ ": " + exception.getMessage()));
	}

	public boolean hasExceptions(final String[] types) {
		return !getExceptionList(types).isEmpty();
	}

	/** The messages of the given types, in the order they were reported. */
	public List<String> getExceptionList(final String[] types) {
		final List<String> wanted = Arrays.asList(types);
		return exceptions.stream().filter(e -> wanted.contains(e.getKey())).map(Pair::getValue).toList();
	}
}
