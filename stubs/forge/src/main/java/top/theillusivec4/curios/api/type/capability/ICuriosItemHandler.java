// Stand-in for Curios' inventory of an entity, written from the lilac_boss calls: stacks in slots by identifier
// (a slot is made when a stack is first equipped in it).
package top.theillusivec4.curios.api.type.capability;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
    public List<SlotResult> findCurios(Item item) {
        List<SlotResult> out = new ArrayList<>();
        slots.forEach((id, list) -> {
            for (int i = 0; i < list.size(); i++) if (list.get(i).m_150930_(item)) out.add(new SlotResult(new SlotContext(id, wearer, i), list.get(i)));
        });
        return out;
    }
    public boolean isEquipped(Item item) { return !findCurios(item).isEmpty(); }
}
