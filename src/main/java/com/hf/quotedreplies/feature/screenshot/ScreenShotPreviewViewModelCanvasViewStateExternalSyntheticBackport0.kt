/*
 * Declares a single empty class with no members or behavior.
 */
package com.hf.quotedreplies.feature.screenshot

class ScreenShotPreviewViewModelCanvasViewStateExternalSyntheticBackport0
