/*
 * Per-method client statistics keyed by a method signature: counts of accesses, interactive
 * accesses, failures and connection exceptions, plus total and interactive time.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IClientMethodCounter {
	String getMethodSignature();

	long getNbAccesses();

	long getNbInteractiveAccesses();

	long getNbFailures();

	long getNbConnectionExceptions();

	long getTotalTime();

	long getTotalInteractiveTime();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
