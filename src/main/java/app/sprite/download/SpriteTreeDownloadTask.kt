/*
 * Fetches a sprite tree zip and then loads the unpacked sprite tree on the renderer's thread,
 * exposing the result through the inherited spriteTree. The constructor builds zipUrl on the
 * renderer thread; doInit, and later doRetry, add a ThreadSwitchTask that builds a LoadTask on the
 * main thread. LoadTask either adopts a task returned by SpriteTreeCache, whose finish then starts
 * a download, or adds a SpriteTreeFetchTask directly. When the fetch succeeds, it resolves the
 * .bin path and schedules a SpriteTreeDiskLoadTask back on the renderer thread. In beta builds, a
 * static map keyed by zipUrl reports overlapping tasks for the same URL and renderer.
 */
package app.sprite.download

import java.io.File
import rs.lib.mp.MpLogger
import rs.lib.mp.RsThreads
import app.files.SpriteTreeCache
import rs.lib.mp.CrashReporter
import rs.lib.mp.RsBuild
import rs.lib.mp.RsError
import rs.lib.mp.ThrowableUtil
import rs.lib.mp.event.Signal
import rs.lib.mp.graphics.Renderer
import rs.lib.mp.locale.Translator
import rs.lib.mp.pixi.SpriteTreeDiskLoadTask
import rs.lib.mp.pixi.SpriteTreeLoadTask
import rs.lib.mp.task.CompoundTask
import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskEvent
import rs.lib.mp.task.TaskFactory
import rs.lib.mp.task.ThreadSwitchTask

/**
 * Downloads a sprite tree zip from the server and loads the sprite tree from disk.
 */
class SpriteTreeDownloadTask(val fileName: String, private val version: Int, renderer: Renderer, private val dir: File, serverDirUrl: String) : SpriteTreeLoadTask(renderer) {
  /**
   * Optional fallback directory, handed to the fetch as cacheDir and searched for the .bin file
   * when it is missing from dir; when null, no fallback is tried.
   */
  var cacheFile: File? = null
  /**
   * Set once in init as serverDirUrl + "/" + fileName + "_" + version + ".zip"; for example,
   * fileName "a" and version 2 end in "/a_2.zip". It also keys pendingTasks.
   */
  private val zipUrl: String
  /**
   * Holds the current main-thread wrapper; doFinish clears it, which the check in doRetry relies
   * on.
   */
  private var mainThreadTask: ThreadSwitchTask? = null
  @JvmField
  var pendingSignal = Signal<Any?>()
  /**
   * Captured only in beta builds, so a later colliding task can report where this one was created.
   */
  private var creationStack: RuntimeException? = null
  private var stageName: String? = null

  override fun doInit() {
    val stage = checkNotNull(renderer.getStage())
    MpLogger.debug("SpriteTreeDownloadTask.doInit(), zipUrl=$zipUrl, stage.name=${stage.name}")
    if (RsBuild.isBeta) {
      creationStack = RuntimeException()
      stageName = stage.name
      // A collision is judged by matching renderer hash codes, and this task replaces the map
      // entry either way.
      val pending: SpriteTreeDownloadTask? = pendingTasks[zipUrl]
      if (pending != null && pending.renderer.hashCode() == renderer.hashCode()) {
        val crashReporter = CrashReporter.Companion
        crashReporter.setString("stageName", stageName)
        crashReporter.setString("zipUrl", zipUrl)
        crashReporter.setBoolean("pending.finished", pending.isFinished())
        crashReporter.setBoolean("pending.cancelled()", pending.isCancelled())
        crashReporter.setString("pending.error", "" + pending.getError())
        crashReporter.setInt("renderer.hash", renderer.hashCode())
        crashReporter.setInt("pending.renderer.hash", pending.renderer.hashCode())
        pending.creationStack?.let { crashReporter.setString("pending.stack", ThrowableUtil.stackTraceToString(it, true)) }
        crashReporter.reportError(IllegalStateException("BETA SpriteTreeDownloadTask launched for the same file in parallel"))
      }
      pendingTasks[zipUrl] = this
    }
    // The first build has retry false, because TaskBuilder's flag defaults to false.
    val mainThreadTask = ThreadSwitchTask(RsThreads.getMain(), TaskBuilder())
    mainThreadTask.setName("SpriteTreeDownloadTask.mainThreadTask, zipUrl=$zipUrl")
    mainThreadTask.onFinishCallback = object : Task.Callback() {
      override fun onFinish(e: TaskEvent) {
        // Cancels this task when the main thread task was cancelled
        if (mainThreadTask.isCancelled() && !this@SpriteTreeDownloadTask.isFinished()) {
          this@SpriteTreeDownloadTask.cancel()
        }
      }
    }
    add(mainThreadTask)
    this.mainThreadTask = mainThreadTask
  }

  /**
   * Carries the retry flag into each LoadTask it builds, which passes it on to the fetch options.
   */
  private inner class TaskBuilder : TaskFactory {
    private var retry = false
    fun setRetry(value: Boolean) {
      retry = value
    }

    override fun build(): Task {
      return LoadTask(retry)
    }
  }

