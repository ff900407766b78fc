package com.solritix.app.testing

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.solritix.app.SolriTixApp
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.ParameterizedType
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf

/**
 * The app's own Hilt singletons. Hilt builds the app's component when the main sources compile, so
 * an @EntryPoint declared among the tests is not part of it: this reads the singleton's provider
 * from the generated component. A class that nothing compiled yet asks for has no provider there;
 * it is built through its @Inject constructor from the app's singletons.
 */
inline fun <reified T> appSingleton(): T = appSingleton(T::class.java)

fun <T> appSingleton(type: Class<T>): T {
    val app = ApplicationProvider.getApplicationContext<SolriTixApp>()
    val component = (app as GeneratedComponentManager<*>).generatedComponent()
    val field = component.javaClass.declaredFields.firstOrNull {
        Provider::class.java.isAssignableFrom(it.type) &&
            (it.genericType as? ParameterizedType)?.actualTypeArguments?.firstOrNull() == type
    }
    if (field != null) {
        field.isAccessible = true
        return type.cast((field.get(component) as Provider<*>).get())
    }
    val constructor = type.constructors.single { it.isAnnotationPresent(Inject::class.java) }
    val arguments = constructor.parameterTypes.map { if (it == Context::class.java) app else appSingleton(it) }
    return type.cast(constructor.newInstance(*arguments.toTypedArray()))
}

/**
 * Runs [block] off the main thread while the main looper turns: Coil hands each request to the
 * main thread, which Robolectric only runs when the test idles it.
 */
fun <T> runWithMainLooper(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    awaitMain { result.isCompleted }
    @Suppress("OPT_IN_USAGE")
    return result.getCompleted()
}

/** Turns the main looper until [done] holds; fails after [timeoutMs]. */
fun awaitMain(timeoutMs: Long = AppRule.WAIT, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "Timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
