package com.cynovo.engineering.camera.entity

import org.litepal.crud.LitePalSupport

/**
 * A memo typed in by the user, stored with LitePal.
 */
class MemorandumModel : LitePalSupport() {
    var content: String = ""
}
