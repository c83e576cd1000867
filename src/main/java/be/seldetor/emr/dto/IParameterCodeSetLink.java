package be.seldetor.emr.dto;

/**
 * JSON serializable IParameterCodeSetLink
 */
public interface IParameterCodeSetLink extends IAbstractEntity {

}
