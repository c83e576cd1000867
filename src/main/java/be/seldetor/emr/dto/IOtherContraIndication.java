package be.seldetor.emr.dto;

/**
 * JSON serializable IOtherContraIndication
 **/
public interface IOtherContraIndication extends IContraIndication {

	/**
	 * Gives the content of the contra indication
	 */
	String getContent();

}
