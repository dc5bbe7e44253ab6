// Stand-in for Minecraft's CommandSourceStack: who runs a command (the client's player here).
package net.minecraft.commands;

public class CommandSourceStack {
}
