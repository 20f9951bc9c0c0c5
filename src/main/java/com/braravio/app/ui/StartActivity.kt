/*
 * Shows the start screen with a sliding, fading logo, and on every resume runs an ApiRequestTask
 * through AsyncRunner, handing a Dispatcher this activity and the app container. openNextScreen
 * picks the next screen, may open the player from an "abrir" extra, offers an optional update once
 * per latest code, schedules notice checks except on TV, and then finishes this activity. The
 * loading indicator fades in only after a delay, and showing an error hides it.
 */
package com.braravio.app.ui

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkManager
import androidx.work.OneTimeWorkRequest
import app.ui.UiUtils
import session.SessionManager
import app.core.Dispatcher
import app.callbacks.ApiRequestTask
import app.callbacks.BaseActivity
import app.support.AsyncRunner
import com.braravio.app.MovixApp
import com.braravio.app.R
import com.braravio.app.util.Notices
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import java.util.Collections
import java.util.concurrent.TimeUnit

class StartActivity : BaseActivity() {

    companion object {
        const val DEFAULT_CODE = 0

        /** Na carga inicial, direciona para a tela de perfis, entrada ou página principal e aviso de atualização. */
        @JvmStatic
        fun openNextScreen(activity: StartActivity, session: SessionManager, openProfiles: Boolean) {
            // When openProfiles is set, the login check and the player link are skipped, but the
            // update offer and the notice scheduling below still run.
            if (openProfiles) {
                activity.startActivity(Intent(activity, ProfilesActivity::class.java))
            } else {
                val destination = if (session.isLoggedIn()) HomeActivity::class.java else LoginActivity::class.java
                activity.startActivity(Intent(activity, destination))

                // link de um filme / episódio de série
                val uri = activity.intent.getStringExtra("abrir")
                // The player opens on top of the screen just started; returning here skips the
                // update offer and the notice scheduling for this launch.
                if (uri != null && session.isLoggedIn()) {
                    PlayerActivity.launch(activity, uri, activity.intent.getStringExtra("episodio"))
                    activity.finish()
                    return
                }
            }
            if (session.hasUpdate()) {
                val p = session.prefs as SharedPreferences
                val latest = p.getInt("latest_code", 0)
                // The update is offered once per code: with update_offered 3 and latest_code 4 it
                // opens UpdateActivity and stores 4, so the next start finds 4 < 4 false and shows
                // nothing.
                if (p.getInt("update_offered", 0) < latest) {
                    p.edit().putInt("update_offered", p.getInt("latest_code", 0)).apply()
                    activity.startActivity(Intent(activity, UpdateActivity::class.java).putExtra("obrigatoria", false))
                }
            }

            // agenda o verificador de avisos
            // (not on a TV, which shows no notifications)
            if (!UiUtils.isTv(activity)) {
                val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

                val wm = WorkManager.getInstance(activity)
                val unit = TimeUnit.MINUTES
                val builder = PeriodicWorkRequest.Builder(Notices.NoticeWorker::class.java, 15L, unit)
                builder.setConstraints(constraints)
                val existente = builder.build()

                // KEEP leaves an existing job with this name untouched, so each new start does not
                // reset its 15-minute schedule.
                wm.enqueueUniquePeriodicWork("movix-avisos", ExistingPeriodicWorkPolicy.KEEP, existente)

                // This extra one-time run checks soon after start instead of waiting for the first
                // periodic run; it is not unique, so every call enqueues another one.
                val pendente = OneTimeWorkRequest.Builder(Notices.NoticeWorker::class.java).apply {
                    setConstraints(constraints)
                }.build()
                wm.enqueue(pendente)
            }
            activity.finish()
        }

        /** openNextScreen under the name the profile check (DispatchHolder) calls it by. */
        @JvmStatic
        fun proceed(activity: StartActivity, session: SessionManager, openProfiles: Boolean) {
            openNextScreen(activity, session, openProfiles)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        findViewById<TextView>(R.id.start_version).text = "versão 1.0.0"
        val logo = findViewById<View>(R.id.start_logo)
        // The logo starts 12 dp lower, converted to pixels, and slides back to 0 while fading to
        // full alpha.
        val dp = resources.displayMetrics.density
        logo.translationY = dp * 12
        logo.animate().alpha(1f).translationY(0f)
            .setStartDelay(120).setDuration(450).setInterpolator(DecelerateInterpolator()).start()
    }

    override fun onResume() {
        super.onResume()

        val app = MovixApp.instance
        val session = app.container
        showLoading()

        // Running from onResume repeats the request each time the activity returns to the
        // foreground.
        AsyncRunner.runAsync(
            ApiRequestTask(10),
            Dispatcher(this, session, 19, false)
        )
    }

    override fun showLoading() {
        findViewById<View>(R.id.start_error)?.visibility = View.GONE
        val loading = findViewById<View>(R.id.start_loading)
        // aparece com atraso, só se a carga demorar
        loading.animate().cancel()
        loading.animate().alpha(1f).setStartDelay(600).setDuration(300).start()
    }

    override fun showErrorMessage(message: String?, retryAction: Runnable?) {
        val loading = findViewById<View>(R.id.start_loading)
        loading.animate().cancel()
        // Alpha is reset to 0 so the error shows without the loading view, and the next
        // showLoading fades it in from zero.
        loading.setAlpha(0f)
        super.showErrorMessage(message, retryAction)
    }
}
