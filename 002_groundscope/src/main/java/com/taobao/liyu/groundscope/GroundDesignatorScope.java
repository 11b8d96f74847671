/*
 * Sets up the mod when the loader builds it. The constructor registers the items and the network
 * payload on the mod event bus. Client-side hooks are added only when running on a physical
 * client.
 */
package com.taobao.liyu.groundscope;

import com.mojang.logging.LogUtils;
import com.taobao.liyu.groundscope.client.ClientEntrypoint;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(GroundDesignatorScope.MOD_ID)
public final class GroundDesignatorScope {
	public static final String MOD_ID = "ground_designator_scope";
	public static final String AUTHOR = "Taobao @ Maple Workshop";
	public static final Logger LOGGER = LogUtils.getLogger();

	public GroundDesignatorScope(IEventBus modEventBus) {
		ModItems.register(modEventBus);
		GroundScopeNetwork.register(modEventBus);

		// ClientEntrypoint is reached only on the client distribution, so a dedicated server never
		// touches it.
		if (FMLEnvironment.dist == Dist.CLIENT) {
			ClientEntrypoint.register(modEventBus);
		}
	}
}
