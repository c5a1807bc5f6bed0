/*
 * Base Gradle plugin that stores the project, registers WheelExtension as "wheel", applies
 * fabric-loom and gives subclasses three hooks. Gradle runs afterEvaluate actions in the order
 * they are registered. afterEvaluation is queued before loom is applied, so it runs ahead of any
 * afterEvaluate work loom registers. afterMain is queued after loom, so it runs after that work.
 * run() is called last, during apply itself.
 */
package net.ralrivel.wheel

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.JavaPluginConvention
import org.gradle.api.plugins.JavaPluginExtension

abstract class WheelPluginBase : Plugin<Project> {
    lateinit var project: Project
    /**
     * Each getter does its lookup again on every access, and all of them need apply to have set
     * project first.
     */
    val extension get() = extension<WheelExtension>()
    val sourceSets get() = project.convention.getPlugin(type<JavaPluginConvention>()).sourceSets
    val java get() = extension<JavaPluginExtension>()
    val tasks get() = project.tasks
    val root get() = project.rootProject
    val isRoot get() = project == root

    override fun apply(project: Project) {
        this.project = project
        project.extensions.create("wheel", type<WheelExtension>())
        project.afterEvaluate {afterEvaluation()}
        project.plugins.apply("fabric-loom")
        project.afterEvaluate {afterMain()}
        run()
    }

    inline fun <reified T> extension(): T = project.extensions.getByType(type<T>())
    inline fun <reified T> type() = T::class.java
    /**
     * create throws if a configuration of that name exists, while maybeCreate below returns the
     * existing one.
     */
    fun makeConfiguration(name: String) = project.configurations.create(name)
    fun configuration(name: String) = project.configurations.maybeCreate(name)
    fun dependency(configuration: String, notation: Any) = project.dependencies.add(configuration, notation)
    fun task(name: String) = tasks.getByName(name)
    open fun run() {}
    open fun afterEvaluation() {}
    open fun afterMain() {}
}
