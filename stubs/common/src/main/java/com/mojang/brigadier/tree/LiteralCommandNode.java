// Stand-in for brigadier's LiteralCommandNode, written from the mods' calls: a node named by a word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command) {
        super(literal, null, command);
    }

    public String getLiteral() {
        return getName();
    }
}
