package app.album

import Actions.BooleanPairCallback
import ads.mediation.MediationManager
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.chat.ui.MainPageUtils
import app.databinding.DetailDataBinding
import app.gallery.NavigationHelper as AdUtils
import app.gallery.ConfigStore
import app.gallery.GalleryConfig
import app.gallery.TextHelper
import app.network.client.KeyValueStore as AppPrefs
import com.valbebex.app.LanguageActivity
import com.valbebex.app.dialog.SignDialog
import kotlin.jvm.internal.Ref
import callback.ResultCallback

class SettingsFragment : Fragment() {
    private lateinit var binding: DetailDataBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DetailDataBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.coverIdText = GalleryConfig.getCoverIdText()
        binding.versionText.text = "" + ConfigStore.getVersionName()
        binding.versionText.setOnClickListener { v -> onVersionClick(this, v) }

        AdUtils.setDebouncedClickListener(binding.languageText) { v -> onLanguageClick(this, v) }
        AdUtils.setDebouncedClickListener(binding.shareText) { v -> onShareClick(this, v) }
        AdUtils.setDebouncedClickListener(binding.signText) { v -> onSignClick(this, v) }
        AdUtils.setDebouncedClickListener(binding.emailText) { v ->
            onEmailClick(this, v, binding)
        }
        AdUtils.setDebouncedClickListener(binding.websiteText) { v ->
            onWebsiteClick(this, v, binding)
        }
    }

    companion object {

        private var versionClickCount = 0

        private fun onLanguageClick(fragment: SettingsFragment, view: View) {
            AdUtils.logEventWithParams(TextHelper.decodeText("", ""), null)
            AdUtils.showInterstitialFromFragment(fragment, true) {
                openLanguageActivity(fragment)
            }

        }

        private fun openLanguageActivity(fragment: SettingsFragment) {
            GalleryConfig.autoPlay = false
            AdUtils.openFragmentActivity(fragment, LanguageActivity::class.java)
        }

        private fun onShareClick(fragment: SettingsFragment, view: View) {
            AdUtils.logEventWithParams(TextHelper.decodeText("", ""), null)
            AdUtils.showInterstitialFromFragment(fragment, false) {
                shareApp(fragment)
            }
        }

        private fun shareApp(fragment: SettingsFragment) {
            val shareIntent = Intent()
            shareIntent.setAction(TextHelper.decodeText("", ""))
            shareIntent.putExtra(TextHelper.decodeText("", ""), GalleryConfig.getDetailText())
            shareIntent.setType(TextHelper.decodeText("", ""))
            fragment.startActivity(Intent.createChooser(shareIntent, ""))

        }

        private fun onSignClick(fragment: SettingsFragment, view: View) {
            AdUtils.logEventWithParams(TextHelper.decodeText("", ""), null)
            val ref = Ref.ObjectRef<Dialog>()
            val lastDateStamp = AppPrefs.getLastSignTime()
            // Only one sign-in per day; otherwise show the "already signed" dialog
            if (!MainPageUtils.isSameDay(lastDateStamp)) {
                AdUtils.logEventWithParams(TextHelper.decodeText("", ""), null)
                val dialog = SignDialog(
                    fragment.requireContext(),
                    1,
                    GalleryConfig.getDefaultRetry(),
                    BooleanPairCallback { adLoaded, checkAdImmediately ->
                        onSignRequest(
                            fragment,
                            ref,
                            adLoaded,
                            checkAdImmediately
                        )
                    }) as Dialog
                ref.element = dialog
                dialog.show()
                AppPrefs.setLastSignTime(System.currentTimeMillis())
            } else {
                SignDialog(
                    fragment.requireContext(),
                    2,
                    0,
                    BooleanPairCallback { adLoaded, checkAdImmediately ->
                        onSignConfirmed(
                            fragment,
                            adLoaded,
                            checkAdImmediately
                        )
                    }).show()
            }
        }

        private fun onSignRequest(
            fragment: SettingsFragment,
            ref: Ref.ObjectRef<Dialog>,
            adLoaded: Boolean,
            checkAdImmediately: Boolean
        ) {
            val resultCallback = SignCallback(ref, fragment)
            if (adLoaded) {
                AdUtils.requestAdWithFallback(fragment.requireActivity(), resultCallback)
            } else {
                AdUtils.showInterstitialFromFragment(fragment, false) {
                    showSignDialog(
                        checkAdImmediately,
                        fragment
                    )
                }
            }
        }

        private fun showSignDialog(checkAdImmediately: Boolean, fragment: SettingsFragment) {
            if (checkAdImmediately) {
                AdUtils.logEventWithParams(TextHelper.decodeText("", ""), null)
                val retryLimit = GalleryConfig.thumbSize
                val prefs = AppPrefs
                prefs.setDiamonds(prefs.getDiamonds() + retryLimit)
                AdUtils.logEventWithParams(TextHelper.decodeText("", ""), null)
                SignDialog(
                    fragment.requireContext(),
                    3,
                    retryLimit,
                    BooleanPairCallback { adLoaded, checkAdImmediately ->
                        onSignResult(fragment, adLoaded, checkAdImmediately)
                    }).show()
            }

        }

        private fun onSignResult(
            fragment: SettingsFragment,
            adLoaded: Boolean,
            checkAdImmediately: Boolean
        ) {
            AdUtils.showInterstitialFromFragment(fragment, false, null)
        }

        private fun onSignConfirmed(
            fragment: SettingsFragment,
            adLoaded: Boolean,
            checkAdImmediately: Boolean
        ) {
            AdUtils.showInterstitialFromFragment(fragment, false, null)
        }

        // Tapping the version text 8 times opens the mediation debugger
        private fun onVersionClick(fragment: SettingsFragment,view: View) {
            versionClickCount++
            val activity = fragment.requireActivity()
            if (versionClickCount >= 8) {
                versionClickCount = 0
                MediationManager.getInstance().showMediationDebugger(activity)
            }

        }

        private fun onWebsiteClick(fragment: SettingsFragment,view: View, binding: DetailDataBinding) {
            AdUtils.logEventWithParams(TextHelper.decodeText("", ""), null)
            AdUtils.showInterstitialFromFragment(fragment, false) {
                openWebsite(binding,fragment)
            }
        }

        private fun openWebsite(binding: DetailDataBinding, fragment: SettingsFragment) {
            try {
                val intent = Intent(
                    TextHelper.decodeText("", ""),
                    Uri.parse(
                        GalleryConfig.configText
                    )
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                fragment.startActivity(intent)
            } catch (th: Throwable) {
            }
        }

        private fun onEmailClick(fragment: SettingsFragment,view: View, binding: DetailDataBinding) {
            AdUtils.logEventWithParams(TextHelper.decodeText("", ""), null)
            AdUtils.showInterstitialFromFragment(
                fragment,
                false
            ) {
                sendFeedbackEmail(
                    binding,
                    fragment, )
            }
        }

        private fun sendFeedbackEmail(binding: DetailDataBinding, fragment: SettingsFragment,) {
            val shareIntent = Intent(TextHelper.decodeText("", ""))
            shareIntent.setData(Uri.parse("mailto:${GalleryConfig.detailUrl}"))
            shareIntent.putExtra(
                TextHelper.decodeText("", ""),
                "" + GalleryConfig.getCoverIdText()
            )
            try {
                fragment.startActivity(Intent.createChooser(shareIntent, ""))
            } catch (th: Throwable) {
            }
        }
    }

    class SignCallback(
        private val ref: Ref.ObjectRef<Dialog>,
        private val fragment: SettingsFragment
    ) : ResultCallback<String> {
        override fun onFailure(result: String) {
            onSignCancelled(result as String)
        }

        override fun onSuccess(result: String) {
            handleSignSuccess(result as String)
        }

        fun onSignCancelled(value: String) {}
        fun handleSignSuccess(value: String) {
            AdUtils.logEventWithParams(TextHelper.decodeText("", ""), null)
            val kvStore = AppPrefs
            kvStore.setDiamonds(kvStore.getDiamonds() + GalleryConfig.getDefaultRetry())
            (ref.element as SignDialog?)?.dismiss()
            AdUtils.logEventWithParams(TextHelper.decodeText("", ""), null)
            SignDialog(
                fragment.requireContext(),
                3,
                GalleryConfig.getDefaultRetry(),
                BooleanPairCallback { _, _ -> }
            ).show()
        }

    }
}
