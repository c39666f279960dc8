// Stand-in for Minecraft 1.19, which no registry serves: a text's style, here only its colour.
package net.minecraft.network.chat;

public class Style {
    public static final Style EMPTY = new Style(null);
    private final Integer color;

    private Style(Integer color) {
        this.color = color;
    }

    public Style m_178520_(int rgb) {
        return new Style(rgb);
    }
}
