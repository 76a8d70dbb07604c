// Stand-in for Minecraft's server-side player connection.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    public final List<Packet<?>> sentPackets = new ArrayList<>();

    /**
     * Packets are only recorded in sentPackets, not sent over any connection.
     */
    public void send(Packet<?> packet) { sentPackets.add(packet); }
}
