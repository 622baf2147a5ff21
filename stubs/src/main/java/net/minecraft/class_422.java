// Stand-in for Minecraft's AddServerScreen: name and address fields, the resource-pack button,
// Done and Cancel.
package net.minecraft;

import java.util.function.Consumer;

public class class_422 extends class_437 {
    private final class_437 parent;
    private final Consumer<Boolean> callback;
    private final class_642 field_2469;
    private class_4185 field_2472;
    private class_342 field_2474;
    private class_342 field_2471;

    public class_422(class_437 parent, Consumer<Boolean> callback, class_642 server) {
        super(class_2561.method_43470("Edit Server Info"));
        this.parent = parent;
        this.callback = callback;
        this.field_2469 = server;
    }

    @Override
    protected void method_25426() {
        field_2471 = method_37063(new class_342(field_22793, field_22789 / 2 - 100, 66, 200, 20, class_2561.method_43470("Server Name")));
        field_2471.method_1852(field_2469.field_3752);
        field_2474 = method_37063(new class_342(field_22793, field_22789 / 2 - 100, 106, 200, 20, class_2561.method_43470("Server Address")));
        field_2474.method_1852(field_2469.field_3761);
        // The toggle changes nothing here; the game stores the chosen resource pack policy in the
        // entry.
        method_37063(class_5676.method_32614(true).method_32617(field_22789 / 2 - 100, field_22790 / 4 + 72, 200, 20, class_2561.method_43470("Server Resource Packs"), (button, value) -> { }));
        // Done stays active for any field text here; the game enables it only for a non-empty name
        // and a valid address.
        field_2472 = method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> {
            field_2469.field_3752 = field_2471.method_1882();
            field_2469.field_3761 = field_2474.method_1882();
            callback.accept(true);
        }).method_46434(field_22789 / 2 - 100, field_22790 / 4 + 96 + 18, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_5244.field_24335, button -> callback.accept(false))
                .method_46434(field_22789 / 2 - 100, field_22790 / 4 + 120 + 18, 200, 20).method_46431());
    }

    @Override
    public void method_25419() {
        callback.accept(false);
    }
}
