/*
 * Visitor with one overload per receiver kind; each receiver's accept calls the matching one, so
 * adding a kind means adding an overload here.
 */
package be.seldetor.commons.core.healthpages.ehealthbox;

import java.util.Optional;

public interface EhBoxDestinationReceiverVisitor<T> {
	Optional<T> visit(CaregiverReceiver receiver, EhealthBoxDestination destination);

	Optional<T> visit(OrganizationReceiver receiver, EhealthBoxDestination destination);

	Optional<T> visit(DepartmentReceiver receiver, EhealthBoxDestination destination);

	Optional<T> visit(CampusReceiver receiver, EhealthBoxDestination destination);
}
