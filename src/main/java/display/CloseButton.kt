package display

import android.content.Context
import android.view.accessibility.AccessibilityManager

/**
 * True while a screen reader explores by touch: its user can't dismiss a popup by tapping beside
 * it, so the popup gets a close row.
 */
fun shouldShowCloseButton(context: Context): Boolean =
    (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isTouchExplorationEnabled
