/*
 * Opens each of the app's activities under Robolectric and checks only that it comes up with a
 * content view. open points the intent at the given class, pauses frame callbacks, runs the
 * activity through setup and lets the main looper run 100 ms of posted work. Screens that show a
 * card, a story or an image first get gallery config entries from withConfig, matched by the ids
 * their intents carry.
 */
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
        // The caller's intent keeps its action and extras; only its target class is set here.
        intent.setClass(RuntimeEnvironment.getApplication(), type)
        // the screens run endless pulse animations: frames come only as the test moves the clock
        ShadowChoreographer.setPaused(true)
        // setup takes the activity through create, start, post-create, resume and visible, so both
        // its layout and its binding run.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Runs what the screen posted to the main looper in its first 100 ms, so work deferred
        // from onCreate also runs before the check.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertNotNull(activity.findViewById(android.R.id.content))
        return activity
    }

    @Test
    fun mainActivityOpens() {
        open(MainActivity::class.java)
    }

    /**
     * A config with a card (id 1) and a story (id 2). Its field names are hidden (blank), so the test puts
     * the two into the config's lists as its loader would.
     */
    private fun withConfig() {
        app.gallery.GalleryConfig.listUrl = "{}"
        app.gallery.GalleryConfig.cardItems.add(app.gallery.RoleItem(1))
        app.gallery.GalleryConfig.storyItems.add(app.gallery.StoryBean(roleId = 2))
    }

    @Test
    fun loginActivityOpens() {
        open(LoginActivity::class.java, Intent(Intent.ACTION_MAIN))
    }

    @Test
    fun languageActivityOpensFromTheSplash() {
        open(LanguageActivity::class.java, Intent().putExtra("", true))
    }

    @Test
    fun stepActivityOpens() {
        open(StepActivity::class.java)
    }

    @Test
    fun detailActivityOpensForACard() {
        withConfig()
        // Id 1 matches the card that withConfig added.
        open(DetailActivity::class.java, Intent().putExtra("", 1))
    }

    @Test
    fun messageActivityOpensForACard() {
        withConfig()
        open(MessageActivity::class.java, Intent().putExtra("", 1))
    }

    @Test
    fun storyMessageActivityOpensForAStory() {
        withConfig()
        // Id 2 matches the story's roleId.
        open(StoryMessageActivity::class.java, Intent().putExtra("", 2))
    }

    @Test
    fun previewActivityOpensForAnImage() {
        withConfig()
        open(PreviewActivity::class.java, Intent().putExtra("", "https://example.invalid/1.jpg"))
    }
}
