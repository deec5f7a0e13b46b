// Stand-in for the app's log module (com.melronia.log, not in the repo): writes what it is given to the Logan store.
package com.melronia.log.core

import android.view.View
import com.dianping.logan.Logan
import com.melronia.log.sensors.constant.PopAction
import org.json.JSONObject

object AppLogger {

    /** Logan record type of these entries. */
    const val LOG_TYPE = 2

    @JvmStatic
    fun i(tag: String?, msg: String?) = write("i", tag, msg)

    @JvmStatic
    fun info(tag: String?, msg: String?) = write("i", tag, msg)

    @JvmStatic
    fun logPopAction(name: String?, action: PopAction) = write("pop", name, action.name)

    @JvmStatic
    fun trackPopup(name: String?, action: PopAction) = logPopAction(name, action)

    @JvmStatic
    fun logEvent(name: String?, params: Map<String, Any?>?) = write("event", name, params?.let { JSONObject(it).toString() })

    @JvmStatic
    fun track(name: String?, properties: JSONObject?) = write("event", name, properties?.toString())

    @JvmStatic
    fun logClick(view: View?, name: String?, params: Map<String, Any?>?) =
        write("click", name, (view?.id ?: View.NO_ID).toString() + (params?.let { " " + JSONObject(it) } ?: ""))

    /** Properties for the clicks on this view. */
    @JvmStatic
    fun track(view: View?, properties: Map<String, Any?>) =
        write("view", (view?.id ?: View.NO_ID).toString(), JSONObject(properties).toString())

    private fun write(kind: String, name: String?, msg: String?) {
        Logan.w("$kind|$name|$msg", LOG_TYPE)
    }
}
