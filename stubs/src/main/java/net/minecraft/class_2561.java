// Stand-in for Minecraft's Text: literal or translatable, resolved through the language files.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43473() {
        return new class_5250("", null, new Object[0]);
    }

    static class_5250 method_43470(String literal) {
        return new class_5250(literal, null, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    String getString();

    class_5250 method_27661();

    /** The first colour that the text or its parts set, or null. */
    Integer color();
}
