/**
 * Sets the Immutables style for this package: "is"/"get" prefixes are stripped, so getResourceId
 * becomes builder method resourceId, with JDK-only types.
 */
@Value.Style(jdkOnly = true, get = {"is*", "get*"})
package be.seldetor.emr.dto.javafx.eagreement;

import org.immutables.value.Value;
