package be.seldetor.emr.common.validator;

import jakarta.validation.Payload;

/**
 * Payload classes used to mark constraints as error or warning rules.
 * Warnings do not fully invalidate the complete object, but merely notify the user.
 */
public class Severity {
	
	/**
	 * Invalidating payload
	 */
	public static class Error implements Payload {
	}
		
	/**
	 * Non-invalidating payload
	 */
	public static class Warning implements Payload {
	}

}
