package rs.lib.mp.graphics;

public class Rectangle {
    public float x;
    public float y;
    public float width;
    public float height;

    public Rectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The overlap of the two rectangles, empty (zero size) when they do not overlap.
     */
    public Rectangle intersection(Rectangle r) {
        float left = Math.max(x, r.x);
        float top = Math.max(y, r.y);
        float right = Math.min(x + width, r.x + r.width);
        float bottom = Math.min(y + height, r.y + r.height);
        return new Rectangle(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
    }
}
