// Stand-in for Minecraft's client. The player types one action a line on standard input:
//   press <text>     press the active, visible widget with that text (or starting with it)
//   type <n> <text>  type into the n-th text field, from 0
//   pick <n>         select the n-th server entry
//   escape / tick [n] (of 50 ms) / print (the screen's title, widgets and drawing) / quit
package net.minecraft;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static class_310 instance;
    public final class_327 field_1772 = new class_327();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_437 screen;

    public static class_310 method_1551() {
        return instance;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /**
     * A null screen becomes the title screen, as in the game when no world is loaded, but this
     * stub always sizes the screen 427 by 240 and skips the old screen's removal hook, where the
     * game uses the scaled window size.
     */
    public void method_1507(class_437 screen) {
        this.screen = screen == null ? new class_442() : screen;
        this.screen.method_25423(this, 427, 240);
    }

    private void tick() throws InterruptedException {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        screen.method_25393();
        Thread.sleep(50);
    }

    /**
     * Time passes here only through tick actions, whereas the game ticks twenty times a second on
     * its own.
     */
    public static void run() throws Exception {
        instance = new class_310();
        instance.method_1507(null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("quit"); ) {
            System.out.println("> " + line);
            try {
                instance.act(line.split(" ", 2));
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        System.exit(0);
    }

    private void act(String[] words) throws InterruptedException {
        String argument = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "press" -> press(argument);
            case "type" -> {
                String[] parts = argument.split(" ", 2);
                ((class_342) screen.method_25396().stream().filter(class_342.class::isInstance).toList().get(Integer.parseInt(parts[0])))
                        .method_1852(parts.length > 1 ? parts[1] : "");
            }
            case "pick" -> screen.method_25396().stream().filter(class_4267.class::isInstance).forEach(list -> ((class_4267) list).selected = ((class_4267) list).entries.get(Integer.parseInt(argument)));
            case "escape" -> screen.method_25419();
            case "tick" -> {
                for (int i = argument.isEmpty() ? 1 : Integer.parseInt(argument); i > 0; i--) tick();
            }
            case "print" -> {
                System.out.println("screen \"" + screen.field_22785.getString() + "\"");
                for (class_364 child : screen.method_25396()) if (!(child instanceof class_4267)) System.out.println(child);
                screen.method_47413(new class_332(System.out), 0, 0, 0);
            }
            default -> System.out.println("unknown action: " + words[0]);
        }
    }

    private void press(String text) {
        class_339 found = null;
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 widget && widget.field_22763 && widget.field_22764) {
                String shown = widget.method_25369().getString().strip();
                if (shown.equals(text)) {
                    found = widget;
                    break;
                }
                if (found == null && shown.startsWith(text)) found = widget;
            }
        }
        if (found == null) System.out.println("no active widget \"" + text + "\"");
        else found.method_25306();
    }
}
