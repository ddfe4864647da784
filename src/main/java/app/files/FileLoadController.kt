/*
 * Turns a finished file load task into a readiness signal: FilesLoadedHandler receives the task's
 * event and, only if the task succeeded, has the controller dispatch onFilesReady with null.
 */
package app.files

import rs.lib.mp.event.Signal
import rs.lib.mp.task.TaskEvent

class FileLoadController {
	/** Dispatched when the files are ready. */
	@JvmField
	val onFilesReady = Signal<Any?>()

	fun doFilesReady() {
		onFilesReady.dispatch(null)
	}

	class FilesLoadedHandler(private val task: FileLoadTask, private val controller: FileLoadController, private val key: String) : (TaskEvent) -> Unit {
		override fun invoke(p1: TaskEvent) {
			this.onFilesLoaded(p1)
		}

		fun onFilesLoaded(event: TaskEvent) {
			if (task.isSuccess) {
				controller.doFilesReady()
			}
		}

	}

}
