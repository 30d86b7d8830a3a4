package com.drarezo.session.activity

import com.google.gson.Gson

/** The ids (or app keys) a message keeps as a JSON string array; none when the field is empty. */
internal fun splitId(ids: String?): List<String> =
        if (ids.isNullOrEmpty()) emptyList() else Gson().fromJson(ids, Array<String>::class.java).toList()
