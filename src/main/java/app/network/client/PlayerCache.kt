/*
 * Keeps one disk-backed media cache and one shared ExoPlayer for the process, so videos can be
 * fetched ahead of time and then played from disk. initCache must run first. preloadUrls hands
 * each URL to a three-thread pool that streams it through a CacheDataSource into the SimpleCache.
 * playCached reads through the same cache and goes to HTTP for anything not yet stored. The cache,
 * the set of finished URLs and the lazily built player are shared by all callers.
 */
package app.network.client

import app.gallery.TextHelper
import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import java.io.File
import java.util.concurrent.Executors

object PlayerCache {

    /**
     * Created once by initCache, and touching it before then throws
     * UninitializedPropertyAccessException, which is why the public entry points check initialized
     * first.
     */
    private lateinit var cache: SimpleCache
    private var player: ExoPlayer? = null

    /**
     * Pool threads write to this set while the caller's thread reads it, hence the synchronized
     * wrapper; a URL is added only after its download completes without an exception.
     */
    private val preloadedUrls = java.util.Collections.synchronizedSet(mutableSetOf<String>())
    private var initialized = false

    private val executor = Executors.newFixedThreadPool(3)

    fun initCache(context: Context) {
        if (initialized) return

        val cacheDir = File(context.cacheDir, TextHelper.decodeText("", ""))

        // Once stored content passes 512 * 1024 * 1024 bytes, the least recently used spans are
        // evicted to make room.
        val cacheEvictor = LeastRecentlyUsedCacheEvictor(
            512 * 1024 * 1024 // 512MB
        )

        val dbProvider = StandaloneDatabaseProvider(context)

        cache = SimpleCache(
            cacheDir,
            cacheEvictor,
            dbProvider
        )

        initialized = true
    }

    fun preloadUrls(urls: List<String>) {
        urls.forEach {
            preloadUrl(it)
        }
    }

    private fun preloadUrl(url: String) {

        if (!initialized)
            throw IllegalStateException(TextHelper.decodeText("", ""))

        // Only URLs whose download has already finished are skipped here.
        if (preloadedUrls.contains(url))
            return

        executor.execute {
            cacheUrl(url)
        }
    }

    private fun cacheUrl(url: String) {
        try {
            val dataSpec = androidx.media3.datasource.DataSpec(Uri.parse(url))

            val upstreamFactory = DefaultHttpDataSource.Factory()
            val cacheDataSourceFactory = CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)

            val dataSource = cacheDataSourceFactory.createDataSource()
            val cacheWriter = CacheWriter(
                dataSource,
                dataSpec,
                null  // no temporary buffer
            ) { _, _, _ ->
            }

            // Blocks this pool thread until the whole resource is in the cache; parts already
            // stored are read from disk rather than downloaded again.
            cacheWriter.cache()

            preloadedUrls.add(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playCached(context: Context, url: String, playerView: PlayerView) {

        if (!initialized)
            throw IllegalStateException(TextHelper.decodeText("", ""))

        // Builds the shared player on first use, while later calls reuse it and replace its media.
        initPlayer(context)

        val upstreamFactory = DefaultHttpDataSource.Factory()

        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(upstreamFactory)

        val mediaSource =
            ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                .createMediaSource(
                    MediaItem.fromUri(url)
                )

        player!!.setMediaSource(mediaSource)
        player!!.prepare()
        player!!.play()

        playerView.player = player
    }

    private fun initPlayer(context: Context) {
        if (player == null) {
            player = ExoPlayer.Builder(context).build()
            // Loops the single media item endlessly.
            player!!.repeatMode = Player.REPEAT_MODE_ONE
        }
    }
}
