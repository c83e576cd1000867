/*
 * Collects one message, its attachment containers and a map of their patients keyed by getInss, so
 * every patient tied to the message or any attachment can be found once. setMessage and
 * addAttachmentContainer both feed the shared patients map; when two entries have the same key,
 * the later one wins.
 */
package be.seldetor.emr.dto.java;

import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessagePatient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MessageContainer {

    private FXMessage message;
    private Map<String, FXMessagePatient> patients = new HashMap<>();
    private List<AttachmentContainer> attachments = new ArrayList<>();

    public Map<String, FXMessagePatient> getPatients() {
        return patients;
    }

    /**
     * Replaces the whole map, so patients already collected by setMessage or
     * addAttachmentContainer are lost; call it before those.
     */
    public void setPatients(final Map<String, FXMessagePatient> patients) {
        this.patients = patients;
    }

    public List<AttachmentContainer> getAttachments() {
        return attachments;
    }

    public void setAttachments(final List<AttachmentContainer> attachment) {
        this.attachments = attachment;
    }

    public FXMessage getMessage() {
        return message;
    }

    public void setMessage(final FXMessage message) {
        this.message = message;

        // A message whose patient is missing or has a blank key adds no patient, but the message
        // is still stored.
        if (message != null && message.getPatient() != null && StringUtils.isNotBlank(message.getPatient().getInss())) {
            this.getPatients().put(message.getPatient().getInss(), message.getPatient());
        }
    }

    public void addAttachmentContainer(final AttachmentContainer attachmentContainer) {
        // Patients are merged before the container is listed; a null container throws
        // NullPointerException.
        this.getPatients().putAll(attachmentContainer.getPatients());
        this.getAttachments().add(attachmentContainer);
    }
}
