/*
 * Binds a preference screen, inflated from an XML resource, to the account settings that
 * SettingsViewModel loads, and sends each checkbox change back to the server through that model.
 * At load, the observed settings object sets each checkbox's checked state. Change listeners then
 * send each toggle with its key and undo it when the server refuses or the call fails. The other
 * preferences only navigate, open a store page or show confirmation dialogs. Disabling, deleting
 * or logging out all clear the stored session key, move to the login destination and finish the
 * host activity.
 */
package com.fennovio.curiousapp.features.preferences.settings.fragment

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.api.response.MeResponse
import com.fennovio.curiousapp.features.preferences.settings.viewmodel.SettingsViewModel
import com.fennovio.curiousapp.service.AnalyticsService
import com.fennovio.curiousapp.service.SharedPreferencesService
import com.fennovio.curiousapp.service.SnackBarService
import com.fennovio.curiousapp.shared.util.SharedUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Obtained through Koin, so the fragment neither builds nor owns its dependencies. The three
     * services below resolve lazily on first use.
     */
    private val model by viewModel<SettingsViewModel>()
    private val snackBarService by inject<SnackBarService>()
    private val analyticsService by inject<AnalyticsService>()
    private val sharedPreferencesService by inject<SharedPreferencesService>()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run before setUpViewModel. Every later findPreference lookup needs these
        // preferences in the hierarchy. A key that is not there makes the lookup return null, and
        // that preference's setup is skipped without error.
        addPreferencesFromResource(R.xml.preferences)
        setUpViewModel()
    }

    private fun setUpViewModel() {
        // Uses the fragment as lifecycle owner. Each emission applies the checked states again and
        // attaches new listeners. A null value is treated as a failed load: only an error snackbar
        // appears, and no preference gets a value or a listener.
        model.get().observe(this) {
            if (it != null) {
                setUpPreferences(it.settings)
            } else {
                snackBarService.showErrorSnackBar()
            }
        }
    }

    private fun setUpPreferences(settings: MeResponse.Settings) {
        // Only the general, security and account sections read server values. The last two
        // sections only attach click listeners, so they have no data to wait for.
        setUpGeneralPreferences(settings)
        setUpSecurityPreferences(settings)
        setUpAccountPreferences(settings)
        setUpDataProtectionPreferences()
        setUpAboutUsPreferences()
    }

    // Setup General Preferences

    private fun setUpGeneralPreferences(settings: MeResponse.Settings) {
        // Each call pairs a server flag with a preference key. setUpCheckboxPreference also sends
        // that same key string as the setting name when the box changes.
        setUpCheckboxPreference(
            settings.hideFollowStats,
            getString(R.string.pref_key_hidefollowstats)
        )
        setUpCheckboxPreference(
            settings.showTwitter,
            getString(R.string.pref_key_show_twitter)
        )
        setUpCheckboxPreference(
            settings.showFacebook,
            getString(R.string.pref_key_show_facebook)
        )
        setUpCheckboxPreference(
            settings.twShareHashtag,
            getString(R.string.pref_key_tw_share_hashtag)
        )
    }

    // Setup Security Preferences

    private fun setUpSecurityPreferences(settings: MeResponse.Settings) {
        setUpCheckboxPreference(
            settings.allowAnon,
            getString(R.string.pref_key_allowanon)
        )
        // Placed among the security checkboxes because it also turns the two account-age
        // checkboxes on or off.
        setUpOnlyAccountCheckboxPreference(settings)
        setUpCheckboxPreference(
            settings.profanityFilterModerate,
            getString(R.string.pref_key_profanity_filter_moderate)
        )
        setUpCheckboxPreference(
            settings.profanityFilterStrict,
            getString(R.string.pref_key_profanity_filter_strict)
        )
        setUpWordBlacklistPreference()
        setUpBlockedPostsPreference()
        setUpBlockedUsersPreference()
        setUpActiveSessionsPreference()
    }

    private fun setUpWordBlacklistPreference() {
        // Returning true from the click listener marks the click as handled. Each of these four
        // entries only navigates to its own destination.
        findPreference<Preference>(getString(R.string.pref_key_word_blacklist))?.setOnPreferenceClickListener {
            findNavController().navigate(R.id.navigation_word_blacklist)
            true
        }
    }

    private fun setUpBlockedPostsPreference() {
        findPreference<Preference>(getString(R.string.pref_key_blocked_posts))?.setOnPreferenceClickListener {
            findNavController().navigate(R.id.navigation_blocked_posts)
            true
        }
    }

    private fun setUpBlockedUsersPreference() {
        findPreference<Preference>(getString(R.string.pref_key_blocked_users))?.setOnPreferenceClickListener {
            findNavController().navigate(R.id.navigation_blocked_users)
            true
        }
    }

    private fun setUpActiveSessionsPreference() {
        findPreference<Preference>(getString(R.string.pref_key_active_sessions))?.setOnPreferenceClickListener {
            findNavController().navigate(R.id.navigation_active_sessions)
            true
        }
    }

    // Setup Account Preferences

    private fun setUpAccountPreferences(settings: MeResponse.Settings) {
        setUpCheckboxPreference(
            settings.unfollowNotificationsOptOut,
            getString(R.string.pref_key_unfollow_notifications_optout)
        )
        setUpCheckboxPreference(
            settings.dailyQuestionsOptOut,
            getString(R.string.pref_key_daily_questions_optout)
        )
        setUpDisableAccountPreference()
        setUpDeleteAccountPreference()
        setUpLogoutAccountPreference()
    }

    private fun setUpDisableAccountPreference() {
        findPreference<Preference>(getString(R.string.pref_key_disable_account))?.setOnPreferenceClickListener {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.disable_account_question)
                setMessage(R.string.disable_account_message)
                // The request goes out with the session key; the session is cleared and the
                // activity finished once the server has answered, after the result snackbar.
                setPositiveButton(R.string.yes) { _, _ ->
                    model.deactivateAccount({
                        // The server's answer is passed along with both message ids, so the
                        // snackbar service shows either the success or the error text.
                        snackBarService.showSnackBarWithResult(it, R.string.account_disabled, R.string.error)
                        endSession()
                    }, {
                        snackBarService.showErrorSnackBar()
                        endSession()
                    })
                }
                setNegativeButton(R.string.no) { dialog, _ ->
                    dialog.cancel()
                }
            }.create().show()
            true
        }
    }

    private fun setUpDeleteAccountPreference() {
        findPreference<Preference>(getString(R.string.pref_key_delete_account))?.setOnPreferenceClickListener {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.delete_account_question)
                setMessage(R.string.delete_account_message)
                // Same flow as disabling: the local session ends once the server has answered,
                // whatever it returns.
                setPositiveButton(R.string.yes) { _, _ ->
                    model.deleteAccount({
                        snackBarService.showSnackBarWithResult(it, R.string.account_deleted, R.string.error)
                        endSession()
                    }, {
                        snackBarService.showErrorSnackBar()
                        endSession()
                    })
                }
                setNegativeButton(R.string.no) { dialog, _ ->
                    dialog.cancel()
                }
            }.create().show()
            true
        }
    }

    /**
     * Clears only the session key. Logout also clears the username and cookies. Navigation to
     * login runs before the activity finishes, and both need the fragment to still be attached
     * when the server callback arrives.
     */
    private fun endSession() {
        sharedPreferencesService.sessionKey = null
        findNavController().navigate(R.id.navigation_login)
        requireActivity().finish()
    }

    private fun setUpLogoutAccountPreference() {
        findPreference<Preference>(getString(R.string.pref_key_logout))?.setOnPreferenceClickListener {
            AlertDialog.Builder(requireActivity()).apply {
                setTitle(R.string.logout_question)
                setPositiveButton(R.string.yes) { _, _ ->
                    sharedPreferencesService.sessionKey = null
                    sharedPreferencesService.username = null
                    SharedUtils.clearCookies()
                    findNavController().navigate(R.id.navigation_login)
                    requireActivity().finish()
                }
                setNegativeButton(R.string.no) { dialog, _ ->
                    dialog.cancel()
                }
            }.create().show()
            true
        }
    }

    // Setup Data Protection preferences

    private fun setUpDataProtectionPreferences() {
        setUpAskrProAndConsentPreferences()
    }

    private fun setUpAskrProAndConsentPreferences() {
        // Only the consent entry is wired here, even though the method name mentions more.
        findPreference<Preference>(getString(R.string.pref_key_firebase_consent))?.setOnPreferenceClickListener {
            requestConsentForFirebase()
            true
        }
    }

    private fun requestConsentForFirebase() {
        // Each way out of the dialog records a choice. Agree stores true. Disagree and cancelling
        // by back press or tapping outside store false. dialog.cancel() also fires the cancel
        // listener, so a disagree tap calls setConsent(false) twice.
        AlertDialog.Builder(requireActivity()).apply {
            setTitle(R.string.data_protection_consent)
            setMessage(R.string.data_protection_consent_message)
            setPositiveButton(R.string.agree) { _, _ ->
                analyticsService.setConsent(true)
            }
            setNegativeButton(R.string.disagree) { dialog, _ ->
                analyticsService.setConsent(false)
                dialog.cancel()
            }
            setOnCancelListener { dialog ->
                analyticsService.setConsent(false)
                dialog.cancel()
            }
        }.create().show()
    }

    // Setup About us preferences

    private fun setUpAboutUsPreferences() {
        setUpAboutPreference()
        setUpRateTheAppPreference()
        setUpPrivacyPolicyPreference()
        setUpTermsAndConditionsPreference()
        setUpLicensesPreference()
    }

    private fun setUpAboutPreference() {
        findPreference<Preference>(getString(R.string.pref_key_about))?.setOnPreferenceClickListener {
            // The "mode" argument tells the shared navigation_text destination which text to show.
            // The four entries in this section differ only in this value and their preference key.
            val bundle =
                Bundle().apply {
                    putString("mode", "about_us")
                }
            findNavController().navigate(R.id.navigation_text, bundle)
            true
        }
    }

    private fun setUpRateTheAppPreference() {
        findPreference<Preference>(getString(R.string.pref_key_rate_the_app))?.setOnPreferenceClickListener {
            // Needs the activity, not only a context, to open the store page from this screen.
            SharedUtils.openPlayStore(requireActivity())
            true
        }
    }

    private fun setUpPrivacyPolicyPreference() {
        findPreference<Preference>(getString(R.string.pref_key_privacy_policy))?.setOnPreferenceClickListener {
            // Same text destination as the About entry, selected by the privacy policy mode.
            val bundle =
                Bundle().apply {
                    putString("mode", "privacy_policy")
                }
            findNavController().navigate(R.id.navigation_text, bundle)
            true
        }
    }

    private fun setUpTermsAndConditionsPreference() {
        findPreference<Preference>(getString(R.string.pref_key_terms_and_conditions))?.setOnPreferenceClickListener {
            // Same text destination, selected by the terms and conditions mode.
            val bundle =
                Bundle().apply {
                    putString("mode", "terms_and_conditions")
                }
            findNavController().navigate(R.id.navigation_text, bundle)
            true
        }
    }

    private fun setUpLicensesPreference() {
        findPreference<Preference>(getString(R.string.pref_key_licenses))?.setOnPreferenceClickListener {
            // Same text destination, selected by the licenses mode.
            val bundle =
                Bundle().apply {
                    putString("mode", "licenses")
                }
            findNavController().navigate(R.id.navigation_text, bundle)
            true
        }
    }

    // General

    private fun setUpCheckboxPreference(value: Boolean, setting: String) {
        // The initial state is set before the listener is attached, and setting isChecked in code
        // does not trigger the change listener. The listener always returns true, so the box flips
        // at once and is undone later. Example: the user ticks a box and newValue is true. If the
        // server answers false, an error snackbar appears and isChecked becomes false again. A
        // value that is not Boolean sends nothing but is still accepted.
        findPreference<CheckBoxPreference>(setting)?.apply {
            isChecked = value
            setOnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    model.settings(
                        setting,
                        newValue,
                        {
                            // The first callback receives the server's yes or no. The second
                            // callback runs when the call itself fails, and it also undoes the
                            // change.
                            if (it) {
                                snackBarService.showSnackBar(R.string.settings_changed)
                            } else {
                                snackBarService.showSnackBar(R.string.error)
                                isChecked = !newValue
                            }
                        },
                        {
                            snackBarService.showErrorSnackBar()
                            isChecked = !newValue
                        }
                    )
                }
                true
            }
        }
    }

    private fun setUpOnlyAccountCheckboxPreference(settings: MeResponse.Settings) {
        // Handled separately because its value gates the two account-age checkboxes. The request
        // sends the literal key "only_account", not the resource string used for this lookup.
        val existingPref = findPreference<CheckBoxPreference>(getString(R.string.pref_key_only_account))
        existingPref?.apply {
            isChecked = settings.onlyAccount
            setOnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    model.settings(
                        "only_account",
                        newValue,
                        {
                            if (it) {
                                snackBarService.showSnackBar(R.string.settings_changed)
                                // On success the dependent checkboxes follow the new value. On
                                // refusal or failure, both this box and the dependents go back to
                                // the previous value.
                                controlOnlyAccountCheckboxes(settings, newValue)
                            } else {
                                snackBarService.showSnackBar(R.string.error)
                                isChecked = !newValue
                                controlOnlyAccountCheckboxes(settings, !newValue)
                            }
                        },
                        {
                            isChecked = !newValue
                            controlOnlyAccountCheckboxes(settings, !newValue)
                            snackBarService.showErrorSnackBar()
                        }
                    )
                }
                true
            }
        }
        // Runs even when the only-account preference is missing. The dependents then follow the
        // server value from the load.
        controlOnlyAccountCheckboxes(settings, settings.onlyAccount)
    }

    /**
     * When the option is on, this sets both dependents again from the settings snapshot taken at
     * load, attaches their listeners and enables them. So turning it back on restores the loaded
     * values, not values changed since then. When it is off, they are only disabled and keep their
     * checked state. Inside each apply block, setUpCheckboxPreference does its own lookup. The
     * receiver matters only for isEnabled.
     */
    private fun controlOnlyAccountCheckboxes(settings: MeResponse.Settings, onlyAccount: Boolean) {
        val existingOptionPrefWeek = findPreference<CheckBoxPreference>(getString(R.string.pref_key_only_account_older_week))
        val existingOptionPrefMonth = findPreference<CheckBoxPreference>(getString(R.string.pref_key_only_account_older_month))

        if (onlyAccount) {
            existingOptionPrefWeek?.apply {
                setUpCheckboxPreference(
                    settings.onlyAccountOlderWeek,
                    getString(R.string.pref_key_only_account_older_week)
                )
                isEnabled = true
            }
            existingOptionPrefMonth?.apply {
                setUpCheckboxPreference(
                    settings.onlyAccountOlderMonth,
                    getString(R.string.pref_key_only_account_older_month)
                )
                isEnabled = true
            }
        } else {
            existingOptionPrefWeek?.apply {
                isEnabled = false
            }
            existingOptionPrefMonth?.apply {
                isEnabled = false
            }
        }
    }
}
