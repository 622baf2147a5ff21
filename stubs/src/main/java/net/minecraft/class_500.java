// Stand-in for Minecraft's MultiplayerScreen. The server list is kept in the run folder's
// servers.dat: one entry a line, its compound as key=value pairs separated by tabs.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class class_500 extends class_437 {
    private static final Path FILE = Path.of("servers.dat");
    private final class_437 parent;
    private final List<class_642> servers = new ArrayList<>();
    private class_4267 list;

    public class_500(class_437 parent) {
        super(class_2561.method_43470("Play Multiplayer"));
        this.parent = parent;
        try {
            for (String line : Files.exists(FILE) ? Files.readAllLines(FILE) : List.<String>of()) {
                class_2487 nbt = new class_2487();
                for (String pair : line.split("\t")) nbt.method_10582(pair.split("=", 2)[0], pair.split("=", 2)[1]);
                servers.add(class_642.method_2993(nbt));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected void method_25426() {
        list = method_37063(new class_4267(this, field_22787, field_22789, field_22790 - 64 - 32, 32, 36));
        for (class_642 server : servers) list.entries.add(new class_4267.class_4270(server));
        // Join and Edit stay active with no entry selected here; the game enables them only while
        // a server entry is selected.
        button("Join Server", 0, () -> class_412.method_36877(this, field_22787, class_639.method_2950(selected().field_3761), selected(), false, null));
        button("Add Server", 1, () -> edit(new class_642("Minecraft Server", ""), servers::add));
        button("Edit", 2, () -> edit(selected(), selected()::method_44292));
    }

    /** Edits a copy of the entry; Done hands the copy on and saves the list. */
    private void edit(class_642 server, Consumer<class_642> done) {
        class_642 copy = new class_642("", "");
        copy.method_44292(server);
        field_22787.method_1507(new class_422(this, ok -> {
            if (ok) {
                done.accept(copy);
                try {
                    Files.write(FILE, servers.stream().map(entry -> entry.method_2992().values.entrySet().stream()
                            .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("\t"))).toList());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            field_22787.method_1507(this);
        }, copy));
    }

    private void button(String key, int column, Runnable action) {
        method_37063(class_4185.method_46430(class_2561.method_43470(key), b -> action.run()).method_46434(field_22789 / 2 - 154 + column * 104, field_22790 - 52, 100, 20));
    }

    private class_642 selected() {
        return list.selected.server();
    }

    /**
     * Pings no servers here, where the game's tick polls its server pinger.
     */
    @Override
    public void method_25393() {
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
