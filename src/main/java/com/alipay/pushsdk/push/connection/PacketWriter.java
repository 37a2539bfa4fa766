package com.alipay.pushsdk.push.connection;

import com.alipay.mobile.monitor.traffic.AOPHelper;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.util.log.LogUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Writes queued packets to the connection stream on a daemon thread, one thread per init().
 */
class PacketWriter {
    private static final String LOGTAG = LogUtil.makeLogTag(PacketWriter.class);

    /**
     * Packet writer thread. Will be running during the life of a connection.
     * @link #init()
     */
    private volatile Thread writerThread;

    private PushConnection connection;

    private DataOutputStream writer;

    private volatile boolean done;

    private long lastActive = System.currentTimeMillis();

    /**
     * Packets waiting to be written by the writer thread.
     */
    private final BlockingQueue<Packet> queue = new ArrayBlockingQueue<Packet>(500, true);

    /**
     * Creates a new packet writer with the specified connection.
     * @param connection the connection
     */
    protected PacketWriter(PushConnection connection) {
        this.connection = connection;
        init();
    }

    /**
     * Initializes the writer in order to be used. It is called at the first connection and also
     * is invoked if the connection is disconnected by an error.
     */
    protected void init() {
        this.writer = connection.writer;
        done = false;

        // Each init makes a new thread. An older thread stops once it sees writerThread no longer
        // refers to itself.
        writerThread = new Thread() {
            @Override
            public void run() {
                writePackets(this);
            }
        };
        writerThread.setName("Packet Writer (" + connection.connectionCounterValue + ")");
        writerThread.setDaemon(true);
    }

    /**
     * Sends the specified packet to the server.
     * @param packet the packet to send.
    */
    public void sendPacket(Packet packet) {
        LogUtil.d(LOGTAG, "sendPacket() enter... done=" + done);

        // After shutdown or a write error, packets are dropped silently.
        if (!done) {
            try {
                queue.put(packet);
            } catch (InterruptedException ie) {
                LogUtil.e(ie);
                return;
            }
            // nextPacket waits on the queue's monitor, which put does not signal, so the writer
            // must be woken explicitly.
            synchronized (queue) {
                LogUtil.d(LOGTAG, "sendPacket queue len=" + queue.size());
                queue.notifyAll();
            }
        }
    }

    /**
     * Starts the packet writer thread. The packet writer will continue writing
     * packets until {@link #shutdown} or an error occurs.
     */
    public void startup() {
        // A Thread can be started only once, so every startup needs a fresh init before it.
        writerThread.start();
    }

    void setWriter(DataOutputStream writer) {
        this.writer = writer;
    }

    /**
     * Shuts down the outgoing packet writer, but continues reading incoming packets.
     */
    public void shutdown() {
        // Wakes nextPacket so it returns null. The loop then discards queued packets and closes
        // the stream.
        done = true;
        synchronized (queue) {
            queue.notifyAll();
        }
    }

    void cleanup() {
        connection.sendListeners.clear();
    }

    /**
     * Returns the next available packet from the queue for writing.
     * @return the next packet for writing.
     */
    private Packet nextPacket() {
        Packet packet = null;
        // Wait until there's a packet or we're done.
        while (!done && (packet = queue.poll()) == null) {
            try {
                synchronized (queue) {
                    if (!done && queue.isEmpty()) {
                        queue.wait();
                    }
                    LogUtil.d(LOGTAG, "nextPacket queue len=" + queue.size());
                }
            }
            catch (InterruptedException ie) {
                // Do nothing
            }
        }

        return packet;
    }

    private void writePackets(Thread thisThread) {
        try {
            // Write out packets from the queue.
            while (!done && (writerThread == thisThread)) {
                Packet packet = nextPacket();
                if (packet != null) {
                    // The writer field is read on every packet, so a stream swapped in by
                    // setWriter is used from the next packet on.
                    synchronized (writer) {
                        byte[] msg = packet.toByteBuf();
                        LogUtil.d(LOGTAG, "writePackets curMsgId=" + packet.getMsgId()
                                +" packet is " + new String(msg));
                        writer.write(msg);
                        writer.flush();
                        // Traffic-reporting failures are swallowed so they never abort a write.
                        try {//report traffic
                            AOPHelper.handleTraffic(connection.getConfiguration().getHost()+":"+connection.getConfiguration().getPort(), msg.length, 0, "Push");
                         } catch (Throwable e) {
                         }
                        
                        lastActive = System.currentTimeMillis();
                        
                        // Only type 0 packets start the connection timer, keyed by write time and
                        // message id.
                        if (packet.getMsgType() == 0) {
                            connection.startTimer(lastActive, packet.getMsgId());
                        }
                    }
                }
                synchronized (queue) {
                    LogUtil.d(LOGTAG, "writePackets queue len=" + queue.size());
                }
            }

            if (writerThread != thisThread) {
                return;
            }
            //only clear
            queue.clear();
            // Flush what is left and close the stream
            try {
                writer.flush();
            } catch (Exception e) {
                LogUtil.e(e);
            }
            finally {
                try {
                    writer.close();
                }
                catch (Exception e) {
                    LogUtil.e(e);
                }
            }
        }
        catch (IOException ioe) {
            // A write error after shutdown is not reported. Otherwise the writer stops and the
            // reader is told with error type "52".
            if (!done) {
                done = true;
                Exception exp = new Exception("IOException : write");
                PushException ex = new PushException("IOException happened when writer to write.", exp);
                ex.setType("52");
                
                connection.packetReader.notifyConnectionError(ex);
            }
        }
    }
}
