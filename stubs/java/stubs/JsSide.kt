/*
 * getJSModule hands back one recording event emitter for whatever module is asked for, where React
 * Native returns a proxy for that JavaScript module; receiveTouches drops touches.
 */
package stubs

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.uimanager.events.RCTEventEmitter
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for React Native's JavaScript side, which does not run on a JVM: the context hands
 * native views an event emitter that records each event (and passes it to [onEvent]).
 */
class JsContext(base: Context) : BridgeReactContext(base) {
    val events = CopyOnWriteArrayList<Pair<String, Map<String, Any?>>>()
    var onEvent: (String, Map<String, Any?>) -> Unit = { _, _ -> }

    private val emitter = object : RCTEventEmitter {
        override fun receiveEvent(targetTag: Int, eventName: String, params: WritableMap?) {
            val payload = params?.toHashMap() ?: emptyMap()
            events += eventName to payload
            onEvent(eventName, payload)
        }

        override fun receiveTouches(eventName: String, touches: WritableArray, changedIndices: WritableArray) {}
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T = emitter as T

    /** Creates a view through its manager, as React Native does, and shows it in [activity] at a phone's size. */
    fun <T : View> createView(manager: ViewManager<T, *>, activity: Activity): T {
        val view = manager.createView(nextTag++, ThemedReactContext(this, activity), null, null, JSResponderHandler())
        activity.setContentView(view, ViewGroup.LayoutParams(1080, 1920))
        return view
    }

    /** Sets props as name, value pairs. */
    fun <T : View> setProps(manager: ViewManager<T, *>, view: T, vararg props: Any?) =
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of(*props)))

    private var nextTag = 1
}

/** A JavaScript promise: the first resolve or reject settles it, as [method name, arguments...]. */
class JsPromise {
    @Volatile var settled: List<Any?>? = null

    val promise = Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
        if (settled == null) settled = listOf(method.name) + args.orEmpty()
        null
    } as Promise
}
