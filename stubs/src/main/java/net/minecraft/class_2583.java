// Stand-in for Minecraft's Style: colour, bold and italic.
package net.minecraft;

public record class_2583(Integer color, boolean bold, boolean italic) {
    public static final class_2583 field_24360 = new class_2583(null, false, false);

    public class_2583 method_10982(Boolean value) {
        return new class_2583(color, value, italic);
    }

    public class_2583 method_10978(Boolean value) {
        return new class_2583(color, bold, value);
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb, bold, italic);
    }
}
