/*
 * Mutable holder for the data shared by Medidoc containers: message patient, message location,
 * requestor location and raw content bytes, all null until set. Subclasses add either a LabResult
 * or a MedidocFile.
 */
package be.seldetor.emr.dto.java;

import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessagePatient;

public class MedidocFormatContainer {

    private FXMessagePatient messagePatient;
    private FXMessageLocation messageLocation;
    private FXMessageLocation messageRequestor;
    /**
     * The array is stored and returned by reference, so changes made by the caller after
     * setContent, or through the array from getContent, show up in this container.
     */
    private byte[] content;

    public MedidocFormatContainer() {
        super();
    }

    public FXMessagePatient getMessagePatient() {
        return messagePatient;
    }

    public void setMessagePatient(final FXMessagePatient messagePatient) {
        this.messagePatient = messagePatient;
    }

    public FXMessageLocation getMessageLocation() {
        return messageLocation;
    }

    public void setMessageLocation(final FXMessageLocation messageLocation) {
        this.messageLocation = messageLocation;
    }

    public FXMessageLocation getMessageRequestor() {
        return messageRequestor;
    }

    public void setMessageRequestor(final FXMessageLocation messageRequestor) {
        this.messageRequestor = messageRequestor;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(final byte[] content) {
        this.content = content;
    }
}
