/*
 * Wraps a list of statistics responses and a list of message faults in one serializable XML root.
 * Both getters create an empty list on first access, so callers never get null and can add to the
 * result directly.
 */
package be.seldetor.emr.common.dto.response;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "StatisticsResponseWrapper")
public class StatisticsResponseWrapper implements Serializable {

    private static final long serialVersionUID = -8012503234171860097L;
    private List<StatisticsResponseDTO> responses;
    private List<MessageFaultDTO> messageFault;

    /**
     * After setMessageFault(null), this call replaces the null with a new empty list, so a null
     * that was set is never handed back.
     */
    public List<MessageFaultDTO> getMessageFault() {
        if (messageFault == null) {
            messageFault = new ArrayList<>();
        }
        return messageFault;
    }

    public void setMessageFault(List<MessageFaultDTO> messageFault) {
        this.messageFault = messageFault;
    }

    public List<StatisticsResponseDTO> getResponses() {
        if (responses == null) {
            responses = new ArrayList<>();
        }
        return responses;
    }

    public void setResponses(List<StatisticsResponseDTO> responses) {
        this.responses = responses;
    }
}
