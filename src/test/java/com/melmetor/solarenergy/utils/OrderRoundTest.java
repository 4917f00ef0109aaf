/*
 * Tests OrderRound through a send function that it is given for each frame: either one that
 * answers at once from a ControllerStandIn, or wire::add, which keeps frames so that a test can
 * answer them later through onReplyFrame. The listener counts endOrder calls in ends, which marks
 * a finished round. The last test goes through the TcpClient singleton over a real loopback
 * socket, so the @After method disconnects it and stops the controller.
 */
package com.melmetor.solarenergy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static com.melmetor.solarenergy.WifiDeviceTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melmetor.solarenergy.bean.OrderBean;
import com.melmetor.standin.ControllerStandIn;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The round rules both links rest on: reply parsing, one request on the wire, rounds kept apart,
 * the reply timeout, and sends while the Wi-Fi link is down.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRoundTest {
    /**
     * Modbus TCP frames in hex, parsed as the controller's answer reads them: transaction 0001,
     * protocol 0000, length 0006, unit 01, function 03, start 0x0022, count 1.
     */
    private static final String READ_22 = "000100000006010300220001";
    private static final String READ_36 = "000100000006010300360001";
    /**
     * Written with spaces, and the bean keeps the order string as given. It writes one register at
     * 0x36: count 1, byte count 02, data 40 00.
     */
    private static final String WRITE_36 = "00 01 00 00 00 09 01 10 00 36 00 01 02 40 00";
    /** A read of 0 registers: the controller answers with exception 03. */
    private static final String READ_NOTHING = "000100000006010300360000";

    /**
     * The controller stores -3 as 0xFFFD, and the round parses that reply as the signed value -3.
     */
    private final ControllerStandIn controller = new ControllerStandIn("0x22=-3", "0x36=8");
    /** Frames the link put on the wire and not yet answered. */
    private final List<byte[]> wire = new ArrayList<>();
    private OrderRound round;
    /**
     * Incremented by each endOrder call. JUnit creates a new instance for each test, so it starts
     * at 0.
     */
    private int ends;

    @After
    public void closeTheWifiLink() {
        // TcpClient is a single instance for the whole process, so its connection would otherwise
        // carry over into the next test.
        TcpClient.getInstance().disconnect();
        idle();
        controller.stop();
    }

    @Test
    public void repliesGiveSignedReadsAndEchoedWriteAddressesAndExceptionsNoBean() {
        // The reply to READ_NOTHING is an exception, so three of the four requests give beans and
        // the round still ends only once.
        answeringRound(READ_22, WRITE_36, READ_NOTHING, READ_36);
        assertEquals(1, ends);
        List<OrderBean> beans = round.getOrderBeanList();
        assertEquals(3, beans.size());
        assertBean(READ_22, -3, beans.get(0));
        // A write's bean holds the start address echoed in its reply, 0x36, not the value written.
        assertBean(WRITE_36, 0x36, beans.get(1));
        // The read that follows the write sees 0x4000, which is 16384, because the controller
        // keeps written values.
        assertBean(READ_36, 0x4000, beans.get(2));
        // Each read's value is also stored in preferences under its order string.
        assertEquals(-3, SPUtil.getInt(RuntimeEnvironment.getApplication(), READ_22));
    }

    @Test
    public void setOrderAndIndexZeroStartAnEmptyRoundWithoutClearingTheLastOne() {
        answeringRound(READ_22, READ_36);
        List<OrderBean> last = round.getOrderBeanList();
        round.setOrderIndex(0);
        assertTrue(round.getOrderBeanList().isEmpty());
        round.sendOrder();
        idle();
        // Sending again repeats the same two orders, which gives two new beans.
        assertEquals(2, round.getOrderBeanList().size());
        round.setOrder(new String[]{READ_36});
        assertTrue(round.getOrderBeanList().isEmpty());
        // The list returned earlier still has its two beans, so anyone holding it keeps a complete
        // round.
        assertEquals(2, last.size());
        assertNotSame(last, round.getOrderBeanList());
    }

    @Test
    public void aReplyToAnEarlierRoundIsNotCountedAndTheNewRoundGoesAfterIt() {
        secondRoundBehindAnUnansweredFirst();
        // Only READ_36 is on the wire; READ_22 waits until the first request is finished.
        assertEquals(1, wire.size());

        // The reply belongs to the round that was replaced, so it adds no bean and ends nothing,
        // but it frees the wire and READ_22 is sent.
        answer(0);
        assertTrue(round.getOrderBeanList().isEmpty());
        assertEquals(0, ends);
        assertEquals(2, wire.size());

        answer(1);
        assertEquals(1, ends);
        assertBean(READ_22, -3, round.getOrderBeanList().get(0));
    }

    @Test
    public void aRequestWithNoReplyStopsHoldingTheLinkAfterTheTimeout() {
        secondRoundBehindAnUnansweredFirst();
        // One millisecond before the timeout, the first request still holds the link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OrderRound.REPLY_TIMEOUT_MS - 1));
        assertEquals(1, wire.size());

        // When REPLY_TIMEOUT_MS is reached, the wait gives up and the queued READ_22 is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, wire.size());
        answer(1);
        assertEquals(1, ends);
    }

    @Test
    public void aSendWhileTheLinkIsDownIsDroppedAndARefusedConnectCanBeRetried() throws Exception {
        int port;
        // Binding port 0 picks a free loopback port, and closing it right away leaves a port that
        // refuses connections.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        TcpClient tcp = TcpClient.getInstance();
        tcp.disconnect();
        tcp.setiStartOrder(listener());
        tcp.connect("11.11.11.254", port);
        tcp.setOrder(new String[]{WRITE_36});
        // Sent while nothing is listening, before the controller starts.
        tcp.sendOrder();

        controller.start(port);
        // Each check calls connect again, so the refused first attempt does not stop a later
        // connection.
        waitUntil("a connection once the port listens", () -> {
            tcp.connect("11.11.11.254", port);
            return tcp.isConnect();
        });
        tcp.setOrder(new String[]{READ_36});
        tcp.sendOrder();
        waitUntil("the read's reply", () -> ends == 1);
        // Frames go in order on one socket: the write, had it been kept, would have gone first.
        assertBean(READ_36, 8, tcp.getOrderBeanList().get(0));
        // The register still holds 8, so the earlier WRITE_36 never reached the controller.
        assertEquals(8, controller.getRegister(0x36));
    }

    /** A round over a link that the controller answers at once, run to its end. */
    private void answeringRound(String... order) {
        // The reply is fed back during the send itself. round is read inside the lambda, and it is
        // assigned before any frame is sent.
        round = new OrderRound(frame -> {
            round.onReplyFrame(controller.answer(frame));
            return true;
        });
        round.setListener(listener());
        round.setOrder(order);
        round.sendOrder();
        idle();
    }

    private TcpClient.IStartOrder listener() {
        return new TcpClient.IStartOrder() {
            @Override
            public void startOrder() {
            }

            @Override
            public void endOrder() {
                ends++;
            }
        };
    }

    /** The controller's reply to the index-th frame on the wire. */
    private void answer(int index) {
        // Frames stay in wire after they are answered, so an index counts every frame sent.
        round.onReplyFrame(controller.answer(wire.get(index)));
        idle();
    }

    /** A round sent while the request of the round before it still waits for its reply. */
    private void secondRoundBehindAnUnansweredFirst() {
        // wire::add returns true, so each frame counts as sent and waits in the list without a
        // reply.
        round = new OrderRound(wire::add);
        round.setListener(listener());
        round.setOrder(new String[]{READ_36});
        round.sendOrder();
        round.setOrder(new String[]{READ_22});
        round.sendOrder();
    }

    private static void assertBean(String order, int value, OrderBean bean) {
        assertEquals(order, bean.getOrder());
        assertEquals(value, bean.getOrderValue());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
