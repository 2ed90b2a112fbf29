package org.bukkit.command;

/** Stand-in for a plug-in's Bukkit command (see README): its usage from plugin.yml and its executor. */
public class Command {
	final String usage;
	CommandExecutor executor;

	public Command(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor; when it returns false the usage is sent, as a server does. */
	public void execute(CommandSender sender, String label, String[] args) {
		if (!executor.onCommand(sender, this, label, args) && usage != null) {
			sender.sendMessage(usage.replace("<command>", label));
		}
	}
}
