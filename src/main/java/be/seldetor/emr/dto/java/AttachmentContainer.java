/*
 * Mutable holder for one received attachment: its file data, the functional type it was sent
 * with, the Medidoc containers split from its content and their patients keyed by INSS.
 */
package be.seldetor.emr.dto.java;

import be.seldetor.emr.common.enums.messaging.FileType;
import be.seldetor.emr.dto.javafx.FXMessagePatient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachmentContainer {

    private String name;
    private String extension;
    private byte[] content;
    /**
     * This is stored apart from content, and neither setter updates the other. A caller that sets
     * one must also set the other to keep them in step.
     */
    private String contentAsString;
    private String contentType;
    private FileType fileType;
    private String functionalType;
    /**
     * This starts as an empty map, so getPatients returns a non-null map unless setPatients(null)
     * is called. Putting a second patient under an existing key replaces the first.
     */
    private Map<String, FXMessagePatient> patients = new HashMap<>();
    /**
     * There is no setter, so callers fill this list in place through the getter.
     */
    private List<MedidocFormatContainer> medidocFormatContainers = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(final String extension) {
        this.extension = extension;
    }

    /**
     * This returns the held array itself, so a caller that writes into it changes this holder's
     * content.
     */
    public byte[] getContent() {
        return content;
    }

    /**
     * This keeps the caller's array reference; later changes the caller makes to that array show
     * up here.
     */
    public void setContent(final byte[] content) {
        this.content = content;
    }

    public void setContentAsString(final String contentAsString) {
        this.contentAsString = contentAsString;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(final FileType fileType) {
        this.fileType = fileType;
    }

    public String getFunctionalType() {
        return functionalType;
    }

    public void setFunctionalType(final String functionalType) {
        this.functionalType = functionalType;
    }

    public Map<String, FXMessagePatient> getPatients() {
        return patients;
    }

    /**
     * This swaps the map reference, so a map obtained earlier from getPatients is no longer the
     * one this holder uses.
     */
    public void setPatients(final Map<String, FXMessagePatient> patients) {
        this.patients = patients;
    }

    /**
     * This returns the live list, and additions made through it are what later readers see.
     */
    public List<MedidocFormatContainer> getMedidocFormatContainers() {
        return medidocFormatContainers;
    }
}