  private inner class LoadTask(private val retry: Boolean) : CompoundTask() {
    private var diskLoadTask: ThreadSwitchTask? = null

    private fun addDownloadTask() {
      // Registers this LoadTask with the cache before its fetch is added.
      SpriteTreeCache.instance.register(this)
      val fileTask = SpriteTreeFetchTask(fileName, version, zipUrl, dir)
      fileTask.getOptions().cacheDir = cacheFile
      fileTask.getOptions().retry = retry
      fileTask.onFinishCallback = onFinishListener
      add(fileTask)
    }

    private fun startDownload() {
      addDownloadTask()
    }

    /**
     * Reading this property has a side effect: it wraps the found task's callback, so the earlier
     * callback still runs first and this LoadTask then starts its own download. doInit reads it
     * exactly once.
     */
    private val cachedTask: Task?
      get() {
        val cachedTask = SpriteTreeCache.instance.find()
        if (cachedTask != null) {
          val previous = cachedTask.onFinishCallback
          val onFinish = object : Task.Callback() {
            override fun onFinish(e: TaskEvent) {
              previous?.onFinish(e)
              startDownload()
            }
          }
          cachedTask.onFinishCallback = onFinish
          return cachedTask
        }
        return null
      }

    override fun doFinish(e: TaskEvent) {
      super.doFinish(e)
      // The sprite tree is copied only on success; checkNotNull throws if success is reached
      // without a disk load task. The reference is dropped afterward either way.
      if (isSuccess) {
        this@SpriteTreeDownloadTask.spriteTree = (checkNotNull(diskLoadTask).getTargetTask() as SpriteTreeDiskLoadTask).spriteTree
      }
      diskLoadTask = null
    }

    override fun doInit() {
      setName("LoadTask(), fileName=${fileName}")
      val cached = cachedTask
      if (cached != null) {
        add(cached)
        return
      }
      addDownloadTask()
    }

    override fun doStart() {
      MpLogger.debug("SpriteTreeDownloadTask.doStart()")
      super.doStart()
      // Runs after the children have started, so listeners see the load as already under way.
      pendingSignal.dispatch(null)
    }

    private val onFinishListener: Task.Callback = object : Task.Callback() {
      override fun onFinish(e: TaskEvent) {
        val downloadTask = e.getTask() as SpriteTreeFetchTask
        MpLogger.debug("downloadTask.isSuccess()=" + downloadTask.isSuccess)
        // A failed fetch adds no disk load, so no sprite tree is produced.
        if (!downloadTask.isSuccess) {
          return
        }
        // With fileName "a", version 2 and dir "/d", filePath becomes "/d/a_2" and the checked
        // file "/d/a_2.bin". The disk loader receives the path without ".bin".
        val relPath = "/" + fileName + "_" + version
        var filePath = dir.path + relPath
        val file = File("$filePath.bin")
        // cacheFile is consulted only when the .bin file is absent from dir; if it is missing
        // there too, the error is reported and the task fails.
        if (cacheFile != null && !file.exists()) {
          filePath = cacheFile!!.path + relPath
          if (!File("${cacheFile!!.path}$relPath.bin").exists()) {
            CrashReporter.Companion.setString("filePath", filePath)
            CrashReporter.Companion.reportError(IllegalStateException("SpriteTree bin file missing even in cache"))
            errorFinish(RsError("error", Translator.translate("Error")))
            return
          }
        }
        // This is checked before scheduling work on the renderer's thread controller, which a
        // disposed renderer could not serve.
        if (renderer.isDisposed()) {
          errorFinish(RsError("error", "Error"))
          return
        }
        val executor = renderer.getThreadController()
        MpLogger.debug("before diskLoadTask = new ThreadSwitchTask()")
        val diskLoadTask = ThreadSwitchTask(executor, object : TaskFactory {
          override fun build(): Task {
            return SpriteTreeDiskLoadTask(renderer, filePath)
          }
        })
        add(diskLoadTask)
        this@LoadTask.diskLoadTask = diskLoadTask
      }
    }
  }

  override fun doFinish(e: TaskEvent) {
    super.doFinish(e)
    MpLogger.debug("SpriteTreeDownloadTask.doFinish(), zipUrl=$zipUrl")
    // Clears the beta collision entry so that a later task for the same URL is not reported.
    if (RsBuild.isBeta) {
      pendingTasks.remove(zipUrl)
    }
    // A cancelled outer task also cancels a still-running main-thread wrapper, so no new load
    // begins.
    if (isCancelled) {
      if (mainThreadTask != null && mainThreadTask!!.isRunning()) {
        MpLogger.debug("Before mainThreadTask.cancel()")
        mainThreadTask!!.cancel()
      }
    }
    mainThreadTask = null
  }

  override fun doRetry(retry: Boolean) {
    error = null
    // Requires the previous wrapper to be finished or cleared; the new wrapper's LoadTask passes
    // the retry flag to its fetch.
    check(mainThreadTask == null || !mainThreadTask!!.isRunning()) { "mainThreadTask is running." }
    val builder = TaskBuilder()
    builder.setRetry(retry)
    val mainThreadTask = ThreadSwitchTask(RsThreads.getMain(), builder)
    mainThreadTask.setName("SpriteTreeDownloadTask.doRetry().mainThreadTask, zipUrl=$zipUrl")
    add(mainThreadTask)
    this.mainThreadTask = mainThreadTask
  }

  override fun toString(): String {
    return super.toString() + ", zipUrl=" + zipUrl
  }

  companion object {
    /**
     * Tasks in progress by zip url, tracked in beta builds to detect parallel downloads of the same file.
     */
    private val pendingTasks = HashMap<String, SpriteTreeDownloadTask>()
  }

  init {
    MpLogger.debug("SpriteTreeDownloadTask(), serverDir=" + serverDirUrl + ", fileName=" + fileName)
    // The constructor must run on the renderer's thread; checkThread enforces this.
    renderer.getThreadController().checkThread()
    val zipName = "$fileName" + "_" + version + ".zip"
    zipUrl = serverDirUrl + "/" + zipName
    setName("SpriteTreeDownloadTask(), zipName=$zipName")
    if (RsBuild.isBeta) {
      creationStack = RuntimeException()
      stageName = checkNotNull(renderer.stage).name
    }
    // Allows the user to retry after an error, and the retry is handled by doRetry.
    isUserCanRetryAfterError = true
  }
}
