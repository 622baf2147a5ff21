// Stand-in for Minecraft's ConnectScreen: resolves the address on a connector thread, opens a real
// netty connection to it and sends one line with the address, in place of the game's handshake.
package net.minecraft;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import org.jetbrains.annotations.Nullable;

public class class_412 extends class_437 {
    private static final NioEventLoopGroup GROUP = new NioEventLoopGroup(1);
    private final class_437 parent;
    private volatile class_2561 status = class_2561.method_43470("Connecting to the server...");

    private class_412(class_437 parent) {
        super(class_2561.method_43470("Connecting to the server..."));
        this.parent = parent;
    }

    public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 server, boolean quickPlay, @Nullable class_9112 cookieStorage) {
        class_412 screen = new class_412(parent);
        client.method_1507(screen);
        new Thread(() -> screen.method_2130(client, address), "Server Connector").start();
    }

    private void method_2130(class_310 client, class_639 address) {
        Optional<InetSocketAddress> target = method_36878(address);
        if (target.isEmpty()) {
            client.execute(() -> status = class_2561.method_43470("Can't resolve " + address));
            return;
        }
        ChannelFuture connect = new Bootstrap().group(GROUP).channel(NioSocketChannel.class).handler(new ChannelInboundHandlerAdapter()).connect(target.get());
        ChannelFuture result = connect.awaitUninterruptibly().isSuccess()
                ? connect.channel().writeAndFlush(Unpooled.copiedBuffer(address + "\n", StandardCharsets.UTF_8)).awaitUninterruptibly()
                : connect;
        client.execute(() -> status = class_2561.method_43470(result.isSuccess() ? "Connected to " + address : "Failed to connect: " + result.cause()));
    }

    /**
     * Checks the blocklist and then does a plain DNS lookup; the game also follows SRV records
     * when it resolves an address.
     */
    private static Optional<InetSocketAddress> method_36878(class_639 address) {
        if (!class_6394.method_37097().method_37099(address)) return Optional.empty();
        try {
            return Optional.of(new InetSocketAddress(InetAddress.getByName(address.method_2952()), address.method_2954()));
        } catch (UnknownHostException e) {
            return Optional.empty();
        }
    }

    @Override
    protected void method_25426() {
        // Cancel only returns to the parent here, and the connector thread runs on; the game also
        // marks the attempt cancelled and disconnects any open connection.
        method_37063(class_4185.method_46430(class_5244.field_24335, button -> field_22787.method_1507(parent))
                .method_46434(field_22789 / 2 - 100, field_22790 / 4 + 132, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, status, field_22789 / 2, field_22790 / 2 - 50, 0xFFFFFFFF);
    }
}
