// Stand-in for the game's command registry access, handed to client command callbacks.
package net.minecraft;

public final class class_7157 {
}
