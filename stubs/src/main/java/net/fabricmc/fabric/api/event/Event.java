// Stand-in for Fabric API's event: a named list of handlers, which the game stand-in calls in turn.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
	private final String name;
	private final List<T> handlers = new ArrayList<>();

	public Event(String name) {
		this.name = name;
	}

	public void register(T handler) {
		handlers.add(handler);
		System.out.println("registered " + name + " handler");
	}

	public List<T> handlers() {
		return handlers;
	}
}
