// Stand-in for Minecraft's DrawContext: each draw call prints one line instead of drawing.
package net.minecraft;

import java.io.PrintStream;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(8);
    private final PrintStream out;

    public class_332(PrintStream out) {
        this.out = out;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    private String at(int x, int y) {
        Vector2f point = matrices.transformPosition(x, y, new Vector2f());
        return Math.round(point.x) + "," + Math.round(point.y);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        out.printf("fill %s %s #%08X%n", at(x1, y1), at(x2, y2), color);
    }

    /**
     * Records no shadow, which the game draws under this text.
     */
    public void method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        Integer own = text.color();
        float scale = matrices.m00();
        out.printf("text \"%s\" %s #%06X%s%n", text.getString(), at(x, y), own != null ? own : color & 0xFFFFFF, scale == 1 ? "" : " scale " + scale);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_27535(font, text, centerX - font.method_27525(text) / 2, y, color);
    }
}
