// Stand-in for Minecraft's CyclingButtonWidget, on and off only. The step of its builder (class_5677)
// acts on the button.
package net.minecraft;

/**
 * An on/off toggle whose caption joins label and value with a literal ": ", where Minecraft
 * formats both through the options.generic_value translation key.
 */
public class class_5676<T> extends class_339 {
    private class_2561 label;
    private class_5679<T> callback;
    private boolean value;

    private class_5676(boolean value) {
        super(0, 0, 150, 20, class_2561.method_43473());
        this.value = value;
    }

    public static class_5676<Boolean> method_32614(boolean initial) {
        return new class_5676<>(initial);
    }

    public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 label, class_5679<T> callback) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.label = label;
        this.callback = callback;
        method_25355(label.method_27661().method_27693(": ").method_10852(class_2561.method_43471(value ? "options.on" : "options.off")));
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void method_25306() {
        value = !value;
        method_32617(x, y, width, height, label, callback);
        callback.onValueChange(this, (T) (Boolean) value);
    }

    public interface class_5679<T> {
        void onValueChange(class_5676<T> button, T value);
    }
}
