/*
 * Settings of a Schematron session: the schema, its query language binding, the phase to run and
 * whether debug output is wanted.
 */
package be.seldetor.emr.client.utils.ehvalidator.schematron.domain;

import java.io.InputStream;

public class SchematronConfig {

	private InputStream schema;
	private String queryLanguageBinding;
	private String phase;
	private boolean debugMode;

	public InputStream getSchema() {
		return schema;
	}

	public void setSchema(final InputStream schema) {
		this.schema = schema;
	}

	public String getQueryLanguageBinding() {
		return queryLanguageBinding;
	}

	public void setQueryLanguageBinding(final String queryLanguageBinding) {
		this.queryLanguageBinding = queryLanguageBinding;
	}

	public String getPhase() {
		return phase;
	}

	public void setPhase(final String phase) {
		this.phase = phase;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(final boolean debugMode) {
		this.debugMode = debugMode;
	}
}
