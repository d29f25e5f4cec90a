/*
 * Base for the Robolectric tests that start as a returning user. Before each test it starts a
 * StubServer on the stubs/data directory, points ApiClient at it and marks the language as chosen;
 * after each test it stops the server. startOnTheMainScreen then launches an AppRun and waits for
 * MainActivity and a ready rewarded ad, which the subclasses need before their first tap.
 */
package com.valbebex.app

import ads.mediation.AdUnitProvider
import app.network.client.ApiClient
import app.network.client.KeyValueStore
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import stubserver.AppRoutes
import stubserver.StubServer
import java.nio.file.Paths

/**
 * Tests of the app from a return start (a language was chosen before) against the stand-in backend
 * and its served data (stubs/data), which starts before each test; the app is pointed at it.
 */
abstract class ReturnStart {
    /**
     * Set anew by every startServer, so subclasses can read what the running server received.
     */
    protected lateinit var server: StubServer

    @Before
    fun startServer() {
        server = AppRoutes.register(StubServer(Paths.get("stubs/data"))).start()
        // Set before any launch, so the app's requests reach this test's server.
        ApiClient.baseUrl = server.url()
        KeyValueStore.setLanguageChosen(true) // as the language picker leaves it
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Starts [run] and lets it reach the main screen (the daily sign-in dialog comes over it) with the rewarded ad loaded. */
    protected fun startOnTheMainScreen(run: AppRun = AppRun()): AppRun {
        run.launch()
        // Fails the test at once if the main screen never comes on top, instead of going on to
        // wait for the ad.
        assertTrue(run.runUntilOnTop(MainActivity::class.java))
        // the ad SDK starts after the config and loads its ads one after another (MediationManager.scheduleAdLoads)
        assertTrue(run.runUntil { AdUnitProvider.getInstance().isReady })
        return run
    }
}
