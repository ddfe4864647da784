package app.files

import rs.lib.mp.task.Task

/**
 * Keeps the sprite tree load task that runs now, so that a second one can wait for it.
 */
class SpriteTreeCache {
	private var task: Task? = null

	fun register(task: Task) {
		this.task = task
	}

	fun find(): Task? = task?.takeIf { it.isRunning }

	companion object {
		@JvmField
		val instance = SpriteTreeCache()
	}
}
