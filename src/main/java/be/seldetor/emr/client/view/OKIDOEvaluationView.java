/*
 * OKIDO evaluation view that also receives the PhysioEvaluation lookup entries to offer.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.PhysioEvaluation;

import java.util.List;

public interface OKIDOEvaluationView extends AbstractOKIDOView<OKIDOEvaluationViewListener> {
    void setPhysioEvaluations(List<PhysioEvaluation> items);
}
