/*
 * Holds the parts of a filestore location and joins them into a file path: base directory, tenant,
 * optional user, table name, entity id and property name. The base directory comes from the
 * filestore.basedir configuration property at construction and can be overridden. Both builders
 * require tenant, table, entity id and property and throw FilestoreException when any is null.
 */
package be.seldetor.emr.common.filestore;

import be.seldetor.emr.common.utils.Configuration;

import java.io.File;

public class FilestorePath {
	/**
	 * Joins entity id and property name in the file name, for example "42_content".
	 */
	private static final char PROPERTY_SEPARATOR = '_'; // property are separated by '_' (e.g. entityId_propertyName)

	private String filestoreBasepath;

	private String tablename; // this indicates the directory name of the entity
	private String entityId;
	private String propertyName;
	private String currentUser;
	private String tenantId;

	public FilestorePath() {
		this.filestoreBasepath = Configuration.getProperty("filestore.basedir");
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	/**
	 * The id is stored as a string and parsed on read, so a non-numeric id throws
	 * NumberFormatException here, while path building uses the raw string.
	 */
	public Long getEntityId() {
		return this.entityId == null ? null : Long.parseLong(this.entityId);
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getFilestoreBasepath() {
		return filestoreBasepath;
	}

	public void setFilestoreBasepath(String filestoreBasepath) {
		this.filestoreBasepath = filestoreBasepath;
	}

	/**
	 * Prefixes the base directory to the relative path. The field checks happen inside
	 * buildRelativePathAsString.
	 */
	public String buildPathAsString(String extension) throws FilestoreException {
		return getFilestoreBasepath() + File.separatorChar + buildRelativePathAsString(extension);
	}

	public String buildRelativePathAsString(String extension) throws FilestoreException {
		if (this.entityId == null || this.propertyName == null || this.tablename == null || this.tenantId == null) {
			throw new FilestoreException("could not create path, missing fields");
		}
		StringBuilder sb = new StringBuilder();

		sb.append(this.tenantId);

		String currentUser = getCurrentUser();
		// The user directory level appears only when currentUser is set.
		if (currentUser != null) {
			sb.append(File.separatorChar).
					append(currentUser);
		}

		// Example: tenant "t1", no user, table "Medical_LetterDocument", entity "42", property
		// "content" and extension "pdf" give "t1/Medical_LetterDocument/42_content.pdf" where the
		// separator is '/'.
		sb.append(File.separatorChar).
				append(this.tablename).
				append(File.separatorChar).
				append(this.entityId).
				append(PROPERTY_SEPARATOR).
				append(this.propertyName);

		// A null extension leaves the file name without a dot.
		if (extension != null) {
			sb.append(".").
					append(extension);
		}
		return sb.toString();
	}

	@Deprecated
	public String buildOldPathAsString() throws FilestoreException {
		if (this.entityId == null || this.propertyName == null || this.tablename == null || this.tenantId == null) {
			throw new FilestoreException("could not create path, missing fields");
		}
		StringBuilder sb = new StringBuilder(getFilestoreBasepath()).
				append(File.separatorChar).
				append(this.tenantId);

		String currentUser = getCurrentUser();
		if (currentUser != null) {
			sb.append(File.separatorChar).
					append(currentUser);
		}

		sb.append(File.separatorChar).
				append(this.tablename).
				append(File.separatorChar).
				append(this.entityId).
				append(File.separatorChar).
				append(this.propertyName);

		return sb.toString();
	}

}
