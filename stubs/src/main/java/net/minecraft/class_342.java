// Stand-in for Minecraft's TextFieldWidget: its message is the typed text.
package net.minecraft;

public class class_342 extends class_339 {
    public class_342(class_327 font, int x, int y, int width, int height, class_2561 narration) {
        super(x, y, width, height, class_2561.method_43473());
    }

    public void method_1852(String text) {
        method_25355(class_2561.method_43470(text));
    }

    public String method_1882() {
        return method_25369().getString();
    }
}
