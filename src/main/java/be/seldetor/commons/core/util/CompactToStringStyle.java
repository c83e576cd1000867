/*
 * ToStringBuilder style that prints objects with their unqualified class name;
 * ApplicationEnvironmentSetup installs it as the global default.
 */
package be.seldetor.commons.core.util;

import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Compact toString style for objects, using the short class name.
 */
public class CompactToStringStyle extends ToStringStyle {

	public CompactToStringStyle() {
		setUseShortClassName(true);
	}

}
