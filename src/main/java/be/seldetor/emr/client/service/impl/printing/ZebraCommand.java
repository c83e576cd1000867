/*
 * A label-printer command in ZPL text, ready to be sent to a Zebra printer.
 */
package be.seldetor.emr.client.service.impl.printing;

public class ZebraCommand {

	private String command;

	public String getCommand() {
		return command;
	}

	public void setCommand(final String command) {
		this.command = command;
	}
}
