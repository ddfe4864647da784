package app.files

import java.io.File
import java.net.URL
import rs.lib.mp.i0.WorkerTask

/**
 * Loads a URL (http or file) into a local file, off the main thread.
 */
open class FileLoadTask(val url: String, val file: File) : WorkerTask<Any?>() {
	override fun doRun() {
		file.parentFile?.mkdirs()
		URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
	}
}
