// Stand-in for Minecraft's ClickableWidget: a box with a message, active and visible flags.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068, class_6379 {
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    int x;
    int y;
    int width;
    int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
    public void method_46419(int y) { this.y = y; }
    public class_2561 method_25369() { return message; }
    public void method_25355(class_2561 message) { this.message = message; }

    /** What a press does; the stand-in player presses only active, visible widgets. */
    public void method_25306() {
    }

    /**
     * Empty in this stub, so no widget draws itself; in the game a visible widget draws its own
     * content here.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public String toString() {
        Integer color = message.color();
        return String.format("%s \"%s\" %d,%d %dx%d%s%s%s", getClass().getSimpleName(), message.getString(), x, y, width, height,
                color == null ? "" : String.format(" #%06X", color), field_22763 ? "" : " inactive", field_22764 ? "" : " hidden");
    }
}
