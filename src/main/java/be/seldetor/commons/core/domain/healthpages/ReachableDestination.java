/*
 * Names the two delivery channels: the eHealth box and the postal service.
 */
package be.seldetor.commons.core.domain.healthpages;

public enum ReachableDestination {
    EHEALTH_BOX,
    POSTAL_SERVICE
}
