// Stand-in for the game's ordered text: one wrapped line.
package net.minecraft;

public record class_5481(String text) {
}
