// Stand-in for the game's registry manager: present in a world, absent at the title screen.
package net.minecraft;

public final class class_5455 {
}
