/*
 * Lets the user edit their profile: it shows the current username, askbox text, avatar and banner
 * passed in the intent, sends text edits through EditProfileViewModel, and uploads picked images.
 * Current values live in the fields' hints, so an empty field means keep the current value. Each
 * image button opens a system chooser with its own request code, and onActivityResult uses that
 * code to decide whether the decoded, resized bitmap becomes the avatar or the banner. Results of
 * each model call come back through callbacks that show snackbars.
 */
package com.fennovio.curiousapp.features.editprofile.activity

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.fennovio.curiousapp.R
import com.fennovio.curiousapp.api.response.model.UserData
import com.fennovio.curiousapp.base.activity.BaseActivity
import com.fennovio.curiousapp.databinding.ActivityEditProfileBinding
import com.fennovio.curiousapp.features.editprofile.viewmodel.EditProfileViewModel
import com.fennovio.curiousapp.other.GlideApp
import com.fennovio.curiousapp.shared.util.BitmapUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.IOException

/**
 * Request codes for startActivityForResult; onActivityResult compares against them, so the two
 * must stay distinct from each other and from any other request code this activity uses.
 */
const val ACTION_PICK_IMAGE_FOR_PROFILE = 33
const val ACTION_PICK_IMAGE_FOR_BANNER = 34

class EditProfileActivity : BaseActivity() {

    private val model by viewModel<EditProfileViewModel>()
    private lateinit var binding: ActivityEditProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditProfileBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // The up arrow's press arrives as android.R.id.home in onOptionsItemSelected.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // All listeners and prefilling are set up inside this check, so without an intent the
        // buttons do nothing.
        if (intent != null) {
            val userData = intent.getParcelableExtra<UserData>("user")

            binding.changeProfilePicBt.setOnClickListener {
                val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
                photoPickerIntent.type = "image/*"
                startActivityForResult(
                    Intent.createChooser(
                        photoPickerIntent,
                        getString(R.string.choose_picture)
                    ), ACTION_PICK_IMAGE_FOR_PROFILE
                )
            }

            binding.changeBannerPicBt.setOnClickListener {
                val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
                photoPickerIntent.type = "image/*"
                startActivityForResult(
                    Intent.createChooser(
                        photoPickerIntent,
                        getString(R.string.choose_picture)
                    ), ACTION_PICK_IMAGE_FOR_BANNER
                )
            }

            // Current values go into hints rather than text, so the fields start empty and the
            // update handler can tell untouched fields from edited ones.
            userData?.let {
                userData.username?.let { username ->
                    binding.usernameEt.hint = username
                }

                userData.askboxtext?.let { askboxtext ->
                    binding.askboxEt.hint = askboxtext
                }

                userData.avatar?.let { avatar ->
                    GlideApp.with(this).load(avatar).into(binding.avatarIv)
                }

                // The background turns white only when a banner exists; Glide then loads the image
                // into the same view.
                userData.banner?.let {
                    val colorWhite = ContextCompat.getColor(this, R.color.white)
                    binding.bannerIv.setBackgroundColor(colorWhite)
                    GlideApp.with(this).load(it).into(binding.bannerIv)
                }
            }

            binding.apply {
                updateProfileBt.setOnClickListener {
                    // An empty field falls back to its hint: with hint "old" and nothing typed,
                    // "old" is sent; typing "new" sends "new".
                    var askbox = askboxEt.text.toString()
                    if (askbox == "") {
                        askbox = askboxEt.hint.toString()
                    }

                    var username = usernameEt.text.toString()
                    if (username == "") {
                        username = usernameEt.hint.toString()
                    }

                    // set the TextViews from current data
                    askboxEt.hint = askbox
                    usernameEt.hint = username

                    askboxEt.setText("")
                    usernameEt.setText("")

                    // The first callback receives a response whose success flag picks the
                    // profile_edit or error message; the second handles a failed request.
                    model.edit(username, askbox, {
                        snackBarService.showSnackBarWithResult(
                            it.success, R.string.profile_edit, R.string.error
                        )
                    }, {
                        snackBarService.showErrorSnackBar()
                    })
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes, cancelled picks and results without a content URI are
        // ignored.
        if (requestCode == ACTION_PICK_IMAGE_FOR_PROFILE || requestCode == ACTION_PICK_IMAGE_FOR_BANNER) {
            if (resultCode == RESULT_OK) {
                if (data!!.data != null) {
                    try {
                        // Decoding can throw IOException or SecurityException for unreadable URIs
                        // and OutOfMemoryError for large images; each is caught below and shown as
                        // the same generic error snackbar.
                        val bitmap =
                            MediaStore.Images.Media.getBitmap(this.contentResolver, data.data)

                        // Passes true only for the avatar request code, so BitmapUtils knows which
                        // of the two images it is resizing.
                        val resized = BitmapUtils.resizeBitmap(
                            this,
                            bitmap,
                            requestCode == ACTION_PICK_IMAGE_FOR_PROFILE
                        )
                        if (requestCode == ACTION_PICK_IMAGE_FOR_PROFILE) {
                            // The preview is set before the upload starts, so it shows the new
                            // image even if the upload later fails and only the error snackbar
                            // reports it.
                            binding.avatarIv.setImageBitmap(resized)
                            // The bitmap and cacheDir go to the model; only failure gives user
                            // feedback, success is silent.
                            model.avatar(resized, this.cacheDir, {
                                // success
                            }, {
                                // show error
                                snackBarService.showErrorSnackBar()
                            })
                        } else {
                            binding.bannerIv.setImageBitmap(resized)
                            model.banner(resized, this.cacheDir, {
                                // success
                            }, {
                                // show error
                                snackBarService.showErrorSnackBar()
                            })
                        }

                        // Clears the URI on the result intent once it has been handled.
                        data.data = null
                    }  catch (e: IOException) {
                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.error), Snackbar.LENGTH_LONG).show()
                    } catch (e: OutOfMemoryError) {
                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.error), Snackbar.LENGTH_LONG).show()
                    } catch (e: SecurityException) {
                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.error), Snackbar.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
