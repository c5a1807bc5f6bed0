/* Stand-in for Fabric Loom, which needs Minecraft and is not served here. */
package net.fabricmc.loom.api

import net.fabricmc.loom.configuration.ide.RunConfigSettings
import org.gradle.api.NamedDomainObjectContainer

interface LoomGradleExtensionAPI {
    /**
     * Loom's real interface declares far more members.
     */
    val runConfigs: NamedDomainObjectContainer<RunConfigSettings>
}
