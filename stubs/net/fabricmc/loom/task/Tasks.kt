/* Stand-in for Fabric Loom, which needs Minecraft and is not served here. */
package net.fabricmc.loom.task

import java.util.zip.ZipOutputStream
import org.gradle.api.DefaultTask
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.tasks.OutputFile
import org.gradle.api.tasks.TaskAction

abstract class JarTask : DefaultTask() {
    @get:OutputFile
    abstract val outputJar: RegularFileProperty

    @TaskAction
    fun write() = outputJar.asFile.get().run {
        parentFile.mkdirs()
        // Writes only an empty zip, unlike Loom.
        ZipOutputStream(outputStream()).close()
    }
}

abstract class GenerateSourcesTask : JarTask()

abstract class UnpickJarTask : JarTask()
