/*
 * Builds the settings screen. Most rows log an event, show an interstitial, then open the language
 * screen, a share chooser, a web page or a feedback email. The daily check-in flow runs through
 * SignDialog. The first tap on a new day records the time and offers a reward. The reward is
 * granted either after a rewarded ad, through SignCallback, or after an interstitial and a claim
 * dialog, and both paths add diamonds in KeyValueStore. Click handlers live in the companion
 * object and take the fragment explicitly, so any state they keep is shared across instances.
 */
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
import app.databinding.FragmentSettingsBinding
import app.gallery.NavigationHelper
import app.gallery.ConfigStore
import app.gallery.GalleryConfig
import app.gallery.TextHelper
import app.network.client.KeyValueStore
import com.valbebex.app.LanguageActivity
import com.valbebex.app.dialog.SignDialog
import kotlin.jvm.internal.Ref
import callback.ResultCallback

class SettingsFragment : Fragment() {
    /**
     * Assigned in onCreateView, which the fragment lifecycle runs before onViewCreated reads it;
     * no handler can fire before that.
     */
    private lateinit var binding: FragmentSettingsBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // coverIdText is a data-binding variable, and the same text is reused as the email extra
        // in sendFeedbackEmail.
        binding.coverIdText = GalleryConfig.getCoverIdText()
        binding.versionText.text = "" + ConfigStore.getVersionName()
        // A plain listener, not the debounced helper, so every rapid tap counts toward the eight
        // needed in onVersionClick.
        binding.versionText.setOnClickListener { v -> onVersionClick(this, v) }

