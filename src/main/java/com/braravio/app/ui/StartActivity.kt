package com.braravio.app.ui

import work.ConstraintLayoutConfig
import work.Constraints
import work.PeriodicRequestBuilder
import scheduling.WorkContinuation
import scheduling.WorkManager
import collections.SetUtils
import network.NetworkCheck
import session.SessionManager
import app.core.Dispatcher
import core.PeriodicSpec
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
            // The profiles path skips login and deep-link handling but still runs the update offer
            // and notice scheduling.
            if (openProfiles) {
                activity.startActivity(Intent(activity, ProfilesActivity::class.java))
            } else {
                val destination = if (session.isLoggedIn()) HomeActivity::class.java else LoginActivity::class.java
                activity.startActivity(Intent(activity, destination))

                // link de um filme / episódio de série
                val uri = activity.intent.getStringExtra("abrir")
                // A deep link is only honored for a logged-in session; returning here skips the
                // update offer and notice scheduling.
                if (uri != null && session.isLoggedIn()) {
                    PlayerActivity.launch(activity, uri, activity.intent.getStringExtra("episodio"))
                    activity.finish()
                    return
                }
            }
            if (session.shouldCheckUpdates()) {
                val p = session.prefs as SharedPreferences
                val latest = p.getInt("latest_code", 0)
                // The update screen appears once per code: update_offered stores the last offered
                // code, so it shows again only when latest_code grows.
                if (p.getInt("update_offered", 0) < latest) {
                    p.edit().putInt("update_offered", p.getInt("latest_code", 0)).apply()
                    activity.startActivity(Intent(activity, UpdateActivity::class.java).putExtra("obrigatoria", false))
                }
            }

            // agenda o verificador de avisos
            if (!NetworkCheck.isOnline(activity)) {
                val constraints = Constraints(2, false, false, false, false, -1L, -1L, SetUtils.toSet(LinkedHashSet()))

                val wm = WorkManager.getInstance(activity)
                val unit = TimeUnit.MINUTES
                val builder = PeriodicRequestBuilder(1, Notices.NoticeWorker::class.java)
                val spec = builder.request as PeriodicSpec

                // intervalo e flex ajustados aos limites mínimos do agendador
                var duration = unit.toMillis(15L)
                val logTag = PeriodicSpec.TAG
                if (duration < 900000L) {
                    ConstraintLayoutConfig.get().warning(logTag, "Interval duration lesser than minimum allowed value; Changed to 900000")
                }
                val interval = if (duration < 900000L) 900000L else duration
                if (duration < 900000L) {
                    duration = 900000L
                }
                if (interval < 900000L) {
                    ConstraintLayoutConfig.get().warning(logTag, "Interval duration lesser than minimum allowed value; Changed to 900000")
                }
                spec.intervalDuration = if (interval >= 900000L) interval else 900000L
                if (duration < 300000L) {
                    ConstraintLayoutConfig.get().warning(logTag, "Flex duration lesser than minimum allowed value; Changed to 300000")
                }
                if (duration > spec.intervalDuration) {
                    ConstraintLayoutConfig.get().warning(logTag, "Flex duration greater than interval duration; Changed to $interval")
                }
                val maxFlex = spec.intervalDuration
                // The interval was set to at least 900000 above, so this range is never empty
                // here.
                if (300000L > maxFlex) {
                    throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maxFlex is less than minimum 300000.")
                }
                if (duration < 300000L) {
                    duration = 300000L
                } else if (duration > maxFlex) {
                    duration = maxFlex
                }
                spec.flexDuration = duration
                spec.constraints = constraints
                val existente = builder.build()

                val agendados = Collections.singletonList(existente)
                WorkContinuation(wm, "movix-avisos", 2, agendados).enqueue()

                // The second request shares the constraints but gets no interval or flex set.
                val pendente = PeriodicRequestBuilder(0, Notices.NoticeWorker::class.java).apply {
                    (request as PeriodicSpec).constraints = constraints
                }.build()
                wm.enqueue(pendente)
            }
            // Reached on every path except the deep link, so back never returns to the start
            // screen.
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        findViewById<TextView>(R.id.start_version).text = "versão 1.0.0"
        val logo = findViewById<View>(R.id.start_logo)
        val dp = resources.displayMetrics.density
        // Starts 12dp lower, converted to pixels, and slides up while fading in.
        logo.translationY = dp * 12
        logo.animate().alpha(1f).translationY(0f)
            .setStartDelay(120).setDuration(450).setInterpolator(DecelerateInterpolator()).start()
    }

    override fun onResume() {
        super.onResume()

        val app = MovixApp.instance
        val session = app.container
        // Runs on every resume, hiding any previous error before the reload starts.
        showLoading()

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
        // Stops the pending delayed fade-in so the indicator cannot appear over the error.
        loading.animate().cancel()
        loading.setAlpha(0f)
        super.showErrorMessage(message, retryAction)
    }
}
