/* Stand-in for Fabric Loom, which needs Minecraft and is not served here. */
package net.fabricmc.loom

import java.io.File
import net.fabricmc.loom.api.LoomGradleExtensionAPI
import net.fabricmc.loom.configuration.ide.RunConfigSettings
import net.fabricmc.loom.task.GenerateSourcesTask
import net.fabricmc.loom.task.UnpickJarTask
import org.gradle.api.Plugin
import org.gradle.api.Project

/**
 * Mimics Loom: adds the loom extension, five configurations and client/server run configs. After
 * evaluation it creates four tasks, placing the jars in a cache folder named after the single
 * minecraft version.
 */
class LoomGradleExtension(project: Project) : LoomGradleExtensionAPI {
    override val runConfigs = project.container(RunConfigSettings::class.java) {RunConfigSettings(it)}
    val files = Files(project.gradle.gradleUserHomeDir.resolve("caches/fabric-loom"))

    class Files(val userCache: File)
}

class FabricLoomPlugin : Plugin<Project> {
    override fun apply(project: Project) = project.run {
        plugins.apply("java")
        val loom = LoomGradleExtension(this)
        extensions.add(LoomGradleExtensionAPI::class.java, "loom", loom)
        listOf("include", "modImplementation", "modApi", "minecraft", "mappings").forEach {configurations.create(it)}
        loom.runConfigs.create("client") {it.client()}
        loom.runConfigs.create("server") {it.server()}
        afterEvaluate {
            val cache = loom.files.userCache.resolve(configurations.getByName("minecraft").dependencies.single().version!!)
            tasks.create("genSourcesWithFernFlower", GenerateSourcesTask::class.java) {it.outputJar.set(cache.resolve("minecraft-sources.jar"))}
            tasks.create("genSources")
            tasks.create("unpickJar", UnpickJarTask::class.java) {it.outputJar.set(cache.resolve("minecraft-unpicked.jar"))}
            tasks.create("ideaSyncTask")
        }
    }
}
