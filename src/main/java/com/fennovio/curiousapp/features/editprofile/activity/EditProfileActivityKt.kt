package com.fennovio.curiousapp.features.editprofile.activity

/**
 * Request codes for the two image pickers; they must differ so onActivityResult can tell avatar
 * from banner.
 */
const val ACTION_PICK_IMAGE_FOR_PROFILE = 33
const val ACTION_PICK_IMAGE_FOR_BANNER = 34
