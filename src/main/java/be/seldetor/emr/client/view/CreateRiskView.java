/*
 * Risk-type choice view that handles CreateRiskViewListener through its own addListener and
 * removeListener pair, and takes a RiskType and the record Language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.RiskType;

public interface CreateRiskView extends View {
    void addListener(CreateRiskViewListener listener);

    void removeListener(CreateRiskViewListener listener);

    void setRiskType(RiskType riskType);

    void setRecordLanguage(Language language);
}
