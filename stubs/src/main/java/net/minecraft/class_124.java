// Stand-in for Minecraft's Formatting: the colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1080(0xAAAAAA),
    field_1054(0xFFFF55),
    field_1060(0x55FF55),
    field_1061(0xFF5555);

    final int color;

    class_124(int color) {
        this.color = color;
    }
}
