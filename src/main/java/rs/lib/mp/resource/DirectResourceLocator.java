package rs.lib.mp.resource;

/**
 * An Android resource id, decoded as it is.
 */
public class DirectResourceLocator extends ResourceLocator {
    private final int resource;

    public DirectResourceLocator(int resource) {
        this.resource = resource;
    }

    public int getResource() {
        return resource;
    }

    @Override
    public String toString() {
        return "direct:" + resource;
    }
}
