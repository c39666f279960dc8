// Stand-in for Minecraft 1.19, which no registry serves: a chat text and its style.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public class Component {
    private final String text;
    private final Style style;

    private Component(String text, Style style) {
        this.text = text;
        this.style = style;
    }

    public static Component m_237113_(String text) {
        return new Component(text, Style.EMPTY);
    }

    public String getString() {
        return text;
    }

    public Component m_130938_(UnaryOperator<Style> styler) {
        return new Component(text, styler.apply(style));
    }
}
