// Stand-in for Minecraft's TitleScreen: only its Multiplayer button.
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43470("Minecraft"));
    }

    @Override
    protected void method_25426() {
        // Opens the server list directly; the game can show a warning first.
        method_37063(class_4185.method_46430(class_2561.method_43470("Multiplayer"), button -> field_22787.method_1507(new class_500(this)))
                .method_46434(field_22789 / 2 - 100, field_22790 / 4 + 72, 200, 20).method_46431());
    }

    @Override
    public void method_25393() {
    }

    @Override
    public void method_25419() {
    }
}
