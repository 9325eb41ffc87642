// Stand-in for the game's integrated (singleplayer) server.
package net.minecraft;

public record class_1132(class_5219 method_27728, class_5455 method_30611) {
}
