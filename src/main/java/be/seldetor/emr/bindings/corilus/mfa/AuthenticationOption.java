/*
 * Lists four authentication options as plain constants carrying no data.
 */
package be.seldetor.emr.bindings.corilus.mfa;

/**
 * Available authentication options.
 */
public enum AuthenticationOption {
    EID, SMS, DEVICE, STS
}
