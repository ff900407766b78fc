package com.solritix.app.testing

import android.os.Handler
import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.OkHttpClient

/**
 * Busy while the app's calls to the server are in flight or its Room database is at work. Compose
 * waits for it before each find and click, as a person waits for a screen to finish loading: a
 * list that a refresh replaces (cleared, then filled) is not tapped mid-refresh.
 */
class AppIdling(private val client: OkHttpClient) : IdlingResource {
    @Volatile
    private var callback: IdlingResource.ResourceCallback? = null

    override fun getName() = "the app's server calls and Room work"

    override fun isIdleNow() = client.dispatcher.runningCallsCount() == 0 && RoomWork.running.get() == 0

    override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback) {
        this.callback = callback
    }

    private fun onIdle() {
        if (isIdleNow) callback?.onTransitionToIdle()
    }

    fun install() {
        client.dispatcher.idleCallback = Runnable(::onIdle)
        RoomWork.onIdle = ::onIdle
        ArchTaskExecutor.getInstance().setDelegate(RoomWork)
        IdlingRegistry.getInstance().register(this)
    }

    fun uninstall() {
        IdlingRegistry.getInstance().unregister(this)
        ArchTaskExecutor.getInstance().setDelegate(null)
        RoomWork.onIdle = null
        client.dispatcher.idleCallback = null
    }

    /** Room runs its queries and transactions on ArchTaskExecutor's disk-IO executor: here it counts them. */
    private object RoomWork : TaskExecutor() {
        val running = AtomicInteger()

        @Volatile
        var onIdle: (() -> Unit)? = null
        private val pool = Executors.newCachedThreadPool { Thread(it, "room-io").apply { isDaemon = true } }

        override fun executeOnDiskIO(runnable: Runnable) {
            running.incrementAndGet()
            pool.execute {
                try {
                    runnable.run()
                } finally {
                    if (running.decrementAndGet() == 0) onIdle?.invoke()
                }
            }
        }

        override fun postToMainThread(runnable: Runnable) {
            Handler(Looper.getMainLooper()).post(runnable)
        }

        override fun isMainThread() = Looper.getMainLooper().thread == Thread.currentThread()
    }
}
