// Stand-in for the game's item: made on demand by its id.
package net.minecraft;

public record class_1792(class_2960 id) {
}
