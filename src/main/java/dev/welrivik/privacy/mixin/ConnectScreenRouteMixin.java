package dev.welrivik.privacy.mixin;

import dev.welrivik.privacy.PrivacyClient;
import dev.welrivik.privacy.PrivacyConnectionPlan;
import dev.welrivik.privacy.PrivacyServerResolver;
import dev.welrivik.privacy.ProxyRoute;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Optional;

import net.minecraft.class_412;
import net.minecraft.class_639;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Sends the connection through the proxy when PrivacyConnectionPlan says so. The target then stays
 * unresolved: the proxy resolves the name, so this machine makes no DNS lookup.
 */
@Mixin(class_412.class)
abstract class ConnectScreenRouteMixin {
    @Inject(method = "method_36878(Lnet/minecraft/class_639;)Ljava/util/Optional;", at = @At("HEAD"), cancellable = true)
    private static void privacy$resolveForProxy(class_639 address, CallbackInfoReturnable<Optional<InetSocketAddress>> info) {
        // Read once per connection. An empty result fails the connection as a refused address does.
        if (PrivacyConnectionPlan.consumeRoute()) {
            info.setReturnValue(PrivacyServerResolver.resolve(address)
                    .map(target -> InetSocketAddress.createUnresolved(target.host(), target.port())));
        }
    }

    // Only the proxy route leaves the target unresolved; every other connection opens as before.
    @Redirect(method = "method_2130(Lnet/minecraft/class_310;Lnet/minecraft/class_639;)V", at = @At(value = "INVOKE", target = "Lio/netty/bootstrap/Bootstrap;connect(Ljava/net/SocketAddress;)Lio/netty/channel/ChannelFuture;"))
    private ChannelFuture privacy$connectThroughProxy(Bootstrap bootstrap, SocketAddress address) {
        if (!((InetSocketAddress) address).isUnresolved()) return bootstrap.connect(address);
        Channel channel = bootstrap.register().syncUninterruptibly().channel();
        try (ProxyRoute route = PrivacyClient.config().route()) {
            route.install(channel.pipeline());
        }
        return channel.connect(address);
    }
}
