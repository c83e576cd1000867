/*
 * Root request element that identifies a paragraph through a required ChapterName and
 * ParagraphName, written after the inherited RequestType fields in that order.
 */
package be.belrarex.ehealth.samcivics.schemas.v2;

import be.seldetor.emr.bindings.ehealth.commons.protocol.v2.RequestType;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetAddedDocumentsRequestType", propOrder = {"chapterName", "paragraphName"})
@XmlRootElement(name = "GetAddedDocumentsRequest")
public class GetAddedDocumentsRequest extends RequestType {

    // The required flag affects only schema output and validation. The setter takes null without
    // complaint, so callers must fill both names themselves.
    @XmlElement(name = "ChapterName", required = true)
    protected String chapterName;

    @XmlElement(name = "ParagraphName", required = true)
    protected String paragraphName;

    public String getChapterName() {
        return chapterName;
    }

    // Stores the given string as is; nothing here checks it against the paragraph name.
    public void setChapterName(String value) {
        this.chapterName = value;
    }

    public String getParagraphName() {
        return paragraphName;
    }

    public void setParagraphName(String value) {
        this.paragraphName = value;
    }

}
