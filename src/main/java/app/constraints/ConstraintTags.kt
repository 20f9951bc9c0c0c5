package app.constraints

import androidx.work.Logger as ConstraintLayoutConfig

abstract class ConstraintTags {
    /**
     * Exposes the prefixed log tag as a static field for Java callers.
     */
    companion object {
        // tag de log com o prefixo comum
        @JvmField
        val TAG = ConstraintLayoutConfig.tagWithPrefix("ConstraintTrkngWrkr")
    }
}
