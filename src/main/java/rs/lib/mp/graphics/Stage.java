/*
 * A stage identified only by the name it was built with.
 */
package rs.lib.mp.graphics;

public class Stage {
    private final String name;

    public Stage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
