package com.calravel.commons.extension.android.os

import android.content.Intent
import android.os.Bundle

/** An intent for the component className of packageName, with this bundle as its extras. */
fun Bundle.toIntent(packageName: String, className: String): Intent =
    Intent().setClassName(packageName, className).putExtras(this)
