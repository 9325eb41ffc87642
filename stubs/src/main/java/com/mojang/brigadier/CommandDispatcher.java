// Stand-in for Brigadier's command dispatcher: literal commands, run by their first word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final Map<String, Command<S>> commands = new HashMap<>();

	public void register(LiteralArgumentBuilder<S> command) {
		commands.put(command.getLiteral(), command.getCommand());
		System.out.println("registered command /" + command.getLiteral());
	}

	/**
	 * Looks up only the first word; Brigadier parses the rest, throwing CommandSyntaxException.
	 */
	public int execute(String input, S source) {
		Command<S> command = commands.get(input.split(" ")[0]);
		if (command == null) {
			throw new IllegalArgumentException("Unknown command");
		}
		return command.run(new CommandContext<>(source));
	}
}
