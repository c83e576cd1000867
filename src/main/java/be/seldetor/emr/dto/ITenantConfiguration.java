/*
 * Versioned tenant settings: practice Nihii, a key store path, bytes and password, and an
 * auto-integrate user ID.
 */
package be.seldetor.emr.dto;

public interface ITenantConfiguration extends IVersionableEntity {
    String getEHealthKeyStorePassword();

    String getPracticeNihii();

    String getEHealthPracticeKeyStorePath();

    byte[] getEHealthPracticeKeyStoreBytes();

    Long getAutoIntegrateUserID();
}
