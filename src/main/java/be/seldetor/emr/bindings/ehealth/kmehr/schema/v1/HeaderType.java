/*
 * Models a message header with a required standard, date, time and sender, repeated id and
 * recipient elements, and an optional externalsource block. That block is built from the nested
 * Externalsource class, which holds a list of Source entries, each with cd codes and a version
 * string. Lists are created on first access and edited in place, while single values use setters.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.schema.v1;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDEXTERNALSOURCE;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHR;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "headerType", propOrder = {"standard", "ids", "date", "time", "sender", "recipients", "externalsource"})
public class HeaderType {

    @XmlElement(required = true)
    protected StandardType standard;

    @XmlElement(name = "id")
    protected List<IDKMEHR> ids;

    // date and time are stored as plain strings, so their format is not checked here; both are
    // marked required for the schema.
    @XmlElement(required = true)
    protected String date;

    @XmlElement(required = true)
    protected String time;

    @XmlElement(required = true)
    protected SenderType sender;

    @XmlElement(name = "recipient")
    protected List<RecipientType> recipients;

    // Stays null until set, and while null no externalsource element is written.
    protected HeaderType.Externalsource externalsource;

    public StandardType getStandard() {
        return standard;
    }

    public void setStandard(StandardType value) {
        this.standard = value;
    }

    public List<IDKMEHR> getIds() {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        return this.ids;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String value) {
        this.date = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String value) {
        this.time = value;
    }

    public SenderType getSender() {
        return sender;
    }

    public void setSender(SenderType value) {
        this.sender = value;
    }

    public List<RecipientType> getRecipients() {
        if (recipients == null) {
            recipients = new ArrayList<>();
        }
        return this.recipients;
    }

    public HeaderType.Externalsource getExternalsource() {
        return externalsource;
    }

    public void setExternalsource(HeaderType.Externalsource value) {
        this.externalsource = value;
    }

    // An empty XmlType name makes this an anonymous type, used only as the content of the
    // externalsource element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"sources"})
    public static class Externalsource {

        @XmlElement(name = "source")
        protected List<HeaderType.Externalsource.Source> sources;

        // Returns the live list of source entries, creating it when null; each entry becomes a
        // source element.
        public List<HeaderType.Externalsource.Source> getSources() {
            if (sources == null) {
                sources = new ArrayList<>();
            }
            return this.sources;
        }

        // Each source writes its cd codes first and then an optional version string, as propOrder
        // fixes.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"cds", "version"})
        public static class Source {

            @XmlElement(name = "cd")
            protected List<CDEXTERNALSOURCE> cds;

            protected String version;

            public List<CDEXTERNALSOURCE> getCds() {
                if (cds == null) {
                    cds = new ArrayList<>();
                }
                return this.cds;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String value) {
                this.version = value;
            }

        }

    }

}
