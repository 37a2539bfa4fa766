package com.mpaas.cdp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.mcdp.server.AdSpaceServer;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.mpaas.cdp.biz.dao.impl.AdDaoImpl;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.biz.logic.pool.MemFetchPool;
import com.mpaas.cdp.biz.logic.rpc.SpaceQueryFacade;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.core.MP;
import com.mpaas.core.MPInitParam;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts the framework as the app does, with the ad server on the example spaces. */
public final class CdpTestSupport {
    public static final String SPACES = "stubs/com/alipay/mcdp/server/spaces.json";

    private CdpTestSupport() {
    }

    public static void startFramework(String spacesFile) {
        MP.init(RuntimeEnvironment.getApplication(), MPInitParam.obtain());
        RpcFactory.registerServer(SpaceQueryFacade.class, new AdSpaceServer(spacesFile));
        drain();
    }

    /** What a restart does to the data pool: its memory is gone (the DB stays). */
    public static void restartDataPool() {
        try {
            Class<?> pool = Class.forName("com.mpaas.cdp.biz.logic.pool.DataPool");
            Object api = pool.getEnumConstants()[0];
            Field mem = pool.getDeclaredField("memPool");
            mem.setAccessible(true);
            mem.set(api, new MemFetchPool());
            Field loaded = pool.getDeclaredField("dbLoaded");
            loaded.setAccessible(true);
            loaded.set(api, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A fresh install: no spaces in the pool or the DB. */
    public static void forgetSpaces() {
        AdDaoImpl.getInstance().deleteAll(SpaceInfoTable.class);
        restartDataPool();
    }

    /** Waits up to 20 s for work on the ad module's other threads, then drains. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            drain();
        }
        drain();
    }

    /** Runs the ad thread's queue and the main looper until both have nothing left. */
    public static void drain() {
        for (int i = 0; i < 4; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AdExecutorService.getInstance().execute(done::countDown);
            try {
                done.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
