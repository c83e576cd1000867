/*
 * A print media tray that also carries a display name, localized English, Dutch and French names
 * and a default marker. toString shows the display name.
 */
package be.seldetor.emr.client.utils;

import java.util.ArrayList;
import java.util.List;

import javax.print.attribute.standard.MediaTray;

public class CustomMediaTray extends MediaTray {

	private static final long serialVersionUID = -2152084972356521979L;

	private String name;
	private String enName;
	private String nlName;
	private String frName;
	private boolean isDefault;

	/**
	 * Leaves every name null, so toString returns null and getAllNames has four null entries until
	 * the setters are called.
	 */
	protected CustomMediaTray(final int value) {
		super(value);
	}

	public CustomMediaTray(final int value, final String tray) {
		super(value);
		this.name = tray;
	}

	/**
	 * Always returns four entries, in the order name, English, Dutch, French; unset names are kept
	 * as null entries.
	 */
	public List<String> getAllNames(){
		final List<String> names = new ArrayList<>();
		names.add(this.name);
		names.add(this.enName);
		names.add(this.nlName);
		names.add(this.frName);
		return names;
	}

	public String getEnName() {
		return this.enName;
	}

	public void setEnName(final String enName) {
		this.enName = enName;
	}

	public String getNlName() {
		return this.nlName;
	}

	public void setNlName(final String nlName) {
		this.nlName = nlName;
	}

	public String getFrName() {
		return this.frName;
	}

	public void setFrName(final String frName) {
		this.frName = frName;
	}

	public boolean isDefault() {
		return this.isDefault;
	}

	public void setDefault(final boolean isDefault) {
		this.isDefault = isDefault;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
