// Stand-in for brigadier's CommandDispatcher, written from the mods' calls: holds the registered
// command tree, parses an input line along it (literals first, then arguments) and runs the
// command of the node where the input ends.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.expect(' ');
            }
            node = next(node, reader, arguments);
        }
        if (node.getCommand() == null) {
            throw reader.error("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    /**
     * Unlike brigadier, this stub checks no requirement of a node against the source, follows no
     * redirects or forks, and tries every literal before any argument.
     */
    private CommandNode<S> next(CommandNode<S> node, StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral()) {
                candidates.add(0, child);
            } else {
                candidates.add(child);
            }
        }
        int start = reader.getCursor();
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : candidates) {
            try {
                Object value = child.parse(reader);
                if (value != null) {
                    if (!child.isLiteral()) {
                        arguments.put(child.getName(), value);
                    }
                    return child;
                }
            } catch (CommandSyntaxException exception) {
                failure = exception;
            }
            reader.setCursor(start);
        }
        throw failure != null ? failure : reader.error(node == root ? "Unknown or incomplete command" : "Incorrect argument for command");
    }
}
