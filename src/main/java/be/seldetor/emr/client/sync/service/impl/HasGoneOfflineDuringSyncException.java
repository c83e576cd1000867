/*
 * Unchecked exception type that declares only a serialization id, with no message or fields of its
 * own.
 */
package be.seldetor.emr.client.sync.service.impl;

public class HasGoneOfflineDuringSyncException extends RuntimeException {

  private static final long serialVersionUID = -7839562391557837939L;

}
