/*
 * Risk list callbacks: edit one risk, a risk type click with a manual flag, delete a list of
 * risks, and update one risk's confidentiality.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.dto.javafx.FXRisk;

import java.util.List;

public interface RiskOverviewListener {

    public void onRiskEdit(FXRisk risk);

    public void onRiskTypeClicked(RiskType type, boolean manual);

    public void onDeleteRisk(List<FXRisk> risk);

    public void onUpdateConfidentiality(FXRisk risk);
}
