/*
 * Describes a print job: its id, the user and a follow-up URL bound as XML attributes, and the
 * items to print bound as XML elements, all with field access.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "PrintJob")
@XmlAccessorType(XmlAccessType.FIELD)
public class PrintJob {

    @XmlAttribute(required = true)
    private String id;

    @XmlElement(required = true)
    private List<PrintJobItem> printJobItems;

    @XmlAttribute(required = true)
    private String userId;

    @XmlAttribute(required = true)
    private String followupUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Creates an empty list on the first call when none is set, so callers can add items directly
     * and never get null. A null passed to the setter is replaced again here on the next get. JAXB
     * reads the field itself, so a list never touched through this getter stays null when
     * marshalled.
     */
    public List<PrintJobItem> getPrintJobItems() {
        if (printJobItems == null) {
            printJobItems = new ArrayList<>();
        }
        return this.printJobItems;
    }

    public void setPrintJobItems(List<PrintJobItem> printJobItems) {
        this.printJobItems = printJobItems;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFollowupUrl() {
        return followupUrl;
    }

    public void setFollowupUrl(String followupUrl) {
        this.followupUrl = followupUrl;
    }

}
