/*
 * One name=value line of a section of an ini file.
 */
package be.seldetor.emr.common.filehelper;

public class Parameter {

	private final String name;

	private String value;

	public Parameter(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}
}
