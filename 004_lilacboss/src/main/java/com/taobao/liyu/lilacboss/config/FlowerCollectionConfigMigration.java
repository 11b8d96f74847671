/*
 * Imports the old server config into the global flower collection config one time, when the server
 * is about to start. The steps run in a fixed order: wait until the spec is loaded, stop if the
 * persisted flag is already set, skip the import if the user has already changed settings, then
 * locate the legacy file, correct it, import it, and persist the flag. The migrationCompleted
 * field stops repeat work within the same instance, while the saved flag carries the outcome
 * across restarts.
 */
package com.taobao.liyu.lilacboss.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.logging.LogUtils;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

public final class FlowerCollectionConfigMigration {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String SERVER_CONFIG_DIRECTORY = "serverconfig";

    /**
     * Set only on paths that ended with the flag set; a missing legacy file or a failed read
     * leaves it false so a later start tries again.
     */
    private boolean migrationCompleted;

    public void onServerAboutToStart(ServerAboutToStartEvent event) {
        // Returning without marking anything lets a later server start retry once the config is
        // loaded.
        if (migrationCompleted || !FlowerCollectionConfig.COMMON_SPEC.isLoaded()) {
            return;
        }
        if (FlowerCollectionConfig.LEGACY_SERVER_CONFIG_HANDLED.get()) {
            migrationCompleted = true;
            return;
        }
        if (FlowerCollectionConfig.hasCustomizedValues()) {
            markMigrationHandled();
            LOGGER.info("检测到已有非默认百花饰匣全局配置，已跳过旧世界配置迁移");
            return;
        }

        Path legacyConfigPath = findLegacyConfig(event);
        // Nothing is marked here, so a world opened later that does have a legacy file can still
        // be migrated.
        if (legacyConfigPath == null) {
            return;
        }

        try (CommentedFileConfig legacyConfig = CommentedFileConfig.of(legacyConfigPath)) {
            legacyConfig.load();
            // correct fills in missing keys and clamps out-of-range values in the in-memory copy
            // only. It runs before the import so every value set on the spec passes its ranges,
            // and the legacy file on disk stays unchanged as a backup.
            FlowerCollectionConfig.COMMON_SPEC.correct(legacyConfig);
            FlowerCollectionConfig.importLegacyValues(legacyConfig);
            markMigrationHandled();
            LOGGER.info("已将旧百花饰匣配置迁移到全局配置文件 {}；旧文件保留为备份", FlowerCollectionConfig.FILE_NAME);
        } catch (RuntimeException exception) {
            // 读取失败时不写处理标记，保留新配置的现有值和旧文件。
            LOGGER.error("读取旧百花饰匣配置失败，已保留新全局配置的现有值：{}", legacyConfigPath, exception);
        }
    }

    /**
     * Setting the flag before save writes it to disk together with any imported values.
     */
    private void markMigrationHandled() {
        FlowerCollectionConfig.LEGACY_SERVER_CONFIG_HANDLED.set(true);
        FlowerCollectionConfig.COMMON_SPEC.save();
        migrationCompleted = true;
    }

    private static Path findLegacyConfig(ServerAboutToStartEvent event) {
        // The world copy is checked first, so it takes precedence over a global legacy file.
        Path worldLegacyConfig = event.getServer()
                .m_129843_(LevelResource.f_78182_)
                .resolve(SERVER_CONFIG_DIRECTORY)
                .resolve(FlowerCollectionConfig.LEGACY_FILE_NAME);
        if (Files.isRegularFile(worldLegacyConfig)) {
            return worldLegacyConfig;
        }

        // 世界目录中没有旧文件时，再查找全局配置目录。
        Path globalLegacyConfig = FMLPaths.CONFIGDIR.get().resolve(FlowerCollectionConfig.LEGACY_FILE_NAME);
        return Files.isRegularFile(globalLegacyConfig) ? globalLegacyConfig : null;
    }
}
