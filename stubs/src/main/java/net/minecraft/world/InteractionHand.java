// Stand-in for Minecraft 1.19, which no registry serves: a player's hand.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