        NavigationHelper.setDebouncedClickListener(binding.languageText) { v -> onLanguageClick(this, v) }
        NavigationHelper.setDebouncedClickListener(binding.shareText) { v -> onShareClick(this, v) }
        NavigationHelper.setDebouncedClickListener(binding.signText) { v -> onSignClick(this, v) }
        // The binding is passed along to the email and website handlers, although their targets
        // come from GalleryConfig.
        NavigationHelper.setDebouncedClickListener(binding.emailText) { v ->
            onEmailClick(this, v, binding)
        }
        NavigationHelper.setDebouncedClickListener(binding.websiteText) { v ->
            onWebsiteClick(this, v, binding)
        }
    }

    companion object {

        /**
         * Lives in the companion, so the count spans all SettingsFragment instances and outlives a
         * single view. For example, five taps, then leaving and reopening settings, then three
         * more taps still reaches eight.
         */
        private var versionClickCount = 0

        private fun onLanguageClick(fragment: SettingsFragment, view: View) {
            NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""), null)
            // The language row is the only caller in this class that passes true as the second
            // argument; every other call passes false.
            NavigationHelper.showInterstitialFromFragment(fragment, true) {
                openLanguageActivity(fragment)
            }

        }

        private fun openLanguageActivity(fragment: SettingsFragment) {
            // autoPlay is cleared before the language screen is launched.
            GalleryConfig.autoPlay = false
            NavigationHelper.openFragmentActivity(fragment, LanguageActivity::class.java)
        }

        private fun onShareClick(fragment: SettingsFragment, view: View) {
            NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""), null)
            NavigationHelper.showInterstitialFromFragment(fragment, false) {
                shareApp(fragment)
            }
        }

        private fun shareApp(fragment: SettingsFragment) {
            val shareIntent = Intent()
            shareIntent.setAction(TextHelper.decodeText("", ""))
            shareIntent.putExtra(TextHelper.decodeText("", ""), GalleryConfig.getDetailText())
            shareIntent.setType(TextHelper.decodeText("", ""))
            // The chooser is given an empty title and wraps the share intent built above.
            fragment.startActivity(Intent.createChooser(shareIntent, ""))

        }

        private fun onSignClick(fragment: SettingsFragment, view: View) {
            NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""), null)
            // Holds the offer dialog so SignCallback can dismiss it later. The lambda captures the
            // ref before element is assigned at the dialog creation below, which is why a holder
            // is used instead of the dialog itself.
            val ref = Ref.ObjectRef<Dialog>()
            val lastDateStamp = KeyValueStore.getLastSignTime()
            // Only one sign-in per day; otherwise show the "already signed" dialog
            if (!MainPageUtils.isSameDay(lastDateStamp)) {
                NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""), null)
                val dialog = SignDialog(
                    fragment.requireContext(),
                    1,
                    GalleryConfig.getDefaultRetry(),
                    BooleanPairCallback { viaRewardedAd, claim ->
                        onSignRequest(
                            fragment,
                            ref,
                            viaRewardedAd,
                            claim
                        )
                    })
                ref.element = dialog
                dialog.show()
                // The time is stored when the offer is shown, not when a reward is claimed.
                // Closing the dialog without claiming still uses up that day's sign-in.
                KeyValueStore.setLastSignTime(System.currentTimeMillis())
            } else {
                // Mode 2 is shown with an amount of 0. Its callback ignores both flags and only
                // shows an interstitial.
                SignDialog(
                    fragment.requireContext(),
                    2,
                    0,
                    BooleanPairCallback { viaRewardedAd, claim ->
                        onSignConfirmed(
                            fragment,
                            viaRewardedAd,
                            claim
                        )
                    }).show()
            }
        }

        private fun onSignRequest(
            fragment: SettingsFragment,
            ref: Ref.ObjectRef<Dialog>,
            viaRewardedAd: Boolean,
            claim: Boolean
        ) {
            // A fresh callback is made on each request and carries the ref so the offer dialog can
            // be closed on success.
            val resultCallback = SignCallback(ref, fragment)
            if (viaRewardedAd) {
                // On the rewarded path, diamonds are added only in SignCallback.onSuccess. On the
                // other path, an interstitial runs first and then showSignDialog decides.
                NavigationHelper.requestAdWithFallback(fragment.requireActivity(), resultCallback)
            } else {
                NavigationHelper.showInterstitialFromFragment(fragment, false) {
                    showSignDialog(
                        claim,
                        fragment
                    )
                }
            }
        }

        private fun showSignDialog(claim: Boolean, fragment: SettingsFragment) {
            // When claim is false, nothing follows the interstitial and no diamonds are added.
            if (claim) {
                NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""), null)
                // This path grants thumbSize, while the rewarded path grants getDefaultRetry. For
                // example, a balance of 5 with thumbSize 10 becomes 15.
                val reward = GalleryConfig.thumbSize
                KeyValueStore.setDiamonds(KeyValueStore.getDiamonds() + reward)
                NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""), null)
                SignDialog(
                    fragment.requireContext(),
                    3,
                    reward,
                    BooleanPairCallback { viaRewardedAd, claim ->
                        onSignResult(fragment, viaRewardedAd, claim)
                    }).show()
            }

        }

        private fun onSignResult(
            fragment: SettingsFragment,
            viaRewardedAd: Boolean,
            claim: Boolean
        ) {
            // Both flags are ignored; the result dialog only leads to one more interstitial.
            NavigationHelper.showInterstitialFromFragment(fragment, false, null)
        }

        private fun onSignConfirmed(
            fragment: SettingsFragment,
            viaRewardedAd: Boolean,
            claim: Boolean
        ) {
            NavigationHelper.showInterstitialFromFragment(fragment, false, null)
        }

        // Tapping the version text 8 times opens the mediation debugger
        private fun onVersionClick(fragment: SettingsFragment,view: View) {
            versionClickCount++
            val activity = fragment.requireActivity()
            // The count resets to 0, so another eight taps are needed to reopen the debugger.
            if (versionClickCount >= 8) {
                versionClickCount = 0
                MediationManager.getInstance().showMediationDebugger(activity)
            }

        }

        private fun onWebsiteClick(fragment: SettingsFragment,view: View, binding: FragmentSettingsBinding) {
            NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""), null)
            NavigationHelper.showInterstitialFromFragment(fragment, false) {
                openWebsite(binding,fragment)
            }
        }

        private fun openWebsite(binding: FragmentSettingsBinding, fragment: SettingsFragment) {
            try {
                // If building or starting this view intent throws, for example because no activity
                // can handle the URI, the throwable is caught and the tap does nothing.
                val intent = Intent(
                    TextHelper.decodeText("", ""),
                    Uri.parse(
                        GalleryConfig.configText
                    )
                )
                // NEW_TASK lets the browser open in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                fragment.startActivity(intent)
            } catch (th: Throwable) {
            }
        }

        private fun onEmailClick(fragment: SettingsFragment,view: View, binding: FragmentSettingsBinding) {
            NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""), null)
            NavigationHelper.showInterstitialFromFragment(
                fragment,
                false
            ) {
                sendFeedbackEmail(
                    binding,
                    fragment, )
            }
        }

        private fun sendFeedbackEmail(binding: FragmentSettingsBinding, fragment: SettingsFragment,) {
            val shareIntent = Intent(TextHelper.decodeText("", ""))
            // The recipient comes from detailUrl, and the extra attached below carries the cover
            // id text.
            shareIntent.setData(Uri.parse("mailto:${GalleryConfig.detailUrl}"))
            shareIntent.putExtra(
                TextHelper.decodeText("", ""),
                "" + GalleryConfig.getCoverIdText()
            )
            try {
                // Any failure to start the chooser is swallowed in the same way as in openWebsite.
                fragment.startActivity(Intent.createChooser(shareIntent, ""))
            } catch (th: Throwable) {
            }
        }
    }

    /**
     * Receives the outcome of requestAdWithFallback for the rewarded check-in path and turns
     * success into diamonds plus a result dialog.
     */
    class SignCallback(
        private val ref: Ref.ObjectRef<Dialog>,
        private val fragment: SettingsFragment
    ) : ResultCallback<String> {
        override fun onFailure(result: String) {
            onSignCancelled(result)
        }

        override fun onSuccess(result: String) {
            handleSignSuccess(result)
        }

        /**
         * Failure leaves the balance and the offer dialog untouched.
         */
        fun onSignCancelled(value: String) {}
        fun handleSignSuccess(value: String) {
            NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""), null)
            // Adds getDefaultRetry, the same amount the offer dialog showed when it was created in
            // onSignClick.
            KeyValueStore.setDiamonds(KeyValueStore.getDiamonds() + GalleryConfig.getDefaultRetry())
            // Safe-call dismiss: the element is set before the dialog is shown, and the call
            // simply skips if it were still null.
            ref.element?.dismiss()
            NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""), null)
            // Mode 3 again, as in showSignDialog, but with a no-op callback, so closing it
            // triggers no interstitial.
            SignDialog(
                fragment.requireContext(),
                3,
                GalleryConfig.getDefaultRetry(),
                BooleanPairCallback { _, _ -> }
            ).show()
        }

    }
}
