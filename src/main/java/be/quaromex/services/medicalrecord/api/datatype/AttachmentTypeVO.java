/*
 * Attachment metadata value object, built by Jackson with unknown JSON properties ignored. Most
 * getters return an Optional, but fileId and url are returned raw. tempFile is a primitive and so
 * always has a value. equals, hashCode and toString cover all ten fields.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize()
public class AttachmentTypeVO {

	private String contentType;

	private String language;

	/**
	 * fileId and fileName are separate values, and neither setter derives one from the other.
	 */
	private String fileId;
	private String fileName;

	private String url;
	/**
	 * size is a boxed Integer, so it can be left unset (null) instead of defaulting to 0.
	 */
	private Integer size;

	private String hash;
	private String title;

	/**
	 * The creation moment is kept as a DateTimeType and wrapped in an Optional by its getter.
	 */
	private DateTimeType creation;

	/**
	 * tempFile is false until set, both on a new instance and when the JSON has no value for it.
	 */
	private boolean tempFile;

	public Optional<String> getContentType() {
		return Optional.ofNullable(contentType);
	}

	public void setContentType(final String contentType) {
		this.contentType = contentType;
	}

	public Optional<String> getLanguage() {
		return Optional.ofNullable(language);
	}

	public void setLanguage(final String language) {
		this.language = language;
	}

	/**
	 * Unlike most getters here, this one returns the field directly, so callers must handle null
	 * themselves.
	 */
	public String getFileId() {
		return fileId;
	}

	public void setFileId(final String fileId) {
		this.fileId = fileId;
	}

	public Optional<String> getFileName() {
		return Optional.ofNullable(fileName);
	}

	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Also returned raw, so a missing url comes back as null rather than an empty Optional.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public Optional<Integer> getSize() {
		return Optional.ofNullable(size);
	}

	public void setSize(final Integer size) {
		this.size = size;
	}

	public Optional<String> getHash() {
		return Optional.ofNullable(hash);
	}

	public void setHash(final String hash) {
		this.hash = hash;
	}

	public Optional<String> getTitle() {
		return Optional.ofNullable(title);
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public Optional<DateTimeType> getCreation() {
		return Optional.ofNullable(creation);
	}

	public void setCreation(final DateTimeType creation) {
		this.creation = creation;
	}

	public boolean isTempFile() {
		return tempFile;
	}

	public void setTempFile(final boolean tempFile) {
		this.tempFile = tempFile;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final AttachmentTypeVO that = (AttachmentTypeVO) o;
		// tempFile is boxed for Objects.equals here, which compares it by value just like the
		// other fields.
		return Objects.equals(contentType, that.contentType) && Objects.equals(language, that.language) && Objects.equals(fileId, that.fileId) && Objects.equals(fileName, that.fileName) && Objects.equals(url, that.url) && Objects.equals(size, that.size) && Objects.equals(hash, that.hash) && Objects.equals(title, that.title) && Objects.equals(creation, that.creation) && Objects.equals(tempFile, that.tempFile);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares.
		return Objects.hash(contentType, language, fileId, fileName, url, size, hash, title, creation, tempFile);
	}

	@Override
	public String toString() {
		// Lists all ten fields, so unset values show up in log output.
		return new ToStringBuilder(this)
				.append("contentType", contentType)
				.append("language", language)
				.append("fileId", fileId)
				.append("fileName", fileName)
				.append("url", url)
				.append("size", size)
				.append("hash", hash)
				.append("title", title)
				.append("creation", creation)
				.append("tempFile", tempFile)
				.toString();
	}

}
