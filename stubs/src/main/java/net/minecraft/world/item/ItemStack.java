// Stand-in for Minecraft 1.19, which no registry serves: a number of items of one name.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack("Air", 0);
    private final String name;
    private final int count;

    public ItemStack(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public Component m_41786_() {
        return Component.m_237113_(name);
    }

    public int m_41613_() {
        return count;
    }
}
