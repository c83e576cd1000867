/*
 * Groups a job id, its FileJobItem list, a user id and a follow-up URL into one FileJob message
 * for JAXB and Jackson.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "FileJob")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FileJob {

    @XmlAttribute(required = true)
    private String id;

    @XmlElement(required = true)
    private List<FileJobItem> fileJobItems;

    @XmlAttribute(required = true)
    private String userId;

    /**
     * Unset strings stay null; the required flags are not checked in this class.
     */
    @XmlAttribute(required = true)
    private String followupUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Lazily creates an empty ArrayList so callers can add items without a null check. The list
     * returned is the field itself, so additions stay with this job. After setFileJobItems(null),
     * the next call starts a fresh empty list.
     */
    public List<FileJobItem> getFileJobItems() {
        if( fileJobItems == null ) {
            fileJobItems = new ArrayList<>();
        }
        return fileJobItems;
    }

    public void setFileJobItems(List<FileJobItem> fileJobItems) {
        this.fileJobItems = fileJobItems;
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
