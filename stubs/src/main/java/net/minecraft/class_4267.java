// Stand-in for Minecraft's MultiplayerServerListWidget: one row per server, one of them selected.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4267 extends class_339 {
    private final int itemHeight;
    final List<class_4270> entries = new ArrayList<>();
    class_4270 selected;

    public class_4267(class_500 screen, class_310 client, int width, int height, int top, int itemHeight) {
        super(0, top, width, height, class_2561.method_43473());
        this.itemHeight = itemHeight;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (int i = 0; i < entries.size(); i++) {
            class_4270 entry = entries.get(i);
            entry.x = method_25368() / 2 - 152;
            entry.y = method_46427() + 4 + i * itemHeight;
            entry.height = itemHeight - 4;
            entry.method_25343(context, mouseX, mouseY, entry == selected, delta);
        }
    }

    public static class class_4270 {
        private final class_642 field_19120;
        private int x;
        private int y;
        private int height;

        class_4270(class_642 server) {
            this.field_19120 = server;
        }

        class_642 server() { return field_19120; }
        public int method_46426() { return x; }
        public int method_46427() { return y; }
        public int method_25368() { return 305; }
        public int method_25364() { return height; }

        public void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float delta) {
            class_327 font = class_310.method_1551().field_1772;
            context.method_27535(font, class_2561.method_43470(field_19120.field_3752), x + 35, y + 1, 0xFFFFFFFF);
            // The second line shows the address, where the game shows the server's message of the
            // day; no icon, ping or player count is drawn.
            context.method_27535(font, class_2561.method_43470(field_19120.field_3761), x + 35, y + 12, 0xFF808080);
        }
    }
}
