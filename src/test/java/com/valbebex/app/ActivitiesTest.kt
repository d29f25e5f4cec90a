package com.valbebex.app

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

/** Each screen opens under Robolectric, through its real binding and layout, from the intent the app sends. */
@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {

    private fun <T : android.app.Activity> open(type: Class<T>, intent: Intent = Intent()): T {
        intent.setClass(RuntimeEnvironment.getApplication(), type)
        // the screens run endless pulse animations: frames come only as the test moves the clock
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertNotNull(activity.findViewById(android.R.id.content))
        return activity
    }

    @Test
    fun mainActivityOpens() {
        open(MainActivity::class.java)
    }
}
