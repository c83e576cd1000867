/*
 * Adds one callback reporting the PhysioClosure reason the user picked.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.PhysioClosure;

public interface OKIDOClosureViewListener extends AbstractOKIDOViewListener {

    void onReasonValueChanged(PhysioClosure physioClosure);
}
