// Stand-in for NeoForge's ClientCommandHandler: runs commands the player types that a mod
// registered on the client.
package net.neoforged.neoforge.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;

public final class ClientCommandHandler {
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    private ClientCommandHandler() {}

    public static CommandDispatcher<CommandSourceStack> getDispatcher() {
        return DISPATCHER;
    }

    // False when no client command matches; the game would then send the line to the server.
    public static boolean runCommand(String command) {
        try {
            DISPATCHER.execute(command, new CommandSourceStack());
            return true;
        } catch (CommandSyntaxException e) {
            return false;
        }
    }
}
