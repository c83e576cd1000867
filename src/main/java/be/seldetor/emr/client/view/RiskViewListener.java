/*
 * Navigation callbacks from the risk view for a new risk, the overview, and editing.
 */
package be.seldetor.emr.client.view;

public interface RiskViewListener {

    public void onRiskNew();

    public void onRiskOverview();

    public void onRiskEdit();
}
