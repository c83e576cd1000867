/*
 * View for a Chapter IV consult that the caller fills with a request, a wrapped response,
 * paragraph and product-package lookups, the patient, contact information and the record language.
 * User actions come back through ConsultViewListener, registered via HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponseWrapper;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface ConsultView extends View, HasListeners<ConsultViewListener> {
    void setRequest(FXChapterIVConsultRequest r);

    /**
     * Takes the wrapper type, whereas the ConsultViewListener callbacks hand back the unwrapped
     * FXChapterIVConsultResponse.
     */
    void setResponse(FXChapterIVConsultResponseWrapper r);

    void setParagraphData(List<Paragraph> paragraphs);

    void setProductPackages(List<ProductPackage> data);

    void showInssMissingLabel(boolean b);

    void setPatient(FXPatient patient);

    void setContactInformation(VISupport info);

    void setRecordLanguage(Language language);
}
