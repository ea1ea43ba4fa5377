@file:JvmName("ShareTargetKt")

package com.hf.quotedreplies.data

const val IG_APP_ID = "com.instagram.android"

/**
 * GALLERY_ID and OTHERS are plain markers, unlike the package-name constants.
 */
const val GALLERY_ID = "gallery"

const val FB_APP_ID = "com.facebook.katana"

const val OTHERS = "others"

const val WHATSAPP_ID = "com.whatsapp"
