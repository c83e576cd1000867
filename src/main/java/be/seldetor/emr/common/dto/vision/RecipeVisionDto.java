/*
 * Holds a prescription id, a visibility flag and a VisionOtherPrescriber value as a plain bean,
 * which Jackson fills from JSON through the setters and reads back through the getters.
 */
package be.seldetor.emr.common.dto.vision;

import be.seldetor.emr.common.enums.medical.VisionOtherPrescriber;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so extra fields in the
 * input do not break binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeVisionDto {
    private Long prescriptionId;
    /**
     * Boxed, so it stays null when the JSON omits it, which is distinct from false.
     */
    private Boolean visible;
    private VisionOtherPrescriber visionOtherPrescriber;


    public void setPrescriptionId(Long prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public void setVisionOtherPrescriber(VisionOtherPrescriber visionOtherPrescriber) {
        this.visionOtherPrescriber = visionOtherPrescriber;
    }

    public Long getPrescriptionId() {
        return prescriptionId;
    }

    public Boolean getVisible() {
        return visible;
    }

    public VisionOtherPrescriber getVisionOtherPrescriber() {
        return visionOtherPrescriber;
    }
}
