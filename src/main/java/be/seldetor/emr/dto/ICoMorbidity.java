/*
 * Co-morbidity subtype that adds nothing to the contra-indication contract it extends.
 */
package be.seldetor.emr.dto;

public interface ICoMorbidity extends IContraIndication {

}
