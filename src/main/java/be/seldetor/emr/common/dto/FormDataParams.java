/*
 * Form field names kept in one place, so code that sends the form and code that reads it use
 * identical keys.
 */
package be.seldetor.emr.common.dto;

/**
 * Centralization of form data parameters.
 */
public final class FormDataParams {
    public static final String FILE = "file";
    public static final String E_HEALTH_KEYSTORE_PASSWORD = "eHealthKeystorePassword";
    public static final String CLIENT_FILE_NAME = "clientFileName";
}
