/*
 * Gathers metadata for one file on disk. Setting the file derives its full name, base name and
 * extension, checks that the file exists, resolves its canonical path and reads every byte into
 * memory. It then picks a MIME type and file type, and finally asks an injected
 * CharsetDetectorService to guess the charset from those bytes. The order in setFile matters,
 * because probe reads the content that processMetadata has just loaded. JSON or XML files get a
 * MIME type only when MessagesUtils recognises them as a FHIR lab result; every other file gets
 * the probed type or text/plain.
 */
package be.seldetor.emr.client.messages;

import be.seldetor.emr.client.service.CharsetDetectorService;
import be.seldetor.emr.common.enums.messaging.FileType;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.common.utils.StringConverter;

import com.google.inject.Injector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;

public class FileMetadata {

	private final static Logger LOG = Logger.getLogger("FileMetadata");
	/**
	 * Fallback MIME type used when Files.probeContentType returns null for a file that is not JSON
	 * or XML.
	 */
	private final static String DEFAULT_CONTENT_TYPE = "text/plain";
	private File file;
	private String name;
	private String fullName;
	private String extension;
	private String mimeType;
	private String path;
	private byte[] content;
	private String charset;
	/**
	 * Reset to OTHER on each setFile, and changed to FHIR_LAB only for a JSON or XML file
	 * recognised as a FHIR lab.
	 */
	private FileType fileType;
	

	/**
	 * Leaves every field null; callers fill it through the setters, and no probing happens.
	 */
	public FileMetadata(){}
	
	public FileMetadata(File file, Injector injector) {
		setFile(file,injector);
	}

	public File getFile() {
		return file;
	}

	/**
	 * A null file throws before any state changes; a missing file makes processMetadata throw
	 * after the name, extension and fileType have already been set.
	 */
	public void setFile(File file, Injector injector) {
		if(file == null) {
            throw new NullPointerException("File should not be null");
        }
		this.file = file;
		processMetadata();
		probe(injector);
	}

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
		// The extension is the text after the last dot, and name drops ".extension": report.lab
		// gives extension lab and name report; with no dot the extension is empty and name keeps
		// the whole text.
		extension = FilenameUtils.getExtension(this.fullName);
		name = fullName != null ? FilenameUtils.removeExtension(fullName) : null;
	}

	public String getExtension() {
		return extension;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public FileType getFileType() {
		return fileType;
	}

	public void setFileType(FileType fileType) {
		this.fileType = fileType;
	}

	public void probe(Injector injector) {
		byte[] content = getContent();
        // Skips detection for null or empty content, so the charset keeps its previous value,
        // which is null on a fresh instance.
        if(ArrayUtils.isNotEmpty(content)) {
            setCharset(injector.getInstance(CharsetDetectorService.class).probeContent(content));
        }
	}

	private void processMetadata() {
        File file = getFile();
        setFullName(file.getName());
		setFileType(FileType.OTHER);
		// The fields set above keep their values when this throws.
		if(!file.exists()) {
			throw new RuntimeException("File [%s] does not exist!".formatted(fullName));
		}

		/**
		 * Set path
		 */
		try {
			// A failure to resolve the canonical path is only logged, and path keeps its previous
			// value.
			setPath(file.getCanonicalPath());
		} catch (IOException e) {
			LOG.log(Level.SEVERE, "Could not get canonical path from file", e);
		}
		try {
			// If the file has vanished since the exists check, content is not set and probe then
			// has nothing to detect.
			setContent(IOUtils.getBytes(new FileInputStream(file)));
		} catch (FileNotFoundException e) {
			LOG.log(Level.SEVERE, "Could not get file", e);
		}

		try {
			String mimeType = Files.probeContentType(file.toPath());
			// For json or xml the probed type is never used, and a FHIR MIME type is chosen from
			// the extension only when the file is a FHIR lab.
			if(MessagesUtils.isExtensionJsonOrXml(extension)){
				if(MessagesUtils.isFileFhirLab(file, extension)){
					setMimeType("json".equalsIgnoreCase(this.extension) ? "application/fhir+json" : "application/fhir+xml");
					setFileType(FileType.FHIR_LAB);
				}
			}else {
				setMimeType(mimeType == null ? DEFAULT_CONTENT_TYPE : mimeType);
			}
		} catch (IOException e) {
			LOG.log(Level.SEVERE, "Could not get content type from file", e);
		}
	}

	/**
	 * Logs the error and returns null when the charset cannot decode the bytes or is not
	 * supported.
	 */
	public String getContentAsString () {
		try {
			return StringConverter.toString(content, getCharset());
		} catch (CharacterCodingException | UnsupportedEncodingException e) {
			LOG.log(Level.SEVERE,"Illegal charset encountered, will not accept this file" ,e);
			return null;
		}
	}
}
