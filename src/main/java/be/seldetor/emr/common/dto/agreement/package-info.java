/**
 * Sets Immutables generation for this package; is/get prefixes are stripped, so getNihii becomes
 * the attribute nihii.
 */
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"})
package be.seldetor.emr.common.dto.agreement;

import org.immutables.value.Value;
