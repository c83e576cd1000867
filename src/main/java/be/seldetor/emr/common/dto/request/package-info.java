/**
 * Makes Immutables generate JDK-only code, without Guava collections, for value types in this
 * package.
 */
@Value.Style(jdkOnly = true)
package be.seldetor.emr.common.dto.request;

import org.immutables.value.Value;
