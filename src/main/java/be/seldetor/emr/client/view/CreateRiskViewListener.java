/*
 * A single callback reporting the RiskType the user selected.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.RiskType;

public interface CreateRiskViewListener {
    void onRiskTypeSelect(RiskType selectedRiskType);
}
