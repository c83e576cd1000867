/*
 * Pop-up view for editing a single FXOKIDORule in the record language. It receives all four lookup
 * lists (evaluations, lifecycles, treatments and closures), which the individual OKIDO views each
 * receive separately, so the pop-up can offer any of them. Listener callbacks report save, cancel
 * and field changes.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.common.lookup.PhysioClosure;
import be.seldetor.emr.common.lookup.PhysioEvaluation;
import be.seldetor.emr.common.lookup.PhysioTreatment;
import be.seldetor.emr.dto.javafx.FXOKIDORule;

import java.util.List;

public interface OKIDORuleEditPopupView extends View, HasListeners<OKIDORuleEditPopupViewListener>, PatientRecordSubView {

    void setModel(FXOKIDORule model);

    void setRecordLanguage(Language language);

    void setPhysioEvaluations(List<PhysioEvaluation> itemsByType);

    void setLifeCycles(List<Lifecycle> itemsByType);

    void setPhysioTreatments(List<PhysioTreatment> itemsByType);

    void setPhysioClosures(List<PhysioClosure> itemsByType);
}
