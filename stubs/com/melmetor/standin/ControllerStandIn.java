package com.melmetor.standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * A STAND-IN for the solar charge controller, NOT the real device and no model of its firmware: a
 * small Modbus TCP server for tests and manual runs, so that the app's Wi-Fi and Bluetooth code can
 * be exercised without hardware.
 * <p>
 * It holds 65536 16-bit holding registers, zero unless given a value, and answers the two
 * functions the app sends: 03 (read holding registers, 1 to 125 of them) and 0x10 (write multiple
 * registers, answered with start address and quantity). What is written is kept, so a later read
 * returns it. Anything else gets a Modbus exception reply (01 unknown function, 02 address range,
 * 03 bad count). It listens on 127.0.0.1 only.
 * <p>
 * One command starts it: the first argument is the port (0 picks a free one), the rest are
 * register values as address=value, each decimal or 0x hex, values may be negative:
 * <pre>
 * java stubs/com/melmetor/standin/ControllerStandIn.java 5020 0x36=8 0x0B=1 0x22=-3
 * mvn -q compile exec:java -Dexec.mainClass=com.melmetor.standin.ControllerStandIn -Dexec.arguments=5020,0x36=8
 * </pre>
 * (With Maven use exec.arguments, comma-separated: exec.args would also reach the build's own
 * exec step.)
 * From a test: {@code new ControllerStandIn("0x36=8")}, {@code start(0)} (returns the port),
 * {@code getRegister}/{@code setRegister}, {@code stop()}; {@code answer(frame)} answers one frame
 * without a socket (for the Bluetooth path). Uses java.* only.
 */
public class ControllerStandIn {
    private static final int FUNCTION_READ = 0x03;
    private static final int FUNCTION_WRITE_MULTIPLE = 0x10;

    /**
     * Each register's 16 bits, 0 to 65535.
     */
    private final int[] registers = new int[65536];
    private final List<Socket> clients = new ArrayList<>();
    private ServerSocket serverSocket;
    private Thread acceptThread;
    private PrintStream log;

    /**
     * Registers as address=value strings ("0x36=8", "54=8", "0x22=-3"); all others start at 0.
     */
    public ControllerStandIn(String... registerValues) {
        for (String registerValue : registerValues) {
            int equals = registerValue.indexOf('=');
            if (equals < 0) {
                throw new IllegalArgumentException("expected address=value: " + registerValue);
            }
            setRegister(parseNumber(registerValue.substring(0, equals)), parseNumber(registerValue.substring(equals + 1)));
        }
    }

    private static int parseNumber(String text) {
        String t = text.trim();
        boolean negative = t.startsWith("-");
        if (negative) {
            t = t.substring(1);
        }
        int value = t.startsWith("0x") || t.startsWith("0X") ? Integer.parseInt(t.substring(2), 16) : Integer.parseInt(t);
        return negative ? -value : value;
    }

    /**
     * The register as the app reads it: a signed 16-bit number.
     */
    public synchronized int getRegister(int address) {
        return (short) registers[checkAddress(address)];
    }

    /**
     * Sets a register; value -32768 to 65535, kept as its low 16 bits.
     */
    public synchronized void setRegister(int address, int value) {
        if (value < Short.MIN_VALUE || value > 0xFFFF) {
            throw new IllegalArgumentException("not a 16-bit value: " + value);
        }
        registers[checkAddress(address)] = value & 0xFFFF;
    }

    private static int checkAddress(int address) {
        if (address < 0 || address > 0xFFFF) {
            throw new IllegalArgumentException("no register " + address);
        }
        return address;
    }

    /**
     * The reply to one Modbus TCP request frame (7-byte MBAP header and PDU), or null when the
     * bytes are not a whole frame (too short, protocol id not 0, length field not matching).
     */
    public synchronized byte[] answer(byte[] request) {
        if (request == null || request.length < 8) {
            return null;
        }
        int protocol = word(request, 2);
        int length = word(request, 4);
        if (protocol != 0 || length < 2 || request.length != 6 + length) {
            return null;
        }
        int function = request[7] & 0xFF;
        if (function == FUNCTION_READ) {
            if (length != 6) {
                return exception(request, 0x03);
            }
            int start = word(request, 8);
            int count = word(request, 10);
            if (count < 1 || count > 125) {
                return exception(request, 0x03);
            }
            if (start + count > 65536) {
                return exception(request, 0x02);
            }
            byte[] reply = header(request, 2 + 2 * count);
            reply[8] = (byte) (2 * count);
            for (int i = 0; i < count; i++) {
                int value = registers[start + i];
                reply[9 + 2 * i] = (byte) (value >> 8);
                reply[10 + 2 * i] = (byte) value;
            }
            return reply;
        }
        if (function == FUNCTION_WRITE_MULTIPLE) {
            if (length < 7) {
                return exception(request, 0x03);
            }
            int start = word(request, 8);
            int count = word(request, 10);
            int byteCount = request[12] & 0xFF;
            if (count < 1 || count > 123 || byteCount != 2 * count || length != 7 + byteCount) {
                return exception(request, 0x03);
            }
            if (start + count > 65536) {
                return exception(request, 0x02);
            }
            for (int i = 0; i < count; i++) {
                registers[start + i] = word(request, 13 + 2 * i);
            }
            byte[] reply = header(request, 5);
            System.arraycopy(request, 8, reply, 8, 4);
            return reply;
        }
        return exception(request, 0x01);
    }

