package rs.lib.mp.resource;

/**
 * Where a texture's bitmap comes from when it has no asset path.
 */
public abstract class ResourceLocator {
}
