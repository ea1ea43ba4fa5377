/*
 * Lists the places a quote can be shared to, pairing each with a display title and an appId that
 * is either a package name or a plain in-app marker.
 */
package com.hf.quotedreplies.data

import com.hf.quotedreplies.R
import com.hf.quotedreplies.common.Text

enum class ShareTarget (val title: Text, val appId: String) {
    IG_STORIES(Text.StringRes(R.string.instagram_stories), IG_APP_ID),
    FB_STORIES(Text.StringRes(R.string.fb_stories), FB_APP_ID),
    /**
     * FB_STORIES and FB_FEED share FB_APP_ID, so appId alone can't tell them apart.
     */
    FB_FEED(Text.StringRes(R.string.fb_feed), FB_APP_ID),
    GALLERY(Text.StringRes(R.string.gallery_app), GALLERY_ID),
    WHATSAPP(Text.Raw("WhatsApp"), WHATSAPP_ID),
       OTHER_APPS(Text.StringRes(R.string.other_Apps), OTHERS)

}

const val IG_APP_ID = "com.instagram.android"

/**
 * GALLERY_ID and OTHERS are plain markers, not in package-name form like the others.
 */
const val GALLERY_ID = "gallery"

const val FB_APP_ID = "com.facebook.katana"

const val OTHERS = "others"

const val WHATSAPP_ID = "com.whatsapp"
