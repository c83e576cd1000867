/*
 * Links an ACL entry to a receiver user, a provider user and an access type.
 */
package be.seldetor.emr.common.mandate;

public record MandateAccess(String aclEntryId,
                            String receiverUserId,
                            String providerUserId,
                            MandateAccessType mandateAccessType) {};