    private static int word(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
    }

    /**
     * A reply frame with the request's transaction id, unit id and function, and room for a PDU of
     * pduLength bytes (function code included).
     */
    private static byte[] header(byte[] request, int pduLength) {
        byte[] reply = new byte[7 + pduLength];
        reply[0] = request[0];
        reply[1] = request[1];
        reply[4] = (byte) ((1 + pduLength) >> 8);
        reply[5] = (byte) (1 + pduLength);
        reply[6] = request[6];
        reply[7] = request[7];
        return reply;
    }

    private static byte[] exception(byte[] request, int code) {
        byte[] reply = header(request, 2);
        reply[7] = (byte) (request[7] | 0x80);
        reply[8] = (byte) code;
        return reply;
    }

    /**
     * Listens on 127.0.0.1 at this port (0 for a free one) and returns the port.
     */
    public synchronized int start(int port) throws IOException {
        if (serverSocket != null) {
            throw new IllegalStateException("already started on port " + serverSocket.getLocalPort());
        }
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        serverSocket = server;
        acceptThread = new Thread(() -> acceptLoop(server), "ControllerStandIn-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        return server.getLocalPort();
    }

    /**
     * The port listened on, or -1 when not started.
     */
    public synchronized int getPort() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    /**
     * Stops listening and closes every connection.
     */
    public void stop() {
        Thread thread;
        synchronized (this) {
            if (serverSocket == null) {
                return;
            }
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
            synchronized (clients) {
                for (Socket client : clients) {
                    try {
                        client.close();
                    } catch (IOException ignored) {
                    }
                }
                clients.clear();
            }
            thread = acceptThread;
            acceptThread = null;
        }
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void acceptLoop(ServerSocket server) {
        while (!server.isClosed()) {
            Socket client;
            try {
                client = server.accept();
            } catch (IOException e) {
                return;
            }
            synchronized (clients) {
                clients.add(client);
            }
            Thread thread = new Thread(() -> serve(client), "ControllerStandIn-client");
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * Answers one client's frames in turn until it closes the connection.
     */
    private void serve(Socket client) {
        try (Socket socket = client) {
            socket.setTcpNoDelay(true);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            DataInputStream data = new DataInputStream(in);
            byte[] header = new byte[6];
            while (true) {
                data.readFully(header);
                int length = word(header, 4);
                if (length < 2 || length > 254) {
                    return;
                }
                byte[] request = new byte[6 + length];
                System.arraycopy(header, 0, request, 0, 6);
                data.readFully(request, 6, length);
                byte[] reply = answer(request);
                PrintStream printStream = log;
                if (printStream != null) {
                    printStream.println("<- " + hex(request) + "   -> " + (reply == null ? "(no answer)" : hex(reply)));
                }
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // The client went away or stop() closed the socket.
        } finally {
            synchronized (clients) {
                clients.remove(client);
            }
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Runs until killed: first argument the port, the rest address=value registers.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        if (args.length < 1) {
            System.err.println("usage: ControllerStandIn <port> [address=value ...]   e.g. 5020 0x36=8 0x0B=1");
            System.exit(2);
        }
        String[] registerValues = new String[args.length - 1];
        System.arraycopy(args, 1, registerValues, 0, registerValues.length);
        ControllerStandIn standIn = new ControllerStandIn(registerValues);
        standIn.log = System.out;
        int port = standIn.start(Integer.parseInt(args[0].trim()));
        System.out.println("Controller stand-in (not the real device) listening on 127.0.0.1:" + port);
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        Thread thread;
        synchronized (standIn) {
            thread = standIn.acceptThread;
        }
        thread.join();
    }
}
