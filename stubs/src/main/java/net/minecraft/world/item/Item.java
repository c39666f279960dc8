// Stand-in for Minecraft 1.19, which no registry serves: an item type, known by its name.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class Item {
    private final String name;

    public Item(String name) {
        this.name = name;
    }

    public Component m_41466_() {
        return Component.m_237113_(name);
    }
}
