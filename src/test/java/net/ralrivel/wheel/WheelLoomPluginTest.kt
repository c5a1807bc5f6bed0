/*
 * Tests the wheel plugin against the Loom stub through evaluate and execute. Each project lives in
 * a temporary directory and uses dir/home as its Gradle user home.
 */
package net.ralrivel.wheel

import evaluate
import execute
import java.io.File
import java.nio.file.Files
import net.fabricmc.loom.api.LoomGradleExtensionAPI
import org.gradle.api.Project
import org.gradle.api.artifacts.ModuleDependency
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

class WheelLoomPluginTest {
    @TempDir
    lateinit var dir: File
    val run get() = dir.resolve("run").toPath()

    /**
     * Sets minecraft 1.18.2 and yarn 3 before the test's own settings, so a test overrides only
     * what it needs.
     */
    fun project(parent: Project? = null, settings: WheelExtension.() -> Unit = {}) = evaluate(dir, dir.resolve("home"), parent) {
        minecraft = "1.18.2"
        yarn = "3"
        settings()
    }

    @Test
    fun applyingAppliesLoomAndRunsTheHooksAroundIt() {
        assertTrue(project().plugins.hasPlugin("fabric-loom"))
    }

    @Test
    fun configurationsExtendEachOtherAndBloatedExcludesFabricApi() {
        val project = project()
        val parents = listOf("bloated", "modInclude", "mod", "include", "modImplementation", "modApi").map {project.configurations.getByName(it).extendsFrom.joinToString {it.name}}
        // One of the six configurations has two parents joined by a comma, so seven names appear
        // for six entries.
        assertEquals("[bloatedInclude, bloatedInclude, bloated, modInclude, apiInclude, modInclude, mod]", "$parents")
        assertEquals("fabric-api", (project.dependencies.add("bloated", "a:b:1") as ModuleDependency).excludeRules.single().module)
    }

    @Test
    fun minecraftAndMappingsComeFromTheSettings() {
        val project = project()
        // Yarn 3 with Minecraft 1.18.2 gives version 1.18.2+build.3 with classifier v2.
        mapOf("minecraft" to "com.mojang:minecraft:1.18.2", "mappings" to "net.fabricmc:yarn:1.18.2+build.3:v2").forEach {(name, notation) ->
            assertEquals(project.dependencies.create(notation), project.configurations.getByName(name).dependencies.single())
        }
    }

    @Test
    fun testRunConfigsAreAddedAndEveryRunConfigGetsItsIdeConfig() {
        // later is created after evaluation, so the check that every config has its IDE config
        // also covers configs added afterwards.
        val runConfigs = project().extensions.getByType(LoomGradleExtensionAPI::class.java).runConfigs.apply {create("later")}
        assertEquals("[client test, server test]", "${listOf("testClient", "testServer").map {runConfigs.getByName(it).run {"$environment ${sourceSet?.name}"}}}")
        assertTrue(runConfigs.none {!it.ideConfigGenerated})
    }

    @Test
    fun javaCompatibilityComesFromTheSettings() {
        val project = project {
            javaSource = 16
            javaTarget = "17"
        }
        // An Int 16 and a String "17" both come out as 16 and 17.
        assertEquals("[16, 17]", "${listOf("sourceCompatibility", "targetCompatibility").map(project::property)}")
    }

    @Test
    fun sourcesAreGeneratedOncePerProjectAndAgainAfterAFailure() {
        val tasks = project().tasks
        val generate = tasks.getByName("genSourcesWithFernFlower")
        assertEquals(setOf(generate), tasks.getByName("genSources").dependsOn)
        assertEquals(setOf("genSources"), tasks.getByName("ideaSyncTask").dependsOn)
        // A directory at the jar's path makes the task's write fail. Once it is deleted the task
        // runs, and the jar it leaves makes the next run skip.
        val jar = generate.outputs.files.singleFile.apply {mkdirs()}
        assertThrows<Exception> {execute(generate)}
        jar.delete()
        assertTrue(execute(generate))
        assertFalse(execute(generate))
    }

    @Test
    fun unpickingIsSkippedWhileItsJarExists() {
        val unpick = project().tasks.getByName("unpickJar")
        assertTrue(execute(unpick))
        assertFalse(execute(unpick))
    }

    @Test
    fun runDirectoriesBecomeLinksToTheRunPath() {
        // Five starting states: nothing, a link to a directory, a dangling link, and a real
        // directory twice. Each must end as a link into the Loom cache under home.
        listOf({}, {Files.createSymbolicLink(run, dir.toPath())}, {Files.createSymbolicLink(run, run.resolveSibling("missing"))}, {Files.createDirectory(run)}, {Files.createDirectory(run)}).forEach {
            // Removes the link left by the previous pass (the link itself, not its target).
            Files.deleteIfExists(run)
            it()
            project()
            assertEquals(dir.resolve("home/caches/fabric-loom/run").toPath(), Files.readSymbolicLink(run))
        }
        // A directory found at the run path is renamed aside rather than deleted; after two such
        // passes run-old.1 exists.
        assertTrue(dir.resolve("run-old.1").isDirectory)
    }

    @Test
    fun runDirectoryIsLeftAloneWhenDisabledOrNotInTheRootAndRegularFilesAreRefused() {
        project {this.run.enabled = false}
        // A child project over the same directory is not the root, so no link is made there
        // either.
        project(ProjectBuilder.builder().withProjectDir(dir).build())
        assertFalse(dir.resolve("run").exists())
        val file = dir.resolve("file").apply {writeText("")}
        assertThrows<Exception> {project {this.run.path = "$file"}}
        Files.move(file.toPath(), run)
        assertThrows<Exception> {project()}
    }
}
