/*
 * Named group of parameters for IniFileHelper that keeps insertion order and holds at most one
 * parameter per name when filled through addParameter.
 */
package be.seldetor.emr.common.filehelper;

import java.util.ArrayList;
import java.util.List;

public class Section {

	private final String name;

	private final List<Parameter> parameters = new ArrayList<>(0);

	public Section(final String name) {
		this.name = name;
	}

	/**
	 * Linear search by name. An existing parameter is updated in place and keeps its position;
	 * otherwise a new one is appended.
	 */
	public void addParameter(final String name, final String value) {
		Parameter parameter = null;
		for (Parameter p : parameters) {
			if (p.getName().equals(name)) {
				parameter = p;
				break;
			}
		}
		if (null == parameter) {
			parameter = new Parameter(name, value);
			parameters.add(parameter);
		} else {
			parameter.setValue(value);
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the live list, so entries added through it skip the duplicate-name check.
	 */
	public List<Parameter> getParameters() {
		return parameters;
	}
}
