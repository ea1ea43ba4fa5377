// Stand-ins for four material-icons-extended icons (the served ones don't run on Compose 1.0):
// plain placeholder shapes, one each.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

/** A square outline. */
val Icons.Filled.BorderAll: ImageVector by lazy {
    materialIcon("Filled.BorderAll") {
        // The library's BorderAll draws a square split into four cells. Here only the square's rim
        // is drawn, with no inner lines.
        materialPath { moveTo(3f, 3f); horizontalLineTo(21f); verticalLineTo(21f); horizontalLineTo(3f); close()
            moveTo(6f, 6f); verticalLineTo(18f); horizontalLineTo(18f); verticalLineTo(6f); close() }
    }
}

/** Two offset squares. */
val Icons.Filled.FlipToBack: ImageVector by lazy {
    materialIcon("Filled.FlipToBack") {
        materialPath { moveTo(8f, 3f); horizontalLineTo(21f); verticalLineTo(16f); horizontalLineTo(8f); close()
            moveTo(3f, 8f); horizontalLineTo(6f); verticalLineTo(18f); horizontalLineTo(16f); verticalLineTo(21f); horizontalLineTo(3f); close() }
    }
}

/** A diamond. */
val Icons.Filled.Layers: ImageVector by lazy {
    materialIcon("Filled.Layers") {
        materialPath { moveTo(12f, 2f); lineTo(22f, 12f); lineTo(12f, 22f); lineTo(2f, 12f); close() }
    }
}

/** A quarter disc. */
val Icons.Filled.RoundedCorner: ImageVector by lazy {
    materialIcon("Filled.RoundedCorner") {
        materialPath { moveTo(3f, 21f); verticalLineTo(3f); arcToRelative(18f, 18f, 0f, false, true, 18f, 18f); close() }
    }
}
