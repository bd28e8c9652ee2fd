// Stand-in for the Bukkit API, not the real one: the state of a block with nothing beyond its type.
package org.bukkit.block;

public class BlockState {
}
