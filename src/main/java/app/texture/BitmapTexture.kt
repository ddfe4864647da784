package app.texture

import android.graphics.Bitmap
import rs.lib.mp.g0.Texture
import rs.lib.mp.graphics.TextureManager
import rs.lib.mp.resource.ResourceLocator

/**
 * A texture made of an Android bitmap, found by an asset path or by a resource locator. The
 * priority is the host renderer's load order; here loads run in the order they start.
 */
class BitmapTexture private constructor(textureManager: TextureManager, val path: String?, val resourceLocator: ResourceLocator?) : Texture(textureManager) {
	var bitmap: Bitmap? = null
		set(value) {
			field = value
			if (value != null) {
				width = value.width.toFloat()
				height = value.height.toFloat()
			}
		}

	constructor(textureManager: TextureManager, resourceLocator: ResourceLocator, priority: Int) : this(textureManager, null, resourceLocator)

	constructor(textureManager: TextureManager, path: String, priority: Int) : this(textureManager, path, null)

	init {
		name = path ?: resourceLocator.toString()
	}

	override fun dispose() {
		super.dispose()
		bitmap?.recycle()
	}
}
