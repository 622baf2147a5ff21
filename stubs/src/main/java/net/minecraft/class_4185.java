// Stand-in for Minecraft's ButtonWidget. The steps of its builder (class_7840) act on the button.
package net.minecraft;

/**
 * Builder steps edit this button in place, where Minecraft's builder constructs a new button when
 * built.
 */
public class class_4185 extends class_339 {
    private final class_4241 action;

    private class_4185(class_2561 message, class_4241 action) {
        super(0, 0, 150, 20, message);
        this.action = action;
    }

    public static class_4185 method_46430(class_2561 message, class_4241 action) {
        return new class_4185(message, action);
    }

    public class_4185 method_46434(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    public class_4185 method_46431() {
        return this;
    }

    @Override
    public void method_25306() {
        action.onPress(this);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }
}
