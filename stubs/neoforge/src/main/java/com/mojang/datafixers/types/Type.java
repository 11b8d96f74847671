// Stand-in for DataFixerUpper's Type, written from the mods' calls: the data-fixer type a block entity
// type may name when it is built (the mods pass null: none).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
