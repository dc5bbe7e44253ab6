// Stand-in for brigadier's CommandSyntaxException: the typed command is not known.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
