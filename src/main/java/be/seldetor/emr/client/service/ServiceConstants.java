/*
 * Constants shared by the services.
 */
package be.seldetor.emr.client.service;

public interface ServiceConstants {
}
