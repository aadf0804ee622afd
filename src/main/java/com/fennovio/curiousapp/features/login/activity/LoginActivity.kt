/*
 * Runs a Twitter OAuth sign-in. A button opens an analytics consent dialog, and any answer starts
 * login. The view model then supplies an OAuth key, and a WebView loads the Twitter verification
 * page. The redirect is parsed for the verifier, which is exchanged with the auth key for a
 * session key. That key is stored before the username is fetched and the main screen opens.
 * Spinner, content frame and WebView visibility are set by hand at each step, so what shows
 * depends on the order these callbacks fire.
 */
package com.fennovio.curiousapp.features.login.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.api.response.LoginResponse
import com.fennovio.curiousapp.base.activity.BaseActivity
import com.fennovio.curiousapp.databinding.ActivityLoginBinding
import com.fennovio.curiousapp.features.login.viewmodel.LoginViewModel
import com.fennovio.curiousapp.features.main.activity.MainActivity
import com.fennovio.curiousapp.shared.util.SharedUtils
import com.fennovio.curiousapp.shared.util.UrlUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : BaseActivity() {

    private lateinit var binding: ActivityLoginBinding

    /**
     * Resolved through Koin; its oauthVerifier, username and getSessionKey LiveData drive every
     * later step of the flow.
     */
    private val model: LoginViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Login never starts here directly: each way of closing the consent dialog, agree,
        // disagree or cancel, ends in initializeLogin.
        binding.loginTwitterBt.setOnClickListener {
            requestConsentForFirebase()
        }
    }

    private fun initializeLogin() {
        setUpUi()
        // The spinner is shown before subscribing, so it covers the screen until the OAuth key or
        // an error arrives.
        setUpViewModel()
    }

    private fun setUpUi() {
        showLoading()
    }

    private fun setUpViewModel() {
        // A null key means the fetch failed, so the login button returns with an error snackbar
        // instead of the WebView.
        model.oauthVerifier.observe(this) { oauthVerifier ->
            if (oauthVerifier != null) {
                onFetchOauthVerifier(oauthVerifier)
            } else {
                onFetchError()
            }
        }
    }

    private fun showLoading() {
        binding.contentFrame.visibility = View.GONE
        binding.loadingIndicatorPb.visibility = View.VISIBLE
    }

    private fun showContent() {
        binding.contentFrame.visibility = View.VISIBLE
        binding.loadingIndicatorPb.visibility = View.GONE
    }

    private fun finishLogin(sessionkey: String) {
        analyticsService.tagLogin()
        // The session key is saved before the username observer is attached, so it is already
        // stored when MainActivity starts.
        sharedPreferencesService.sessionKey = sessionkey
        model.username.observe(this) { username ->
            if (username != null) {
                sharedPreferencesService.username = username
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.connectivity_error),
                    Toast.LENGTH_SHORT
                ).show()
                // Reset
                sharedPreferencesService.sessionKey = null
                // The launcher intent with CLEAR_TOP relaunches the app from its entry screen
                // after the session key was cleared, so the user starts login over.
                val restartIntent = packageManager
                    .getLaunchIntentForPackage(packageName)
                restartIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(restartIntent)
            }
        }
    }

    private fun onFetchStart() {
        showLoading()
    }


    private fun onFetchOauthVerifier(oauthKey: LoginResponse.OauthKey) {
        val authkey = oauthKey.authkey
        val webview = binding.webView

        // Cache, history, form data, the stored session, the username and cookies are wiped so an
        // earlier Twitter account is not reused.
        webview.clearCache(true)
        webview.clearHistory()
        webview.clearFormData()
        sharedPreferencesService.sessionKey = null
        sharedPreferencesService.username = null
        SharedUtils.clearCookies()
        // The client is installed before loadUrl below so that the first page load is already
        // watched.
        webview.webViewClient = object : WebViewClient() {
            // This runs for every finished page; Twitter's own pages match neither branch and are
            // left alone.
            override fun onPageFinished(webView: WebView, url: String) {
                binding.loadingIndicatorPb.visibility = View.GONE
                binding.webView.visibility = View.VISIBLE
                when {
                    url.contains("curiouscat") -> {
                        // For example, a callback URL ending in ?oauth_verifier=abc yields "abc".
                        // A callback without that parameter yields null, which is treated as a
                        // declined login.
                        val oauthVerifier = Uri.parse(url).getQueryParameter("oauth_verifier")
                        if (oauthVerifier == null || oauthVerifier == "") {
                            webview.visibility = View.GONE
                            Snackbar.make(
                                findViewById(android.R.id.content),
                                getString(R.string.need_login),
                                Snackbar.LENGTH_LONG
                            ).show()
                            showContent()
                        } else {
                            val sessionkey = model.getSessionKey(oauthVerifier, authkey)
                            // Every callback page that carries a verifier registers a new observer
                            // tied to this activity's lifecycle.
                            sessionkey.observe(this@LoginActivity) { sessionKey ->
                                onFetchStart()
                                if (sessionKey != null) {
                                    finishLogin(sessionKey)
                                } else {
                                    onFetchError()
                                }
                            }
                            // The WebView is hidden and the spinner shown while the session key
                            // request is pending.
                            webView.visibility = View.GONE
                            binding.loadingIndicatorPb.visibility = View.VISIBLE
                        }
                    }
                    // A page that is neither the callback nor Twitter counts as a left login, so
                    // the button screen returns.
                    !url.contains("twitter") -> {
                        webview.visibility = View.GONE
                        Snackbar.make(
                            findViewById(android.R.id.content),
                            getString(R.string.need_login),
                            Snackbar.LENGTH_LONG
                        ).show()
                        showContent()
                    }
                }
            }
        }
        val oauthToken = oauthKey.oauthToken
        val url = UrlUtils.buildUrlForTwitterVerification(oauthToken)
        binding.webView.visibility = View.VISIBLE
        // loadUrl takes a String, so the built URL is converted here.
        webview.loadUrl(url.toString())
    }

    private fun onFetchError() {
        // This resets the spinner and content frame but leaves the WebView's visibility as it was.
        binding.loadingIndicatorPb.visibility = View.GONE
        binding.contentFrame.visibility = View.VISIBLE
        snackBarService.showErrorSnackBar()
    }

    private fun requestConsentForFirebase() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(R.string.data_protection_consent)
        dialogBuilder.setMessage(R.string.data_protection_consent_message)

        // Consent only switches analytics on or off; login proceeds the same way after either
        // choice.
        dialogBuilder.setPositiveButton(R.string.agree) { _, _ ->
            analyticsService.setConsent(true)
            initializeLogin()
        }
            .setNegativeButton(R.string.disagree) { dialog, _ ->
                analyticsService.setConsent(false)
                // dismiss, not cancel: the cancel listener would record consent and start login again
                dialog.dismiss()
                initializeLogin()
            }
            .setOnCancelListener { dialog ->
                analyticsService.setConsent(false)
                dialog.cancel()
                initializeLogin()
            }
        // Create the AlertDialog object and show it
        dialogBuilder.show()
    }
}
