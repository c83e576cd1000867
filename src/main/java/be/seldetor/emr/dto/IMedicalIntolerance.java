/*
 * Contra-indication extended with a CNK code, an ATC code, and Substance and Hierarchy lookup
 * values.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.Substance;

public interface IMedicalIntolerance extends IContraIndication {

    String getCnkCode();

    String getAtc();

    Substance getSubstance();

    Hierarchy getHierarchy();

}
