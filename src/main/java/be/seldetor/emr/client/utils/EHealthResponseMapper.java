/*
 * Turns a therapeutic-link put or revoke response into a general eHealth response. The complete
 * flag and the errors are copied over, and link availability is set from the operation alone.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticLinkActionResponse;

public class EHealthResponseMapper {

	private EHealthResponseMapper() {
		// cannot be instantiated
	}

	public static FXEHealthResponse mapPut(FXEHealthTherapeuticLinkActionResponse putResponse) {
		FXEHealthResponse eHealthResponse = new FXEHealthResponse();
		eHealthResponse.setComplete(putResponse.getComplete());
		eHealthResponse.setErrors(putResponse.getErrors());
		// The link is marked available even when the response reports errors or is incomplete.
		eHealthResponse.setAvailableTherapeuticLink(true);
		return eHealthResponse;
	}

	public static FXEHealthResponse mapRevoke(FXEHealthTherapeuticLinkActionResponse revokeResponse) {
		FXEHealthResponse eHealthResponse = new FXEHealthResponse();
		eHealthResponse.setComplete(revokeResponse.getComplete());
		eHealthResponse.setErrors(revokeResponse.getErrors());
		eHealthResponse.setAvailableTherapeuticLink(false);
		return eHealthResponse;
	}

}
