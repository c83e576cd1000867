/*
 * Presents an FXSOEPRule as an FXCodedItem by handing out the rule's own code properties and
 * patient, so edits made through the adapter land on the rule. The rule's free-text content serves
 * as the title.
 */
package be.seldetor.emr.dto.javafx;

import javafx.beans.property.StringProperty;

public class FXCodedSOEPRuleAdapter extends FXCodedItem {

    private final FXSOEPRule soepRule;

    public FXCodedSOEPRuleAdapter (FXSOEPRule soepRule){
        this.soepRule = soepRule;
    }

    @Override
    public StringProperty ibuiCodeProperty() {
        return soepRule.ibuiCodeProperty();
    }

    @Override
    public StringProperty icpc2CodeProperty() {
        return soepRule.icpc2CodeProperty();
    }

    @Override
    public StringProperty icd10CodeProperty() {
        return soepRule.icd10CodeProperty();
    }

    /**
     * Gives callers the wrapped rule back after they have worked through the FXCodedItem view.
     */
    public FXSOEPRule getSoepRule() {
        return soepRule;
    }

    @Override
    public FXPatient getPatient() {
        return soepRule.getPatient();
    }

    @Override
    public String getTitle() {
        return soepRule.getFreeTextContent();
    }
}
