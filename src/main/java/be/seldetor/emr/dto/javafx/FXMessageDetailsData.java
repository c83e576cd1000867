/*
 * A plain holder, with no observable properties, that groups a message with its lab result
 * previews, its letter content and the patients integrated from it, so they can be passed around
 * as one unit. Only isFhirLab holds logic: it reports whether the letter content carries FHIR
 * JSON.
 */
package be.seldetor.emr.dto.javafx;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FXMessageDetailsData {
    private FXMessage message;
    private List<FXLabResultPreview> labResultPreviews;
    private FXLetterContent letterContent;
    private List<FXPatient> integratedPatients;

    public FXMessage getMessage() {
        return message;
    }
    public void setMessage(final FXMessage message) {
        this.message = message;
    }
    public FXLetterContent getLetterContent() {
        return letterContent;
    }
    public void setLetterContent(final FXLetterContent letterContent) {
        this.letterContent = letterContent;
    }
    public List<FXLabResultPreview> getLabResultPreviews() {
        return labResultPreviews;
    }
    public void setLabResultPreviews(List<FXLabResultPreview> labResultPreviews) {
        this.labResultPreviews = labResultPreviews;
    }
    public List<FXPatient> getIntegratedPatients() {
        return integratedPatients;
    }
    public void setIntegratedPatients(List<FXPatient> integratedPatients) {
        this.integratedPatients = integratedPatients;
    }
    public boolean isFhirLab() {
        // True only when the letter content, its FHIR data and that data's JSON content are all
        // present and the JSON is not blank. Each null check guards the call after it; a
        // whitespace-only JSON string gives false.
        return letterContent != null
                && letterContent.getFhirData() != null
                && StringUtils.isNotBlank(letterContent.getFhirData().getJsonContent());
    }
    
}
