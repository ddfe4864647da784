/*
 * Loads the bitmap behind a BitmapTexture. doStart finishes at once if the texture already has a
 * bitmap. Otherwise it builds a BitmapRequestLoadTask from the texture's path or resource locator,
 * subscribes loadListener and starts the request. When the request finishes, the listener clears
 * bitmapTask. It then ends this task with a cancel, an error, or success, attaching the bitmap
 * when the texture can take it. doCancel detaches the listener and cancels a request that is still
 * running.
 */
package app.texture

import rs.lib.android.bitmap.BitmapRequestLoadTask
import rs.lib.android.resource.ScaledResourceLocator
import rs.lib.mp.CrashReporter
import rs.lib.mp.MpLogger
import rs.lib.mp.RsError
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.pixi.BaseTextureLoadTask
import rs.lib.mp.pixi.PixiDebug
import rs.lib.mp.graphics.Renderer
import rs.lib.mp.pixi.TextureLoadTask
import rs.lib.mp.resource.DirectResourceLocator
import rs.lib.mp.resource.ResourceLocator
import rs.lib.mp.task.TaskEvent

class BitmapTextureLoadTask private constructor(private val renderer: Renderer, texture: BitmapTexture) : BaseTextureLoadTask(texture) {
	private val loadListener = BitmapLoadFinishListener(this)
	/**
	 * Non-null only while a bitmap request runs; it is cleared by doCancel and at the start of the
	 * listener.
	 */
	private var bitmapTask: BitmapRequestLoadTask? = null
	val bitmapTexture: BitmapTexture
		get() {
			return texture as BitmapTexture
		}

	/**
	 * The thread check runs after the texture has been built, so calling this from the wrong
	 * thread throws, leaving behind a texture that no task loads.
	 */
	constructor(renderer: Renderer, resource: ResourceLocator, priority: Int): this(renderer, BitmapTexture(renderer.textureManager, resource, priority)) {
		name = "resource:${resource}"
		if (!threadController.isCurrentThread()) {
			throw RuntimeException("main thread, resource=${resource}")
		}
	}

	constructor(renderer: Renderer, path: String, priority: Int = -1) : this(renderer, BitmapTexture(renderer.textureManager, path, priority)) {
		name = path
		if (!threadController.isCurrentThread()) {
			throw RuntimeException("main thread, path=$path")
		}
	}

	/**
	 * Takes the renderer from the texture's manager and, unlike the other constructors, does no
	 * thread check.
	 */
	constructor(texture: BitmapTexture) : this(texture.textureManager.renderer, texture) {
		name = texture.path
	}


	override fun doCancel() {
		val task = bitmapTask
		// The listener is removed before cancelling, so a finish event from the cancelled request
		// never reaches this task.
		if (task != null) {
			task.onFinishSignal.remove(loadListener)
			task.cancel()
			bitmapTask = null
		}
	}

	override fun doStart() {
		if (!threadController.isCurrentThread()) throw RuntimeException("main thread, expecting GL thread")
		if (PixiDebug.enabled) MpLogger.debug("BitmapTextureLoadTask.doStart(), path=${bitmapTexture.path}, resource=${bitmapTexture.resourceLocator}")

		// the bitmap may already be present
		if (bitmapTexture.bitmap != null) {
			done()
			return
		}

		val path = bitmapTexture.path;
		val resource = bitmapTexture.resourceLocator
		// A path takes precedence over a locator. Of the locators, only DirectResourceLocator and
		// ScaledResourceLocator are accepted, and having neither a path nor a locator throws.
		bitmapTask = if (path != null) {
			BitmapRequestLoadTask(path, this.renderer.bitmapManager)
		}
		else if (resource != null) {
			when (resource) {
				is DirectResourceLocator -> {
					BitmapRequestLoadTask(resource.resource, this.renderer.bitmapManager)
				}
				is ScaledResourceLocator -> {
					BitmapRequestLoadTask(resource.resource, resource.scale, this.renderer.bitmapManager)
				}
				else -> {
					throw IllegalStateException("Unexpected locator")
				}
			}
		}
		else {
			throw IllegalStateException("Unexpected input, path=$path, resource=$resource")
		}
		// The listener is added before start(), so the request's finish event cannot be dispatched
		// before it is subscribed.
		bitmapTask!!.onFinishSignal.add(loadListener)
		bitmapTask!!.start()
	}

	override fun doFinish(e: TaskEvent) {
	}

	class BitmapLoadFinishListener(private val task: BitmapTextureLoadTask) : EventListener<Event> {
		override fun onEvent(evt: Event?) {
			task.bitmapTask = null
			if (task.isCancelled()) MpLogger.warning("onBitmapLoadFinish, this task cancelled")
			val e = evt as TaskEvent
			val textureTask = e.task as BitmapRequestLoadTask
			// The listener detaches itself, so it handles each request's finish only once.
			textureTask.onFinishSignal.remove(this)

			// With the renderer disposed, the texture is left untouched, a loaded bitmap is released
			// and the task ends with an error.
			if (task.texture.textureManager.renderer.isDisposed) {
				textureTask.releaseBitmap()
				CrashReporter.setString("key", "name=${task.name}")
				CrashReporter.setBoolean("isCancelled", task.isCancelled())
				CrashReporter.setBoolean("isDisposed", task.isDisposed())
				CrashReporter.reportError(IllegalStateException("PixiRenderer is already disposed, skipped"));
				task.errorFinish(RsError("error", "renderer is null"))
				return
			}
			when {
				textureTask.isCancelled() -> task.cancel()
				textureTask.getError() != null -> {
					val error = textureTask.getError()!!
					task.errorFinish(error)
				}
				else -> {
					val bitmap = textureTask.bitmap
					if (bitmap == null) {
						val message = "SimpleTextureLoadTask.onBitmapLoadFinish(), task.getBitmap() is null, name=${task.bitmapTexture.name}, error=${textureTask.getError()}, cancelled=${textureTask.isCancelled()}, finished=${textureTask.isFinished()}"
						MpLogger.warning(message)
						task.errorFinish(RsError("error", message))
						textureTask.releaseBitmap()
					}
					else {
						// If the texture was disposed, or gained a bitmap while loading, the new
						// bitmap is released instead of being stored, and the task still finishes
						// without error.
						if (task.texture.isDisposed || task.bitmapTexture.bitmap != null) {
							MpLogger.debug("rare case to release bitmap, bitmapTexture.name=${task.bitmapTexture.name}")
							textureTask.releaseBitmap()
							task.done()
						}
						else {
							MpLogger.debug("BitmapTextureLoadTask.onBitmapLoadFinish(), select, name=${task.bitmapTexture.name}")
							task.bitmapTexture.bitmap = bitmap
							task.done()
						}
					}
				}
			}

		}

	}

	/**
	 * Each create() call returns a new load task for the same existing texture.
	 */
	class BitmapTextureLoadTaskFactory(private val texture: BitmapTexture) : TextureLoadTask.Factory() {
		override fun create(): TextureLoadTask = BitmapTextureLoadTask(texture)
	}
}
