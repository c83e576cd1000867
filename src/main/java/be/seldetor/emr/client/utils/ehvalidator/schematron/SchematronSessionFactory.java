/*
 * Builds SchematronSession instances from a SchematronConfig, always backing them with
 * SchematronSessionImpl so callers depend only on the interface.
 */
package be.seldetor.emr.client.utils.ehvalidator.schematron;

import be.seldetor.emr.client.utils.ehvalidator.schematron.domain.SchematronConfig;
import be.seldetor.emr.client.utils.ehvalidator.schematron.impl.SchematronSessionImpl;

/**
 * Schematron session factory. The session is used to validate a document
 * against a schema.
 *
 */
public final class SchematronSessionFactory {
	
	public static SchematronSession newInstance(final SchematronConfig p_config){
		// A new session is created on every call, and none is cached.
		return new SchematronSessionImpl(p_config);
	}
	
}
