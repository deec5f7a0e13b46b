// Stand-in for the app's log module (com.melronia.log, not in the repo): posts each BaseLogReq as JSON to the
// server's "api/eventLog" in the background; a failed post is dropped.
package com.melronia.log

import com.google.gson.Gson
import com.melronia.fsn.app.AppConfig
import com.melronia.fsn.mvp.model.remote.req.BaseLogReq
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.util.concurrent.Executors

object EventLogSender {

    private val client = OkHttpClient()
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "event-log").apply { isDaemon = true } }

    @JvmStatic
    fun send(req: BaseLogReq) {
        val json = Gson().toJson(req)
        val url = AppConfig.getInstance().baseUrl + "api/eventLog"
        executor.execute {
            try {
                val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
                client.newCall(Request.Builder().url(url).post(body).build()).execute().close()
            } catch (e: Exception) {
                // the event is lost, as with no network
            }
        }
    }
}
