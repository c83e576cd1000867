package be.quaromex.services.medicalrecord.api.external;

/*
 * Marker interface to indicate this type is associated with an external source
 */

public interface ExternalResource {
}
