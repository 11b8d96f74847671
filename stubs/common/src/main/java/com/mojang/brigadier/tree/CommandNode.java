// Stand-in for brigadier's command tree node, written from the mods' calls: a literal word or a
// typed argument, its children and the command it runs.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    public CommandNode(String name, ArgumentType<?> type, Command<S> command) {
        this.name = name;
        this.type = type;
        this.command = command;
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    /** Merges a child into this node, as registering the same literal twice does. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) {
            existing.command = node.command;
        }
        for (CommandNode<S> grandChild : node.getChildren()) {
            existing.addChild(grandChild);
        }
    }

    public boolean isLiteral() {
        return type == null;
    }

    /**
     * Reads this node's word from the reader: the literal itself, or the argument's value. Returns
     * null when a literal does not match; an argument that does not parse throws.
     */
    public Object parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (type == null) {
            String remaining = reader.getRemaining();
            if (remaining.startsWith(name) && (remaining.length() == name.length() || remaining.charAt(name.length()) == ' ')) {
                reader.setCursor(start + name.length());
                return name;
            }
            return null;
        }
        Object value = type.parse(reader);
        if (reader.canRead() && reader.peek() != ' ') {
            reader.setCursor(start);
            throw reader.error("Incorrect argument for command");
        }
        return value;
    }
}
