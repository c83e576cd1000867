/*
 * TarifPlusFileJobItem.
 */
package be.seldetor.emr.common.dto.response;

import be.seldetor.emr.common.enums.management.PrinterType;

/**
 * Plain bean with no XML annotation that does not implement Serializable. Each of its six fields
 * is null until its setter is called.
 */
public class TarifPlusFileJobItem {

    /**
     * The array is kept and returned by reference, so writing into it, either from the caller's
     * copy or from the getter's result, changes the content this item holds.
     */
    private byte[] binaryContent;
    /**
     * fileExtension, fileName and mediaType are set independently, and nothing derives one from
     * another. Whether fileName already ends with the extension is decided by whoever sets it.
     */
    private String fileExtension;
    private String fileName;
    private String mediaType;
    private String name;
    /**
     * Null until set; any PrinterType constant is accepted.
     */
    private PrinterType printerType;

    public byte[] getBinaryContent() {
        return binaryContent;
    }

    public void setBinaryContent(final byte[] binaryContent) {
        this.binaryContent = binaryContent;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(final String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(final String mediaType) {
        this.mediaType = mediaType;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public PrinterType getPrinterType() {
        return printerType;
    }

    public void setPrinterType(final PrinterType printerType) {
        this.printerType = printerType;
    }
}
