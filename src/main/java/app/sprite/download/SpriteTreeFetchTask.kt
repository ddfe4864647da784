package app.sprite.download

import app.files.FileLoadTask
import java.io.File
import java.util.zip.ZipInputStream

/**
 * Downloads `<fileName>_<version>.zip` off the main thread and unpacks it into dir. The download
 * is skipped when the bin is already in dir or in the cache dir, unless retry is set.
 */
class SpriteTreeFetchTask(fileName: String, version: Int, zipUrl: String, private val dir: File) :
  FileLoadTask(zipUrl, File(dir, "${fileName}_$version.zip")) {
  class Options {
    var cacheDir: File? = null
    var retry = false
  }

  private val options = Options()
  private val binName = "${fileName}_$version.bin"

  fun getOptions(): Options = options

  override fun doRun() {
    if (!options.retry && (File(dir, binName).exists() || options.cacheDir?.let { File(it, binName).exists() } == true)) {
      return
    }
    super.doRun()
    ZipInputStream(file.inputStream()).use { zip ->
      generateSequence { zip.nextEntry }.forEach { entry ->
        val out = File(dir, entry.name)
        if (entry.isDirectory) {
          out.mkdirs()
        } else {
          out.parentFile.mkdirs()
          out.outputStream().use { zip.copyTo(it) }
        }
      }
    }
    file.delete()
  }
}
