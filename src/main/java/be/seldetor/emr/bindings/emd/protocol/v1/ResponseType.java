/*
 * Binds a ResponseType with an optional RequestId element followed by a required CorrelationId
 * element.
 */
package be.seldetor.emr.bindings.emd.protocol.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseType", propOrder = {"requestId", "correlationId"})
public class ResponseType {

    // propOrder refers to the Java field names, not to the capitalised XML names, so renaming a
    // field needs a matching propOrder change.
    @XmlElement(name = "RequestId")
    protected String requestId;

    // Required only in the mapping; setCorrelationId accepts null.
    @XmlElement(name = "CorrelationId", required = true)
    protected String correlationId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String value) {
        this.requestId = value;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String value) {
        this.correlationId = value;
    }

}
