/*
 * Declares the single validation call, which reads a document stream and returns a
 * SchematronResult.
 */
package be.seldetor.emr.client.utils.ehvalidator.schematron;

import java.io.InputStream;

/**
 * This object is the core of the Schematron validation.
 *
 */
public interface SchematronSession {
	SchematronResult validate(final InputStream is) throws Exception;
}
