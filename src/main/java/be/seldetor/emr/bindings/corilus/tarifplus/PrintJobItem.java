/*
 * Describes one item of a print job: its id, the printer profile to use, the kind of document, the
 * print ids it covers and two links to the produced content.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.List;

@XmlRootElement(name = "PrintJobItem")
@JsonIgnoreProperties(ignoreUnknown = true)
@XmlAccessorType(XmlAccessType.FIELD)
public class PrintJobItem {
    @XmlAttribute(required = true)
    private String id;

    @XmlAttribute(required = true)
    private String attestPrinterProfileId;

    /**
     * Written through PrintJobType.Adapter, which is handed every constant of that enum.
     */
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(PrintJobType.Adapter.class)
    private PrintJobType jobType;

    /**
     * A list bound as an attribute is written as one whitespace-separated value, so an id
     * containing a space would be split into two on reading. Unlike PrintJob's item list, this
     * getter does not create the list and may return null.
     */
    @XmlAttribute(required = true)
    private List<String> printIds;

    /**
     * Both links are plain strings set independently; nothing here keeps them consistent with each
     * other or with jobType.
     */
    @XmlAttribute(required = true)
    private String base64Link;

    @XmlAttribute(required = true)
    private String byteArrayLink;

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getAttestPrinterProfileId() {
        return attestPrinterProfileId;
    }

    public void setAttestPrinterProfileId(final String attestPrinterProfileId) {
        this.attestPrinterProfileId = attestPrinterProfileId;
    }

    public PrintJobType getJobType() {
        return jobType;
    }

    public void setJobType(final PrintJobType jobType) {
        this.jobType = jobType;
    }

    public List<String> getPrintIds() {
        return printIds;
    }

    public void setPrintIds(final List<String> printIds) {
        this.printIds = printIds;
    }

    public String getBase64Link() {
        return base64Link;
    }

    public void setBase64Link(final String base64Link) {
        this.base64Link = base64Link;
    }

    public String getByteArrayLink() {
        return byteArrayLink;
    }

    public void setByteArrayLink(final String byteArrayLink) {
        this.byteArrayLink = byteArrayLink;
    }
}
