/*
 * Plain settings holder for the wheel extension; every field starts null except run.enabled.
 */
package net.ralrivel.wheel

open class WheelExtension {
    var minecraft: String? = null
    var yarn: String? = null
    var javaSource: Any? = null
    var javaTarget: Any? = null
    val run = Run()

    class Run {
        var enabled = true
        var path: String? = null
    }
}
