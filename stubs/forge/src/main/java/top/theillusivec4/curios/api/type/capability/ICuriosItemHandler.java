// Stand-in for Curios' inventory of an entity, written from the lilac_boss calls: stacks in slots by identifier
// (a slot is made when a stack is first equipped in it); a player wears an item in a slot when the item tag
// curios:<identifier> holds it.
package top.theillusivec4.curios.api.type.capability;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;

public class ICuriosItemHandler {
    private final LivingEntity wearer;
    private final Map<String, List<ItemStack>> slots = new LinkedHashMap<>();

    public ICuriosItemHandler(LivingEntity wearer) { this.wearer = wearer; }

    public LivingEntity getWearer() { return wearer; }
    public Map<String, List<ItemStack>> getCurios() { return slots; }
    public void setEquipped(String identifier, int index, ItemStack stack) {
        List<ItemStack> list = slots.computeIfAbsent(identifier, k -> new ArrayList<>());
        while (list.size() <= index) list.add(ItemStack.f_41583_);
        list.set(index, stack);
    }
    /** Wears a stack in a slot, as the Curios screen lets a player; false when the item does not fit the slot. */
    public boolean equip(String identifier, ItemStack stack) {
        if (!stack.m_204117_(ItemTags.create(new ResourceLocation("curios", identifier)))) return false;
        setEquipped(identifier, slots.getOrDefault(identifier, List.of()).size(), stack);
        return true;
    }
    public List<SlotResult> findCurios(Item item) {
        List<SlotResult> out = new ArrayList<>();
        slots.forEach((id, list) -> {
            for (int i = 0; i < list.size(); i++) if (list.get(i).m_150930_(item)) out.add(new SlotResult(new SlotContext(id, wearer, i), list.get(i)));
        });
        return out;
    }
    public boolean isEquipped(Item item) { return !findCurios(item).isEmpty(); }
}
