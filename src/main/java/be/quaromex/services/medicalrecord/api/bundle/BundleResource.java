/*
 * Deprecated marker type that adds no members to BaseElement.
 */
package be.quaromex.services.medicalrecord.api.bundle;

@Deprecated
public interface BundleResource extends BaseElement {

}
