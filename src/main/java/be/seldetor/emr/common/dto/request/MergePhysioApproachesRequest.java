/*
 * Carries the parameters for merging two physio approaches: the selected and other approach ids,
 * the approach chosen for payment, agreement ids to keep or reject, a prescription id remapping,
 * the resulting status and an application session key. It is a plain mutable bean with no
 * validation, so every field starts null and every setter accepts null. Lists and the map are
 * stored and returned by reference, so a caller that keeps a collection after setting it shares it
 * with this request.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.medical.StatusType;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;
import java.util.Map;

@XmlRootElement(name = "MergePhysioApproachesRequest")
public class MergePhysioApproachesRequest {

    /**
     * These are the two approaches being merged; nothing here checks that they are non-null or
     * that they differ.
     */
    private Long selectedPhysioApproachId;
    private Long otherPhysioApproachId;

    private Long selectedPaymentPhysioApproachId;
    private List<Long> selectedAgreementIds;
    private List<Long> rejectedAgreementIds;
    /**
     * Both keys and values are prescription ids; the map is kept exactly as given, so a null map
     * or two keys with the same value pass through untouched.
     */
    private Map<Long, Long> prescriptionIdsMapping;

    private StatusType selectedStatus;

    private TarifPlusApplicationSessionKey applicationSession;

    public Long getSelectedPhysioApproachId() {
        return selectedPhysioApproachId;
    }

    public void setSelectedPhysioApproachId(final Long selectedPhysioApproachId) {
        this.selectedPhysioApproachId = selectedPhysioApproachId;
    }

    public Long getOtherPhysioApproachId() {
        return otherPhysioApproachId;
    }

    public void setOtherPhysioApproachId(final Long otherPhysioApproachId) {
        this.otherPhysioApproachId = otherPhysioApproachId;
    }

    public Long getSelectedPaymentPhysioApproachId() {
        return selectedPaymentPhysioApproachId;
    }

    public void setSelectedPaymentPhysioApproachId(final Long selectedPaymentPhysioApproachId) {
        this.selectedPaymentPhysioApproachId = selectedPaymentPhysioApproachId;
    }

    public List<Long> getSelectedAgreementIds() {
        return selectedAgreementIds;
    }

    public void setSelectedAgreementIds(final List<Long> selectedAgreementIds) {
        this.selectedAgreementIds = selectedAgreementIds;
    }

    public List<Long> getRejectedAgreementIds() {
        return rejectedAgreementIds;
    }

    public void setRejectedAgreementIds(final List<Long> rejectedAgreementIds) {
        this.rejectedAgreementIds = rejectedAgreementIds;
    }

    public Map<Long, Long> getPrescriptionIdsMapping() {
        return prescriptionIdsMapping;
    }

    public void setPrescriptionIdsMapping(final Map<Long, Long> prescriptionIdsMapping) {
        this.prescriptionIdsMapping = prescriptionIdsMapping;
    }

    public StatusType getSelectedStatus() {
        return selectedStatus;
    }

    public void setSelectedStatus(final StatusType selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    public TarifPlusApplicationSessionKey getApplicationSession() {
        return applicationSession;
    }

    public void setApplicationSession(final TarifPlusApplicationSessionKey applicationSession) {
        this.applicationSession = applicationSession;
    }
}
