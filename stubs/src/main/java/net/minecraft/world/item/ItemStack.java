// Stand-in for Minecraft 1.19, which no registry serves: a number of items of one type, which an
// anvil can give a name of its own.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack("Air", 0);
    private final Item item;
    private final int count;
    private Component hoverName;

    public ItemStack(String name, int count) {
        this.item = new Item(name);
        this.count = count;
    }

    public Item m_41720_() {
        return item;
    }

    /** The name the anvil gave, else the type's. */
    public Component m_41786_() {
        return hoverName != null ? hoverName : item.m_41466_();
    }

    public ItemStack m_41714_(Component name) {
        hoverName = name;
        return this;
    }

    public int m_41613_() {
        return count;
    }
}
