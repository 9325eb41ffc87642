// Stand-in for the game's render tick counter, handed to HUD renderers.
package net.minecraft;

public final class class_9779 {
}
