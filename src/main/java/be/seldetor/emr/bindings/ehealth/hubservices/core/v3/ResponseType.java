/*
 * Response header used by the root response messages: an identifier, an author, date and time
 * strings, and a full nested request header. It has no root-element annotation, so it is
 * marshalled only inside a response message.
 */
package be.seldetor.emr.bindings.ehealth.hubservices.core.v3;

import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHR;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.AuthorType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * propOrder puts request last, after the response's own identifier, author, date and time.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseType", propOrder = {"id", "author", "date", "time", "request"})
public class ResponseType {

    @XmlElement(required = true)
    protected IDKMEHR id;

    @XmlElement(required = true)
    protected AuthorType author;

    // Kept as a plain string; no date parsing or format checking happens in this class.
    @XmlElement(required = true)
    protected String date;

    @XmlElement(required = true)
    protected String time;

    // Holds a whole RequestType, including its optional maxrows, so a response nests a complete
    // request header; required is not enforced at runtime.
    @XmlElement(required = true)
    protected RequestType request;

    public IDKMEHR getId() {
        return id;
    }

    public void setId(IDKMEHR value) {
        this.id = value;
    }

    public AuthorType getAuthor() {
        return author;
    }

    public void setAuthor(AuthorType value) {
        this.author = value;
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

    public RequestType getRequest() {
        return request;
    }

    public void setRequest(RequestType value) {
        this.request = value;
    }

}
