/*
 * Maps a StatusType to fixed JavaFX colours and a selection style class. getStyle picks the
 * constant, and its getters supply the fill colour, border colour and class name; NOT_RELEVANT and
 * NOT_PRESENT share grayEffect.
 */
package be.seldetor.emr.client.enums;

import be.seldetor.emr.common.enums.medical.StatusType;

import javafx.scene.paint.Color;

public enum HealthApproachStatusStyle {

	ACTIVE(Color.web("#F99100"),Color.web("#FFFFFF"),"orangeEffect"),
	PASSIVE(Color.web("#2DA4CC"),Color.web("#FFFFFF"),"skyBlueEffect"),
	NOT_RELEVANT(Color.web("#653300"),Color.web("#FFFFFF"),"grayEffect"),
	NOT_PRESENT(Color.web("#ffffff"),Color.web("#000000"),"grayEffect");

	private Color color;
	private Color borderColor;
	private String selectedStyleClass;

	HealthApproachStatusStyle(final Color color, final Color borderColor, final String selectedStyleClass){
	    this.color = color;
	    this.borderColor = borderColor;
	    this.selectedStyleClass = selectedStyleClass;
	}

	/**
	 * The case labels name StatusType constants, while the returns name this enum's. Any
	 * StatusType not listed falls through to NOT_PRESENT, and a null argument makes the switch
	 * throw NullPointerException.
	 */
	public static HealthApproachStatusStyle getStyle(final StatusType statusType) {
		switch (statusType) {

			case ACTIVE:return ACTIVE;
			case PASSIVE:return PASSIVE;
			case NOT_RELEVANT:return NOT_RELEVANT;
			default:return NOT_PRESENT;
		}
	}

	public String getSelectedStyleClass() {
		return selectedStyleClass;
	}

	public Color getColor() {
		return color;
	}

	public Color getBorderColor() {
		return borderColor;
	}
}
