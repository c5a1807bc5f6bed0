/* Stand-in for Fabric Loom, which needs Minecraft and is not served here. */
package net.fabricmc.loom.configuration.ide

import org.gradle.api.tasks.SourceSet

class RunConfigSettings(val name: String) {
    var environment: String? = null
    var sourceSet: SourceSet? = null
    var runDir = "run"
    var ideConfigGenerated = false
        private set

    fun client() {environment = "client"}
    fun server() {environment = "server"}
    fun source(sourceSet: SourceSet) {this.sourceSet = sourceSet}
    fun setIdeConfigGenerated(generated: Boolean) {ideConfigGenerated = generated}
}
