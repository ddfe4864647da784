/*
 * Exercises the task framework under Robolectric: a compound task finishing, failing and
 * cancelling along with its children, a child added from a finish callback, and thread-switch and
 * worker tasks that move work between a background thread and the main looper. It also checks
 * Signal dispatch to listeners. The shared idleUntil helper drives the paused main looper in small
 * steps while background threads run, and the other test classes reuse it for any asynchronous
 * wait.
 */
package rs.lib.mp.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rs.lib.mp.RsError;
import rs.lib.mp.RsThreads;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import rs.lib.mp.i0.WorkerTask;
import rs.lib.mp.thread.ThreadController;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * Polls the condition, advancing the Robolectric main looper by 10 ms and sleeping 5 ms of
     * real time each round. It gives up after about 10 s of wall time and then fails with "timed
     * out" instead of hanging. The final check also passes a condition that turned true just as
     * time ran out.
     */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor also runs delayed posts whose time falls inside the 10 ms step, which a
            // plain idle would leave queued.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            // The real sleep gives worker threads time to post to main; those posts arrive in real
            // time, not looper time.
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void compoundFailsWithChildErrorAndCancelsWithChild() {
        CompoundTask compound = new CompoundTask();
        Task a = new Task();
        Task b = new Task();
        compound.add(a);
        compound.add(b);
        compound.start();
        // Only a has finished, so the compound must still be running while b is pending.
        a.done();
        assertTrue(compound.isRunning());
        // The child's failure finishes the compound unsuccessfully and hands over the child's
        // RsError, message included.
        b.errorFinish(new RsError("error", "b failed"));
        assertFalse(compound.isSuccess());
        assertEquals("b failed", compound.getError().message);

        CompoundTask cancelled = new CompoundTask();
        Task c = new Task();
        Task d = new Task();
        cancelled.add(c);
        cancelled.add(d);
        cancelled.start();
        // Cancelling one child cancels the compound, which in turn cancels its remaining child d.
        c.cancel();
        assertTrue(cancelled.isCancelled());
        assertTrue("cancel reaches the other child", d.isCancelled());
    }

    @Test
    public void childAddedFromOnFinishCallbackKeepsCompoundRunning() {
        CompoundTask compound = new CompoundTask();
        Task first = new Task();
        Task second = new Task();
        // This runs when first finishes, before the compound decides it has no children left, so
        // the added child must start at once and keep the compound open.
        first.onFinishCallback = new Task.Callback() {
            @Override
            public void onFinish(TaskEvent event) {
                compound.add(second);
            }
        };
        compound.add(first);
        compound.start();
        first.done();
        assertTrue(second.isRunning());
        assertTrue(compound.isRunning());
        second.done();
        assertTrue(compound.isSuccess());
    }

    @Test
    public void threadSwitchRunsTargetOnOtherThreadAndFinishesOnItsOwn() throws Exception {
        HandlerThread thread = new HandlerThread("gl");
        thread.start();
        // Bound to the HandlerThread's looper; gl.isCurrentThread tells whether code is running on
        // that thread.
        ThreadController gl = new ThreadController(thread.getLooper());
        List<Boolean> targetOnGl = new ArrayList<>();
        Task target = new Task() {
            @Override
            protected void doStart() {
                targetOnGl.add(gl.isCurrentThread());
                done();
            }
        };
        // The target is made lazily by the supplier; getTargetTask must return that same instance.
        ThreadSwitchTask task = new ThreadSwitchTask(gl, () -> target);
        List<Boolean> finishedOnMain = new ArrayList<>();
        task.onFinishSignal.add(event -> {
            // The finish signal is expected on the main thread, where the task was started, not on
            // gl.
            finishedOnMain.add(RsThreads.getMain().isCurrentThread());
            return Unit.INSTANCE;
        });
        task.start();
        idleUntil(task::isFinished);
        assertTrue(task.isSuccess());
        assertSame(target, task.getTargetTask());
        // Each list must hold exactly one entry, so a second start or a second finish would also
        // fail the equality.
        assertEquals(List.of(true), targetOnGl);
        assertEquals(List.of(true), finishedOnMain);
        thread.quit();
    }

    @Test
    public void workerResultSetFromMainPostBeforeFinish() throws Exception {
        List<Object> resultAtFinish = new ArrayList<>();
        WorkerTask<String> task = new WorkerTask<String>() {
            @Override
            protected void doRun() {
                // doRun must run off the main thread.
                assertFalse(RsThreads.getMain().isCurrentThread());
                // The result is set later, in a post to main; the finish signal must still see
                // "read", so finishing has to come after this post.
                RsThreads.getMain().post(() -> {
                    setResult("read");
                    return Unit.INSTANCE;
                });
            }
        };
        task.onFinishSignal.add(event -> {
            resultAtFinish.add(task.getResult());
            return Unit.INSTANCE;
        });
        task.start();
        idleUntil(task::isFinished);
        assertEquals(List.of("read"), resultAtFinish);
    }

    @Test
    public void signalDispatchesToBothListenerFormsUntilRemoved() {
        Signal<String> signal = new Signal<>();
        List<String> got = new ArrayList<>();
        EventListener<Object> listener = value -> got.add("listener " + value);
        kotlin.jvm.functions.Function1<String, Unit> function = value -> {
            got.add("function " + value);
            return Unit.INSTANCE;
        };
        // Signal takes both an EventListener and a Kotlin Function1, and calls them in the order
        // they were added.
        signal.add(listener);
        signal.add(function);
        signal.dispatch("a");
        // With both removed, dispatching "b" reaches no one, so only the two "a" entries are
        // recorded.
        signal.remove(listener);
        signal.remove(function);
        signal.dispatch("b");
        assertEquals(List.of("listener a", "function a"), got);
    }
}
