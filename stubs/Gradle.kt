/* Plays the gradle command: <project dir> <minecraft> <yarn> [task ...]. */
import java.io.File
import kotlin.system.exitProcess
import net.ralrivel.wheel.WheelExtension
import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.internal.TaskInternal
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.testfixtures.ProjectBuilder

/**
 * Evaluates a wheel project and runs task actions directly. Unlike Gradle, only onlyIf decides
 * skipping, with no up-to-date check.
 */
fun evaluate(dir: File, home: File, parent: Project? = null, settings: WheelExtension.() -> Unit) = ProjectBuilder.builder().withProjectDir(dir).withName(dir.name).withParent(parent).withGradleUserHomeDir(home).build().also {
    it.plugins.apply("net.ralrivel.wheel")
    it.extensions.getByType(WheelExtension::class.java).settings()
    (it as ProjectInternal).evaluate()
}

fun execute(task: Task) = (task as TaskInternal).onlyIf.isSatisfiedBy(task).also {if (it) task.actions.forEach {action -> action.execute(task)}}

fun main(args: Array<String>) {
    val dir = File(args[0])
    val project = evaluate(dir, File(System.getProperty("user.home"), ".gradle")) {
        minecraft = args[1]
        yarn = args[2]
    }
    val done = mutableSetOf<Task>()
    fun run(task: Task) {
        if (done.add(task)) {
            task.taskDependencies.getDependencies(task).forEach(::run)
            println("> Task :${task.name}${if (execute(task)) "" else " SKIPPED"}")
        }
    }
    exitProcess(try {
        args.drop(3).forEach {run(project.tasks.getByName(it))}
        0
    } catch (e: Exception) {
        System.err.println(e.message)
        1
    })
}
