// Stand-in for an interaction result with a value, written from the lilac_boss calls.
package net.minecraft.world;

/**
 * Holders with equal result and object count as equal here; Minecraft's class compares identity.
 */
public record InteractionResultHolder<T>(InteractionResult getResult, T getObject) {
    public static <T> InteractionResultHolder<T> m_19090_(T v) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, v); }
    public static <T> InteractionResultHolder<T> m_19096_(T v) { return new InteractionResultHolder<>(InteractionResult.CONSUME, v); }
    public static <T> InteractionResultHolder<T> m_19098_(T v) { return new InteractionResultHolder<>(InteractionResult.PASS, v); }
    public static <T> InteractionResultHolder<T> m_19100_(T v) { return new InteractionResultHolder<>(InteractionResult.FAIL, v); }
    public static <T> InteractionResultHolder<T> m_19092_(T v, boolean clientSide) { return clientSide ? m_19090_(v) : m_19096_(v); }
}
